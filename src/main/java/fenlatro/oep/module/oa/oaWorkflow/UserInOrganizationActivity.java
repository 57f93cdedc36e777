/*
 * Lets the user pick the readers of one circulation case and saves the change. onCreate reads the
 * case ID and any readers already set from the extras, then a background task loads every
 * user-in-organization record. That task groups the records into expandable organizations, with
 * the current readers pre-checked. Row and checkbox clicks flip each user's checked flag. Confirm
 * reads those flags back, compares them with mlsReader by reader ID, and hands the additions and
 * removals to a second task, which sends both and reports the result in a toast.
 */
package fenlatro.oep.module.oa.oaWorkflow;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.UserInOrganizationAdapter;
import fenlatro.oep.bll.EduUserInOrganizationBLL;
import fenlatro.oep.bll.OACase_MM_FileCirculation_ReaderBLL;
import fenlatro.oep.entity.EduUserInOrganizationVirtual;
import fenlatro.oep.entity.ExpParent.Organization;
import fenlatro.oep.entity.OACase_MM_FileCirculation_Reader;
import fenlatro.oep.entity.OACase_MM_FileCirculation_ReaderVirtual;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 传阅人员
 */
public class UserInOrganizationActivity extends BaseActivity {

    private static final String TAG = "UserInOrganization";

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;//标题

    /**
     * This header text view serves as the confirm button; initView makes it visible and sets its
     * click handler.
     */
    @ViewInject(R.id.tv_condition)
    private TextView tvCommit;//提交

    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;

    private UserInOrganizationAdapter mAdapter;

    private View mEmptyView;
    private View mErrorView;

    private TaskGetUserInOrganization taskGetUserInOrganization;
    private TaskSettingReader taskSettingReader;

    /**
     * Taken from the "OACase" extra; it stays 0 when there are no extras, and it is written into
     * every reader that confirm adds.
     */
    private int mOACaseID;

    /**
     * Readers already set for the case, passed in as "lsReader", and empty when that extra is
     * absent. After a successful save it is replaced by the checked list that save sent, so the
     * next comparison starts from what was saved.
     */
    private ArrayList<OACase_MM_FileCirculation_ReaderVirtual> mlsReader = new ArrayList<>();

    /**
     * Rebuilt on every confirm press from the users checked at that moment; a save task keeps the
     * instance that existed when it was created.
     */
    private ArrayList<OACase_MM_FileCirculation_ReaderVirtual> mlsIsCheckedReader = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_in_organization);
        x.view().inject(this);

        Bundle b = getIntent().getExtras();
        // Without extras the case ID stays 0 and mlsReader keeps its empty initial list, so every
        // checked user counts as an addition.
        if (b != null) {
            mOACaseID = b.getInt("OACase");

            mlsReader = (ArrayList<OACase_MM_FileCirculation_ReaderVirtual>) b.getSerializable("lsReader");
            if (mlsReader == null) mlsReader = new ArrayList<>();
        }

        mEmptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        mErrorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerView.getParent(), false);

        initView();

        getUserInOrganization();
    }

    private void initView() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(null);

        tv_title.setText("选择传阅人员");

        tvCommit.setVisibility(View.VISIBLE);
        tvCommit.setText(getResources().getString(R.string.ensure));
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //要添加的
                mlsIsCheckedReader = new ArrayList<>();
                // Only organization entries (type 0) are read, and users are taken from their
                // sub-items, so checked users are collected whether or not their organization is
                // expanded. Users expanded into the list as type-1 entries are skipped here and so
                // are not counted twice.
                for (MultiItemEntity entity : mAdapter.getData()) {
                    if (entity.getItemType() == 0) {//部门
                        ArrayList<EduUserInOrganizationVirtual> subItem = (ArrayList<EduUserInOrganizationVirtual>) ((Organization) entity).getSubItems();
                        for (EduUserInOrganizationVirtual vV : subItem) {
                            if (vV.isChecked()) {//被选中的
                                OACase_MM_FileCirculation_ReaderVirtual disposeReadVirtual = new OACase_MM_FileCirculation_ReaderVirtual();
                                disposeReadVirtual.setReader(vV.getUserID());
                                disposeReadVirtual.setCaseID(mOACaseID);
                                disposeReadVirtual.setUpdatedBy(PreferencesUtils.getUserID());
                                disposeReadVirtual.setCreatedBy(PreferencesUtils.getUserID());
                                mlsIsCheckedReader.add(disposeReadVirtual);
                            }
                        }
                    }
                }

                //筛选出新增数据
                ArrayList<OACase_MM_FileCirculation_Reader> lsAddReader = new ArrayList<>(mlsIsCheckedReader);
                Iterator<OACase_MM_FileCirculation_Reader> its = lsAddReader.iterator();
                while (its.hasNext()) {
                    OACase_MM_FileCirculation_Reader reader1 = its.next();
                    for (OACase_MM_FileCirculation_Reader reader2 : mlsReader) {
                        if (reader1.getReader().equals(reader2.getReader())) {
                            its.remove();
                            break;
                        }
                    }
                }

                Log.i(TAG, "添加的数目：" + lsAddReader.size());


                //筛选出删除的数据
                ArrayList<OACase_MM_FileCirculation_Reader> lsRemoveReader = new ArrayList<>(mlsReader);
                Iterator<OACase_MM_FileCirculation_Reader> it = lsRemoveReader.iterator();
                while (it.hasNext()) {
                    OACase_MM_FileCirculation_Reader reader1 = it.next();

                    for (Iterator<OACase_MM_FileCirculation_ReaderVirtual> itx = mlsIsCheckedReader.iterator(); itx.hasNext(); ) {
                        OACase_MM_FileCirculation_Reader reader2 = itx.next();
                        if (reader2.getReader().equals(reader1.getReader())) {
                            it.remove();
                            break;
                        }
                    }
                }

                Log.i(TAG, "被删除的数目：" + lsRemoveReader.size());

                // Dropped if a save is still running. That running save records the checked list
                // it was started with, so pressing confirm again sends these changes.
                settingReader(lsAddReader, lsRemoveReader);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new UserInOrganizationAdapter(null);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tag holds the row's item type: 0 for an organization and 1 for a user.
                // Tapping an organization with no users does nothing.
                switch ((int) view.getTag()) {
                    case 0://一级列
                        Organization organization = (Organization) adapter.getData().get(position);
                        if (organization.getSubItems() != null && organization.getSubItems().size() > 0) {
                            if (organization.isExpanded()) {
                                adapter.collapse(position);
                            } else {
                                // Otherwise the organization toggles between collapsed and
                                // expanded.
                                adapter.expand(position);
                            }
                        }
                        break;

                    case 1://二级列
                        // Flips the user's checked flag; confirm reads this flag, and
                        // notifyDataSetChanged redraws the checkbox.
                        EduUserInOrganizationVirtual vV = (EduUserInOrganizationVirtual) adapter.getData().get(position);
                        if (vV.isChecked()) {
                            vV.setChecked(false);
                        } else {
                            vV.setChecked(true);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.cb_check:
                        // Tapping the checkbox itself flips the flag the same way a tap on the row
                        // does.
                        EduUserInOrganizationVirtual vV = (EduUserInOrganizationVirtual) adapter.getData().get(position);
                        if (vV.isChecked()) {
                            vV.setChecked(false);
                        } else {
                            vV.setChecked(true);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    private void getUserInOrganization() {
        if (taskGetUserInOrganization == null || taskGetUserInOrganization.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetUserInOrganization = new TaskGetUserInOrganization();
            this.AddTask(taskGetUserInOrganization);
            ExecutePendingTask();
        }
    }

    /**
     * Ignored while an earlier save is still running, by the same started-or-finished guard used
     * for the load.
     */
    private void settingReader(ArrayList<OACase_MM_FileCirculation_Reader> lsAddReader, ArrayList<OACase_MM_FileCirculation_Reader> lsRemoveReader) {
        if (taskSettingReader == null || taskSettingReader.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskSettingReader = new TaskSettingReader(lsAddReader, lsRemoveReader);
            this.AddTask(taskSettingReader);
            ExecutePendingTask();
        }
    }

    private class TaskGetUserInOrganization extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return new EduUserInOrganizationBLL().GetUserInOrganizationAllListWhere();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            ArrayList<EduUserInOrganizationVirtual> list = (ArrayList<EduUserInOrganizationVirtual>) result;

            if (list != null) {
                if (list.size() > 0) {//一级列（部门）
                    // The set compares records only by organization ID, so it keeps the first
                    // record seen for each organization and orders them by ascending ID. It is
                    // used only to get the distinct organizations. Example: (u1, org 5), (u2, org
                    // 3), (u3, org 5) gives org 3 then org 5.
                    Set<EduUserInOrganizationVirtual> set = new TreeSet<>(new Comparator<EduUserInOrganizationVirtual>() {
                        @Override
                        public int compare(EduUserInOrganizationVirtual t1, EduUserInOrganizationVirtual t2) {
                            return t1.getOrganizationID().compareTo(t2.getOrganizationID());
                        }
                    });

                    set.addAll(list);

                    ArrayList<EduUserInOrganizationVirtual> distinctList = new ArrayList<>(set);

                    ArrayList<Organization> lsOrganization = new ArrayList<>();


                    for (EduUserInOrganizationVirtual VV : distinctList) {
                        Organization organization = new Organization();
                        organization.setOrganizationID(VV.getOrganizationID());
                        organization.setOrganizationFullName(VV.getOrganizationFullName());
                        organization.setItemType(0);

                        // Each organization scans the whole list and collects its users in list
                        // order, creating the sub-item list on the first match and reusing it
                        // after that; in the example, org 5 gets u1 and u3.
                        for (EduUserInOrganizationVirtual bV : list) {
                            if (bV.getOrganizationID().equals(VV.getOrganizationID())) {
                                ArrayList<EduUserInOrganizationVirtual> subList;
                                if (organization.getSubItems() != null && organization.getSubItems().size() > 0) {
                                    subList = (ArrayList<EduUserInOrganizationVirtual>) organization.getSubItems();
                                } else {
                                    subList = new ArrayList<>();
                                }

                                bV.setItemType(1);
                                // A user is pre-checked when any existing reader has the same
                                // reader ID; nothing here clears a flag.
                                if (mlsReader != null && mlsReader.size() > 0) {
                                    for (OACase_MM_FileCirculation_ReaderVirtual V : mlsReader) {
                                        if (V.getReader().equals(bV.getUserID())) {
                                            bV.setChecked(true);
                                        }
                                    }
                                }

                                subList.add(bV);
                                organization.setSubItems(subList);
                            }
                        }

                        lsOrganization.add(organization);
                    }

                    // All organizations are expanded at first, so every user is visible.
                    mAdapter.addData(lsOrganization);
                    mAdapter.expandAll();
                } else {
                    // An empty result shows the empty view, while a null result (below) shows the
                    // error view.
                    mAdapter.setEmptyView(mEmptyView);
                }
            } else {
                mAdapter.setEmptyView(mErrorView);
            }


        }
    }

    private class TaskSettingReader extends CustomAsyncTask {
        ArrayList<OACase_MM_FileCirculation_Reader> lsAddEntity;
        ArrayList<OACase_MM_FileCirculation_Reader> lsRemoveEntity;
        /**
         * Field initializers run during construction, so this captures the checked list built by
         * the confirm press that created this task, even if a later press replaces
         * mlsIsCheckedReader.
         */
        ArrayList<OACase_MM_FileCirculation_ReaderVirtual> lsCheckedEntity = mlsIsCheckedReader;

        TaskSettingReader(ArrayList<OACase_MM_FileCirculation_Reader> lsAddEntity, ArrayList<OACase_MM_FileCirculation_Reader> lsRemoveEntity) {
            this.lsAddEntity = lsAddEntity;
            this.lsRemoveEntity = lsRemoveEntity;
        }

        @Override
        protected Object doInBackground(Object[] params) {

            OACase_MM_FileCirculation_ReaderBLL readerBLL = new OACase_MM_FileCirculation_ReaderBLL();

            Boolean blAdd = true;
            Boolean blRemove = true;

            // Each list is sent only when it is non-empty, and a skipped step counts as success;
            // additions are always sent before removals, and removals are still sent if the
            // additions fail.
            if (lsAddEntity != null && lsAddEntity.size() > 0) {
                blAdd = readerBLL.SettingOACase_MM_FileCirculation_Reader(lsAddEntity);
            }

            if (lsRemoveEntity != null && lsRemoveEntity.size() > 0) {
                blRemove = readerBLL.RemoveOACase_MM_FileCirculation_Reader(lsRemoveEntity);
            }

            // A null answer from either call counts as failure; example: no changes skips both
            // calls and returns true.
            blAdd = blAdd != null ? blAdd : false;
            blRemove = blRemove != null ? blRemove : false;

            return (blAdd && blRemove);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            Boolean b = (Boolean) result;
            if (b != null && b) {
                Toast.makeText(UserInOrganizationActivity.this, "设置传阅人员成功", Toast.LENGTH_SHORT).show();

                // Only a success where both steps succeed updates the baseline; after a failure
                // mlsReader is unchanged, so the next confirm compares against the readers from
                // before the failed save.
                mlsReader = lsCheckedEntity;
            } else {
                Toast.makeText(UserInOrganizationActivity.this, "设置传阅人员失败,请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
