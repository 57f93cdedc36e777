/*
 * Shows one student's profile, lets the logged-in student edit their own mobile number and avatar,
 * and offers WeChat binding. Static starters build the intent. onCreate resolves the target
 * student and starts TaskStudentDetail, whose onPostExecute fills the text views, the class list
 * and the click handlers from the loaded StudentDetailsVirtual. The avatar flow runs in a fixed
 * order: popup and permission, then camera or gallery, crop, compress, upload, and TaskUpdateUser.
 * UpdateStudent saves a new mobile number. Both tasks write the result back to PreferencesUtils
 * and to the visible views.
 */
package fenlatro.oep.module.info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.apache.commons.lang3.StringUtils;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import top.zibin.luban.OnCompressListener;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.android.commonutilities.utilities.Logger;
import fenlatro.oep.Interface.OnRecyclerItemClickListener;
import fenlatro.oep.R;
import fenlatro.oep.adapter.SchoolRollAdapter;
import fenlatro.oep.bll.StdStudentsBLL;
import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.bll.StdUserBLL;
import fenlatro.oep.entity.AppPermissionsInfo;
import fenlatro.oep.entity.StdStudents;
import fenlatro.oep.entity.StdStudentsVirtual;
import fenlatro.oep.entity.StdUsers;
import fenlatro.oep.entity.StudentDetailsVirtual;
import fenlatro.oep.entity.FileCategory;
import fenlatro.oep.entity.UserType;
import fenlatro.oep.entity.extra.HttpResponseMessage;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.module.other.bigImgActivity;
import fenlatro.oep.task.TaskCallBack;
import fenlatro.oep.task.TaskUploadFile;
import fenlatro.oep.utils.CommonHelper;
import fenlatro.oep.utils.ImageCrop.Crop;
import fenlatro.oep.utils.PhotoUtils;
import fenlatro.oep.utils.PreferencesUtils;
import fenlatro.oep.utils.ViewUtil;
import fenlatro.oep.utils.WXBindHelper;
import fenlatro.oep.utils.WebServiceHelper;
import fenlatro.oep.view.CustomLinearLayoutManager;
import fenlatro.oep.view.RecycleViewDivider;
import fenlatro.oep.view.LoadingDialog;
import fenlatro.oep.view.popup.EditUserImagePopup;

/**
 * Edit rights rest on one check: the logged-in user type is Student and the cached student ID
 * equals StudentID. Both isStudentAndMe and the edit-icon block make this check.
 */
public class StudentInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ID of the record being shown. A value of 0 or less from the intent is replaced in onCreate
     * by the cached student ID.
     */
    private int StudentID;
    /**
     * db_studentID and db_userType are lazy copies of the preference values, filled by
     * isStudentAndMe when they are 0 or less.
     */
    private int db_studentID;
    private int db_userType;

    /**
     * Set to true before a detail load starts. The load-start condition reads it.
     */
    private boolean isLoading = false;
    /**
     * Holds the latest load result. It becomes null when a load returns nothing, so click handlers
     * use values captured at load time instead.
     */
    private StudentDetailsVirtual mStudent = new StudentDetailsVirtual();
    private LoadingDialog loadingDialog;
    /**
     * Built once, on the first click of the edit icon, by CreateUpdateUserMobileDialog, then
     * reused.
     */
    private AlertDialog mUpdateMobileDialog = null;    //修改联系方式使用的Dialog

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tvTitle)
    private TextView tvTitle;
    @ViewInject(R.id.tvStudentName)
    private TextView tvStudentName;
    @ViewInject(R.id.tvStudentNo)
    private TextView tvStudentNo;
    @ViewInject(R.id.tvGraduateFrom)
    private TextView tvGraduateFrom;
    @ViewInject(R.id.tvStudentStatusName)
    private TextView tvStudentStatusName;
    @ViewInject(R.id.tvAddress)
    private TextView tvAddress;
    @ViewInject(R.id.tvMobile)
    private TextView tvMobile;

    @ViewInject(R.id.rvClassDetail)
    private RecyclerView rvClassDetail;// RecyclerView
    private SchoolRollAdapter mAdapter;// Adapter
    @ViewInject(R.id.edit_phone)
    private ImageView ivIphone;// 编辑
    // 头像
    @ViewInject(R.id.imgUser)
    private ImageView imgUser;
    @ViewInject(R.id.tvGenderName)
    private TextView tvGenderName;
    @ViewInject(R.id.tvNationalName)
    private TextView tvNationalName;
    @ViewInject(R.id.tvWxBindStatus)
    private TextView tvWxBindStatus;

    private WXBindHelper wxBindHelper = null;
    /**
     * Built on first use by showEditUserImagePop. The permission callbacks dismiss it after
     * starting the camera or the gallery.
     */
    public EditUserImagePopup mEditUserImagePopup;
    /**
     * 用于判断权限
     */
    private AppPermissionsInfo permissionsInfo;
    /**
     * Stays null when the intent has no extras. It becomes 0 when extras exist without the key,
     * because Bundle.getInt defaults to 0. Both cases mean no organization filter.
     */
    private Integer mOMOrganizationID;

    /**
     * 启动当前Activity
     *
     * @param activity
     * @param requestCode 请求码
     */
    public static void startForResult(Activity activity, int requestCode) {
        // Passes StudentID 0, which onCreate turns into the logged-in student's own ID.
        startForResult(activity, 0, requestCode);
    }

    public static void startForResult(Activity activity, int StudentID, int requestCode) {
        startForResult(activity, StudentID, requestCode, 0);
    }

    /**
     * 启动当前Activity
     *
     * @param activity
     * @param StudentID   对学生信息的请求，需要比对学生的ID和缓存中的ID是否一致，不一致则不显示
     * @param requestCode
     */
    public static void startForResult(Activity activity, int StudentID, int requestCode, int OMOrganizationID) {
        // A student user may open only their own record. For example, with cached ID 12, a request
        // for 15 returns without starting anything. A request for 0 always passes and shows the
        // student's own record.
        if (PreferencesUtils.getUserType() == UserType.Student.value() && StudentID > 0) {
            int cache_studentId = PreferencesUtils.getStudentID();
            if (cache_studentId != StudentID)
                return;
        }

        Intent intent = new Intent(activity, StudentInfoActivity.class);
        Bundle b = new Bundle();
        b.putInt("StudentID", StudentID);
        // The organization extra is written only when it is positive, so the receiver's getInt
        // reads 0 for "none".
        if (OMOrganizationID > 0)
            b.putInt("OMOrganizationID", OMOrganizationID);
        intent.putExtras(b);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动当前Activity
     *
     * @param activity
     */
    public static void startAty(Activity activity) {
        startAty(activity, 0, 0);
    }

    public static void startAty(Activity activity, int StudentID) {
        startAty(activity, StudentID, 0);
    }

    /**
     * 启动当前Activity
     *
     * @param activity
     * @param StudentID 对学生信息的请求，需要比对学生的ID和缓存中的ID是否一致，不一致则不显示
     */
    public static void startAty(Activity activity, int StudentID, int OMOrganizationID) {
        // Same guard as startForResult: a student asking for another student's positive ID gets no
        // screen.
        if (PreferencesUtils.getUserType() == UserType.Student.value() && StudentID > 0) {
            int cache_studentId = PreferencesUtils.getStudentID();
            if (cache_studentId != StudentID)
                return;
        }

        Intent intent = new Intent(activity, StudentInfoActivity.class);
        Bundle b = new Bundle();
        b.putInt("StudentID", StudentID);
        if (OMOrganizationID > 0)
            b.putInt("OMOrganizationID", OMOrganizationID);
        intent.putExtras(b);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_student_info);
        // xUtils fills the @ViewInject fields here. Every view field is null before this call.
        x.view().inject(this);

        loadingDialog = new LoadingDialog(this, getResources().getString(R.string.loading));
        tvTitle.setText(R.string.student_info);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true); // 左上角图标是否显示
        actionBar.setTitle(null);    //主界面不要标题

        Bundle b = getIntent().getExtras();
        if (b != null) {
            StudentID = b.getInt("StudentID");
            // Copies the organization extra. See the note on mOMOrganizationID for how missing and
            // zero values arrive.
            mOMOrganizationID = b.getInt("OMOrganizationID");
        }

        // Fallback to the logged-in student, so startAty(activity) shows the caller's own record.
        if (StudentID <= 0) {
            StudentID = PreferencesUtils.getStudentID();
        }
        if (CommonHelper.isStudentUserType()) {
            // The title tells a student's own record apart from a classmate's. Non-student users
            // get the teacher-side title.
            tvTitle.setText(isStudentAndMe() ? R.string.student_info : R.string.classmates_infor);
        } else {
            tvTitle.setText(R.string.teacher_student_infor);
        }

        // Java reads this as (!isLoading && task == null) || status == FINISHED. On first creation
        // the left side holds, because the task field is still null.
        if (!isLoading && taskStudentDetail == null ||
                taskStudentDetail.getStatus() == CustomAsyncTask.Status.FINISHED) {
            loadingDialog.show();
            loadingDialog.setCanceledOnTouchOutside(false);

            isLoading = true;
            taskStudentDetail = new TaskStudentDetail();
            AddTask(taskStudentDetail);
            ExecutePendingTask();

            // The layout manager and divider are set only in this branch, together with the first
            // load.
            rvClassDetail.setLayoutManager(new CustomLinearLayoutManager(this, 40));
            //设置分割线
            rvClassDetail.addItemDecoration(
                    new RecycleViewDivider(getApplication(), 40));
            rvClassDetail.setHasFixedSize(true);
        }

        ViewUtil.INSTANCE.setShape(tvWxBindStatus, R.color.white, 6);
        tvWxBindStatus.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WeChat helper is created lazily and receives the activity's resume and destroy
        // calls.
        getWxBindHelper().onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWxBindHelper().onDestroy();
    }

    /**
     * Most recent detail task. Its status is checked before another load is started.
     */
    private TaskStudentDetail taskStudentDetail;

    //    region 后台任务

    /**
     * 功能：异步获取用户信息数据
     */
    private class TaskStudentDetail extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {

            StdStudentsBLL bll = new StdStudentsBLL();

            // When offline it returns null without any request, and onPostExecute then takes its
            // null branch.
            if (IsNetWorkConnected()) {
                StdSystemBLL stdSystemBLL = new StdSystemBLL();
                // The permissions are stored in a field rather than returned, so onPostExecute
                // reads them after this method finishes.
                permissionsInfo = stdSystemBLL.GetAppPermissionsDetail();
                String organizationId = "";
                // The organization filter is sent as an empty string when there is none. Otherwise
                // it is the ID as text, for example 7 gives "7".
                if (mOMOrganizationID != null && mOMOrganizationID > 0) {
                    organizationId += String.valueOf(mOMOrganizationID);
                }
                // StudentID goes to the service as a decimal string.
                return bll.GetStudentDetail(StudentID + "", organizationId);
            } else
                return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Without this, a cancelled load would leave the modal loading dialog on screen.
            loadingDialog.dismiss();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            loadingDialog.dismiss();
            // The cast is null-safe: a null result leaves mStudent null, and the check below
            // handles it.
            mStudent = (StudentDetailsVirtual) result;
            // Unregisters this finished task from the base activity's task list.
            RemoveTask(this);

            // On a null result a fresh task is added with AddTask but not run here. The method
            // returns before touching the views or resetting isLoading.
            if (mStudent == null) {
                taskStudentDetail = new TaskStudentDetail();
                AddTask(taskStudentDetail);
                return;
            }

            try {
                if (mStudent != null) {

                    //获取头像地址
                    final String imagePath = mStudent.getStdUsers() == null ? null : mStudent.getStdUsers().getImageFile();

                    //加载用户图片
                    CommonHelper.loadUserCircleImage(mContext, imagePath, R.drawable.ic_default_user_logo, imgUser);
                    // The lambda captures imagePath from this load. Tapping the avatar edits it
                    // for one's own record, and opens a full-size view for anyone else.
                    imgUser.setOnClickListener(v -> {
                        if (isStudentAndMe()) {
                            //编辑用户头像
                            showEditUserImagePop(imagePath);
                        } else {
                            //查看大图
                            bigImgActivity.startAty(StudentInfoActivity.this, imagePath, R.drawable.ic_default_user_logo, getResources().getString(R.string.user_img));
                        }
                    });

                    // Permission counts only when the info exists and its Boolean flag is non-null
                    // and true. A missing flag hides the binding label.
                    boolean permitted = permissionsInfo != null &&
                            permissionsInfo.getOEPWeChatLoginPermission() != null &&
                            permissionsInfo.getOEPWeChatLoginPermission();
                    // The binding label shows bound or unbound, depending on whether the user has
                    // a WeChat nickname. It appears only to the student viewing their own record.
                    if (isStudentAndMe() && permitted) {
                        if (mStudent.getStdUsers() != null && !TextUtils.isEmpty(mStudent.getStdUsers().getWeChatNickname())) {
                            tvWxBindStatus.setText("已绑定");
                        } else {
                            tvWxBindStatus.setText("未绑定");
                        }
                        tvWxBindStatus.setVisibility(View.VISIBLE);
                    } else {
                        tvWxBindStatus.setVisibility(View.GONE);
                    }

                    //姓名
                    if (mStudent.getStdStudents().getStudentName() != null)
                        tvStudentName.setText(mStudent.getStdStudents().getStudentName().trim());
                    else
                        tvStudentName.setText(R.string.nothing);

                    //学号
                    if (mStudent.getStdStudents().getStudentNo() != null)
                        tvStudentNo.setText(mStudent.getStdStudents().getStudentNo().toString().trim());
                    else
                        tvStudentNo.setText(R.string.nothing);

                    //毕业高中
                    if (mStudent.getStdStudents().getGraduateFrom() != null)
                        tvGraduateFrom.setText(mStudent.getStdStudents().getGraduateFrom().toString().trim());
                    else
                        tvGraduateFrom.setText(R.string.nothing);

                    //学生状态
                    if (mStudent.getStdStudents().getStudentStatusName() != null)
                        tvStudentStatusName.setText(mStudent.getStdStudents().getStudentStatusName().toString().trim());
                    else
                        tvStudentStatusName.setText(R.string.nothing);

                    //联系地址
                    if (mStudent.getStdStudents().getAddress() != null)
                        tvAddress.setText(mStudent.getStdStudents().getAddress().toString().trim());
                    else
                        tvAddress.setText(R.string.nothing);

                    //联系方式
                    if (mStudent.getStdStudents().getMobile() != null) {
                        // The number shown is trimmed. The dial sheet gets the untrimmed value
                        // from the captured record.
                        tvMobile.setText(mStudent.getStdStudents().getMobile().toString().trim());
                        // The dial/copy sheet is only offered when a number exists, and dials the
                        // number of this load, as a later failed reload leaves mStudent null.
                        final StdStudentsVirtual stdStudents = mStudent.getStdStudents();
                        tvMobile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setCallPhoneDialog(stdStudents.getStudentName(), stdStudents.getMobile()).show();
                            }
                        });
                    } else {
                        tvMobile.setText(R.string.nothing);
                        // With no number, the label is greyed and loses its background, and no
                        // dial listener is set in this branch.
                        tvMobile.setTextColor(getBaseContext().getResources().getColor(R.color.text_color2));
                        tvMobile.setBackground(null);
                    }

                    //性别
                    if (mStudent.getStdStudents().getGenderName() != null)
                        tvGenderName.setText(mStudent.getStdStudents().getGenderName().toString().trim());
                    else
                        tvGenderName.setText(R.string.nothing);

                    //民族
                    if (mStudent.getStdStudents().getNationalName() != null)
                        tvNationalName.setText(mStudent.getStdStudents().getNationalName().trim());
                    else
                        tvNationalName.setText(R.string.nothing);

                    // 在学生登入的情况下，是本人的时候可以编辑
                    if (PreferencesUtils.getUserType() == UserType.Student.value() && PreferencesUtils.getStudentID() == StudentID) {
                        // The edit icon appears only for a student viewing their own record. It
                        // reads preferences directly rather than the db_ caches.
                        ivIphone.setVisibility(View.VISIBLE);
                        ivIphone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 编辑联系方式
                                if (mUpdateMobileDialog == null) {
                                    // The dialog reads its prefill from tvMobile only at creation,
                                    // so later openings keep whatever the text field last held.
                                    CreateUpdateUserMobileDialog();
                                }
                                mUpdateMobileDialog.show();
                            }
                        });
                    }

                    //绑定列表
                    BinderListData(mStudent);

                }
            } catch (Exception e) {
                // Any failure while filling the views is logged and swallowed, so isLoading is
                // still reset below.
                Logger.getInstance().e(e);
            }

            // Reached only on the non-null path. It clears the flag so later reloads can start.
            isLoading = false;
        }
    }

    /**
     * Only the WeChat label uses this listener. Having no nickname, or no loaded record, counts as
     * unbound.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.tvWxBindStatus) {
            if (mStudent == null || mStudent.getStdUsers() == null || TextUtils.isEmpty(mStudent.getStdUsers().getWeChatNickname())) {
                // After a bind, the details are reloaded so the label and mStudent show the new
                // state. The same start condition as onCreate prevents overlapping loads.
                getWxBindHelper().showBindWXHintDialog(() -> {
                    if (!isLoading && taskStudentDetail == null || taskStudentDetail.getStatus() == CustomAsyncTask.Status.FINISHED) {
                        loadingDialog.show();
                        loadingDialog.setCanceledOnTouchOutside(false);

                        isLoading = true;
                        taskStudentDetail = new TaskStudentDetail();
                        AddTask(taskStudentDetail);
                        ExecutePendingTask();
                    }
                    return null;
                });
            } else {
                // Unbind path. It reloads the same way once the helper runs the callback.
                getWxBindHelper().showUnBindWXHintDialog(() -> {
                    if (!isLoading && taskStudentDetail == null || taskStudentDetail.getStatus() == CustomAsyncTask.Status.FINISHED) {
                        loadingDialog.show();
                        loadingDialog.setCanceledOnTouchOutside(false);

                        isLoading = true;
                        taskStudentDetail = new TaskStudentDetail();
                        AddTask(taskStudentDetail);
                        ExecutePendingTask();
                    }
                    return null;
                });
            }
        }
    }

    /**
     * Lazy single instance. onResume and onDestroy also go through here, so they can create it.
     */
    private WXBindHelper getWxBindHelper() {
        if (wxBindHelper == null) {
            wxBindHelper = new WXBindHelper(this);
        }
        return wxBindHelper;
    }

    /**
     * The popup is built once, and its image path is refreshed before each display.
     */
    private void showEditUserImagePop(String imgPath) {
        if (mEditUserImagePopup == null) {
            mEditUserImagePopup = EditUserImagePopup.create()
                    .setContext(this)
                    .apply();
        }
        mEditUserImagePopup.setImgPath(imgPath);
        mEditUserImagePopup.showAtBottom();
    }

    /**
     * 是否是当前登陆的学生
     *
     * @return
     */
    private boolean isStudentAndMe() {
        // Reads preferences only while a cached value is still 0 or less, so later calls reuse the
        // fields.
        if (db_studentID <= 0) {
            db_studentID = PreferencesUtils.getStudentID();
        }
        if (db_userType <= 0) {
            db_userType = PreferencesUtils.getUserType();
        }

        // For example, Student type, StudentID 12 and cached 12 give true. StudentID 0 (no cached
        // ID either) gives false.
        return db_userType == UserType.Student.value() && StudentID > 0 && db_studentID == StudentID;
    }

    //绑定列表
    private void BinderListData(StudentDetailsVirtual studentDetails) {

        // A new adapter is built on every successful load, replacing the previous list.
        mAdapter = new SchoolRollAdapter(this, studentDetails);
        rvClassDetail.setAdapter(mAdapter);

        mAdapter.setItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions index the class list passed to the adapter, so the two stay aligned
                // even after a later failed reload leaves mStudent null.
                int id = studentDetails.getEduClasses().get(position).getHeadteacher();
                // Only classes with a positive head teacher ID open a teacher page. The
                // organization is passed on, or 0 when there is none.
                if (id > 0) {
                    int organizationId = mOMOrganizationID != null && mOMOrganizationID > 0 ? mOMOrganizationID : 0;
                    // 显示详细信息
                    TeacherInfoActivity.startAty(StudentInfoActivity.this, id, 0, organizationId);
                }

            }

            @Override
            public void butClick(View view, int position) {

            }

            @Override
            public void butClick(HashMap<String, Object> item, View view, int position) {

            }
        });

    }

    /**
     * Builds a bottom sheet that fills the screen width, with dial, copy and cancel actions for
     * one number. The caller shows it.
     */
    private Dialog setCallPhoneDialog(String studentName, String phoneNum) {
        final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_dial, null);
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //窗口的宽度充满全屏
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);

        TextView tvStudent = inflate.findViewById(R.id.tvPhoneNum);
        // Shows the name and number separated by two tab characters.
        tvStudent.setText(studentName + "\t\t" + phoneNum);
        TextView tvCall = inflate.findViewById(R.id.tvCall);
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in. It places no call
                // itself, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + phoneNum);
                intent.setData(data);
                startActivity(intent);
            }
        });

        ImageView imgCopy = inflate.findViewById(R.id.imgCopy);
        imgCopy.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // The clipboard service is used through the older android.text.ClipboardManager
                // API, which the platform's clipboard class extends.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(phoneNum);
                Toast.makeText(StudentInfoActivity.this, "复制成功", Toast.LENGTH_LONG).show();
            }
        });

        TextView tvCancel = inflate.findViewById(R.id.btnCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Most recent mobile-number update. A new task is made for every confirmed edit.
     */
    private UpdateStudent updateStudent;

    /**
     * 功能：异步更新学生的联系方式
     */
    private class UpdateStudent extends CustomAsyncTask {
        private String phone;

        UpdateStudent(String phone) {
            this.phone = phone;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            StdStudentsBLL bll = new StdStudentsBLL();
            Boolean b = null;
            if (IsNetWorkConnected()) {
                // The record ID comes from the cached logged-in student, not from StudentID. Edits
                // are offered only when the two match.
                StdStudentsVirtual mStudent = PreferencesUtils.getStudent();
                // Builds a partial record holding only the mobile number, the record's SysID and
                // the updating user's ID.
                StdStudents mStd = new StdStudents();
                mStd.setMobile(phone);
                mStd.setSysID(mStudent.getSysID());
                mStd.setUpdatedBy(PreferencesUtils.getUserID());
                ArrayList<StdStudents> mList = new ArrayList<StdStudents>();
                mList.add(mStd);
                b = bll.UpdateStudent(mList);
            }
            return b;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            Boolean b = (Boolean) result;
            if (b != null) {
                if (b) {
                    // On success the number is stored in preferences and shown in the label.
                    // mStudent keeps the old value.
                    PreferencesUtils.saveStudentMobile(phone);//保存 更新后 手机号
                    Toast.makeText(StudentInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    tvMobile.setText(phone);
                } else {
                    Toast.makeText(StudentInfoActivity.this, "修改失败，请稍后尝试", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null result, meaning no network, gets the connection-failure message rather
                // than the update-failure one.
                Toast.makeText(StudentInfoActivity.this, "连接失败 ,请稍后尝试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 编辑联系方式
     */
    private void CreateUpdateUserMobileDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(StudentInfoActivity.this);
        builder.setCancelable(false);
        View view = LayoutInflater.from(StudentInfoActivity.this).inflate(R.layout.activity_studentiphone, null);
        final EditText etIphone = (EditText) view.findViewById(R.id.etIphone);

        // Only an all-digit value in tvMobile is copied in. For example, 13800000000 is copied,
        // while any text with other characters leaves the field blank.
        if (!TextUtils.isEmpty(tvMobile.getText()) && StringUtils.isNumeric(tvMobile.getText())) {
            etIphone.setText(tvMobile.getText());
        }

        builder.setView(view);
        // This later call overrides the setCancelable(false) above, so the dialog can be dismissed
        // with the back key.
        builder.setCancelable(true);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("修改", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String iphoneNum = etIphone.getText().toString();
                // Emptiness is checked before format, so a blank entry gets its own message and
                // never reaches isMobileNo.
                if (iphoneNum.isEmpty()) {
                    Toast.makeText(StudentInfoActivity.this, "联系方式不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (CommonHelper.isMobileNo(iphoneNum)) {
                        dialog.dismiss();
                        // The update starts only after a valid number, and the dialog is dismissed
                        // first.
                        updateStudent = new UpdateStudent(iphoneNum);
                        updateStudent.execute();
                    } else {
                        Toast.makeText(StudentInfoActivity.this, "请输入正确的联系方式", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        mUpdateMobileDialog = builder.create();
    }

    //region 上传图片
    //----------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Part of the avatar chain. Camera and gallery results both go to cropping, and the crop
        // result goes on to handleCrop.
        switch (requestCode) {
            case PhotoUtils.REQUEST_TAKE_PHOTO: // 拍照
                if (resultCode == RESULT_OK) {
                    // The camera writes to a cache URI held by PhotoUtils, so the result intent's
                    // data is not read here.
                    PhotoUtils.startPhotoZoom(PhotoUtils.getTakePhotoCacheUri(this), this);
                }
                break;
            case Crop.REQUEST_PICK: // 相册选图
                // A gallery pick needs a data URI. A cancel or an empty result stops the chain.
                if (resultCode == RESULT_OK && data != null) {
                    PhotoUtils.startPhotoZoom(data.getData(), this);
                }
                break;
            case Crop.REQUEST_CROP: // 裁剪
                handleCrop(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * 上传文件
     *
     * @param file
     */
    private void uploadFile(File file) {
        // The compressed image is read into bytes and uploaded as a PNG user portrait.
        TaskUploadFile task = new TaskUploadFile(CommonHelper.File2byte(file), ".PNG", FileCategory.UserPortrait);
        task.setCallBack(new TaskCallBack<HttpResponseMessage<Boolean, String>>() {
            @Override
            public void onResponse(HttpResponseMessage<Boolean, String> result) {

                if (result != null) {
                    // On success the server returns the stored file's path in the extra content.
                    // The local image cache is cleared before the new path is applied.
                    if (result.getSuccess()) {
                        String filePath = result.getExtraContent();
                        PhotoUtils.clearImageCache(mContext);
                        //设置用户头像
                        new TaskUpdateUser(filePath).execute();
                    } else {
                        if (result.getMessage() != null)
                            Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                        // On a failure response, the server's message is toasted only when
                        // present, but the dialog is always dismissed.
                        dismissLoadingDialog();
                    }
                } else {
                    dismissLoadingDialog();
                    Toast.makeText(mContext, "上传图片失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail() {
                dismissLoadingDialog();
                Toast.makeText(mContext, "上传图片失败", Toast.LENGTH_SHORT).show();
            }
        });
        task.execute();
    }

    /**
     * 设置用户头像
     */
    private class TaskUpdateUser extends CustomAsyncTask {

        private String strFilesPath;

        TaskUpdateUser(String strFilesPath) {
            this.strFilesPath = strFilesPath;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            StdUserBLL bll = new StdUserBLL();
            // The result starts as false, so being offline or having no cached user gives the "try
            // later" message. The network message needs a null result from UpdateUser.
            Boolean b = false;
            if (IsNetWorkConnected()) {
                StdUsers mUser = PreferencesUtils.getUserInfo();
                if (mUser != null) {
                    mUser.setImageFile(this.strFilesPath);
                    ArrayList<StdUsers> mList = new ArrayList<>();
                    mList.add(mUser);
                    b = bll.UpdateUser(mList);
                }
            }
            return b;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            Boolean b = (Boolean) result;
            String str;

            if (b != null) {
                if (b) {
                    // The stored path is relative. For example, with server base B and path p, the
                    // avatar loads from B + p, and that full path is saved to preferences.
                    String fullImagePath = WebServiceHelper.getServerImagePath() + strFilesPath;
                    // 加载头像
                    CommonHelper.loadUserCircleImage(mContext, fullImagePath, R.drawable.ic_default_user_logo, imgUser);
                    PreferencesUtils.saveImageFile(fullImagePath);//保存 头像地址
                    str = "设置图片成功";
                } else {
                    str = "设置图片失败,请稍后再试";
                }
            } else {
                str = "设置图片失败,请检查网络";
            }

            // Ends the loading state that began in compressListener.onSuccess, whatever the
            // outcome.
            dismissLoadingDialog();
            Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compresses a successful crop. resultCode 404 is treated as a crop error, whose message is
     * shown.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            PhotoUtils.compressImg(this, Crop.getOutput(result).getPath(), compressListener);
        } else if (resultCode == 404) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs after compression. It starts the upload only if the compressed file exists on disk.
     */
    private OnCompressListener compressListener = new OnCompressListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(File file) {
            // 压缩成功后调用，返回压缩后的图片文件
            showLoadingDialog("上传图片中……");
            if (file.exists()) {
                uploadFile(file);
            }
        }

        @Override
        public void onError(Throwable e) {
            // 当压缩过程出现问题时调用
            e.getMessage();
            // Compression failure shows only a toast, and the upload never starts.
            Toast.makeText(mContext, "上传图片失败", Toast.LENGTH_SHORT).show();
        }
    };

    //----------------------------
    // endregion

    // region 权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen routes the result to the method annotated with the matching request code
        // below.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = EditUserImagePopup.REQUEST_CODE_ALBUM)
    private void requestUpUserImgPermissionSuccess() {
        // Album permission granted: open the gallery picker and close the popup. The result
        // returns through onActivityResult as Crop.REQUEST_PICK.
        Crop.pickImage(this);
        mEditUserImagePopup.dismiss();
    }

    @PermissionFail(requestCode = EditUserImagePopup.REQUEST_CODE_ALBUM)
    private void requestUpUserImgPermissionFail() {
        showToast(R.string.NotPermissible);
    }

    @PermissionSuccess(requestCode = EditUserImagePopup.REQUEST_CODE_CAMERA)
    private void requestTakeCamerePermissionSuccess() {
        // Camera permission granted: take a photo, whose result returns as
        // PhotoUtils.REQUEST_TAKE_PHOTO.
        PhotoUtils.takePhoto(this);
        mEditUserImagePopup.dismiss();
    }

    @PermissionFail(requestCode = EditUserImagePopup.REQUEST_CODE_CAMERA)
    private void requestTakeCamerePermissionFail() {
        showToast(R.string.NotPermissible);
    }
    // endregion
}
