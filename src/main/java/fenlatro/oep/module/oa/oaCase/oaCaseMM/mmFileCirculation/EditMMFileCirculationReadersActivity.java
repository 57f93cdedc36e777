/*
 * Lets the user pick file-circulation readers from a department tree and returns them as the
 * lsReader extra with RESULT_OK. onCreate reads the case ID and the already-chosen readers, then
 * loads every user in a background task. That task groups users under Organization headers,
 * pre-checks those already chosen and expands every group. A tap on a header expands or collapses
 * it, and a tap on a user row or its child view flips that user's checked flag. commit walks each
 * header's sub-items to build the result, reusing existing reader records matched by user ID.
 */
package fenlatro.oep.module.oa.oaCase.oaCaseMM.mmFileCirculation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.UserInOrganizationAdapter;
import fenlatro.oep.bll.EduUserInOrganizationBLL;
import fenlatro.oep.entity.EduUserInOrganizationVirtual;
import fenlatro.oep.entity.ExpParent.Organization;
import fenlatro.oep.entity.OACase_MM_FileCirculation_ReaderVirtual;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 编辑传阅人员：按部门勾选用户，确定后把选中的人员（lsReader）交回
 * Bundle：OACaseID、CanEdit、Readers（已选的 ArrayList<OACase_MM_FileCirculation_ReaderVirtual>）
 */
public class EditMMFileCirculationReadersActivity extends BaseActivity {
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tvCommit)
    private TextView tvCommit;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;

    private UserInOrganizationAdapter mAdapter;
    private View mEmptyView;
    private View mErrorView;
    private int mOACaseID;
    /**
     * Readers passed in; never null after onCreate, and used both to pre-check users and to keep
     * existing records on commit.
     */
    private ArrayList<OACase_MM_FileCirculation_ReaderVirtual> mlsReader;
    private TaskGetUserInOrganization taskGetUserInOrganization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mm_file_circulation_reader);
        x.view().inject(this);
        Bundle b = getIntent().getExtras();
        // Missing extras give case ID 0 and an empty reader list instead of failing.
        mOACaseID = b == null ? 0 : b.getInt("OACaseID");
        mlsReader = b == null ? null : (ArrayList<OACase_MM_FileCirculation_ReaderVirtual>) b.getSerializable("Readers");
        if (mlsReader == null) mlsReader = new ArrayList<>();

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(null);
        tv_title.setText("选择传阅人员");
        tvCommit.setText(getString(R.string.ensure));
        tvCommit.setOnClickListener(v -> commit());

        mEmptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        mErrorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerView.getParent(), false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new UserInOrganizationAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        // After expanding, the adapter data is flat, with headers followed by their users, so a
        // position can point at either kind and is tested with instanceof.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultiItemEntity item = mAdapter.getData().get(position);
            if (item instanceof Organization) {
                if (((Organization) item).isExpanded()) {
                    adapter.collapse(position);
                } else {
                    adapter.expand(position);
                }
            } else {
                toggle((EduUserInOrganizationVirtual) item);
            }
        });
        // Child views are only expected on user rows; the item is cast directly to a user.
        mAdapter.setOnItemChildClickListener((adapter, view, position) ->
                toggle((EduUserInOrganizationVirtual) mAdapter.getData().get(position)));

        if (taskGetUserInOrganization == null || taskGetUserInOrganization.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetUserInOrganization = new TaskGetUserInOrganization();
            AddTask(taskGetUserInOrganization);
            ExecutePendingTask();
        }
    }

    private void toggle(EduUserInOrganizationVirtual user) {
        user.setChecked(!user.isChecked());
        // Redraws all rows because the checked flag lives on the user object itself, not in the
        // adapter.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 交回勾选的人员：原有的保留其记录，新勾选的新建
     */
    private void commit() {
        ArrayList<OACase_MM_FileCirculation_ReaderVirtual> lsReader = new ArrayList<>();
        // Users are read through each header's sub-items rather than the flat rows, so a collapsed
        // group still contributes its checked users.
        for (MultiItemEntity entity : mAdapter.getData()) {
            if (!(entity instanceof Organization) || ((Organization) entity).getSubItems() == null) continue;
            Organization organization = (Organization) entity;
            for (EduUserInOrganizationVirtual user : organization.getSubItems()) {
                if (!user.isChecked()) continue;
                OACase_MM_FileCirculation_ReaderVirtual reader = findReader(user.getUserID());
                // A previously chosen reader keeps its existing record, so fields set earlier
                // carry over. Only new picks get a fresh record, stamped with this case ID and the
                // current user as creator. Readers that were unchecked are left out of the result.
                if (reader == null) {
                    reader = new OACase_MM_FileCirculation_ReaderVirtual();
                    reader.setReader(user.getUserID());
                    reader.setReaderName(user.getUserName());
                    reader.setOrganizationID(organization.getOrganizationID());
                    reader.setOrganizationFullName(organization.getOrganizationFullName());
                    reader.setCaseID(mOACaseID);
                    reader.setCreatedBy(PreferencesUtils.getUserID());
                }
                // A user listed under two departments is a separate row in each, and every checked
                // row adds one entry.
                lsReader.add(reader);
            }
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra("lsReader", lsReader));
        finish();
    }

    private OACase_MM_FileCirculation_ReaderVirtual findReader(Integer userID) {
        for (OACase_MM_FileCirculation_ReaderVirtual reader : mlsReader) {
            // Matching uses equals on the user ID; a null ID never matches, so such a user always
            // starts unchecked and always gets a new record.
            if (userID != null && userID.equals(reader.getReader())) return reader;
        }
        return null;
    }

    /**
     * 获取各部门的用户，已选的勾上
     */
    private class TaskGetUserInOrganization extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            return new EduUserInOrganizationBLL().GetUserInOrganizationAllListWhere();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            ArrayList<EduUserInOrganizationVirtual> lsUser = (ArrayList<EduUserInOrganizationVirtual>) o;
            if (lsUser == null) {
                mAdapter.setEmptyView(mErrorView);
                return;
            }
            // LinkedHashMap keeps departments in the order their first user appears; for example,
            // users from departments 5, 3, 5 give headers 5 then 3.
            LinkedHashMap<Integer, Organization> organizations = new LinkedHashMap<>();
            for (EduUserInOrganizationVirtual user : lsUser) {
                Organization organization = organizations.get(user.getOrganizationID());
                if (organization == null) {
                    organization = new Organization();
                    organization.setOrganizationID(user.getOrganizationID());
                    organization.setOrganizationFullName(user.getOrganizationFullName());
                    // Item type 0 marks header rows and type 1 user rows for the multi-item
                    // adapter.
                    organization.setItemType(0);
                    organization.setSubItems(new ArrayList<EduUserInOrganizationVirtual>());
                    organizations.put(user.getOrganizationID(), organization);
                }
                user.setItemType(1);
                // Pre-checks users already in the incoming reader list.
                user.setChecked(findReader(user.getUserID()) != null);
                organization.getSubItems().add(user);
            }
            // A successful but empty list shows the empty view, while a null result showed the
            // error view.
            if (organizations.isEmpty()) {
                mAdapter.setEmptyView(mEmptyView);
            } else {
                mAdapter.addData(new ArrayList<MultiItemEntity>(organizations.values()));
                // Expands every department so all users are visible, turning the flat data into
                // headers followed by their users.
                mAdapter.expandAll();
            }
        }
    }
}
