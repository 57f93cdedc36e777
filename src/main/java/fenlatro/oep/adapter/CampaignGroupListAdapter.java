/*
 * Lists the user names of sign-in log entries, one name per row in a single text view; the adapter
 * starts with no data, which the caller supplies later.
 */
package fenlatro.oep.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fenlatro.oep.R;
import fenlatro.oep.entity.EduStudentLearnToSignInLogsVirtual;

public class CampaignGroupListAdapter extends BaseQuickAdapter<EduStudentLearnToSignInLogsVirtual, BaseViewHolder> {

    public CampaignGroupListAdapter() {
        super(R.layout.activity_campaign_group_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, EduStudentLearnToSignInLogsVirtual item) {
        TextView tv_userName = helper.getView(R.id.tv_userName);
        tv_userName.setText(item.getUserName());
    }
}
