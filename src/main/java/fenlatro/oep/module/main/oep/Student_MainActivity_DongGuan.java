/*
 * Student home screen: it builds two grids of function shortcuts, a side drawer of settings, a
 * scrolling message strip and an unread-message badge. On creation it opens any screen named in
 * the launch intent, reads the stored user settings and builds the views. It then starts
 * HandlerMain, which runs the startup steps one message at a time: messages and unread count,
 * next-course hint, update check, then the permission lookup that adds gated entries to the first
 * grid. Network work runs in CustomAsyncTask subclasses queued with AddTask and started by
 * ExecutePendingTask. The drawer also covers the push-notice switch, cache clearing, password
 * change, downloads and logout.
 */
package fenlatro.oep.module.main.oep;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import fenlatro.oep.entity.enums.AppWebViewJumpPageType;
import fenlatro.oep.entity.UserType;
import fenlatro.oep.module.base.BaseMainActivity;
import fenlatro.oep.module.info.CourseInfoActivity;
import fenlatro.oep.module.info.LearningSituationsActivity;
import fenlatro.oep.module.main.cmm.bottom.MainActivity;
import fenlatro.oep.module.message.MessageInfoActivity;
import fenlatro.oep.module.oep.course.Student_CoursesActivity;
import fenlatro.oep.module.oep.exam.enrollExam.DGEnrollExamListActivity;
import fenlatro.oep.module.oep.exam.examNotice.Student_ExamNoticeInfoActivity;
import fenlatro.oep.module.oep.live.AliveTabActivity_ijk;
import fenlatro.oep.module.oep.personalCerts.PersonalCertsManagerActivity;
import fenlatro.oep.module.oep.schedule.ScheduleType.ScheduleActivityNew;
import fenlatro.oep.module.oep.schedule.ScheduleInfoActivity;
import fenlatro.oep.module.other.mainHint.HintNextCourse;
import fenlatro.oep.module.setting.ChangePwdActivity;
import fenlatro.oep.module.setting.download.DownloadCourseActivity;
import fenlatro.oep.module.sign.LoginActivity;
import fenlatro.oep.task.TaskCallBack;
import fenlatro.oep.task.TaskGetAppWebViewJumpPagePath;
import fenlatro.oep.utils.CheckAppUpdateUtils;
import fenlatro.oep.utils.DateUtils;
import fenlatro.oep.utils.FileLoader.FileLoader;
import fenlatro.oep.utils.PreferencesUtils;
import fenlatro.oep.utils.PushUtils;
import fenlatro.oep.utils.SharedPreferencesHelper;

/**
 * 学生主界面-东莞定制版
 *
 */

public class Student_MainActivity_DongGuan extends BaseMainActivity {
    /**
     * The settings drawer, opened from the start edge when the toolbar's home button is pressed in
     * onOptionsItemSelected.
     */
    @ViewInject(R.id.dl_left)
    private DrawerLayout mDrawerLayout;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.toolbar_setting)
    private Toolbar toolbar_setting;
    @ViewInject(R.id.ll_setting_manage_download)
    private View llSettingManageDownload;
    @ViewInject(R.id.rl_setting_clear_caching)
    private View rlSettingClearCaching;
    /**
     * Shows the size string from setcacheSize; it is refreshed after each cache-clear click.
     */
    @ViewInject(R.id.tv_cache)
    private TextView tvCache;
    @ViewInject(R.id.ll_setting_change_pwd)
    private View llSettingChangePwd;
    @ViewInject(R.id.rl_setting_check_update)
    private View RlSettingCheckUpdate;
    @ViewInject(R.id.rl_setting_notice)
    private View rlSettingNotice;
    @ViewInject(R.id.ll_setting_exit)
    private View llSettingExit;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.img_msg_cmm)
    private ImageView img_msg_cmm;
    /**
     * Reflects the stored exam-notice push flag; its listener in initSetting saves every change
     * and switches push on or off.
     */
    @ViewInject(R.id.sb_notice)
    private SwitchButton sbNotice;
    @ViewInject(R.id.img_logo)
    private ImageView imgLogo;
    @ViewInject(R.id.tv_university_name)
    private TextView tvUniversity_name;

    /**
     * Loaded from shared preferences in onCreate and used only to derive UserID.
     */
    private UserSettingInfo<StudentDetailsVirtual> useSettingInfo;
    private TaskUnReadMessageCount taskUnReadMessageCount;
    private TaskGetMessages taskGetMessages;
    /**
     * Written on a background thread by TaskUnReadMessageCount and read in its onPostExecute. It
     * is never reset, so an offline run keeps the previous count.
     */
    private Integer UnReadMessageCount;
    /**
     * Replaced by each TaskGetMessages result, so it can become null when a fetch returns nothing.
     */
    private ArrayList<StdMessagesVirtual> lsMessage = new ArrayList<>();
    private Date serverTime;
    /**
     * Set by setcacheSize. The cache-clear click deletes from it, so setcacheSize must have run
     * first, which initSetting does during onCreate.
     */
    private File cachefile;//缓存目录
    private long exitTime = 0;

    /**
     * Sent as a string to the message calls and as an int to the web-page path task; it is 0 when
     * no stored user record exists.
     */
    private int UserID;//用户ID
    /**
     * First grid: fixed entries plus the permission-gated entries added by
     * TaskGetGDDGStudentPermissionsDetail.
     */
    private FunctionAdapter mAdapter1;
    private FunctionAdapter mAdapter2;

    private PushAgent mPushAgent;

    /**
     * 7200000 ms is two hours, the delay between runs of the refresh runnable below.
     */
    private int DELYED_TIME = 7200000;
    Handler handler = new Handler();
    // 定时刷新消息列表
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each run queues a new message fetch and starts it. It then re-posts itself on
            // handler after DELYED_TIME, so it repeats until its callbacks are removed from that
            // handler.
            AddTask(new TaskGetMessages());
            ExecutePendingTask();
            handler.postDelayed(this, DELYED_TIME);
        }
    };

    /**
     * Chains the startup steps: 1 → iMessage (messages) → iNextCourse (hint) → iCheckVersion
     * (update check) → iExamsViewPermission (permissions). Each case sends the next message, so
     * each step runs in its own main-thread message, in this fixed order. The class is static and
     * holds a weak reference so that queued messages do not keep the activity reachable.
     */
    private static class HandlerMain extends Handler {
        private WeakReference<Student_MainActivity_DongGuan> mWeakReference;

        public HandlerMain(Student_MainActivity_DongGuan activity) {
            mWeakReference = new WeakReference<Student_MainActivity_DongGuan>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Student_MainActivity_DongGuan activity = mWeakReference.get();
            switch (msg.what) {
                // Entry message sent by onCreate; it only forwards to the message step.
                case 1:
                    sendEmptyMessage(iMessage);
                    break;
                case iMessage:
                    activity.GetMessage();
                    //学习情况和提醒
                    sendEmptyMessage(iNextCourse);
                    break;
                case iCheckVersion:
                    //检测更新
                    activity.checkUpdate(true);
                    sendEmptyMessage(iExamsViewPermission);
                    break;
                case iNextCourse:
                    activity.getShowHintUtil().setRequest(new HintNextCourse(UserType.Student))
                            .runTask();
                    sendEmptyMessage(iCheckVersion);
                    break;
                case iExamsViewPermission:
                    activity.getExamsViewPermission();
                    break;
                default:
                    break;
            }
        }
    }

    private HandlerMain mHandlerMain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The launch-intent routing runs first, so a tap on a notification opens its target screen
        // straight away. The handler chain starts only after initView, because its steps update
        // the badge, the message strip and mAdapter1.
        super.onCreate(savedInstanceState);
        setPushAction();
        useSettingInfo = (UserSettingInfo<StudentDetailsVirtual>) SharedPreferencesHelper.GetSharedPreferences(new JSONTypeToken<UserSettingInfo<StudentDetailsVirtual>>() {
        }.getType());
        // The user id stays 0 unless the stored settings and user record are present.
        if (useSettingInfo != null && useSettingInfo.getUserInfo() != null && useSettingInfo.getUserInfo().getStdUsers() != null && useSettingInfo.getUserInfo().getStdUsers().getSysID() != null) {
            UserID = useSettingInfo.getUserInfo().getStdUsers().getSysID();
        }
        initView();
        mHandlerMain = new HandlerMain(this);
        mHandlerMain.sendEmptyMessage(1);
        // The message icon starts hidden, so its onClick case cannot be reached while it stays
        // GONE.
        img_msg_cmm.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending chain messages, so no startup step runs after the activity is
        // destroyed.
        mHandlerMain.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onSwipeRefresh() {
        // Repeats the message and permission fetches; each one is skipped if its previous task has
        // not finished.
        GetMessage();
        getExamsViewPermission();
    }

    private Intent intent;
    /**
     * @Description: app关闭后进入处理
     */
    private void setPushAction() {
        // The bundle extra "Activity" names the screen to open when the app is started from a
        // push, and the "launchBundle" extras are forwarded to that screen. MessageInfoActivity is
        // started for result with iMessage, so the badge is hidden on return. A name with no case
        // opens nothing.
        if(getIntent().getBundleExtra("Activity")!=null){
            Logger.getInstance().i(TAG,"App关闭后进入");
            String act = getIntent().getBundleExtra("Activity").getString("Activity");
            switch (act) {
                case "MessageInfoActivity":
                    startActivityForResult(new Intent(this, MessageInfoActivity.class), iMessage);
                    break;
                case "Student_ExamNoticeInfoActivity":
                    intent = new Intent(Student_MainActivity_DongGuan.this, Student_ExamNoticeInfoActivity.class);
                    intent.putExtras(getIntent().getBundleExtra("launchBundle"));
                    startActivity(intent);
                    break;
                case "CourseInfoActivity":
                    Intent intent = new Intent(this, CourseInfoActivity.class);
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

    /**
     * The logo is looked up at runtime by the name stored in a string resource. getIdentifier
     * returns 0 when no mipmap has that name.
     */
    private void initView() {
        mPushAgent = PushAgent.getInstance(this);
        String customerName = getResources().getString(R.string.CustomerName_CN);
        tvUniversity_name.setText(customerName);
        String logoStr = getResources().getString(R.string.CustomerImage_Logo);
        int logoint = getResources().getIdentifier(logoStr, "mipmap", getPackageName());
        imgLogo.setImageResource(logoint);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        if (null != mActionBar) {
            mActionBar.setHomeAsUpIndicator(R.drawable.main_setting);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        tvTitle.setText(getResources().getString(R.string.setting));
        mActionBar.setTitle(null);
        toolbar_setting.setBackgroundColor(getResources().getColor(R.color.settingtoolbar));

        // Menus are built before listeners and settings; initSetting also sets cachefile, which
        // the clear-cache click needs.
        initMenus();
        initClickListener();
        initSetting();
    }

    private void initMenus() {
        // Three-column grid. A click maps the Function id, which is the string resource id given
        // to addItem, to its screen. Ids with no case, such as the exam-manager entry, do nothing.
        mAdapter1 = initMenuAdapter(mRecyclerMenu1, 3, (adapter, view, position) -> {
            Function mFunction = mAdapter1.getItem(position);
            if (null != mFunction) {
                switch (mFunction.getId()) {
                    case R.string.main_curriculum_student://课程表
                        intent = new Intent(mContext, ScheduleActivityNew.class);
                        intent.putExtra("TYPE", "3");
                        startActivity(intent);
                        break;
                    case R.string.main_teaching_plan://教学计划
                        startActivity(Student_CoursesActivity.class);
                        break;
                    case R.string.main_alive:
                        AliveTabActivity_ijk.intentTo(this, 0, 0, "");
                        break;
                    case R.string.main_enroll_exam://明德考试
                        startActivity(DGEnrollExamListActivity.class);
                        break;
                    case R.string.main_dg_learning_situation_summary_page://学情汇总
                        getAppWebViewJumpPagePath(AppWebViewJumpPageType.DGRSLearningSituationSummaryPage);
                        break;
                    case R.string.main_dg_main_questionnaire_survey_page://问卷调查
                        getAppWebViewJumpPagePath(AppWebViewJumpPageType.DGRSQuestionnaireSurveyPage);
                        break;
                }
            }
        });
        mAdapter1.addItem(R.string.main_alive, R.drawable.ic_livebroadcast)
                .addItem(R.string.main_curriculum_student, R.drawable.ic_curriculum_teacher)
                .addItem(R.string.main_teaching_plan, R.drawable.ic_course)
                .notifyDataSetChanged();


        // Second grid. The reminder entry reruns the next-course hint with the "noclasses" text as
        // its fallback and calls runTask(true), while the startup chain calls runTask() with no
        // argument.
        mAdapter2 = initMenuAdapter(mRecyclerMenu2, 3, (adapter, view, position) -> {
            Function function = mAdapter2.getItem(position);
            if (null != function) {
                switch (function.getId()) {
                    case R.string.main_curriculum_remind:
                        getShowHintUtil().setRequest(new HintNextCourse(UserType.Student), getString(R.string.noclasses)).runTask(true);
                        break;
                    case R.string.main_learning_situations:
                        startActivity(LearningSituationsActivity.class);
                        break;
                    case R.string.main_dg_main_certificate:
                        startActivity(PersonalCertsManagerActivity.class);
                        break;
                }
            }
        });
        mAdapter2.addItem(R.string.main_dg_main_certificate, R.drawable.ic_certificate)
                .addItem(R.string.main_curriculum_remind, R.drawable.ic_remind)
                .notifyDataSetChanged();
    }


    private TaskGetAppWebViewJumpPagePath taskGetAppWebViewJumpPagePath;

    /**
     * 获取网页跳转URL
     */
    private void getAppWebViewJumpPagePath(AppWebViewJumpPageType type) {
        // Only one path lookup runs at a time. A tap while a lookup is pending shows a wait toast
        // instead of starting a second task.
        if (taskGetAppWebViewJumpPagePath != null && taskGetAppWebViewJumpPagePath.getStatus() != CustomAsyncTask.Status.FINISHED) {
            showToast("正在获取数据，请稍后");
            return;
        }

        taskGetAppWebViewJumpPagePath = new TaskGetAppWebViewJumpPagePath(type, UserID, null, db_studentID);
        taskGetAppWebViewJumpPagePath.setCallBack(new TaskCallBack<String>() {
            @Override
            public void onResponse(String url) {
                // A null or empty URL is handled like onFail, with the same retry toast.
                if (!TextUtils.isEmpty(url)) {
                    FileLoader.openX5Browser(mContext, url);
                } else {
                    showToast("获取数据失败，请重试");
                }
            }

            @Override
            public void onFail() {
                showToast("获取数据失败，请重试");
            }
        });
        // This is the pattern used across the file: queue the task with AddTask, then start
        // pending tasks with ExecutePendingTask.
        AddTask(taskGetAppWebViewJumpPagePath);
        ExecutePendingTask();

    }

    private void initSetting() {
        // Push is disabled only when a stored setting exists and its flag is false. On first run,
        // with no stored settings, the switch is checked and push is enabled.
        SystemSettingInfo systemSetting = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
        if (systemSetting != null && !systemSetting.getIsNotifyExamNotice()) {
            sbNotice.setChecked(false);
            PushUtils.getInstance().setPushDisable();
        } else {
            sbNotice.setChecked(true);
            PushUtils.getInstance().setPushEnable();
        }

        sbNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Re-reads the stored settings on every toggle so that the other fields are kept.
                // A new object is created only when nothing is stored yet.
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
        setcacheSize();
    }

    /**
     * Returns the size string, or null if GetCacheSize throws; in that case the error is logged
     * and tvCache keeps its old text.
     */
    private String setcacheSize() {
        String cacheSize = null;
        cachefile = this.getApplication().getCacheDir();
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
        int itemId = item.getItemId();
        // The home button shows the settings icon set in initView, and here it opens the drawer
        // instead of navigating up.
        if (itemId == android.R.id.home) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void GetMessage() {

        // Each task is recreated only if none exists or the previous one is FINISHED, so repeated
        // calls never overlap requests of the same kind. The two tasks are independent of each
        // other.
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

    private TaskGetGDDGStudentPermissionsDetail taskGetStudentDGStudentsRelatedToExamsViewPermission;

    /**
     * 获取学生是否具备明德统考权限
     */
    private void getExamsViewPermission() {
        // Same single-instance guard as GetMessage, so a swipe refresh during the startup lookup
        // does not start a second request.
        if (taskGetStudentDGStudentsRelatedToExamsViewPermission == null || taskGetStudentDGStudentsRelatedToExamsViewPermission.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetStudentDGStudentsRelatedToExamsViewPermission = new TaskGetGDDGStudentPermissionsDetail();
            AddTask(taskGetStudentDGStudentsRelatedToExamsViewPermission);
            ExecutePendingTask();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the message screen started with iMessage hides the badge without fetching
        // the count again.
        if (requestCode == iMessage) {
            tvMsgCount.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * The count is fetched only when online. It is returned through the field, so onPostExecute
     * reads UnReadMessageCount rather than its result argument.
     */
    private class TaskUnReadMessageCount extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            StdMessagesBLL bllrMessage = new StdMessagesBLL();
            if (IsNetWorkConnected()) {
                UnReadMessageCount = bllrMessage.GetUnreadMessagesCountByUserID(UserID + "", UserType.Student, db_studentID + "");
            }
            return UnReadMessageCount;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Badge rule: 12 shows "9+", 5 shows "5", and 0 or null hides the badge.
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
     * Server time is fetched before the network check. When online it loads page 1 with up to 6
     * messages for the scrolling strip, and when offline it returns null.
     */
    private class TaskGetMessages extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            StdMessagesBLL bllrMessage = new StdMessagesBLL();
            StdSystemBLL bllsystem = new StdSystemBLL();
            serverTime = bllsystem.GetServerTime();
            if (IsNetWorkConnected()) {
                lsMessage = bllrMessage.GetMessagesPageList(UserID + "", UserType.Student, db_studentID + "", 1, 6);
                return lsMessage;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            lsMessage = (ArrayList<StdMessagesVirtual>) result;
            if (lsMessage != null && lsMessage.size() > 0) {
                mScrollTopView.setVisibility(View.VISIBLE);
                if (lsMessage != null)
                    mScrollTopView.setDate(lsMessage);

            } else {
                mScrollTopView.setVisibility(View.INVISIBLE);
                // An empty or null result hides the strip and queues a new TaskGetMessages without
                // calling ExecutePendingTask here.
                AddTask(new TaskGetMessages());
            }
        }
    }

    /**
     * Needs a network connection and a non-null server time. It sends StudentID and the formatted
     * server time, and returns null in every other case, which leaves the grid unchanged.
     */
    private class TaskGetGDDGStudentPermissionsDetail extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            StdSystemBLL bllsystem = new StdSystemBLL();
            GDDGSystemBLL bllgddgSystem = new GDDGSystemBLL();
            if (IsNetWorkConnected()) {
                Date serverDate = bllsystem.GetServerTime();
                if (serverDate != null) {
                    HashMap<String, Object> hashMapInfo = new HashMap<>();
                    hashMapInfo.put("StudentID", PreferencesUtils.getStudentID());
                    hashMapInfo.put("SchoolDateTime", DateUtils.dateToString(serverDate));
                    return bllgddgSystem.GetGDDGStudentPermissionsDetail(hashMapInfo);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            GDDGStudentPermissionsInfo permissionsInfo = (GDDGStudentPermissionsInfo) result;
            if (permissionsInfo != null) {
                // Each entry is offered with its permission flag. The click handler for mAdapter1
                // maps the added string ids to their screens; 试卷管理 has no case and opens nothing.
                mAdapter1.addItemByPermission(permissionsInfo.getDGStudentsRelatedToExamsViewPermission(), R.string.main_enroll_exam, R.drawable.ic_oneselfexamination)
                        .addItemByPermission(permissionsInfo.getDGStudentQuestionPaperSettingsViewPermission(), R.string.main_dg_main_exam_manger, R.drawable.ic_main_exam_manger)
                        .addItemByPermission(permissionsInfo.getDGRSLearningSituationSummaryPageViewPermission(), R.string.main_dg_learning_situation_summary_page, R.drawable.ic_main_learning_situation_summary_page)
                        .addItemByPermission(permissionsInfo.getDGRSQuestionnaireSurveyPageViewPermission(), R.string.main_dg_main_questionnaire_survey_page, R.drawable.ic_main_questionnaire_survey_page)
                        .notifyDataSetChanged();
            }
        }

    }

    /**
     * 弹出退出提示框
     */
    private void showExitLogonDialog() {
        // Confirms before logging out; the negative button only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(getResources().getString(R.string.exit_title1) + "\n"
                        + getResources().getString(R.string.exit_title2) + "\n")
                .setPositiveButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Stored settings are re-read so that other fields, such as the notice
                        // flag, survive the logout. The logged-out state and the cleared token are
                        // saved before LoginActivity starts and this screen finishes.
                        SystemSettingInfo systemSetting = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
                        if (systemSetting == null) {
                            systemSetting = new SystemSettingInfo();
                        }
                        systemSetting.setIsUnLogin(true);
                        systemSetting.setUserType(UserType.Undefined.value());
                        SharedPreferencesHelper.SaveSharedPreferences(SystemSettingInfo.class, systemSetting);
                        SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, null);
                        PushUtils.getInstance().setPushDisable();
                        PushUtils.getInstance().deleteAllAliasAndTag();
                        ((NotificationManager) getSystemService(getBaseContext().NOTIFICATION_SERVICE)).cancelAll();
                        startActivity(new Intent(Student_MainActivity_DongGuan.this, LoginActivity.class));
                        Student_MainActivity_DongGuan.this.finish();
                    }
                }).setNegativeButton(getResources().getString(R.string.exit_cancel), (dialog, which) -> {
            dialog.dismiss();
        }).show();
    }

    /**
     * All these views route to this activity's onClick, which dispatches on the view id.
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

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.rl_setting_clear_caching:
                // Deletes the cache directory contents, then recomputes the displayed size. The
                // toast reports whether the deletion succeeded.
                boolean isCleaned = DataCleanManager.DeleteFilesByDirectory(cachefile);
                setcacheSize();
                if (isCleaned) {
                    Toast.makeText(Student_MainActivity_DongGuan.this, R.string.clear_success, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(Student_MainActivity_DongGuan.this, R.string.clear_error, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.ll_setting_change_pwd:
                startActivity(ChangePwdActivity.class);
                break;
            case R.id.rl_setting_check_update:
                checkUpdate(false);
                break;
            case R.id.rl_setting_notice:
                // Tapping the row flips the switch, and setChecked fires the initSetting listener,
                // which saves the flag and toggles push.
                if (sbNotice.isChecked()) {
                    sbNotice.setChecked(false);
                } else {
                    sbNotice.setChecked(true);
                }
                break;
            case R.id.ll_setting_exit:
                showExitLogonDialog();
                break;
            case R.id.ll_setting_manage_download:
                startActivity(DownloadCourseActivity.class);
                break;
            case R.id.img_msg_cmm:
                Intent intent = new Intent(this, MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task, the activities above it
                // are finished rather than a new copy stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // PermissionGen dispatches the result to the method below whose annotation carries the
        // matching request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 获取下载权限成功  执行该方法
     */
    @PermissionSuccess(requestCode = CheckAppUpdateUtils.REQUEST_CODE_STORAGE)
    private void requestUpVersionPermissionSuccess() {
        // Storage permission granted, so the update download dialog can be shown.
        appUpdateUtils.showDownloadDialog();
    }

    /**
     * 获取下载权限失败  执行该方法
     */
    @PermissionFail(requestCode = CheckAppUpdateUtils.REQUEST_CODE_STORAGE)
    private void requestUpVersionPermissionFail() {
        showToast(R.string.NotPermissible_UpdateVersion);
    }

    /**
     * 获取请求安装权限成功  执行该方法
     */
    @PermissionSuccess(requestCode = CheckAppUpdateUtils.REQUEST_CODE_INSTALL)
    private void requestInstallPackageSuccess() {
        Log.i(TAG, "requestInstallPackageSuccess---");
        // Install permission granted, so the update continues through appUpdateUtils.
        appUpdateUtils.checkIsAndroidO();
    }

    /**
     * 获取安装权限失败  执行该方法
     */
    @PermissionFail(requestCode = CheckAppUpdateUtils.REQUEST_CODE_INSTALL)
    private void requestInstallPackageFail() {
        Log.i(TAG, "requestInstallPackageFail----------");
        Toast.makeText(this, "为了正常升级“在线学习平台”APP,请允许“在线学习平台”安装未知来源应用，本功能只限用于版本升级", Toast.LENGTH_SHORT).show();
        // Opens the system page that lets this package install apps from unknown sources, using
        // request code 120.
        startActivityForResult(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + getPackageName())), 120);//请求安装权限
    }
}
