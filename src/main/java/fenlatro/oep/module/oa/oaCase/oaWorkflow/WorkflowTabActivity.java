/*
 * Shows file-circulation cases for the current user under two tabs: cases they follow up and cases
 * they created. Each load is a TaskGetCases bound to the tab selected when it was created. It
 * queries with that tab's TAB_FIELDS entry equal to the user ID and discards its result if the
 * selection has moved on. Loads start on creation, on each tab selection and after returning from
 * the case screen opened for a tapped item.
 */
package fenlatro.oep.module.oa.oaCase.oaWorkflow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.EventAdapter;
import fenlatro.oep.bll.OACase_MM_FileCirculationBLL;
import fenlatro.oep.entity.OACase_MM_FileCirculation;
import fenlatro.oep.entity.OACase_MM_FileCirculationVirtual;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.module.oa.oaWorkflow.AuditingFileCirculationActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 我的事务：待我处理（由我跟进的）、我发起的；点一条打开事务详情，回来后重新加载
 */
public class WorkflowTabActivity extends BaseActivity {

    private static final int REQUEST_CODE_CASE = 103;
    /** The field each tab filters on, in tab order. */
    private static final String[] TAB_FIELDS = {"FollowupUser", "CreatedBy"};

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tab)
    private TabLayout mTabLayout;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;

    private EventAdapter mAdapter;
    private View mEmptyView;
    private View mErrorView;

    public static void intentTo(Context context) {
        context.startActivity(new Intent(context, WorkflowTabActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workflow_tab);
        x.view().inject(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(null);
        tv_title.setText("我的事务");
        mEmptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        mErrorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerView.getParent(), false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new EventAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // Opens AuditingFileCirculationActivity with the case's ID and workflow ID; any return
        // from it reloads the list.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            OACase_MM_FileCirculation oaCase = (OACase_MM_FileCirculation) adapter.getData().get(position);
            Intent intent = new Intent(this, AuditingFileCirculationActivity.class);
            intent.putExtra("OACaseID", oaCase.getSysID());
            intent.putExtra("OAWorkflowID", oaCase.getWorkflowID());
            startActivityForResult(intent, REQUEST_CODE_CASE);
        });
        mTabLayout.addTab(mTabLayout.newTab().setText("待我处理"));
        mTabLayout.addTab(mTabLayout.newTab().setText("我发起的"));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                getCases();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the current tab again does not reload.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The listener is attached after both tabs are added, so the automatic selection of the
        // first tab fires no callback; this call performs the first load, for tab 0.
        getCases();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the result code, so the list is fetched again even when the case screen
        // is closed with back.
        if (requestCode == REQUEST_CODE_CASE) {
            getCases();
        }
    }

    private void getCases() {
        // No running task is cancelled, so several loads can overlap; each one checks the selected
        // tab when it completes.
        AddTask(new TaskGetCases(mTabLayout.getSelectedTabPosition()));
        ExecutePendingTask();
    }

    /**
     * 加载一个标签的事务；标签已换时不显示
     */
    private class TaskGetCases extends CustomAsyncTask {
        /**
         * Tab position at creation time: 0 filters by FollowupUser and 1 by CreatedBy.
         */
        private final int tab;

        TaskGetCases(int tab) {
            this.tab = tab;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            HashMap<String, Object> where = new HashMap<>();
            where.put(TAB_FIELDS[tab], PreferencesUtils.getUserID());
            return new OACase_MM_FileCirculationBLL().GetOACase_MM_FileCirculationAllListWhere(where);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // For example, switching from tab 0 to tab 1 while the tab 0 load runs discards that
            // result and leaves the list to the tab 1 load.
            if (tab != mTabLayout.getSelectedTabPosition()) return;
            ArrayList<OACase_MM_FileCirculationVirtual> list = (ArrayList<OACase_MM_FileCirculationVirtual>) result;
            // The list is copied before it goes to the adapter; null clears the rows and shows the
            // error view, while an empty list shows the empty view.
            mAdapter.setNewData(list == null ? null : new ArrayList<>(list));
            mAdapter.setEmptyView(list == null ? mErrorView : mEmptyView);
        }
    }
}
