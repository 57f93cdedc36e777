/*
 * Shows the current user's schedule entries for today. onCreate sets up the list and starts one
 * TaskGetDailySchedule. That task computes today's range on the background thread and requests the
 * first page of up to 100 entries. It then shows the error view, the empty view or the data.
 */
package fenlatro.oep.module.oa.oaDailySchedule;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Calendar;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.DailyAdapter;
import fenlatro.oep.bll.OADailyScheduleBLL;
import fenlatro.oep.entity.OADailyScheduleVirtual;
import fenlatro.oep.entity.PagingInfo;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 日程安排：当前用户今天的日程
 */
public class DailyScheduleActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;

    private DailyAdapter mAdapter;
    private View mEmptyView;
    private View mErrorView;
    private TaskGetDailySchedule taskGetDailySchedule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_schedule);
        x.view().inject(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(null);
        tv_title.setText("日程安排");
        mEmptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        mErrorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerView.getParent(), false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DailyAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);
        // On a freshly created activity the field is null, so this always starts the load.
        if (taskGetDailySchedule == null || taskGetDailySchedule.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetDailySchedule = new TaskGetDailySchedule();
            AddTask(taskGetDailySchedule);
            ExecutePendingTask();
        }
    }

    /**
     * 获取今天（0:00:00 到 23:59:59）的日程
     */
    private class TaskGetDailySchedule extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // Example: at 14:30:12, begin becomes 00:00:00 today and end 23:59:59 today. end is
            // derived by adding a day and subtracting a second, and Calendar.add carries across
            // month and year ends, so 31 December also ends at 23:59:59.
            Calendar begin = Calendar.getInstance();
            begin.set(Calendar.HOUR_OF_DAY, 0);
            begin.set(Calendar.MINUTE, 0);
            begin.set(Calendar.SECOND, 0);
            Calendar end = (Calendar) begin.clone();
            end.add(Calendar.DAY_OF_MONTH, 1);
            end.add(Calendar.SECOND, -1);
            // Page 1 of size 100, so a day's entries beyond the hundredth are not shown.
            return new OADailyScheduleBLL().GetOADailySchedulePageListWhere(PreferencesUtils.getUserID() + "",
                    begin.getTime(), end.getTime(), 1, 100);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            PagingInfo<ArrayList<OADailyScheduleVirtual>> info = (PagingInfo<ArrayList<OADailyScheduleVirtual>>) o;
            // A null PagingInfo or null content is treated as a failed request and shows the error
            // view; an empty list shows the empty view instead.
            if (info == null || info.getContent() == null) {
                mAdapter.setEmptyView(mErrorView);
            } else if (info.getContent().isEmpty()) {
                mAdapter.setEmptyView(mEmptyView);
            } else {
                // Only a non-empty result replaces the adapter data, which started out null.
                mAdapter.setNewData(info.getContent());
            }
        }
    }
}
