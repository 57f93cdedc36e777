/*
 * Runs the student home screen and its settings drawer. On creation it reads the cached student
 * login from shared preferences, then walks a chain of Handler messages. That chain starts
 * background tasks for the profile, unread count, message list, next course, today's and
 * tomorrow's timetable, app version and exam-enrollment permission. Each task calls a
 * business-logic class off the main thread and fills views in onPostExecute, sharing fields such
 * as StudentID, UserID, serverTime and the task references that guard against duplicate runs. A
 * separate path picks or shoots an avatar photo, crops, compresses and uploads it, then updates
 * the user record, while mPermissSdCard routes storage-permission results to either that path or
 * the update download.
 */
package fenlatro.oep.module.main.oep;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.message.PushAgent;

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
import fenlatro.oep.bll.GDDGSystemBLL;
import fenlatro.oep.bll.StdMessagesBLL;
import fenlatro.oep.bll.StdPickListBLL;
import fenlatro.oep.bll.StdStudentsBLL;
import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.bll.StdUserBLL;
import fenlatro.oep.component.ScrollTopView;
import fenlatro.oep.entity.AccessTokenSoapHeader;
import fenlatro.oep.entity.AppVersionInfo;
import fenlatro.oep.entity.EduCurriculumScheduleVirtual;
import fenlatro.oep.entity.FileCategory;
import fenlatro.oep.entity.GDDGStudentPermissionsInfo;
import fenlatro.oep.entity.PickListCategory;
import fenlatro.oep.entity.StdMessagesVirtual;
import fenlatro.oep.entity.StdPickListVirtual;
import fenlatro.oep.entity.StdUsers;
import fenlatro.oep.entity.StudentDetailsVirtual;
import fenlatro.oep.entity.SystemSettingInfo;
import fenlatro.oep.entity.UserSettingInfo;
import fenlatro.oep.entity.UserType;
import fenlatro.oep.entity.extra.HttpResponseMessage;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.module.info.CourseInfoActivity;
import fenlatro.oep.module.info.LearningSituationsActivity;
import fenlatro.oep.module.info.StudentInfoActivity;
import fenlatro.oep.module.main.cmm.bottom.MainActivity;
import fenlatro.oep.module.message.MessageInfoActivity;
import fenlatro.oep.module.oep.course.Student_CoursesActivity;
import fenlatro.oep.module.oep.exam.enrollExam.DGEnrollExamListActivity;
import fenlatro.oep.module.oep.exam.examNotice.Student_ExamNoticeInfoActivity;
import fenlatro.oep.module.oep.live.AliveTabActivity_ijk;
import fenlatro.oep.module.oep.mateAlumni.Student_ClassmateAlumniActivity;
import fenlatro.oep.module.oep.schedule.ScheduleType.ScheduleActivityNew;
import fenlatro.oep.module.oep.schedule.ScheduleInfoActivity;
import fenlatro.oep.module.setting.ChangePwdActivity;
import fenlatro.oep.module.setting.download.DownloadCourseActivity;
import fenlatro.oep.module.sign.LoginActivity;
import fenlatro.oep.utils.CheckAppUpdateUtils;
import fenlatro.oep.utils.CommonHelper;
import fenlatro.oep.utils.ImageCrop.Crop;
import fenlatro.oep.utils.DateUtils;
import fenlatro.oep.utils.PhotoUtils;
import fenlatro.oep.utils.PreferencesUtils;
import fenlatro.oep.utils.PushUtils;
import fenlatro.oep.utils.SharedPreferencesHelper;
import fenlatro.oep.view.CourseLoadingDialog;
import fenlatro.oep.view.DialogNextCourseNotice;
import fenlatro.oep.view.LoadingDialog;

/**
 * 主窗口
 * 学生
 */
@SuppressWarnings("all")
public class Student_MainActivity_oep extends BaseActivity implements View.OnClickListener {
    /**
     * Request code shared by initPermissions and the PermissionSuccess and PermissionFail
     * handlers; both the avatar and the update flows use it, so mPermissSdCard is what tells the
     * handlers which flow asked.
     */
    private static final int REQUECT_CODE_SDCARD = 2;
    @ViewInject(R.id.tv_msg_count)
    private TextView tvMsgCount;// 未读消息数量
    @ViewInject(R.id.img_logo)
    private ImageView imgLogo;// 学校logo
    @ViewInject(R.id.tv_university_name)
    private TextView tvUniversity_name;// 学校名称
    @ViewInject(R.id.imgUser)
    private ImageView imgUser;// 用户头像
    @ViewInject(R.id.tv_studentname)
    private TextView tvStundentName;// 学生姓名
    @ViewInject(R.id.tv_studentno)
    private TextView tvStudentNo;// 学号
    /**
     * Slots 1–3 show today's periods 1–3 and slots 4–6 show tomorrow's; TaskSchedule fills them
     * through setCourseNoticeString.
     */
    @ViewInject(R.id.tv_notice_coursename1)
    private TextView tvNoticeCoursename1;// 课程信息1-6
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
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;// ActionBar控件
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;// ActionBar标题
    @ViewInject(R.id.toolbar_setting)
    private Toolbar toolbar_setting;// 设置ToolBar控件
    @ViewInject(R.id.scrollTopView)
    private ScrollTopView mScrollTopView;// 未读消息ScrollTopView
    @ViewInject(R.id.rl_msg_count)
    private RelativeLayout rlMsgCount;// 消息动态布局
    @ViewInject(R.id.ll_msg_title)// 标题线性布局
    private LinearLayout mMsgTitle;
    @ViewInject(R.id.ll_course)
    private View llcourse;// 个人课表布局
    @ViewInject(R.id.ll_schedule)
    private View llSchedule;// 本周课程布局
    @ViewInject(R.id.ll_alive)
    private View llAlive;// 直播布局
    @ViewInject(R.id.rl_setting_clear_caching)
    private View rlSettingClearCaching;// 界面-清除缓存-布局
    @ViewInject(R.id.tv_cache)
    private TextView tvCache;//界面-缓存大小
    @ViewInject(R.id.ll_setting_exit)
    private View llSettingExit;//界面-退出布局
    @ViewInject(R.id.ll_setting_change_pwd)
    private View llSettingChangePwd;//界面-修改密码布局
    @ViewInject(R.id.rl_setting_check_update)
    private View RlSettingCheckUpdate;//界面-检查更新布局
    @ViewInject(R.id.tv_check_update)
    private TextView mTvCheckUpdate;//界面-检查更新
    @ViewInject(R.id.sb_notice)
    private SwitchButton sbNotice;//界面-消息通知Switch
    @ViewInject(R.id.rl_setting_notice)
    private View rlSettingNotice;//界面-消息通知布局
    @ViewInject(R.id.ll_user_info)
    private LinearLayout llUserInfo;//界面-个人信息
    @ViewInject(R.id.ll_course_notice)
    private LinearLayout llCourseNotice;//界面-课程通知
    // 今日课程图标布局
    @ViewInject(R.id.img_coursetype1)
    private ImageView imgCoursetype1;
    @ViewInject(R.id.img_coursetype2)
    private ImageView imgCoursetype2;
    @ViewInject(R.id.img_coursetype3)
    private ImageView imgCoursetype3;
    // 明日课程图标布局
    @ViewInject(R.id.img_coursetype4)
    private ImageView imgCoursetype4;
    @ViewInject(R.id.img_coursetype5)
    private ImageView imgCoursetype5;
    @ViewInject(R.id.img_coursetype6)
    private ImageView imgCoursetype6;
    @ViewInject(R.id.ll_learning_situations)
    private LinearLayout llLearningSituations;//界面-学习情况
    @ViewInject(R.id.dl_left)
    private DrawerLayout mDrawerLayout;
    @ViewInject(R.id.SwipeRefreshLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.ll_classmates)
    private LinearLayout llClassmates;//界面-同学录
    @ViewInject(R.id.ll_enroll_exam)
    private LinearLayout llEnrollExam;//考试报名

    @ViewInject(R.id.ll_setting_manage_download)
    private View llSettingManageDownload; //下载管理

    @ViewInject(R.id.img_msg_cmm)
    private ImageView img_msg_cmm;//newOEP-主页
    @ViewInject(R.id.img_msg_count)
    private View imgMsgCount;//消息内headerview(消息图标)
    /**
     * Set by setcacheSize to the app's internal cache directory; the clear-cache click deletes
     * from it, so setcacheSize must have run first, which initSetting does during onCreate.
     */
    private File cachefile;
    /**
     * Login record read once in onCreate; when it or any link down to the student's SysID is null,
     * StudentID and UserID stay 0. TaskUpdateUser edits its StdUsers object in place.
     */
    private UserSettingInfo<StudentDetailsVirtual> useSettingInfo;
    private int StudentID;// 学生ID
    private int UserID;// 用户ID
    private String TAG = "Student_MainActivity_exp2";
    private ActionBar mActionBar;
    private Intent intent;
    /**
     * Code that checks one of these fields starts a new task only when the field is null or the
     * old task is FINISHED. TaskGetAppVersion and extra TaskGetMessages instances are also started
     * elsewhere without going through these fields.
     */
    private TaskUnReadMessageCount taskUnReadMessageCount;
    private TaskGetMessages taskGetMessages;
    private TaskStudentDetail taskStudentDetail;
    private TaskGetAppVersion taskGetAppVersion;
    private TaskNextCourse taskNextCourse;
    private TaskGetStudentDGStudentsRelatedToExamsViewPermission taskGetStudentDGStudentsRelatedToExamsViewPermission;
    private TaskUploadFile taskUploadFile;
    private TaskUpdateUser taskUpdateUser;
    private TaskSchedule taskSchedule;
    /**
     * Written on the background thread by TaskUnReadMessageCount and read in its onPostExecute.
     * When offline it keeps its previous value, so the badge repeats the last count, or stays
     * hidden while it is still null.
     */
    private Integer UnReadMessageCount;// 未读消息数量
    private ArrayList<StdMessagesVirtual> lsMessage = new ArrayList<>();
    /**
     * Overwritten by TaskGetMessages, TaskNextCourse and TaskSchedule each time they run; the
     * exam-permission task uses its own local copy instead.
     */
    private Date serverTime;
    private long exitTime = 0;
    /**
     * Repost delay for runnable's message polling: 120 × 60 × 1000 = 7,200,000 ms, i.e. two hours
     * between runs.
     */
    private int DELYED_TIME = 120 * 60 * 1000;
    /**
     * Message codes for handler_main. The order they run in comes from which code each case posts
     * next, not from these values: 1 → 2 → 4 → 5 → 3 → 6.
     */
    private final int iUserDetail = 1;
    private final int iMessage = 2;
    private final int iCheckVersion = 3;
    private final int iNextCourse = 4;
    private final int iGetToadyCourse = 5;
    private final int iExamsViewPermission = 6;
    /**
     * True only while a next-course lookup was started by tapping the next-course panel. The
     * startup chain resets it to false, so errors stay silent there and error toasts appear only
     * for taps.
     */
    private boolean mNextCourseisClick = false;
    /**
     * Starts at Integer.MAX_VALUE so no server version can compare as newer until checkUpdate or
     * the manual check replaces it with the installed version code.
     */
    private int curVersionCode = Integer.MAX_VALUE;
    /**
     * True for the automatic check in checkUpdate and false for the settings button.
     * TaskGetAppVersion reads it to decide whether to consult shouldCheckVersion and whether to
     * toast that the app is current.
     */
    private Boolean runInBackground = true;//是否是后台更新
    private AppVersionInfo versionInfo = new AppVersionInfo();
    private PushAgent mPushAgent;
    private Dialog editUserImageDialog;
    /**
     * Schooltime pick list loaded by TaskSchedule; it maps a schedule's TimeFrame to a period key.
     * It stays null until the first load, and TaskSchedule leaves the slots untouched while it is
     * null.
     */
    private ArrayList<StdPickListVirtual> mPickListSchoolTime = null;
    private EduCurriculumScheduleBLL scheduleBLL = new EduCurriculumScheduleBLL();
    private StdSystemBLL SystemBLL = new StdSystemBLL();
    private DialogNextCourseNotice mDialogNextCourse;
    private CourseLoadingDialog mCourseLoadingDialog;
    /**
     * Which flow the pending storage request belongs to: 0 none, mUpdateVersion (1) the update
     * download, mUpdateUserImg (2) the gallery pick. It is set just before initPermissions and
     * read by the PermissionSuccess and PermissionFail handlers.
     */
    private int mPermissSdCard = 0;
    private int mUpdateVersion = 1;
    private int mUpdateUserImg = 2;
    /**
     * Reused by every TaskSchedule run to hold the server time before the two midnight boundaries
     * are derived from it.
     */
    private Calendar calServerTime = Calendar.getInstance();
    /**
     * Filled from the latest AppVersionInfo in TaskGetAppVersion; Text holds the version name,
     * which showBoticeDialog appends to its message.
     */
    private Integer Code;//获取更新版本信息
    private String Url;
    private String Text;
    private CheckAppUpdateUtils appUpdateUtils;

    /**
     * 创建窗口
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_activity_main_oep);
        // Injects the @ViewInject fields. It must run after setContentView and before initView,
        // which dereferences them.
        x.view().inject(this);
        // Handles a launch from a push notification first, so the target screen opens on top while
        // this activity finishes setting up beneath it.
        setPushAction();
        useSettingInfo = (UserSettingInfo<StudentDetailsVirtual>) SharedPreferencesHelper
                .GetSharedPreferences(new JSONTypeToken<UserSettingInfo<StudentDetailsVirtual>>() {
                }.getType());
        // StudentID is taken only when the whole chain down to the student's SysID is non-null;
        // UserID also falls back to 0 when StdUsers is null. Example: a record with a student but
        // no user gives StudentID = that SysID and UserID = 0.
        if (useSettingInfo != null && useSettingInfo.getUserInfo() != null &&
                useSettingInfo.getUserInfo().getStdStudents() != null && useSettingInfo.getUserInfo().getStdStudents().getSysID() != null) {
            StudentID = useSettingInfo.getUserInfo().getStdStudents().getSysID();
            UserID = useSettingInfo.getUserInfo().getStdUsers() == null ? 0 : useSettingInfo.getUserInfo().getStdUsers().getSysID();
        }
        initView();
        // Starts the handler_main chain. Each step posts the next, so all startup loads are
        // started one message at a time on the main looper.
        handler_main.sendEmptyMessage(iUserDetail);//获取学生信息
        img_msg_cmm.setVisibility(View.GONE);
    }

    /**
     * 当App关闭后,根据推送打开相应的界面
     */
    private void setPushAction() {
        // The notification opener passes the target's simple class name under the "Activity" key
        // of the "Activity" bundle. Only the four names below open anything, and all but
        // MessageInfoActivity forward the "launchBundle" extras to the target.
        if (getIntent().getBundleExtra("Activity") != null) {
            Logger.getInstance().i(TAG, "App关闭后进入");
            String activityTitle = getIntent().getBundleExtra("Activity").getString("Activity");
            switch (activityTitle) {
                case "MessageInfoActivity":
                    intent = new Intent(this, MessageInfoActivity.class);
                    startActivity(intent);
                    break;
                case "ScheduleInfoActivity":
                    intent = new Intent(this, ScheduleInfoActivity.class);
                    intent.putExtras(getIntent().getBundleExtra("launchBundle"));
                    startActivity(intent);
                    break;
                case "CourseInfoActivity":
                    intent = new Intent(this, CourseInfoActivity.class);
                    intent.putExtras(getIntent().getBundleExtra("launchBundle"));
                    startActivity(intent);
                    break;
                case "Student_ExamNoticeInfoActivity":
                    intent = new Intent(this, Student_ExamNoticeInfoActivity.class);
                    intent.putExtras(getIntent().getBundleExtra("launchBundle"));
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        mCourseLoadingDialog = new CourseLoadingDialog(this);
        mPushAgent = PushAgent.getInstance(this);
        String universityName = getResources().getString(R.string.CustomerName_CN);
        tvUniversity_name.setText(universityName);
        String logoStr = getResources().getString(R.string.Customer_Logo);
        // Looks up the logo among mipmap resources by the name stored in Customer_Logo.
        // getIdentifier returns 0 when no such resource exists, which leaves the ImageView without
        // an image.
        int imageId = getResources().getIdentifier(logoStr, "mipmap", getPackageName());
        imgLogo.setImageResource(imageId);//设置logo图片
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            // The home-as-up slot shows a settings icon instead of a back arrow.
            // onOptionsItemSelected turns its tap into opening the drawer, and TaskGetAppVersion
            // swaps the icon when an update exists.
            mActionBar.setHomeAsUpIndicator(R.drawable.main_setting);//默认状况下图标
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        tvTitle.setText(getResources().getString(R.string.setting));
        mActionBar.setTitle(null);//设置标题为空字符串,tvtitle才是标题
        toolbar_setting.setBackgroundColor(getResources().getColor(R.color.settingtoolbar));
        // The helpers below rely on the views injected earlier. setEditUserImageDialog must have
        // run before any avatar tap, because onClick only shows that prebuilt dialog.
        initSwipeRefresh();
        initClickListener();
        initSetting();
        setEditUserImageDialog();
    }

    /**
     * 初始化SwipeRefresh
     * 下拉刷新学生信息、今日课程、消息和考试报名权限
     */
    private void initSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red);
        // A pull refreshes the profile, the timetable slots, the messages and the exam permission,
        // but not the next course or the version. Only TaskSchedule.onPostExecute stops the
        // spinner; if a TaskSchedule is still running, none is created and the running one stops
        // the spinner when it ends.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (taskStudentDetail == null || taskStudentDetail.getStatus() == CustomAsyncTask.Status.FINISHED) {
                    taskStudentDetail = new TaskStudentDetail();
                    AddTask(taskStudentDetail);
                    ExecutePendingTask();
                }
                if (taskSchedule == null || taskSchedule.getStatus() == CustomAsyncTask.Status.FINISHED) {
                    taskSchedule = new TaskSchedule();
                    AddTask(taskSchedule);
                    ExecutePendingTask();
                }
                GetMessage();
                getExamsViewPermission();
            }
        });
    }

    /**
     * 初始化设置界面
     * 1.消息通知，如果开启系统通知则Switch开启，反之则关闭
     * 2.缓存大小
     */
    private void initSetting() {
        // Push stays enabled unless a saved setting explicitly has IsNotifyExamNotice false; with
        // no saved settings the switch starts checked.
        SystemSettingInfo systemSettingInfo = SharedPreferencesHelper
                .GetSharedPreferences(SystemSettingInfo.class);
        // 根据系统设置更改Switch样式
        if (systemSettingInfo != null && !systemSettingInfo.getIsNotifyExamNotice()) {
            sbNotice.setChecked(false);
            PushUtils.setPushDisable();
        } else {
            sbNotice.setChecked(true);
            PushUtils.setPushEnable();
        }
        // The listener is attached after the initial setChecked calls, so setting the starting
        // state does not write preferences. Every later change, from a tap or from the
        // rl_setting_notice row, rereads the settings, creates defaults if none are stored, saves
        // the flag and toggles push.
        sbNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {// 是否接收消息通知
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemSettingInfo setting = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
                if (setting == null) setting = new SystemSettingInfo();
                setting.setIsNotifyExamNotice(isChecked);
                SharedPreferencesHelper.SaveSharedPreferences(SystemSettingInfo.class, setting);
                if (isChecked) {// 接收消息
                    PushUtils.setPushEnable();
                } else {// 拒绝消息
                    PushUtils.setPushDisable();
                }
            }
        });
        setcacheSize();
    }

    /**
     * 设置缓存大小
     *
     * @return 缓存大小
     */
    private String setcacheSize() {
        // Recomputes and shows the size of the app's internal cache directory. On an exception the
        // label keeps its previous text and null is returned.
        cachefile = getApplication().getCacheDir();
        String size = null;
        try {
            size = DataCleanManager.GetCacheSize(cachefile);
            tvCache.setText(size);
        } catch (Exception e) {
            Logger.getInstance().e(e);
        }
        return size;
    }

    /**
     * 设置用户选择头像Dialog
     */
    private void setEditUserImageDialog() {
        // Built once during initView and reused for every avatar tap; it sits at the bottom of the
        // window with its width set to the full display width.
        editUserImageDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View genderView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_discuss, null);
        editUserImageDialog.setContentView(genderView);
        Window dialogWindow = editUserImageDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        dialogWindow.setAttributes(lp);
        // The three rows route to this activity's onClick: tvOperation1 asks for storage
        // permission and then opens the gallery, tvOperation2 opens the camera, and tvCancel
        // dismisses the sheet.
        TextView tvOperation1 = (TextView) genderView.findViewById(R.id.tvOperation1);
        tvOperation1.setText("选择本地照片");
        tvOperation1.setOnClickListener(this);
        TextView tvOperation2 = (TextView) genderView.findViewById(R.id.tvOperation2);
        tvOperation2.setText("拍照");
        tvOperation2.setOnClickListener(this);
        TextView tvCanel = (TextView) genderView.findViewById(R.id.tvCancel);
        tvCanel.setOnClickListener(this);
    }

    /**
     * 当选中ActionBar item 时加载此函数
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled, opening the left drawer; every other item goes to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                mDrawerLayout.openDrawer(Gravity.START | Gravity.LEFT);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 加载数据
     */
    Handler handler_main = new Handler() {
        // Each case starts its work, then posts the next code, so the startup steps run in
        // separate main-thread messages until the exam-permission case ends the chain. A guarded
        // case skips creating a task when the previous one of that kind has not FINISHED, but it
        // still posts the next step.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case iUserDetail://获取学生信息
                    if (taskStudentDetail == null || taskStudentDetail.getStatus() == CustomAsyncTask.Status.FINISHED) {
                        taskStudentDetail = new TaskStudentDetail();
                        AddTask(taskStudentDetail);
                        ExecutePendingTask();
                    }
                    handler_main.sendEmptyMessage(iMessage);
                    break;
                case iMessage:// 获取消息
                    GetMessage();
                    handler_main.sendEmptyMessage(iNextCourse);// 获取下次课程
                    break;
                case iNextCourse:// 获取下次课程
                    // Marks this lookup as automatic, so TaskNextCourse still shows its dialog on
                    // success but shows no error toast.
                    mNextCourseisClick = false;
                    if (taskNextCourse == null || taskNextCourse.getStatus() == CustomAsyncTask.Status.FINISHED) {
                        taskNextCourse = new TaskNextCourse();
                        AddTask(taskNextCourse);
                        ExecutePendingTask();
                    }
                    handler_main.sendEmptyMessage(iGetToadyCourse);// 获取今天课程
                    break;
                case iGetToadyCourse:// 获取今天课程
                    if (taskSchedule == null || taskSchedule.getStatus() == CustomAsyncTask.Status.FINISHED) {
                        taskSchedule = new TaskSchedule();
                        AddTask(taskSchedule);
                        ExecutePendingTask();
                    }
                    handler_main.sendEmptyMessage(iCheckVersion);
                    break;
                case iCheckVersion:
                    checkUpdate();
                    handler_main.sendEmptyMessage(iExamsViewPermission);
                    break;
                case iExamsViewPermission:
                    getExamsViewPermission();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 获取消息--统计当前登录的学生的未读消息个数 && 获取消息(发布日期最新的消息进行展示)
     */
    private void GetMessage() {
        // Starts the unread-count and message-list tasks independently; each is skipped only while
        // its own previous run is unfinished. Both the startup chain and pull-to-refresh call
        // this.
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
     * 轮询获取消息
     */
    Handler handler = new Handler();
    /**
     * Each run queues a fresh TaskGetMessages, executes the pending tasks and reposts itself
     * DELYED_TIME (two hours) later, so once posted to handler it repeats until removed.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            AddTask(new TaskGetMessages());
            ExecutePendingTask();
            handler.postDelayed(this, DELYED_TIME);
        }
    };

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // Automatic check: with runInBackground true, TaskGetAppVersion shows the update dialog
        // only if shouldCheckVersion agrees and stays silent when the app is current. The
        // installed version is read here, before the task runs, because onPostExecute compares
        // against curVersionCode.
        runInBackground = true;
        appUpdateUtils = new CheckAppUpdateUtils(this, runInBackground);
        curVersionCode = appUpdateUtils.getCurrentVersion();//获得当前apk版本
        taskGetAppVersion = new TaskGetAppVersion();
        taskGetAppVersion.execute();
    }

    /**
     * 显示弹框
     */
    public void showBoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("")
                .setMessage(getResources().getString(R.string.updateversion) + "\n\n" + Text).setPositiveButton//
                        (getResources().getString(R.string.updateversion_ok), //
                                new DialogInterface.OnClickListener() {
                                    // Before downloading, storage permission is checked. If it is
                                    // missing, mUpdateVersion is recorded and the permission is
                                    // requested so PermissionSuccess can start the download later;
                                    // otherwise the stored versionInfo goes straight to
                                    // showDownloadDialog.
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        if (ContextCompat.checkSelfPermission(Student_MainActivity_oep.this,//
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED//
                                                && ContextCompat.checkSelfPermission(Student_MainActivity_oep.this,//
                                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                            //Android 6.0 以上需要动态获取存储权限
                                            mPermissSdCard = mUpdateVersion;
                                            initPermissions();
                                        } else {
                                            appUpdateUtils.showDownloadDialog(versionInfo);//动态获取了存储权限，进行下载操作
                                        }
                                    }
                                }).setNegativeButton(//
                        getResources().getString(R.string.updateversion_cancal), //
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
        // The version task can finish after the user has left. This guard keeps a dialog from
        // being attached to a closing window.
        if (!isFinishing()) {
            builder.show();
        }
    }

    /**
     * 处理授权结果
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands every permission result to PermissionGen, which calls the @PermissionSuccess or
        // @PermissionFail method whose requestCode matches. Without this forward, neither the
        // storage callbacks nor the install-source callbacks run.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 初始化权限
     */
    private void initPermissions() {
        // Asks for read and write external storage under REQUECT_CODE_SDCARD. The caller must set
        // mPermissSdCard first so the result handler knows which flow to continue.
        PermissionGen.with(this).addRequestCode(REQUECT_CODE_SDCARD)
                .permissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .request();
    }

    /**
     * 成功权限获取
     */
    @PermissionSuccess(requestCode = REQUECT_CODE_SDCARD)
    private void PermissionSuccess() {
        // Continues the flow recorded in mPermissSdCard. Value 1 opens the download dialog for the
        // stored versionInfo; value 2 opens a picker for any image type with request code 0, which
        // onActivityResult handles, and closes the avatar sheet. Any other value does nothing.
        if (mPermissSdCard == mUpdateVersion) {
            appUpdateUtils.showDownloadDialog(versionInfo);//动态获取了存储权限，进行下载操作
        } else if (mPermissSdCard == mUpdateUserImg) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 0);
            editUserImageDialog.dismiss();
        }
    }

    /**
     * 未成功权限获取
     */
    @PermissionFail(requestCode = REQUECT_CODE_SDCARD)
    public void PermissionFail() {
        // Toasts the denial message that matches the pending flow. With mPermissSdCard still 0,
        // fail stays empty and no toast is shown.
        String fail = "";
        if (mPermissSdCard == mUpdateVersion) {
            fail = getResources().getString(R.string.NotPermissible_UpdateVersion);
        } else if (mPermissSdCard == mUpdateUserImg) {
            fail = getResources().getString(R.string.NotPermissible);
        }
        if (fail != null && !fail.isEmpty()) {
            Toast.makeText(this, fail, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 授权获取"安装未知应用来源"权限成功后的回调方法
     */
    @PermissionSuccess(requestCode = CheckAppUpdateUtils.REQUEST_CODE_INSTALL)
    public void requestInstallPackageSuccess() {
        // Called by PermissionGen for CheckAppUpdateUtils.REQUEST_CODE_INSTALL. It repeats the
        // install check on appUpdateUtils, which an earlier version check must already have
        // created.
        Log.i(TAG, "requestInstallPackageSuccess---");
        appUpdateUtils.checkIsAndroidO();
    }

    /**
     * 授权获取"安装未知应用来源"权限失败后的回调方法
     */
    @PermissionFail(requestCode = CheckAppUpdateUtils.REQUEST_CODE_INSTALL)
    public void requestInstallPackageFail() {
        //用户拒绝了相应的安装未知应用的权限
        Log.i(TAG, "requestInstallPackageFail----------");
        Toast.makeText(this, "为了正常升级“在线学习平台”APP,请允许“在线学习平台”安装未知来源应用，本功能只限用于版本升级", Toast.LENGTH_SHORT).show();
        // Opens the system screen that lets this package install unknown apps. Returning from it
        // arrives in onActivityResult with code 120, which repeats the install check.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName())), 120);
    }

    /**
     * 设置课程通知栏txt
     * 列表不为空代表有课程
     */
    private void setCourseNoticeString(final ArrayList<EduCurriculumScheduleVirtual> CurriculumScheduleVirtual, ImageView
            imgCoursetype, TextView textView) {
        // Shows only the first schedule in the list: once one entry is appended the buffer is
        // non-empty, so the next iteration breaks. Example: entries 08:00 "Math" with LocationID 0
        // and 10:00 "Art" give "[08:00]Math" with the live icon; a LocationID of null or above 0
        // would pick the face-to-face icon.
        if (CurriculumScheduleVirtual.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (EduCurriculumScheduleVirtual eduCurriculumScheduleVirtual : CurriculumScheduleVirtual) {
                if (!sb.toString().isEmpty()) break;
                sb.append("[" + CommonConvertor.DateTimeToString(eduCurriculumScheduleVirtual.getClassStart(), "HH:mm") + "]");
                sb.append(eduCurriculumScheduleVirtual.getCourseName());
                if (eduCurriculumScheduleVirtual.getLocationID() != null && eduCurriculumScheduleVirtual.getLocationID() <= 0) {
                    imgCoursetype.setImageResource(R.drawable.alive);
                } else {
                    imgCoursetype.setImageResource(R.drawable.ftfcourse);
                }
            }
            textView.setText(sb.toString());
            // Tapping the slot opens ScheduleInfoActivity with the whole list under "Schedule",
            // not just the entry shown. Each fill replaces any previous listener.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    intent = new Intent(Student_MainActivity_oep.this, ScheduleInfoActivity.class);
                    bundle.putSerializable("Schedule", CurriculumScheduleVirtual);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else {
            // An empty list also clears the listener, so tapping an empty slot does nothing.
            textView.setText("没有课程");//如果没有课程则提示没有课程
            imgCoursetype.setImageResource(R.drawable.nocourse);
            textView.setOnClickListener(null);
        }
    }

    /**
     * 获取考试报名权限
     */
    private void getExamsViewPermission() {
        // Starts the permission task unless one is still running; its result decides whether the
        // exam-enrollment entry is visible.
        if (taskGetStudentDGStudentsRelatedToExamsViewPermission == null
                || taskGetStudentDGStudentsRelatedToExamsViewPermission.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetStudentDGStudentsRelatedToExamsViewPermission = new TaskGetStudentDGStudentsRelatedToExamsViewPermission();
            AddTask(taskGetStudentDGStudentsRelatedToExamsViewPermission);
            ExecutePendingTask();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 is the gallery pick started from PermissionSuccess, 1 the camera
        // capture from tvOperation2, 2 the return from the message screen, 3 and 6709 the cropped image,
        // 120 the return from the unknown-sources settings page.
        switch (requestCode) {
            case 0:
                // Gallery result: the chosen image URI goes to the cropper. A cancelled pick
                // returns null data and is ignored.
                if (data != null) {
                    PhotoUtils.startPhotoZoom(data.getData(), this);
                }
                break;
            case PhotoUtils.REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // Reads back the same img.jpg in the external cache that tvOperation2 passed
                    // as EXTRA_OUTPUT. On Android N and later, a content URI from the ".provider"
                    // FileProvider is used, because file URIs shared with other apps are refused
                    // there.
                    File tempFile = new File(getExternalCacheDir() + "/" + "img.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        PhotoUtils.startPhotoZoom(FileProvider.getUriForFile(this,
                                this.getPackageName() + ".provider", tempFile), this);
                    } else {
                        PhotoUtils.startPhotoZoom(Uri.fromFile(tempFile), this);
                    }
                }
                break;
            case 2:
                // Returning from the message screen hides the unread badge without waiting for a
                // recount.
                tvMsgCount.setVisibility(View.INVISIBLE);
                break;
            case Crop.REQUEST_CROP:
                // Cropped result: the path of the crop output URI becomes the file to compress and
                // upload.
                if (resultCode == RESULT_OK) compressImg(new File(Crop.getOutput(data).getPath()));
                break;
            case 3:
                // Results that carry a bitmap in the "data" extra are written to a file and sent
                // down the same compress-and-upload path.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        if (photo != null) {
                            File file = CommonHelper.Bitmap2File(photo);
                            compressImg(file);
                        }
                    }
                }
                break;
            case 120://授权获取未知应用来源权限请求返回
                appUpdateUtils.checkIsAndroidO();//从授权管理界面跳转回来,验证是否授予了未知应用来源权限
                break;
        }
    }

    /**
     * 压缩图片
     *
     * @param file 图片源文件
     */
    private void compressImg(File file) {
        // Compressed copies go to the root of external storage. Luban calls onSuccess with the
        // output file, and that starts the upload.
        String targetDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        Luban.with(this)
                .load(file)                                      //传人源文件、也可以是文件集合
                .ignoreBy(100)                                   //采用压缩时，小于“忽略大小”值的图片将不被压缩
                .setTargetDir(targetDir)                         //缓存压缩文件的路径，也可以不设置，有默认路径
                .setCompressListener(new OnCompressListener() {               //监听回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // dialog is shown here and dismissed when the upload fails or at the end
                        // of TaskUpdateUser.onPostExecute.
                        dialog = new LoadingDialog(Student_MainActivity_oep.this, "上传图片中……");
                        dialog.show();
                        //开始异步任务上传图片
                        taskUploadFile = new TaskUploadFile(CommonHelper.File2byte(file));
                        taskUploadFile.execute();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression failure only shows a toast; the loading dialog has not
                        // been shown yet at this point.
                        Toast.makeText(Student_MainActivity_oep.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();
    }

    /**
     * 显示退出登录对话框
     */
    private void showExitLogonDialog() {
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(getResources().getString(R.string.exit_title1) + "\n" + getResources().getString
                        (R.string.exit_title2) + "\n" +
                        "")
                .setPositiveButton(getResources().getString(R.string.exit), new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // Logout marks the saved settings as logged out with an undefined user
                        // type, clears the stored access token, turns off push and removes this
                        // app's notifications. It then opens LoginActivity and finishes this
                        // screen; a missing settings record is replaced by a new one before
                        // saving.
                        SystemSettingInfo info = SharedPreferencesHelper.GetSharedPreferences
                                (SystemSettingInfo.class);
                        if (info == null) info = new SystemSettingInfo();
                        info.setIsUnLogin(true);
                        info.setUserType(UserType.Undefined.value());
                        SharedPreferencesHelper.SaveSharedPreferences(SystemSettingInfo.class, info);
                        SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, null);
                        PushUtils.setPushDisable();
                        NotificationManager nm = (NotificationManager) Student_MainActivity_oep.this.getSystemService(Context
                                .NOTIFICATION_SERVICE);
                        nm.cancelAll();
                        Student_MainActivity_oep.this.startActivity(new Intent(Student_MainActivity_oep.this,
                                LoginActivity
                                        .class));
                        Student_MainActivity_oep.this.finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.exit_cancel), new DialogInterface
                        .OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 初始化界面各种事件触发监听器
     */
    private void initClickListener() {
        // Every listener here points at this activity, so onClick dispatches by view id. The three
        // sheet rows are wired separately in setEditUserImageDialog.
        imgUser.setOnClickListener(this);// 用户头像事件
        mScrollTopView.setOnClickListener(this);// 跳转到消息界面事件
        rlMsgCount.setOnClickListener(this);// rlMsgCount
        mMsgTitle.setOnClickListener(this);// 标题线性布局
        llcourse.setOnClickListener(this);// 个人课表事件
        llSchedule.setOnClickListener(this);// 本周课程事件
        llAlive.setOnClickListener(this);// 直播事件
        rlSettingClearCaching.setOnClickListener(this);// 清除缓存布局
        llSettingExit.setOnClickListener(this);// 退出事件
        llSettingChangePwd.setOnClickListener(this);// 修改密码事件
        RlSettingCheckUpdate.setOnClickListener(this);// 检查更新事件
        rlSettingNotice.setOnClickListener(this);// 消息通知布局事件
        llUserInfo.setOnClickListener(this);// 个人信息事件
        llCourseNotice.setOnClickListener(this);// 下次课程事件
        llLearningSituations.setOnClickListener(this);// 学习情况事件
        llClassmates.setOnClickListener(this);//同学录
        llEnrollExam.setOnClickListener(this);//考试报名
        llSettingManageDownload.setOnClickListener(this);//下载管理
        img_msg_cmm.setOnClickListener(this);//newOEP-主页
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_msg_cmm: {//newOEP-返回主页
                Intent intent = new Intent(Student_MainActivity_oep.this, MainActivity.class);
                // CLEAR_TOP brings an existing MainActivity in the task to the front and closes
                // the activities above it, instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            case R.id.imgUser:// 用户头像事件
                editUserImageDialog.show();
                break;
            case R.id.scrollTopView:// 跳转到消息界面事件
            case R.id.ll_msg_title:// 标题线性布局
                intent = new Intent();
                intent.setClass(Student_MainActivity_oep.this, MessageInfoActivity.class);
                // Both message entries use request code 2, so returning from the message screen
                // hides the unread badge in onActivityResult.
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_msg_count:// rlmsgcount
                intent = new Intent();
                intent.setClass(Student_MainActivity_oep.this, MessageInfoActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.ll_course:// 个人课表事件
                startActivity(new Intent(Student_MainActivity_oep.this, Student_CoursesActivity.class));
                break;
            case R.id.ll_schedule:// 本周课程事件
                startActivity(new Intent(Student_MainActivity_oep.this, ScheduleActivityNew.class).putExtra("TYPE", "3"));
                break;
            case R.id.ll_alive:// 直播事件
                AliveTabActivity_ijk.intentTo(Student_MainActivity_oep.this, 0, 0, "");
                break;
            case R.id.rl_setting_clear_caching:// 清除缓存布局
                // Deletes the cache contents first, then refreshes the size label whatever the
                // outcome, and toasts success or failure based on the delete result.
                boolean b = DataCleanManager.DeleteFilesByDirectory(cachefile);
                setcacheSize();
                if (b) {
                    Toast.makeText(this, R.string.clear_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.clear_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_setting_exit:// 退出事件
                showExitLogonDialog();
                break;
            case R.id.ll_setting_change_pwd:// 修改密码事件
                startActivity(new Intent(Student_MainActivity_oep.this, ChangePwdActivity.class));
                break;
            case R.id.rl_setting_check_update:// 检查更新事件
                // Manual check: with runInBackground false, TaskGetAppVersion always shows the
                // update dialog when a newer version exists and otherwise toasts that the app is
                // current. This task is not stored in taskGetAppVersion.
                runInBackground = false;
                appUpdateUtils = new CheckAppUpdateUtils(this, runInBackground);
                curVersionCode = appUpdateUtils.getCurrentVersion();
                new TaskGetAppVersion().execute();
                break;
            case R.id.rl_setting_notice:
                // Tapping the row flips the switch; the switch's own listener then saves the
                // setting and toggles push.
                if (sbNotice.isChecked()) {
                    sbNotice.setChecked(false);
                } else {
                    sbNotice.setChecked(true);
                }
                break;
            case R.id.ll_user_info:// 个人信息事件
                intent = new Intent(this, StudentInfoActivity.class);
                Bundle bundle = new Bundle();
                // StudentInfoActivity receives the StudentID read in onCreate (0 if the login
                // record lacked it) together with ACTIVITY_TYPE 1.
                bundle.putInt("StudentID", StudentID);
                bundle.putInt("ACTIVITY_TYPE", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_course_notice:// 下次课程事件
                // TaskNextCourse.onPostExecute dismisses this loading dialog. If a lookup is
                // already running, no new task starts; that run's result dismisses the dialog and,
                // since the click flag is now set, toasts any error.
                mCourseLoadingDialog.show();
                mCourseLoadingDialog.setCanceledOnTouchOutside(false);//触摸其他地方CourseLoadingDialog不隐藏
                mNextCourseisClick = true;// 标识为手动点击下次课程
                if (taskNextCourse == null || taskNextCourse.getStatus() == CustomAsyncTask.Status.FINISHED) {
                    taskNextCourse = new TaskNextCourse();
                    AddTask(taskNextCourse);
                    ExecutePendingTask();
                }
                break;
            case R.id.ll_learning_situations:// 学习情况事件
                startActivity(new Intent(Student_MainActivity_oep.this, LearningSituationsActivity.class));
                break;
            case R.id.ll_classmates://同学录
                startActivity(new Intent(Student_MainActivity_oep.this, Student_ClassmateAlumniActivity.class));
                break;
            case R.id.ll_enroll_exam:// 考试报名事件
                startActivity(new Intent(Student_MainActivity_oep.this, DGEnrollExamListActivity.class));
                break;
            case R.id.ll_setting_manage_download://新版APP-下载管理
                startActivity(new Intent(Student_MainActivity_oep.this, DownloadCourseActivity.class));
                break;
            case R.id.tvCancel://取消底部Dialog
                editUserImageDialog.dismiss();
                break;
            case R.id.tvOperation1://照片文件
                mPermissSdCard = mUpdateUserImg;
                // The gallery pick waits on the storage permission; PermissionSuccess opens the
                // picker once it is granted.
                initPermissions();
                break;
            case R.id.tvOperation2://拍照
                // The camera writes its photo to img.jpg in the external cache, and
                // onActivityResult reads the same path back for cropping.
                File outputImage = new File(getExternalCacheDir(), "img.jpg");
                intent = new Intent("android.media.action.IMAGE_CAPTURE");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                            Student_MainActivity_oep.this, this.getPackageName() + ".provider", outputImage));
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));
                }
                startActivityForResult(intent, PhotoUtils.REQUEST_TAKE_PHOTO);
                editUserImageDialog.dismiss();
                break;
            default:
                break;
        }
    }

    private class TaskGetStudentDGStudentsRelatedToExamsViewPermission extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // Needs both network and a server time. The request sends the student ID from
            // PreferencesUtils and the formatted server time as "SchoolDateTime"; without either
            // it returns null.
            StdSystemBLL stdSystemBLL = new StdSystemBLL();
            GDDGSystemBLL gddgSystemBLL = new GDDGSystemBLL();
            if (IsNetWorkConnected()) {
                Date serverTime = stdSystemBLL.GetServerTime();
                if (serverTime != null) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("StudentID", PreferencesUtils.getStudentID());
                    map.put("SchoolDateTime", DateUtils.dateToString(serverTime));
                    return gddgSystemBLL.GetGDDGStudentPermissionsDetail(map);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            GDDGStudentPermissionsInfo gddgStudentPermissionsInfo = (GDDGStudentPermissionsInfo) object;
            boolean hasExamsViewPermission;
            // A null result (no network, no server time or a failed call) hides the entry, so it
            // is visible only when the server reports true.
            if (gddgStudentPermissionsInfo != null){
                hasExamsViewPermission = gddgStudentPermissionsInfo.getDGStudentsRelatedToExamsViewPermission();
            }else {
                hasExamsViewPermission = false;
            }
            llEnrollExam.setVisibility(hasExamsViewPermission ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * 获取未读消息的数量
     */
    private class TaskUnReadMessageCount extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            StdMessagesBLL messagesBLL = new StdMessagesBLL();
            // User and student IDs are sent as strings; each is "0" when the login record lacked
            // it.
            if (IsNetWorkConnected())
                UnReadMessageCount = messagesBLL.GetUnreadMessagesCountByUserID//
                        ("" + UserID, UserType.Student, "" + StudentID);
            return UnReadMessageCount;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The badge text is capped at two characters: 3 shows "3", 12 shows "9+", and 0 or
            // null hides the badge.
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
     * 获取消息列表
     */
    private class TaskGetMessages extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            StdMessagesBLL messagesBLL = new StdMessagesBLL();
            StdSystemBLL stdSystemBLL = new StdSystemBLL();
            // The server time is fetched before the network check and stored in the shared
            // serverTime field.
            serverTime = stdSystemBLL.GetServerTime();
            if (IsNetWorkConnected()) {
                // Requests page 1 with six messages; this is the list fed to the scrolling ticker.
                lsMessage = messagesBLL.GetMessagesPageList//
                        ("" + UserID, UserType.Student, "" + StudentID, 1, 6);
                return lsMessage;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            lsMessage = (ArrayList<StdMessagesVirtual>) o;
            // A non-empty list shows the ticker and re-attaches this activity as its click
            // listener. An empty or null list hides the ticker and adds another TaskGetMessages
            // with AddTask; that task is only queued here, not executed.
            if (lsMessage != null && lsMessage.size() > 0) {
                mScrollTopView.setVisibility(View.VISIBLE);
                if (lsMessage != null) {
                    mScrollTopView.setDate(lsMessage);
                }
                mScrollTopView.setOnClickListener(Student_MainActivity_oep.this);
            } else {
                mScrollTopView.setVisibility(View.INVISIBLE);
                AddTask(new TaskGetMessages());
            }
        }
    }

    /**
     * 上传图片到学习平台
     */
    private class TaskUploadFile extends CustomAsyncTask {

        private byte[] btFileBytes;

        TaskUploadFile(byte[] btFileBytes) {
            this.btFileBytes = btFileBytes;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            if (IsNetWorkConnected()) {
                // Uploads the bytes as a ".PNG" user portrait whatever format Luban wrote; returns
                // null when offline.
                return SystemBLL.UploadFile(btFileBytes, ".PNG", FileCategory.UserPortrait);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            HttpResponseMessage responseMessage = (HttpResponseMessage) object;
            // On success, the server's ExtraContent is taken as the stored file path and handed to
            // TaskUpdateUser, which keeps the loading dialog open until it ends. On failure or a
            // null result, the dialog is dismissed here and the server message or a generic toast
            // is shown.
            if (responseMessage != null) {
                if (responseMessage.getSuccess()) {
                    String strFilesPath = (String) responseMessage.getExtraContent();
                    taskUpdateUser = new TaskUpdateUser(strFilesPath);
                    taskUpdateUser.execute();
                } else {
                    dialog.dismiss();
                    // 返回的错误提示
                    if (responseMessage.getMessage() != null) {
                        Toast.makeText(Student_MainActivity_oep.this, responseMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                dialog.dismiss();
                Toast.makeText(Student_MainActivity_oep.this, "上传图片失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 更新用户头像
     */
    private class TaskUpdateUser extends CustomAsyncTask {
        private String strFilesPath;

        TaskUpdateUser(String strFilesPath) {
            this.strFilesPath = strFilesPath;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            StdUserBLL userBLL = new StdUserBLL();
            if (IsNetWorkConnected()) {
                // Sets the uploaded path as the image on the cached StdUsers object and sends it
                // as a one-item list. This changes the in-memory login record, which is not
                // written back to preferences here. Returns false when offline or when the record
                // has no user.
                if (useSettingInfo != null && useSettingInfo.getUserInfo() != null && useSettingInfo.getUserInfo().getStdUsers() != null) {
                    StdUsers stdUsers = useSettingInfo.getUserInfo().getStdUsers();
                    stdUsers.setImageFile(strFilesPath);
                    ArrayList<StdUsers> users = new ArrayList<>();
                    users.add(stdUsers);
                    return userBLL.UpdateUser(users);
                }
                return false;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            Boolean isSuccess = (Boolean) object;
            String message;
            // True reloads the profile through TaskStudentDetail so the new avatar appears. False
            // and null give different toasts, and the upload dialog is closed in every case.
            if (isSuccess != null) {
                if (isSuccess) {
                    message = "设置图片成功";
                    if (taskStudentDetail == null || taskStudentDetail.getStatus() == CustomAsyncTask.Status.FINISHED) {
                        taskStudentDetail = new TaskStudentDetail();
                        AddTask(taskStudentDetail);
                        ExecutePendingTask();
                    }
                } else {
                    message = "设置图片失败,请稍后再试";
                }
            } else {
                message = "设置图片失败,请检查网络";
            }
            dialog.dismiss();
            if (message != null) {
                Toast.makeText(Student_MainActivity_oep.this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取学生信息
     */
    private class TaskStudentDetail extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            StdStudentsBLL stdStudents = new StdStudentsBLL();
            if (IsNetWorkConnected()) {
                // StudentID is sent as a string. The result is null when offline, and the header
                // then keeps what it showed before.
                return stdStudents.GetStudentDetail("" + StudentID);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            StudentDetailsVirtual virtual = (StudentDetailsVirtual) object;
            if (virtual != null && virtual.getStdStudents() != null) {
                // Loads the avatar as a circle, falling back to the default user drawable; a
                // missing name or number shows as an empty string.
                CommonHelper.loadUserCircleImage(Student_MainActivity_oep.this, virtual.getStdStudents()//
                        .getImageFile(), R.drawable.user, imgUser);
                tvStundentName.setText(virtual.getStdStudents().getStudentName() != null //
                        ? virtual.getStdStudents().getStudentName() : "");
                tvStudentNo.setText(virtual.getStdStudents().getStudentNo() != null //
                        ? virtual.getStdStudents().getStudentNo() : "");
            }
        }
    }

    /**
     * 获取下次课程
     */
    private class TaskNextCourse extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            if (IsNetWorkConnected()) {// 获取当前系统时间
                serverTime = SystemBLL.GetServerTime();
                if (serverTime == null) return null;
                Calendar cal = Calendar.getInstance();
                cal.setTime(serverTime);
                // Requests page 1 with a size of 1, using the server time as both bounds; the
                // first entry of the result is what the dialog shows.
                return scheduleBLL.GetStudentCurriculumSchedulePageListWhere(StudentID + "", serverTime, serverTime, 1, 1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            mCourseLoadingDialog.dismiss();
            ArrayList<EduCurriculumScheduleVirtual> list = (ArrayList<EduCurriculumScheduleVirtual>) object;
            String errMessage = null;
            // Null means no network, no server time or a failed call; an empty list means there is
            // no next course. Either case sets a message that is toasted only when the lookup came
            // from a tap.
            if (list == null) {
                errMessage = getResources().getString(R.string.data_error);
            } else if (list.size() == 0) {// 没有下次课程
                errMessage = getResources().getString(R.string.noclasses);
            } else {
                EduCurriculumScheduleVirtual virtual = list.get(0);
                // Repeated taps, or a tap during the startup lookup, cannot stack a second dialog
                // while one is still on screen.
                if (!(mDialogNextCourse != null && mDialogNextCourse.isShowing())) {// 防止连点弹出多个Dialog
                    // A missing date, time or address each falls back to "暂无". The time is
                    // formatted as start~end, e.g. 08:00~09:40, only when both ends exist.
                    String date = "暂无", time = "暂无", address = "暂无";// 设置提示文本
                    if (virtual.getSchoolDate() != null) {
                        date = CommonConvertor.DateTimeToString(virtual.getSchoolDate(), "yyyy-MM-dd");// 格式化日期
                    }
                    if (virtual.getClassStart() != null && virtual.getClassEnd() != null) {
                        time = new StringBuffer().append(CommonConvertor.DateTimeToString(virtual.getClassStart(), "HH:mm"))//
                                .append("~").append(CommonConvertor.DateTimeToString(virtual.getClassEnd(), "HH:mm"))// 时间格式化
                                .toString();
                    }
                    if (virtual.getAddress() != null) {
                        address = virtual.getAddress();
                    }
                    if (!isFinishing()) {// 判断当前页面未关闭时,展示Dialog样式
                        DialogNextCourseNotice.Builder dialog_builder = new DialogNextCourseNotice.Builder(Student_MainActivity_oep.this);
                        mDialogNextCourse = dialog_builder.setCourseName(virtual.getCourseName() != null ? virtual.getCourseName() : "暂无")//
                                .setCourseDate(date).setCourseTime(time).setCourseAddress(address).setNegativeButton(null).createNextCourseDialog();
                        mDialogNextCourse.show();//没有按钮提示,所以Button的监听事件设置成为null
                    }
                }
            }
            if (mNextCourseisClick && errMessage != null) {//只在手动点击时显示Toast提示
                Toast.makeText(Student_MainActivity_oep.this, errMessage, //
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 获取今日和明日课程
     */
    private class TaskSchedule extends CustomAsyncTask {
        private Calendar calToday;
        private Calendar calTomorrow;

        @Override
        protected Object doInBackground(Object[] params) {
            if (IsNetWorkConnected()) {
                StdSystemBLL stdSystemBLL = new StdSystemBLL();
                serverTime = stdSystemBLL.GetServerTime();// 获取当前系统时间
                if (serverTime == null) return null;
                // The shared calServerTime is set here and read only to build the two midnight
                // boundaries below.
                calServerTime.setTime(serverTime);
                StdPickListBLL stdPickListBLL = new StdPickListBLL();
                mPickListSchoolTime = stdPickListBLL.GetPickListAllListWhere(PickListCategory.Schooltime);
                // 获取当前实际时间的日期的,00:00
                Calendar calendar = Calendar.getInstance();//获取默认TimeZone 的 Calendar
                // Midnight of the server's date in the device time zone. With a server time of
                // 14:35, today is 00:00:00.000 of that day and tomorrow is 00:00:00.000 of the
                // next, with add() rolling over month and year ends.
                calendar.set(calServerTime.get(Calendar.YEAR),//
                        calServerTime.get(Calendar.MONTH),//
                        calServerTime.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // 获取当前实际时间的后一天的,00:00
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.set(calServerTime.get(Calendar.YEAR),//
                        calServerTime.get(Calendar.MONTH),//
                        calServerTime.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
                mCalendar.add(Calendar.DAY_OF_MONTH, 1);
                mCalendar.set(Calendar.MILLISECOND, 0);
                // Passes today's midnight twice and tomorrow's midnight once, with OnlineCourse as
                // the last argument, to fetch the student's schedule for the two days.
                ArrayList<EduCurriculumScheduleVirtual> list = scheduleBLL.GetStudentCurriculumScheduleAllListWhere(StudentID + "",//
                        calendar.getTime(), calendar.getTime(), mCalendar.getTime(), OnlineCourse);
                // The boundaries are kept on the task so onPostExecute compares against the same
                // days the query used.
                this.calToday = calendar;//当前时间00:00
                this.calTomorrow = mCalendar;//后一天时间00:00

                return list;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            ArrayList<EduCurriculumScheduleVirtual> list = (ArrayList<EduCurriculumScheduleVirtual>) object;
            // The slots are filled only when the list is non-empty and the pick list has loaded;
            // otherwise all six slots keep their previous text.
            if (list != null && list.size() != 0 && mPickListSchoolTime != null) {
                ArrayList<EduCurriculumScheduleVirtual> todayPeriod1 = new ArrayList<>();
                ArrayList<EduCurriculumScheduleVirtual> todayPeriod2 = new ArrayList<>();
                ArrayList<EduCurriculumScheduleVirtual> todayPeriod3 = new ArrayList<>();

                ArrayList<EduCurriculumScheduleVirtual> tomPeriod1 = new ArrayList<>();
                ArrayList<EduCurriculumScheduleVirtual> tomPeriod2 = new ArrayList<>();
                ArrayList<EduCurriculumScheduleVirtual> tomPeriod3 = new ArrayList<>();

                ArrayList<EduCurriculumScheduleVirtual> today = new ArrayList<>();
                ArrayList<EduCurriculumScheduleVirtual> tom = new ArrayList<>();
                for (EduCurriculumScheduleVirtual schedule : list) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(schedule.getSchoolDate());
                    // Calendar.compareTo compares exact instants, so a schedule lands in today or
                    // tomorrow only when its SchoolDate is exactly that midnight; any other time
                    // of day falls into neither list.
                    if (calendar.compareTo(calToday) == 0) {//日期相同
                        today.add(schedule);
                    } else if (calendar.compareTo(calTomorrow) == 0) {
                        tom.add(schedule);
                    }
                }

                // A schedule joins a period list when its TimeFrame equals a pick-list entry's
                // SysID, and that entry's KeyItem "1", "2" or "3" picks the period; any other key
                // drops it. Example: TimeFrame 17 matching an entry with SysID 17 and KeyItem "2"
                // puts a today course into todayPeriod2, shown in slot 2.
                for (StdPickListVirtual virtual : mPickListSchoolTime) {
                    if (today.size() > 0) {
                        for (EduCurriculumScheduleVirtual schedule : today) {
                            if (virtual.getSysID().equals(schedule.getTimeFrame())) {
                                switch (virtual.getKeyItem()) {
                                    case "1":
                                        todayPeriod1.add(schedule);
                                        break;
                                    case "2":
                                        todayPeriod2.add(schedule);
                                        break;
                                    case "3":
                                        todayPeriod3.add(schedule);
                                        break;
                                    default:
                                        //其他Keyitem不计算
                                        break;
                                }
                            }
                        }
                    }
                    if (tom.size() > 0) {
                        for (EduCurriculumScheduleVirtual schedule : tom) {
                            if (virtual.getSysID().equals(schedule.getTimeFrame())) {
                                switch (virtual.getKeyItem()) {
                                    case "1":
                                        tomPeriod1.add(schedule);
                                        break;
                                    case "2":
                                        tomPeriod2.add(schedule);
                                        break;
                                    case "3":
                                        tomPeriod3.add(schedule);
                                        break;
                                    default:
                                        //其他Keyitem不计算
                                        break;
                                }
                            }
                        }
                    }
                }
                // Today's periods fill slots 1–3 and tomorrow's fill slots 4–6; an empty period
                // list shows "没有课程" with the no-course icon.
                setCourseNoticeString(todayPeriod1, imgCoursetype1, tvNoticeCoursename1);
                setCourseNoticeString(todayPeriod2, imgCoursetype2, tvNoticeCoursename2);
                setCourseNoticeString(todayPeriod3, imgCoursetype3, tvNoticeCoursename3);
                setCourseNoticeString(tomPeriod1, imgCoursetype4, tvNoticeCoursename4);
                setCourseNoticeString(tomPeriod2, imgCoursetype5, tvNoticeCoursename5);
                setCourseNoticeString(tomPeriod3, imgCoursetype6, tvNoticeCoursename6);
            }
            // Stops the pull-to-refresh spinner whether or not data arrived.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

        }
    }

    /**
     * 获取版本信息
     */
    private class TaskGetAppVersion extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs without a network check; a null result leaves the indicator, the labels and
            // versionInfo as they were.
            return new StdSystemBLL().GetAppVersionInfo();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            AppVersionInfo info = (AppVersionInfo) o;
            if (info != null) {
                versionInfo = info;
                Code = info.getAppVersionCode();  //更新版本号
                Url = info.getAppDownloadURL();         //下载链接
                Text = info.getAppVersionName();        //更新信息
                // A newer build, e.g. installed 5 and server 7, shows the dialog for a manual
                // check, or for an automatic one when shouldCheckVersion allows it. The "new"
                // marker and the changed drawer icon appear either way. An equal or older server
                // version hides the marker and restores the normal icon.
                if (curVersionCode < Code) {//如果版本号大于当前版本
                    if (!runInBackground || appUpdateUtils.shouldCheckVersion()) {
                        showBoticeDialog();
                    }
                    mTvCheckUpdate.setVisibility(View.VISIBLE);
                    if (mActionBar != null) {
                        mActionBar.setHomeAsUpIndicator(R.drawable.main_setting_new);//有新版本更新，图标变化
                    }
                } else {
                    if (!runInBackground) {
                        //不是后台检测，给个提示表示自己已经是最新版本
                        Toast.makeText(Student_MainActivity_oep.this, getResources().getString(R.string.latest_version), Toast
                                .LENGTH_SHORT).show();
                    }
                    mTvCheckUpdate.setVisibility(View.GONE);
                    if (mActionBar != null) {
                        mActionBar.setHomeAsUpIndicator(R.drawable.main_setting);//没有更新，用原有图标
                    }
                }
            }
        }
    }
}
