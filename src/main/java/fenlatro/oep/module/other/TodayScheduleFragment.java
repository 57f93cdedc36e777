/*
 * Renders one day's courses, given up front through newInstance, inside a tab of the main screen.
 * The fragment keeps the list in a field. onCreateView binds it to a private adapter and toggles
 * an empty-state label. Each row shows course name, a start-end time range, address and teacher.
 */
package fenlatro.oep.module.other;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

import fenlatro.oep.R;
import fenlatro.oep.entity.EduCurriculumScheduleVirtual;
import fenlatro.oep.utils.DateUtils;

/**
 * 主界面“今日课程/明日课程”标签页：当天的课程列表
 */
public class TodayScheduleFragment extends Fragment {
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.tv_empty)
    private TextView tvEmpty;                      //暂无课程

    /**
     * Defaults to an empty list, so isEmpty in onCreateView is safe when newInstance got null; it
     * lives in a field rather than in arguments, so a fragment recreated by the system starts
     * empty.
     */
    private ArrayList<EduCurriculumScheduleVirtual> schedules = new ArrayList<>();

    public static TodayScheduleFragment newInstance(ArrayList<EduCurriculumScheduleVirtual> schedules) {
        TodayScheduleFragment fragment = new TodayScheduleFragment();
        // The caller's list is kept by reference, not copied.
        if (schedules != null) fragment.schedules = schedules;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_today_schedule, container, false);
        x.view().inject(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With nested scrolling off, the list moves with an enclosing scroll container instead of
        // scrolling on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(new ScheduleAdapter(schedules));
        // The empty label is set only when the view is created; it does not follow later changes
        // to the list.
        tvEmpty.setVisibility(schedules.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * 课程行：课程名、上课时间、地点、教师
     */
    private static class ScheduleAdapter extends BaseQuickAdapter<EduCurriculumScheduleVirtual, BaseViewHolder> {
        ScheduleAdapter(ArrayList<EduCurriculumScheduleVirtual> data) {
            super(R.layout.item_today_schedule, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, EduCurriculumScheduleVirtual item) {
            // Example: a class from 08:00 to 08:45 shows "08:00-08:45".
            String time = DateUtils.dateToString(item.getClassStart(), "HH:mm") + "-" + DateUtils.dateToString(item.getClassEnd(), "HH:mm");
            // Null text fields show as empty strings instead of being passed through as null.
            helper.setText(R.id.tv_course_name, item.getCourseName() == null ? "" : item.getCourseName())
                    .setText(R.id.tv_course_time, time)
                    .setText(R.id.tv_course_address, item.getAddress() == null ? "" : item.getAddress())
                    .setText(R.id.tv_teacher_name, item.getTeacherName() == null ? "" : item.getTeacherName());
        }
    }
}
