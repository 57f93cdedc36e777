/*
 * Lists workflow types by name. Only the name text is registered for child clicks, so a selection
 * arrives through the quick adapter's child click callback together with the row position.
 */
package fenlatro.oep.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.entity.OAWorkflowVirtual;

/**
 * 可发起的事务类型：点击名称选择
 */
public class WorkflowAdapter extends BaseQuickAdapter<OAWorkflowVirtual, BaseViewHolder> {

    public WorkflowAdapter(Context context, List<OAWorkflowVirtual> data) {
        super(R.layout.item_workflow, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OAWorkflowVirtual item) {
        helper.setText(R.id.tv_name, item.getWorkflowName())
                .addOnClickListener(R.id.tv_name);
    }
}
