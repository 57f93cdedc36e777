/*
 * Shows a new-circulation screen for one workflow: its approval nodes in a list, plus a spinner of
 * document security levels. onCreate reads the workflow ID and name from the intent, builds the
 * toolbar, list and adapter, then starts two background tasks. The details task keeps only routers
 * whose Router value is 1 and walks them backwards from each end node to get a node order. It then
 * wraps the matching nodes with header and footer items for the adapter. The pick-list task fills
 * the spinner with the display names of the security levels.
 */
package fenlatro.oep.module.oa.oaWorkflow;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.FileCirculationHisAdapter;
import fenlatro.oep.bll.OACase_MM_FileCirculationBLL;
import fenlatro.oep.bll.OAWorkflowBLL;
import fenlatro.oep.bll.StdPickListBLL;
import fenlatro.oep.entity.OAWorkflowDetailsVirtual;
import fenlatro.oep.entity.OAWorkflowNodesVirtual;
import fenlatro.oep.entity.OAWorkflowRouterVirtual;
import fenlatro.oep.entity.PickListCategory;
import fenlatro.oep.entity.StdPickListVirtual;
import fenlatro.oep.module.base.BaseActivity;

public class CreateFileCirculationActivity extends BaseActivity {

    private static final String TAG = "CreateFileCirculation";

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;//标题

    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;

    @ViewInject(R.id.spinner)
    private AppCompatSpinner mSpinner;//密级

    private FileCirculationHisAdapter mHisAdapter;

    /**
     * Comes from the "WorkflowID" extra and is 0 when that extra is absent; the details task sends
     * it as a decimal string, so 12 becomes "12".
     */
    private int mWorkflowID;

    private View mEmptyView;
    private View mErrorView;

    private TaskGetPickList taskGetPickList;
    private TaskGetOAWorkflowDetails taskGetOAWorkflowDetails;
    private TaskSettingFileCirculation taskSettingFileCirculation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the tasks start, because it sets mWorkflowID and creates the
        // adapter that the task results are written into.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_workflow_detail);
        x.view().inject(this);

        initView();

        getOAWorkflowDetails();

        GetPickList();
    }

    private void initView() {
        mWorkflowID = getIntent().getIntExtra("WorkflowID", 0);
        String workflowName = getIntent().getStringExtra("WorkflowName");

        //取消被自动弹出的软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Both views are inflated against the list's parent only to get layout params, and are not
        // attached; the error view becomes the adapter's empty view when the details fail to load.
        mEmptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        mErrorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerView.getParent(), false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Starts with no data; the details task appends the ordered node items later with addData.
        mHisAdapter = new FileCirculationHisAdapter(this, null);
        mRecyclerView.setAdapter(mHisAdapter);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(null);

        tv_title.setText("新建" + workflowName);


    }

    private void GetPickList() {
        // A new load starts only when none exists yet or the last one has finished, so calls made
        // while one is running are ignored; the other two starters use the same guard.
        if (taskGetPickList == null || taskGetPickList.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetPickList = new TaskGetPickList();
            this.AddTask(taskGetPickList);
            ExecutePendingTask();
        }
    }

    private void getOAWorkflowDetails() {
        if (taskGetOAWorkflowDetails == null || taskGetOAWorkflowDetails.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetOAWorkflowDetails = new TaskGetOAWorkflowDetails();
            this.AddTask(taskGetOAWorkflowDetails);
            ExecutePendingTask();
        }
    }

    private void settingFileCirculation() {
        if (taskSettingFileCirculation == null || taskSettingFileCirculation.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskSettingFileCirculation = new TaskSettingFileCirculation();
            this.AddTask(taskSettingFileCirculation);
            ExecutePendingTask();
        }
    }

    private class TaskGetPickList extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return new StdPickListBLL().GetPickListAllListWhere(PickListCategory.OADocumentSecurity);
        }

        @Override
        protected void onPostExecute(Object result) {
            ArrayList<StdPickListVirtual> list = (ArrayList<StdPickListVirtual>) result;

            List<String> data_list = new ArrayList<>();

            // Spinner positions follow the pick list's order, one display name per entry.
            for (StdPickListVirtual virtual : list) {
                data_list.add(virtual.getDisplayName());
            }
            ArrayAdapter<String> arr_adapter = new ArrayAdapter<>(CreateFileCirculationActivity.this,
                    R.layout.support_simple_spinner_dropdown_item, data_list);
            arr_adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            mSpinner.setAdapter(arr_adapter);
        }
    }

    private class TaskGetOAWorkflowDetails extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return new OAWorkflowBLL().GetOAWorkflowDetails(mWorkflowID+"");
        }


        @Override
        protected void onPostExecute(Object result) {
            OAWorkflowDetailsVirtual workflowDetailsVirtual = (OAWorkflowDetailsVirtual) result;

            if (workflowDetailsVirtual != null) {
                ArrayList<OAWorkflowRouterVirtual> lsWorkflowRouterVirtual = workflowDetailsVirtual.getOAWorkflowRouters();
                ArrayList<OAWorkflowRouterVirtual> lsReturn = new ArrayList<>();
                ArrayList<Integer> lsEndNodeID = new ArrayList<>();
                // Keeps routers whose Router value is 1; a kept router whose NextNodeID is 0 leads
                // to the end, so its PreNodeID is recorded as an end node.
                for (OAWorkflowRouterVirtual routerVirtual : lsWorkflowRouterVirtual) {
                    if (routerVirtual.getRouter() == 1) {
                        lsReturn.add(routerVirtual);
                        if (routerVirtual.getNextNodeID() == 0) {//结束节点
                            lsEndNodeID.add(routerVirtual.getPreNodeID());
                        }
                    }
                }

                ArrayList<Integer> lsNodeID = new ArrayList<>();//最终节点顺序

                // For each end node this appends a 0 marker and the end node, then repeatedly
                // appends the PreNodeID of any kept router whose NextNodeID equals the last
                // appended ID. The outer pass runs once per kept router, which covers a chain as
                // long as the router list. Example: routers 1→2, 2→3 and 3→0 give end node 3, and
                // the passes yield [0, 3, 2, 1].
                for (Integer root : lsEndNodeID) {
                    lsNodeID.add(0);
                    lsNodeID.add(root);
                    for (int i = 0; i < lsReturn.size(); i++) {
                        for (OAWorkflowRouterVirtual rV : lsReturn) {
                            if (rV.getNextNodeID().equals(lsNodeID.get(lsNodeID.size() - 1))) {
                                lsNodeID.add(rV.getPreNodeID());
                            }
                        }

                    }
                }

                ArrayList<OAWorkflowNodesVirtual> workflowNodesVirtual = workflowDetailsVirtual.getOAWorkflowNodes();

                ArrayList<OAWorkflowNodesVirtual> workflowNodesVirtualList = new ArrayList<>();

                // Each ID is matched to the first node whose SysID equals it; that node is marked
                // as item type 2 and appended. IDs with no matching node, such as the 0 markers,
                // add nothing here.
                for (int i = 0; i < lsNodeID.size(); i++) {
                    for (OAWorkflowNodesVirtual nodesVirtual : workflowNodesVirtual) {
                        if (nodesVirtual.getSysID().equals(lsNodeID.get(i))) {
                            nodesVirtual.setItemType(2);
                            workflowNodesVirtualList.add(nodesVirtual);
                            break;
                        }
                    }

                    // Index 0 always holds the 0 marker written before the first end node, so a
                    // type-4 header item goes into the list right after any node matched at that
                    // index. With [0, 3, 2, 1] the list becomes header, node 3, node 2, node 1.
                    if (i == 0) {//新建first节点
                        OAWorkflowNodesVirtual nodesVirtual = new OAWorkflowNodesVirtual();

                        if(lsNodeID.get(i).intValue() == 0){
                            nodesVirtual.setItemType(4);//头部标题
                        }else {
                            nodesVirtual.setItemType(5);
                        }

                        workflowNodesVirtualList.add(nodesVirtual);

                    }
                }

                // A type-1 footer closes the list only when something was added, so a workflow
                // with no kept routers produces an empty adapter and no footer.
                if(workflowNodesVirtualList.size()>0){
                    OAWorkflowNodesVirtual nodesVirtual = new OAWorkflowNodesVirtual();

                    nodesVirtual.setItemType(1);//尾部标题

                    workflowNodesVirtualList.add(nodesVirtual);
                }

                mHisAdapter.addData(workflowNodesVirtualList);
            } else {
                // A null details result shows the error view instead of the list.
                mHisAdapter.setEmptyView(mErrorView);
            }

        }
    }

    private class TaskSettingFileCirculation extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return new OACase_MM_FileCirculationBLL().SettingOACase_MM_FileCirculation(new ArrayList<>());
        }

        @Override
        protected void onPostExecute(Object result) {

        }
    }

}
