/*
 * Teacher home screen: it reads the saved teacher settings to get the user ID, builds the function
 * grid, and runs a settings drawer with a push switch, cache clearing, password change, update
 * check, downloads and logout. It also forwards a launch from a notification to the screen that
 * notification named. HandlerMain starts a fixed chain at startup: load messages, then the
 * next-course hint, then the version check. The two message tasks share the UserID,
 * UnReadMessageCount and serverTime fields with the activity and write results straight into
 * base-class views.
 */
package fenlatro.oep.module.main.oep;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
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
import fenlatro.oep.module.oep.exam.examNotice.Teacher_ExamNoticeInfoActivity;
import fenlatro.oep.module.oep.live.AliveTabActivity_ijk;
import fenlatro.oep.module.oep.schedule.ScheduleType.ScheduleActivityNew;
import fenlatro.oep.module.oep.schedule.ScheduleInfoActivity;
import fenlatro.oep.module.other.mainHint.HintNextCourse;
import fenlatro.oep.module.setting.ChangePwdActivity;
import fenlatro.oep.module.setting.download.DownloadCourseActivity;
import fenlatro.oep.module.sign.LoginActivity;
import fenlatro.oep.utils.CheckAppUpdateUtils;
import fenlatro.oep.utils.PushUtils;
import fenlatro.oep.utils.SharedPreferencesHelper;

public class Teacher_MainActivity_DongGuan extends BaseMainActivity {
    private static final String TAG = "Teacher_MainActivity";
    @ViewInject(R.id.img_logo)
    private ImageView imgLogo;
    @ViewInject(R.id.tv_university_name)
    private TextView tvUniversity_name;
    /**
     * Saved login data for the teacher. It is read once in onCreate and is only used to derive
     * UserID.
     */
    private UserSettingInfo<TeacherDetailsVirtual> useSettingInfo;
    /**
     * Stays 0 when any link in the saved settings chain is missing, so the message requests are
     * then sent with "0".
     */
    private int UserID = 0;
    /**
     * Kept between runs of TaskUnReadMessageCount, so a run without network shows the last known
     * count again.
     */
    private Integer UnReadMessageCount;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    /**
     * Shared by the menu clicks and the push forwarding, and overwritten by each of them before
     * use.
     */
    private Intent intent;
    @ViewInject(R.id.dl_left)
    private DrawerLayout mDrawerLayout;
    private FunctionAdapter mAdapter1;

    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.rl_setting_notice)
    private View rlSettingNotice;
    @ViewInject(R.id.rl_setting_clear_caching)
    private View rlSettingClearCaching;
    @ViewInject(R.id.rl_setting_check_update)
    private View rlSettingCheckUpdate;
    @ViewInject(R.id.ll_setting_exit)
    private View llSettingExit;
    @ViewInject(R.id.sb_notice)
    private SwitchButton sbNotice;
    @ViewInject(R.id.tv_cache)
    private TextView tvCache;
    @ViewInject(R.id.ll_setting_change_pwd)
    private View llSettingChangePwd;
    @ViewInject(R.id.ll_setting_manage_download)
    private View llSettingManageDownload;
    @ViewInject(R.id.toolbar_setting)
    private Toolbar toolbar_setting;

    private TaskUnReadMessageCount taskUnReadMessageCount;
    private TaskGetMessages taskGetMessages;
    private Date serverTime;
    /**
     * 退出时时间
     */
    private long exitTime = 0;// 退出
    //缓存
    private File cachefile;
    private HandlerMain mHandlerMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView, so the screen the notification names is started first and this
        // activity lies under it.
        setPushAction();
        useSettingInfo = (UserSettingInfo<TeacherDetailsVirtual>) SharedPreferencesHelper.GetSharedPreferences(new JSONTypeToken<UserSettingInfo<TeacherDetailsVirtual>>() {
        }.getType());
        if (useSettingInfo != null && useSettingInfo.getUserInfo() != null &&
                useSettingInfo.getUserInfo().getStdUsers() != null && useSettingInfo.getUserInfo().getStdUsers().getSysID() != null) {
            UserID = useSettingInfo.getUserInfo().getStdUsers().getSysID();
        }
        initView();
        mHandlerMain = new HandlerMain(this);
        // Starts the HandlerMain chain, which ends with the version check. Each step posts the
        // next one, so the steps run in order on the main thread.
        mHandlerMain.sendEmptyMessage(1);
    }

    @Override
    public void onSwipeRefresh() {
        // Pull-to-refresh only reloads the badge and the banner, not the menu or the settings.
        GetMessage();
    }

    private void initView() {
        // Only the first menu grid is used on this screen, so the second one is hidden.
        mainMenu2Layout.setVisibility(View.GONE);
        String universityName = getResources().getString(R.string.CustomerName_CN);
        tvUniversity_name.setText(universityName);
        String logoStr = getResources().getString(R.string.CustomerImage_Logo);
        // The logo is found by resource name at run time, which lets the string resource decide
        // which mipmap to show.
        int logoId = getResources().getIdentifier(logoStr, "mipmap", getPackageName());
        imgLogo.setImageResource(logoId);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            // The home button shows a settings icon, and onOptionsItemSelected makes it open the
            // drawer instead of going up.
            mActionBar.setHomeAsUpIndicator(R.drawable.main_setting);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        tvTitle.setText(getResources().getString(R.string.setting));
        mActionBar.setTitle(null);
        toolbar_setting.setBackgroundColor(getResources().getColor(R.color.settingtoolbar));
        initClickListener();
        initMenuList();
        initSetting();
    }

    private void initMenuList() {
        Teacher_MainActivity_DongGuan activity = this;
        // Clicks are matched on Function.getId, which holds the string resource id given to
        // addItem below, so each case label must match an added item. The lambda reads mAdapter1,
        // which is assigned before any click can happen.
        mAdapter1 = initMenuAdapter(mRecyclerMenu1, 4, (adapter, view, position) -> {
            Function function = mAdapter1.getItem(position);
            if (function == null) return;
            switch (function.getId()) {
                case R.string.main_curriculum_remind:
                    // The true argument and the noclasses fallback text are passed on to the hint
                    // utility, so a tap can also show a hint when there is no upcoming class.
                    getShowHintUtil().setRequest(new HintNextCourse(UserType.Teacher), activity.getString(R.string.noclasses)).runTask(true);
                    break;
                case R.string.main_curriculum_class:
                    intent = new Intent(activity, ScheduleActivityNew.class);
                    // The class timetable passes TYPE "2" and the teacher timetable passes TYPE
                    // "1" to the same schedule screen.
                    intent.putExtra("TYPE", "2");
                    startActivity(intent);
                    break;
                case R.string.main_curriculum_teacher:
                    intent = new Intent(activity, ScheduleActivityNew.class);
                    intent.putExtra("TYPE", "1");
                    startActivity(intent);
                    break;
                case R.string.main_teaching_plan:
                    activity.startActivity(new Intent(activity, Teacher_ClassAndCourseActivity.class));
                    break;
                case R.string.main_alive:
                    AliveTabActivity_ijk.intentTo(activity, 0, 0, "");
                    break;
            }
        });
        // The order of the addItem calls sets the order on screen. notifyDataSetChanged must come
        // last so the grid picks up all five items.
        mAdapter1
                .addItem(R.string.main_alive, R.drawable.ic_livebroadcast)
                .addItem(R.string.main_curriculum_teacher, R.drawable.ic_curriculum_teacher)
                .addItem(R.string.main_curriculum_class, R.drawable.ic_curriculum_class)
                .addItem(R.string.main_teaching_plan, R.drawable.ic_course)
                .addItem(R.string.main_curriculum_remind, R.drawable.ic_remind)
                .notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Drops any queued chain steps, so no step runs after destroy.
        mHandlerMain.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initSetting() {
        SystemSettingInfo systemSettingInfo = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
        // A missing SystemSettingInfo counts as notifications on, so a fresh install takes the
        // else branch and turns push on.
        if (systemSettingInfo != null && !systemSettingInfo.getIsNotifyExamNotice()) {
            sbNotice.setChecked(false);
            PushUtils.getInstance().setPushDisable();
        } else {
            sbNotice.setChecked(true);
            PushUtils.getInstance().setPushEnable();
        }
        // The listener is attached only after the first setChecked, so setting up the screen
        // neither saves the setting nor fires it again.
        sbNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reloads the stored settings on each toggle instead of keeping a copy, so other
                // fields saved elsewhere, such as the login flags, are kept. A new object is made
                // only when nothing is stored.
                SystemSettingInfo systemSettingInfo = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
                if (systemSettingInfo == null) {
                    systemSettingInfo = new SystemSettingInfo();
                }
                systemSettingInfo.setIsNotifyExamNotice(isChecked);
                SharedPreferencesHelper.SaveSharedPreferences(SystemSettingInfo.class, systemSettingInfo);
                if (isChecked) {
                    PushUtils.getInstance().setPushEnable();
                } else {
                    PushUtils.getInstance().setPushDisable();
                }
            }
        });
        //                缓存
        setCacheSize();
    }

    /**
     * Reads the size of the app cache folder and puts it in the drawer label. It returns that
     * text, or null if reading failed, in which case the label keeps its old text.
     */
    private String setCacheSize() {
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

    private void setPushAction() {
        //目前进入只需判断类型就行了
        if (getIntent().getBundleExtra("Activity") != null) {
            Logger.getInstance().i(TAG, "App关闭后进入");
            String value = getIntent().getBundleExtra("Activity").getString("Activity");
            switch (value) {
                case "MessageInfoActivity":
                    intent = new Intent(this, MessageInfoActivity.class);
                    // Only this target is started for a result. onActivityResult then hides the
                    // unread badge when the user comes back.
                    startActivityForResult(intent, iMessage);
                    break;
                case "Teacher_ExamNoticeInfoActivity":
                    intent = new Intent(this, Teacher_ExamNoticeInfoActivity.class);
                    // The other targets receive the "launchBundle" extras unchanged as their own
                    // extras.
                    intent.putExtras(getIntent().getBundleExtra("launchBundle"));
                    startActivity(intent);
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
            }
        }
    }

    private void GetMessage() {
        // A new task is made only when the last one is missing or FINISHED, so repeated refreshes
        // never run two count tasks at once. The same check guards the banner task below.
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

    /**
     * 获取未读消息Task
     */
    private class TaskUnReadMessageCount extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            StdMessagesBLL bll = new StdMessagesBLL();
            // With no network the request is skipped and the old field value is returned.
            if (IsNetWorkConnected()) {
                UnReadMessageCount = bll.GetUnreadMessagesCountByUserID("" + UserID, UserType.Teacher, "" + db_teacherID);
            }
            return UnReadMessageCount;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Badge rule: null or 0 hides it, 1 to 9 show the number, and anything higher shows
            // "9+". For example, 12 shows "9+" and 3 shows "3".
            if (UnReadMessageCount != null && UnReadMessageCount > 0) {
                tvMsgCount.setVisibility(View.VISIBLE);
                if (UnReadMessageCount > 9) {
                    tvMsgCount.setText("9+");
                } else {
                    tvMsgCount.setText("" + String.valueOf(UnReadMessageCount));
                }
            } else {
                tvMsgCount.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * 获取显著提醒Task
     */
    private class TaskGetMessages extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            StdMessagesBLL bll = new StdMessagesBLL();
            StdSystemBLL systemBll = new StdSystemBLL();
            // Asks for the server time before the network check, and stores the result in the
            // shared serverTime field.
            serverTime = systemBll.GetServerTime();
            if (IsNetWorkConnected()) {
                // Asks for the first page of messages, six per page, for this teacher.
                return bll.GetMessagesPageList("" + UserID, UserType.Teacher, "" + db_teacherID, 1, 6);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            ArrayList list = (ArrayList) o;
            // A non-empty list fills the scrolling banner. Null, which means no network, or an
            // empty list hides the banner.
            if (list != null && list.size() > 0) {
                mScrollTopView.setVisibility(View.VISIBLE);
                if (list != null) {
                    mScrollTopView.setDate(list);
                }
            } else {
                mScrollTopView.setVisibility(View.INVISIBLE);
                // On an empty result, one more TaskGetMessages is queued through AddTask, but this
                // method does not start it.
                AddTask(new TaskGetMessages());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the message screen started with iMessage counts as read, whatever the
        // resultCode.
        if (requestCode == iMessage) {
            tvMsgCount.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Opens the settings drawer from the start edge. The event is consumed so the base
            // class does not handle it.
            mDrawerLayout.openDrawer(Gravity.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back goes to the double-press exit check. Menu and home return false, so they
                // are not consumed.
                onBackPressed();
                return true;
            case KeyEvent.KEYCODE_MENU:
                return false;
            case KeyEvent.KEYCODE_HOME:
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms. For example, a press at 10000 ms shows the toast
        // and records 10000. A second press at 11500 ms gives 1500, which is not above 2000, so
        // the app exits. A second press at 13000 ms gives 3000, which only shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, R.string.agin_click_finish, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // After finish, the process is also ended, so nothing in this app keeps running after
            // exit.
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private void showExitLogonDialog() {
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(getResources().getString(R.string.exit_title1) + "\n" + getResources().getString(R.string.exit_title2) + "\n")
                .setPositiveButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Logout order: mark the user as logged out with an undefined user type,
                        // clear the saved access token, turn off push and delete its alias and
                        // tags, cancel this app's notifications, and only then open the login
                        // screen and finish this one.
                        SystemSettingInfo systemSettingInfo = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
                        if (systemSettingInfo == null) {
                            systemSettingInfo = new SystemSettingInfo();
                        }
                        systemSettingInfo.setIsUnLogin(true);
                        systemSettingInfo.setUserType(UserType.Undefined.value());
                        SharedPreferencesHelper.SaveSharedPreferences(SystemSettingInfo.class, systemSettingInfo);
                        // Saving null for AccessTokenSoapHeader removes the stored token, so later
                        // requests no longer carry the old session.
                        SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, null);
                        PushUtils.getInstance().setPushDisable();
                        PushUtils.getInstance().deleteAllAliasAndTag();
                        NotificationManager nc = (NotificationManager) getSystemService(getBaseContext().NOTIFICATION_SERVICE);
                        nc.cancelAll();//清除本APP所有通知
                        startActivity(new Intent(Teacher_MainActivity_DongGuan.this, LoginActivity.class));
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.exit_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void initClickListener() {
        // Each settings row reports to this activity's onClick, which chooses the action by view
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
                // Tapping the whole row flips the switch. The switch listener then saves the
                // setting and turns push on or off, so this path needs no save of its own.
                if (sbNotice.isChecked()) {
                    sbNotice.setChecked(false);
                } else {
                    sbNotice.setChecked(true);
                }
                break;
            case R.id.rl_setting_clear_caching:
                // The size label is reloaded even when deleting fails, so it shows whatever is
                // left in the folder.
                boolean b = DataCleanManager.DeleteFilesByDirectory(cachefile);
                setCacheSize();
                if (b) {
                    Toast.makeText(this, R.string.clear_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.clear_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_setting_change_pwd:
                startActivity(new Intent(this, ChangePwdActivity.class));
                break;
            case R.id.rl_setting_check_update:
                // false marks this as a check the user asked for. The automatic check at startup
                // passes true.
                checkUpdate(false);
                break;
            case R.id.ll_setting_exit:
                showExitLogonDialog();
                break;
            case R.id.ll_setting_manage_download:
                startActivity(new Intent(this, DownloadCourseActivity.class));
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen passes the result on to the method below whose annotation has the same
        // request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = CheckAppUpdateUtils.REQUEST_CODE_STORAGE)
    private void requestUpVersionPermissionSuccess() {
        // Storage permission was given, so the update download dialog can now open.
        appUpdateUtils.showDownloadDialog();
    }

    @PermissionFail(requestCode = CheckAppUpdateUtils.REQUEST_CODE_STORAGE)
    private void requestUpVersionPermissionFail() {
        showToast(R.string.NotPermissible_UpdateVersion);
    }

    @PermissionSuccess(requestCode = CheckAppUpdateUtils.REQUEST_CODE_INSTALL)
    private void requestInstallPackageSuccess() {
        Log.i(TAG, "requestInstallPackageSuccess---");
        // Install permission was given, so the update flow goes on through the install check.
        appUpdateUtils.checkIsAndroidO();
    }

    @PermissionFail(requestCode = CheckAppUpdateUtils.REQUEST_CODE_INSTALL)
    private void requestInstallPackageFail() {
        Log.i(TAG, "requestInstallPackageFail----------");
        Toast.makeText(this, "为了正常升级“在线学习平台”APP,请允许“在线学习平台”安装未知来源应用，本功能只限用于版本升级", Toast.LENGTH_SHORT).show();
        // 跳转到允许安装未知来源设置页面
        Uri packageURI = Uri.parse("package:" + getPackageName());
        // Opens the system page where the user can allow this package to install unknown apps. It
        // is started with request code 120.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        startActivityForResult(intent, 120);
    }

    /**
     * A static class with a weak reference, so queued messages do not keep the destroyed activity
     * alive. onDestroy also clears the queue.
     */
    private static class HandlerMain extends Handler {
        private WeakReference<Teacher_MainActivity_DongGuan> mWeakReference;

        public HandlerMain(Teacher_MainActivity_DongGuan activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Teacher_MainActivity_DongGuan activity = mWeakReference.get();
            switch (msg.what) {
                case 1:
                    // Message 1 only starts the chain. The order is iMessage, then iNextCourse,
                    // then iCheckVersion, and each step sends the next one after its own work.
                    sendEmptyMessage(iMessage);
                    break;
                case iMessage:
                    activity.GetMessage();
                    sendEmptyMessage(iNextCourse);
                    break;
                case iCheckVersion:
                    activity.checkUpdate(true);
                    break;
                case iNextCourse:
                    // Unlike the menu tap, this adds the next-course request and runs it without
                    // the forced flag or the fallback text.
                    activity.getShowHintUtil().addRequest(new HintNextCourse(UserType.Teacher)).runTask();
                    sendEmptyMessage(iCheckVersion);
                    break;
            }
        }
    }
}
