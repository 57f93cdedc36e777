/*
 * Drives the student home screen. After injecting its views, it may forward a launch from a
 * notification to a detail screen. It then fills the name and student number from saved user
 * settings, routes every tile to onClick, and starts a chain of handler messages. That chain runs
 * in a fixed order: credits fetch, message ticker fetch, next-course hint, update check, then the
 * exam-notice push setting and the cache size. Network work goes through the base class's
 * AddTask/ExecutePendingTask queue in two CustomAsyncTask subclasses, whose results update the
 * credit progress bar and the scrolling ticker on the UI thread. The left drawer holds the
 * settings rows: clear cache, change password, check for updates, toggle exam notices, and log
 * out.
 */
package fenlatro.oep.module.main.oep;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.android.commonutilities.utilities.DataCleanManager;
import fenlatro.android.commonutilities.utilities.Logger;
import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.R;
import fenlatro.oep.bll.EduCoursePropertyBLL;
import fenlatro.oep.bll.StdMessagesBLL;
import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.component.ScrollTopView;
import fenlatro.oep.entity.AccessTokenSoapHeader;
import fenlatro.oep.entity.EduStudentExamsVirtual;
import fenlatro.oep.entity.StdMessagesVirtual;
import fenlatro.oep.entity.StudentCourseCreditsInfo;
import fenlatro.oep.entity.StudentDetailsVirtual;
import fenlatro.oep.entity.SystemSettingInfo;
import fenlatro.oep.entity.UserSettingInfo;
import fenlatro.oep.entity.UserType;
import fenlatro.oep.eventbus.PushEvent;
import fenlatro.oep.module.base.BaseMainActivity;
import fenlatro.oep.module.info.CourseInfoActivity;
import fenlatro.oep.module.info.LearningSituationsActivity;
import fenlatro.oep.module.info.StudentInfoActivity;
import fenlatro.oep.module.message.MessageInfoActivity;
import fenlatro.oep.module.oep.course.Student_CoursesActivity;
import fenlatro.oep.module.oep.course.enrollCourse.Teacher_StudentEnrollCoursesActivity;
import fenlatro.oep.module.oep.exam.enrollExam.Student_EnrollExamActivity;
import fenlatro.oep.module.oep.exam.examNotice.Student_ExamNoticeActivity;
import fenlatro.oep.module.oep.exam.examNotice.Student_ExamNoticeInfoActivity;
import fenlatro.oep.module.oep.exam.examResults.Student_QueryResultsActivity;
import fenlatro.oep.module.oep.mateAlumni.Student_ClassmateAlumniActivity;
import fenlatro.oep.module.oep.schedule.Student_ScheduleActivitybyMonthExp;
import fenlatro.oep.module.other.WebActivity;
import fenlatro.oep.module.other.mainHint.HintNextCourse;
import fenlatro.oep.module.setting.ChangePwdActivity;
import fenlatro.oep.module.sign.LoginActivity;
import fenlatro.oep.utils.CheckAppUpdateUtils;
import fenlatro.oep.utils.SharedPreferencesHelper;
import fenlatro.oep.view.MyProgressBar;

/**
 * @描述	OEP学生主界面
 */

public class Student_MainActivity_exp2 extends BaseMainActivity implements View.OnClickListener {
    @ViewInject(R.id.ll_course_notice)
    private LinearLayout main_course_notice_layout;//首页课程通知
    @ViewInject(R.id.rl_setting_clear_caching)
    private View set_clear_layout;// 清除缓存
    @ViewInject(R.id.ll_setting_exit)
    private View set_exit_layout;// 退出当前帐号
    @ViewInject(R.id.home_apply_layout)
    private View home_apply_layout;//报名注册
    @ViewInject(R.id.home_examination_layout)
    private View home_examination_layout;//我的考试
    @ViewInject(R.id.home_achievement_layout)
    private View home_achievement_layout;//我的成绩
    @ViewInject(R.id.home_StudentStatus_layout)
    private View home_StudentStatus_layout;//学员管理
    @ViewInject(R.id.rl_setting_notice)
    private View set_notice_layout;// 考试通知
    @ViewInject(R.id.ll_setting_change_pwd)
    private View set_changepwd_layout;// 修改密码
    @ViewInject(R.id.ll_setting_check_update)
    private View set_checkUpdate_layout;// 版本更新
    @ViewInject(R.id.sb_notice)
    private SwitchButton notice_switchbutton;//考试提醒开关
    @ViewInject(R.id.tv_cache)
    private TextView clear_size;
    @ViewInject(R.id.ll_user_info)
    private LinearLayout main_myrecord_layout;// 我的资料
    @ViewInject(R.id.ll_course)
    private View home_coursemessage_layout;//课程信息
    @ViewInject(R.id.ll_schedule)
    private View home_curriculum_schedule_layout;//课表安排
    @ViewInject(R.id.teacher_list)
    private LinearLayout teacher_list;//学生班级
    @ViewInject(R.id.name_id_linear)
    private LinearLayout name_id_linear;//姓名和学号
    @ViewInject(R.id.student_name)
    private TextView student_name;//姓名
    @ViewInject(R.id.student_id)
    private TextView student_id;//学号
    @ViewInject(R.id.img_msg_count)
    private View home_message_layout;//消息
    @ViewInject(R.id.scrollTopView)
    private ScrollTopView Scroll;//滚动文字标题
    @ViewInject(R.id.examNotice_new)
    private ImageView examNotice_new;//考试通知红点
    /**
     * Push client obtained in onCreate; notice_on and notice_off enable or disable push delivery
     * through it.
     */
    private PushAgent mPushAgent;
    @ViewInject(R.id.ll_alive)
    private View home_alivc_layout;//阿里云直播

    @ViewInject(R.id.ll_classmates)
    private LinearLayout main_classmates_layout;//我的同学
    @ViewInject(R.id.ll_learning_situations)
    private LinearLayout main_learning_layout;//我的学习情况

    /**
     * Latest page of messages for the ticker, replaced wholesale by MyTask_msg both in its
     * background step and again in onPostExecute.
     */
    private ArrayList<StdMessagesVirtual> lsMessage = new ArrayList<>();// 消息

    private ArrayList<StdMessagesVirtual> DBlsMessage = new ArrayList<>();
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private long exitTime = 0;
    //学分
    @ViewInject(R.id.current_grade)
    private TextView current_grade;// 完成学分
    @ViewInject(R.id.total_grade)
    private TextView total_grade;// 结业总分

    @ViewInject(R.id.main_honor_layout)
    private LinearLayout main_honor_layout;//我的荣誉
    @ViewInject(R.id.progressbar)
    private MyProgressBar progressBar;//进度条
    @ViewInject(R.id.dl_left)
    private DrawerLayout mDrawerLayout;//左滑抽屉
    @ViewInject(R.id.grade_linear)
    private LinearLayout grade_linear;//完成学分

    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_title)
    private TextView title_tv;

    /**
     * Account id sent with the message query; it stays 0 when the saved user has no StdUsers
     * record.
     */
    private int UserID;
    private String studentName, studentNo;
    /**
     * Set by setcacheSize to the app cache directory, which the clear-cache row then deletes.
     */
    private File cachefile;//清除缓存

    /**
     * Two hours in milliseconds (1000*60*60*2 = 7,200,000), the delay between message refreshes in
     * runnable.
     */
    private int DELYED_TIME = 1000 * 60 * 60 * 2;
    private String TAG = "Student_MainActivity_exp2";

    /**
     * Current credits task, kept so GetCredits can refuse to start a second one while this one is
     * pending or running.
     */
    private TaskCreditsInfo taskCreditsInfo;
    private StudentCourseCreditsInfo creditsInfo = new StudentCourseCreditsInfo();

    private Date serverTimes;

    /**
     * Credit totals from the last credits result; each is replaced by 0.0 when the server leaves
     * it null.
     */
    private Number finishs;
    private Number total;
    private Number unFinishs;
    /**
     * 学分完成进度
     */
    private double progress = 0.00;

    /**
     * Message codes for handler_main. Each step sends the next, so the run order follows the
     * switch, not these numbers: 1, 2, 7, 5, 3, 6, 4.
     */
    private final int icourse = 1;
    private final int imessage = 2;
    private final int icheck = 3;
    private final int iup = 4;
    private final int ihongdian = 5;
    private final int isetting = 6;
    private final int inotice = 7;

    private int POLLING_TIME = 1000 * 10;

    /**
     * Views must be injected right after setContentView, because every field read below depends on
     * x.view().inject having filled them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.student_activity_main);
        x.view().inject(this);
        mPushAgent = PushAgent.getInstance(this);
        // A bundle named Activity means the app was started from a notification while closed. Its
        // Activity string picks the screen to open, and for most targets the separate launchBundle
        // is passed on as that screen's extras. Any name not listed opens nothing extra.
        if (getIntent().getBundleExtra("Activity") != null) {
            Logger.getInstance().i(TAG, "App关闭后进入");
            switch (getIntent().getBundleExtra("Activity").getString("Activity")) {
                case "WebActivity":
                    Intent in = new Intent(this, WebActivity.class);
                    in.putExtras(getIntent().getBundleExtra("launchBundle"));
                    startActivity(in);
                    break;
                case "Student_ExamNoticeInfoActivity":
                    Intent inf = new Intent(this, Student_ExamNoticeInfoActivity.class);
                    inf.putExtras(getIntent().getBundleExtra("launchBundle"));
                    startActivity(inf);
                    break;
                case "MessageInfoActivity":
                    // The message list is opened for a result, so onActivityResult sees the result
                    // code it returns.
                    startActivityForResult(new Intent(this, MessageInfoActivity.class), iMessage);
                    break;
                case "Student_ExamNoticeActivity":
                    Intent i = new Intent(this, Student_ExamNoticeActivity.class);
                    i.putExtras(getIntent().getBundleExtra("launchBundle"));
                    startActivity(i);
                    break;
                case "CourseInfoActivity":
                    Intent intent = new Intent(this, CourseInfoActivity.class);
                    intent.putExtras(getIntent().getBundleExtra("launchBundle"));
                    startActivity(intent);
                    break;
            }
        }


        // Saved settings are read back as JSON typed with the student detail class. Name and
        // number are shown only when the whole chain down to the student SysID is present;
        // otherwise both stay null and the labels keep their layout text.
        UserSettingInfo<StudentDetailsVirtual> userSettingInfo = SharedPreferencesHelper.GetSharedPreferences(new JSONTypeToken<UserSettingInfo<StudentDetailsVirtual>>() {
        }.getType());
        if (userSettingInfo != null && userSettingInfo.getUserInfo() != null && userSettingInfo.getUserInfo().getStdStudents() != null && userSettingInfo.getUserInfo().getStdStudents().getSysID() != null) {//如果当前登录的账户是学生角色，userinfo里就各种学生信息赋值
            studentNo = userSettingInfo.getUserInfo().getStdStudents().getStudentNo();
            studentName = userSettingInfo.getUserInfo().getStdStudents().getStudentName();
            UserID = userSettingInfo.getUserInfo().getStdUsers() == null ? 0 : userSettingInfo.getUserInfo().getStdUsers().getSysID();
            student_name.setText(studentName != null ? studentName : "");
            // The number label is the localized prefix followed by the number, or the prefix alone
            // when the number is null.
            student_id.setText(getResources().getString(R.string.studentno) + (studentNo != null ? studentNo : ""));
        } else {
            studentNo = null;
            studentName = null;
        }

        if (!student_name.equals(""))
            name_id_linear.setOnClickListener(v -> StudentInfoActivity.startAty(Student_MainActivity_exp2.this));
        if (!current_grade.equals(""))
            grade_linear.setOnClickListener(v -> startActivity(new Intent(Student_MainActivity_exp2.this, LearningSituationsActivity.class)));

        initView();

        // The toolbar becomes the action bar so that its home button, drawn as the settings icon,
        // reaches onOptionsItemSelected and opens the drawer.
        setSupportActionBar(toolbar);
        ActionBar actionBar = mActionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.main_setting);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The visible title comes from title_tv, and the action bar's own title is cleared so it
        // is not drawn twice.
        title_tv.setText(getResources().getString(R.string.setting));
        actionBar.setTitle(null);
        // Starts the startup chain in handler_main with the credits step.
        handler_main.sendEmptyMessage(icourse);//获取学分

    }

    /**
     * The home button opens the left drawer from the start edge; every other item goes to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                mDrawerLayout.openDrawer(Gravity.START);
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs startup work one step per message on the main thread, each step queuing the next. The
     * async tasks started here are not awaited, so later steps begin before earlier fetches
     * finish. ihongdian only passes control on, and iup ends the chain.
     */
    Handler handler_main = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case icourse:
                    GetCredits();// 获取学分
                    handler_main.sendEmptyMessage(imessage);
                    break;
                case imessage:
                    initScrollMsg();//滚动标题消息
                    handler_main.sendEmptyMessage(inotice);
                    break;
                case icheck:
                    checkUpdate(true);// 默认检查更新
                    handler_main.sendEmptyMessage(isetting);
                    break;
                case iup:
                    break;
                case inotice:
                    // Queues the next-course hint for a student and runs it through the base
                    // class's hint helper.
                    getShowHintUtil().addRequest(new HintNextCourse(UserType.Student)).runTask();
                    handler_main.sendEmptyMessage(ihongdian);
                    break;
                case ihongdian:
                    handler_main.sendEmptyMessage(icheck);
                    break;
                case isetting:
                    initSetting();//接收通知开关
                    handler_main.sendEmptyMessage(iup);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Queues one message fetch and runs the pending queue at once.
     */
    private void initScrollMsg() {
        AddTask(new MyTask_msg());// 获取消息内容
        ExecutePendingTask();
    }

    /**
     * Starts a credits fetch only when none exists or the last one has FINISHED, so repeated calls
     * while one is pending or running do nothing.
     */
    private void GetCredits() {
        if (taskCreditsInfo == null || taskCreditsInfo.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskCreditsInfo = new TaskCreditsInfo();
            AddTask(taskCreditsInfo);
            ExecutePendingTask();
        }
    }

    /**
     * With no saved settings, exam notices default to on and that default is saved. A saved off
     * state also disables push right away, so the push client matches the switch.
     */
    private void initSetting() {
        SystemSettingInfo systemSettingInfo = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);//判断是否接收考试开始通知
        if (systemSettingInfo == null) {
            systemSettingInfo = new SystemSettingInfo();
            systemSettingInfo.setIsNotifyExamNotice(true);
            SharedPreferencesHelper.SaveSharedPreferences(SystemSettingInfo.class, systemSettingInfo);
            notice_switchbutton.setChecked(true);
        } else if (!systemSettingInfo.getIsNotifyExamNotice()) {
            notice_switchbutton.setChecked(false);
            notice_off();
        } else {
            notice_switchbutton.setChecked(true);
        }

        // The listener is attached after the initial setChecked, so restoring the saved state
        // neither re-saves it nor toggles push. Later changes, including those made through the
        // rl_setting_notice row, save the new value and enable or disable push.
        notice_switchbutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SystemSettingInfo systemSettingInfo = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
                if (systemSettingInfo == null) {
                    systemSettingInfo = new SystemSettingInfo();
                }
                systemSettingInfo.setIsNotifyExamNotice(isChecked);
                SharedPreferencesHelper.SaveSharedPreferences(SystemSettingInfo.class, systemSettingInfo);
                if (isChecked) {
                    notice_on();
                } else {
                    notice_off();
                }
            }
        });
        setcacheSize();
    }

    /*
     * 缓存大小显示
     */
    private String setcacheSize() {
        // Reads the cache directory size as formatted by DataCleanManager and shows it. On any
        // exception it logs, leaves the label unchanged and returns null.
        cachefile = getApplication().getCacheDir();
        String cacheSize = null;
        try {
            cacheSize = DataCleanManager.GetCacheSize(cachefile);//获取缓存大小
            clear_size.setText(cacheSize);
        } catch (Exception e) {
            Logger.getInstance().e(e);
        }
        return cacheSize;
    }

    /*
     * 接受通知维护
     */
    private void notice_on() {
        // Enables push delivery; the success and failure callbacks are empty, so the outcome is
        // neither shown nor stored.
        mPushAgent.enable(new IUmengCallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }
        });
    }

    private void notice_off() {
        // Disables push delivery; its outcome is likewise ignored.
        mPushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {

            }

        });
    }

    /**
     * Pull-to-refresh hook required by the base class; it does nothing here.
     */
    @Override
    public void onSwipeRefresh() {

    }

    /**
     * Handles every tile and settings row registered in initView, plus the ticker; ids without a
     * case fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_course:
                startActivity(new Intent(this, Student_CoursesActivity.class));
                break;
            case R.id.ll_course_notice:
                // Unlike the startup hint, this one is set with the no-classes text as its
                // fallback and run with the argument true when the course notice row is tapped.
                getShowHintUtil().setRequest(new HintNextCourse(UserType.Student), getString(R.string.noclasses)).runTask(true);
                break;
            case R.id.home_apply_layout:
                startActivity(new Intent(this, Student_EnrollExamActivity.class));
                break;
            case R.id.home_examination_layout:
                intent = new Intent();
                intent.setClass(this, Student_ExamNoticeActivity.class);
                // Request code 1 is for exam notices and 3 for results; onActivityResult branches
                // on the returned result code, not on these request codes.
                startActivityForResult(intent, 1);
                break;
            case R.id.home_achievement_layout: // 成绩
                intent = new Intent();
                intent.setClass(this, Student_QueryResultsActivity.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.ll_setting_change_pwd:
                startActivity(new Intent(this, ChangePwdActivity.class));
                break;
            case R.id.ll_setting_check_update:
                checkUpdate(false);
                break;
            // Flipping the switch fires its change listener, which saves the setting and toggles
            // push, so tapping the row acts like tapping the switch.
            case R.id.rl_setting_notice:
                if (notice_switchbutton.isChecked()) {
                    notice_switchbutton.setChecked(false);
                } else {
                    notice_switchbutton.setChecked(true);
                }
                break;
            case R.id.ll_setting_exit:
                // Confirms before logging out; only the positive button changes any state.
                new AlertDialog.Builder(this).setTitle("").setMessage((getResources().getString(R.string.exit_title1) + "\n" + getResources().getString(R.string.exit_title2) + "\n"))
                        .setPositiveButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SystemSettingInfo settingInfo = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
                                if (settingInfo == null) {
                                    settingInfo = new SystemSettingInfo();
                                }
                                // Logout marks the user as logged out with an undefined type and
                                // saves a null access token. It then stops push, tells the
                                // exam-notice polling to stop through EventBus, clears shown
                                // notifications, and replaces this screen with the login screen.
                                settingInfo.setIsUnLogin(true);
                                settingInfo.setUserType(UserType.Undefined.value());
                                SharedPreferencesHelper.SaveSharedPreferences(SystemSettingInfo.class, settingInfo);
                                SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, null);

                                Logger.getInstance().i(TAG, "Stop polling service...");
                                notice_off();
                                EventBus.getDefault().post(new PushEvent(false));//考试通知轮询退出消息
                                NotificationManager notificationManager = (NotificationManager) getSystemService(getBaseContext().NOTIFICATION_SERVICE);

                                notificationManager.cancelAll(); //清除通知栏

                                startActivity(new Intent(Student_MainActivity_exp2.this,LoginActivity.class));
                                finish();
                            }
                        }).setNegativeButton(getResources().getString(R.string.exit_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.img_msg_count:// 消息
            case R.id.scrollTopView:
                startActivityForResult(new Intent(this, MessageInfoActivity.class), iMessage);
                break;

            case R.id.rl_setting_clear_caching:
                // Deletes the cache directory contents, then re-reads the size, so the label shows
                // what remains even when deletion failed.
                boolean isDelete = DataCleanManager.DeleteFilesByDirectory(cachefile);
                setcacheSize();
                if (isDelete) {
                    Toast.makeText(this, R.string.clear_success, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.clear_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.teacher_list://学员班级
                startActivity(new Intent(this, Teacher_StudentEnrollCoursesActivity.class));
                break;

            case R.id.ll_user_info://我的信息
                StudentInfoActivity.startAty(this);
                break;

            case R.id.ll_schedule://课表安排
                startActivity(new Intent(this, Student_ScheduleActivitybyMonthExp.class));
                break;

            case R.id.ll_learning_situations://学分
                startActivity(new Intent(this, LearningSituationsActivity.class));
                break;

            case R.id.ll_classmates://我的同学
                startActivity(new Intent(this, Student_ClassmateAlumniActivity.class));
                break;

            default:
                break;
        }

    }

    /**
     * Both orientation branches are empty, so only the base class call has any effect.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int mOrientation = newConfig.orientation;
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
        } else {
            // 竖屏
        }
    }

    /**
     * Acts on the result code set by the returning screen: 1 clears the cached exam-notice list, 2
     * clears the cached message list, 3 only logs, and any other code is passed straight to the
     * base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 1:
                Logger.getInstance().i(TAG, "通知返回来了——————————————————————");
                SharedPreferencesHelper.SaveSharedPreferences(new JSONTypeToken<ArrayList<EduStudentExamsVirtual>>() {
                }.getType(), null);//通知消息清除
                break;
            case 2:
                Logger.getInstance().i(TAG, "消息返回来了——————————————————————");
                SharedPreferencesHelper.SaveSharedPreferences(new JSONTypeToken<ArrayList<StdMessagesVirtual>>() {
                }.getType(), null);//消息清除
                break;
            case 3:
                Logger.getInstance().i(TAG, "成绩返回来了——————————————————————");
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the permission results to PermissionGen, which calls the annotated success or fail
        // method whose request code matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 130: storage for the update download; 110: installing the downloaded package.
     */
    @PermissionSuccess(requestCode = CheckAppUpdateUtils.REQUEST_CODE_STORAGE)
    private void requestUpVersionPermissionSuccess() {
        appUpdateUtils.showDownloadDialog();
    }

    /**
     * Without storage permission the download dialog is never shown; a toast explains why.
     */
    @PermissionFail(requestCode = CheckAppUpdateUtils.REQUEST_CODE_STORAGE)
    private void requestUpVersionPermissionFail() {
        showToast(R.string.NotPermissible_UpdateVersion);
    }

    @PermissionSuccess(requestCode = CheckAppUpdateUtils.REQUEST_CODE_INSTALL)
    private void requestInstallPackageSuccess() {
        // Once install permission is granted, the update helper continues through checkIsAndroidO.
        appUpdateUtils.checkIsAndroidO();
    }

    @PermissionFail(requestCode = CheckAppUpdateUtils.REQUEST_CODE_INSTALL)
    private void requestInstallPackageFail() {
        // On refusal, a toast explains the need and the system page for allowing installs from
        // this package is opened with request code 120.
        Toast.makeText(this, "为了正常升级“在线学习平台”APP,请允许“在线学习平台”安装未知来源应用，本功能只限用于版本升级", Toast.LENGTH_SHORT).show();
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName())), 120);
    }

    /**
     * Back goes to the double-press exit logic; Menu and Home return false, so they are not
     * consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_HOME)
        {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // A first press, or one more than 2000 ms after the last, only shows the hint and records
        // the time. A second press within 2000 ms finishes the screen and ends the process.
        // Example: presses at t=10,000 and t=11,500 exit, while presses at t=10,000 and t=12,500
        // only show the hint again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, R.string.agin_click_finish, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Routes taps on every home tile and settings row to onClick; rows without a case there, such
     * as the live-stream, honor and student-status rows, do nothing.
     */
    private void initView() {// 监听
        home_message_layout.setOnClickListener(this);
        Scroll.setOnClickListener(this);
        home_coursemessage_layout.setOnClickListener(this);
        home_curriculum_schedule_layout.setOnClickListener(this);
        home_apply_layout.setOnClickListener(this);
        home_examination_layout.setOnClickListener(this);
        home_achievement_layout.setOnClickListener(this);
        home_StudentStatus_layout.setOnClickListener(this);
        home_alivc_layout.setOnClickListener(this);
        set_clear_layout.setOnClickListener(this);
        set_exit_layout.setOnClickListener(this);
        set_changepwd_layout.setOnClickListener(this);
        set_checkUpdate_layout.setOnClickListener(this);
        set_notice_layout.setOnClickListener(this);
        main_myrecord_layout.setOnClickListener(this);
        main_course_notice_layout.setOnClickListener(this);
        main_learning_layout.setOnClickListener(this);
        main_honor_layout.setOnClickListener(this);
        main_classmates_layout.setOnClickListener(this);//我的同学
        teacher_list.setOnClickListener(this);
    }

    /*
    * 获取完成课程学分
    */
    private class TaskCreditsInfo extends CustomAsyncTask {

        /**
         * Fetches credits for db_studentID using the server time, and only when the network is
         * connected; otherwise it returns null.
         */
        @Override
        protected Object doInBackground(Object... params) {
            if (IsNetWorkConnected()) {  //检测网络
                StdSystemBLL systemBLL = new StdSystemBLL();
                return new EduCoursePropertyBLL().GetStudentCourseCreditsInfo(systemBLL.GetServerTime(), db_studentID + "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            // On a null result, meaning no network or no data, a fresh task is stored in
            // taskCreditsInfo and added to the queue; this method does not execute the queue
            // itself.
            super.onPostExecute(object);
            creditsInfo = (StudentCourseCreditsInfo) object;
            RemoveTask(this);
            if (creditsInfo == null) {
                taskCreditsInfo = new TaskCreditsInfo();
                AddTask(taskCreditsInfo);
            } else {
                try {
                    finishs = creditsInfo.getFinishedCredits();
                    total = creditsInfo.getMinGraduateGrades();
                    unFinishs = creditsInfo.getUnfinishedCredits();

                    // The 0.0 defaults feed only the progress calculation below; the two labels
                    // read the raw getters.
                    if (finishs == null) {
                        finishs = 0.0;
                    }
                    if (total == null) {
                        total = 0.0;
                    }
                    if (unFinishs == null) {
                        unFinishs = 0.0;
                    }

                    current_grade.setText("" + getResources().getText(R.string.main_finishgrade) + creditsInfo.getFinishedCredits());
                    // 学分的显示
                    total_grade.setText(creditsInfo.getMinGraduateGrades() + "(" + getResources().getText(R.string.main_endgrade) + ")");
                    // A total of 0 gives progress 0 instead of dividing by zero.
                    progress = total.doubleValue() > 0 ? finishs.doubleValue() / total.doubleValue() : 0.00;

                    // Rounds to two decimals half up, then to a whole percent, capped at 100.
                    // Example: 12.5 of 40 gives 0.3125, then 0.31, then 31. 45 of 40 gives 1.125,
                    // then 1.13, then 113, which is shown as 100.
                    BigDecimal b = new BigDecimal(progress);
                    double progressyuan = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    int pro = (int) Math.round(progressyuan * 100);
                    if (pro > 100) {
                        progressBar.setProgress(100);
                    } else {
                        progressBar.setProgress(pro);
                    }
                } catch (Exception e) {
                    // Any display error is logged and leaves the labels and bar as they were.
                    Logger.getInstance().e(e);
                }
            }
        }

    }

    /*
     * 消息列表
     */
    private class MyTask_msg extends CustomAsyncTask {
        /**
         * Reads the server time into serverTimes even when offline, then fetches page 1 of six
         * messages for this student and account; offline it returns null.
         */
        @Override
        protected Object doInBackground(Object... params) {

            StdMessagesBLL messagesBLL = new StdMessagesBLL();
            StdSystemBLL systemBLL = new StdSystemBLL();
            serverTimes = systemBLL.GetServerTime();

            if (IsNetWorkConnected()) {  //检测网络
                lsMessage = messagesBLL.GetMessagesPageList(UserID + "", UserType.Student, db_studentID + "", 1, 6);//获取前6条消息
                return lsMessage;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object obj) {
            super.onPostExecute(obj);
            // A null or empty list hides the ticker and adds another fetch to the queue without
            // running it here. A non-empty list shows the message icon and the ticker with the
            // messages, and reattaches the ticker's click handler.
            lsMessage = (ArrayList<StdMessagesVirtual>) obj;
            if (lsMessage != null && lsMessage.size() > 0) {
                home_message_layout.setVisibility(View.VISIBLE);

                Scroll.setVisibility(View.VISIBLE);
                if (lsMessage != null) {

                    Scroll.setDate(lsMessage);
                }
                Scroll.setOnClickListener(Student_MainActivity_exp2.this);
            } else {
                Scroll.setVisibility(View.INVISIBLE);//隐藏消息
                AddTask(new MyTask_msg());
            }
        }
    }


    /**
     * Main-thread handler that schedules the periodic message refresh.
     */
    Handler handler = new Handler();

    /**
     * Each run queues and executes a message fetch, then reposts itself after DELYED_TIME, so once
     * started it repeats every two hours until its callbacks are removed from handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            AddTask(new MyTask_msg());
            ExecutePendingTask();
            handler.postDelayed(this, DELYED_TIME);// 每隔2小时发送一次消息
        }
    };
}
