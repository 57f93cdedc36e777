/*
 * Shows one teacher's profile and, when the teacher is the logged-in user, lets them change their
 * avatar and bind or unbind WeChat. onCreate reads the teacher identifiers from the launching
 * intent and queues a TaskTeacherDetail. That task fetches app permissions and the teacher record
 * in the background, then fills the views and wires the avatar and phone click handlers. Changing
 * the avatar is a chain: the edit popup leads to the permission callbacks, then to the camera or
 * album, then onActivityResult and the crop. The cropped image is compressed, uploaded with
 * uploadFile, and saved to the user with TaskUpdateUser. The fields Teacher, permissionsInfo,
 * isLoading and taskTeacherDetail are shared between the load task and the click handlers.
 */
package fenlatro.oep.module.info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import top.zibin.luban.OnCompressListener;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.android.commonutilities.utilities.Logger;
import fenlatro.oep.R;
import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.bll.StdTeachersBLL;
import fenlatro.oep.bll.StdUserBLL;
import fenlatro.oep.entity.AppPermissionsInfo;
import fenlatro.oep.entity.StdTeachersVirtual;
import fenlatro.oep.entity.StdUsers;
import fenlatro.oep.entity.SystemSettingInfo;
import fenlatro.oep.entity.TeacherDetailsVirtual;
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
import fenlatro.oep.utils.SharedPreferencesHelper;
import fenlatro.oep.utils.ViewUtil;
import fenlatro.oep.utils.WXBindHelper;
import fenlatro.oep.utils.WebServiceHelper;
import fenlatro.oep.view.LoadingDialog;
import fenlatro.oep.view.popup.EditUserImagePopup;

public class TeacherInfoActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.teacher_id)
    private TextView teacher_id;// 编号
    @ViewInject(R.id.teacher_name)
    private TextView teacher_name;// 姓名
    @ViewInject(R.id.teacher_sex)
    private TextView teacher_sex;// 性别
    @ViewInject(R.id.teacher_graudition)
    private TextView teacher_graudition;// 学历
    @ViewInject(R.id.teacher_type)
    private TextView teacher_type;// 类别
    @ViewInject(R.id.teacher_jibie)
    private TextView teacher_jibie;// 级别
    @ViewInject(R.id.teacher_face)
    private TextView teacher_face; // 政治面貌
    @ViewInject(R.id.teacher_gw)
    private TextView teacher_gw; // 岗位名称
    @ViewInject(R.id.teacher_iphone)
    private TextView tvMobile; // 电话号码--手机号码
    @ViewInject(R.id.teacher_email)
    private TextView teacher_email;// 邮箱
    @ViewInject(R.id.teacher_LocationName)
    private TextView tvLocationName;// 任课地点
    @ViewInject(R.id.tv_title)
    private TextView tv_title; // 自定义标题
    /**
     * Read from the "TeacherID" extra; stays 0 when the extra is absent, because Bundle.getInt
     * returns 0 for a missing key.
     */
    private int mTeacherID; // 教师Id
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    private TaskTeacherDetail taskTeacherDetail;
    /**
     * Set true just before a detail load starts and reset at the end of onPostExecute; it is part
     * of the guard that decides whether a new load may start.
     */
    private boolean isLoading = false;
    /**
     * Replaced by each load result and may become null afterwards, so click handlers re-check it
     * or use what their own load returned.
     */
    private TeacherDetailsVirtual Teacher = new TeacherDetailsVirtual();
    private LoadingDialog loadingDialog;
    @ViewInject(R.id.imgUser)
    private ImageView imgUser;

    /**
     * Written on the background thread in TaskTeacherDetail.doInBackground and read in
     * onPostExecute to decide whether the WeChat bind status is shown at all.
     */
    private AppPermissionsInfo permissionsInfo;
    // 当前登录者的ID
    private int db_userID;
    private EditUserImagePopup mEditUserImagePopup; // 编辑头像或者相册的pop
    /**
     * Declared nullable, but onCreate sets both ids to 0 rather than null whenever extras exist,
     * so the background lookup checks for both null and values above 0.
     */
    private Integer mOMOrganizationID = null;
    private Integer mOMTeacherID = null;

    @ViewInject(R.id.tvWxBindStatus)
    private TextView tvWxBindStatus; // 是否绑定了微信的状态

    /**
     * Created lazily by getWxBindHelper so that onResume, onDestroy and onClick all share one
     * instance.
     */
    private WXBindHelper wxBindHelper = null; // 微信绑定的辅助工具类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacherinfo);
        x.view().inject(this);
        loadingDialog = new LoadingDialog(this, getResources().getString(R.string.loading));
        tv_title.setText(R.string.teacher_infor);
        // Must be read before the load finishes, because onPostExecute compares it with the
        // teacher's user id.
        db_userID = PreferencesUtils.getUserID();
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(null);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // startAty only puts keys whose values are above 0, so any missing id reads back as 0
            // here.
            mTeacherID = extras.getInt("TeacherID");
            mOMOrganizationID = extras.getInt("OMOrganizationID");
            mOMTeacherID = extras.getInt("OMTeacherID");
        }
        SystemSettingInfo systemSettingInfo = (SystemSettingInfo) SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
        // Falls back to 0 when no settings are stored or the user type is null, so only an
        // explicit Student type masks the staff number.
        int intUserType = systemSettingInfo != null && systemSettingInfo.getUserType() != null ? systemSettingInfo.getUserType() : 0;
        if (intUserType == UserType.Student.value()) {
            // For student users the staff number is drawn as password dots instead of plain text.
            teacher_id.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The first load always starts, because taskTeacherDetail is still null and isLoading is
        // false; AddTask queues the task and ExecutePendingTask runs it.
        if ((!isLoading && taskTeacherDetail == null) || taskTeacherDetail.getStatus() == CustomAsyncTask.Status.FINISHED) {
            loadingDialog.show();
            loadingDialog.setCanceledOnTouchOutside(false);
            isLoading = true;
            taskTeacherDetail = new TaskTeacherDetail();
            AddTask(taskTeacherDetail);
            ExecutePendingTask();
        }

        // 设置微信绑定状态的样式
        ViewUtil.INSTANCE.setShape(tvWxBindStatus, R.color.white, 6);
        // 设置点击事件
        tvWxBindStatus.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle event to the WeChat helper, for example so a bind flow finished
        // in another app can be picked up on return.
        getWxBindHelper().onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁相关资源
        getWxBindHelper().onDestroy();
    }

    /**
     * Lazy getter; every caller gets the same helper, created on first use.
     */
    private WXBindHelper getWxBindHelper() {
        if (wxBindHelper == null) {
            wxBindHelper = new WXBindHelper(this);
        }
        return wxBindHelper;
    }

    /**
     * 教师详情
     */
    private class TaskTeacherDetail extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // Returns null when offline; onPostExecute treats null as a failed load.
            StdTeachersBLL bll = new StdTeachersBLL();
            if (IsNetWorkConnected())
            {
                // 获取App权限信息
                StdSystemBLL systemBLL = new StdSystemBLL();
                // Permissions are fetched on every load, so the WeChat status visibility reflects
                // the server setting at each refresh.
                permissionsInfo = systemBLL.GetAppPermissionsDetail();
                // Lookup order: an organisation id above 0 wins, then an OM teacher id above 0,
                // then the plain teacher id. For example, startAty(act, 5, 9, 0) stores TeacherID
                // 5 and OMTeacherID 9, leaves OMOrganizationID at 0, and so takes the second
                // branch.
                if (mOMOrganizationID != null && mOMOrganizationID > 0)
                {
                    return bll.GetTeacherDetail(mTeacherID + "", mOMOrganizationID + "");
                } else if (mOMTeacherID != null && mOMTeacherID > 0) {
                    return bll.GetTeacherDetailByOMTeacherID(mOMTeacherID + "");
                }
                return bll.GetTeacherDetail(mTeacherID + "");
            } else {
                return null;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            loadingDialog.dismiss();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            loadingDialog.dismiss();
            // Replaces the shared Teacher field, including with null; click handlers registered
            // earlier therefore re-check it at click time.
            Teacher = (TeacherDetailsVirtual) o;
            if (Teacher == null) {
                // On a null result a fresh task is queued with AddTask, and this branch returns
                // before isLoading is reset at the end of the method.
                taskTeacherDetail = new TaskTeacherDetail();
                AddTask(taskTeacherDetail);
                return;
            } else {
                try {
                    // 设置头像
                    String imgFilePath = Teacher.getStdTeachers().getImageFile();
                    CommonHelper.loadUserCircleImage(TeacherInfoActivity.this, imgFilePath, R.drawable.ic_default_user_logo, imgUser);
                    imgUser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 如果返回的sysId不为零，并且当前登录者的id也不为零，并且两者的Id相等，说明是查看自己的信息。
                            Integer sysId = Teacher == null || Teacher.getStdUsers() == null ? 0 : CommonHelper.getVal(Teacher.getStdUsers().getSysID(), 0);
                            // The stored user id and the teacher's user id must both be non-zero
                            // and equal. For example, 12 and 12 opens the edit popup, while 12 and
                            // 30 opens the full-size image viewer.
                            if (sysId != 0 && db_userID != 0 && sysId == db_userID) {
                                showEditUserImagePop(imgFilePath);
                            } else {
                                bigImgActivity.startAty(TeacherInfoActivity.this, imgFilePath, R.drawable.ic_default_user_logo,
                                        getResources().getString(R.string.user_img));
                            }
                        }
                    });

                    // 根据登录权限，判断当前的用户是否可以操作微信绑定解绑功能
                    boolean wxLoginEnabled = (permissionsInfo != null
                            && permissionsInfo.getOEPWeChatLoginPermission() != null
                            && permissionsInfo.getOEPWeChatLoginPermission());
                    StdTeachersVirtual stdTeachers = Teacher.getStdTeachers();
                    // 教师的用户id
                    Integer teacherSysId = Teacher.getStdUsers() == null ? 0 : CommonHelper.getVal(Teacher.getStdUsers().getSysID(), 0);
                    // The status label appears only when the server grants WeChat login and the
                    // profile is the logged-in user's own. It reads "bound" when the user has a
                    // non-empty WeChat nickname and "unbound" otherwise.
                    if (wxLoginEnabled && teacherSysId != 0 && db_userID != 0 && teacherSysId == db_userID) {
                        // 如果用户的绑定信息不为空时 显示微信的绑定状态
                        if (Teacher.getStdUsers() != null
                                && !TextUtils.isEmpty(Teacher.getStdUsers().getWeChatNickname())) {
                            // 显示已绑定
                            tvWxBindStatus.setText("已绑定");
                        } else {
                            // 显示未绑定
                            tvWxBindStatus.setText("未绑定");
                        }
                        tvWxBindStatus.setVisibility(View.VISIBLE);
                    } else {
                        tvWxBindStatus.setVisibility(View.GONE);
                    }
                    // 工号
                    if (stdTeachers.getStaffNo() != null) {
                        // Each field below shows R.string.nothing when its value is null or empty.
                        // The staff number is checked only for null and is not trimmed, while the
                        // text fields are trimmed before display.
                        teacher_id.setText(stdTeachers.getStaffNo().toString());
                    } else {
                        teacher_id.setText(getBaseContext().getString(R.string.nothing));
                    }
                    // 姓名
                    if (stdTeachers.getTeacherName() != null && !stdTeachers.getTeacherName().isEmpty()) {
                        teacher_name.setText(stdTeachers.getTeacherName().toString().trim());
                    } else {
                        teacher_name.setText(getBaseContext().getString(R.string.nothing));
                    }
                    // 性别
                    if (stdTeachers.getGenderName() != null && !stdTeachers.getGenderName().isEmpty()) {
                        teacher_sex.setText(stdTeachers.getGenderName().toString().trim());
                    } else {
                        teacher_sex.setText(getBaseContext().getString(R.string.nothing));
                    }
                    // 学历
                    if (stdTeachers.getDegreeName() != null && !stdTeachers.getDegreeName().isEmpty()) {
                        teacher_graudition.setText(stdTeachers.getDegreeName().toString().trim());
                    } else {
                        teacher_graudition.setText(getBaseContext().getString(R.string.nothing));
                    }
                    // 类别
                    if (stdTeachers.getJobsCategoryName() != null && !stdTeachers.getJobsCategoryName().isEmpty()) {
                        teacher_type.setText(stdTeachers.getJobsCategoryName().toString().trim());
                    } else {
                        teacher_type.setText(getBaseContext().getString(R.string.nothing));
                    }
                    // 级别
                    if (stdTeachers.getGradeName() != null && !stdTeachers.getGradeName().isEmpty()) {
                        teacher_jibie.setText(stdTeachers.getGradeName().toString().trim());
                    } else {
                        teacher_jibie.setText(getBaseContext().getString(R.string.nothing));
                    }
                    // 政治面貌
                    if (stdTeachers.getPoliticalStatusName() != null && !stdTeachers.getPoliticalStatusName().isEmpty()) {
                        teacher_face.setText(stdTeachers.getPoliticalStatusName().toString().trim());
                    } else {
                        teacher_face.setText(getBaseContext().getString(R.string.nothing));
                    }
                    // 岗位名称
                    if (stdTeachers.getJobsName() != null && !stdTeachers.getJobsName().isEmpty()) {
                        teacher_gw.setText(stdTeachers.getJobsName().toString().trim());
                    } else {
                        teacher_gw.setText(getBaseContext().getString(R.string.nothing));
                    }
                    // 电话号码
                    if (stdTeachers.getMobile() != null && !stdTeachers.getMobile().isEmpty()) {
                        tvMobile.setText(stdTeachers.getMobile().toString().trim());
                        // The listener is set only when a mobile number exists; it captures this
                        // load's stdTeachers and opens the bottom dial sheet with the teacher's
                        // name and number.
                        tvMobile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 弹出拨号面板
                                setCallPhoneDialog(stdTeachers.getTeacherName(), stdTeachers.getMobile()).show();
                            }
                        });
                    } else {
                        tvMobile.setText(getBaseContext().getString(R.string.nothing));
                        // A missing number is also shown in the teacher_detail2 colour to set it
                        // apart from real values.
                        tvMobile.setTextColor(getBaseContext().getResources().getColor(R.color.teacher_detail2));
                    }
                    // 电子邮件
                    if (stdTeachers.getEmail() != null && !stdTeachers.getEmail().isEmpty()) {
                        teacher_email.setText(stdTeachers.getEmail().toString().trim());
                    } else {
                        teacher_email.setText(getBaseContext().getString(R.string.nothing));
                    }

                    if (stdTeachers.getTeachingLocationName() != null && !stdTeachers.getTeachingLocationName().isEmpty()) {
                        // Unlike the other text fields, the location name is shown untrimmed.
                        tvLocationName.setText(stdTeachers.getTeachingLocationName());
                    } else {
                        tvLocationName.setText(getBaseContext().getString(R.string.nothing));
                    }
                } catch (Exception e) {
                    // Any exception while filling the views, such as a null getStdTeachers(), is
                    // only logged; views not reached yet keep their earlier text.
                    Logger.getInstance().e("TeacherInfoActivity", "列表没有拿到数据", e);
                }
            }
            // Reached only after a non-null result has been handled, because the null branch
            // returns early.
            isLoading = false;
        }
    }

    @Override
    public void onClick(View v) {
        // The dialog depends on the current Teacher: a non-empty WeChat nickname offers unbinding,
        // and anything else, including a null Teacher, offers binding.
        if (v.getId() == R.id.tvWxBindStatus) {
            if (Teacher != null && Teacher.getStdUsers() != null
                    && !TextUtils.isEmpty(Teacher.getStdUsers().getWeChatNickname())) {
                // 解绑微信
                getWxBindHelper().showUnBindWXHintDialog(()-> {
                    // Once the helper reports completion, the profile is reloaded to refresh the
                    // bind label. After the first load taskTeacherDetail is never null, so the
                    // FINISHED status alone decides, and no reload starts while a load is still
                    // running.
                    if ((!isLoading && taskTeacherDetail == null) || taskTeacherDetail.getStatus() == CustomAsyncTask.Status.FINISHED) {
                        loadingDialog.show();
                        loadingDialog.setCanceledOnTouchOutside(false);
                        isLoading = true;
                        taskTeacherDetail = new TaskTeacherDetail();
                        AddTask(taskTeacherDetail);
                        ExecutePendingTask();
                    }
                    return null;
                });
            } else {
                // 进行绑定微信操作
                getWxBindHelper().showBindWXHintDialog(()-> {
                    // Same reload guard as the unbind path, so the label switches to "bound" after
                    // a successful bind.
                    if ((!isLoading && taskTeacherDetail == null) || taskTeacherDetail.getStatus() == CustomAsyncTask.Status.FINISHED) {
                        loadingDialog.show();
                        loadingDialog.setCanceledOnTouchOutside(false);
                        isLoading = true;
                        taskTeacherDetail = new TaskTeacherDetail();
                        AddTask(taskTeacherDetail);
                        ExecutePendingTask();
                    }
                    return null;
                });
            }
        }
    }

    /**
     * 拨打电话的对话框
     *
     * @param name     姓名
     * @param num      电话号码
     * @return 返回对话框
     */
    private Dialog setCallPhoneDialog(final String name, final String num) {
        // Builds a fresh sheet on each phone tap; the caller shows it.
        final Dialog callPhoneDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_dial, null);
        callPhoneDialog.setContentView(view);
        // 设置底部对话框
        Window dialogWindow = callPhoneDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Stretches the sheet to the full display width so it spans the bottom edge.
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setAttributes(lp);
        TextView tvPhoneNum = (TextView) view.findViewById(R.id.tvPhoneNum);
        // Name and number are shown on one line, separated by two tab characters.
        tvPhoneNum.setText(name + "\t\t" + num);
        TextView tvCall = (TextView) view.findViewById(R.id.tvCall);
        tvCall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 拨号
                Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
                startActivity(phoneIntent);
            }
        });
        ImageView imgCopy = (ImageView) view.findViewById(R.id.imgCopy);
        imgCopy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 获取剪贴板管理器：
                ClipboardManager cmb = (ClipboardManager) TeacherInfoActivity.this.getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(num);
                Toast.makeText(TeacherInfoActivity.this, "复制成功", Toast.LENGTH_LONG).show();
            }
        });
        TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the cancel button dismisses the sheet here; dialing and copying leave it
                // open.
                callPhoneDialog.dismiss();
            }
        });
        return callPhoneDialog;
    }

    /**
     * 图片压缩的回调
     */
    private OnCompressListener compressListener = new OnCompressListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(File file) {
            // The loading dialog shown here is dismissed later, either by uploadFile's failure
            // branches or by TaskUpdateUser.onPostExecute.
            showLoadingDialog("上传图片中……");
            if (file.exists()) {
                // Upload starts only if the compressed file is actually on disk.
                uploadFile(file);
            }
        }

        @Override
        public void onError(Throwable e) {
            String message = e.getMessage();
            Toast.makeText(mContext, "上传图片失败", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 处理裁剪结果
     *
     * @param resultCode -1成功
     * @param result     成功后回传的内容
     */
    private void handleCrop(int resultCode, Intent result) {
        // RESULT_OK (-1) sends the cropped file on to compression; 404 is the crop error code and
        // shows its message; any other code, such as a cancel, is ignored.
        if (resultCode == RESULT_OK) {
            // 产生文件
            PhotoUtils.compressImg(this, Crop.getOutput(result).getPath(), compressListener);
        } else if (resultCode == 404) {
            // 裁剪出错
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上传文件的操作
     */
    private void uploadFile(File file) {
        // The whole file is read into a byte array and uploaded with a ".PNG" extension under the
        // user-portrait category.
        TaskUploadFile task = new TaskUploadFile(CommonHelper.File2byte(file), ".PNG", FileCategory.UserPortrait);
        task.setCallBack(new TaskCallBack<HttpResponseMessage<Boolean, String>>() {
            @Override
            public void onResponse(HttpResponseMessage<Boolean, String> result) {
                if (result != null) {
                    // On success the extra content is the stored file path. TaskUpdateUser later
                    // prefixes it with the server image path, so it is kept unmodified here.
                    if (result.getSuccess()) {
                        // 上传成功了
                        String fileUrl = result.getExtraContent();
                        // 上传成功的操作
                        PhotoUtils.clearImageCache(mContext);
                        // 更新用户的头像
                        new TaskUpdateUser(fileUrl).execute();
                    } else {
                        if (result.getMessage() != null) {
                            Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // Each failure path dismisses the dialog itself, because no TaskUpdateUser
                        // runs to do it.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo flow: a camera shot is cropped from the cached photo URI, an album pick is cropped
        // from the returned URI, and the crop result goes to handleCrop. Results other than
        // RESULT_OK end the flow silently.
        switch (requestCode) {
            case PhotoUtils.REQUEST_TAKE_PHOTO:
                // 拍照后
                if (resultCode == RESULT_OK) {
                    // 进行裁剪
                    PhotoUtils.startPhotoZoom(PhotoUtils.getTakePhotoCacheUri(this), this);
                }
                break;
            case Crop.REQUEST_PICK:
                // 从相册中选择
                if (resultCode == RESULT_OK) {
                    // Without intent data there is no picked URI, so the crop is skipped.
                    if (data != null) {
                        // 进行裁剪
                        PhotoUtils.startPhotoZoom(data.getData(), this);
                    }
                }
                break;
            case Crop.REQUEST_CROP:
                // 结束裁剪
                handleCrop(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * 更新用户的头像
     */
    private class TaskUpdateUser extends CustomAsyncTask {
        // 再拼接上服务器的URL
        private String strFilesPath;

        /**
         * Holds the path returned by the upload, not a full URL.
         */
        TaskUpdateUser(String strFilesPath) {
            this.strFilesPath = strFilesPath;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            StdUserBLL bll = new StdUserBLL();
            // Returns false when offline or when no user is stored in preferences, which leads to
            // the "try again later" message, not the network message.
            if (IsNetWorkConnected() && PreferencesUtils.getUserInfo() != null) {
                StdUsers stdUser = PreferencesUtils.getUserInfo();
                // Updates the stored user copy with the new avatar path and sends it as a
                // single-element list.
                stdUser.setImageFile(strFilesPath);
                ArrayList<StdUsers> listUsers = new ArrayList<>();
                listUsers.add(stdUser);
                return bll.UpdateUser(listUsers);
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Null is possible only if UpdateUser returns null; false and true are handled
            // separately below.
            Boolean isSuccess = (Boolean) o;
            String result;
            // 不为空
            if (isSuccess != null) {
                // 成功
                if (isSuccess) {
                    // The full URL is the server image path plus the uploaded path. It both
                    // redraws the avatar and is saved to preferences for other screens.
                    String imageFile = WebServiceHelper.getServerImagePath() + strFilesPath;
                    // 设置图片
                    CommonHelper.loadUserCircleImage(TeacherInfoActivity.this.mContext, imageFile, R.drawable.ic_default_user_logo, imgUser);
                    // 设置本地
                    PreferencesUtils.saveImageFile(imageFile);
                    // 提示
                    result = "设置图片成功";
                } else {
                    result = "设置图片失败,请稍后再试";
                }
            } else {
                result = "设置图片失败,请检查网络";
            }
            // Runs on every outcome, closing the dialog opened in compressListener.onSuccess.
            dismissLoadingDialog();
            Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
        }
    }

    private void showEditUserImagePop(String imgPath) {
        // Created once and reused on later taps; only the image path is refreshed each time.
        if (mEditUserImagePopup == null) {
            mEditUserImagePopup = EditUserImagePopup.create().setContext(this).apply();
        }
        mEditUserImagePopup.setImgPath(imgPath);
        mEditUserImagePopup.showAtBottom();
    }

    /**
     * @param act
     * @param teacherId   教师Id
     * @param requestCode 请求的状态码
     */
    public static void startForResult(Activity act, int teacherId, int requestCode, int orgId) {
        // TeacherID is always stored, even when 0, while the organisation id is added only when
        // above 0, so onCreate reads a missing one as 0.
        Intent intent = new Intent(act, TeacherInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TeacherID", teacherId);
        if (orgId > 0) {
            bundle.putInt("OMOrganizationID", orgId);
        }
        intent.putExtras(bundle);
        act.startActivityForResult(intent, requestCode);
    }

    /**
     * @param act
     * @param teacherId   教师id
     * @param requestCode requestCode
     */
    public static void startForResult(Activity act, int teacherId, int requestCode) {
        // Delegates with orgId 0, which adds no organisation extra.
        startForResult(act, teacherId, requestCode, 0);
    }

    /**
     * @param act
     * @param teacherId 教师id
     */
    public static void startAty(Activity act, int teacherId) {
        // Passes 0 for both OM ids, so only the teacher id can reach the extras and the plain
        // detail lookup is used.
        startAty(act, teacherId, 0, 0);
    }

    /**
     * @param act
     * @param teacherId      教师id
     * @param omTeacherId
     * @param omOrganization
     */
    public static void startAty(Activity act, int teacherId, int omTeacherId, int omOrganization) {
        // Each id is put only when above 0, so the same lookup priority applies as in
        // doInBackground. For example, startAty(act, 0, 0, 7) stores only OMOrganizationID 7, and
        // the lookup then uses teacher id 0 with organisation 7.
        Intent intent = new Intent(act, TeacherInfoActivity.class);
        Bundle bundle = new Bundle();
        if (teacherId > 0) {
            bundle.putInt("TeacherID", teacherId);
        }
        if (omOrganization > 0) {
            bundle.putInt("OMOrganizationID", omOrganization);
        }
        if (omTeacherId > 0) {
            bundle.putInt("OMTeacherID", omTeacherId);
        }
        intent.putExtras(bundle);
        act.startActivity(intent);
    }

    // 权限申请结果回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen routes the result to the method below that is annotated with the matching
        // request code and outcome.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions,
                grantResults);
    }

    // 权限允许调用方法
    @PermissionSuccess(requestCode = EditUserImagePopup.REQUEST_CODE_ALBUM)
    private void requestUpUserImgPermissionSuccess() {
        // 权限申请成功回调。
        Crop.pickImage(this);
        // Relies on the popup already existing, because showEditUserImagePop creates it before
        // either permission path can be requested.
        mEditUserImagePopup.dismiss();
    }


    // 权限拒绝调用方法
    @PermissionFail(requestCode = EditUserImagePopup.REQUEST_CODE_ALBUM)
    private void requestUpUserImgPermissionFail() {
        // A denied album permission only shows a toast; the popup stays open.
        showToast(R.string.NotPermissible);
    }

    // 相机权限允许调用方法
    @PermissionSuccess(requestCode = EditUserImagePopup.REQUEST_CODE_CAMERA)
    private void requestTakeCamerePermissionSuccess() {
        // 权限申请成功回调。
        PhotoUtils.takePhoto(this);
        // Starts the camera; its result returns through onActivityResult under REQUEST_TAKE_PHOTO.
        mEditUserImagePopup.dismiss();
    }

    // 相机权限拒绝调用方法
    @PermissionFail(requestCode = EditUserImagePopup.REQUEST_CODE_CAMERA)
    private void requestTakeCamerePermissionFail() {
        // A denied camera permission only shows a toast and leaves the popup open.
        showToast(R.string.NotPermissible);
    }
}
