/*
 * Binds EmailListActivity.Bean items into item_email_list rows for a RecyclerView, using an
 * adapter base from BaseRecyclerViewAdapterHelper that also supports dragging and swiping rows.
 */
package fenlatro.oep.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.module.oa.oaEmail.EmailListActivity;

public class EmailListAdapter extends BaseItemDraggableAdapter<EmailListActivity.Bean, BaseViewHolder> {

    private Context mContext;

    public EmailListAdapter(Context mContext, List<EmailListActivity.Bean> data) {
        super(R.layout.item_email_list, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, EmailListActivity.Bean item) {
         // The base adapter calls convert for each bound or recycled row; only the subject is
         // written, into the view whose id is username.
         holder.setText(R.id.username,item.getSubject());
    }
}
