/*
 * Lists the signed-in user's messages fifteen per page: pull-to-refresh reloads page one, and
 * scrolling to the end fetches the next page. Both gestures go through getMessages, which starts a
 * TaskGetMessages only when no earlier one is still running. The task fixes its page number when
 * it is built and queries in the background as teacher or student, depending on the stored user
 * type. It then replaces or appends the adapter data and advances mPageIndex only after a full
 * page.
 */
package fenlatro.oep.module.message;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;

import fenlatro.android.commonutilities.utilities.CommonConvertor;
import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.bll.StdMessagesBLL;
import fenlatro.oep.entity.StdMessagesVirtual;
import fenlatro.oep.entity.UserType;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 消息列表：当前用户的消息，新的在前，下拉刷新、上拉加载下一页
 */
public class MessageInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.SwipeRefreshLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Page size sent to the server, and also the threshold for deciding that no further page
     * exists.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Next page to request; refresh resets it to 1, and only a task that received a full page
     * advances it.
     */
    private int mPageIndex = 1;
    private BaseQuickAdapter<StdMessagesVirtual, BaseViewHolder> mAdapter;
    private TaskGetMessages taskGetMessages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_recycler_list);
        x.view().inject(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(null);
        tvTitle.setText(R.string.message_list);

        mAdapter = new BaseQuickAdapter<StdMessagesVirtual, BaseViewHolder>(R.layout.item_message) {
            @Override
            protected void convert(BaseViewHolder helper, StdMessagesVirtual item) {
                helper.setText(R.id.tv_message_title, item.getMessageTitle())
                        .setText(R.id.tv_message_sender, item.getSenderName())
                        .setText(R.id.tv_message_time, CommonConvertor.DateTimeToString(item.getSendTime(), "yyyy-MM-dd HH:mm"))
                        .setText(R.id.tv_message_content, item.getContent())
                        .setGone(R.id.img_unread, !Boolean.TRUE.equals(item.getIsRead()));
            }
        };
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
        mPageIndex = 1;
        getMessages();
    }

    @Override
    public void onLoadMoreRequested() {
        getMessages();
    }

    private void getMessages() {
        // A request that arrives while a task is pending or running is dropped rather than queued,
        // so only one page load is in flight at a time.
        if (taskGetMessages == null || taskGetMessages.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetMessages = new TaskGetMessages();
            AddTask(taskGetMessages);
            ExecutePendingTask();
        }
    }

    private class TaskGetMessages extends CustomAsyncTask {
        /**
         * Copied from mPageIndex when the task is constructed, so a later change to mPageIndex
         * does not alter which page this task requests or how its result is merged.
         */
        private final int pageIndex = mPageIndex;

        @Override
        protected Object doInBackground(Object[] params) {
            int userType = PreferencesUtils.getUserType();
            // Teachers are identified by teacher ID and every other user type by student ID; like
            // the user ID, it is sent as a string.
            int id = userType == UserType.Teacher.value() ? PreferencesUtils.getTeacherID() : PreferencesUtils.getStudentID();
            return new StdMessagesBLL().GetMessagesPageList(PreferencesUtils.getUserID() + "",
                    UserType.valueOf(userType), id + "", pageIndex, PAGE_SIZE);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            mSwipeRefreshLayout.setRefreshing(false);
            ArrayList<StdMessagesVirtual> messages = (ArrayList<StdMessagesVirtual>) result;
            // A null result is treated as a failed request: the list is left unchanged and the
            // load-more footer switches to its failure state.
            if (messages == null) {
                showToast(R.string.data_error);
                mAdapter.loadMoreFail();
                return;
            }
            // Page 1 replaces the whole list, which also covers a refresh after earlier pages were
            // appended.
            if (pageIndex == 1) mAdapter.setNewData(messages);
            else mAdapter.addData(messages);
            // 不足一页即没有更多
            if (messages.size() < PAGE_SIZE) {
                mAdapter.loadMoreEnd();
            } else {
                // For example, a full page 1 sets mPageIndex to 2, so the next scroll asks for
                // page 2; a page of 7 ends loading instead and mPageIndex stays put.
                mPageIndex = pageIndex + 1;
                mAdapter.loadMoreComplete();
            }
        }
    }
}
