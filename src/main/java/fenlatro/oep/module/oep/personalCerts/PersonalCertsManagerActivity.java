/*
 * Shows the signed-in student's certificates in a pull-to-refresh list. onCreate builds the views
 * and adapter, then calls onRefresh. onRefresh starts TaskGetPersonalCerts only when no earlier
 * one is pending or running. The task queries certificates filtered by the stored student id off
 * the main thread. onPostExecute stops the spinner, then either shows an error toast on null or
 * replaces the adapter's rows.
 */
package fenlatro.oep.module.oep.personalCerts;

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
import java.util.HashMap;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.PersonalCertsAdapter;
import fenlatro.oep.bll.GDDGSystemBLL;
import fenlatro.oep.entity.GDDGStudentPersonalCertsVirtual;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 个人证书：当前学生的证书（名称、编码、发证日期）
 */
public class PersonalCertsManagerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.SwipeRefreshLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private PersonalCertsAdapter mAdapter;
    private TaskGetPersonalCerts taskGetPersonalCerts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_recycler_list);
        x.view().inject(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(null);
        tvTitle.setText(R.string.main_dg_main_certificate);

        mAdapter = new PersonalCertsAdapter();
        mAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Swipes during a load are ignored; the running task stops the spinner when it finishes.
        if (taskGetPersonalCerts == null || taskGetPersonalCerts.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetPersonalCerts = new TaskGetPersonalCerts();
            AddTask(taskGetPersonalCerts);
            ExecutePendingTask();
        }
    }

    private class TaskGetPersonalCerts extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            HashMap<String, Object> mapWhere = new HashMap<>();
            // The only filter is the stored student id, put under the key "StudentID" as returned
            // rather than as a string.
            mapWhere.put("StudentID", PreferencesUtils.getStudentID());
            return new GDDGSystemBLL().GetGDDGStudentPersonalCertsAllListWhere(mapWhere);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            mSwipeRefreshLayout.setRefreshing(false);
            // Null means the query failed and the rows from before the refresh stay; an empty list
            // instead replaces the rows and lets the adapter's empty view show.
            if (result == null) {
                showToast(R.string.data_error);
                return;
            }
            // Unchecked cast: the query result is taken to be an ArrayList of certificate rows.
            mAdapter.setNewData((ArrayList<GDDGStudentPersonalCertsVirtual>) result);
        }
    }
}
