/*
 * Shows a list of users to tick as recipients, plus a subject and content form, for subclasses
 * that turn each ticked user into one record. onCreate injects the views, asks the subclass for an
 * adapter over the shared mlsChecked list, sets the submit messages and starts TaskGetUsers. That
 * task fetches users in the background and hands them to showUsers, which subclasses may override.
 * It also picks the empty or error placeholder from the result.
 */
package fenlatro.oep.module.oa.oaEmail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.bll.StdUserBLL;
import fenlatro.oep.entity.PagingInfo;
import fenlatro.oep.entity.StdUsersVirtual;
import fenlatro.oep.module.base.BaseSubmitActivity;

/**
 * 写邮件、写短信：勾选收件人（教师用户），填写后一个收件人发一条
 */
public abstract class BaseSendActivity extends BaseSubmitActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    protected TextView tv_title;
    @ViewInject(R.id.tv_condition)
    private TextView tvCondition;
    @ViewInject(R.id.et_subject)
    protected EditText etSubject;
    @ViewInject(R.id.et_content)
    protected EditText etContent;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;

    /** The ticked users; the adapter adds and removes them. */
    protected final ArrayList<StdUsersVirtual> mlsChecked = new ArrayList<>();
    /**
     * Built once by createAdapter in onCreate; TaskGetUsers uses it to show users and to set the
     * placeholder.
     */
    private BaseQuickAdapter<StdUsersVirtual, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_message);
        // Views are null until this injection runs, so subclasses may touch tv_title, etSubject or
        // etContent only after super.onCreate returns.
        x.view().inject(this);
        initToolbar(toolbar);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = createAdapter();
        mRecyclerView.setAdapter(mAdapter);
        setSubmit(tvCondition, "发送成功", "发送失败");
        AddTask(new TaskGetUsers());
        ExecutePendingTask();
    }

    /** The adapter of the recipients, over mlsChecked. */
    protected abstract BaseQuickAdapter<StdUsersVirtual, BaseViewHolder> createAdapter();

    protected void showUsers(List<StdUsersVirtual> users) {
        mAdapter.setNewData(users);
    }

    private class TaskGetUsers extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // A single request with an empty filter map is made and no further pages are asked
            // for, so the list holds only what this one call returns.
            return new StdUserBLL().GetTeacherManageEmailUserPageListWhere(new HashMap<String, String>(), 1, 1000);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            PagingInfo<ArrayList<StdUsersVirtual>> info = (PagingInfo<ArrayList<StdUsersVirtual>>) o;
            // A null result or null content counts as failure; an empty list does not, and it gets
            // the empty placeholder rather than the error one.
            boolean failed = info == null || info.getContent() == null;
            if (!failed) showUsers(info.getContent());
            // Set after the data in both cases, so the placeholder matching this load is the one
            // shown when the list has no rows.
            mAdapter.setEmptyView(getLayoutInflater().inflate(failed ? R.layout.error_view : R.layout.empty_view,
                    (ViewGroup) mRecyclerView.getParent(), false));
        }
    }
}
