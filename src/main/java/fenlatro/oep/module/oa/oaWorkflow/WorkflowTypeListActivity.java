/*
 * Lists the workflow types available to the current user and, once one is tapped, starts a new
 * item of that type. On creation a background task loads the list into the adapter, showing an
 * error or empty view when nothing useful comes back. A tap stores the workflow's ID and name in
 * fields, then a second task fetches its beginning-phase nodes. Depending on how many return, a
 * bottom sheet lets the user pick one or the next screen opens at once. The start node, ID and
 * name then go to CreateFileCirculationActivity as intent extras.
 */
package fenlatro.oep.module.oa.oaWorkflow;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.OAWorkflowNodesAdapter;
import fenlatro.oep.adapter.WorkflowAdapter;
import fenlatro.oep.bll.OAWorkflowBLL;
import fenlatro.oep.bll.OAWorkflowNodesBLL;
import fenlatro.oep.entity.OAWorkflowNodesVirtual;
import fenlatro.oep.entity.OAWorkflowVirtual;
import fenlatro.oep.entity.PagingInfo;
import fenlatro.oep.entity.WorkflowNodePhase;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 新建事务
 */
public class WorkflowTypeListActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    /**
     * Starts with no data and is filled by the page task's result.
     */
    private WorkflowAdapter mAdapter;
    private View mEmptyView;
    private View mErrorView;

    /**
     * Kept as a field so the node list's click handler can cancel the sheet it sits in.
     */
    private Dialog mDialog;    // 弹出窗口

    /**
     * Held so a second load request is ignored while one is still pending or running.
     */
    private TaskGetOAWorkflowPage taskGetOAWorkflowPage;
    private TaskGetOAWorkflowNodes taskGetOAWorkflowNodes;

    /**
     * Set by each tap on a workflow item and read later by the node task and by toNextStep, so
     * both use the most recent selection; stays 0 until the first tap.
     */
    private int mWorkflowID = 0;
    private String mWorkflowName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_workflow);
        x.view().inject(this);
        // Both views are inflated against the list's parent for layout params but not attached;
        // the page task picks one as the adapter's empty view.
        mEmptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        mErrorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerView.getParent(), false);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);   //设置返回箭头可用
        actionBar.setDisplayHomeAsUpEnabled(true);//设置返回箭头显示
        actionBar.setTitle(null);
        tv_title.setText("新建事务");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new WorkflowAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OAWorkflowVirtual workflow = (OAWorkflowVirtual) adapter.getData().get(position);
                mWorkflowID = workflow.getSysID();
                mWorkflowName = workflow.getWorkflowName();
                // A tap while a node fetch is still pending or running cancels it and starts a new one.
                getOAWorkflowNodes();
            }
        });

        getOAWorkflowPage();
    }

    // 起始节点选择弹出窗口
    private void showDialog(final ArrayList<OAWorkflowNodesVirtual> data) {
        // A new dialog is built on every call and replaces the one held in mDialog.
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        //将布局设置给Dialog
        View view = inflater.inflate(R.layout.dialog_woekflow_nodes, null);

        // The adapter receives the list at construction and again through setNewData below.
        OAWorkflowNodesAdapter adapter = new OAWorkflowNodesAdapter(data);
        RecyclerView rvNodes = (RecyclerView) view.findViewById(R.id.recyclerView);
        rvNodes.setLayoutManager(new LinearLayoutManager(this));
        rvNodes.setAdapter(adapter);

        adapter.setNewData(data);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped start node is passed on with the workflow ID and name.
                mDialog.cancel();
                toNextStep(((OAWorkflowNodesVirtual) adapter.getData().get(position)).getSysID());
            }
        });

        mDialog.setContentView(view);

        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Set to the full display width so the sheet spans the screen along the bottom edge.
            lp.width = getWindowManager().getDefaultDisplay().getWidth(); //设置宽度
            dialogWindow.setAttributes(lp);
        }

        mDialog.show();
    }

    private void toNextStep(int startNodeID) {
        // Passes the selection as extras; a start node ID of 0 comes from a workflow whose node
        // query returned no beginning node.
        Intent intent = new Intent(this, CreateFileCirculationActivity.class);
        intent.putExtra("WorkflowID", mWorkflowID);
        intent.putExtra("WorkflowName", mWorkflowName);
        intent.putExtra("StartNodeID", startNodeID);
        startActivity(intent);
    }

    private void getOAWorkflowPage() {
        // Only starts a new task when none exists or the last one finished, so a call during a
        // running load does nothing.
        if (taskGetOAWorkflowPage == null || taskGetOAWorkflowPage.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetOAWorkflowPage = new TaskGetOAWorkflowPage();
            AddTask(taskGetOAWorkflowPage);
            ExecutePendingTask();
        }
    }

    private void getOAWorkflowNodes() {
        // Unlike the page load, an earlier node request is asked to stop first; the condition
        // below then admits a replacement when the old task is finished or cancelled.
        if (taskGetOAWorkflowNodes != null) taskGetOAWorkflowNodes.cancel(true);
        if (taskGetOAWorkflowNodes == null || taskGetOAWorkflowNodes.getStatus() == CustomAsyncTask.Status.FINISHED || taskGetOAWorkflowNodes.isCancelled()) {
            taskGetOAWorkflowNodes = new TaskGetOAWorkflowNodes();
            AddTask(taskGetOAWorkflowNodes);
            ExecutePendingTask();
        }
    }

    /**
     * 获取事务类别
     */
    private class TaskGetOAWorkflowPage extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            OAWorkflowBLL bll = new OAWorkflowBLL();
            HashMap<String, Object> casePropertys = new HashMap<String, Object>();
            casePropertys.put("UserID", PreferencesUtils.getUserID());
            // Requests page 1 with a page size of 1000 for the current user, so at most the first
            // 1000 workflows can appear.
            PagingInfo<ArrayList<OAWorkflowVirtual>> pagingInfo = bll.GetOAWorkflowPageListWhere(casePropertys, 1, 1000);
            // A null paging result comes back as null, which onPostExecute shows as the error
            // view.
            if (pagingInfo == null) {
                return null;
            } else {
                return pagingInfo.getContent();
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            ArrayList<OAWorkflowVirtual> data = (ArrayList<OAWorkflowVirtual>) result;
            // Null means the request failed and empty means no workflows; in both cases the
            // adapter's data is left as is and only its empty view changes.
            if (data == null) {
                mAdapter.setEmptyView(mErrorView);
            } else if (data.size() == 0) {
                mAdapter.setEmptyView(mEmptyView);
            } else {
                mAdapter.setNewData(data);
            }
        }
    }

    /**
     * 获取事务起始节点
     */
    private class TaskGetOAWorkflowNodes extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            OAWorkflowNodesBLL bll = new OAWorkflowNodesBLL();
            // Reads mWorkflowID when the task runs, not when it was created, and asks only for
            // nodes in the Beginning phase.
            ArrayList<OAWorkflowNodesVirtual> nodes = bll.GetOAWorkflowNodesAllListWhere(String.valueOf(mWorkflowID), WorkflowNodePhase.Beginning);
            return nodes;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            ArrayList<OAWorkflowNodesVirtual> data = (ArrayList<OAWorkflowNodesVirtual>) result;
            if (data != null) {
                // With two or more start nodes the user picks one. With zero or one the next
                // screen opens directly, with start node 0 when there is none.
                if (data.size() > 1) {
                    showDialog(data);
                } else {
                    toNextStep(data.size() == 1 ? data.get(0).getSysID() : 0);
                }
            } else {
                // A null node list leaves the user on this screen with a short toast.
                Toast.makeText(WorkflowTypeListActivity.this, "数据出错", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
