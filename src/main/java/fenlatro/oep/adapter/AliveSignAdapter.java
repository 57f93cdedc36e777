/*
 * Shows sign-in data as an expandable list of four row kinds: course headers, class rows with a
 * signed/total count, one tile per student coloured by sign-in state, and a tip row. Each row's
 * layout is picked by its item type, and convert casts the item to the entity class that matches
 * that type. The showHeadTeacherName flag applies to every class row.
 */
package fenlatro.oep.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.entity.EduStudentLearnToSignInLogsVirtual;
import fenlatro.oep.entity.ExpChild.ExpChildClass;
import fenlatro.oep.entity.ExpParent.ExpParentCourse;
import fenlatro.oep.utils.CommonHelper;

public class AliveSignAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private static final String TAG = "Te_EnrollExamAdapter";

    /**
     * 课程节数据是否显示班主任信息
     */
    private boolean showHeadTeacherName = true;

    /**
     * Item types 0, 1, 5 and 6 map to the parent, class, student and tip layouts; no layout is
     * registered here for any other type.
     */
    public AliveSignAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_alive_parent);
        addItemType(1, R.layout.item_alive_class);
        addItemType(5, R.layout.item_alive_child);
        addItemType(6, R.layout.item_alive_data_tips);
    }

    /**
     * 设置课程节数据是否显示班主任信息
     * @param showHeadTeacherName
     */
    public void showHeadTeacherName(boolean showHeadTeacherName){
        // Only rows bound after this call see the new value; the method does not refresh the list
        // itself.
        this.showHeadTeacherName = showHeadTeacherName;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The item type is stored as the row view's tag, so code that holds only the view can tell
        // which kind of row it is.
        helper.itemView.setTag(item.getItemType());
        switch (item.getItemType()) {
            case 0:
                ExpParentCourse expParentCourse = (ExpParentCourse) item;
                int classTotalAmount = expParentCourse.getClassTotal();
                helper.setText(R.id.tv_activityName, expParentCourse.getCourseName())
                        .setText(R.id.tv_studentNum, classTotalAmount + "人");
                break;
            case 1:
                ExpChildClass childClass = (ExpChildClass) item;
                //点名签到总人数
                Integer signTotatl = childClass.getSignedCount();
                //班级总人数
                Integer classTotal = childClass.getCount();
                helper.setText(R.id.tvClassName, childClass.getClassName());
                // Passing true to setGone makes the view visible, so the head teacher shows only
                // when the flag is on and the name is non-empty.
                helper.setGone(R.id.tvHeadTeacher,
                        showHeadTeacherName && !TextUtils.isEmpty(childClass.getClassHeadTeacherName()));
                helper.setText(R.id.tvHeadTeacher, CommonHelper.getVal(childClass.getClassHeadTeacherName(), ""));
                // Shown as signed/total; for example, 12 signed out of 30 gives 12/30.
                helper.setText(R.id.tvCount, signTotatl + "/" + classTotal);
                helper.setTextColor(R.id.tvCount, mContext.getResources().getColor(R.color.green));
                // The arrow points up while the class is expanded and down while it is collapsed.
                helper.setImageResource(R.id.imgExpandImg, childClass.isExpanded() ?
                        R.drawable.arrows_up : R.drawable.arrows_down);
                break;
            case 5:
                EduStudentLearnToSignInLogsVirtual logs = (EduStudentLearnToSignInLogsVirtual) item;
                int bgRes, textColorRes;
                TextView textView = helper.getView(R.id.tv_studentName);
                // A student counts as signed only when getSignInBy is non-null and above zero;
                // null or 0 picks the unsigned style. Both branches set the background and the
                // text colour, so a reused tile never keeps the previous student's look.
                if (logs.getSignInBy() != null && logs.getSignInBy() > 0) {
                    bgRes = R.drawable.bg_alive_student_name_signed;
                    textColorRes = R.color.white;
                } else {
                    bgRes = R.drawable.bg_alive_student_name_unsign;
                    textColorRes = R.color.gary13;
                }

                textView.setTextColor(mContext.getResources().getColor(textColorRes));
                helper.itemView.setBackgroundResource(bgRes);
                textView.setText(logs.getStudentName());
                break;
            case 6:
                EduStudentLearnToSignInLogsVirtual tipInfo = (EduStudentLearnToSignInLogsVirtual) item;
                helper.setText(R.id.tv_subject, tipInfo.getItemDescription());
                break;
            default:
                break;
        }
    }
}
