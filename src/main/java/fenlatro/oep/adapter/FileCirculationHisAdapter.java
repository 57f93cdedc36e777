/*
 * Shows workflow history rows. Every type uses one layout, and the text depends on item type:
 * fixed start and end labels, a pending node, a handled node with handler, follow-up user, remark
 * and time, and a placeholder for any other type.
 */
package fenlatro.oep.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.entity.OAWorkflowNodesVirtual;
import fenlatro.oep.utils.DateUtils;

/**
 * 事务进程：1 开始（底部）, 2 待走节点, 3 处理记录, 4 流程结束, 5 流程未结束
 */
public class FileCirculationHisAdapter extends BaseMultiItemQuickAdapter<OAWorkflowNodesVirtual, BaseViewHolder> {

    public FileCirculationHisAdapter(Context context, List<OAWorkflowNodesVirtual> data) {
        super(data);
        // Types 1 through 5 all register the same layout; a type outside this range has no layout
        // registered.
        for (int type = 1; type <= 5; type++) {
            addItemType(type, R.layout.item_file_circulation_his);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, OAWorkflowNodesVirtual item) {
        switch (item.getItemType()) {
            case 1:
                helper.setText(R.id.tv_name, "开始").setText(R.id.tv_content, "").setText(R.id.time, "");
                break;
            case 2:
                helper.setText(R.id.tv_name, item.getNodeName()).setText(R.id.tv_content, "待处理").setText(R.id.time, "");
                break;
            case 3:
                // With handler "A", follower "B" and remark "ok", the text is "处理人：A
                // 跟进人：B\n意见：ok"; an empty remark adds nothing, and a null handler leaves the name
                // blank.
                String content = "处理人：" + (item.getHandlerName() == null ? "" : item.getHandlerName());
                if (item.getFollowupUserName() != null) content += "  跟进人：" + item.getFollowupUserName();
                if (item.getRemark() != null && item.getRemark().length() > 0) content += "\n意见：" + item.getRemark();
                helper.setText(R.id.tv_name, item.getNodeName())
                        .setText(R.id.tv_content, content)
                        .setText(R.id.time, item.getHandleTime() == null ? "" : DateUtils.dateToString(item.getHandleTime(), "yyyy-MM-dd HH:mm"));
                break;
            case 4:
                helper.setText(R.id.tv_name, "结束").setText(R.id.tv_content, "").setText(R.id.time, "");
                break;
            // Type 5 and any other unmatched type land here and show an ellipsis with blank
            // content and time.
            default:
                helper.setText(R.id.tv_name, "…").setText(R.id.tv_content, "").setText(R.id.time, "");
                break;
        }
    }
}
