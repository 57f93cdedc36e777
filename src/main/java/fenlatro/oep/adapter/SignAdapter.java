/*
 * Renders a sign-in roster grouped by course and class: course headers (type 0), class rows with
 * signed/total counts (1), per-student sign-in rows (5) and tip rows (6). Each item's getItemType
 * selects both the layout registered in the constructor and the class it is cast to in convert, so
 * every type must come from the matching entity class. Class rows show an expand arrow from
 * isExpanded, and taps on a student's sign button go to the host as a child click.
 */
package fenlatro.oep.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.entity.EduStudentLearnToSignInLogsVirtual;
import fenlatro.oep.entity.ExpChild.ExpChildClass;
import fenlatro.oep.entity.ExpParent.ExpParentCourse;

public class SignAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private final static String TAG="Te_EnrollExamAdapter";

    public SignAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_alive_parent);
        addItemType(1, R.layout.item_alive_class);
        addItemType(5, R.layout.item_student_sign);
        addItemType(6, R.layout.item_alive_data_tips);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {


        // Stores the item type on the row view, where code holding only the view can read it.
        helper.itemView.setTag(item.getItemType());
        switch (item.getItemType()){
            case 1:
                ExpChildClass classItem=(ExpChildClass)item;
                helper.setText(R.id.tvClassName,classItem.getClassName());
                Integer signedCount=classItem.getSignedCount();
                Integer tatol = classItem.getCount();
                // Shown as "signed/total", e.g. 12 and 30 give "12/30".
                helper.setText(R.id.tvCount,(signedCount+"/"+tatol));
                helper.setTextColor(R.id.tvCount,mContext.getResources().getColor(R.color.green));
                helper.setImageResource(R.id.ivExpOrCon,classItem.isExpanded()?R.drawable.arrows_up:R.drawable.arrows_down);
                break;
            case 0:
                ExpParentCourse courseItem=(ExpParentCourse)item;
                int classCount=courseItem.getClassTotal();
                helper
                        .setText(R.id.tvCourseName,courseItem.getCourseName())
                        .setText(R.id.tv_studentNum,classCount+"个班级");
                break;
            case 5:
                EduStudentLearnToSignInLogsVirtual signInLog =(EduStudentLearnToSignInLogsVirtual) item;
                helper.setText(R.id.tvStudentName,signInLog.getStudentName())
                        .setText(R.id.tvStudentNumber,String.format("(学号:%s)",signInLog.getStudentNo()))
                ;
                TextView tv=helper.getView(R.id.tvStudentSign);

                // A student counts as signed in only when signInBy is a positive number. A null, 0
                // or negative value shows the red not-signed badge.
                if(signInLog.getSignInBy()!=null&&signInLog.getSignInBy()>0){
                    tv.setText("已签到");
                    tv.setBackgroundResource(R.drawable.bg_gray_border_gray2_radius2);
                }else{
                    tv.setText("未签到");
                    tv.setBackgroundResource(R.drawable.bg_red_border_red_radius2);
                }
                // The sign button is reported as a child click for every student row, signed or
                // not.
                helper.addOnClickListener(R.id.tvStudentSign);
                break;
            case 6:
                // Tip rows are also EduStudentLearnToSignInLogsVirtual items; only their
                // description is shown.
                helper.setText(R.id.tv_subject,((EduStudentLearnToSignInLogsVirtual) item).getItemDescription());
                break;
        }

    }
}
