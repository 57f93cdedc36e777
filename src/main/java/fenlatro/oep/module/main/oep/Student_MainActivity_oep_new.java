/*
 * Runs the student home screen: a settings drawer, a scrolling message strip with an unread badge,
 * a grid of feature tiles, a six-row today/tomorrow timetable and a next-course popup. On creation
 * it reads the saved login from shared preferences to get StudentID and UserID, builds the views,
 * then sends one message to handler_main. That message starts a chain of background tasks (student
 * detail, messages, next course, schedule, version check), each case posting the next. Every task
 * subclasses CustomAsyncTask, does its service call in doInBackground and writes to views in
 * onPostExecute, while several share fields such as serverTime, useSettingInfo and the inherited
 * dialog. Changing the portrait runs a pipeline: pick or shoot a photo, crop it, compress it,
 * upload the bytes, save the returned path on the user record, then reload the details.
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
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import fenlatro.oep.adapter.FunctionAdapter;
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
import fenlatro.oep.entity.Function;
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
import fenlatro.oep.module.oa.oaWorkflow.AuditingFileCirculationActivity;
import fenlatro.oep.module.oep.course.Student_CoursesActivity;
import fenlatro.oep.module.oep.exam.enrollExam.DGEnrollExamListActivity;
import fenlatro.oep.module.oep.exam.enrollExam.Student_EnrollExamActivity;
import fenlatro.oep.module.oep.exam.examNotice.Student_ExamNoticeActivity;
import fenlatro.oep.module.oep.exam.examNotice.Student_ExamNoticeInfoActivity;
import fenlatro.oep.module.oep.exam.examResults.Student_QueryResultsActivity;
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
 * Implements View.OnClickListener so that one onClick switch handles the drawer rows, the message
 * area and the buttons of the portrait bottom sheet.
 */
public class Student_MainActivity_oep_new extends BaseActivity implements View.OnClickListener {
    //region 控件
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.imgUser)
    private ImageView imgUser;
    /**
     * Holds the feature tiles built in initFunction, and click handling goes by adapter position.
     * Any tile appended later through addData gets the next position after the six fixed ones.
     */
    private FunctionAdapter mAdapterOep;
    @ViewInject(R.id.dl_left)
    private DrawerLayout mDrawerLayout;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_studentname)
    private TextView tvStundentName;
    @ViewInject(R.id.tv_studentno)
    private TextView tvStudentNo;
    @ViewInject(R.id.tv_check_update)
    private TextView mTvCheckUpdate;
    @ViewInject(R.id.scrollTopView)
    private ScrollTopView mScrollTopView;
    @ViewInject(R.id.ll_msg_title)
    private LinearLayout mMsgTitle;

    /**
     * Bottom sheet built once in setEditUserImageDialog and reused on every portrait tap. Each of
     * its buttons routes back to this activity's onClick.
     */
    private Dialog editUserImageDialog;

    @ViewInject(R.id.tv_msg_count)
    private TextView tvMsgCount;
    @ViewInject(R.id.rl_msg_count)
    private RelativeLayout rlMsgCount;
    @ViewInject(R.id.img_msg_count)
    private View imgMsgCount;
    @ViewInject(R.id.rl_setting_clear_caching)
    private View rlSettingClearCaching;
    @ViewInject(R.id.tv_cache)
    private TextView tvCache;
    @ViewInject(R.id.ll_setting_exit)
    private View llSettingExit;
    //课程类型
    @ViewInject(R.id.img_coursetype1)
    private ImageView imgCoursetype1;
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
    //课程名称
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

    @ViewInject(R.id.ll_user_info)
    private LinearLayout llUserInfo;
    @ViewInject(R.id.ll_learning_situations)
    private LinearLayout llLearningSituations;
    @ViewInject(R.id.ll_classmates)
    private LinearLayout llClassmates;
    @ViewInject(R.id.rl_setting_check_update)
    private View RlSettingCheckUpdate;
    @ViewInject(R.id.ll_course_notice)
    private LinearLayout llCourseNotice;
    @ViewInject(R.id.ll_setting_change_pwd)
    private View llSettingChangePwd;
    @ViewInject(R.id.rl_setting_notice)
    private View rlSettingNotice;
    @ViewInject(R.id.sb_notice)
    private SwitchButton sbNotice;
    @ViewInject(R.id.ll_setting_manage_download)
    private View llSettingManageDownload;
    @ViewInject(R.id.toolbar_setting)
    private Toolbar toolbar_setting;
    @ViewInject(R.id.img_msg_cmm)
    private ImageView img_msg_cmm;//切换到cmm学习
    @ViewInject(R.id.recyclerOep)
    private RecyclerView mRecyclerOep;
    @ViewInject(R.id.SwipeRefreshLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private ActionBar mActionBar;
    //课程通知提醒
    private DialogNextCourseNotice mDialogNextCourse;
    //点击下一门课程的loading弹框
    private CourseLoadingDialog mCourseLoadingDialog;
    //endregion

    //region 变量
    private String TAG = "Student_MainActivity_exp_new";
    /**
     * A single Intent field reused by many launch paths (push routing, message screen, gallery
     * pick, camera, schedule detail). Each use assigns a fresh Intent before starting, so no
     * extras carry over between paths.
     */
    private Intent intent;
    /**
     * Stays 0 unless the saved login has a student SysID. It is sent as a string to the message
     * and unread-count services.
     */
    private int UserID;//当前登陆的UserID
    /**
     * Stays 0 when no login is saved or the student has no SysID. Every schedule, detail and
     * message request sends it as a string, so 0 becomes "0".
     */
    private int StudentID;//当前登陆的studentID
    /**
     * Set from the server's download URL each time TaskGetAppVersion gets a non-null result.
     */
    private String Url;// 下载地址
    /**
     * Set from the server's version name and shown below the update prompt text in
     * showBoticeDialog.
     */
    private String Text; //更新描述说明
    /**
     * Server version code, compared with curVersionCode in TaskGetAppVersion.onPostExecute to
     * decide whether an update exists.
     */
    private Integer Code; //服务器APP最新版本信息
    /**
     * Saved login loaded in onCreate. TaskUpdateUser writes the new portrait path into the
     * StdUsers object held here before sending it to the server.
     */
    private UserSettingInfo<StudentDetailsVirtual> useSettingInfo;
    /**
     * Replaced by each TaskGetMessages run, both in doInBackground and again with the value handed
     * to onPostExecute.
     */
    private ArrayList<StdMessagesVirtual> lsMessage = new ArrayList<StdMessagesVirtual>();
    /**
     * Written from a background thread by TaskSchedule, TaskGetMessages and TaskNextCourse, so it
     * holds whichever server time was fetched last.
     */
    private Date serverTime;
    private long exitTime = 0;
    /**
     * Two hours in milliseconds: 1000 × 60 × 60 × 2 = 7,200,000. This is the delay between runs of
     * the message-refresh runnable.
     */
    private int DELYED_TIME = 2 * 60 * 60 * 1000;//1000ms*60s*60min*2
    /**
     * Application cache directory, set in setcacheSize during initSetting. The clear-cache row
     * deletes from this same File.
     */
    private File cachefile;
    private PushAgent mPushAgent;
    //消息通知数量
    private Integer UnReadMessageCount;
    /**
     * Built anew by each automatic or manual version check. Permission callbacks and the
     * unknown-sources result (request 120) call into whichever instance was built last.
     */
    private CheckAppUpdateUtils appUpdateUtils;

    //region 异步请求
    private TaskGetStudentDGStudentsRelatedToExamsViewPermission taskGetStudentDGStudentsRelatedToExamsViewPermission;
    //获取用户详细资料
    private TaskStudentDetail taskStudentDetail;
    private TaskUpdateUser taskUpdateUser;
    //获取消息数量
    private TaskUnReadMessageCount taskUnReadMessageCount;
    //获取消息
    private TaskGetMessages taskGetMessages;
    //获取版本
    private TaskGetAppVersion taskGetAppVersion;
    //获取下个课程
    private TaskNextCourse taskNextCourse;
    //获取标签码
    private final int iUserDetail = 1, iMessage = 2, iCheckVersion = 3, iNextCourse = 4, iGetToadyCourse = 5, iExamsViewPermission = 6;
    /**
     * True only when the user taps the course-notice row. TaskNextCourse then shows a toast for
     * "no data" or "no classes", while automatic runs from handler_main stay silent.
     */
    private boolean mNextCourseisClick = false;
    private TaskUploadFile taskUploadFile;
    //获取今明课程
    private TaskSchedule taskSchedule;
    //endregion

    private int curVersionCode = Integer.MAX_VALUE;
    /**
     * Starts as an empty object, so showDownloadDialog always receives a non-null value.
     * TaskGetAppVersion replaces it with the server's answer.
     */
    private AppVersionInfo versionInfo = new AppVersionInfo();
    private EduCurriculumScheduleBLL scheduleBLL = new EduCurriculumScheduleBLL();
    private StdSystemBLL SystemBLL = new StdSystemBLL();

    /**
     * Handler used only by the periodic message refresh below.
     */
    Handler handler = new Handler();
    //定时刷新消息列表
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each run builds a fresh TaskGetMessages and hands it to AddTask and
            // ExecutePendingTask. Unlike GetMessage, it does not check whether an earlier fetch is
            // still running.
            AddTask(new TaskGetMessages());
            ExecutePendingTask();
            // Posts itself again, so once started it repeats every DELYED_TIME (two hours).
            handler.postDelayed(this, DELYED_TIME);
        }
    };
    //判断程序是否在后台运行
    private Boolean runInBackground = true;

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_activity_main_oep_new);
        x.view().inject(this);

        //友盟推送点击事件，即App关闭的时候消息推送
        setPushAction();
        // The anonymous JSONTypeToken subclass keeps the full generic type
        // UserSettingInfo<StudentDetailsVirtual>, so the stored JSON is read back with the right
        // element type. A null result leaves both IDs at 0.
        useSettingInfo = (UserSettingInfo<StudentDetailsVirtual>) SharedPreferencesHelper.GetSharedPreferences(new JSONTypeToken<UserSettingInfo<StudentDetailsVirtual>>(){}.getType());
        if (useSettingInfo != null && useSettingInfo.getUserInfo() != null) {
            if (useSettingInfo.getUserInfo().getStdStudents() != null && useSettingInfo.getUserInfo().getStdStudents().getSysID() != null) {
                StudentID = useSettingInfo.getUserInfo().getStdStudents().getSysID();
                // UserID is read only inside the student branch. A null StdUsers gives 0, and a
                // student without a SysID leaves UserID at 0 as well.
                UserID = useSettingInfo.getUserInfo().getStdUsers() == null ? 0 : useSettingInfo.getUserInfo().getStdUsers().getSysID();
            }
        }
        // Builds the views before the task chain starts, because every task's onPostExecute writes
        // into views and adapters created here.
        initView();
        // Posting rather than calling directly makes the chain start after onCreate returns. Each
        // handler_main case then queues its task(s) and posts the next step, without waiting for
        // the previous task to finish.
        handler_main.sendEmptyMessage(iUserDetail);
        // Hidden after initClickListener has given it a listener, so while it is GONE the switch
        // to the other main screen cannot be tapped.
        img_msg_cmm.setVisibility(View.GONE);
    }

    /**
     * Handles a launch from a push notification tapped while the app was closed. The "Activity"
     * bundle's "Activity" string picks the target screen, and any name not listed here opens
     * nothing extra.
     */
    private void setPushAction() {
        if (getIntent().getBundleExtra("Activity") != null) {
            Logger.getInstance().i(TAG, "App关闭后进入");
            // Every case except MessageInfoActivity copies the "launchBundle" extras onto the new
            // Intent, so the target screen gets the notification's data.
            switch (getIntent().getBundleExtra("Activity").getString("Activity")) {
                case "Student_ExamNoticeInfoActivity":
                    intent = new Intent(this, Student_ExamNoticeInfoActivity.class);
                    intent.putExtras(getIntent().getBundleExtra("launchBundle"));
                    startActivity(intent);
                    break;
                case "MessageInfoActivity":
                    intent = new Intent(this, MessageInfoActivity.class);
                    startActivity(intent);
                    break;

                case "CourseInfoActivity":
                    //打开通知课程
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
     * Setup order matters: the action bar must exist before the title and icon are set, and the
     * function grid and adapter must exist before any task can add a tile.
     */
    private void initView() {
        mCourseLoadingDialog = new CourseLoadingDialog(this);
        //友盟推送获取代理
        mPushAgent = PushAgent.getInstance(this);
        // Makes the toolbar the action bar, so its home button arrives in onOptionsItemSelected as
        // android.R.id.home and opens the drawer.
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setHomeAsUpIndicator(R.drawable.main_setting);
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
        tvTitle.setText(getResources().getString(R.string.setting));
        // Clears the action bar title. The visible title is the drawer's tvTitle, set to the
        // settings string just above.
        mActionBar.setTitle(null);
        toolbar_setting.setBackgroundColor(getResources().getColor(R.color.settingtoolbar));

        initSwipeRefresh();

        initFunction();
        initClickListener();
        initSetting();
        // Builds the portrait bottom sheet now, so both the imgUser tap and the permission-success
        // callback can show or dismiss it.
        setEditUserImageDialog();
    }

    /**
     * Builds six tiles from two parallel arrays, giving each title and icon pair the same index.
     * Each tile gets its index as id and starts with no red badge.
     */
    private void initFunction() {
        String[] titles = {"教学计划", "课程表", "直播", "成绩列表", "考试通知", "报考"};
        int[] iconIds = {R.drawable.main_course, R.drawable.main_schedule, R.drawable.main_live
                , R.drawable.main_exam_result, R.drawable.main_exam_notice, R.drawable.main_enroll_exam};
        ArrayList<Function> oepList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            Function oep = new Function();
            oep.setId(i);
            oep.setSubject(titles[i]);
            oep.setImg(iconIds[i]);
            oep.setRed(false);
            oepList.add(oep);
        }

        // Three columns, so the six fixed tiles fill two rows and a seventh tile starts a third
        // row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerOep.setLayoutManager(gridLayoutManager);
        // Scrolling is left to the enclosing layout, so the grid does not scroll inside the
        // pull-to-refresh area.
        mRecyclerOep.setNestedScrollingEnabled(false);
        mAdapterOep = new FunctionAdapter(this, oepList, R.color.text_color4);
        mRecyclerOep.setAdapter(mAdapterOep);
        mAdapterOep.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Switches on adapter position, not tile id. Position 0 opens the teaching plan
                // and position 5 opens enrolment.
                switch (position) {
                    case 0:/*教学计划*/
                        startActivity(new Intent(Student_MainActivity_oep_new.this, Student_CoursesActivity.class));
                        break;
                    case 1:/*课程表*/
                        startActivity(new Intent(Student_MainActivity_oep_new.this, ScheduleActivityNew.class).putExtra("TYPE", "3"));
                        break;
                    case 2:/*直播*/
                        AliveTabActivity_ijk.intentTo(Student_MainActivity_oep_new.this, 0, 0, "");
                        break;
                    case 3:/*成绩列表*/
                        startActivity(new Intent(Student_MainActivity_oep_new.this, Student_QueryResultsActivity.class));
                        break;
                    case 4:/*考试通知*/
                        startActivity(new Intent(Student_MainActivity_oep_new.this, Student_ExamNoticeActivity.class));
                        break;
                    case 5:/*报考*/
                        startActivity(new Intent(Student_MainActivity_oep_new.this, Student_EnrollExamActivity.class));
                        break;
                    // A tile appended through addData gets position 6 and opens
                    // DGEnrollExamListActivity. That tile's own id is 0, but the switch ignores
                    // ids.
                    case 6:/*报考2*/
                        startActivity(new Intent(Student_MainActivity_oep_new.this, DGEnrollExamListActivity.class));
                        break;
                }
            }
        });

    }

    /**
     * Pull-to-refresh reloads student details, the schedule and messages. Each task type starts
     * only if none exists yet or its previous instance has FINISHED, so two instances of one type
     * never run together. The spinner stops in TaskSchedule.onPostExecute.
     */
    private void initSwipeRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.red);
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
                // GetMessage applies the same FINISHED check to both message tasks.
                GetMessage();
                getExamsViewPermission();
            }
        });
    }

    /**
     * Sets the push switch from saved settings and turns push on or off to match. The change
     * listener is registered afterwards, so this initial setChecked does not trigger a save.
     */
    private void initSetting() {
        SystemSettingInfo systemSettingInfo = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
        // Push stays on by default: only a saved setting whose exam-notice flag is false turns it
        // off. Missing settings count as on.
        if (systemSettingInfo != null && systemSettingInfo.getIsNotifyExamNotice() == false) {
            sbNotice.setChecked(false);
            PushUtils.setPushDisable();
        } else {
            sbNotice.setChecked(true);
            PushUtils.setPushEnable();

        }
        // Every toggle, by hand or through the rl_setting_notice row, saves the flag and switches
        // push to match.
        sbNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the current settings again before saving, so the other fields of
                // SystemSettingInfo keep their stored values. A missing record starts from a new
                // SystemSettingInfo.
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
        //缓存目录大小
        setcacheSize();

    }

    //设置缓存大小
    private String setcacheSize() {
        // Sets cachefile as a side effect and shows the size text. On an exception it logs, leaves
        // the label unchanged and returns null.
        cachefile = this.getApplication().getCacheDir();
        String cacheSize = null;
        try {
            cacheSize = DataCleanManager.GetCacheSize(cachefile);
            tvCache.setText(cacheSize);
        } catch (Exception e) {
            Logger.getInstance().e(e);
        }
        return cacheSize;
    }

    /**
     * Bottom-sheet dialog with two actions, "choose a local photo" and "take a photo", plus
     * cancel. All three go to this activity's onClick by view id.
     */
    private void setEditUserImageDialog() {
        editUserImageDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_discuss, null);
        editUserImageDialog.setContentView(view);

        Window dialogWindow = editUserImageDialog.getWindow();
        // Anchors the sheet to the bottom of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // Makes the sheet as wide as the display's default width.
        layoutParams.width = getWindowManager().getDefaultDisplay().getWidth(); // 宽度
        dialogWindow.setAttributes(layoutParams);

        TextView tvOperation1 = (TextView) view.findViewById(R.id.tvOperation1);
        tvOperation1.setText("选择本地照片");
        tvOperation1.setOnClickListener(this);
        TextView tvOperation2 = (TextView) view.findViewById(R.id.tvOperation2);
        tvOperation2.setText("拍照");
        tvOperation2.setOnClickListener(this);
        view.findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button, shown with the settings icon in initView, opens the left drawer instead
        // of navigating up.
        if (item.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //主线程上的刷新方式
    Handler handler_main = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // Startup chain, each step posting the next: iUserDetail → iMessage → iNextCourse →
            // iGetToadyCourse → iCheckVersion → iExamsViewPermission. Steps only queue tasks, so
            // several requests can run at the same time.
            switch (message.what) {
                case iUserDetail://获取用户详情
                    // Starts a detail fetch only if none exists or the last one has FINISHED.
                    // Otherwise the running fetch keeps going and none is added.
                    if (taskStudentDetail == null || taskStudentDetail.getStatus() == CustomAsyncTask.Status.FINISHED) {
                        taskStudentDetail = new TaskStudentDetail();
                        AddTask(taskStudentDetail);
                        ExecutePendingTask();
                    }
                    handler_main.sendEmptyMessage(iMessage);//继续往下执行
                    break;
                case iMessage://获取用户消息
                    GetMessage();
                    handler_main.sendEmptyMessage(iNextCourse);
                    break;
                case iCheckVersion://检查版本号
                    checkUpdate();
                    handler_main.sendEmptyMessage(iExamsViewPermission);
                    break;
                case iNextCourse:
                    // Marks this run as automatic, so TaskNextCourse skips its "no data" and "no
                    // classes" toasts. The popup still appears when a next course exists.
                    mNextCourseisClick = false;
                    if (taskNextCourse == null || taskNextCourse.getStatus() == CustomAsyncTask.Status.FINISHED) {
                        taskNextCourse = new TaskNextCourse();
                        AddTask(taskNextCourse);
                        ExecutePendingTask();
                    }
                    handler_main.sendEmptyMessage(iGetToadyCourse);
                    break;
                case iGetToadyCourse:
                    if (taskSchedule == null || taskSchedule.getStatus() == CustomAsyncTask.Status.FINISHED) {
                        taskSchedule = new TaskSchedule();
                        AddTask(taskSchedule);
                        ExecutePendingTask();
                    }
                    handler_main.sendEmptyMessage(iCheckVersion);
                    break;
                case iExamsViewPermission: //查询用户补考权限
                    getExamsViewPermission();
                    break;
            }
            super.handleMessage(message);
        }
    };

    /**
     * Starts the unread-count and message-list tasks on their own. Each one runs only if its
     * previous instance is null or FINISHED.
     */
    private void GetMessage() {
        //消息未读数量
        if (taskUnReadMessageCount == null || taskUnReadMessageCount.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskUnReadMessageCount = new TaskUnReadMessageCount();
            AddTask(taskUnReadMessageCount);
            ExecutePendingTask();
        }
        //消息列表
        if (taskGetMessages == null || taskGetMessages.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetMessages = new TaskGetMessages();
            AddTask(taskGetMessages);
            ExecutePendingTask();
        }
    }

    private void checkUpdate() {
        //后台版本检测
        runInBackground = true;
        // The automatic check passes runInBackground = true. The update prompt then depends on
        // appUpdateUtils.shouldCheckVersion(), and no "already latest" toast is shown.
        appUpdateUtils = new CheckAppUpdateUtils(Student_MainActivity_oep_new.this, runInBackground);
        curVersionCode = appUpdateUtils.getCurrentVersion();
        taskGetAppVersion = new TaskGetAppVersion();
        taskGetAppVersion.execute();
    }

    //TODO 检测版本是否更新,回调
    public void showBoticeDialog() {
        // Update prompt showing the server version name in Text. Confirming either requests
        // storage permission or goes straight to the download dialog built by appUpdateUtils.
        AlertDialog.Builder builder = new AlertDialog.Builder(Student_MainActivity_oep_new.this)
                .setTitle("")
                .setMessage(getResources().getString(R.string.updateversion) + "\n\n" + Text)
                .setPositiveButton(getResources().getString(R.string.updateversion_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //检测权限
                        if (ContextCompat.checkSelfPermission(Student_MainActivity_oep_new.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(Student_MainActivity_oep_new.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Records that this storage request came from the update, so
                            // PermissionSuccess opens the download rather than the gallery.
                            mPermissSdCard = mUpdateVersion;
                            initPermissions();
                        } else {
                            appUpdateUtils.showDownloadDialog(versionInfo);
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.updateversion_cancal), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Skips showing when the activity is finishing, because the version result can arrive
        // after the screen has closed.
        if (!isFinishing()) {
            builder.show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        // Hands every permission result to PermissionGen. It calls the method annotated
        // @PermissionSuccess or @PermissionFail whose request code matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permission, grantResults);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initPermissions() {
        // Asks for read and write storage under REQUECT_CODE_SDCARD. The result comes back through
        // the annotated callbacks below.
        PermissionGen.with(Student_MainActivity_oep_new.this)
                .addRequestCode(REQUECT_CODE_SDCARD)
                .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();//直接调起授权
    }

    /**
     * Which action asked for storage: mUpdateVersion (1) for the update download, mUpdateUserImg
     * (2) for the gallery pick. It stays 0 until a request is made.
     */
    private int mPermissSdCard = 0;
    /**
     * One request code shared by both storage uses. mPermissSdCard is what tells them apart in the
     * callbacks.
     */
    private static final int REQUECT_CODE_SDCARD = 2;
    /**
     * Values stored in mPermissSdCard. They are separate from the activity request codes used in
     * onActivityResult.
     */
    private int mUpdateVersion = 1, mUpdateUserImg = 2;

    @PermissionSuccess(requestCode = REQUECT_CODE_SDCARD)
    private void PermissionSuccess() {
        // Resumes the action that asked for storage. For a photo it opens the gallery with request
        // code 0 and closes the bottom sheet.
        if (mPermissSdCard == mUpdateVersion) {
            appUpdateUtils.showDownloadDialog(versionInfo);
        } else if (mPermissSdCard == mUpdateUserImg) {
            // Opens the gallery for any image type. The pick comes back in onActivityResult case
            // 0.
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, 0);
            editUserImageDialog.dismiss();
        }
    }

    @PermissionFail(requestCode = REQUECT_CODE_SDCARD)
    public void PermissionFail() {
        String str = "";
        // Picks a denial message for the action that asked. With mPermissSdCard still 0 the string
        // stays empty and no toast shows.
        if (mPermissSdCard == mUpdateVersion) {
            str = getResources().getString(R.string.NotPermissible_UpdateVersion);
        } else if (mPermissSdCard == mUpdateUserImg) {
            str = getResources().getString(R.string.NotPermissible);
        }
        if (str != null && !str.isEmpty()) {
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        }
    }

    //TODO 8.0权限回调
    //安装未知来源权限请求成功
    @PermissionSuccess(requestCode = CheckAppUpdateUtils.REQUEST_CODE_INSTALL)
    public void requestInstallPackageSuccess() {
        Log.i(TAG, "requestInstallPackageSuccess---");
        // Once install permission is granted, control goes back to appUpdateUtils to continue the
        // install.
        appUpdateUtils.checkIsAndroidO();
    }

    //安装未知来源权限请求失败
    @PermissionFail(requestCode = CheckAppUpdateUtils.REQUEST_CODE_INSTALL)
    public void requestInstallPackageFail() {
        Log.i(TAG, "requestInstallPackageFail----------");
        Toast.makeText(this, "为了正常升级“在线学习平台”APP,请允许“在线学习平台”安装未知来源应用，本功能只限用于版本升级", Toast.LENGTH_SHORT).show();
        // Opens the system screen for allowing installs from this package. The result comes back
        // as request 120 in onActivityResult, which retries checkIsAndroidO.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName())), 120);
    }

    /**
     * Timetable periods from the pick list. Each entry's SysID matches a schedule's TimeFrame, and
     * its KeyItem "1", "2" or "3" picks the row.
     */
    private ArrayList<StdPickListVirtual> mPickListSchoolTime = null;

    /**
     * Loads today's and tomorrow's courses using the server's date. It sorts each course into one
     * of three periods per day and fills the six timetable rows. It also ends the pull-to-refresh
     * spinner.
     */
    private class TaskSchedule extends CustomAsyncTask {
        Calendar calToday;//今天
        Calendar calTomorrow;//明天


        @Override
        protected Object doInBackground(Object[] objects) {
            if (IsNetWorkConnected()) {
                //判断时间
                StdSystemBLL bll = new StdSystemBLL();
                // Days come from server time rather than the device clock. If server time is
                // unavailable the task returns null and leaves the rows unchanged.
                serverTime = bll.GetServerTime();
                if (serverTime == null) return null;
                // calServerTime is a shared field, set here on the background thread and read only
                // in this task.
                calServerTime.setTime(serverTime);
                //取字典表
                StdPickListBLL pickListBll = new StdPickListBLL();
                // Fetches the periods used in onPostExecute. If this is null, no row is updated.
                mPickListSchoolTime = pickListBll.GetPickListAllListWhere(PickListCategory.Schooltime);

                //今天零点
                Calendar calS1 = Calendar.getInstance();
                // Midnight of the server's date, using the device's default time zone. Clearing
                // MILLISECOND as well makes the exact compareTo match in onPostExecute possible.
                calS1.set(calServerTime.get(Calendar.YEAR), calServerTime.get(Calendar.MONTH), calServerTime.get(Calendar.DATE), 0, 0, 0);
                calS1.set(Calendar.MILLISECOND, 0);
                //明天零点
                Calendar calS2 = Calendar.getInstance();
                calS2.set(calServerTime.get(Calendar.YEAR), calServerTime.get(Calendar.MONTH), calServerTime.get(Calendar.DATE), 0, 0, 0);
                // Midnight of the next day. Adding one DATE rolls the month and year over, so 31
                // Dec becomes 1 Jan.
                calS2.add(Calendar.DATE, 1);
                calS2.set(Calendar.MILLISECOND, 0);
                // Requests the student's schedule using the two midnights. They are also kept in
                // calToday and calTomorrow for sorting the results.
                ArrayList<EduCurriculumScheduleVirtual> curriculumSchedule = scheduleBLL.GetStudentCurriculumScheduleAllListWhere(StudentID + "", calS1.getTime(), calS1.getTime(), calS2.getTime(),OnlineCourse);
                calToday = calS1;
                calTomorrow = calS2;

                return curriculumSchedule;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            ArrayList<EduCurriculumScheduleVirtual> lsCurry = (ArrayList<EduCurriculumScheduleVirtual>) o;
            // A null or empty result, or missing periods, leaves all six rows showing what they
            // showed before.
            if (lsCurry != null && lsCurry.size() != 0 && mPickListSchoolTime != null) {//判断今天还是明天
                ArrayList<EduCurriculumScheduleVirtual> lsCurryToday1 = new ArrayList<>();
                ArrayList<EduCurriculumScheduleVirtual> lsCurryToday2 = new ArrayList<>();
                ArrayList<EduCurriculumScheduleVirtual> lsCurryToday3 = new ArrayList<>();

                ArrayList<EduCurriculumScheduleVirtual> lsCurryTomorrow1 = new ArrayList<>();
                ArrayList<EduCurriculumScheduleVirtual> lsCurryTomorrow2 = new ArrayList<>();
                ArrayList<EduCurriculumScheduleVirtual> lsCurryTomorrow3 = new ArrayList<>();

                ArrayList<EduCurriculumScheduleVirtual> lsCurryToday = new ArrayList<>();
                ArrayList<EduCurriculumScheduleVirtual> lsCurryTomorrow = new ArrayList<>();

                // compareTo must return 0, so a course goes into a day list only if its SchoolDate
                // is exactly that midnight. A date with a time part fits neither list and is
                // dropped.
                for (EduCurriculumScheduleVirtual scheduleVirtual : lsCurry) {
                    Calendar calCurly = Calendar.getInstance();
                    calCurly.setTime(scheduleVirtual.getSchoolDate());
                    if (calCurly.compareTo(calToday) == 0) {
                        lsCurryToday.add(scheduleVirtual);
                    } else if (calCurly.compareTo(calTomorrow) == 0) {
                        lsCurryTomorrow.add(scheduleVirtual);
                    }
                }

                // For each period entry, every course whose TimeFrame equals its SysID goes to
                // list 1, 2 or 3 by KeyItem. Example: entry SysID 11 with KeyItem "2" and a today
                // course with TimeFrame 11 fill today's row 2. Other KeyItem values are ignored.
                for (StdPickListVirtual listVirtual : mPickListSchoolTime) {
                    if (lsCurryToday.size() > 0) {
                        for (EduCurriculumScheduleVirtual scheduleVirtual : lsCurryToday) {
                            // getSysID().equals(...) needs a non-null SysID on every period entry.
                            if (listVirtual.getSysID().equals(scheduleVirtual.getTimeFrame())) {
                                switch (listVirtual.getKeyItem()) {
                                    case "1":
                                        lsCurryToday1.add(scheduleVirtual);
                                        break;
                                    case "2":
                                        lsCurryToday2.add(scheduleVirtual);
                                        break;
                                    case "3":
                                        lsCurryToday3.add(scheduleVirtual);
                                        break;
                                }
                            }
                        }
                    }
                    if (lsCurryTomorrow.size() > 0) {
                        for (EduCurriculumScheduleVirtual scheduleVirtual : lsCurryTomorrow) {
                            if (listVirtual.getSysID().equals(scheduleVirtual.getTimeFrame())) {
                                switch (listVirtual.getKeyItem()) {
                                    case "1":
                                        lsCurryTomorrow1.add(scheduleVirtual);
                                        break;
                                    case "2":
                                        lsCurryTomorrow2.add(scheduleVirtual);
                                        break;
                                    case "3":
                                        lsCurryTomorrow3.add(scheduleVirtual);
                                        break;
                                }
                            }
                        }
                    }
                }
                // Rows 1 to 3 are today's periods 1 to 3, and rows 4 to 6 are tomorrow's. An empty
                // list shows the no-course text and icon.
                setCourseNoticeString(lsCurryToday1, imgCoursetype1, tvNoticeCoursename1);
                setCourseNoticeString(lsCurryToday2, imgCoursetype2, tvNoticeCoursename2);
                setCourseNoticeString(lsCurryToday3, imgCoursetype3, tvNoticeCoursename3);

                setCourseNoticeString(lsCurryTomorrow1, imgCoursetype4, tvNoticeCoursename4);
                setCourseNoticeString(lsCurryTomorrow2, imgCoursetype5, tvNoticeCoursename5);
                setCourseNoticeString(lsCurryTomorrow3, imgCoursetype6, tvNoticeCoursename6);
            }
            // Stops the spinner started by pull-to-refresh. It runs whether or not any rows
            // changed.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Shows only the first course in a list as "[HH:mm]CourseName" and sets the icon from it.
     * Clicking opens ScheduleInfoActivity with the whole list. Example: courses at 08:30 and 10:00
     * show "[08:30]" plus the first name, and the click passes both.
     */
    private void setCourseNoticeString(ArrayList<EduCurriculumScheduleVirtual> lsCurry, ImageView imageView, TextView textView) {
        if (lsCurry.size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (EduCurriculumScheduleVirtual scheduleVirtual : lsCurry) {
                // After the first course has filled the buffer the loop stops, so later courses do
                // not change the text or the icon.
                if (!stringBuffer.toString().isEmpty()) {
                    break;
                }
                stringBuffer.append("[" + CommonConvertor.DateTimeToString(scheduleVirtual.getClassStart(), "HH:mm") + "]");
                stringBuffer.append(scheduleVirtual.getCourseName());
                // A LocationID of zero or less gets the "alive" icon. A null or positive
                // LocationID gets the "ftfcourse" icon.
                if (scheduleVirtual.getLocationID() != null && scheduleVirtual.getLocationID() <= 0) {
                    imageView.setImageResource(R.drawable.alive);
                } else {
                    imageView.setImageResource(R.drawable.ftfcourse);
                }
            }
            textView.setText(stringBuffer.toString());
            // The listener captures this call's list, so each row opens its own courses. A later
            // refresh replaces the listener.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    intent = new Intent(Student_MainActivity_oep_new.this, ScheduleInfoActivity.class);
                    bundle.putSerializable("Schedule", lsCurry);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        } else {
            // Clearing the listener stops an empty row from opening the details of an earlier
            // refresh.
            textView.setText("没有课程");
            imageView.setImageResource(R.drawable.nocourse);
            textView.setOnClickListener(null);
        }
    }

    /**
     * Reused by TaskSchedule to split server time into year, month and day.
     */
    private Calendar calServerTime = Calendar.getInstance();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 gallery pick, REQUEST_TAKE_PHOTO camera, 2 message screen,
        // Crop.REQUEST_CROP cropped image, 3 bitmap in extras, 120 unknown-sources settings. A
        // Java switch must have distinct constants, so these codes cannot collide.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    // A picked image goes to the crop step. The crop result comes back as
                    // Crop.REQUEST_CROP.
                    PhotoUtils.startPhotoZoom(data.getData(), this);
                }
                break;
            case PhotoUtils.REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // Same file the camera was told to write in onClick (external cache, img.jpg).
                    // The crop step gets a FileProvider Uri on Android 7.0 and later, and a file
                    // Uri below that.
                    File picture = new File(getExternalCacheDir() + "/img.jpg");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        //如果当前系统版本大于等于7.0，通过FileProvider获取Uri
                        PhotoUtils.startPhotoZoom(FileProvider.getUriForFile(this, getPackageName() + ".provider", picture), this);
                    } else {
                        PhotoUtils.startPhotoZoom(Uri.fromFile(picture), this);
                    }
                }
                break;
            case 2://切换消息
                // Coming back from the message screen hides the unread badge until the next count
                // fetch.
                tvMsgCount.setVisibility(View.INVISIBLE);
                break;
            case Crop.REQUEST_CROP:
                // Sends the cropped file at Crop.getOutput to compression, and from there to
                // upload. A cancelled crop does nothing.
                if (resultCode == RESULT_OK) compressImg(new File(Crop.getOutput(data).getPath()));
                break;
            case 3:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // A result that carries the image as a "data" bitmap is written to a file
                        // with CommonHelper.Bitmap2File and then compressed.
                        Bitmap bitmap = extras.getParcelable("data");
                        if (bitmap != null) {
                            File file = CommonHelper.Bitmap2File(bitmap);
                            compressImg(file);

                        }
                    }
                }
                break;
            case 120://未知来源应用安装请求回调
                // Returning from the unknown-sources settings screen resumes the install check
                // whatever the result code.
                appUpdateUtils.checkIsAndroidO();
                break;
        }
    }

    /**
     * 参数：Image文件对象
     */
    private void compressImg(File file) {
        //压缩到的路径
        String compressPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Compresses the portrait into external storage. With ignoreBy(100), files of 100 KB or
        // less are left as they are. On success, the file is uploaded. A compression error shows
        // the upload failure message.
        Luban.with(this)
                .load(file)                                   //传人要压缩的图片
                .ignoreBy(100)                                  //忽略不压缩图片的大小
                .setTargetDir(compressPath)                        //设置压缩后文件存储位置
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，返回压缩后的图片文件
                        dialog = new LoadingDialog(Student_MainActivity_oep_new.this, "上传图片中……");
                        // This loading dialog is dismissed when the upload fails, or in
                        // TaskUpdateUser.onPostExecute after the portrait path is saved.
                        dialog.show();
                        // Uploads the compressed file's bytes. TaskUploadFile's result decides
                        // whether TaskUpdateUser runs next.
                        taskUploadFile = new TaskUploadFile(CommonHelper.File2byte(file));
                        taskUploadFile.execute();
                    }

                    // The dialog is created only in onSuccess, so a compression error shows just a
                    // toast and nothing has to be dismissed.
                    @Override
                    public void onError(Throwable e) {
                        // 当压缩过程出现问题时调用
                        Toast.makeText(Student_MainActivity_oep_new.this, "上传图片失败", Toast.LENGTH_SHORT).show();
                    }
                }).launch();    //启动压缩
    }

    /**
     * Confirms logout. On confirm it marks the saved settings logged out, clears the access token,
     * turns off push and clears notifications, then opens the login screen and finishes this
     * screen.
     */
    private void showExitLogonDialog() {
        new AlertDialog.Builder(Student_MainActivity_oep_new.this)
                .setTitle("")
                .setMessage(getResources().getString(R.string.exit_title1) + "\n" + getResources().getString(R.string.exit_title2) + "\n")
                .setPositiveButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //TODO 退出
                        SystemSettingInfo info = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
                        if (info == null)
                            info = new SystemSettingInfo();
                        // Sets the logged-out flag and an undefined user type, keeping the other
                        // fields of the saved settings.
                        info.setIsUnLogin(true);
                        info.setUserType(UserType.Undefined.value());
                        SharedPreferencesHelper.SaveSharedPreferences(SystemSettingInfo.class, info);
                        // Saves null for the access token, so later requests no longer carry the
                        // old one.
                        SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, null);
                        //TODO 关闭推送
                        PushUtils.setPushDisable();
                        // Removes any of this app's notifications that are still showing, so none
                        // of them open screens after logout.
                        NotificationManager notificationManager = (NotificationManager) Student_MainActivity_oep_new.this.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();
                        // Login is started before finish(), so the task still has a screen when
                        // this one closes.
                        startActivity(new Intent(Student_MainActivity_oep_new.this, LoginActivity.class));
                        //结束主Activity
                        finish();
                    }
                }).setNegativeButton(getResources().getString(R.string.exit_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).

                show();
    }

    //region 控件点击事件
    private void initClickListener() {
        // Registers this activity as the click handler for every drawer row and message control.
        // The bottom sheet's buttons were registered in setEditUserImageDialog.
        imgUser.setOnClickListener(this);
        mScrollTopView.setOnClickListener(this);
        rlMsgCount.setOnClickListener(this);
        mMsgTitle.setOnClickListener(this);
        rlSettingClearCaching.setOnClickListener(this);
        llSettingExit.setOnClickListener(this);
        llSettingChangePwd.setOnClickListener(this);
        RlSettingCheckUpdate.setOnClickListener(this);
        rlSettingNotice.setOnClickListener(this);
        llUserInfo.setOnClickListener(this);
        llCourseNotice.setOnClickListener(this);
        llLearningSituations.setOnClickListener(this);
        llClassmates.setOnClickListener(this);
        llSettingManageDownload.setOnClickListener(this);
        img_msg_cmm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handles drawer rows, the message area and the bottom-sheet actions by view id. Ids with
        // no listener in initClickListener never reach their case.
        switch (v.getId()) {
            case R.id.imgUser://用户图片显示
                // Shows the bottom sheet. The chosen action continues in the tvOperation1,
                // tvOperation2 or tvCancel case.
                editUserImageDialog.show();
                break;
            case R.id.ll_msg_title:
            case R.id.scrollTopView://跳转到消息
                intent = new Intent();
                intent.setClass(this, MessageInfoActivity.class);
                // Opens messages with request code 2, so returning hides the unread badge in
                // onActivityResult.
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_msg_count://跳转到消息
                intent = new Intent();
                intent.setClass(this, MessageInfoActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.rl_setting_check_update:
                //手动版本更新
                runInBackground = false;
                appUpdateUtils = new CheckAppUpdateUtils(Student_MainActivity_oep_new.this, runInBackground);
                curVersionCode = appUpdateUtils.getCurrentVersion();
                new TaskGetAppVersion().execute();
                break;
            case R.id.rl_setting_clear_caching://清除缓存
                // Deletes the files in cachefile, then shows the new size whether or not deletion
                // worked.
                boolean isCleared = DataCleanManager.DeleteFilesByDirectory(cachefile);
                setcacheSize();
                if (isCleared) {
                    Toast.makeText(this, R.string.clear_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.clear_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_setting_change_pwd:
                startActivity(new Intent(Student_MainActivity_oep_new.this, ChangePwdActivity.class));
                break;
            case R.id.rl_setting_notice://点击推送开关
                // Flipping the switch from the row fires the listener set in initSetting, which
                // saves the choice and updates push.
                if (sbNotice.isChecked()) {
                    sbNotice.setChecked(false);
                } else {
                    sbNotice.setChecked(true);
                }
                break;
            case R.id.ll_setting_manage_download://打开离线管理
                startActivity(new Intent(Student_MainActivity_oep_new.this, DownloadCourseActivity.class));
                break;
            case R.id.ll_setting_exit://退出登陆
                showExitLogonDialog();
                break;
            case R.id.ll_user_info://个人信息
                intent = new Intent(this, StudentInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("StudentID", StudentID);
                bundle.putInt("ACTIVITY_TYPE", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_course_notice:
                //课程通知提醒
                mCourseLoadingDialog.show();
                mCourseLoadingDialog.setCanceledOnTouchOutside(false);
                // Set before the task starts, so onPostExecute shows the "no data" and "no
                // classes" toasts for this tap. If a fetch is already running, that fetch's result
                // closes the dialog.
                mNextCourseisClick = true;
                if (taskNextCourse == null || taskNextCourse.getStatus() == CustomAsyncTask.Status.FINISHED) {
                    taskNextCourse = new TaskNextCourse();
                    AddTask(taskNextCourse);
                    ExecutePendingTask();
                }
                break;
            case R.id.ll_learning_situations:
                //课程学习情况
                startActivity(new Intent(Student_MainActivity_oep_new.this, LearningSituationsActivity.class));
                break;
            case R.id.ll_classmates:
                //校友同学录
                startActivity(new Intent(Student_MainActivity_oep_new.this, Student_ClassmateAlumniActivity.class));
                break;
            case R.id.img_msg_cmm: {
                // FLAG_ACTIVITY_CLEAR_TOP clears the screens above MainActivity if it is already
                // in the task.
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            case R.id.tvOperation1:
                // Marks the request as a gallery pick. PermissionSuccess opens the picker once
                // storage is granted.
                mPermissSdCard = mUpdateUserImg;
                initPermissions();
                break;
            case R.id.tvOperation2: {
                // The camera is told to write to the external cache as img.jpg. The
                // REQUEST_TAKE_PHOTO case reads the same path.
                File file = new File(getExternalCacheDir(), "img.jpg");
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //如果当前系统版本大于等于7.0，通过FileProvider获取Uri
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", file));
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                }
                // The bottom sheet closes as soon as the camera starts. The result arrives as
                // REQUEST_TAKE_PHOTO.
                startActivityForResult(intent, PhotoUtils.REQUEST_TAKE_PHOTO);
                editUserImageDialog.dismiss();
                break;
            }
            case R.id.tvCancel:
                editUserImageDialog.dismiss();
                break;
            case R.id.ll_alive:
                AliveTabActivity_ijk.intentTo(this, 0, 0, "");
                break;
            case R.id.ll_course:
                startActivity(new Intent(this, Student_CoursesActivity.class));
                break;
            case R.id.ll_schedule:
                startActivity(new Intent(this, ScheduleActivityNew.class).putExtra("TYPE", "3"));
                break;
            case R.id.ll_enroll_exam://报考
                startActivity(new Intent(this, DGEnrollExamListActivity.class));
                break;
        }
    }
    //endregion

    private class TaskUpdateUser extends CustomAsyncTask {
        /**
         * Server path of the uploaded portrait, as returned in TaskUploadFile's response.
         */
        private String strFilesPath = "";

        TaskUpdateUser(String files) {
            this.strFilesPath = files;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            StdUserBLL bll = new StdUserBLL();
            if (IsNetWorkConnected()) {
                // Being offline, or having no saved user or StdUsers, returns false, so the "try
                // again later" message appears. The "check network" text appears only when
                // UpdateUser itself returns null.
                if (useSettingInfo != null && useSettingInfo.getUserInfo() != null) {
                    StdUsers user = useSettingInfo.getUserInfo().getStdUsers();
                    if (user == null) {
                        return false;
                    }
                    // Changes the StdUsers object held in useSettingInfo, then sends it as a
                    // one-element list.
                    user.setImageFile(strFilesPath);
                    ArrayList<StdUsers> stdUsers = new ArrayList<>();
                    stdUsers.add(user);
                    return bll.UpdateUser(stdUsers);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            String strMessage = "";
            // true: success, and student details reload to show the new portrait. false: failure.
            // null: the network message.
            Boolean booSuccess = (Boolean) o;
            if (booSuccess != null) {
                if (booSuccess) {
                    strMessage = "设置图片成功";
                    if (taskStudentDetail == null || taskStudentDetail.getStatus() == CustomAsyncTask.Status.FINISHED) {
                        taskStudentDetail = new TaskStudentDetail();
                        AddTask(taskStudentDetail);
                        ExecutePendingTask();
                    }
                } else {
                    strMessage = "设置图片失败,请稍后再试";
                }
            } else {
                strMessage = "设置图片失败,请检查网络";
            }
            // Closes the upload dialog opened in compressImg's onSuccess. Every upload that
            // reaches this task ends here.
            dialog.dismiss();
            if (strMessage != null&& !strMessage.isEmpty()) {
                Toast.makeText(Student_MainActivity_oep_new.this, strMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Uploads the portrait bytes under the UserPortrait category with a ".PNG" extension. On
     * success it passes the returned path to TaskUpdateUser, otherwise it closes the dialog and
     * shows a message.
     */
    private class TaskUploadFile extends CustomAsyncTask {
        private byte[] btFileBytes;

        TaskUploadFile(byte[] btFileBytes) {
            this.btFileBytes = btFileBytes;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            if (IsNetWorkConnected()) {
                // Returns null when offline, which onPostExecute shows as the generic upload
                // failure.
                return SystemBLL.UploadFile(btFileBytes, ".PNG", FileCategory.UserPortrait);
            } else
                return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            HttpResponseMessage responseMessage = (HttpResponseMessage) o;
            if (responseMessage != null) {
                if (responseMessage.getSuccess()) {
                    // The stored file path comes back in the response's extra content and is
                    // passed as a String to the user update.
                    String strImgFilePath = (String) responseMessage.getExtraContent();
                    taskUpdateUser = new TaskUpdateUser(strImgFilePath);
                    taskUpdateUser.execute();
                } else {
                    // A failed upload ends the chain here, so the loading dialog must be closed
                    // here. The toast shows only if the server sent a message.
                    dialog.dismiss();
                    if (responseMessage.getMessage() != null) {
                        Toast.makeText(Student_MainActivity_oep_new.this, responseMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                dialog.dismiss();
                Toast.makeText(Student_MainActivity_oep_new.this, "上传图片失败", Toast.LENGTH_SHORT).show();

            }
        }
    }


    //获取学生详细资料
    private class TaskStudentDetail extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            StdStudentsBLL bll = new StdStudentsBLL();
            if (IsNetWorkConnected()) {
                // Fetches details for the StudentID read in onCreate. When offline it returns null
                // and the drawer header keeps its values.
                return bll.GetStudentDetail(StudentID + "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            StudentDetailsVirtual studentDetailsVirtual = (StudentDetailsVirtual) o;
            // Updates the portrait, name and number only when student data came back. A null name
            // or number shows an empty string.
            if (studentDetailsVirtual != null && studentDetailsVirtual.getStdStudents() != null) {
                CommonHelper.loadUserCircleImage(Student_MainActivity_oep_new.this, studentDetailsVirtual.getStdStudents().getImageFile(), R.drawable.user, imgUser);
                tvStundentName.setText(studentDetailsVirtual.getStdStudents().getStudentName() != null ? studentDetailsVirtual.getStdStudents().getStudentName() : "");
                tvStudentNo.setText(studentDetailsVirtual.getStdStudents().getStudentNo() != null ? studentDetailsVirtual.getStdStudents().getStudentNo() : "");
            }
        }
    }

    /**
     * Loads messages for the scrolling strip at the top. An empty result hides the strip and
     * queues another fetch.
     */
    private class TaskGetMessages extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            StdMessagesBLL bll = new StdMessagesBLL();
            StdSystemBLL systemBLL = new StdSystemBLL();
            // Server time is fetched into the shared field before the network check, and this runs
            // on the background thread.
            serverTime = systemBLL.GetServerTime();
            if (IsNetWorkConnected()) {
                lsMessage = bll.GetMessagesPageList(UserID + "", UserType.Student, StudentID + "", 1, 6);
                return lsMessage;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            lsMessage = (ArrayList<StdMessagesVirtual>) o;
            // A non-empty list shows the strip and re-registers this activity as its click
            // handler. Null or empty makes it INVISIBLE, so it keeps its layout space.
            if (lsMessage != null && lsMessage.size() > 0) {
                //显示消息
                mScrollTopView.setVisibility(View.VISIBLE);
                if (lsMessage != null) {
                    mScrollTopView.setDate(lsMessage);
                }
                mScrollTopView.setOnClickListener(Student_MainActivity_oep_new.this);
            } else {
                //隐藏控件方式
                mScrollTopView.setVisibility(View.INVISIBLE);
                // Queues a new message fetch with AddTask only; no ExecutePendingTask call follows
                // it here.
                AddTask(new TaskGetMessages());
            }
        }
    }

    /**
     * Fetches the unread count and shows it on the badge.
     */
    private class TaskUnReadMessageCount extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            StdMessagesBLL bll = new StdMessagesBLL();
            if (IsNetWorkConnected()) {
                // The count is kept in a field, so an offline run returns the previous count and
                // the badge keeps its last state.
                UnReadMessageCount = bll.GetUnreadMessagesCountByUserID(UserID + "", UserType.Student, StudentID + "");
            }
            // Null (never fetched) or zero hides the badge in onPostExecute.
            return UnReadMessageCount;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (UnReadMessageCount != null && UnReadMessageCount > 0) {
                tvMsgCount.setVisibility(View.VISIBLE);
                // Counts above nine show "9+" so the badge stays short. Example: 12 shows "9+" and
                // 3 shows "3".
                if (UnReadMessageCount > 9) {
                    tvMsgCount.setText("9+");
                } else {
                    tvMsgCount.setText(String.valueOf(UnReadMessageCount) + "");
                }
            } else {
                tvMsgCount.setVisibility(View.INVISIBLE);
            }

        }
    }


    /**
     * Fetches the server's app version and compares it with the installed one. It may show the
     * update prompt and changes the settings icon to show whether an update exists.
     */
    private class TaskGetAppVersion extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            StdSystemBLL bll = new StdSystemBLL();
            // This request has no network check. A null result changes nothing in onPostExecute.
            return bll.GetAppVersionInfo();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            AppVersionInfo info = (AppVersionInfo) o;
            if (info != null) {
                // Keeps the full server info for showDownloadDialog, and its code, URL and name in
                // separate fields.
                versionInfo = info;
                Code = versionInfo.getAppVersionCode();
                Url = versionInfo.getAppDownloadURL();
                Text = versionInfo.getAppVersionName();
                // curVersionCode starts at Integer.MAX_VALUE and is set from appUpdateUtils before
                // this task runs. Example: installed 5, server 7 → update; installed 7, server 7 →
                // up to date.
                if (curVersionCode < Code) {
                    // A manual check always prompts. An automatic one prompts only when
                    // appUpdateUtils.shouldCheckVersion() allows it. The drawer label and the
                    // "new" settings icon show either way.
                    if (!runInBackground || appUpdateUtils.shouldCheckVersion()) {
                        showBoticeDialog();
                    }
                    mTvCheckUpdate.setVisibility(View.VISIBLE);
                    if (mActionBar != null) {
                        mActionBar.setHomeAsUpIndicator(R.drawable.main_setting_new);
                    }
                } else {
                    // The "already latest" toast appears only after a manual check.
                    if (!runInBackground)
                        Toast.makeText(Student_MainActivity_oep_new.this, getResources().getString(R.string.latest_version), Toast.LENGTH_SHORT).show();
                    mTvCheckUpdate.setVisibility(View.GONE);
                    if (mActionBar != null) {
                        mActionBar.setHomeAsUpIndicator(R.drawable.main_setting);
                    }
                }
            }
        }

    }

    private void getExamsViewPermission() {
    }

    /**
     * Asks the GDDG service whether this student may view make-up exams. It sends the StudentID
     * from PreferencesUtils and the server date, and on a yes it adds a tile.
     */
    private class TaskGetStudentDGStudentsRelatedToExamsViewPermission extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {

            StdSystemBLL systemBLL = new StdSystemBLL();
            GDDGSystemBLL gddgsystemBLL = new GDDGSystemBLL();
            if (IsNetWorkConnected()) {

                Date dtNow = systemBLL.GetServerTime();

                if (dtNow != null) {
                    HashMap<String, Object> parms = new HashMap<>();
                    // Takes the student id from PreferencesUtils, not the StudentID field that the
                    // other tasks use.
                    parms.put("StudentID", PreferencesUtils.getStudentID());
                    parms.put("SchoolDateTime", DateUtils.dateToString(dtNow));
                    GDDGStudentPermissionsInfo gddgStudentPermissionsInfo = gddgsystemBLL.GetGDDGStudentPermissionsDetail(parms);
                    return gddgStudentPermissionsInfo;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            GDDGStudentPermissionsInfo gddgStudentPermissionsInfo = (GDDGStudentPermissionsInfo) o;
            // A null result counts as no permission.
            boolean show = gddgStudentPermissionsInfo != null ? gddgStudentPermissionsInfo.getDGStudentsRelatedToExamsViewPermission() : false;
            if (show) {
                // addData appends the tile after the six fixed ones, at position 6, which the grid
                // click switch opens as DGEnrollExamListActivity.
                Function function = new Function(0, "补考", R.drawable.main_enroll_exam, false);
                mAdapterOep.addData(function);
            }
        }
    }

    /**
     * Finds the student's next course from server time and shows it in a popup. When the row was
     * tapped, it shows a toast for "no data" or "no classes".
     */
    private class TaskNextCourse extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            if (IsNetWorkConnected()) {
                serverTime = SystemBLL.GetServerTime();
                if (serverTime == null) return null;
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(serverTime);
                // Uses server time as both time arguments. Only element 0 of the returned list is
                // read.
                return scheduleBLL.GetStudentCurriculumSchedulePageListWhere(StudentID + "", serverTime, serverTime, 1, 1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Closes the row-tap loading dialog on every result, including automatic runs where it
            // was not open.
            mCourseLoadingDialog.dismiss();
            ArrayList<EduCurriculumScheduleVirtual> lsCurry = (ArrayList<EduCurriculumScheduleVirtual>) o;
            String msg = null;
            // null means offline, no server time, or a failed request. An empty list means no
            // upcoming class.
            if (lsCurry == null) {//没有数据或者错误
                msg = getResources().getString(R.string.data_error);
            } else if (lsCurry.size() == 0) {//没课
                msg = getResources().getString(R.string.noclasses);
            } else {
                EduCurriculumScheduleVirtual curriculumSchedule = lsCurry.get(0);
                //判断通知弹框是否显示
                if (mDialogNextCourse == null || !mDialogNextCourse.isShowing()) {
                    StringBuffer stringBufferTime = new StringBuffer();
                    String strCourseTime = "";
                    // With both times present the text is "HH:mm~HH:mm", for example
                    // "08:30~10:00". If either is missing, the placeholder text is used.
                    if (curriculumSchedule.getClassStart() != null && curriculumSchedule.getClassEnd() != null) {
                        stringBufferTime.append(CommonConvertor.DateTimeToString(curriculumSchedule.getClassStart(), "HH:mm")).append("~");
                        stringBufferTime.append(CommonConvertor.DateTimeToString(curriculumSchedule.getClassEnd(), "HH:mm"));
                        strCourseTime = stringBufferTime.toString();
                    } else {
                        strCourseTime = "暂无";
                    }
                    // Skips the popup if the activity is finishing, since the result can arrive
                    // after the screen closes.
                    if (!isFinishing()) {
                        DialogNextCourseNotice.Builder builder = new DialogNextCourseNotice.Builder(Student_MainActivity_oep_new.this);
                        mDialogNextCourse = builder.setCourseName(curriculumSchedule.getCourseName() != null ? curriculumSchedule.getCourseName() : "暂无").
                                setCourseDate(curriculumSchedule.getSchoolDate() != null ? CommonConvertor.DateTimeToString(curriculumSchedule.getSchoolDate(), "yyyy-MM-dd") : "暂无").
                                setCourseTime(strCourseTime).
                                setCourseAddress(curriculumSchedule.getAddress() != null ? curriculumSchedule.getAddress() : "暂无").
                                setNegativeButton(null).
                                createNextCourseDialog();
                        mDialogNextCourse.show();
                    }
                }
            }
            // The toast shows only for a tapped fetch that found no course, either because of an
            // error or because there are no classes.
            if (mNextCourseisClick && msg != null) {
                Toast.makeText(Student_MainActivity_oep_new.this, msg, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
