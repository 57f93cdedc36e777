/*
 * Runs the teacher's home screen: a header with the teacher's avatar, name and staff number, an
 * unread-message badge with a scrolling message ticker, today's and tomorrow's classes in three
 * period slots each, and a side drawer for notifications, cache, password, update check and
 * logout. onCreate reads the cached login settings to get TeacherID and UserID, builds the views,
 * then posts to handler_main, whose cases start the background tasks one after another: teacher
 * detail, messages, next-course popup, two-day schedule and version check. The tasks share
 * activity fields such as serverTime, UnReadMessageCount and the dialog field, and each task field
 * is replaced only once its previous run is FINISHED. Changing the avatar passes through a storage
 * permission request or the camera, then crop, compression, upload and the user update, and ends
 * with a teacher-detail reload.
 */
package fenlatro.oep.module.main.oep;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import fenlatro.android.commonutilities.utilities.CommonConvertor;
import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.android.commonutilities.utilities.DataCleanManager;
import fenlatro.android.commonutilities.utilities.Logger;
import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.R;
import fenlatro.oep.bll.EduCurriculumScheduleBLL;
import fenlatro.oep.bll.StdMessagesBLL;
import fenlatro.oep.bll.StdPickListBLL;
import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.bll.StdTeachersBLL;
import fenlatro.oep.bll.StdUserBLL;
import fenlatro.oep.component.ScrollTopView;
import fenlatro.oep.entity.AccessTokenSoapHeader;
import fenlatro.oep.entity.AppVersionInfo;
import fenlatro.oep.entity.EduCurriculumScheduleVirtual;
import fenlatro.oep.entity.FileCategory;
import fenlatro.oep.entity.PickListCategory;
import fenlatro.oep.entity.StdPickListVirtual;
import fenlatro.oep.entity.StdUsers;
import fenlatro.oep.entity.SystemSettingInfo;
import fenlatro.oep.entity.TeacherDetailsVirtual;
import fenlatro.oep.entity.UserSettingInfo;
import fenlatro.oep.entity.UserType;
import fenlatro.oep.entity.extra.HttpResponseMessage;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.module.info.CourseInfoActivity;
import fenlatro.oep.module.info.TeacherInfoActivity;
import fenlatro.oep.module.message.MessageInfoActivity;
import fenlatro.oep.module.oep.course.Teacher_ClassAndCourseActivity;
import fenlatro.oep.module.oep.course.enrollCourse.Teacher_ClassStudentEnrollCourseActivity;
import fenlatro.oep.module.oep.exam.enrollExam.Teacher_EnrollExamActivity;
import fenlatro.oep.module.oep.exam.examNotice.Teacher_ExamNoticeActivity;
import fenlatro.oep.module.oep.exam.examNotice.Teacher_ExamNoticeInfoActivity;
import fenlatro.oep.module.oep.exam.examResults.Teacher_ClassResultListActivity;
import fenlatro.oep.module.oep.live.AliveTabActivity_ijk;
import fenlatro.oep.module.oep.mateAlumni.Teacher_TeachermateAlumniActivity;
import fenlatro.oep.module.oep.schedule.ScheduleType.ScheduleActivityNew;
import fenlatro.oep.module.oep.schedule.ScheduleInfoActivity;
import fenlatro.oep.module.oep.schedule.Teacher_ScheduleActivitybyMonthExp;
import fenlatro.oep.module.setting.ChangePwdActivity;
import fenlatro.oep.module.setting.download.DownloadCourseActivity;
import fenlatro.oep.module.sign.LoginActivity;
import fenlatro.oep.utils.CheckAppUpdateUtils;
import fenlatro.oep.utils.CommonHelper;
import fenlatro.oep.utils.ImageCrop.Crop;
import fenlatro.oep.utils.PhotoUtils;
import fenlatro.oep.utils.PushUtils;
import fenlatro.oep.utils.SharedPreferencesHelper;
import fenlatro.oep.view.CourseLoadingDialog;
import fenlatro.oep.view.DialogNextCourseNotice;
import fenlatro.oep.view.LoadingDialog;

/**
 * Implements View.OnClickListener so that one onClick handles the drawer rows, the home tiles and
 * the buttons of the avatar action sheet.
 */
public class Teacher_MainActivity_oep extends BaseActivity implements View.OnClickListener {
    /**
     * Stays 0 when the cached settings hold no teacher SysID, and the server queries then send "0"
     * as the teacher id.
     */
    private int TeacherID = 0;
    /**
     * Set only when a teacher SysID was found, and 0 when the cached user part is null.
     */
    private int UserID = 0;
    private static final String TAG = "Teacher_MainActivity";
    private static final int REQUECT_CODE_SDCARD = 2;

    /**
     * Time of the last back press in milliseconds, read by onBackPressed for the double-press
     * exit.
     */
    private long exitTime = 0;

    @ViewInject(R.id.imgUser)
    private ImageView imgUser;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.dl_left)
    private DrawerLayout mDrawerLayout;
    private ActionBar mActionBar;
    private CourseLoadingDialog mCourseLoadingDialog;
    private DialogNextCourseNotice mDialogNextCourse;
    @ViewInject(R.id.tv_tearchername)
    private TextView tvTearcherName;
    @ViewInject(R.id.tv_staffno)
    private TextView tvStaffno;
    @ViewInject(R.id.SwipeRefreshLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    //Main
    private UserSettingInfo<TeacherDetailsVirtual> useSettingInfo;
    /**
     * Code, Url and Text are copied from the newest AppVersionInfo in TaskGetAppVersion. Text is
     * the version name shown in the update dialog.
     */
    private Integer Code;
    private String Url;
    private String Text;
    private CheckAppUpdateUtils appUpdateUtils;
    /**
     * Starts at Integer.MAX_VALUE. checkUpdate and the manual update row set it from the installed
     * version before TaskGetAppVersion is started.
     */
    private int curVersionCode = Integer.MAX_VALUE;
    /**
     * True for the automatic check in the startup chain and false for the manual check from the
     * drawer. It decides whether the "latest version" toast appears and whether shouldCheckVersion
     * gates the update dialog.
     */
    private Boolean runInBackground = true;

    private Bundle bundle;
    /**
     * One Intent field reused by every navigation path. Each path builds a fresh Intent before
     * using it.
     */
    private Intent intent;
    private Dialog editUserImageDialog;
    /**
     * Passed to showDownloadDialog. It stays an empty instance until a TaskGetAppVersion result
     * replaces it.
     */
    private AppVersionInfo versionInfo = new AppVersionInfo();
    //Task
    private TaskGetMessages taskGetMessages;
    /**
     * Each task field is replaced only when the field is null or the task is FINISHED. A second
     * trigger while a run is in progress therefore starts nothing new.
     */
    private TaskUnReadMessageCount taskUnReadMessageCount;
    /**
     * Written on the background thread in TaskUnReadMessageCount and read in its onPostExecute.
     * When offline it keeps the count from the previous run.
     */
    private Integer UnReadMessageCount;
    private TaskUpdateUser taskUpdateUser;
    private TaskTeacherDetail taskTeacherDetail;
    private TaskNextCourse taskNextCourse;
    private TaskUploadFile taskUploadFile;
    private TaskGetAppVersion taskGetAppVersion;
    private TaskSchedule taskSchedule;

    //Find
    @ViewInject(R.id.rl_msg_count)
    private View RlMsgCount;
    @ViewInject(R.id.ll_msg_subject)
    private View llMsgSubject;
    @ViewInject(R.id.ll_user_info)
    private View llUserInfo;
    @ViewInject(R.id.tv_university_name)
    private TextView tvUniversity_name;
    @ViewInject(R.id.img_logo)
    private ImageView imgLogo;

    @ViewInject(R.id.ll_course)
    private View llCourse;
    @ViewInject(R.id.ll_alive)
    private View llAlive;
    @ViewInject(R.id.ll_course_info)
    private View llCourseInfo;
    @ViewInject(R.id.ll_schedule)
    private View llSchedule;
    @ViewInject(R.id.ll_exam_notice)
    private View llExamNotice;
    @ViewInject(R.id.ll_apply_course)
    private View llApplyCourse;
    @ViewInject(R.id.ll_apply_exam)
    private View llApplyExam;
    @ViewInject(R.id.ll_achievement)
    private View llAchievement;
    @ViewInject(R.id.ll_classmates)
    private View llClassmates;

    @ViewInject(R.id.scrollTopView)
    private ScrollTopView scrollTopView;

    @ViewInject(R.id.tv_msg_count)
    private TextView tvMsgCount;

    @ViewInject(R.id.ll_setting_manage_download)
    private View llSettingManageDownload;
    @ViewInject(R.id.rl_setting_check_update)
    private View rlSettingCheckUpdate;
    @ViewInject(R.id.tv_check_update)
    private TextView mTvCheckUpdate;
    //toolbar
    @ViewInject(R.id.toolbar_setting)
    private Toolbar toolbar_setting;
    @ViewInject(R.id.rl_setting_notice)
    private View rlSettingNotice;
    @ViewInject(R.id.sb_notice)
    private SwitchButton sbNotice;
    @ViewInject(R.id.ll_setting_exit)
    private View llSettingExit;
    @ViewInject(R.id.rl_setting_clear_caching)
    private View rlSettingClearCaching;
    @ViewInject(R.id.tv_cache)
    private TextView tvCache;
    @ViewInject(R.id.ll_setting_change_pwd)
    private View llSettingChangePwd;

    /**
     * Application cache directory, set by setCacheSize during initSetting. The clear-cache row
     * deletes its files.
     */
    private File cachefile;

    //今明两天课程的图片和文字
    @ViewInject(R.id.img_coursetype1)
    private ImageView imgCoursetype1;
    /**
     * Slots 1 to 3 show today's classes for period keys "1" to "3", and slots 4 to 6 show
     * tomorrow's. TaskSchedule fills them through setCourseNoticeString.
     */
    @ViewInject(R.id.img_coursetype2)
    private ImageView imgCoursetype2;
    @ViewInject(R.id.img_coursetype3)
    private ImageView imgCoursetype3;
    @ViewInject(R.id.img_coursetype4)
    private ImageView imgCoursetype4;
    @ViewInject(R.id.img_coursetype5)
    private ImageView imgCoursetype5;
    @ViewInject(R.id.img_coursetype6)
    private ImageView imgCoursetype6;

    @ViewInject(R.id.tv_notice_coursename1)
    private TextView tvNoticeCoursename1;
    @ViewInject(R.id.tv_notice_coursename2)
    private TextView tvNoticeCoursename2;
    @ViewInject(R.id.tv_notice_coursename3)
    private TextView tvNoticeCoursename3;
    @ViewInject(R.id.tv_notice_coursename4)
    private TextView tvNoticeCoursename4;
    @ViewInject(R.id.tv_notice_coursename5)
    private TextView tvNoticeCoursename5;
    @ViewInject(R.id.tv_notice_coursename6)
    private TextView tvNoticeCoursename6;
    @ViewInject(R.id.ll_schedule_course)
    private LinearLayout mllScheduleCourse;
    @ViewInject(R.id.ll_schedule_teacher)
    private LinearLayout mllScheduleTeacher;
    /**
     * what codes for handler_main. Each handled case posts the next one, in the order iUserDetail,
     * iMessage, iNextCourse, iGetToadyCourse, iCheckVersion.
     */
    private final int iUserDetail = 1;
    private final int iMessage = 2;
    private final int iNextCourse = 3;
    private final int iCheckVersion = 4;
    private final int iGetToadyCourse = 5;
    /**
     * True only after the user taps the course-info tile. TaskNextCourse then toasts the error or
     * no-class text; the startup chain resets it to false.
     */
    private boolean mNextCourseisClick = false;
    /**
     * School-time pick list from the server. Each entry's SysID is matched against a schedule's
     * TimeFrame, and its KeyItem "1", "2" or "3" picks the slot.
     */
    private ArrayList<StdPickListVirtual> mPickListSchoolTime = null;
    private EduCurriculumScheduleBLL scheduleBLL = new EduCurriculumScheduleBLL();
    private StdSystemBLL SystemBLL = new StdSystemBLL();
    /**
     * Static, so it outlives this activity instance within the process. The automatic next-course
     * popup therefore runs at most once per process; the tile can still show it later.
     */
    public static Boolean firstShowNextCourse = true;
    /**
     * Written by TaskSchedule, TaskNextCourse and TaskGetMessages. It holds whichever server time
     * was fetched last.
     */
    private Date serverTime;
    private File tempFile = null;
    /**
     * Records which action is waiting for storage permission: mUpdateVersion (1) or mUpdateUserImg
     * (2). It is 0 before either has asked.
     */
    private int mPermissSdCard = 0;
    private int mUpdateVersion = 1;
    private int mUpdateUserImg = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_activity_main);
        // xUtils fills the @ViewInject fields here, so it must come before initView and every
        // other use of those fields.
        x.view().inject(this);

        // Runs before the main screen is built. It may start a detail activity on top, while this
        // activity still finishes setting itself up below it.
        setPushAction();

        // The settings are read as JSON using the full generic type, so getUserInfo() returns
        // TeacherDetailsVirtual.
        useSettingInfo = (UserSettingInfo<TeacherDetailsVirtual>) SharedPreferencesHelper.GetSharedPreferences(new JSONTypeToken<UserSettingInfo<TeacherDetailsVirtual>>() {
        }.getType());
        // A null anywhere in this chain leaves both TeacherID and UserID at 0.
        if (useSettingInfo == null || useSettingInfo.getUserInfo() == null || useSettingInfo.getUserInfo().getStdTeachers() == null || useSettingInfo.getUserInfo().getStdTeachers().getSysID() == null) {
            TeacherID = 0;
        } else {
            TeacherID = useSettingInfo.getUserInfo().getStdTeachers().getSysID();
            UserID = useSettingInfo.getUserInfo().getStdUsers() == null ? 0 : useSettingInfo.getUserInfo().getStdUsers().getSysID();
        }

        initView();
        // Starts the startup chain. The message is handled on the main looper after onCreate
        // returns, so every view is ready by then.
        handler_main.sendEmptyMessage(iUserDetail);
    }

    /**
     * Builds the header, the toolbar, pull-to-refresh, click listeners, drawer settings and the
     * avatar sheet. It does not load any data.
     */
    private void initView() {
        mCourseLoadingDialog = new CourseLoadingDialog(this);
        //初始化顶部图片、标题
        String CustomerName = getResources().getString(R.string.CustomerName_CN);
        tvUniversity_name.setText(CustomerName);
        String Customer_Logo = getResources().getString(R.string.Customer_Logo);
        // Looks up the logo drawable by the name stored in a string resource. If no such mipmap
        // exists the result is 0.
        int icon = getResources().getIdentifier(Customer_Logo, "mipmap", getPackageName());
        imgLogo.setImageResource(icon);

        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        if (null != mActionBar) {
            // The home-as-up icon is the settings button; tapping it opens the drawer in
            // onOptionsItemSelected. TaskGetAppVersion later switches it between main_setting and
            // main_setting_new.
            mActionBar.setHomeAsUpIndicator(R.drawable.main_setting);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        tvTitle.setText(getResources().getString(R.string.setting));
        // A null action-bar title leaves only tvTitle visible in the toolbar.
        mActionBar.setTitle(null);

        //初始化SettingToolBar
        toolbar_setting.setBackgroundColor(getResources().getColor(R.color.settingtoolbar));

        //刷新控件
        initSwipeRefresh();

        //绑定事件
        initClickListener();

        //设置项的设置
        initSetting();

        // Builds the avatar action sheet once. imgUser shows it and its buttons dismiss it.
        setEditUserImageDialog();
    }

    /**
     * A pull re-runs the teacher detail, the two-day schedule and the message tasks, but not the
     * next-course popup or the version check. Only TaskSchedule's onPostExecute stops the spinner.
     */
    private void initSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (taskTeacherDetail == null || taskTeacherDetail.getStatus() == CustomAsyncTask.Status.FINISHED) {
                    taskTeacherDetail = new TaskTeacherDetail();
                    AddTask(taskTeacherDetail);
                    ExecutePendingTask();
                }
                if (taskSchedule == null || taskSchedule.getStatus() == CustomAsyncTask.Status.FINISHED) {
                    //加载今明两天课程安排
                    taskSchedule = new TaskSchedule();
                    AddTask(taskSchedule);
                    ExecutePendingTask();
                }
                GetMessage();
            }
        });
    }

    /**
     * Each case starts its task only if the previous one is null or FINISHED, then posts the next
     * code at once. The tasks therefore start in chain order but run at the same time, and the
     * chain ends after iCheckVersion.
     */
    Handler handler_main = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case iUserDetail:
                    if (taskTeacherDetail == null || taskTeacherDetail.getStatus() == CustomAsyncTask.Status.FINISHED) {
                        taskTeacherDetail = new TaskTeacherDetail();
                        AddTask(taskTeacherDetail);
                        ExecutePendingTask();
                    }
                    handler_main.sendEmptyMessage(iMessage);
                    break;
                case iMessage:
                    GetMessage();
                    handler_main.sendEmptyMessage(iNextCourse);
                    break;
                case iCheckVersion:
                    checkUpdate();
                    break;
                case iNextCourse:
                    mNextCourseisClick = false;
                    // Only the first pass in the process shows the popup, because the static flag
                    // is cleared before the task starts.
                    if (firstShowNextCourse) {
                        firstShowNextCourse = false;
                        //下一节课提醒
                        if (taskNextCourse == null || taskNextCourse.getStatus() == CustomAsyncTask.Status.FINISHED) {
                            taskNextCourse = new TaskNextCourse();
                            AddTask(taskNextCourse);
                            ExecutePendingTask();
                        }
                    }
                    handler_main.sendEmptyMessage(iGetToadyCourse);
                    break;
                case iGetToadyCourse:
                    //加载今明两天课程安排
                    if (taskSchedule == null || taskSchedule.getStatus() == CustomAsyncTask.Status.FINISHED) {
                        taskSchedule = new TaskSchedule();
                        AddTask(taskSchedule);
                        ExecutePendingTask();
                    }
                    handler_main.sendEmptyMessage(iCheckVersion);
                    break;
            }
            // Called after the switch for every what, including codes no case handles.
            super.handleMessage(msg);
        }
    };

    /**
     * With no saved settings, exam-notice push counts as enabled, so a first run shows the switch
     * on and calls setPushEnable.
     */
    private void initSetting() {
        SystemSettingInfo systemSettingInfo = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
        if (systemSettingInfo == null || systemSettingInfo.getIsNotifyExamNotice()) {
            sbNotice.setChecked(true);
            PushUtils.setPushEnable();
        } else {
            sbNotice.setChecked(false);
            PushUtils.setPushDisable();
        }

        // The listener is attached after the initial setChecked call, so restoring the saved state
        // does not save it again or repeat the push call.
        sbNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Re-reads the stored settings so that only the notify flag changes. Other fields,
                // such as the login state, are written back as they were stored.
                SystemSettingInfo setting = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
                if (setting == null) setting = new SystemSettingInfo();
                setting.setIsNotifyExamNotice(isChecked);
                SharedPreferencesHelper.SaveSharedPreferences(SystemSettingInfo.class, setting);
                if (isChecked) {
                    PushUtils.setPushEnable();
                } else {
                    PushUtils.setPushDisable();
                }
            }
        });

        setCacheSize();
    }


    /**
     * Shows the size of the application cache directory in tvCache and returns the same text. If
     * DataCleanManager throws, it logs the error, leaves tvCache unchanged and returns null.
     */
    private String setCacheSize() {
        //获取系统的缓存目录，当清除缓存的时候，该缓存中的数据也会一并被清除
        //CacheDir : /data/data/packageName/cache
        cachefile = getApplication().getCacheDir();
        String strCacheName = null;
        try {
            strCacheName = DataCleanManager.GetCacheSize(cachefile);
            tvCache.setText(strCacheName);
        } catch (Exception e) {
            Logger.getInstance().e(e);
        }
        return strCacheName;
    }


    /**
     * Replaced on every TaskSchedule run with a fresh Calendar set to the server time.
     * TaskNextCourse declares its own local with the same name.
     */
    private Calendar calServerTime = Calendar.getInstance();

    /**
     * A launch from a push notification carries a bundle "Activity" naming the target screen by
     * class-name string, plus "launchBundle" holding that screen's extras. An unknown name opens
     * nothing.
     */
    private void setPushAction() {
        //点击推送消息启动时，跳转到对应的详情页面
        if (getIntent().getBundleExtra("Activity") != null) {
            Logger.getInstance().i(TAG, "App关闭后进入");
            String strActivity = getIntent().getBundleExtra("Activity").getString("Activity");
            switch (strActivity) {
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
                case "Teacher_ExamNoticeInfoActivity":
                    intent = new Intent(this, Teacher_ExamNoticeInfoActivity.class);
                    intent.putExtras(getIntent().getBundleExtra("launchBundle"));
                    startActivity(intent);
                    break;
                case "MessageInfoActivity":
                    intent = new Intent(this, MessageInfoActivity.class);
                    // Uses request code 1, which onActivityResult has no case for, so returning
                    // from here leaves the unread badge as it is.
                    startActivityForResult(intent, 1);
                    break;
            }
        }
    }

    /**
     * Fetches the server time, the school-time pick list and the teacher's schedules from the
     * server's midnight today to midnight tomorrow. It returns null when offline or when no server
     * time comes back, and onPostExecute then only stops the refresh spinner.
     */
    private class TaskSchedule extends CustomAsyncTask {
        private Calendar calToday;
        private Calendar calTomorrow;

        @Override
        protected Object doInBackground(Object[] params) {
            if (IsNetWorkConnected()) {
                StdSystemBLL systemBLL = new StdSystemBLL();
                serverTime = systemBLL.GetServerTime();
                if (serverTime == null) return null;
                calServerTime = Calendar.getInstance();
                calServerTime.setTime(serverTime);
                StdPickListBLL stdPickListBLL = new StdPickListBLL();
                mPickListSchoolTime = stdPickListBLL.GetPickListAllListWhere(PickListCategory.Schooltime);

                Calendar calStart = Calendar.getInstance();
                // Builds server-day midnight with milliseconds cleared, so that equality with a
                // schedule's date can succeed later. For example, a server time of 14:30:12.345
                // gives calStart at 00:00:00.000 that day and calEnd at 00:00:00.000 on the next
                // day.
                calStart.set(calServerTime.get(Calendar.YEAR), calServerTime.get(Calendar.MONTH), calServerTime.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                calStart.set(Calendar.MILLISECOND, 0);

                Calendar calEnd = Calendar.getInstance();
                calEnd.set(calServerTime.get(Calendar.YEAR), calServerTime.get(Calendar.MONTH), calServerTime.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                calEnd.add(Calendar.DATE, 1);//把日期往后增加一天.整数往后推,负数往前移动
                calEnd.set(Calendar.MILLISECOND, 0);
                HashMap<String, Object> where = new HashMap<>();
                where.put("InstructionTeacherID", TeacherID);
                // calStart and calEnd bound the request. The where map and the teacher-id string
                // both carry TeacherID, and OnlineCourse comes from outside this class.
                ArrayList<EduCurriculumScheduleVirtual> ArrList = scheduleBLL.GetTeacherCurriculumScheduleAllListWhere(where, "" + TeacherID, calStart.getTime(), calStart.getTime(), calEnd.getTime(), OnlineCourse);
                // Kept for onPostExecute, which files each returned schedule against these two
                // exact instants.
                calToday = calStart;
                calTomorrow = calEnd;
                return ArrList;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            ArrayList<EduCurriculumScheduleVirtual> schedules = (ArrayList<EduCurriculumScheduleVirtual>) object;
            if (schedules != null && schedules.size() != 0 && mPickListSchoolTime != null) {
                //记录今天课程
                ArrayList<EduCurriculumScheduleVirtual> arrToday1 = new ArrayList<>();
                ArrayList<EduCurriculumScheduleVirtual> arrToday2 = new ArrayList<>();
                ArrayList<EduCurriculumScheduleVirtual> arrToday3 = new ArrayList<>();
                //记录明天课程
                ArrayList<EduCurriculumScheduleVirtual> arrTomorrow1 = new ArrayList<>();
                ArrayList<EduCurriculumScheduleVirtual> arrTomorrow2 = new ArrayList<>();
                ArrayList<EduCurriculumScheduleVirtual> arrTomorrow3 = new ArrayList<>();
                //根据日期把课程分类
                ArrayList<EduCurriculumScheduleVirtual> scheduleList_Today = new ArrayList<>();
                ArrayList<EduCurriculumScheduleVirtual> scheduleList_Tomorrow = new ArrayList<>();
                for (EduCurriculumScheduleVirtual schedule : schedules) {
                    //获取日期 时间戳
                    Calendar calDate = Calendar.getInstance();
                    calDate.setTime(schedule.getSchoolDate());
                    // compareTo returns 0 only when the school date is exactly 00:00:00.000 of
                    // that day. Schedules on either day carrying a time of day fall into neither
                    // list.
                    if (calDate.compareTo(calToday) == 0) {
                        scheduleList_Today.add(schedule);
                    } else if (calDate.compareTo(calTomorrow) == 0) {
                        scheduleList_Tomorrow.add(schedule);
                    }
                }

                // A schedule goes into a period list when its TimeFrame equals a pick-list entry's
                // SysID, and that entry's KeyItem chooses the list. For example, an entry with
                // SysID 7 and KeyItem "2" sends a today schedule with TimeFrame 7 to arrToday2.
                // Key items other than "1" to "3" are dropped.
                for (StdPickListVirtual stdPickListVirtual : mPickListSchoolTime) {
                    //今天课程
                    if (scheduleList_Today.size() > 0) {
                        for (EduCurriculumScheduleVirtual schedule : scheduleList_Today) {
                            //获取课程的节次
                            if (stdPickListVirtual.getSysID().equals(schedule.getTimeFrame())) {
                                switch (stdPickListVirtual.getKeyItem()) {
                                    case "1":
                                        arrToday1.add(schedule);
                                        break;
                                    case "2":
                                        arrToday2.add(schedule);
                                        break;
                                    case "3":
                                        arrToday3.add(schedule);
                                        break;
                                }
                            }
                        }
                    }
                    //明天课程
                    if (scheduleList_Tomorrow.size() > 0) {
                        for (EduCurriculumScheduleVirtual schedule : scheduleList_Tomorrow) {
                            //获取课程的节次
                            if (stdPickListVirtual.getSysID().equals(schedule.getTimeFrame())) {
                                switch (stdPickListVirtual.getKeyItem()) {
                                    case "1":
                                        arrTomorrow1.add(schedule);
                                        break;
                                    case "2":
                                        arrTomorrow2.add(schedule);
                                        break;
                                    case "3":
                                        arrTomorrow3.add(schedule);
                                        break;
                                }
                            }
                        }
                    }
                }
                setCourseNoticeString(arrToday1, imgCoursetype1, tvNoticeCoursename1);
                setCourseNoticeString(arrToday2, imgCoursetype2, tvNoticeCoursename2);
                setCourseNoticeString(arrToday3, imgCoursetype3, tvNoticeCoursename3);

                setCourseNoticeString(arrTomorrow1, imgCoursetype4, tvNoticeCoursename4);
                setCourseNoticeString(arrTomorrow2, imgCoursetype5, tvNoticeCoursename5);
                setCourseNoticeString(arrTomorrow3, imgCoursetype6, tvNoticeCoursename6);
            }
            // Stops the pull-to-refresh spinner whatever the result was, including the null
            // returns.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * @param arrList   该时段的课程
     * @param imageView 课程图片
     * @param textView  课程名称
     */
    private void setCourseNoticeString(final ArrayList<EduCurriculumScheduleVirtual> arrList, ImageView imageView, TextView textView) {
        if (arrList.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (EduCurriculumScheduleVirtual schedule : arrList) {
                if (!stringBuffer.toString().isEmpty()) {
                    break;
                }
                stringBuffer.append("[" + CommonConvertor.DateTimeToString(schedule.getClassStart(), "HH:mm") + "]");
                stringBuffer.append(schedule.getCourseName());
                if (schedule.getLocationID() != null && schedule.getLocationID() <= 0) {
                    imageView.setImageResource(R.drawable.alive);
                } else {
                    imageView.setImageResource(R.drawable.ftfcourse);
                }
            }
            textView.setText(stringBuffer.toString());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    intent = new Intent(Teacher_MainActivity_oep.this, ScheduleInfoActivity.class);
                    bundle.putSerializable("Schedule", arrList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        } else {
            textView.setText("没有课程");
            imageView.setImageResource(R.drawable.nocourse);
            textView.setOnClickListener(null);
        }
    }

    /**
     * Starts the unread-count task and the message-list task, each only if its previous run is
     * null or FINISHED.
     */
    private void GetMessage() {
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
     * The automatic version check at the end of the startup chain. It executes TaskGetAppVersion
     * directly, without the AddTask queue, and with runInBackground true the update dialog also
     * depends on shouldCheckVersion.
     */
    private void checkUpdate() {
        runInBackground = true;
        appUpdateUtils = new CheckAppUpdateUtils(this, runInBackground);
        curVersionCode = appUpdateUtils.getCurrentVersion();
        taskGetAppVersion = new TaskGetAppVersion();
        taskGetAppVersion.execute();
    }

    /**
     * Request codes: 0 is a gallery pick, 1 a camera shot, 3 a cropped bitmap in extra "data", 6709 a cropped file, 2
     * the return from messages, 120 the return from the unknown-sources settings screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 120://请求安装未知应用来源的返回结果
                //重新判断是否允许安装未知来源应用
                appUpdateUtils.checkIsAndroidO();
                break;
            case 2://消息返回
                // Coming back from the message screen hides the badge without counting the
                // messages again.
                tvMsgCount.setVisibility(View.INVISIBLE);
                break;
            case 0:
                // When the user backs out of the gallery, data is null and nothing happens.
                if (data != null) {
                    //得到图片的地址
                    Uri uri = data.getData();
                    //调用剪辑程序对图片进行处理
                    PhotoUtils.startPhotoZoom(uri, this);
                }
                break;
            case PhotoUtils.REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // Same path that the camera intent in onClick was told to write to: img.jpg in
                    // the external cache directory.
                    File file = new File(getExternalCacheDir() + "/" + "img.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//大于7.0
                        //uri获取
                        Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                        //启动图片剪裁
                        PhotoUtils.startPhotoZoom(imageUri, this);
                    } else {
                        Uri picUri = Uri.fromFile(file);
                        //启动图片剪裁
                        PhotoUtils.startPhotoZoom(picUri, this);
                    }

                }
                break;
            case Crop.REQUEST_CROP:
                // The crop output Uri's path is turned back into a File before compression.
                if (resultCode == RESULT_OK) compressImg(new File(Crop.getOutput(data).getPath()));
                break;
            case 3:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap photo = bundle.getParcelable("data");
                        if (photo != null) {
                            // A cropper that returns the bitmap inline in "data" has it written to
                            // a file first, so both crop paths feed compressImg with a File.
                            compressImg(CommonHelper.Bitmap2File(photo));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Avatar pipeline: compress, then TaskUploadFile, then TaskUpdateUser, then TaskTeacherDetail
     * reloads the header. The loading dialog opened in onSuccess is dismissed by a failed
     * TaskUploadFile or by TaskUpdateUser.
     */
    private void compressImg(File tempFile) {
        // Luban writes the compressed copy to the root of external storage, and files under 100 KB
        // are not compressed.
        final String file = Environment.getExternalStorageDirectory().getAbsolutePath();
        Luban.with(this)
                .load(tempFile)
                .ignoreBy(100)
                .setTargetDir(file)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        dialog = new LoadingDialog(Teacher_MainActivity_oep.this, "上传图片中……");
                        dialog.show();
                        taskUploadFile = new TaskUploadFile(CommonHelper.File2byte(file));
                        taskUploadFile.execute();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(Teacher_MainActivity_oep.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(Gravity.START);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to onBackPressed for the double-press exit. Menu and Home return false, so
        // they are reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {//这里注意要使用return，而不能是break;
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {//这里注意要使用return，而不能是break;
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(Teacher_MainActivity_oep.this, R.string.agin_click_finish, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            //彻底退出程序
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Builds a bottom-anchored sheet with "选择本地照片", "拍照" and cancel. All three buttons route to
     * this activity's onClick.
     */
    private void setEditUserImageDialog() {
        editUserImageDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_discuss, null);
        editUserImageDialog.setContentView(view);
        Window dialogWindow = editUserImageDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sets the width to the display width so that the sheet spans the full screen.
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setAttributes(lp);
        TextView tvOperation1 = (TextView) view.findViewById(R.id.tvOperation1);
        tvOperation1.setText("选择本地照片");
        tvOperation1.setOnClickListener(this);
        TextView tvOperation2 = (TextView) view.findViewById(R.id.tvOperation2);
        tvOperation2.setText("拍照");
        tvOperation2.setOnClickListener(this);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Shows the update prompt with the new version name. Confirming either opens the download
     * dialog or first asks for storage permission, recording mUpdateVersion so that
     * PermissionSuccess opens the download afterwards.
     */
    public void showBoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("")//设置对话框标题
                .setMessage(getResources().getString(R.string.updateversion) + "\n\n" + Text)//设置显示的内容
                .setPositiveButton(getResources().getString(R.string.updateversion_ok),//右边
                        new DialogInterface.OnClickListener() {//添加确定按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                dialog.dismiss();
                                // Asks for permission only when neither the write nor the read
                                // storage permission is granted.
                                if (ContextCompat.checkSelfPermission(Teacher_MainActivity_oep.this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                        && ContextCompat.checkSelfPermission(Teacher_MainActivity_oep.this,
                                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    mPermissSdCard = mUpdateVersion;
                                    initPermissions();
                                } else {
                                    appUpdateUtils.showDownloadDialog(versionInfo);
                                }
                            }

                        }).setNegativeButton(getResources().getString(R.string.updateversion_cancal),// 左边
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        // Skips showing the dialog when the activity is already finishing, for example after the
        // back-press exit.
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * On confirm, marks the stored settings as logged out with user type Undefined and clears the
     * stored access token. It then turns off push, cancels every notification of this app, opens
     * LoginActivity and finishes. The settings are saved before LoginActivity starts.
     */
    private void showExitLogonDialog() {
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(getResources().getString(R.string.exit_title1) + "\n" + getResources().getString(R.string.exit_title2) + "\n")
                .setPositiveButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SystemSettingInfo systemSettingInfo = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
                        if (systemSettingInfo == null) {
                            systemSettingInfo = new SystemSettingInfo();
                        }
                        systemSettingInfo.setIsUnLogin(true);
                        systemSettingInfo.setUserType(UserType.Undefined.value());
                        //保存登录状态
                        SharedPreferencesHelper.SaveSharedPreferences(SystemSettingInfo.class, systemSettingInfo);
                        //清除access_token
                        SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, null);

                        //退出登录后关闭推送
                        PushUtils.setPushDisable();
                        //关闭所有通知
                        ((NotificationManager) Teacher_MainActivity_oep.this.getSystemService(Teacher_MainActivity_oep.this.getBaseContext().NOTIFICATION_SERVICE)).cancelAll();
                        startActivity(new Intent(Teacher_MainActivity_oep.this, LoginActivity.class));

                        finish();
                    }
                }).setNegativeButton(getResources().getString(R.string.exit_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to PermissionGen, which calls the @PermissionSuccess or
        // @PermissionFail method that matches the request code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 动态获取SD卡权限
     */
    private void initPermissions() {
        PermissionGen.with(this).addRequestCode(REQUECT_CODE_SDCARD)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).request();
    }

    @PermissionSuccess(requestCode = REQUECT_CODE_SDCARD)
    private void PermissionSuccess() {
        if (mPermissSdCard == mUpdateVersion) {
            appUpdateUtils.showDownloadDialog(versionInfo);
        } else if (mPermissSdCard == mUpdateUserImg) {
            //上传照片--打开相册
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 0);
            //关闭编辑头像的dialog
            editUserImageDialog.dismiss();
        }
    }

    /**
     * 读取SD卡的请求被拒绝后，告诉他为什么需要这个权限
     */
    @PermissionFail(requestCode = REQUECT_CODE_SDCARD)
    public void PermissionFail() {
        String strTip = "";
        if (mPermissSdCard == mUpdateVersion) {
            strTip = getResources().getString(R.string.NotPermissible_UpdateVersion);
        } else if (mPermissSdCard == mUpdateUserImg) {
            strTip = getResources().getString(R.string.NotPermissible);
        }
        if (strTip != null && !strTip.isEmpty()) {
            Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
        }
    }

    @PermissionSuccess(requestCode = CheckAppUpdateUtils.REQUEST_CODE_INSTALL)
    public void requestInstallPackageSuccess() {
        Log.i(TAG, "requestInstallPackageSuccess---");
        appUpdateUtils.checkIsAndroidO();
    }

    @PermissionFail(requestCode = CheckAppUpdateUtils.REQUEST_CODE_INSTALL)
    public void requestInstallPackageFail() {
        Log.i(TAG, "requestInstallPackageFail----------");
        Toast.makeText(this, "为了正常升级“在线学习平台”APP,请允许“在线学习平台”安装未知来源应用，本功能只限用于版本升级", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 120);
    }


    /**
     * The scrollTopView listener is not attached here. TaskGetMessages attaches it only after it
     * has received messages.
     */
    private void initClickListener() {
        RlMsgCount.setOnClickListener(this);
        llMsgSubject.setOnClickListener(this);
        imgUser.setOnClickListener(this);
        rlSettingNotice.setOnClickListener(this);
        rlSettingClearCaching.setOnClickListener(this);
        llSettingChangePwd.setOnClickListener(this);
        rlSettingCheckUpdate.setOnClickListener(this);
        llSettingExit.setOnClickListener(this);
        llSettingManageDownload.setOnClickListener(this);
        llUserInfo.setOnClickListener(this);
        llCourse.setOnClickListener(this);
        llAlive.setOnClickListener(this);
        llCourseInfo.setOnClickListener(this);
        llSchedule.setOnClickListener(this);
        llExamNotice.setOnClickListener(this);
        llApplyCourse.setOnClickListener(this);
        llApplyExam.setOnClickListener(this);
        llAchievement.setOnClickListener(this);
        llClassmates.setOnClickListener(this);
        mllScheduleTeacher.setOnClickListener(this);
        mllScheduleCourse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOperation1:
                //选择本地照片
                mPermissSdCard = mUpdateUserImg;
                initPermissions();
                break;
            case R.id.tvCancel:
                editUserImageDialog.dismiss();
                break;
            case R.id.tvOperation2:
                //上传照片--打开相机拍照
                File file = new File(this.getExternalCacheDir(), "img.jpg");
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//大于7.0
                    //uri获取
                    Uri imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
                    //转给MediaStore
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                }
                startActivityForResult(intent, PhotoUtils.REQUEST_TAKE_PHOTO);
                //关闭编辑头像的dialog
                editUserImageDialog.dismiss();

                break;
            case R.id.imgUser:
                //显示编辑头像的dialog
                editUserImageDialog.show();
                break;
            // Both message areas open the message screen with request 2, so returning hides the
            // badge.
            case R.id.rl_msg_count:
            case R.id.ll_msg_subject:
                intent = new Intent();
                intent.setClass(Teacher_MainActivity_oep.this, MessageInfoActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.ll_user_info:
                intent = new Intent(this, TeacherInfoActivity.class);
                bundle = new Bundle();
                bundle.putInt("TeacherID", TeacherID);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_setting_manage_download:
                startActivity(new Intent(this, DownloadCourseActivity.class));
                break;
            case R.id.ll_setting_change_pwd:
                startActivity(new Intent(Teacher_MainActivity_oep.this, ChangePwdActivity.class));
                break;
            case R.id.rl_setting_check_update:
                // Manual check: runInBackground false makes TaskGetAppVersion show the "latest
                // version" toast and show the update dialog without asking shouldCheckVersion.
                runInBackground = false;
                appUpdateUtils = new CheckAppUpdateUtils(this, runInBackground);
                curVersionCode = appUpdateUtils.getCurrentVersion();
                new TaskGetAppVersion().execute();
                break;
            case R.id.rl_setting_notice:
                // Flipping the switch fires its OnCheckedChangeListener, which saves the setting
                // and toggles push.
                if (sbNotice.isChecked()) {
                    sbNotice.setChecked(false);
                } else {
                    sbNotice.setChecked(true);
                }
                break;
            case R.id.ll_setting_exit:
                showExitLogonDialog();
                break;
            case R.id.rl_setting_clear_caching:
                // Deletes the cache directory's files, then recomputes the shown size before
                // choosing the success or failure toast from the delete result.
                boolean isclear = DataCleanManager.DeleteFilesByDirectory(cachefile);
                setCacheSize();
                //清除缓存后应该告知用户:清除成功
                if (isclear) {
                    Toast.makeText(Teacher_MainActivity_oep.this, R.string.clear_success, Toast.LENGTH_SHORT).show();
                } else {
                    //清除缓存后应该告知用户:清除失败
                    Toast.makeText(Teacher_MainActivity_oep.this, R.string.clear_error, Toast.LENGTH_SHORT).show();
                }
                break;
            // The message ticker acts like the message areas, and returning from it also hides the
            // badge.
            case R.id.scrollTopView:
                intent = new Intent();
                intent.setClass(Teacher_MainActivity_oep.this, MessageInfoActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.ll_course:
                intent = new Intent(this, Teacher_ClassAndCourseActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_alive:
                AliveTabActivity_ijk.intentTo(this, 0, 0, "");
                break;
            case R.id.ll_course_info:
                // The loading dialog cannot be dismissed by touching outside it. TaskNextCourse
                // closes it. If an earlier run is still going, no new task starts; that run closes
                // the dialog, and since the flag is now true, it also shows the toasts.
                mCourseLoadingDialog.show();
                mCourseLoadingDialog.setCanceledOnTouchOutside(false);
                mNextCourseisClick = true;
                //加载下一节课
                if (taskNextCourse == null || taskNextCourse.getStatus() == CustomAsyncTask.Status.FINISHED) {
                    taskNextCourse = new TaskNextCourse();
                    AddTask(taskNextCourse);
                    ExecutePendingTask();
                }
                break;
            case R.id.ll_exam_notice:
                intent = new Intent(this, Teacher_ExamNoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_schedule:
                intent = new Intent(Teacher_MainActivity_oep.this, Teacher_ScheduleActivitybyMonthExp.class);
                startActivity(intent);
                break;
            case R.id.ll_schedule_teacher:
                intent = new Intent(this, ScheduleActivityNew.class);
                // The same schedule screen opens with TYPE "1" from the teacher row and "2" from
                // the course row.
                intent.putExtra("TYPE", "1");
                startActivity(intent);
                break;
            case R.id.ll_schedule_course:
                intent = new Intent(this, ScheduleActivityNew.class);
                intent.putExtra("TYPE", "2");
                startActivity(intent);
                break;
            case R.id.ll_apply_course:
                intent = new Intent(this, Teacher_ClassStudentEnrollCourseActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_apply_exam:
                intent = new Intent(this, Teacher_EnrollExamActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_achievement:
                intent = new Intent(this, Teacher_ClassResultListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_classmates:
                intent = new Intent(this, Teacher_TeachermateAlumniActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * Saves the uploaded avatar path to the server. It sets it on the cached StdUsers object and
     * sends that object as a one-element list. The cached object is changed in memory only;
     * nothing is written back to shared preferences here.
     */
    private class TaskUpdateUser extends CustomAsyncTask {
        private String strFilesPath;

        TaskUpdateUser(String strFilesPath) {
            this.strFilesPath = strFilesPath;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            StdUserBLL userBLL = new StdUserBLL();
            // Stays false when offline or when no cached user exists, and onPostExecute then shows
            // the "try later" failure message.
            Boolean bIsSuccess = false;
            if (IsNetWorkConnected()) {
                if (useSettingInfo != null && useSettingInfo.getUserInfo() != null && useSettingInfo.getUserInfo().getStdUsers() != null) {
                    StdUsers user = useSettingInfo.getUserInfo().getStdUsers();
                    user.setImageFile(strFilesPath);
                    ArrayList<StdUsers> arrUser = new ArrayList<>();
                    arrUser.add(user);
                    bIsSuccess = userBLL.UpdateUser(arrUser);
                }
            }
            return bIsSuccess;
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
            // The loading dialog opened in compressImg is closed here too when the task is
            // cancelled.
            dialog.dismiss();
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            String strMsg = "";
            Boolean IsSuccess = (Boolean) object;
            if (IsSuccess != null) {
                if (IsSuccess) {
                    strMsg = "设置图片成功";
                    // After a successful update, the teacher detail is reloaded so the header
                    // shows the new avatar.
                    if (taskTeacherDetail == null || taskTeacherDetail.getStatus() == CustomAsyncTask.Status.FINISHED) {
                        taskTeacherDetail = new TaskTeacherDetail();
                        AddTask(taskTeacherDetail);
                        ExecutePendingTask();
                    }
                } else {
                    strMsg = "设置图片失败,请稍后再试";
                }
            } else {
                strMsg = "设置图片失败,请检查网络";
            }
            dialog.dismiss();
            if (strMsg != null) {
                Toast.makeText(Teacher_MainActivity_oep.this, strMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uploads the compressed avatar bytes in the UserPortrait category. On success the server's
     * ExtraContent is taken as the stored file path and handed to TaskUpdateUser, while the
     * loading dialog stays open for that step.
     */
    private class TaskUploadFile extends CustomAsyncTask {
        private byte[] btFileBytes;

        TaskUploadFile(byte[] btFileBytes) {
            this.btFileBytes = btFileBytes;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            if (IsNetWorkConnected()) {
                return SystemBLL.UploadFile(btFileBytes, ".PNG", FileCategory.UserPortrait);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            String strMsg = null;
            HttpResponseMessage responseMessage = (HttpResponseMessage) object;
            if (responseMessage != null) {
                if (responseMessage.getSuccess()) {
                    String strFilesPath = (String) responseMessage.getExtraContent();
                    taskUpdateUser = new TaskUpdateUser(strFilesPath);
                    taskUpdateUser.execute();
                } else {
                    // Failure ends the avatar pipeline here, so this branch closes the loading
                    // dialog. A server message is shown only if one was returned.
                    dialog.dismiss();
                    if (responseMessage.getMessage() != null) {
                        strMsg = responseMessage.getMessage();
                    }
                }
            } else {
                dialog.dismiss();
                strMsg = "上传图片失败";
            }
            if (strMsg != null) {
                Toast.makeText(Teacher_MainActivity_oep.this, strMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the teacher's details by TeacherID and fills the header. Offline or a null result
     * leaves the header as it was.
     */
    private class TaskTeacherDetail extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            StdTeachersBLL stdTeachersBLL = new StdTeachersBLL();
            if (IsNetWorkConnected()) {
                return stdTeachersBLL.GetTeacherDetail("" + TeacherID);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            TeacherDetailsVirtual teacherVirtual = (TeacherDetailsVirtual) object;
            if (teacherVirtual != null && teacherVirtual.getStdUsers() != null) {
                // Loads the avatar as a circle, with the user drawable as the placeholder.
                CommonHelper.loadUserCircleImage(Teacher_MainActivity_oep.this, teacherVirtual.getStdUsers().getImageFile(), R.drawable.user, imgUser);
                tvTearcherName.setText(teacherVirtual.getStdTeachers().getTeacherName() != null ? teacherVirtual.getStdTeachers().getTeacherName() : "");

                // The staff number follows the teacher_no label, and an empty string is used when
                // it is null.
                tvStaffno.setText(getResources().getString(R.string.teacher_no) + (teacherVirtual.getStdTeachers().getStaffNo() != null ? teacherVirtual.getStdTeachers().getStaffNo() : ""));
            }
        }
    }

    /**
     * Fetches the teacher's unread message count and drives the badge. Counts above 9 show "9+",
     * counts 1 to 9 show the number, and null or 0 hides the badge. For example, 12 shows "9+" and
     * 3 shows "3".
     */
    private class TaskUnReadMessageCount extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            StdMessagesBLL messagesBLL = new StdMessagesBLL();
            if (IsNetWorkConnected()) {
                UnReadMessageCount = messagesBLL.GetUnreadMessagesCountByUserID("" + UserID, UserType.Teacher, "" + TeacherID);
            }
            // Returns the field, so an offline run shows the count from the last successful fetch.
            return UnReadMessageCount;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            if (UnReadMessageCount != null && UnReadMessageCount > 0) {
                tvMsgCount.setVisibility(View.VISIBLE);
                if (UnReadMessageCount > 9) {
                    tvMsgCount.setText("9+");
                } else {
                    tvMsgCount.setText(String.valueOf(UnReadMessageCount));
                }
            } else {
                tvMsgCount.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fetches the newest app version with no network check first. A null result changes nothing.
     */
    private class TaskGetAppVersion extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return SystemBLL.GetAppVersionInfo();
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            AppVersionInfo info = (AppVersionInfo) object;
            if (null == info) {
                return;
            }
            versionInfo = info;
            Code = versionInfo.getAppVersionCode();
            Url = versionInfo.getAppDownloadURL();
            Text = versionInfo.getAppVersionName();

            // An installed version code equal to or higher than the server's counts as up to date.
            // For example, installed 6 against server 6 hides the red dot, and installed 5 against
            // server 6 marks an update.
            if (curVersionCode >= Code) {
                if (!runInBackground) {
                    Toast.makeText(Teacher_MainActivity_oep.this, getResources().getString(R.string.latest_version), Toast.LENGTH_SHORT).show();
                }
                //-- 去除红点提示
                mTvCheckUpdate.setVisibility(View.GONE);
                if (null != mActionBar) {
                    mActionBar.setHomeAsUpIndicator(R.drawable.main_setting);
                }
            } else {
                //如果需要更新版本判断是否需要更新，只有后台运行才判断
                if (!runInBackground || appUpdateUtils.shouldCheckVersion()) {
                    showBoticeDialog();
                }
                //-- 显示红点提示
                mTvCheckUpdate.setVisibility(View.VISIBLE);
                if (null != mActionBar) {
                    mActionBar.setHomeAsUpIndicator(R.drawable.main_setting_new);
                }
            }
        }
    }

    /**
     * Requests page 1 with page size 1 of the teacher's schedules, using the server time as both
     * time arguments, and shows the first item in the next-course dialog. It returns null when
     * offline or when no server time comes back.
     */
    private class TaskNextCourse extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            if (IsNetWorkConnected()) {
                StdSystemBLL systemBLL = new StdSystemBLL();
                serverTime = systemBLL.GetServerTime();
                if (serverTime == null) return null;
                Calendar calServerTime = Calendar.getInstance();
                calServerTime.setTime(serverTime);
                EduCurriculumScheduleBLL CurriculumScheduleBLL = new EduCurriculumScheduleBLL();
                return CurriculumScheduleBLL.GetTeacherCurriculumSchedulePageListWhere("" + TeacherID, serverTime, serverTime, 1, 1);
            }
            return null;

        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            String mContent = null;
            ArrayList<EduCurriculumScheduleVirtual> arrList = (ArrayList<EduCurriculumScheduleVirtual>) object;
            // The loading dialog from the course-info tile is closed before any result is handled.
            mCourseLoadingDialog.dismiss();
            if (arrList == null) {
                mContent = getResources().getString(R.string.data_error);
            } else {
                if (arrList.size() == 0) {
                    mContent = getResources().getString(R.string.noclasses);
                } else {
                    EduCurriculumScheduleVirtual CurriculumScheduleVirtual = arrList.get(0);
                    // A next-course dialog that is already showing is left in place instead of
                    // stacking a second one.
                    if (mDialogNextCourse == null || !mDialogNextCourse.isShowing()) {
                        String mTime = "暂无";
                        // Shows start and end as "HH:mm~HH:mm", for example "08:00~09:40", or "暂无"
                        // when either end is null.
                        mTime = (CurriculumScheduleVirtual.getClassStart() != null) && (CurriculumScheduleVirtual.getClassEnd() != null) ?
                                (new StringBuffer().append(CommonConvertor.DateTimeToString(CurriculumScheduleVirtual.getClassStart(), "HH:mm"))
                                        .append("~").append(CommonConvertor.DateTimeToString(CurriculumScheduleVirtual.getClassEnd(), "HH:mm"))).toString()
                                : "暂无";

                        DialogNextCourseNotice.Builder builder = new DialogNextCourseNotice.Builder(Teacher_MainActivity_oep.this);

                        mDialogNextCourse = builder.setCourseName(CurriculumScheduleVirtual.getCourseName() != null ? CurriculumScheduleVirtual.getCourseName() : "暂无")
                                .setCourseDate(CurriculumScheduleVirtual.getSchoolDate() == null ? "暂无" : CommonConvertor.DateTimeToString(CurriculumScheduleVirtual.getSchoolDate(), "yyyy-MM-dd"))
                                .setCourseTime(mTime)
                                .setCourseAddress(CurriculumScheduleVirtual.getAddress() != null ? CurriculumScheduleVirtual.getAddress() : "暂无")
                                .setNegativeButton(null)
                                .createNextCourseDialog();
                        if (!isFinishing()) {
                            mDialogNextCourse.show();
                        }
                    }
                }
            }
            // Toasts appear only for a tap on the tile: data_error for a null result and noclasses
            // for an empty one. A found course leaves mContent null, so no toast appears.
            if (mNextCourseisClick && mContent != null) {
                Toast.makeText(Teacher_MainActivity_oep.this, mContent, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the first page of six messages for the ticker. It also refreshes serverTime, and
     * that call is made before the network check.
     */
    private class TaskGetMessages extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            StdMessagesBLL messagesBLL = new StdMessagesBLL();
            StdSystemBLL systemBLL = new StdSystemBLL();
            serverTime = systemBLL.GetServerTime();
            if (IsNetWorkConnected()) {
                return messagesBLL.GetMessagesPageList("" + UserID, UserType.Teacher, "" + TeacherID, 1, 6);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            ArrayList arrayList = (ArrayList) object;
            // With no messages, the ticker is hidden and a fresh TaskGetMessages is passed to
            // AddTask. The taskGetMessages field is not updated, so GetMessage's guard does not
            // see that new task.
            if (arrayList == null || arrayList.size() <= 0) {
                scrollTopView.setVisibility(View.INVISIBLE);
                AddTask(new TaskGetMessages());
            } else {
                scrollTopView.setVisibility(View.VISIBLE);
                if (arrayList != null) {
                    // Hands the list to the ticker and attaches the click that opens the message
                    // screen with request 2.
                    scrollTopView.setDate(arrayList);
                }
                scrollTopView.setOnClickListener(Teacher_MainActivity_oep.this);
            }
        }
    }
}
