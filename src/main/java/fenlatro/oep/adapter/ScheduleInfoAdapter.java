/*
 * Lists scheduled lessons with course name, a combined date and time range, address and teacher,
 * formatting each date part separately with DateUtils.
 */
package fenlatro.oep.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import fenlatro.oep.R;
import fenlatro.oep.entity.EduCurriculumScheduleVirtual;
import fenlatro.oep.utils.DateUtils;

/**
 * 课程安排（课程安排详情、整个学期的课表）：课程名、上课日期与时间、地点、教师
 */
public class ScheduleInfoAdapter extends BaseQuickAdapter<EduCurriculumScheduleVirtual, BaseViewHolder> {

    public ScheduleInfoAdapter(ArrayList<EduCurriculumScheduleVirtual> data) {
        super(R.layout.item_today_schedule, data);
    }

    /**
     * The range is built from three separate dates: the day comes from SchoolDate, and only the
     * hours and minutes of ClassStart and ClassEnd are used.
     */
    @Override
    protected void convert(BaseViewHolder helper, EduCurriculumScheduleVirtual item) {
        // 例如 "3月5日 08:00-09:30"
        String time = DateUtils.dateToString(item.getSchoolDate(), "M月d日") + " "
                + DateUtils.dateToString(item.getClassStart(), "HH:mm") + "-" + DateUtils.dateToString(item.getClassEnd(), "HH:mm");
        helper.setText(R.id.tv_course_name, item.getCourseName())
                .setText(R.id.tv_course_time, time)
                .setText(R.id.tv_course_address, item.getAddress())
                .setText(R.id.tv_teacher_name, item.getTeacherName());
    }
}
