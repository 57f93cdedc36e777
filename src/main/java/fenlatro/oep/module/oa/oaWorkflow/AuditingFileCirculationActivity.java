/*
 * Shows one file-circulation case and lets the signed-in user act on it at its current workflow
 * node. onCreate reads the case and workflow IDs, then a chain of background tasks runs in order:
 * case details first, then workflow details, which need the loaded case, then the reader list. The
 * workflow result decides which approval, add-reader and batch-issue buttons appear, and it builds
 * the list of remaining steps and history. Approval buttons look up follow-up candidates, show a
 * choice dialog and submit the decision, and a successful submit reloads the whole chain.
 * Attachments can be opened, downloaded after a storage permission grant, or deleted, and download
 * callbacks update the tapped row.
 */
package fenlatro.oep.module.oa.oaWorkflow;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.apache.commons.lang3.StringUtils;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.FileCirculationAttachmentsAdapter;
import fenlatro.oep.adapter.FileCirculationHisAdapter;
import fenlatro.oep.adapter.FileCirculationReaderAdapter;
import fenlatro.oep.bll.OACase_MM_FileCirculationBLL;
import fenlatro.oep.bll.OACase_MM_FileCirculation_ReaderBLL;
import fenlatro.oep.bll.OAWorkflowBLL;
import fenlatro.oep.bll.StdUserBLL;
import fenlatro.oep.entity.OACase_MM_FileCirculation;
import fenlatro.oep.entity.OACase_MM_FileCirculationDetailsVirtual;
import fenlatro.oep.entity.OACase_MM_FileCirculationVirtual;
import fenlatro.oep.entity.OACase_MM_FileCirculation_AttachmentsVirtual;
import fenlatro.oep.entity.OACase_MM_FileCirculation_HisVirtual;
import fenlatro.oep.entity.OACase_MM_FileCirculation_Reader;
import fenlatro.oep.entity.OACase_MM_FileCirculation_ReaderVirtual;
import fenlatro.oep.entity.OAWorkflowDetailsVirtual;
import fenlatro.oep.entity.OAWorkflowNodesVirtual;
import fenlatro.oep.entity.OAWorkflowRouterVirtual;
import fenlatro.oep.entity.StdUsersVirtual;
import fenlatro.oep.manager.DownloadTasksManager;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.FileUtils;
import fenlatro.oep.utils.OpenFileUtils;
import fenlatro.oep.utils.PreferencesUtils;

public class AuditingFileCirculationActivity extends BaseActivity {
    private static final String TAG = "AuditingFileCirculation";
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.attachments)
    private TextView tvAttachments;
    @ViewInject(R.id.file_number)
    private TextView tvFileNumber;
    @ViewInject(R.id.fileSource)
    private TextView mTvFileSource;
    @ViewInject(R.id.urgency)
    private TextView mTvUrgency;
    @ViewInject(R.id.security)
    private TextView tvSecurity;
    @ViewInject(R.id.recyclerView_file)
    private RecyclerView mFileRecyclerView;
    @ViewInject(R.id.recyclerView_reader)
    private RecyclerView mReaderRecyclerView;
    @ViewInject(R.id.add_reader)
    private TextView mTvAddReader;
    @ViewInject(R.id.ll_add)
    private LinearLayout mLlAdd;
    @ViewInject(R.id.auditing)
    private LinearLayout mLlAuditing;

    @ViewInject(R.id.positive)
    private Button mBtPositive;
    @ViewInject(R.id.negative)
    private Button mBtNegative;
    @ViewInject(R.id.approval)
    private Button mBtApproval;
    @ViewInject(R.id.add)
    private Button mBtAdd;
    @ViewInject(R.id.autograph)
    private Button mBtAutograph;
    @ViewInject(R.id.positive_end)
    private Button mBtPositiveEnd;
    @ViewInject(R.id.rl_attachments)
    private RelativeLayout rlAttachments;
    @ViewInject(R.id.iv_attachments)
    private ImageView ivAttachments;
    private FileCirculationAttachmentsAdapter mAttachmentsAdapter;
    private FileCirculationReaderAdapter mReaderAdapter;
    private FileCirculationHisAdapter mHisAdapter;
    /**
     * Each task field keeps the last task started of its kind, and the matching starter method
     * checks it so that no second task of that kind starts while one is still unfinished.
     */
    private TaskGetOACase_MM_FileCirculationDetails taskGetOACase_MM_FileCirculationDetails;
    /**
     * Set by the case-details task. The workflow-details task later reads the history records from
     * it, so the workflow must load after the case details.
     */
    private OACase_MM_FileCirculationDetailsVirtual mFileCirculationDetails;
    private TaskGetOAWorkflowDetails taskGetOAWorkflowDetails;
    private OAWorkflowDetailsVirtual mWorkflowDetails;
    /**
     * The case being shown. It is null until the details load, and nearly every handler reads it,
     * so the workflow task and the reader task are only reached once it has been set.
     */
    private OACase_MM_FileCirculationVirtual mOACase;
    /**
     * Both IDs come from the launch bundle and stay 0 when the key is missing. They are sent to
     * the data layer as strings.
     */
    private int OACaseID = 0;
    private int WorkflowID = 0;
    private Context mContext;
    /**
     * Both flags are recomputed from the current node's action string when the workflow loads.
     * mCanAdd is passed to the reader adapter, and mCanApproval makes a successful submit also
     * issue reader approval.
     */
    private Boolean mCanAdd = false;
    private Boolean mCanApproval = false;
    /**
     * The route and follow-up user chosen in the auditing dialog. They are set either directly,
     * when only one candidate exists, or by the spinner callbacks, and the dialog's confirm button
     * reads them.
     */
    private OAWorkflowRouterVirtual choiceRouter;
    private StdUsersVirtual choiceUser;
    private TaskGetRouterFollowupUser taskGetRouterFollowupUser;
    private TaskAuditingOACase taskAuditingOACase;
    private TaskGetOACaseReader taskGetOACaseReader;
    private TaskRemoveOACaseReader taskRemoveOACaseReader;
    private TaskSettingReader taskSettingReader;
    /**
     * The download sheet, the status TextView of the tapped attachment row and that attachment.
     * All three are replaced on each row tap, so the sheet, the permission callback and
     * downloadFile always act on the last tapped row.
     */
    private Dialog mDialog;
    private TextView mTvDownload;
    private OACase_MM_FileCirculation_AttachmentsVirtual mDownloadAttach;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workflow_detail);
        x.view().inject(this);
        mContext = this;
        Intent intent = getIntent();
        Bundle launchBundle;
        // The caller may nest the parameters in a "launchBundle" extra or put them directly into
        // the intent extras. Both forms carry the same int keys.
        if (intent.getBundleExtra("launchBundle") != null) {
            launchBundle = intent.getBundleExtra("launchBundle");
        } else {
            launchBundle = intent.getExtras();
        }
        OACaseID = launchBundle.getInt("OACaseID", 0);
        WorkflowID = launchBundle.getInt("OAWorkflowID", 0);
        // initView must run first, because the loaded data is written into adapters that initView
        // creates.
        initView();
        getFileCirculation();
    }

    /**
     * Sets up the toolbar and the three lists. Each list starts with no data and is filled later
     * by the background tasks.
     */
    private void initView() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);//设置返回键可用
        actionBar.setTitle(null);
        tv_title.setText("事务详情");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mFileRecyclerView.setLayoutManager(layoutManager);
        // taskDownloadListener is a field initializer, so it is already set when onCreate calls
        // this method. The same listener is attached to new downloads in downloadFile.
        mAttachmentsAdapter = new FileCirculationAttachmentsAdapter(this, null, taskDownloadListener);
        mFileRecyclerView.setAdapter(mAttachmentsAdapter);
        mAttachmentsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps the tapped attachment and its status TextView. showDownloadDialog decides
                // which options to offer from that TextView's current text.
                mDownloadAttach = (OACase_MM_FileCirculation_AttachmentsVirtual) adapter.getData().get(position);
                mTvDownload = (TextView) view.findViewById(R.id.download);
                showDownloadDialog();
            }
        });
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager2);
        mHisAdapter = new FileCirculationHisAdapter(this, null);
        mRecyclerView.setAdapter(mHisAdapter);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        mReaderRecyclerView.setLayoutManager(layoutManager3);
        // The reader list starts without data. Its add flag is set again with setAdd once the
        // workflow permissions are known.
        mReaderAdapter = new FileCirculationReaderAdapter(this, null,false);
        mReaderRecyclerView.setAdapter(mReaderAdapter);
        mReaderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                switch (id) {
                    // Deleting a reader sends a minimal entity with only the reader's SysID and
                    // UpdatedBy set to the current user, wrapped in a one-element list. The list
                    // reloads only if the removal succeeds.
                    case R.id.delete:
                        OACase_MM_FileCirculation_Reader reader = (OACase_MM_FileCirculation_Reader) adapter.getData().get(position);
                        ArrayList<OACase_MM_FileCirculation_Reader> lsReader = new ArrayList<OACase_MM_FileCirculation_Reader>();
                        OACase_MM_FileCirculation_Reader virtual = new OACase_MM_FileCirculation_Reader();
                        virtual.setSysID(reader.getSysID());
                        virtual.setUpdatedBy(PreferencesUtils.getUserID());
                        lsReader.add(virtual);
                        removeOACaseReader(lsReader);
                        break;
                }
            }
        });
    }

    /**
     * Needs mOACase and mWorkflowDetails to be loaded, and is called from the workflow task. The
     * auditing bar appears only when the case's follow-up user is the current user and at least
     * one route leaves the current node.
     */
    private void setAuditingButton() {
        if (mOACase.getFollowupUser() == PreferencesUtils.getUserID()) {
            mLlAuditing.setVisibility(View.VISIBLE);
            // Buttons of the node before a reload are hidden; the routes below show their own.
            mBtPositive.setVisibility(View.GONE);
            mBtNegative.setVisibility(View.GONE);
            mBtPositiveEnd.setVisibility(View.GONE);

            // 按路由类型分组从当前节点出发的所有路由
            ArrayList<OAWorkflowRouterVirtual> oaWorkflowRouters = mWorkflowDetails.getOAWorkflowRouters();
            // Groups the outgoing routes by router type. For example, routes from node 4 of types
            // 1→5, 1→6 and 2→3 give {1: [→5, →6], 2: [→3]}. The put also runs for an existing key,
            // where it stores the same list again.
            HashMap<Integer, ArrayList<OAWorkflowRouterVirtual>> routers = new HashMap<Integer, ArrayList<OAWorkflowRouterVirtual>>();
            for (OAWorkflowRouterVirtual workflowRouter : oaWorkflowRouters) {
                if (workflowRouter.getPreNodeID().equals(mOACase.getNodeID())) {
                    ArrayList<OAWorkflowRouterVirtual> lsRouter;
                    if (routers.containsKey(workflowRouter.getRouter())) {
                        lsRouter = routers.get(workflowRouter.getRouter());
                        lsRouter.add(workflowRouter);
                    } else {
                        lsRouter = new ArrayList<OAWorkflowRouterVirtual>();
                        lsRouter.add(workflowRouter);
                    }
                    routers.put(workflowRouter.getRouter(), lsRouter);
                }
            }

            // With no route leaving the current node there is nothing to decide, so the bar is
            // hidden.
            if (routers.size() > 0)
                for (Map.Entry<Integer, ArrayList<OAWorkflowRouterVirtual>> entry : routers.entrySet()) {
                    int router = entry.getKey();
                    ArrayList<OAWorkflowRouterVirtual> lsRouter = entry.getValue();
                    // Type 1 shows the pass button or the approval-end button, type 2 the reject
                    // button, and type 3 the handle button or the handling-complete button. Any
                    // other type adds no button.
                    switch (router) {
                        case 1:
                            for (OAWorkflowRouterVirtual workflowRouter : lsRouter) {
                                // A NextNodeID of 0 marks a route that ends the workflow. Such a
                                // route submits directly after a confirmation and needs no
                                // candidate lookup. A group holding both ending and continuing
                                // routes shows both buttons.
                                if (workflowRouter.getNextNodeID() == 0) {
                                    // 审批流程结束，则是通过操作
                                    mBtPositiveEnd.setVisibility(View.VISIBLE);
                                    mBtPositiveEnd.setText("审批结束");
                                    mBtPositiveEnd.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new AlertDialog.Builder(mContext)
                                                    .setTitle("")
                                                    .setMessage("是否完结该事务")
                                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            // The ending submit sets FollowupUser to 0 so that
                                                            // no one follows up, keeps the current NodeID, sets
                                                            // router type 1 and records the current user as
                                                            // handler.
                                                            ArrayList<OACase_MM_FileCirculation> lsEntity = new ArrayList<OACase_MM_FileCirculation>();
                                                            OACase_MM_FileCirculation entity = new OACase_MM_FileCirculation();
                                                            entity.setSysID(mOACase.getSysID());
                                                            entity.setFollowupUser(0);
                                                            entity.setRouter(1);
                                                            entity.setWorkflowID(mOACase.getWorkflowID());
                                                            entity.setNodeID(mOACase.getNodeID());
                                                            entity.setHandler(PreferencesUtils.getUserID());
                                                            lsEntity.add(entity);
                                                            auditingOACase(lsEntity);
                                                        }
                                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                        }
                                    });
                                } else {
                                    mBtPositive.setVisibility(View.VISIBLE);
                                    mBtPositive.setText("通过");
                                    // Each continuing route in the group sets the same listener
                                    // with the whole group. The candidate lookup then skips the
                                    // ending routes and offers only the continuing ones.
                                    mBtPositive.setOnClickListener(AuditingListener(lsRouter));
                                }
                            }
                            break;
                        case 2:
                            // Reject routes are not checked for an end node. The whole group goes
                            // to the candidate lookup, which drops routes whose NextNodeID is 0.
                            mBtNegative.setVisibility(View.VISIBLE);
                            mBtNegative.setOnClickListener(AuditingListener(lsRouter));
                            break;
                        case 3:
                            for (OAWorkflowRouterVirtual workflowRouter : lsRouter) {
                                // Same split as type 1, but the ending route submits router type 3
                                // at once, without a confirmation dialog.
                                if (workflowRouter.getNextNodeID() == 0) {
                                    // 当前节点为最后一个节点，则为处理完成操作
                                    mBtPositiveEnd.setVisibility(View.VISIBLE);
                                    mBtPositiveEnd.setText("处理完成");
                                    mBtPositiveEnd.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ArrayList<OACase_MM_FileCirculation> lsEntity = new ArrayList<OACase_MM_FileCirculation>();
                                            OACase_MM_FileCirculation entity = new OACase_MM_FileCirculation();
                                            entity.setSysID(mOACase.getSysID());
                                            entity.setFollowupUser(0);
                                            entity.setRouter(3);
                                            entity.setWorkflowID(mOACase.getWorkflowID());
                                            entity.setNodeID(mOACase.getNodeID());
                                            entity.setHandler(PreferencesUtils.getUserID());
                                            lsEntity.add(entity);
                                            auditingOACase(lsEntity);
                                        }
                                    });
                                } else {
                                    mBtPositive.setVisibility(View.VISIBLE);
                                    mBtPositive.setOnClickListener(AuditingListener(lsRouter));
                                    mBtPositive.setText("处理");
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            else {
                mLlAuditing.setVisibility(View.GONE);
            }
        } else {
            mLlAuditing.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a click listener bound to one route group. A tap while an earlier candidate lookup is
     * still running is ignored by getRouterFollowupUser.
     */
    private View.OnClickListener AuditingListener(final ArrayList<OAWorkflowRouterVirtual> lsRouter) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //审批
                getRouterFollowupUser(lsRouter);
            }
        };
    }

    /**
     * Expects a non-empty map. The caller only passes one that has entries, and every list in it
     * is non-empty. The entries are flattened into two parallel lists, so spinner position i
     * refers to route i and its candidates, in the map's iteration order.
     */
    private void showAuditingDialog(HashMap<OAWorkflowRouterVirtual, ArrayList<StdUsersVirtual>> routerUsers) {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_workflow_approval, null);
        //设置对话框布局
        dialog.setContentView(inflate);
        //获取对话框所在的窗体，宽度铺满屏幕
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // The dialog window is widened to the full display width.
        params.width = getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setAttributes(params);
        Button positive = (Button) inflate.findViewById(R.id.positive);
        Button negative = (Button) inflate.findViewById(R.id.negative);
        LinearLayout llChoice = (LinearLayout) inflate.findViewById(R.id.ll_auditing_choice);
        TextView tvDes = (TextView) inflate.findViewById(R.id.tv_auditing_des);
        EditText etRemark = (EditText) inflate.findViewById(R.id.remark);
        // Becomes true as soon as any route has two or more candidates, which forces the spinner
        // layout even when only one route exists.
        Boolean isMultiple = false;
        ArrayList<OAWorkflowRouterVirtual> lsSpRouter = new ArrayList<OAWorkflowRouterVirtual>();
        ArrayList<ArrayList<StdUsersVirtual>> lsSpUser = new ArrayList<ArrayList<StdUsersVirtual>>();
        for (Map.Entry<OAWorkflowRouterVirtual, ArrayList<StdUsersVirtual>> entry : routerUsers.entrySet()) {
            OAWorkflowRouterVirtual workflowRouter = entry.getKey();
            ArrayList<StdUsersVirtual> lsUser = entry.getValue();
            lsSpRouter.add(workflowRouter);
            lsSpUser.add(lsUser);
            if (lsUser.size() > 1) {
                isMultiple = true;
            }
        }
        // With one route and no more than one candidate, the spinners are hidden and the first
        // candidate is chosen directly. Every route here has at least one candidate.
        if (routerUsers.size() <= 1 && !isMultiple) {
            choiceUser = lsSpUser.get(0).get(0);
            choiceRouter = lsSpRouter.get(0);
            // The prompt says "reject" and "return to" for type 2, and "submit" and "transfer to"
            // for any other type, followed by the chosen user's real name.
            int type = choiceRouter.getRouter();
            llChoice.setVisibility(View.GONE);
            tvDes.setVisibility(View.VISIBLE);
            StringBuffer des = new StringBuffer();
            des.append("是否");
            if (type == 2) {
                des.append("拒绝");
            } else {
                des.append("提交");
            }
            des.append("审批通过该事务,");
            if (type == 2) {
                des.append("并退回给");
            } else {
                des.append("并转给");
            }
            des.append(choiceUser.getRealName()).append("跟进");
            tvDes.setText(des.toString());
        } else {
            llChoice.setVisibility(View.VISIBLE);
            tvDes.setVisibility(View.GONE);
            // Shows a route spinner labelled with next-node names. Choosing a route sets
            // choiceRouter and rebuilds the user spinner from that route's candidates, and
            // choosing a user sets choiceUser. A Spinner reports its initial item after layout, so
            // both choices start at position 0.
            Spinner nextNodeNam = (Spinner) inflate.findViewById(R.id.next_node_name);
            final Spinner followUpUser = (Spinner) inflate.findViewById(R.id.follow_up_user);
            final List<String> list = new ArrayList<String>();
            for (OAWorkflowRouterVirtual workflowRouter : lsSpRouter) {
                list.add(workflowRouter.getNextNodeName());
                Log.i(TAG, "workflowRouter.getNextNodeName():" + workflowRouter.getNextNodeName() + "----" + workflowRouter.getSysID());
            }
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, list);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            nextNodeNam.setAdapter(adapter);
            //下一步节点选择
            nextNodeNam.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                    choiceRouter = lsSpRouter.get(position);
                    // Captured for the inner listener, so a user position is always looked up in
                    // the candidate list of the route that was selected when the user spinner was
                    // rebuilt.
                    final ArrayList<StdUsersVirtual> lsRouterFollowupUser = lsSpUser.get(position);
                    List<String> userList = new ArrayList<String>();
                    for (StdUsersVirtual std : lsRouterFollowupUser) {
                        userList.add(std.getRealName());
                    }
                    //跟进人选择
                    ArrayAdapter userAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, userList);
                    userAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    followUpUser.setAdapter(userAdapter);
                    followUpUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            choiceUser = lsRouterFollowupUser.get(position);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        // Submits the chosen user and route. Unlike the ending submits, NodeID here is the route's
        // NextNodeID, so the case moves to the next node. The remark text is trimmed before it is
        // sent.
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ArrayList<OACase_MM_FileCirculation> lsEntity = new ArrayList<OACase_MM_FileCirculation>();
                OACase_MM_FileCirculation entity = new OACase_MM_FileCirculation();
                entity.setSysID(mOACase.getSysID());
                entity.setFollowupUser(choiceUser.getSysID());
                entity.setRouter(choiceRouter.getRouter());
                entity.setWorkflowID(mOACase.getWorkflowID());
                entity.setNodeID(choiceRouter.getNextNodeID());
                entity.setHandler(PreferencesUtils.getUserID());
                entity.setRemark(etRemark.getText().toString().trim());
                lsEntity.add(entity);
                auditingOACase(lsEntity);
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used when opening the user picker from the add button. The
        // readers reload for any result code, including a cancelled pick.
        if (requestCode == 101) {
            // 获取阅读对象列表
            getOACaseReader();
        }
    }

    // 底部菜单Dialog
    private void showDownloadDialog() {
        // Opens a bottom sheet whose options depend on the row's status text, compared with the
        // adapter's status string resources. The row's BaseViewHolder is read from the status
        // view's tag for later use by delete.
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_discuss, null);
        //设置对话框布局
        mDialog.setContentView(inflate);
        //获取对话框所在的窗体
        Window dialogWindow = mDialog.getWindow();
        if (dialogWindow != null) {
            //设置Dialog从窗体底部弹出
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.width = getWindowManager().getDefaultDisplay().getWidth();
            dialogWindow.setAttributes(params);
        }
        CharSequence status = mTvDownload.getText();
        final BaseViewHolder holder = (BaseViewHolder) mTvDownload.getTag();
        // A completed row opens the local copy. Any other status opens the attachment by its
        // remote path.
        final boolean isStatusCompleted = status.equals(getResources().getString(R.string.tasks_manager_demo_status_completed));
        TextView tvOperation1 = (TextView) inflate.findViewById(R.id.tvOperation1);
        tvOperation1.setText(isStatusCompleted ? "打开" : "在线打开");
        tvOperation1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extension is the text after the last dot, lowercased, so "report.PDF" gives
                // "pdf". A path without a dot gives an empty string.
                String ext = StringUtils.substringAfterLast(mDownloadAttach.getFilePath(), ".").toLowerCase();
                // The local path comes from FileUtils.createPath on the remote path. The same
                // derivation is used by downloadFile and by delete, so all three point to the same
                // file.
                String filePath = isStatusCompleted ? (new File(FileUtils.createPath(mDownloadAttach.getFilePath(), mContext))).getPath() : mDownloadAttach.getFilePath();
                OpenFileUtils.openAttachmentFile(isStatusCompleted, mContext, ext, filePath);
                mDialog.dismiss();
            }
        });
        String tvOperation2Text = "";
        TextView tvOperation2 = (TextView) inflate.findViewById(R.id.tvOperation2);
        // A "/" after the first character means the status shows a byte count such as "so
        // far/total", so the row counts as in progress, just like a pending row.
        int progress = status.toString().indexOf("/");
        if (progress > 0 || status.equals(getResources().getString(R.string.tasks_manager_demo_status_pending))) {
            tvOperation2Text = "暂停下载";
            tvOperation2.setVisibility(View.VISIBLE);
        } else if(status.equals(getResources().getString(R.string.tasks_manager_demo_status_not_downloaded))
                || status.equals(getResources().getString(R.string.tasks_manager_demo_status_paused))) {
            tvOperation2Text = "下载";
            tvOperation2.setVisibility(View.VISIBLE);
        } else if(status.equals(getResources().getString(R.string.tasks_manager_demo_status_error))) {
            tvOperation2Text = "重新下载";
            tvOperation2.setVisibility(View.VISIBLE);
        } else {
            tvOperation2.setVisibility(View.GONE);
        }

        tvOperation2.setText(tvOperation2Text);
        // Whatever its label, this option requests storage permission, and the grant callback
        // calls downloadFile.
        tvOperation2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPermissions();
                mDialog.dismiss();
            }
        });
        TextView tvOperation3 = (TextView) inflate.findViewById(R.id.tvOperation3);
        tvOperation3.setText("删除");
        // Delete is offered only for paused or completed rows, the states in which a local file or
        // a task record can exist without an active transfer.
        tvOperation3.setVisibility(status.equals(getResources().getString(R.string.tasks_manager_demo_status_paused)) || status.equals(getResources().getString(R.string.tasks_manager_demo_status_completed)) ? View.VISIBLE : View.GONE);
        tvOperation3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(holder, mDownloadAttach);
                mDialog.dismiss();
            }
        });
        TextView tvCancel = (TextView) inflate.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * After confirmation, deletes the local file and ignores the delete result. It then removes
     * the manager's record by attachment SysID and resets the row to not-downloaded with zero
     * progress.
     */
    private void showDeleteDialog(final BaseViewHolder holder, final OACase_MM_FileCirculation_AttachmentsVirtual item) {
        new AlertDialog.Builder(mContext)
                .setTitle("")
                .setMessage("是否删除选中的文件")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        File file = new File(FileUtils.createPath(item.getFilePath(), mContext));
                        file.delete();
                        DownloadTasksManager.getImpl(mContext).deleteByPlayBackResourceID(item.getSysID());
                        mAttachmentsAdapter.updateNotDownloaded(holder, 0, 0L, 0L);
                        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Creates a FileDownloader task from the remote path to the derived local path and starts it.
     * It records the task ID and local path on the attachment, then registers the task and the row
     * holder from the status view's tag with DownloadTasksManager.
     */
    private void downloadFile() {
        final BaseDownloadTask task = FileDownloader.getImpl().create(mDownloadAttach.getFilePath())
                .setPath(FileUtils.createPath(mDownloadAttach.getFilePath(), mContext))
                .setCallbackProgressTimes(100)
                .setListener(taskDownloadListener);
        task.start();
        mDownloadAttach.setDownloadTaskId(task.getId());
        mDownloadAttach.setLocalPath(FileUtils.createPath(mDownloadAttach.getFilePath(), mContext));
        DownloadTasksManager.getImpl(mContext).addTaskForViewHolder(task);
        BaseViewHolder taskViewHolder = (BaseViewHolder) mTvDownload.getTag();
        DownloadTasksManager.getImpl(mContext).updateViewHolder(task.getId(), taskViewHolder);
    }

    /**
     * Shared by the attachment adapter and by every task started here. Each callback gets the row
     * holder from the task's tag and returns without touching the UI when there is none.
     */
    public FileDownloadListener taskDownloadListener = new FileDownloadListener() {
        private BaseViewHolder checkCurrentHolder(final BaseDownloadTask task) {
            final BaseViewHolder tag = (BaseViewHolder) task.getTag();
            if (tag == null) {
                Log.i(TAG, "holder is null");
            }
            return tag;
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            BaseViewHolder taskViewHolder = checkCurrentHolder(task);
            if (taskViewHolder == null) return;
            mAttachmentsAdapter.updateDownloading(taskViewHolder, FileDownloadStatus.pending, soFarBytes, totalBytes);
            // The pending label is set after the adapter update so that it replaces whatever text
            // the update wrote.
            taskViewHolder.setText(R.id.download, R.string.tasks_manager_demo_status_pending);
        }

        @Override
        protected void started(BaseDownloadTask task) {
            super.started(task);
            Log.i(TAG, task.getId() +":started---");
            BaseViewHolder taskViewHolder = checkCurrentHolder(task);
            if (taskViewHolder == null) return;
            taskViewHolder.setText(R.id.download, R.string.tasks_manager_demo_status_started);
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            Log.i(TAG, task.getId() +":connected---");
            BaseViewHolder taskViewHolder = checkCurrentHolder(task);
            if (taskViewHolder == null) return;
            // Connecting reports byte counts, so the adapter is updated with them before the
            // connected label is shown.
            mAttachmentsAdapter.updateDownloading(taskViewHolder, FileDownloadStatus.connected, soFarBytes, totalBytes);
            taskViewHolder.setText(R.id.download, R.string.tasks_manager_demo_status_connected);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            Log.i(TAG, task.getId() +":progress---" + soFarBytes + "/" + totalBytes);
            BaseViewHolder taskViewHolder = checkCurrentHolder(task);
            if (taskViewHolder == null) return;
            // Only the adapter shows progress here. showDownloadDialog later reads the resulting
            // status text to tell that a transfer is running.
            mAttachmentsAdapter.updateDownloading(taskViewHolder, FileDownloadStatus.progress, soFarBytes, totalBytes);

        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            Log.i(TAG, task.getId() +":error---" + task.getErrorCause().getMessage());
            BaseViewHolder taskViewHolder = checkCurrentHolder(task);
            if (taskViewHolder == null) return;
            // Uses the long byte counts so that files past the int range still report their size.
            // The task is then dropped from the manager, because an error ends it.
            mAttachmentsAdapter.updateNotDownloaded(taskViewHolder, FileDownloadStatus.error, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
            DownloadTasksManager.getImpl(mContext).removeTaskForViewHolder(task.getId());
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            BaseViewHolder taskViewHolder = checkCurrentHolder(task);
            if (taskViewHolder == null) return;
            mAttachmentsAdapter.updateNotDownloaded(taskViewHolder, FileDownloadStatus.paused, soFarBytes, totalBytes);
            // A paused task is removed from the manager's active set, and the byte counts are kept
            // on the row so a restart can show them.
            DownloadTasksManager.getImpl(mContext).removeTaskForViewHolder(task.getId());
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            BaseViewHolder taskViewHolder = checkCurrentHolder(task);
            if (taskViewHolder == null) return;
            mAttachmentsAdapter.updateDownloaded(taskViewHolder);
            DownloadTasksManager.getImpl(mContext).removeTaskForViewHolder(task.getId());
            // After the row is marked downloaded, the finished size is saved against the task ID
            // using the int-sized byte count.
            DownloadTasksManager.getImpl(mContext).updatePlaybackFileSizeByTaskID(task.getId(), task.getSmallFileTotalBytes());
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            // Warn callbacks are only logged and leave the row as it is.
            Log.i(TAG, task.getId() +":warn---");
        }
    };

    /**
     * Called from onCreate and after each successful submit. Reloading the case details also
     * reloads the workflow and the readers, so the buttons follow the case's new node.
     */
    private void getFileCirculation() {
        if (taskGetOACase_MM_FileCirculationDetails == null ||
                taskGetOACase_MM_FileCirculationDetails.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetOACase_MM_FileCirculationDetails = new TaskGetOACase_MM_FileCirculationDetails();
            AddTask(taskGetOACase_MM_FileCirculationDetails);
            ExecutePendingTask();
        }
    }

    private class TaskGetOACase_MM_FileCirculationDetails extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            OACase_MM_FileCirculationBLL oaBLL = new OACase_MM_FileCirculationBLL();
            // The case ID is sent as a string, and stays "0" when the launch bundle had none.
            return oaBLL.GetOACase_MM_FileCirculationDetails(OACaseID + "");
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // A null result shows an error toast. If the details arrive without a case, the
            // attachments still show but the workflow and the readers are never loaded.
            mFileCirculationDetails = (OACase_MM_FileCirculationDetailsVirtual) result;
            if (null != mFileCirculationDetails) {
                mOACase = mFileCirculationDetails.getOACase();
                if (mOACase != null) {
                    tvFileNumber.setText("文件字号：" + mOACase.getFileNumber());
                    tvSecurity.setText("密级：" + mOACase.getSecurityName());
                    mTvFileSource.setText("文件来源：" + mOACase.getFileSourceName());
                    mTvUrgency.setText("紧急程度：" + mOACase.getUrgencyName());
                    getOAWorkflowDetails();
                }
                // 附件
                ArrayList<OACase_MM_FileCirculation_AttachmentsVirtual> lsAttachments = mFileCirculationDetails.getOACase_MM_FileCirculation_Attachments();
                if (null != lsAttachments && lsAttachments.size() > 0) {
                    tvAttachments.setText("传阅文件：");
                    // setNewData replaces the list. When there are no attachments, only the label
                    // changes to say there are none.
                    mAttachmentsAdapter.setNewData(lsAttachments);
                } else {
                    tvAttachments.setText("传阅文件：无");
                }
            } else {
                Toast.makeText(mContext, "很抱歉,数据出错", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reached only from the case-details task once mOACase is set, because the result handler
     * reads mOACase throughout.
     */
    private void getOAWorkflowDetails() {
        if (taskGetOAWorkflowDetails == null ||
                taskGetOAWorkflowDetails.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetOAWorkflowDetails = new TaskGetOAWorkflowDetails();
            AddTask(taskGetOAWorkflowDetails);
            ExecutePendingTask();
        }
    }

    private class TaskGetOAWorkflowDetails extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            OAWorkflowBLL oaWorkflowBLL = new OAWorkflowBLL();
            return oaWorkflowBLL.GetOAWorkflowDetails(WorkflowID + "");
        }

        @Override
        protected void onPostExecute(Object result) {
            mWorkflowDetails = (OAWorkflowDetailsVirtual) result;
            if (mWorkflowDetails != null) {
                // The add button, the batch button and mCanAdd are reset before recomputing, so a
                // reload after a node change does not keep permissions from the earlier node.
                mBtAdd.setVisibility(View.GONE);
                mBtApproval.setVisibility(View.GONE);
                mCanAdd = false;
                // 根据当前节点设置传阅权限
                ArrayList<OAWorkflowNodesVirtual> lsNodes = mWorkflowDetails.getOAWorkflowNodes();
                // Only the node matching the case's NodeID counts. It grants rights only when the
                // case has a non-zero follow-up user equal to the current user, and rights are
                // matched as substrings of the action string. An action of "add,approval", for
                // example, grants both.
                for (OAWorkflowNodesVirtual node : lsNodes) {
                    if (mOACase.getNodeID().equals(node.getSysID())) {
                        // 当前节点的跟进人是否为当前用户
                        if (mOACase.getFollowupUser() != 0 && mOACase.getFollowupUser() == PreferencesUtils.getUserID()) {
                            if (node.getAction().contains("add")) {
                                // 当前用户是否拥有添加传阅对象到权限
                                mCanAdd = true;
                                mLlAdd.setVisibility(View.VISIBLE);
                                mBtAdd.setVisibility(View.VISIBLE);
                                mBtAdd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 跳转到选择用户界面
                                        ArrayList<OACase_MM_FileCirculation_Reader> lsReader = (ArrayList<OACase_MM_FileCirculation_Reader>) mReaderAdapter.getData();
                                        Intent intent = new Intent(mContext, UserInOrganizationActivity.class);
                                        Bundle bundle_data = new Bundle();
                                        bundle_data.putInt("OACase", mOACase.getSysID());
                                        bundle_data.putSerializable("lsReader", lsReader);
                                        intent.putExtras(bundle_data);
                                        startActivityForResult(intent, 101);
                                    }
                                });
                            } else {
                                mCanAdd = false;
                                mLlAdd.setVisibility(View.VISIBLE);
                                mBtAdd.setVisibility(View.GONE);
                                mBtAdd.setOnClickListener(null);
                            }
                            if (node.getAction().contains("approval")) {
                                mCanApproval = true;
                                // 当前用户是否拥有批量审批通过权限
                                mBtApproval.setVisibility(View.VISIBLE);
                                mBtApproval.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The copy is a new list that still holds the adapter's
                                        // reader objects, so setting status 1 also changes the
                                        // items on screen. With auditing set, the result shows an
                                        // issue-success or issue-failure toast.
                                        ArrayList<OACase_MM_FileCirculation_Reader> lsReader = new ArrayList<OACase_MM_FileCirculation_Reader>(mReaderAdapter.getData());
                                        // 对阅读权限进行审批
                                        if (lsReader.size() > 0) {
                                            for (OACase_MM_FileCirculation_Reader reader : lsReader) {
                                                reader.setStatus(1);
                                            }
                                        }
                                        // 调用阅读权限 阅读下发 批量审批通过
                                        settingReaderApproval(true, false, lsReader);
                                    }
                                });
                            } else {
                                mCanApproval = false;
                                mBtApproval.setVisibility(View.GONE);
                                mBtApproval.setOnClickListener(null);
                            }
                        }
                    }
                }

                // Passes the permission computed above to the reader list, so its add setting
                // matches the current node before the readers load.
                mReaderAdapter.setAdd(mCanAdd);

                // 判断当前用户是否存在审批动作
                setAuditingButton();

                // 获取阅读对象列表
                getOACaseReader();

                // 非重复流程记录
                ArrayList<OACase_MM_FileCirculation_HisVirtual> oaCase_His = mFileCirculationDetails.getOACase_His();
                ArrayList<OACase_MM_FileCirculation_HisVirtual> mFileCirculationHis = new ArrayList<OACase_MM_FileCirculation_HisVirtual>();
                int nodeId = 0;
                // A ListIterator starts before the first element, so it is moved to the end first
                // and the next loop can walk backwards.
                ListIterator<OACase_MM_FileCirculation_HisVirtual> iterator = oaCase_His.listIterator();
                for(;iterator.hasNext();) {
                    iterator.next();
                }
                for(;iterator.hasPrevious();) {
                    OACase_MM_FileCirculation_HisVirtual fileCirculationHis = iterator.previous();
                    if (nodeId != fileCirculationHis.getNodeID()) {
                        nodeId = fileCirculationHis.getNodeID();
                        mFileCirculationHis.add(fileCirculationHis);
                    }
                }


                // 找出所有剩余流程
                int NodeID = mOACase.getNodeID();
                ArrayList<Integer> routerNodes = new ArrayList<Integer>();
                ArrayList<OAWorkflowRouterVirtual> oaWorkflowRouters = mWorkflowDetails.getOAWorkflowRouters();
                for (int i = 0; i < oaWorkflowRouters.size(); i++) {
                    for (OAWorkflowRouterVirtual workflowRouter : oaWorkflowRouters) {
                        if (workflowRouter.getRouter() != 1 &&
                                workflowRouter.getRouter() != 3) {
                            continue;
                        }
                        if (routerNodes.size() > 0) {
                            if (workflowRouter.getPreNodeID().equals(routerNodes.get(routerNodes.size() - 1))) {
                                routerNodes.add(workflowRouter.getNextNodeID());
                            }
                        } else if (workflowRouter.getPreNodeID().equals(NodeID)) {
                            routerNodes.add(workflowRouter.getNextNodeID());
                        }
                    }
                }

                ArrayList<OAWorkflowNodesVirtual> lsWorkflowNodes = new ArrayList<OAWorkflowNodesVirtual>();
                if (routerNodes.size() > 0) {
                    // Walks the chain backwards. The last entry, handled first, gets a closing
                    // marker: type 4 when the chain ends at 0, type 5 otherwise. In the example
                    // above the rows become the type-4 marker and then node 6 as type 2. A 0 entry
                    // matches a node only if one has SysID 0.
                    for (int i = routerNodes.size() - 1; i >= 0; i--) {
                        int node = routerNodes.get(i);
                        for (OAWorkflowNodesVirtual workflowNodes : lsNodes) {
                            if (workflowNodes.getSysID().equals(node)) {
                                // Marks the node object from the workflow details in place, so the
                                // same object in lsNodes also carries type 2 afterwards.
                                workflowNodes.setItemType(2);
                                lsWorkflowNodes.add(workflowNodes);
                                break;
                            }
                        }
                        if (i == routerNodes.size() - 1) {
                            // 添加最后节点
                            OAWorkflowNodesVirtual lastNode = new OAWorkflowNodesVirtual();
                            if (node == 0) {
                                lastNode.setItemType(4);
                            } else {
                                lastNode.setItemType(5);
                            }
                            lsWorkflowNodes.add(lastNode);
                        }
                    }
                } else {
                    // 添加最后节点
                    OAWorkflowNodesVirtual lastNode = new OAWorkflowNodesVirtual();
                    lastNode.setItemType(5);
                    lsWorkflowNodes.add(lastNode);
                }

                // Each history row takes its handle time, or the created time if there is none,
                // from its own record. Its remark and router type come from the record before it
                // in the reduced list.
                for (int i = 0; i < mFileCirculationHis.size(); i++) {
                    OACase_MM_FileCirculation_HisVirtual fileCirculationHis = mFileCirculationHis.get(i);
                    OAWorkflowNodesVirtual workflowHis = new OAWorkflowNodesVirtual();
                    workflowHis.setNodeName(fileCirculationHis.getWorkflowNodeName());
                    workflowHis.setItemType(3);
                    workflowHis.setHandlerName(fileCirculationHis.getHandlerName());
                    if (fileCirculationHis.getHandleTime() == null) {
                        workflowHis.setHandleTime(fileCirculationHis.getCreatedTime());
                    } else {
                        workflowHis.setHandleTime(fileCirculationHis.getHandleTime());
                    }
                    workflowHis.setFollowupUserName(fileCirculationHis.getFollowupUserName());
                    workflowHis.setCreatedByName(fileCirculationHis.getCreatedByName());
                    if (i != 0) {
                        workflowHis.setRemark(mFileCirculationHis.get(i - 1).getRemark());
                        workflowHis.setRouter(mFileCirculationHis.get(i - 1).getRouter());
                    } else {
                        // 第一条记录根据当前是否还有跟进人设置路由
                        if (mOACase.getFollowupUser() == 0) {
                            workflowHis.setRouter(1);
                        } else {
                            workflowHis.setRouter(0);
                        }
                    }
                    lsWorkflowNodes.add(workflowHis);
                }

                // A type-1 item is always appended last, after the remaining steps and the
                // history.
                OAWorkflowNodesVirtual lastNode = new OAWorkflowNodesVirtual();
                lastNode.setItemType(1);
                lsWorkflowNodes.add(lastNode);
                //设置流程节点数据
                mHisAdapter.setNewData(lsWorkflowNodes);
            }
        }
    }

    /**
     * The route group is captured in the task. A second request while one lookup runs is dropped
     * rather than queued.
     */
    private void getRouterFollowupUser(ArrayList<OAWorkflowRouterVirtual> lsRouter) {
        if (taskGetRouterFollowupUser == null ||
                taskGetRouterFollowupUser.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetRouterFollowupUser = new TaskGetRouterFollowupUser(lsRouter);
            AddTask(taskGetRouterFollowupUser);
            ExecutePendingTask();
        }
    }

    private class TaskGetRouterFollowupUser extends CustomAsyncTask {
        private ArrayList<OAWorkflowRouterVirtual> lsRouter;

        TaskGetRouterFollowupUser(ArrayList<OAWorkflowRouterVirtual> lsRouter) {
            this.lsRouter = lsRouter;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            StdUserBLL stuBLL = new StdUserBLL();
            HashMap<OAWorkflowRouterVirtual, ArrayList<StdUsersVirtual>> result = new HashMap<OAWorkflowRouterVirtual, ArrayList<StdUsersVirtual>>();
            for (OAWorkflowRouterVirtual router : lsRouter) {
                // Ending routes have no next node, so no follow-up candidates are looked up for
                // them. Candidates are queried per router SysID and the case creator, and a route
                // without any candidate is left out.
                if (router.getNextNodeID() == 0) {
                    continue;
                }
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("OAWorkflowRouterID", router.getSysID());
                map.put("ApplicantUserID", mOACase.getCreatedBy());
                // One query per continuing route runs on the background thread, so the candidate
                // lists can reach the dialog only after all of them have finished.
                ArrayList<StdUsersVirtual> users = stuBLL.GetTeacherOAWorkflowRoutFollowupUserAllListWhere(map);
                if (users != null && users.size() > 0) result.put(router, users);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // doInBackground always returns a map, possibly an empty one, so this cast never
            // receives null.
            HashMap<OAWorkflowRouterVirtual, ArrayList<StdUsersVirtual>> routerUsers = (HashMap<OAWorkflowRouterVirtual, ArrayList<StdUsersVirtual>>) result;
            // An empty map, which includes the case where every route ends the workflow or has no
            // candidate, shows an error toast instead of the dialog.
            if (routerUsers.size() > 0) {
                showAuditingDialog(routerUsers);
            } else {
                Toast.makeText(mContext, "数据出错", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Submits a case decision. Any submit made while another is still running is ignored.
     */
    private void auditingOACase(ArrayList<OACase_MM_FileCirculation> lsEntity) {
        if (taskAuditingOACase == null ||
                taskAuditingOACase.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskAuditingOACase = new TaskAuditingOACase(lsEntity);
            AddTask(taskAuditingOACase);
            ExecutePendingTask();
        }
    }

    private class TaskAuditingOACase extends CustomAsyncTask {
        ArrayList<OACase_MM_FileCirculation> lsEntity;

        TaskAuditingOACase(ArrayList<OACase_MM_FileCirculation> lsEntity) {
            this.lsEntity = lsEntity;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            OACase_MM_FileCirculationBLL oaBLL = new OACase_MM_FileCirculationBLL();
            return oaBLL.AuditingOACase_MM_FileCirculation(lsEntity);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            String msg;
            // A null result gives a generic error toast and false gives a failure toast. Only true
            // leads to the reader issue and the reload.
            Boolean success = (Boolean) result;
            if (success != null) {
                if (success) {
                    msg = "提交成功";
                    // 当前用户拥有批量审批权限时，一并下发阅读权限
                    if (mCanApproval) {
                        ArrayList<OACase_MM_FileCirculation_Reader> lsReader = new ArrayList<OACase_MM_FileCirculation_Reader>(mReaderAdapter.getData());
                        if (lsReader.size() > 0) {
                            for (OACase_MM_FileCirculation_Reader reader : lsReader) {
                                reader.setStatus(1);
                            }
                        }
                        // 调用阅读权限 阅读下发 批量审批通过
                        settingReaderApproval(false, false, lsReader);
                    }
                    // Reloads the case so that the buttons and the history follow the node and
                    // follow-up user just submitted.
                    getFileCirculation();
                } else {
                    msg = "提交失败";
                }
            } else {
                msg = "很抱歉，出错了";
            }
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void getOACaseReader() {
        if (taskGetOACaseReader == null ||
                taskGetOACaseReader.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetOACaseReader = new TaskGetOACaseReader();
            AddTask(taskGetOACaseReader);
            ExecutePendingTask();
        }
    }

    /**
     * Loads the readers by the case SysID. It is started only after the case is loaded: from the
     * workflow task, from onActivityResult and after a removal or signature succeeds.
     */
    private class TaskGetOACaseReader extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            OACase_MM_FileCirculation_ReaderBLL oaBLL = new OACase_MM_FileCirculation_ReaderBLL();
            return oaBLL.GetOACase_MM_FileCirculation_ReaderAllListWhere(mOACase.getSysID() + "");
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            ArrayList<OACase_MM_FileCirculation_ReaderVirtual> lsReader = (ArrayList<OACase_MM_FileCirculation_ReaderVirtual>) result;
            // Clearing first means an empty or null result empties the list instead of leaving the
            // earlier readers.
            mReaderAdapter.setNewData(null);
            if (lsReader != null && lsReader.size() > 0) {
                mTvAddReader.setText("传阅对象：");
                mReaderAdapter.setAdd(mCanAdd);
                mReaderAdapter.setNewData(lsReader);

                // For the current user's own entry, the signature button is visible only when its
                // status is 1. A set read time shows a read label with no action, and otherwise
                // tapping asks to sign. If the user is not a reader, the button keeps its earlier
                // state.
                for (OACase_MM_FileCirculation_ReaderVirtual reader : lsReader) {
                    if (reader.getReader() == PreferencesUtils.getUserID()) {
                        mBtAutograph.setVisibility(reader.getStatus() == 1 ? View.VISIBLE : View.GONE);
                        if (reader.getReadTime() != null) {
                            mBtAutograph.setText("已阅读");
                            mBtAutograph.setOnClickListener(null);
                        } else {
                            mBtAutograph.setText("阅读签名");
                            mBtAutograph.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //阅读签名
                                    new AlertDialog.Builder(mContext)
                                            .setTitle("")
                                            .setMessage("是否进行阅读签名")
                                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    ArrayList<OACase_MM_FileCirculation_Reader> lsReader = new ArrayList<OACase_MM_FileCirculation_Reader>();
                                                    // The read time is set on the adapter's own reader
                                                    // object before sending. The update uses isRead, so
                                                    // success shows a signature toast and reloads the
                                                    // list.
                                                    reader.setReadTime(new Date());
                                                    lsReader.add(reader);
                                                    // 提交阅读签名
                                                    settingReaderApproval(false, true, lsReader);
                                                }
                                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                }
                            });
                        }
                    }
                }
            } else {
                mTvAddReader.setText("传阅对象：无");
            }
        }
    }

    /**
     * Removes readers. A successful removal reloads the list, and a second removal while one runs
     * is ignored.
     */
    private void removeOACaseReader(ArrayList<OACase_MM_FileCirculation_Reader> lsReader) {
        if (taskRemoveOACaseReader == null ||
                taskRemoveOACaseReader.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskRemoveOACaseReader = new TaskRemoveOACaseReader(lsReader);
            AddTask(taskRemoveOACaseReader);
            ExecutePendingTask();
        }
    }

    private class TaskRemoveOACaseReader extends CustomAsyncTask {
        ArrayList<OACase_MM_FileCirculation_Reader> lsEntity;

        TaskRemoveOACaseReader(ArrayList<OACase_MM_FileCirculation_Reader> lsEntity) {
            this.lsEntity = lsEntity;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            OACase_MM_FileCirculation_ReaderBLL oaBLL = new OACase_MM_FileCirculation_ReaderBLL();
            return oaBLL.RemoveOACase_MM_FileCirculation_Reader(lsEntity);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            String msg;
            Boolean success = (Boolean) result;
            // A null or false result counts as failure and leaves the list unchanged.
            if (success != null && success) {
                msg = "删除成功";
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                getOACaseReader();
            } else {
                msg = "删除失败，请重试";
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends reader updates. isRead picks the signature messages and reloads the readers on
     * success, auditing picks the issue messages, and if both are set the issue message wins. With
     * both false the update runs without any toast.
     */
    private void settingReaderApproval(boolean auditing, boolean isRead, ArrayList<OACase_MM_FileCirculation_Reader> lsReader) {
        if (taskSettingReader == null ||
                taskSettingReader.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskSettingReader = new TaskSettingReader(lsReader, auditing, isRead);
            AddTask(taskSettingReader);
            ExecutePendingTask();
        }
    }

    private class TaskSettingReader extends CustomAsyncTask {
        ArrayList<OACase_MM_FileCirculation_Reader> lsEntity;
        boolean isAuditing;
        boolean isRead;

        TaskSettingReader(ArrayList<OACase_MM_FileCirculation_Reader> lsEntity, boolean isAuditing, boolean isRead) {
            this.lsEntity = lsEntity;
            this.isAuditing = isAuditing;
            this.isRead = isRead;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            OACase_MM_FileCirculation_ReaderBLL oaBLL = new OACase_MM_FileCirculation_ReaderBLL();
            return oaBLL.SettingOACase_MM_FileCirculation_Reader(lsEntity);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // msg stays null when neither flag is set, which keeps this update silent.
            String msg = null;
            Boolean success = (Boolean) result;
            if (isRead) {
                if (success != null && success) {
                    msg = "文件阅读签名成功";
                    getOACaseReader();
                } else {
                    msg = "文件阅读签名失败";
                }
            }
            if (isAuditing) {
                if (success != null && success) {
                    msg = "文件下发成功";
                } else {
                    msg = "文件下发失败";
                }
            }
            if (msg != null) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the permission result to PermissionGen, which calls the method annotated for
        // request code 100 on grant or on denial.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Asks for storage read and write access. The request code 100 must match the annotations on
     * the two callback methods below.
     */
    private void initPermissions() {
        PermissionGen.with(AuditingFileCirculationActivity.this)
                .addRequestCode(100)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }

    /**
     * The download starts only after the grant. It uses mDownloadAttach and mTvDownload from the
     * last tapped attachment row.
     */
    @PermissionSuccess(requestCode = 100)
    private void PermissionSuccess() {
        downloadFile();
    }

    /**
     * On denial only a toast is shown, and the row's status stays as it was.
     */
    @PermissionFail(requestCode = 100)
    public void PermissionFail() {
        Toast.makeText(this, "很抱歉，没有权限不能下载哦", Toast.LENGTH_SHORT).show();
    }
}
