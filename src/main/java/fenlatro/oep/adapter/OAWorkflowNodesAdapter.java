/*
 * Lists workflow nodes for picking a start node and shows only each node's name in the
 * item_workflow_node layout; selection is left to whoever sets the adapter's click listener.
 */
package fenlatro.oep.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.entity.OAWorkflowNodesVirtual;

/**
 * 工作流节点（选择开始节点）
 */
public class OAWorkflowNodesAdapter extends BaseQuickAdapter<OAWorkflowNodesVirtual, BaseViewHolder> {

    public OAWorkflowNodesAdapter(List<OAWorkflowNodesVirtual> data) {
        super(R.layout.item_workflow_node, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OAWorkflowNodesVirtual item) {
        helper.setText(R.id.tv_name, item.getNodeName());
    }
}
