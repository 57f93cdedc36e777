/*
 * Shows the current student's classmates in a pull-to-refresh list. onCreate injects the views,
 * binds the adapter and calls onRefresh once. onRefresh starts TaskGetClassmates unless an earlier
 * one is still pending or running. The task fetches classmates by the stored student id off the
 * main thread, sorts them by initial so the adapter's letter headers group correctly, and hands
 * the list to the adapter. The refresh spinner is stopped whatever the result.
 */
package fenlatro.oep.module.oep.mateAlumni;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Collections;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.Student_ClassmateAlumniAdapter;
import fenlatro.oep.bll.StdStudentsBLL;
import fenlatro.oep.entity.StdStudentsVirtual;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 同学录：当前学生所在班级的同学（姓名、手机、头像），按姓名拼音首字母分组，非字母的在最后（#）
 */
public class Student_ClassmateAlumniActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.SwipeRefreshLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Passed to the adapter at construction; later loads hand a new list to setNewData instead of
     * filling this one.
     */
    private final ArrayList<StdStudentsVirtual> mList = new ArrayList<>();
    private Student_ClassmateAlumniAdapter mAdapter;
    private TaskGetClassmates taskGetClassmates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_recycler_list);
        x.view().inject(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(null);
        tvTitle.setText(R.string.classmate_alumni);

        mAdapter = new Student_ClassmateAlumniAdapter(mList);
        mAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Guards against overlapping loads: a swipe while a task is pending or running is ignored,
        // and the spinner is cleared when that task finishes.
        if (taskGetClassmates == null || taskGetClassmates.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetClassmates = new TaskGetClassmates();
            AddTask(taskGetClassmates);
            ExecutePendingTask();
        }
    }

    private class TaskGetClassmates extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // The student id is turned into a String by concatenation; onPostExecute casts the
            // result to a classmate list and treats null as failure.
            return new StdStudentsBLL().GetStudentClassmateAllListWhere(PreferencesUtils.getStudentID() + "");
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            mSwipeRefreshLayout.setRefreshing(false);
            ArrayList<StdStudentsVirtual> classmates = (ArrayList<StdStudentsVirtual>) result;
            // Null means the fetch failed, so a toast is shown and the list from before the
            // refresh stays on screen.
            if (classmates == null) {
                showToast(R.string.data_error);
                return;
            }
            // 适配器只在每组第一位显示字母标题，所以同一首字母的须连在一起：按首字母排，# 排最后
            Collections.sort(classmates, (a, b) -> {
                char x = mAdapter.getStandingInitialChar(a.getStudentNameSpell());
                char y = mAdapter.getStandingInitialChar(b.getStudentNameSpell());
                if (x == y) return 0;
                // '#' ranks after every letter; e.g. initials 'W' and '#' compare as 1, so '#'
                // goes last.
                if (x == '#' || y == '#') return x == '#' ? 1 : -1;
                // Other initials compare by char code, e.g. 'B' against 'W' gives -21;
                // Collections.sort is stable, so classmates with the same initial keep their
                // server order.
                return x - y;
            });
            mAdapter.setNewData(classmates);
        }
    }
}
