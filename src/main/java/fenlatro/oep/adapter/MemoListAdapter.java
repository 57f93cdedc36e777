/*
 * Binds memos to rows that show the content and the creation time, formatted as MM-dd HH:mm or
 * blank when absent; clicks on the delete icon go to the caller through BRVAH child-click
 * callbacks.
 */
package fenlatro.oep.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.entity.OAMemo;
import fenlatro.oep.utils.DateUtils;

/**
 * 便签：内容、时间、删除
 */
public class MemoListAdapter extends BaseQuickAdapter<OAMemo, BaseViewHolder> {

    public MemoListAdapter(Context context, List<OAMemo> data) {
        super(R.layout.item_memo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OAMemo item) {
        helper.setText(R.id.tv_content, item.getContent())
                .setText(R.id.time, item.getCreatedTime() == null ? "" : DateUtils.dateToString(item.getCreatedTime(), "MM-dd HH:mm"))
                .addOnClickListener(R.id.ivDelete);
    }
}
