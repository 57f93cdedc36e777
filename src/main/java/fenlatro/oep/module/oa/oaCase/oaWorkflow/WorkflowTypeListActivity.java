/*
 * Lists the workflows the signed-in user can start and opens the matching form for the one tapped.
 * onCreate loads the list once through TaskGetOAWorkflowPage. A tap on a row copies that
 * workflow's id, key and name into fields, then starts TaskGetOAWorkflowNodes, which reads
 * mWorkflowID in the background to fetch the workflow's beginning-phase nodes. Several nodes open
 * a bottom dialog to pick one; a single node is used directly. toNextStep then maps the stored key
 * to a form activity, and startFormActivity passes the workflow id and chosen node id to it.
 */
package fenlatro.oep.module.oa.oaCase.oaWorkflow;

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
import fenlatro.oep.module.oa.oaCase.oaCaseMM.mmBorrowing.MMBorrowingActivity;
import fenlatro.oep.module.oa.oaCase.oaCaseMM.mmFileCirculation.MMFileCirculationActivity;
import fenlatro.oep.module.oa.oaCase.oaCaseMM.mmTravelExpenses.MMTravelExpensesActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * The tapped workflow is held in fields rather than passed along, so the node query, toNextStep
 * and startFormActivity must all run for the same tap, with no other tap in between.
 */
public class WorkflowTypeListActivity extends BaseActivity {

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.layout_recyclerview)
    private RecyclerView mRecyclerView;
    private WorkflowAdapter mAdapter;

    /**
     * Shown by the adapter in place of rows: mEmptyView when the workflow query returns an empty
     * list, mErrorView when it returns null.
     */
    private View mEmptyView;
    private View mErrorView;

    /**
     * Kept as a field so the node click listener can cancel it; each showDialog call replaces it
     * with a new dialog.
     */
    private Dialog mDialog;

    /**
     * These three fields are overwritten on every tap before the node query starts. Both
     * TaskGetOAWorkflowNodes and startFormActivity read mWorkflowID, and toNextStep switches on
     * mWorkflowKey.
     */
    private int mWorkflowID = 0;
    private String mWorkflowKey = "";
    private String mWorkflowName = "";
    /*
    MMFileCirculation	文件流转单流程
     */
    private final String MMFileCirculation = "MMFileCirculation";
    /**
     * These keys are compared with mWorkflowKey in toNextStep. Being final Strings set from
     * literals, they are constant expressions, which is what lets them serve as case labels.
     */
    private final String MMBorrowing = "MMBorrowing";
    private final String MMTravelExpenses = "MMTravelExpenses";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_workflow);
        x.view().inject(this);
        // Inflating against the recycler's parent gives the views fitting layout params, and
        // passing false keeps them out of that parent until the adapter shows them.
        mEmptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        mErrorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerView.getParent(), false);


        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The toolbar's own title is cleared so only tv_title shows text.
        actionBar.setTitle(null);
        tv_title.setText("新建事务");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new WorkflowAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);
        // BaseQuickAdapter child clicks fire only for child views the adapter registers, not for a
        // tap on the row as a whole.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            OAWorkflowVirtual workflowVirtual = (OAWorkflowVirtual) adapter.getData().get(position);
            mWorkflowID = workflowVirtual.getSysID();
            mWorkflowKey = workflowVirtual.getWorkflowKey();
            mWorkflowName = workflowVirtual.getWorkflowName();
            getOAWorkflowNodes();
        });

        // Runs once per onCreate; nothing in this file reloads the list afterwards.
        getOAWorkflowPage();
    }


    /**
     * Builds a full-width dialog pinned to the bottom of the window, listing the start nodes;
     * tapping one closes the dialog and goes to toNextStep with that node.
     */
    private void showDialog(ArrayList<OAWorkflowNodesVirtual> nodesList) {
        mDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_woekflow_nodes, null);

        OAWorkflowNodesAdapter nodesAdapter = new OAWorkflowNodesAdapter(nodesList);
        //初始化控件
        RecyclerView rv = (RecyclerView) inflate.findViewById(R.id.layout_recyclerview);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(nodesAdapter);

        nodesAdapter.setNewData(nodesList);
        nodesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog is closed before navigating so it is not left open when the user
                // comes back from the form.
                mDialog.cancel();
                OAWorkflowNodesVirtual item = (OAWorkflowNodesVirtual) adapter.getData().get(position);
                toNextStep(item);
            }
        });

        //将布局设置给Dialog
        mDialog.setContentView(inflate);
        //获取Dialog所在的窗体
        Window dialogWindow = mDialog.getWindow();
        //设置Dialog从窗体底部弹出
        if (dialogWindow != null){
            dialogWindow.setGravity(Gravity.BOTTOM);
            //获得窗体的属性
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            //将属性设置给窗体
            lp.width = getWindowManager().getDefaultDisplay().getWidth(); //设置dialog宽度为屏幕宽度
            dialogWindow.setAttributes(lp);
        }
        mDialog.show();
    }

    /**
     * The form is chosen by the workflow key from the last tap, not by the node; the node only
     * supplies the start id. For example, key "MMBorrowing" with a node whose SysID is 7 opens
     * MMBorrowingActivity with StartNodeID 7. Any other key, including the initial empty string,
     * only shows a toast. mWorkflowKey must not be null, since a switch on a null String throws
     * NullPointerException.
     */
    private void toNextStep(final OAWorkflowNodesVirtual item){
        int firstNodeId = item.getSysID();
        switch (mWorkflowKey) {
            case MMFileCirculation:
                startFormActivity(MMFileCirculationActivity.class,firstNodeId);
                break;
            case MMBorrowing:
                startFormActivity(MMBorrowingActivity.class,firstNodeId);
                break;
            case MMTravelExpenses:
                startFormActivity(MMTravelExpensesActivity.class,firstNodeId);
                break;
            default:
                showToast("功能完善中，敬请期待");
                break;
        }

    }
    /**
     * Every form is opened with OACaseID set to 0 and with mWorkflowID, so the tapped workflow's
     * id reaches the form together with the chosen node id.
     */
    private void startFormActivity(Class<?> cls,final int firstNodeId){
        Intent intent = new Intent(this, cls);
        Bundle bundle = new Bundle();
        bundle.putInt("OACaseID", 0);
        bundle.putInt("OAWorkflowID", mWorkflowID);
        bundle.putInt("StartNodeID", firstNodeId);
        intent.putExtras(bundle);
        startActivity(intent);

    }


    private TaskGetOAWorkflowPage taskGetOAWorkflowPage;
    private void getOAWorkflowPage() {
        // A new task is made only if none exists yet or the last one has finished, so repeated
        // calls while a load is running start nothing.
        if (taskGetOAWorkflowPage == null || taskGetOAWorkflowPage.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetOAWorkflowPage = new TaskGetOAWorkflowPage();
            AddTask(taskGetOAWorkflowPage);
            ExecutePendingTask();
        }
    }
    private class TaskGetOAWorkflowPage extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            OAWorkflowBLL workflowBLL = new OAWorkflowBLL();
            HashMap<String,Object> hashMap = new HashMap<String, Object>();
            // Restricts the query to workflows whose initiator is the current user.
            hashMap.put("InitiatorUserID", PreferencesUtils.getUserID());

            // A single request with paging arguments 1 and 1000; no further pages are requested.
            PagingInfo info = workflowBLL.GetOAWorkflowPageListWhere(hashMap, 1,1000);
            if (info == null) {
                // A null PagingInfo becomes a null result, which onPostExecute shows as the error
                // view.
                return null;
            } else {
                return info.getContent();
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            ArrayList<OAWorkflowVirtual> itemList = (ArrayList<OAWorkflowVirtual>) o;
            // Null means the query failed (error view), an empty list means nothing can be started
            // (empty view), and otherwise the rows replace the adapter's data.
            if (itemList == null) {
                mAdapter.setEmptyView(mErrorView);
            } else if (itemList.size() == 0) {
                mAdapter.setEmptyView(mEmptyView);
            }else {
                mAdapter.setNewData(itemList);
            }
        }
    }



    private TaskGetOAWorkflowNodes taskGetOAWorkflowNodes;
    private void getOAWorkflowNodes() {
        // A tap made while a node query is pending or running cancels it, so only the query for
        // the last tapped workflow opens a form.
        if (taskGetOAWorkflowNodes != null) taskGetOAWorkflowNodes.cancel(true);
        // After the cancel above, this check decides whether a fresh task is queued for the
        // workflow just tapped.
        if (taskGetOAWorkflowNodes == null || taskGetOAWorkflowNodes.getStatus() == CustomAsyncTask.Status.FINISHED || taskGetOAWorkflowNodes.isCancelled()) {
            taskGetOAWorkflowNodes = new TaskGetOAWorkflowNodes();
            AddTask(taskGetOAWorkflowNodes);
            ExecutePendingTask();
        }
    }
    private class TaskGetOAWorkflowNodes extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            OAWorkflowNodesBLL workflowBLL = new OAWorkflowNodesBLL();
            // mWorkflowID is read when the background step runs, not when the task is created, so
            // it uses whatever value the latest tap stored.
            return workflowBLL.GetOAWorkflowNodesAllListWhere(String.valueOf(mWorkflowID), WorkflowNodePhase.Beginning);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            ArrayList<OAWorkflowNodesVirtual> itemList = (ArrayList<OAWorkflowNodesVirtual>) o;
            // More than one start node asks the user to choose, exactly one goes straight to the
            // form, and an empty list does nothing at all.
            if (itemList != null) {
                if (itemList.size() > 1){
                    showDialog(itemList);
                }else if (itemList.size() == 1) {
                    toNextStep(itemList.get(0));
                }
            } else {
                // A null result from the node query shows a short error toast and opens nothing.
                Toast.makeText(WorkflowTypeListActivity.this, "数据出错", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
