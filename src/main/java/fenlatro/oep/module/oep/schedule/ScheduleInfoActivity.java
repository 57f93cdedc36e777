/*
 * Displays the schedule entries passed in the "Schedule" extra, with no network call. The list is
 * read once in onCreate and handed to a ScheduleInfoAdapter. A hint text is shown when the list is
 * missing or empty.
 */
package fenlatro.oep.module.oep.schedule;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

import fenlatro.oep.R;
import fenlatro.oep.adapter.ScheduleInfoAdapter;
import fenlatro.oep.entity.EduCurriculumScheduleVirtual;
import fenlatro.oep.module.base.BaseActivity;

/**
 * 课程安排详情：extra "Schedule" 中的课（主界面点某一节的课，或推送打开），没有时显示暂无课程
 */
public class ScheduleInfoActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.nothing)
    private TextView tvHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_info);
        x.view().inject(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(null);
        tvTitle.setText(R.string.schedule_info_title);

        // Unchecked cast of the serializable extra; it is null when the caller put no "Schedule"
        // extra.
        ArrayList<EduCurriculumScheduleVirtual> schedule = (ArrayList<EduCurriculumScheduleVirtual>) getIntent().getSerializableExtra("Schedule");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new ScheduleInfoAdapter(schedule));
        // Null and an empty list both show the no-schedule hint; otherwise the hint is left as the
        // layout defines it.
        if (schedule == null || schedule.isEmpty()) {
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText(R.string.today_schedule_empty);
        }
    }
}
