/*
 * Builds the teacher's home screen: a grid of function tiles that open course, schedule, exam,
 * live and reminder screens, plus a drawer of settings for notices, cache, password, updates,
 * downloads and logout. onCreate first handles any push-launch extras, then loads the saved
 * teacher settings to get the user id, then wires the views and tiles. It finally starts a chain
 * on HandlerMain that fetches messages, shows the next-course hint and checks for updates, in that
 * order. Two CustomAsyncTask subclasses share the user id and unread count with the activity and
 * update the badge and scrolling message view.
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
import android.os.Process;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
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
import fenlatro.oep.bll.StdMessagesBLL;
import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.entity.AccessTokenSoapHeader;
import fenlatro.oep.entity.Function;
import fenlatro.oep.entity.SystemSettingInfo;
import fenlatro.oep.entity.TeacherDetailsVirtual;
import fenlatro.oep.entity.UserSettingInfo;
import fenlatro.oep.entity.UserType;
import fenlatro.oep.module.base.BaseMainActivity;
import fenlatro.oep.module.info.CourseInfoActivity;
import fenlatro.oep.module.message.MessageInfoActivity;
import fenlatro.oep.module.oep.course.Teacher_ClassAndCourseActivity;
import fenlatro.oep.module.oep.course.enrollCourse.Teacher_ClassStudentEnrollCourseActivity;
import fenlatro.oep.module.oep.exam.enrollExam.Teacher_EnrollExamActivity;
import fenlatro.oep.module.oep.exam.examNotice.Teacher_ExamNoticeActivity;
import fenlatro.oep.module.oep.exam.examNotice.Teacher_ExamNoticeInfoActivity;
import fenlatro.oep.module.oep.exam.examResults.Teacher_ClassResultListActivity;
import fenlatro.oep.module.oep.live.AliveTabActivity_ijk;
import fenlatro.oep.module.oep.schedule.ScheduleType.ScheduleActivityNew;
import fenlatro.oep.module.other.mainHint.HintNextCourse;
import fenlatro.oep.module.setting.ChangePwdActivity;
import fenlatro.oep.module.setting.download.DownloadCourseActivity;
import fenlatro.oep.module.sign.LoginActivity;
import fenlatro.oep.utils.CheckAppUpdateUtils;
import fenlatro.oep.utils.PushUtils;
import fenlatro.oep.utils.SharedPreferencesHelper;
import fenlatro.oep.view.DialogNextCourseNotice;

/**
 * @Description (主界面-教师)
 * <p/>
 */
public class Teacher_MainActivity_Total extends BaseMainActivity {

    private static final String TAG = "Teacher_MainActivity";

    private FunctionAdapter mAdapterOep;

    private DialogNextCourseNotice mDialogNextCourse;

    /**
     * Written by TaskUnReadMessageCount on a background thread and read in its onPostExecute;
     * stays null until the first successful fetch.
     */
    private Integer UnReadMessageCount;//未读消息总数

    /**
     * Set by each TaskGetMessages run, whether or not the network is connected.
     */
    private Date serverTime;//服务器时间

    /**
     * Shared by the tile handler and setPushAction; each navigation overwrites it before starting
     * an activity.
     */
    private Intent intent;//意图

    /**
     * Stays 0 when the saved settings or any object on the path to the system id is missing, and
     * is then sent to the message queries as "0".
     */
    private int UserID = 0;//用户id
    /**
     * Timestamp in milliseconds of the last back press that showed the exit toast; 0 means the
     * first press always shows it.
     */
    private long exitTime = 0;//界面到退出时间

    @ViewInject(R.id.dl_left)
    private DrawerLayout mDrawerLayout;

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.toolbar_setting)
    private Toolbar toolbar_setting;
    @ViewInject(R.id.rl_setting_notice)
    private View rlSettingNotice;
    @ViewInject(R.id.rl_setting_clear_caching)
    private View rlSettingClearCaching;
    @ViewInject(R.id.ll_setting_change_pwd)
    private View llSettingChangePwd;
    @ViewInject(R.id.rl_setting_check_update)
    private View rlSettingCheckUpdate;
    @ViewInject(R.id.ll_setting_exit)
    private View llSettingExit;
    @ViewInject(R.id.ll_setting_manage_download)
    private View llSettingManageDownload;
    @ViewInject(R.id.tv_cache)
    private TextView tvCache;
    @ViewInject(R.id.sb_notice)
    private SwitchButton sbNotice;
    /**
     * 清除缓存
     */
    private File cachefile;
    private PushAgent mPushAgent;
    /**
     * Kept so that GetMessage can skip starting a second count task while one is still running.
     */
    private TaskUnReadMessageCount taskUnReadMessageCount;
    /**
     * Kept for the same reason as taskUnReadMessageCount, for the scrolling message list.
     */
    private TaskGetMessages taskGetMessages;
    /**
     * 标题
     */
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_university_name)
    private TextView mTvUniversityName;

    @ViewInject(R.id.img_logo)
    private ImageView mIvLogo;

    /**
     * 登录用户配置信息(教师)
     */
    private UserSettingInfo<TeacherDetailsVirtual> useSettingInfo;
    /**
     * Drives the startup sequence; it holds the activity only weakly, and onDestroy clears its
     * queue.
     */
    private HandlerMain mHandlerMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the settings and views are loaded, so a launch from a push notification
        // opens the detail screen at once, with this activity beneath it.
        setPushAction();
        //加载配置信息(教师)
        useSettingInfo = (UserSettingInfo<TeacherDetailsVirtual>) SharedPreferencesHelper.
                GetSharedPreferences(new JSONTypeToken<UserSettingInfo<TeacherDetailsVirtual>>() {
                }.getType());
        // Each link is checked because any level of the saved settings may be absent; if one is
        // null, UserID keeps its default of 0.
        if (useSettingInfo != null
                && useSettingInfo.getUserInfo() != null
                && useSettingInfo.getUserInfo().getStdUsers() != null
                && useSettingInfo.getUserInfo().getStdUsers().getSysID() != null) {
            UserID = useSettingInfo.getUserInfo().getStdUsers().getSysID();
        }

        // initView must run before initFunction and the handler, because both use views and the
        // push agent that it sets up.
        initView();
        initFunction();
        mHandlerMain = new HandlerMain(this);
        // Message 1 starts the chain: 1 leads to iMessage, then iNextCourse, then iCheckVersion,
        // each step posting the next from handleMessage.
        mHandlerMain.sendEmptyMessage(1);
    }

    /**
     * 加载功能列表
     */
    private void initFunction() {
        // Captured so the lambda below can build intents that need this activity as the Context.
        Teacher_MainActivity_Total activity_this = this;
        // Lays the tiles out four per row in mRecyclerMenu1; the click handler finds the tapped
        // tile's action by the string resource id the tile was added with.
        mAdapterOep = initMenuAdapter(mRecyclerMenu1, 4, (adapter, view, position) -> {

            Function function = mAdapterOep
                    .getItem(position);
            // The adapter can return no item for a position, so the tap is ignored instead of
            // failing on getId.
            if (function == null) {
                return;
            }
            int id = function.getId();
            switch (id) {
                //########################
                //   在线课程
                //########################
                //教学进程
                case R.string.main_teaching_plan:
                    intent = new Intent(activity_this, Teacher_ClassAndCourseActivity.class);
                    startActivity(intent);
                    break;
                //教师课程表
                case R.string.main_curriculum_teacher:
                    intent = new Intent(activity_this, ScheduleActivityNew.class);
                    // The "TYPE" extra picks which schedule the shared ScheduleActivityNew shows:
                    // "1" for this teacher's own schedule, "2" for a class schedule.
                    intent.putExtra("TYPE", "1");
                    startActivity(intent);
                    break;
                //班级课程表
                case R.string.main_curriculum_class:
                    intent = new Intent(activity_this, ScheduleActivityNew.class);
                    intent.putExtra("TYPE", "2");
                    startActivity(intent);
                    break;
                //学生选课维护
                case R.string.main_enroll_course:
                    intent = new Intent(activity_this, Teacher_ClassStudentEnrollCourseActivity.class);
                    startActivity(intent);
                    break;
                //考试成绩
                case R.string.main_exam_result:
                    intent = new Intent(activity_this, Teacher_ClassResultListActivity.class);
                    startActivity(intent);
                    break;

                //########################
                //   在线考试
                //########################
                //参加考试
                case R.string.main_enroll_exam:
                    intent = new Intent(activity_this, Teacher_EnrollExamActivity.class);
                    startActivity(intent);
                    break;
                //考试通知
                case R.string.main_exam_notice:
                    intent = new Intent(activity_this, Teacher_ExamNoticeActivity.class);
                    startActivity(intent);
                    break;
                //查看直播
                case R.string.main_alive:
                    // Opens the live view with zero ids and an empty string, so it is not tied to
                    // a particular course.
                    AliveTabActivity_ijk.intentTo(activity_this, 0, 0, "");
                    break;
                //下次上课提醒
                case R.string.main_curriculum_remind:
                    // Unlike the startup hint in HandlerMain, this uses setRequest with a fallback
                    // text and runTask(true), so a manual tap can show the no-classes message when
                    // nothing is scheduled.
                    getShowHintUtil()
                            .setRequest(new HintNextCourse(UserType.Teacher), getString(R.string.noclasses))
                            .runTask(true);
                    break;
                default:
                    break;
            }
        });

        // Each tile's id is its title string resource, the same value the switch above matches on,
        // so adding a tile here needs a matching case there.
        mAdapterOep.addItem(R.string.main_teaching_plan, R.drawable.ic_course)
                .addItem(R.string.main_curriculum_teacher, R.drawable.ic_curriculum_teacher)
                .addItem(R.string.main_curriculum_class, R.drawable.ic_curriculum_class)
                .addItem(R.string.main_enroll_course, R.drawable.ic_courseselection)
                .addItem(R.string.main_exam_result, R.drawable.ic_exam_result)
                .addItem(R.string.main_enroll_exam, R.drawable.ic_oneselfexamination)
                .addItem(R.string.main_exam_notice, R.drawable.ic_exam_notice)
                .addItem(R.string.main_alive, R.drawable.ic_livebroadcast)
                .addItem(R.string.main_curriculum_remind, R.drawable.ic_remind)
                .notifyDataSetChanged();

    }


    @Override
    public void onSwipeRefresh() {
        // Pull to refresh reloads only the messages; GetMessage itself skips any task still in
        // progress.
        GetMessage();//获取消息
    }


    //初始化界面数据
    private void initView() {
        // The teacher screen uses only the first menu grid and hides the second.
        mainMenu2Layout.setVisibility(View.GONE);

        mPushAgent = PushAgent.getInstance(this);
        setSupportActionBar(toolbar);
        // Also stored in the inherited mActionBar field; the home button shows the settings icon
        // and opens the drawer in onOptionsItemSelected.
        ActionBar supportActionBar = mActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeAsUpIndicator(R.drawable.main_setting);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar_setting.setBackgroundColor(getResources().getColor(R.color.settingtoolbar));
        String customerName = getResources().getString(R.string.CustomerName_CN);
        mTvUniversityName.setText(customerName);
        String customerLogo = getResources().getString(R.string.CustomerImage_Logo);
        // The logo is looked up by the resource name held in a string resource, so each customer
        // build can name its own mipmap image.
        int logo = getResources().getIdentifier(customerLogo, "mipmap", getPackageName());
        mIvLogo.setImageResource(logo);

        tvTitle.setText(getResources().getString(R.string.setting));
        //去除ActionBard的默认标题
        supportActionBar.setTitle(null);

        // Listeners and settings are set last, after every drawer view they touch has been filled
        // in.
        initClickListener();
        initSetting();
    }

    @Override
    protected void onDestroy() {
        // Drops any queued chain steps, so no step runs against an activity that has been
        // destroyed.
        mHandlerMain.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initSetting() {
        // With no saved settings, or with exam notices on, the switch starts checked and push is
        // enabled; only an explicit false turns it off.
        SystemSettingInfo systemSettingInfo = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
        if (systemSettingInfo != null && !systemSettingInfo.getIsNotifyExamNotice()) {
            sbNotice.setChecked(false);
            PushUtils.getInstance().setPushDisable();
        } else {
            sbNotice.setChecked(true);
            PushUtils.getInstance().setPushEnable();
        }
        // The listener is added after the initial setChecked calls, so setting the starting state
        // does not write the settings back.
        sbNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The settings are read again on each change instead of reusing the earlier
                // object, so fields saved elsewhere in the meantime are kept.
                SystemSettingInfo setting = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
                // Creates a fresh settings object when none is saved yet, so the first toggle can
                // still be persisted.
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
        // Also assigns cachefile, which the clear-cache click needs before it can delete anything.
        setCacheSize();
    }


    /**
     * 设置文件缓存大小
     */
    private String setCacheSize() {
        // Uses the application's internal cache directory; the same File is later passed to
        // DeleteFilesByDirectory.
        cachefile = getApplication().getCacheDir();
        String cache = null;
        // A failure to measure the size is only logged, and the label keeps its previous text.
        try {
            cache = DataCleanManager.GetCacheSize(cachefile);
            tvCache.setText(cache);
        } catch (Exception e) {
            Logger.getInstance().e(e);
        }
        return cache;
    }

    //设置消息推送
    private void setPushAction() {
        // A notification-driven launch carries a bundle under "Activity" whose own "Activity"
        // string names the screen to open; without it, normal startup goes on.
        if (getIntent().getBundleExtra("Activity") != null) {
            Logger.getInstance().i(TAG, "App关闭后进入");
            String intentData = getIntent().getBundleExtra("Activity").getString("Activity");
            // The target screens other than the message screen also receive the notification's
            // "launchBundle" extras, copied into the new intent.
            switch (intentData) {
                case "Teacher_ExamNoticeInfoActivity"://考试通知详情
                    intent = new Intent(Teacher_MainActivity_Total.this, Teacher_ExamNoticeInfoActivity.class);
                    Bundle bundle = getIntent().getBundleExtra("launchBundle");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                case "MessageInfoActivity"://消息详情
                    intent = new Intent(Teacher_MainActivity_Total.this, MessageInfoActivity.class);
                    // Started for result with iMessage, so returning triggers onActivityResult,
                    // which hides the unread badge.
                    startActivityForResult(intent, iMessage);
                    break;
                case "CourseInfoActivity"://课程详情
                    intent = new Intent(Teacher_MainActivity_Total.this, CourseInfoActivity.class);
                    bundle = getIntent().getBundleExtra("launchBundle");
                    intent.putExtras(bundle);
                    startActivity(intent);
                default:
                    break;
            }


        }
    }


    /**
     * 获取消息
     */
    private void GetMessage() {
        // A new task is created only when none exists or the last one has finished, so repeated
        // refreshes never run two count queries at once.
        if (taskUnReadMessageCount == null || taskUnReadMessageCount.getStatus() == CustomAsyncTask.Status.FINISHED) { //未读消息数
            taskUnReadMessageCount = new TaskUnReadMessageCount();
            AddTask(taskUnReadMessageCount);
            ExecutePendingTask();
        }
        // Checked on its own, so a running count task does not keep the message list from
        // refreshing, and the reverse.
        if (taskGetMessages == null || taskGetMessages.getStatus() == CustomAsyncTask.Status.FINISHED) {//滚动消息
            taskGetMessages = new TaskGetMessages();
            AddTask(taskGetMessages);
            ExecutePendingTask();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Coming back from the message screen hides the badge at once, without waiting for the
            // next count query.
            case iMessage:
                //设置未读消息隐藏
                tvMsgCount.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home-as-up button, which shows the settings icon, opens the left-hand settings
        // drawer.
        if (id == android.R.id.home) {
            mDrawerLayout.openDrawer(Gravity.START);//打开左侧的设置菜单
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int keyBack = KeyEvent.KEYCODE_BACK;//返回键
        int keyMenu = KeyEvent.KEYCODE_MENU;//菜单键
        int keyHome = KeyEvent.KEYCODE_HOME;//HOME键

        // The back key goes through onBackPressed so that the press-twice-to-exit rule applies to
        // it.
        if (keyCode == keyBack) {
            this.onBackPressed();
            return true;
        } else if (keyCode == keyMenu) {
            //显示菜单
            return false;
        } else if (keyCode == keyHome) {
            // Returning false for the menu and home keys leaves them to the system instead of the
            // superclass.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. For example, a first press at t=10000 with exitTime 0
        // gives a difference of 10000, so the toast shows and exitTime becomes 10000; a second
        // press at t=11500 gives 1500, which is not over 2000, so the app exits.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, R.string.agin_click_finish, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // After finish, System.exit and killProcess end the entire process, not only this
            // screen.
            finish();
            System.exit(0);
            Process.killProcess(Process.myPid());
        }

    }

    /**
     * 显示账户退出对话框
     */
    private void showExitLogonDialog() {
        new AlertDialog
                .Builder(this)
                .setTitle("")
                .setMessage(getResources().getString(R.string.exit_title1) + "\n"
                        + getResources().getString(R.string.exit_title2) + "\n")
                .setPositiveButton(getResources().getString(R.string.exit),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // 解绑别名
                                SystemSettingInfo temp = SharedPreferencesHelper
                                        .GetSharedPreferences(SystemSettingInfo.class);
                                // A missing settings object is replaced by a new one, so the
                                // logout flags can always be saved.
                                if (temp == null) {
                                    temp = new SystemSettingInfo();
                                }
                                // Marks the user as logged out with an undefined user type; the
                                // login token is then cleared by saving null for
                                // AccessTokenSoapHeader.
                                temp.setIsUnLogin(true);
                                temp.setUserType(UserType.Undefined.value());
                                SharedPreferencesHelper.SaveSharedPreferences(SystemSettingInfo.class, temp);
                                //清除登陆信息
                                SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, null);
                                // Turns push off and removes the alias and tags bound to this
                                // account, so notifications meant for it stop coming.
                                PushUtils instance = PushUtils.getInstance();
                                instance.setPushDisable();
                                instance.deleteAllAliasAndTag();
                                // Also clears any notifications already in the status bar before
                                // going back to the login screen.
                                NotificationManager nm = (NotificationManager) (Teacher_MainActivity_Total.this.getSystemService(Context.NOTIFICATION_SERVICE));
                                nm.cancelAll();
                                // The login screen is started before finish, so a screen is still
                                // shown once this one closes.
                                Intent intent = new Intent(Teacher_MainActivity_Total.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }).setNegativeButton(getResources().getString(R.string.exit_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }).show();
    }

    //初始化监听
    private void initClickListener() {

        // Every drawer row is routed to the onClick switch below, which tells them apart by view
        // id.
        rlSettingNotice.setOnClickListener(this);
        rlSettingClearCaching.setOnClickListener(this);
        llSettingChangePwd.setOnClickListener(this);
        rlSettingCheckUpdate.setOnClickListener(this);
        llSettingExit.setOnClickListener(this);
        llSettingManageDownload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setting_notice:
                // Tapping the row flips the switch; saving and enabling or disabling push happen
                // in the checked-change listener set in initSetting.
                if (sbNotice.isChecked()) {
                    sbNotice.setChecked(false);
                } else {
                    sbNotice.setChecked(true);
                }
                break;
            case R.id.rl_setting_clear_caching:
                // Deletes the files in the cache directory found by setCacheSize, then measures it
                // again so the label shows the new size.
                boolean flag = DataCleanManager.DeleteFilesByDirectory(cachefile);
                setCacheSize();
                if (flag) {
                    Toast.makeText(this, R.string.clear_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.clear_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_setting_change_pwd:
                Intent intent = new Intent(Teacher_MainActivity_Total.this, ChangePwdActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_setting_check_update:
                // The false argument marks a check the user asked for, unlike the automatic
                // check(true) run at the end of the startup chain.
                checkUpdate(false);
                break;
            case R.id.ll_setting_exit:
                showExitLogonDialog();
                break;
            case R.id.ll_setting_manage_download:
                Intent intent_d = new Intent(Teacher_MainActivity_Total.this, DownloadCourseActivity.class);
                startActivity(intent_d);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen sends the result to the methods below whose annotation has the same
        // request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs once storage permission is granted, and only then shows the update download dialog.
     */
    @PermissionSuccess(requestCode = CheckAppUpdateUtils.REQUEST_CODE_STORAGE)
    private void requestUpVersionPermissionSuccess() {
        // 权限申请成功后再展示下载对话框
        appUpdateUtils.showDownloadDialog();
    }

    @PermissionFail(requestCode = CheckAppUpdateUtils.REQUEST_CODE_STORAGE)
    private void requestUpVersionPermissionFail() {
        showToast(R.string.NotPermissible_UpdateVersion);
    }

    @PermissionSuccess(requestCode = CheckAppUpdateUtils.REQUEST_CODE_INSTALL)
    private void requestInstallPackageSuccess() {
        Log.i(TAG, "requestInstallPackageSuccess---");
        // Runs once permission to install packages is granted, and goes on with the install step
        // of the update.
        appUpdateUtils.checkIsAndroidO();
    }

    @PermissionFail(requestCode = CheckAppUpdateUtils.REQUEST_CODE_INSTALL)
    private void requestInstallPackageFail() {
        Log.i(TAG, "requestInstallPackageFail----------");
        Toast.makeText(this, "为了正常升级“在线学习平台”APP,请允许“在线学习平台”安装未知来源应用，本功能只限用于版本升级", Toast.LENGTH_SHORT).show();
        // After explaining in a toast why installs from unknown sources are needed, opens the
        // system settings page for this package so the user can allow them.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName())), 120);
    }

    /**
     * 获取未读消息数量(内部类)
     */
    private class TaskUnReadMessageCount extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object... arg0) {

            StdMessagesBLL messagesBLL = new StdMessagesBLL();
            // Offline, the query is skipped and the count from the last successful fetch, or null,
            // is returned.
            if (IsNetWorkConnected()) {
                UnReadMessageCount = messagesBLL.GetUnreadMessagesCountByUserID(UserID + "", UserType.Teacher, db_teacherID + "");
            }

            // Runs in the background and stores the count in the activity field, which
            // onPostExecute then reads on the UI thread.
            return Teacher_MainActivity_Total.this.UnReadMessageCount;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Null, zero or a negative count hides the badge.
            if (UnReadMessageCount == null || UnReadMessageCount <= 0) {
                tvMsgCount.setVisibility(View.INVISIBLE);
            } else {
                tvMsgCount.setVisibility(View.VISIBLE);
                // The badge fits one digit. For example, a count of 12 shows "9+" and a count of 5
                // shows "5".
                if (UnReadMessageCount > 9) {
                    tvMsgCount.setText("9+");
                } else {
                    tvMsgCount.setText("" + String.valueOf(UnReadMessageCount));
                }
            }
        }

    }


    private class TaskGetMessages extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object... arg0) {
            StdMessagesBLL messagesBLL = new StdMessagesBLL();
            StdSystemBLL stdSystemBLL = new StdSystemBLL();
            // The server time is fetched before the network check, so it is attempted even when
            // offline.
            serverTime = stdSystemBLL.GetServerTime();
            if (IsNetWorkConnected()) {
                // Asks for page 1 with 6 items, the latest messages for the scrolling view.
                return messagesBLL.GetMessagesPageList(UserID + "", UserType.Teacher, db_teacherID + "", 1, 6);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            ArrayList messages = (ArrayList) result;
            // Data is handed to the scrolling view only when the list is not empty; otherwise the
            // view is hidden.
            if (messages != null && messages.size() > 0) {
                RlMsgCount.setVisibility(View.VISIBLE);
                mScrollTopView.setVisibility(View.VISIBLE);
                if (messages != null) {
                    mScrollTopView.setDate(messages);
                }
            } else {
                // With no messages, a fresh TaskGetMessages is queued through AddTask;
                // ExecutePendingTask is not called here.
                mScrollTopView.setVisibility(View.INVISIBLE);
                //刷新消息
                AddTask(new TaskGetMessages());
            }
        }
    }


    private static class HandlerMain extends Handler {

        /**
         * A weak reference lets the activity be collected while messages are still queued.
         */
        private WeakReference<Teacher_MainActivity_Total> mWeakReference;

        public HandlerMain(Teacher_MainActivity_Total mainActivity) {
            mWeakReference = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // May be null once the activity has been collected; every step below needs the
            // activity.
            Teacher_MainActivity_Total mainActivity = mWeakReference.get();
            switch (msg.what) {
                // The entry point posted from onCreate; it only passes control to the
                // message-fetch step.
                case 1:
                    sendEmptyMessage(iMessage);
                    break;
                // Starts the message tasks, then posts the next-course step, so the hint is
                // requested after the message fetch has started.
                case iMessage://获取数据
                    mainActivity.GetMessage();
                    sendEmptyMessage(iNextCourse);
                    break;
                case iCheckVersion://检查更新
                    mainActivity.checkUpdate(true);
                    break;
                // addRequest with runTask() uses no fallback text, unlike the tile tap, so no
                // no-classes message is given here.
                case iNextCourse://下次上课提醒
                    mainActivity.getShowHintUtil()
                            .addRequest(new HintNextCourse(UserType.Teacher))
                            .runTask();
                    // The update check is the last step and posts nothing further, so the chain
                    // ends here.
                    sendEmptyMessage(iCheckVersion);
                    break;
                default:
                    break;
            }
        }
    }

}
