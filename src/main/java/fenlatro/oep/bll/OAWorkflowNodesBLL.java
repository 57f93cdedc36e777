/*
 * Loads the nodes of one workflow that belong to a given phase, as a list from the remote service.
 */
package fenlatro.oep.bll;

import java.util.ArrayList;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.OAWorkflowNodesVirtual;
import fenlatro.oep.entity.WorkflowNodePhase;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 工作流节点
 */
public class OAWorkflowNodesBLL {

    /**
     * 工作流中某阶段的节点（如开始节点）
     */
    public ArrayList<OAWorkflowNodesVirtual> GetOAWorkflowNodesAllListWhere(String workflowId, WorkflowNodePhase phase) {
        // phase.value() is what goes out as Phase, so a null phase throws NullPointerException
        // before any request is made.
        return WebServiceHelper.Invoke(new JSONTypeToken<ArrayList<OAWorkflowNodesVirtual>>() {
        }.getType(), "GetOAWorkflowNodesAllListWhere", "WorkflowID", workflowId, "Phase", phase.value());
    }
}
