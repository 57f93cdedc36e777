/*
 * Lists the school's teachers with paging: pull-to-refresh reloads page 1, and scrolling to the
 * end of the list loads the next page. Both paths go through getTeachers, which runs at most one
 * TaskGetTeachers at a time. Each task captures mPageIndex when it is created and fetches that
 * page with no filters. It then replaces the rows for page 1 or appends them otherwise. A full
 * page advances mPageIndex, and a short one ends load-more.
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

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.HashMap;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.Teacher_MateAlumniAdapter;
import fenlatro.oep.bll.StdUserBLL;
import fenlatro.oep.entity.PagingInfo;
import fenlatro.oep.entity.StdUsersVirtual;
import fenlatro.oep.module.base.BaseActivity;

/**
 * 教师录：学校的教师（头像、姓名、邮箱），下拉刷新、上拉加载下一页
 */
public class Teacher_TeachermateAlumniActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.SwipeRefreshLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private static final int PAGE_SIZE = 15;
    /**
     * 1-based number of the next page to fetch; it advances only after a full page arrives, so a
     * failed load retries the same page.
     */
    private int mPageIndex = 1;
    private Teacher_MateAlumniAdapter mAdapter;
    private TaskGetTeachers taskGetTeachers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_recycler_list);
        x.view().inject(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(null);
        tvTitle.setText(R.string.teachermate_alumni);

        mAdapter = new Teacher_MateAlumniAdapter(this, new ArrayList<StdUsersVirtual>());
        mAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false));
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The reset must come before getTeachers, because the new task reads mPageIndex in its
        // field initializer.
        mPageIndex = 1;
        getTeachers();
    }

    @Override
    public void onLoadMoreRequested() {
        getTeachers();
    }

    private void getTeachers() {
        if (taskGetTeachers == null || taskGetTeachers.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetTeachers = new TaskGetTeachers();
            AddTask(taskGetTeachers);
            ExecutePendingTask();
        }
    }

    private class TaskGetTeachers extends CustomAsyncTask {
        /**
         * Captured at construction, so the page this task loaded decides replace-or-append even if
         * mPageIndex changes before it finishes.
         */
        private final int pageIndex = mPageIndex;

        @Override
        protected Object doInBackground(Object[] params) {
            return new StdUserBLL().GetTeacherManageEmailUserPageListWhere(new HashMap<String, String>(), pageIndex, PAGE_SIZE);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            mSwipeRefreshLayout.setRefreshing(false);
            PagingInfo<ArrayList<StdUsersVirtual>> page = (PagingInfo<ArrayList<StdUsersVirtual>>) result;
            // On failure, load-more is marked failed so the footer can retry; rows already shown
            // are kept.
            if (page == null || page.getContent() == null) {
                showToast(R.string.data_error);
                mAdapter.loadMoreFail();
                return;
            }
            ArrayList<StdUsersVirtual> teachers = page.getContent();
            if (pageIndex == 1) mAdapter.setNewData(teachers);
            else mAdapter.addData(teachers);
            // 不足一页即没有更多
            if (teachers.size() < PAGE_SIZE) {
                mAdapter.loadMoreEnd();
            } else {
                mPageIndex = pageIndex + 1;
                mAdapter.loadMoreComplete();
            }
        }
    }
}
