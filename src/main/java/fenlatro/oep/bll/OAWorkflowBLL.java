/*
 * Queries workflow definitions from the remote service. One call pages through workflows that
 * match a condition map; the other loads a single workflow's details by its ID, which a caller can
 * take from a row of the paged list.
 */
package fenlatro.oep.bll;

import java.util.ArrayList;
import java.util.HashMap;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.OAWorkflowDetailsVirtual;
import fenlatro.oep.entity.OAWorkflowVirtual;
import fenlatro.oep.entity.PagingInfo;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * OA工作流（事务类型）
 */
public class OAWorkflowBLL {

    /**
     * 符合条件的工作流，第 pageIndex 页（从 1 起）。条件 InitiatorUserID（或 UserID）：该用户可发起的
     */
    public PagingInfo<ArrayList<OAWorkflowVirtual>> GetOAWorkflowPageListWhere(HashMap<String, Object> where, int pageIndex, int pageSize) {
        // The whole where map travels as one value under the Where key, so its keys must be the
        // condition names the server reads; the paging values follow as their own pairs.
        return WebServiceHelper.Invoke(new JSONTypeToken<PagingInfo<ArrayList<OAWorkflowVirtual>>>() {
        }.getType(), "GetOAWorkflowPageListWhere", "Where", where, "PageIndex", pageIndex, "PageSize", pageSize);
    }

    /**
     * 工作流的节点和路由
     */
    public OAWorkflowDetailsVirtual GetOAWorkflowDetails(String workflowId) {
        // A plain Class is enough here because the result type has no generic arguments.
        return WebServiceHelper.Invoke(OAWorkflowDetailsVirtual.class, "GetOAWorkflowDetails", "WorkflowID", workflowId);
    }
}
