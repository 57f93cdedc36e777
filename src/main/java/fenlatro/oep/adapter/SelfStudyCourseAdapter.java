/*
 * Renders self-study courses either as a student's flat course list or as a teacher's expandable
 * tree, grouped course→classes or class→courses. Each row is an ExpParent or ExpChild wrapping an
 * entity. The view type decides both the layout and which entity class the entity is cast to. Two
 * layouts serve two types each: the class item is used for a course's classes and for class
 * headers, and the student item for student courses and a class's courses. For that reason,
 * branches adjust the shared layout (arrow visibility, padding, borders, alignment) to fit their
 * role. Expansion and class-count taps are handed to the host as child clicks.
 */
package fenlatro.oep.adapter;

import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import fenlatro.oep.R;
import fenlatro.oep.entity.EduClassesVirtual;
import fenlatro.oep.entity.EduSelfStudyCourseVirtual;
import fenlatro.oep.entity.ExpParent.ExpChild;
import fenlatro.oep.entity.ExpParent.ExpParent;
import fenlatro.oep.utils.CommonHelper;

public class SelfStudyCourseAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These ids must match what each row's getItemType returns. Being final with constant
     * initializers makes them compile-time constants, which is what lets them serve as case labels
     * in convert.
     */
    public final int typeStudentCourse = 1;
    public final int typeTeacherCourseHead = 2;
    public final int typeTeacherCourseItem = 3;
    public final int typeTeacherClassHead = 4;
    public final int typeTeacherClassItem = 5;

    public SelfStudyCourseAdapter() {
        // Starts with no data; rows are supplied later through the base adapter.
        super(null);
        addItemType(typeStudentCourse, R.layout.activity_self_study_course_student_item);
        addItemType(typeTeacherCourseHead, R.layout.activity_self_study_course_teacher_item);
        addItemType(typeTeacherCourseItem, R.layout.activity_self_study_course_class_item);
        addItemType(typeTeacherClassHead, R.layout.activity_self_study_course_class_item);
        addItemType(typeTeacherClassItem, R.layout.activity_self_study_course_student_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()){
            case typeStudentCourse:
                //学生 学习中的课程
                ExpChild child=(ExpChild<EduSelfStudyCourseVirtual>)item;
                if(child==null||child.getEntity()==null){
                    return;
                }
                CommonHelper.setViewMargin(helper.itemView,null,null,null,8);
                EduSelfStudyCourseVirtual courseVirtual=(EduSelfStudyCourseVirtual)child.getEntity();
                // Course name followed by the code in parentheses when it has one, e.g. "Math" and
                // "M01" give "Math(M01)". A null name becomes empty.
                String nameCode = ((CommonHelper.getVal(courseVirtual.getCourseName(), "") + (TextUtils.isEmpty(courseVirtual.getCourseCode()) ? "" : String.format("(%s)", courseVirtual.getCourseCode()))));
                helper.setText(R.id.tvCourseName,nameCode);
                helper.setText(R.id.tvCourseNature,String.format("课程性质：%s",CommonHelper.getVal(courseVirtual.getCourseNatureName(),"")));
                helper.setText(R.id.tvCourseCredit,String.format("学分：%s分",CommonHelper.getVal(courseVirtual.getCredit(),0)));
                helper.setText(R.id.tvCourseTeacherName,String.format("辅导教师：%s",CommonHelper.getVal(courseVirtual.getTeacherName(),"")));
                helper.setText(R.id.tvCourseType,String.format("课程类型：%s",CommonHelper.getVal(courseVirtual.getCourseTypeName(),"")));
                break;
            case typeTeacherCourseHead:
                //老师 课程
                ExpParent parent=(ExpParent) item;
                if(parent==null||parent.getEntity()==null){
                    return;
                }
                EduSelfStudyCourseVirtual courseT=(EduSelfStudyCourseVirtual)parent.getEntity();
                String nameCodeT = ((CommonHelper.getVal(courseT.getCourseName(), "") + (TextUtils.isEmpty(courseT.getCourseCode()) ? "" : String.format("(%s)", courseT.getCourseCode()))));
                helper.setText(R.id.tvCourseName,nameCodeT);
                helper.setText(R.id.tvCourseNature,String.format("课程性质：%s",CommonHelper.getVal(courseT.getCourseNatureName(),"")));
                helper.setText(R.id.tvCourseType,String.format("课程类型：%s",CommonHelper.getVal(courseT.getCourseTypeName(),"")));
                helper.setText(R.id.tvCourseCredit,String.format("学分：%s分",CommonHelper.getVal(courseT.getCredit(),0)));
                helper.setText(R.id.tvCourseTeacherName,String.format("辅导教师：%s",CommonHelper.getVal(courseT.getTeacherName(),"")));
                // Shows how many classes take this course. Tapping llClassCount is reported to the
                // host, which is expected to expand or collapse the course.
                helper.setText(R.id.tvClassCount,String.format("参加学习的班级数量：%s",CommonHelper.getVal(courseT.getClassCount(),0)));
                helper.addOnClickListener(R.id.llClassCount);
                //设置展开和关闭图标
                if(parent.isExpanded())
                    helper.setImageResource(R.id.ivExpOrCon,R.drawable.arrows_up);
                else
                    helper.setImageResource(R.id.ivExpOrCon,R.drawable.arrows_down);
                // The first course header gets an 8 top margin. Others are reset to 0 because
                // recycled holders keep their old margins.
                if(helper.getLayoutPosition()==0) {
                    CommonHelper.setViewMargin(helper.itemView,null,8,null,null);
                }else {
                    CommonHelper.setViewMargin(helper.itemView,null,0,null,null);
                }
                break;
            case typeTeacherCourseItem:
                //老师 课程 展开后 - 班级
                helper.setGone(R.id.ivExpOrCon,false);
                ExpChild child3=(ExpChild<EduClassesVirtual>)item;
                if(child3==null||child3.getEntity()==null){
                    return;
                }
                // Gives llClassCount a white background with a 1-wide gray1 border.
                CommonHelper.setViewShape(helper.getView(R.id.llClassCount),R.color.white,0,1,R.color.gray1);
                helper.setText(R.id.tvClassName,((EduClassesVirtual) child3.getEntity()).getClassName());
                helper.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                TextView tv3 = helper.getView(R.id.tvClassName);
                // 10dp is converted to pixels once and used both for the text padding and for the
                // row's side padding, so class rows are indented inside the course.
                int pad=CommonHelper.dip2px(mContext,10);
                tv3.setPadding(pad,pad,pad,pad);
                helper.itemView.setPadding(pad,0,pad,0);
                tv3.setBackgroundResource(R.drawable.frame_bottom_line_gray);
                break;
            case typeTeacherClassHead:
                //老师 班级
                helper.setGone(R.id.ivExpOrCon,true);
                ExpParent parent4=(ExpParent) item;
                if(parent4==null||parent4.getEntity()==null){
                    return;
                }
                // Unlike course headers, class headers get the 8 top margin on every row except
                // the first, which separates consecutive class groups.
                if(helper.getLayoutPosition()!=0) {
                    CommonHelper.setViewMargin(helper.itemView,null,8,null,null);
                }else {
                    CommonHelper.setViewMargin(helper.itemView,null,0,null,null);
                }
                helper.itemView.setBackgroundResource(R.drawable.frame_bottom_line_gray);
                // A 20dp padding on all sides of the arrow enlarges the view and so the area that
                // receives the click.
                int pad4=CommonHelper.dip2px(mContext,20);
                helper.getView(R.id.ivExpOrCon).setPadding(pad4,pad4,pad4,pad4);
                CommonHelper.setViewMargin(helper.getView(R.id.tvClassName),10,null,null,null);
                helper.setText(R.id.tvClassName,CommonHelper.getVal(((EduClassesVirtual) parent4.getEntity()).getClassName(),""));
                //设置展开和关闭图标
                if(parent4.isExpanded())
                    helper.setImageResource(R.id.ivExpOrCon,R.drawable.arrows_up);
                else
                    helper.setImageResource(R.id.ivExpOrCon,R.drawable.arrows_down);
                // The host toggles expansion of this class when the arrow is tapped; the icon
                // reflects parent4.isExpanded on the next bind.
                helper.addOnClickListener(R.id.ivExpOrCon);
                break;
            case typeTeacherClassItem:
                //老师 班级 展开后 - 课程
                ExpChild finishChild=(ExpChild<EduSelfStudyCourseVirtual>)item;
                ((RelativeLayout.LayoutParams)helper.getView(R.id.view).getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP,R.id.tvCourseName);
                if(finishChild==null||finishChild.getEntity()==null){
                    return;
                }
                EduSelfStudyCourseVirtual courseF=(EduSelfStudyCourseVirtual)finishChild.getEntity();
                String nameCodeF = ((CommonHelper.getVal(courseF.getCourseName(), "") + (TextUtils.isEmpty(courseF.getCourseCode()) ? "" : String.format("(%s)", courseF.getCourseCode()))));
                helper.setText(R.id.tvCourseName,nameCodeF);
                helper.setText(R.id.tvCourseNature,String.format("课程性质：%s",CommonHelper.getVal(courseF.getCourseNatureName(),"")));
                helper.setText(R.id.tvCourseCredit,String.format("学分：%s分",CommonHelper.getVal(courseF.getCredit(),0)));
                helper.setText(R.id.tvCourseTeacherName,String.format("辅导教师：%s",CommonHelper.getVal(courseF.getTeacherName(),"")));
                helper.setText(R.id.tvCourseType,String.format("课程类型：%s",CommonHelper.getVal(courseF.getCourseTypeName(),"")));
                break;
        }
    }
}
