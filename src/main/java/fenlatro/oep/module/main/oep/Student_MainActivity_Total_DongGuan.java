/*
 * Shows a student's home screen: a grid of function entries that open course, schedule, live, exam
 * and class-reminder screens, a left drawer of settings (notification switch, cache clearing,
 * password change, download management, update check, logout), and a strip of recent messages with
 * an unread-count badge. onCreate first forwards any notification-launched target, reads the
 * stored user settings to get the user ID, builds the views, then starts HandlerMain, which runs
 * the startup steps one message at a time. Network work runs in CustomAsyncTask subclasses queued
 * with AddTask and ExecutePendingTask. Their results pass to the UI through shared fields such as
 * UnReadMessageCount, lsMessage and serverTime. Swipe refresh re-runs the message fetch.
 */
package fenlatro.oep.module.main.oep;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.message.PushAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.xutils.view.annotation.ViewInject;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.android.commonutilities.utilities.DataCleanManager;
import fenlatro.android.commonutilities.utilities.Logger;
import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.R;
import fenlatro.oep.adapter.FunctionAdapter;
import fenlatro.oep.bll.GDDGSystemBLL;
import fenlatro.oep.bll.StdMessagesBLL;
import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.entity.AccessTokenSoapHeader;
import fenlatro.oep.entity.Function;
import fenlatro.oep.entity.GDDGStudentPermissionsInfo;
import fenlatro.oep.entity.StdMessagesVirtual;
import fenlatro.oep.entity.StudentDetailsVirtual;
import fenlatro.oep.entity.SystemSettingInfo;
import fenlatro.oep.entity.UserSettingInfo;
import fenlatro.oep.entity.UserType;
import fenlatro.oep.module.base.BaseMainActivity;
import fenlatro.oep.module.info.CourseInfoActivity;
import fenlatro.oep.module.main.cmm.bottom.MainActivity;
import fenlatro.oep.module.message.MessageInfoActivity;
import fenlatro.oep.module.oa.oaWorkflow.AuditingFileCirculationActivity;
import fenlatro.oep.module.oep.course.Student_CoursesActivity;
import fenlatro.oep.module.oep.exam.enrollExam.DGEnrollExamListActivity;
import fenlatro.oep.module.oep.exam.enrollExam.Student_EnrollExamActivity;
import fenlatro.oep.module.oep.exam.examNotice.Student_ExamNoticeActivity;
import fenlatro.oep.module.oep.exam.examNotice.Student_ExamNoticeInfoActivity;
import fenlatro.oep.module.oep.exam.examResults.Student_QueryResultsActivity;
import fenlatro.oep.module.oep.live.AliveTabActivity_ijk;
import fenlatro.oep.module.oep.schedule.ScheduleType.ScheduleActivityNew;
import fenlatro.oep.module.oep.schedule.ScheduleInfoActivity;
import fenlatro.oep.module.other.mainHint.HintNextCourse;
import fenlatro.oep.module.setting.ChangePwdActivity;
import fenlatro.oep.module.setting.download.DownloadCourseActivity;
import fenlatro.oep.module.sign.LoginActivity;
import fenlatro.oep.utils.CheckAppUpdateUtils;
import fenlatro.oep.utils.DateUtils;
import fenlatro.oep.utils.PreferencesUtils;
import fenlatro.oep.utils.PushUtils;
import fenlatro.oep.utils.SharedPreferencesHelper;

/**
 * 东莞主界面
 */
public class Student_MainActivity_Total_DongGuan extends BaseMainActivity {
    private PushAgent mPushAgent;
    private FunctionAdapter mAdapterOep;
    private File cachefile;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.toolbar_setting)
    private Toolbar toolbar_setting;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_cache)
    private TextView tvCache;
    @ViewInject(R.id.sb_notice)
    private SwitchButton sbNotice;
    @ViewInject(R.id.dl_left)
    private DrawerLayout mDrawerLayout;
    @ViewInject(R.id.tv_university_name)
    private TextView mTvUniversityName;
    @ViewInject(R.id.img_logo)
    private ImageView mIvLogo;


    //设置界面的变量
    @ViewInject(R.id.rl_setting_clear_caching)
    private View rlSettingClearCaching;//清除缓存
    @ViewInject(R.id.ll_setting_exit)
    private View llSettingExit;//退出按钮
    @ViewInject(R.id.ll_setting_change_pwd)
    private View llSettingChangePwd;//密码修改
    @ViewInject(R.id.rl_setting_notice)
    private View rlSettingNotice;
    @ViewInject(R.id.rl_setting_check_update)
    private View RlSettingCheckUpdate;// check_update
    @ViewInject(R.id.ll_setting_manage_download)
    private View llSettingManageDownload;//manage_download
    @ViewInject(R.id.img_msg_cmm)
    private ImageView img_msg_cmm;

    //==========信息类============//
    private UserSettingInfo<StudentDetailsVirtual> useSettingInfo;
    /**
     * Stays 0 when the stored settings lack any link of the user chain, and the tasks then send
     * "0" as the user ID.
     */
    private int UserID;
    private Date serverTime;

    //===========网络请求类==============//
    private TaskUnReadMessageCount taskUnReadMessageCount;
    /**
     * Boxed so that null can mean "never fetched". An offline run of TaskUnReadMessageCount leaves
     * the last fetched value here.
     */
    private Integer UnReadMessageCount;
    private TaskGetMessages taskGetMessages;//首页资讯
    private TaskGetStudentDGStudentsRelatedToExamsViewPermission taskGetStudentDGStudentsRelatedToExamsViewPermission;//获取补考权限
    /**
     * Replaced wholesale by TaskGetMessages, with the fetched list or with null when offline.
     */
    private ArrayList<StdMessagesVirtual> lsMessage = new ArrayList<>();
    /**
     * Created in onCreate and cleared in onDestroy, so any startup step still queued is dropped
     * when the screen goes away.
     */
    private HandlerMain mHandlerMain;
    private long exitTime = 0;

    //===========推送界面类=================
    private Intent intent;

    private int DELYED_TIME = 2 * 60 * 60 * 1000;
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        public void run() {
            AddTask(new TaskGetMessages());
            ExecutePendingTask();
            // 在发送一个delay
            handler.postDelayed(this, DELYED_TIME);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPushAction();
        // The JSON type token carries the full generic type, so the stored JSON is read back as
        // UserSettingInfo of StudentDetailsVirtual. The cast is unchecked.
        useSettingInfo = (UserSettingInfo<StudentDetailsVirtual>) SharedPreferencesHelper.GetSharedPreferences(new JSONTypeToken<UserSettingInfo<StudentDetailsVirtual>>() {
        }.getType());
        // Each link is null-checked because any part of the stored settings may be absent, for
        // example right after a logout.
        if (useSettingInfo != null && useSettingInfo.getUserInfo() != null && useSettingInfo.getUserInfo().getStdUsers() != null && useSettingInfo.getUserInfo().getStdUsers().getSysID() != null) {
            UserID = useSettingInfo.getUserInfo().getStdUsers().getSysID();
        }
        // Views are built before the handler starts, because the startup steps write to the badge,
        // the message strip and the menu adapter.
        initView();
        mHandlerMain = new HandlerMain(this);
        // Message 1 starts the chain. iMessage follows, then iNextCourse, then iCheckVersion, then
        // iExamsViewPermission, each step posting the next.
        mHandlerMain.sendEmptyMessage(1);
        // A GONE view takes no clicks, so the img_msg_cmm branch in onClick cannot fire while the
        // view stays hidden.
        img_msg_cmm.setVisibility(View.GONE);
    }


    @Override
    public void onSwipeRefresh() {
        // Re-runs the message fetch. GetMessage skips any task of the same kind that has not
        // finished.
        GetMessage();
        getExamsViewPermission();
    }

    /**
     * 接收信息点后处理的事件
     */
    private void setPushAction() {
        // The outer extra "Activity" is a Bundle that holds, under the same key, the simple name
        // of the screen to open. Only the five names below are handled, and any other name opens
        // nothing.
        if (getIntent().getBundleExtra("Activity") != null) {
            Logger.getInstance().i(TAG, "App关闭后进入");
            switch (getIntent().getBundleExtra("Activity").getString("Activity")) {
                case "Student_ExamNoticeInfoActivity":
                    intent = new Intent(this, Student_ExamNoticeInfoActivity.class);
                    // The payload for the target screen travels in the separate "launchBundle"
                    // extra and is copied onto the new intent unchanged.
                    intent.putExtras(getIntent().getBundleExtra("launchBundle"));
                    startActivity(intent);
                    break;
                case "MessageInfoActivity":
                    intent = new Intent(this, MessageInfoActivity.class);
                    // Only this target is started for a result, with iMessage as the request code.
                    // When it returns, onActivityResult hides the unread badge.
                    startActivityForResult(intent, iMessage);

                    break;
                case "CourseInfoActivity":
                    intent = new Intent(this, CourseInfoActivity.class);
                    intent.putExtras(getIntent().getBundleExtra("launchBundle"));
                    startActivity(intent);
                    break;
                case "ScheduleInfoActivity":
                    intent = new Intent(this, ScheduleInfoActivity.class);
                    intent.putExtras(getIntent().getBundleExtra("launchBundle"));
                    startActivity(intent);
                    break;
                case "AuditingFileCirculationActivity":
                    intent = new Intent(this, AuditingFileCirculationActivity.class);
                    intent.putExtras(getIntent().getBundleExtra("launchBundle"));
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * The settings icon is set as the toolbar's home-as-up indicator, so tapping it arrives in
     * onOptionsItemSelected as android.R.id.home and opens the drawer. The university name and
     * logo come from string resources, and the logo string is looked up by name as a mipmap
     * resource in this package.
     */
    public void initView() {
        //处理主界面不同样式布局
        mainMenu2Layout.setVisibility(View.GONE);

        mPushAgent = PushAgent.getInstance(this);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setHomeAsUpIndicator(R.drawable.main_setting);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        tvTitle.setText(getResources().getString(R.string.setting));
        mActionBar.setTitle(null);
        toolbar_setting.setBackgroundColor(getResources().getColor(R.color.settingtoolbar));

        //需在xml文件中添加对应的资源文件名
        String customerName = getResources().getString(R.string.CustomerName_CN);
        mTvUniversityName.setText(customerName);

        String logoName = getResources().getString(R.string.CustomerImage_Logo);
        int id = getResources().getIdentifier(logoName, "mipmap", getPackageName());
        mIvLogo.setImageResource(id);
        initFunction();
        initClickListener();
        initSetting();
    }

    private void initFunction() {
        // Each Function's id is the string resource id of its label, so the click switch below
        // matches on R.string ids. An item the adapter cannot return is ignored.
        mAdapterOep = initMenuAdapter(mRecyclerMenu1, 3, (adapter, view, position) -> {
            Function adapterMainFunction = mAdapterOep.getItem(position);
            if (adapterMainFunction == null) {
                return;
            }
            switch (adapterMainFunction.getId()) {
                case R.string.main_teaching_plan:
                    startActivity(new Intent(Student_MainActivity_Total_DongGuan.this, Student_CoursesActivity.class));
                    break;
                case R.string.main_curriculum_student://我的日程安排
                    intent = new Intent(mContext, ScheduleActivityNew.class);
                    // "3" is passed as the TYPE extra that ScheduleActivityNew reads.
                    intent.putExtra("TYPE", "3");
                    startActivity(intent);
                    break;
                case R.string.main_exam_notice:
                    startActivity(new Intent(Student_MainActivity_Total_DongGuan.this, Student_ExamNoticeActivity.class));
                    break;
                case R.string.main_exam_result:
                    startActivity(new Intent(Student_MainActivity_Total_DongGuan.this, Student_QueryResultsActivity.class));
                    break;
                case R.string.main_enroll_exam: //自主预约
                    startActivity(new Intent(Student_MainActivity_Total_DongGuan.this, Student_EnrollExamActivity.class));
                    break;
                case R.string.main_alive:
                    AliveTabActivity_ijk.intentTo(Student_MainActivity_Total_DongGuan.this, 0, 0, "");
                    break;
                case R.string.main_curriculum_remind://上课提醒
                    // Unlike the startup request in HandlerMain, this call passes the noclasses
                    // text and runTask(true).
                    getShowHintUtil().setRequest(new HintNextCourse(UserType.Student), getString(R.string.noclasses)).runTask(true);
                    break;
                // This entry is not in the initial list below. It appears only after
                // TaskGetStudentDGStudentsRelatedToExamsViewPermission adds it.
                case R.string.main_make_up_exam:
                    startActivity(new Intent(Student_MainActivity_Total_DongGuan.this, DGEnrollExamListActivity.class));
                    break;
            }
        });

        // Seven entries are added in this order, and notifyDataSetChanged is called once after the
        // whole chain.
        mAdapterOep
                .addItem(R.string.main_teaching_plan, R.drawable.ic_course)
                .addItem(R.string.main_curriculum_student, R.drawable.ic_curriculum_teacher)
                .addItem(R.string.main_alive, R.drawable.ic_livebroadcast)
                .addItem(R.string.main_exam_result, R.drawable.ic_exam_result)
                .addItem(R.string.main_exam_notice, R.drawable.ic_exam_notice)
                .addItem(R.string.main_enroll_exam, R.drawable.ic_oneselfexamination)
                .addItem(R.string.main_curriculum_remind, R.drawable.ic_remind)
                .notifyDataSetChanged();
    }

    private void initSetting() {
        // With no stored settings, the else branch applies, so notifications default to on and
        // push is enabled.
        SystemSettingInfo systemSettingInfoshared = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
        if (systemSettingInfoshared != null && (!systemSettingInfoshared.getIsNotifyExamNotice())) {
            sbNotice.setChecked(false);
            PushUtils.getInstance().setPushDisable();

        } else {
            sbNotice.setChecked(true);
            PushUtils.getInstance().setPushEnable();
        }

        // The listener is attached after the first setChecked, so setting the initial state
        // neither saves the preference nor toggles push a second time.
        sbNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the stored object, changes one flag and saves it back, so the other
                // SystemSettingInfo fields survive. A fresh object is used only when nothing is
                // stored yet.
                SystemSettingInfo setting = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
                if (setting == null) setting = new SystemSettingInfo();
                setting.setIsNotifyExamNotice(isChecked);
                SharedPreferencesHelper.SaveSharedPreferences(SystemSettingInfo.class, setting);
                if (isChecked) {
                    PushUtils.getInstance().setPushEnable();
                } else {
                    PushUtils.getInstance().setPushDisable();
                }
            }
        });
        // This call also sets cachefile, which the clear-cache click deletes, so initSetting must
        // run before that click.
        setcacheSize();
    }

    /**
     * Points cachefile at the application cache directory and shows its size text. If measuring
     * throws, the label keeps its old text and null is returned.
     */
    private String setcacheSize() {
        cachefile = getApplication().getCacheDir();
        String cacheSize = null;
        try {
            cacheSize = DataCleanManager.GetCacheSize(cachefile);
            tvCache.setText(cacheSize);
        } catch (Exception e) {
            Logger.getInstance().e(e);
        }
        return cacheSize;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button here is the settings icon set in initView, and it opens the drawer from
        // the start edge.
        if (item.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and callback, so no queued startup step calls
        // into the destroyed screen.
        mHandlerMain.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 获取未读信息和获取资料
     */
    private void GetMessage() {
        // A new task is made only when none exists or the last one is FINISHED. A pending or
        // running task is left alone, so refreshes do not stack up duplicate requests.
        if (taskUnReadMessageCount == null || taskUnReadMessageCount.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskUnReadMessageCount = new TaskUnReadMessageCount();
            AddTask(taskUnReadMessageCount);
            ExecutePendingTask();
        }
        if (taskGetMessages == null || taskGetMessages.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetMessages = new TaskGetMessages();
            AddTask(taskGetMessages);
            ExecutePendingTask();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // iMessage is the request code used when a message notification opens MessageInfoActivity,
        // so the badge is hidden once the user comes back from it.
        if (requestCode == iMessage) {
            tvMsgCount.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Logging out clears local state in this order: the settings are marked logged out with an
     * Undefined user type, the stored access token is overwritten with null, push is turned off
     * and its alias and tags removed, and shown notifications are cancelled. Only then does
     * LoginActivity open, and this screen finishes so Back cannot return to it.
     */
    private void showExitLogonDialog() {
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(getResources().getString(R.string.exit_title1) + "\n"
                        + getResources().getString(R.string.exit_title2) + "\n")
                .setPositiveButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        //清除系统配置信息
                        SystemSettingInfo systemSettingInfo = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
                        if (systemSettingInfo == null) {
                            systemSettingInfo = new SystemSettingInfo();
                        }
                        systemSettingInfo.setIsUnLogin(true);
                        systemSettingInfo.setUserType(UserType.Undefined.value());
                        SharedPreferencesHelper.SaveSharedPreferences(SystemSettingInfo.class, systemSettingInfo);
                        //清除用户登录凭证
                        SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, null);

                        //关闭推送并删除别名与标签
                        PushUtils.getInstance().setPushDisable();
                        PushUtils.getInstance().deleteAllAliasAndTag();

                        //清除推送信息
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();

                        //跳转到登录界面
                        startActivity(new Intent(Student_MainActivity_Total_DongGuan.this, LoginActivity.class));
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.exit_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Every settings row and the message icon route to the shared onClick below, which switches on
     * the view id.
     */
    private void initClickListener() {
        rlSettingClearCaching.setOnClickListener(this);
        llSettingExit.setOnClickListener(this);
        llSettingChangePwd.setOnClickListener(this);
        RlSettingCheckUpdate.setOnClickListener(this);
        rlSettingNotice.setOnClickListener(this);
        llSettingManageDownload.setOnClickListener(this);
        img_msg_cmm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_setting_change_pwd://跳转到修改密码
                startActivity(new Intent(this, ChangePwdActivity.class));
                break;
            case R.id.ll_setting_exit://注销用户
                showExitLogonDialog();
                break;
            case R.id.rl_setting_clear_caching://清除缓存(网络图片)
                // Deletes inside the directory that setcacheSize stored. The size label is
                // refreshed before the toast, whichever way the delete went.
                boolean flag = DataCleanManager.DeleteFilesByDirectory(cachefile);
                setcacheSize();
                if (flag) {
                    Toast.makeText(this, R.string.clear_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.clear_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_setting_notice://处理信息通知点击事件
                // Flipping the switch fires the checked-change listener from initSetting, which
                // saves the preference and turns push on or off.
                if (sbNotice.isChecked()) {
                    sbNotice.setChecked(false);
                } else {
                    sbNotice.setChecked(true);
                }
                break;
            case R.id.ll_setting_manage_download:
                startActivity(new Intent(this, DownloadCourseActivity.class));
                break;
            case R.id.rl_setting_check_update://检查升级
                // The update check here passes false, while the startup chain passes true.
                checkUpdate(false);
                break;
            case R.id.img_msg_cmm:
                Intent intent=new Intent(this, MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it
                // are finished and that instance is brought forward, rather than stacking a second
                // one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen sends the result to the methods below whose annotation requestCode
        // matches, split into success and failure.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 版本更新申请权限成功回调
     */
    @PermissionSuccess(requestCode = CheckAppUpdateUtils.REQUEST_CODE_STORAGE)
    private void requestUpVersionPermissionSuccess() {
        // Storage access was granted, so the update download dialog can be shown.
        appUpdateUtils.showDownloadDialog();
    }

    /**
     * 版本更新申请权限失败回调
     */
    @PermissionFail(requestCode = CheckAppUpdateUtils.REQUEST_CODE_STORAGE)
    private void requestUpVersionPermissionFail() {
        showToast(R.string.NotPermissible_UpdateVersion);
    }

    /**
     * 程序安装申请权限成功回调
     */
    @PermissionSuccess(requestCode = CheckAppUpdateUtils.REQUEST_CODE_INSTALL)
    private void requestInstallPackageSuccess() {
        Log.i(TAG, "requestInstallPackageSuccess---");
        // Install permission was granted, so the update helper carries on with its install step.
        appUpdateUtils.checkIsAndroidO();
    }

    /**
     * 程序安装申请权限失败回调
     */
    @PermissionFail(requestCode = CheckAppUpdateUtils.REQUEST_CODE_INSTALL)
    private void requestInstallPackageFail() {
        Log.i(TAG, "requestInstallPackageFail----------");
        Toast.makeText(this,"为了正常升级“在线学习平台”APP,请允许“在线学习平台”安装未知来源应用，本功能只限用于版本升级",Toast.LENGTH_SHORT).show();
        // Opens the system screen that allows this package to install unknown apps. Request code
        // 120 returns through onActivityResult, which in this class acts only on iMessage.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName())), 120);
    }

    private void getExamsViewPermission() {
    }
    //*************************************************** Task ************************************************************

    private class TaskUnReadMessageCount extends CustomAsyncTask {

        /**
         * When offline, no request is made and the field keeps its previous value, so the badge
         * shows the last known count, or hides if none was ever fetched.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            StdMessagesBLL mBLL = new StdMessagesBLL();
            if (IsNetWorkConnected()) {
                UnReadMessageCount = mBLL.GetUnreadMessagesCountByUserID(UserID + "", UserType.Student, db_studentID + "");
            }
            return UnReadMessageCount;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            // The count is capped for display. For example, 12 shows "9+", 5 shows "5", and 0 or
            // null hides the badge.
            if (UnReadMessageCount != null && UnReadMessageCount > 0) {
                tvMsgCount.setVisibility(View.VISIBLE);
                if (UnReadMessageCount > 9) {
                    tvMsgCount.setText("9+");
                } else {
                    tvMsgCount.setText(UnReadMessageCount + "");
                }
            } else {
                tvMsgCount.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 获取消息列表
     */
    private class TaskGetMessages extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            StdMessagesBLL mBLL = new StdMessagesBLL();
            StdSystemBLL stdSystemBLL = new StdSystemBLL();
            // The server time is requested before the network check and written to the shared
            // serverTime field.
            serverTime = stdSystemBLL.GetServerTime();
            if (IsNetWorkConnected()) {
                // Passes 1 and 6 as the paging arguments. The user ID and student ID are sent as
                // strings, with a UserID of 0 becoming "0".
                lsMessage = mBLL.GetMessagesPageList(UserID + "", UserType.Student, db_studentID + "", 1, 6);
                return lsMessage;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            // The result replaces the shared list: null when offline, otherwise the fetched list.
            lsMessage = (ArrayList<StdMessagesVirtual>) object;
            // A non-empty list fills the scrolling strip. If the list is empty or null, the strip
            // is hidden and a fresh TaskGetMessages is queued with AddTask.
            if (lsMessage != null && lsMessage.size() > 0) {
                mScrollTopView.setVisibility(View.VISIBLE);
                if (lsMessage != null) {
                    mScrollTopView.setDate(lsMessage);
                }
            } else {
                mScrollTopView.setVisibility(View.INVISIBLE);
                AddTask(new TaskGetMessages());
            }
        }
    }


    /**
     * 获取用户DGStudentsRelatedToExamsViewPermission权限时使用
     */
    private class TaskGetStudentDGStudentsRelatedToExamsViewPermission extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            StdSystemBLL stdSystemBLL = new StdSystemBLL();
            GDDGSystemBLL gddgSystemBll = new GDDGSystemBLL();
            // This local shadows the serverTime field, so this task never changes the value that
            // TaskGetMessages stored.
            Date serverTime = null;
            if (IsNetWorkConnected()) {
                serverTime = stdSystemBLL.GetServerTime();
                if (null != serverTime) {
                    // The request map carries the stored student ID and the server time formatted
                    // by DateUtils, so the permission is checked against server time, not device
                    // time. Without a connection or a server time, the task returns null.
                    HashMap<String, Object> subData = new HashMap<>();
                    subData.put("StudentID", PreferencesUtils.getStudentID());// 学生ID
                    subData.put("SchoolDateTime", DateUtils.dateToString(serverTime));
                    return gddgSystemBll.GetGDDGStudentPermissionsDetail(subData);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            GDDGStudentPermissionsInfo studentPermissionsInfo = (GDDGStudentPermissionsInfo) object;
            // The getter returns a Boolean that may be null, so only an explicit true adds the
            // entry. A null result, an offline run, or false leaves the menu unchanged.
            Boolean isExamsViewPermission = false;
            if (studentPermissionsInfo != null) {
                isExamsViewPermission = studentPermissionsInfo.getDGStudentsRelatedToExamsViewPermission();
            }
            if (isExamsViewPermission != null && isExamsViewPermission) {
                // The added entry's id is its string id, which the menu click switch opens.
                Function function = new Function(R.string.main_make_up_exam, getString(R.string.main_make_up_exam), R.drawable.main_enroll_exam, false);
                // Appended after the seven initial entries.
                mAdapterOep.addData(function);
            }
        }
    }

    /**
     * 按顺序执行首页启动任务
     */
    private static class HandlerMain extends Handler {
        /**
         * The handler is static and holds the activity only weakly, so queued startup messages do
         * not keep a finished activity alive.
         */
        private WeakReference<Student_MainActivity_Total_DongGuan> mWeakReference;

        public HandlerMain(Student_MainActivity_Total_DongGuan homeView) {
            mWeakReference = new WeakReference<Student_MainActivity_Total_DongGuan>(homeView);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each step sends the next message instead of calling it directly, so every startup
            // step runs in its own pass of the main looper and the UI can draw in between.
            Student_MainActivity_Total_DongGuan activity = mWeakReference.get();
            switch (msg.what) {
                case 1:
                    // Message 1 only starts the chain by passing control to the iMessage step.
                    sendEmptyMessage(iMessage);
                    break;
                case iMessage:
                    activity.GetMessage();
                    // The next-course hint is queued only after both message tasks have been
                    // queued.
                    sendEmptyMessage(iNextCourse);
                    break;
                case iCheckVersion:
                    // The startup update check passes true, while the drawer's check-update row
                    // passes false.
                    activity.checkUpdate(true);
                    sendEmptyMessage(iExamsViewPermission);
                    break;
                case iNextCourse:
                    // The startup hint is added with addRequest and run without the noclasses
                    // fallback text that the menu's reminder entry passes.
                    activity.getShowHintUtil().addRequest(new HintNextCourse(UserType.Student)).runTask();
                    sendEmptyMessage(iCheckVersion);
                    break;
                case iExamsViewPermission:
                    // This is the last step, and it posts no further message.
                    activity.getExamsViewPermission();
                    break;
            }
        }
    }
}
