/*
 * Shows the readers a file circulation case was sent to, as an expandable list of organizations
 * with their users nested beneath. onCreate reads the case ID, the edit flag and the reader list
 * from the intent extras, then initView sets up the toolbar, the button and the adapter.
 * getSelectedUser turns the flat reader list into organization headers with user rows under them.
 * When editing is allowed, the button opens EditMMFileCirculationReadersActivity with the current
 * readers. onActivityResult takes the returned list, rebuilds the display and hands the same list
 * back to this screen's caller under "lsReader".
 */
package fenlatro.oep.module.oa.oaCase.oaCaseMM.mmFileCirculation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.oep.R;
import fenlatro.oep.adapter.UserInOrganizationAdapter;
import fenlatro.oep.entity.EduUserInOrganizationVirtual;
import fenlatro.oep.entity.ExpParent.Organization;
import fenlatro.oep.entity.OACase_MM_FileCirculation_ReaderVirtual;
import fenlatro.oep.module.base.BaseActivity;

/**
 * Description:MM工作流之查看传阅人员列表
 */
public class MMFileCirculationReadersActivity extends BaseActivity {

    private static final String TAG = "MMFileCirculationReadersActivity";
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tvCommit)
    private TextView tvCommit;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;

    private UserInOrganizationAdapter mAdapter;
    private Context mContext;
    /**
     * Flat list of readers, each carrying its organization ID and name. It starts empty so the
     * null checks and loops below also work when no "Readers" extra was passed.
     */
    private ArrayList<OACase_MM_FileCirculation_ReaderVirtual> mlsReader = new ArrayList<>();
    private int mOACaseID;
    /**
     * Stays false unless the caller passes CanEdit, so by default the list is read-only and the
     * button is hidden.
     */
    private boolean mCanEdit = false;       //是否可编辑传阅人员列表
    private View mEmptyView;
    private View mErrorView;


    /**
     * Must match the case checked in onActivityResult, or results from the edit screen are
     * ignored.
     */
    private final int REQUEST_CODE_ADD_READER_FROM_ORGANIZATION = 103;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_mm_file_circulation_reader);
        x.view().inject(this);
        mContext = this;
        // The RecyclerView's parent is passed only so the inflated view gets proper layout params;
        // attachToRoot is false because the adapter shows the view itself.
        mEmptyView = getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent(), false);
        mErrorView = getLayoutInflater().inflate(R.layout.error_view, (ViewGroup) mRecyclerView.getParent(), false);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mOACaseID = bundle.getInt("OACaseID");
            mCanEdit = bundle.getBoolean("CanEdit", false);
            if (bundle.getSerializable("Readers") != null) {
                // Replaces the default empty list only when the extra is present, so mlsReader is
                // not set to null here.
                mlsReader = (ArrayList<OACase_MM_FileCirculation_ReaderVirtual>) bundle.getSerializable("Readers");
            }
        }
        initView();

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 修改编辑列表按钮内容,根据今传阅人员列表数量决定编辑按钮内容
     */

    private void upEditReaderUIContent() {

        // The button reads "编辑" (edit) when readers exist and "添加" (add) when the list is empty;
        // it is called again after each result so the label follows the new count.
        if (mlsReader != null && mlsReader.size() != 0) {
            tvCommit.setText("编辑");
        } else {
            tvCommit.setText("添加");
        }


    }

    private void initView() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(null);
        tv_title.setText("已选传阅人员");
        if (mCanEdit) {
            tvCommit.setVisibility(View.VISIBLE);
            tvCommit.setOnClickListener(v -> {
                Intent intent = new Intent(mContext,EditMMFileCirculationReadersActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("OACaseID",mOACaseID);
                bundle.putBoolean("CanEdit",mCanEdit);
                // The current readers are passed along so the edit screen starts from the present
                // selection.
                bundle.putSerializable("Readers",mlsReader);
                intent.putExtras(bundle);
                startActivityForResult(intent,REQUEST_CODE_ADD_READER_FROM_ORGANIZATION);
            });
            upEditReaderUIContent();
        } else {
            tvCommit.setVisibility(View.GONE);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);//linearLayout是layoutManager
        mAdapter = new UserInOrganizationAdapter(null, false);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The cast expects an Integer tag on the clicked view. Tag 0 is handled as an
            // organization header and 1 as a user row, matching the item types set in
            // getSelectedUser.
            int type = (int) view.getTag();
            switch (type) {
                case 0:
                    Organization mainLevel = (Organization) adapter.getData().get(position);
                    // Headers without users are neither expanded nor collapsed.
                    if (null != mainLevel.getSubItems() && mainLevel.getSubItems().size() > 0) {
                        if (mainLevel.isExpanded()) {
                            adapter.collapse(position);
                        } else {
                            adapter.expand(position);
                        }
                    }
                    break;

                case 1:
                    EduUserInOrganizationVirtual subLevel = (EduUserInOrganizationVirtual) adapter.getData().get(position);
                    if (subLevel.isChecked()) {
                        subLevel.setChecked(false);
                    } else {
                        subLevel.setChecked(true);
                    }
                    // The whole list is refreshed so the checkbox redraws with the toggled state.
                    adapter.notifyDataSetChanged();
                    break;
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.cb_check:
                    EduUserInOrganizationVirtual subLevel = (EduUserInOrganizationVirtual) adapter.getData().get(position);
                    if (subLevel.isChecked()) {
                        subLevel.setChecked(false);
                    } else {
                        subLevel.setChecked(true);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        });
        if (mlsReader != null && mlsReader.size() > 0) {
            ArrayList<Organization> mlsUsers = getSelectedUser();
            // Clearing the data first and then adding it replaces any earlier rows instead of
            // appending to them. expandAll then shows every user under their header.
            mAdapter.setNewData(null);
            mAdapter.addData(mlsUsers);
            mAdapter.expandAll();
        } else {
            mAdapter.setEmptyView(mEmptyView);
        }
    }


    /**
     * 返回列表
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_CODE_ADD_READER_FROM_ORGANIZATION:
                // A cancelled edit or a result without "lsReader" leaves the list, the button and
                // this screen's result unchanged.
                if (resultCode == Activity.RESULT_OK && data != null && data.getSerializableExtra("lsReader") != null) {
                    Serializable serializable = data.getSerializableExtra("lsReader");
                    if (serializable instanceof ArrayList) {
                        mlsReader = (ArrayList<OACase_MM_FileCirculation_ReaderVirtual>) serializable;
                    } else {
                        // A payload that is not an ArrayList is treated as "no readers": the
                        // current list is emptied, so the empty view is shown.
                        mlsReader.clear();
                    }
                    if (mlsReader != null && mlsReader.size() > 0) {
                        ArrayList<Organization> mlsUsers = getSelectedUser();
                        mAdapter.setNewData(null);
                        mAdapter.addData(mlsUsers);
                        mAdapter.expandAll();
                    } else {
                        mAdapter.setNewData(null);

                        mAdapter.setEmptyView(mEmptyView);
                    }
                    //修改按钮内容
                    upEditReaderUIContent();
                    //储存数据回到主页面


                    Intent intent = new Intent();
                    // The result is set on each accepted edit, so the caller gets the latest list
                    // whenever this screen closes.
                    intent.putExtra("lsReader", mlsReader);
                    setResult(Activity.RESULT_OK, intent);
                }
                break;
            default:
                break;

        }
    }


    /**
     * 获取用户数据渲染列表
     *
     * @return 返回列表
     */


    private ArrayList<Organization> getSelectedUser() {
        // Two passes build the tree. The first makes one header per distinct organization ID, kept
        // in the order each ID first appears. The second attaches every reader to the header with
        // the matching ID. For readers A(org 5), B(org 7) and C(org 5), the headers are [5, 7];
        // header 5 gets A then C, and header 7 gets B.
        ArrayList<Organization> lsOrg = new ArrayList<>();
        // Used only to detect IDs that were already seen. contains compares with equals, so IDs
        // with equal values are merged.
        ArrayList<Object> lsOrgIDs = new ArrayList<>();
        Organization organization;
        for (OACase_MM_FileCirculation_ReaderVirtual reader : mlsReader
        ) {
            if (!lsOrgIDs.contains(reader.getOrganizationID())) {
                organization = new Organization();
                organization.setOrganizationID(reader.getOrganizationID());
                organization.setOrganizationFullName(reader.getOrganizationFullName());
                organization.setItemType(0);
                lsOrg.add(organization);
                lsOrgIDs.add(reader.getOrganizationID());
            }
        }
        if (lsOrg.size() > 0) {
            //已有部门添加二级标题用户
            for (Organization og : lsOrg
            ) {
                for (OACase_MM_FileCirculation_ReaderVirtual reader : mlsReader
                ) {
                    if (reader.getOrganizationID().equals(og.getOrganizationID())) {
                        ArrayList<EduUserInOrganizationVirtual> listChild;
                        // Reuses the header's existing child list so later readers are appended
                        // rather than replacing the earlier ones.
                        if (og.getSubItems() != null) {
                            listChild = (ArrayList) og.getSubItems();
                        } else {
                            listChild = new ArrayList<>();
                        }
                        EduUserInOrganizationVirtual euov = new EduUserInOrganizationVirtual();
                        euov.setUserName(reader.getReaderName());
                        euov.setUserID(reader.getReader());
                        euov.setReadTime(reader.getReadTime());
                        euov.setItemType(1);
                        listChild.add(euov);
                        og.setSubItems(listChild);
                    }
                }
            }
        }
        return lsOrg;
    }

}
