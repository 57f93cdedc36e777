/*
 * Shows the current user's memos in a paged list with pull-to-refresh, load-more and delete on
 * each row. onRefresh resets mPageIndex to 1 and, after an 800 ms delay, calls getData, which
 * starts TaskGetSmsSend unless one is still running; load-more calls getData directly with the
 * current page. The task appends or replaces adapter rows from the returned PagingInfo, advances
 * the page when a full page arrives, and switches in the empty or error view. The edit icon opens
 * EditMemoActivity and any return from it triggers a refresh, while a delete tap runs
 * TaskRemoveOAMemo and, on success, removes the row and refreshes.
 */
package fenlatro.oep.module.oa.oaMemo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.MemoListAdapter;
import fenlatro.oep.bll.OAMemoBLL;
import fenlatro.oep.entity.OAMemo;
import fenlatro.oep.entity.PagingInfo;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 描述：便签列表界面
 */

public class MemoListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.SwipeRefreshLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.img_condition)
    private ImageView imgCondition;

    private MemoListAdapter mAdapter;

    private TaskGetSmsSend taskGetSmsSend;
    /**
     * Next page to fetch, counted from 1; it only advances after a full page arrives.
     */
    private int mPageIndex = 1;
    private int mPageSize = 10;
    /**
     * Both views are inflated against the recycler's parent for layout params but not attached;
     * the adapter shows one of them when page 1 brings no rows.
     */
    private View mEmptyView;
    private View mErrorView;
    /**
     * Delay in milliseconds between a refresh request and the fetch it starts.
     */
    private int delayMillis = 800;
    private TaskRemoveOAMemo taskRemoveOAMemo;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MemoListActivity.class);
        return intent;
    }

    /**
     * Convenience entry point that starts this screen from any context.
     */
    public static void intentTo(Context context) {
        context.startActivity(newIntent(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_recycler_list);
        x.view().inject(this);
        mEmptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        mErrorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerView.getParent(), false);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(null);
        tv_title.setText("便签");
        imgCondition.setImageDrawable(getResources().getDrawable(R.drawable.edit_message));
        imgCondition.setVisibility(View.VISIBLE);

        imgCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code is not checked on return; onActivityResult refreshes for any
                // result, saved or cancelled.
                startActivityForResult(new Intent(MemoListActivity.this, EditMemoActivity.class), 101);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no rows; they come only from TaskGetSmsSend.
        mAdapter = new MemoListAdapter(this, null);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        // Turns off splitting touches between children, so two rows cannot take taps at the same
        // time.
        mRecyclerView.setMotionEventSplittingEnabled(false);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ivDelete:
                        ArrayList<OAMemo> lsOAMemo = new ArrayList<OAMemo>();
                        // Wrapped in a list because RemoveOAMemo takes a list, and the position is
                        // passed along so the row is removed only after the server confirms.
                        lsOAMemo.add(mAdapter.getData().get(position));
                        removeOAMemo(lsOAMemo, position);
                        break;
                }
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The first load goes through the same delayed refresh path as a pull.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The page number resets right away, but the fetch starts only after the delay. A fetch
        // still running (a load-more) is cancelled, so its later page does not replace page 1.
        mPageIndex = 1;
        if (taskGetSmsSend != null) taskGetSmsSend.cancel(true);
        // The Handler is bound to the main thread's looper here, so the delayed body runs on the
        // UI thread and may touch views.
        new Handler().postDelayed(() -> {
            // Turning the spinner on matters beyond looks: onPostExecute reads it to decide
            // whether to clear the old rows.
            mSwipeRefreshLayout.setRefreshing(true);
            getData();
        }, delayMillis);
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses whatever mPageIndex the last successful page left, i.e. the next page to fetch.
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every return from EditMemoActivity, whatever the request or result code.
        onRefresh();
    }

    private void getData() {
        // A fetch still running makes this call do nothing; a cancelled task counts as done, which
        // lets onRefresh start page 1 straight after cancelling a load-more.
        if (taskGetSmsSend == null || taskGetSmsSend.getStatus() == CustomAsyncTask.Status.FINISHED || taskGetSmsSend.isCancelled()) {
            taskGetSmsSend = new TaskGetSmsSend();
            AddTask(taskGetSmsSend);
            ExecutePendingTask();
        }
    }


    private class TaskGetSmsSend extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // The user id is turned into a string by concatenating it with an empty string.
            return new OAMemoBLL().GetOAMemoPageListWhere(
                    PreferencesUtils.getUserID() + "",
                    mPageIndex, mPageSize);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            PagingInfo pagingInfo = (PagingInfo) o;
            if (pagingInfo != null) {
                ArrayList<OAMemo> content = (ArrayList<OAMemo>) pagingInfo.getContent();
                if (content != null && content.size() != 0) {
                    // A refresh shows the spinner, so old rows are dropped before page 1 is added;
                    // a load-more has no spinner and appends.
                    if (mSwipeRefreshLayout.isRefreshing()) {
                        mAdapter.getData().clear();
                    }
                    mAdapter.addData(content);
                    // With mPageSize 10: ten rows call loadMoreComplete and move mPageIndex from 1
                    // to 2; four rows on page 1 call loadMoreEnd(true), and four rows on page 3
                    // call loadMoreEnd(false).
                    if (content.size() < mPageSize) {
                        mAdapter.loadMoreEnd(mPageIndex == 1);
                    } else {
                        mAdapter.loadMoreComplete();
                        mPageIndex++;
                    }
                } else {
                    // An empty list on page 1 clears the old rows and shows the empty view, and a
                    // null list the error view. On later pages, empty ends loading and null marks
                    // the load as failed.
                    if (mPageIndex == 1) {
                        mAdapter.setNewData(null);
                        mAdapter.setEmptyView(content != null ? mEmptyView : mErrorView);
                    } else {
                        if (content != null) {
                            mAdapter.loadMoreEnd();
                        } else {
                            mAdapter.loadMoreFail();
                        }
                    }
                }
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
                // With no PagingInfo at all, page 1 shows the error view and later pages mark the
                // load-more as failed.
                if (mPageIndex == 1) {
                    mAdapter.setEmptyView(mErrorView);
                } else {
                    mAdapter.loadMoreFail();
                }
            }
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void removeOAMemo(ArrayList<OAMemo> lsOAMemo, int pos) {
        // Only one delete runs at a time; taps while one is running are dropped.
        if (taskRemoveOAMemo == null || taskRemoveOAMemo.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskRemoveOAMemo = new TaskRemoveOAMemo(lsOAMemo, pos);
            AddTask(taskRemoveOAMemo);
            ExecutePendingTask();
        }
    }

    private class TaskRemoveOAMemo extends CustomAsyncTask {
        ArrayList<OAMemo> list;
        private int pos = 0;

        TaskRemoveOAMemo(ArrayList<OAMemo> lsOAMemo, int pos) {
            list = lsOAMemo;
            this.pos = pos;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return new OAMemoBLL().RemoveOAMemo(list);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            Boolean isSuccess = (Boolean) o;
            String text = "很抱歉,删除便签出错";
            if (isSuccess != null) {
                if (isSuccess) {
                    // 请求成功
                    mAdapter.remove(pos);
                    // The server's later pages moved up by one, so the list reloads from page 1.
                    onRefresh();
                    text = "删除便签成功";
                } else {
                    text = "很抱歉,删除便签失败";
                }
            }
            Toast.makeText(MemoListActivity.this, text, Toast.LENGTH_SHORT).show();

        }
    }

}
