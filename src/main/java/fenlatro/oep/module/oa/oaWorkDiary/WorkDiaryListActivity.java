/*
 * Lists the work diary entries for the user id stored in preferences. onCreate sets up the toolbar
 * with an up button and no bar title, so the custom title view shows instead. It attaches a
 * WorkDiaryAdapter and starts TaskGetWorkDiary once; nothing here starts it again. The task
 * fetches entries in the background, and onPostExecute puts them in the adapter and picks the
 * placeholder.
 */
package fenlatro.oep.module.oa.oaWorkDiary;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.WorkDiaryAdapter;
import fenlatro.oep.bll.OAWorkDiaryBLL;
import fenlatro.oep.entity.OAWorkDiaryVirtual;
import fenlatro.oep.entity.PagingInfo;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 工作日志：当前用户的日志，新的在前
 */
public class WorkDiaryListActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;

    private WorkDiaryAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_event);
        x.view().inject(this);
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar has just installed the toolbar.
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        // Clears the bar's own title so only tv_title shows text.
        ab.setTitle(null);
        tv_title.setText("工作日志");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new WorkDiaryAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        AddTask(new TaskGetWorkDiary());
        ExecutePendingTask();
    }

    private class TaskGetWorkDiary extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // The user id is turned into a string by concatenation before it is passed as the
            // filter; only one call is made, with no later pages.
            return new OAWorkDiaryBLL().GetOAWorkDiaryPageListWhere(PreferencesUtils.getUserID() + "", 1, 1000);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            PagingInfo<ArrayList<OAWorkDiaryVirtual>> info = (PagingInfo<ArrayList<OAWorkDiaryVirtual>>) o;
            // A null result or null content means failure and leaves the adapter's rows untouched;
            // an empty list gets the empty placeholder.
            boolean failed = info == null || info.getContent() == null;
            if (!failed) mAdapter.setNewData(info.getContent());
            // The placeholder is set after the data so it reflects this load's outcome.
            mAdapter.setEmptyView(getLayoutInflater().inflate(failed ? R.layout.error_view : R.layout.empty_view,
                    (ViewGroup) mRecyclerView.getParent(), false));
        }
    }
}
