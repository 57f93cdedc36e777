/*
 * Binds each graduation feedback record to one list row: the apply date, an approval status label
 * and the content text. CommonHelper.getVal is given "" as the fallback for each text. The status
 * label is shown only when the record has a status key, and it is colored by that key.
 */
package fenlatro.oep.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fenlatro.oep.R;
import fenlatro.oep.entity.EduGraduationFeedbackVirtual;
import fenlatro.oep.utils.CommonHelper;

public class GraduationFeedbackAdapter extends BaseQuickAdapter<EduGraduationFeedbackVirtual, BaseViewHolder> {

    /**
     * BaseQuickAdapter inflates this row layout for every item and calls convert to fill it.
     */
    public GraduationFeedbackAdapter() {
        super(R.layout.fragment_graduation_feedback_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, EduGraduationFeedbackVirtual item) {

        helper.setText(R.id.tvApplyDate, CommonHelper.getVal(
                CommonHelper.date2Str(item.getApplyDate(), "yyyy-MM-dd HH:mm:ss"), ""));

        //有审批状态时显示状态名，并按状态设置颜色
        if (item.getApproveStatusKeyItem() != null) {
            helper.setText(R.id.tvStatus, CommonHelper.getVal(item.getApproveStatusName(), ""));
            // In BaseQuickAdapter, setGone with true makes the view visible. The else branch
            // passes false to hide it.
            helper.setGone(R.id.tvStatus, true);
            // Statuses other than 1 and 2 get the layout's text color, so a recycled row never keeps
            // the other item's color.
            switch (item.getApproveStatusKeyItem()) {
                case 1:
                    helper.setTextColor(R.id.tvStatus,
                            mContext.getResources().getColor(R.color.orange));
                    break;
                case 2:
                    helper.setTextColor(R.id.tvStatus, mContext.getResources()
                            .getColor(R.color.colorPrimary));
                    break;
                default:
                    helper.setTextColor(R.id.tvStatus,
                            mContext.getResources().getColor(R.color.text_main));
                    break;
            }
        } else {
            // Hiding the label here stops a recycled row from showing the previous record's
            // status.
            helper.setGone(R.id.tvStatus, false);
        }
        helper.setText(R.id.tvContent, CommonHelper.getVal(item.getContent(), ""));

    }
}
