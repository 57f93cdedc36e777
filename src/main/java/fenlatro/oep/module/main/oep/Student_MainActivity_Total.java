/*
 * Runs the student's home screen. On creation it reads the stored student settings to get the user
 * ID, then builds the toolbar, two function menus and the drawer settings panel. It then starts a
 * chain of main-thread messages that fetch messages, schedule the next-course hint and check for
 * updates in turn. Background work runs as CustomAsyncTask subclasses that fill shared fields such
 * as UnReadMessageCount and lsMessage, which their onPostExecute methods then show in the badge
 * and the scrolling message bar. Settings clicks all come through one onClick, and permission
 * results are forwarded to PermissionGen, which calls back the annotated methods with the matching
 * request code.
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
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.message.PushAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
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
import fenlatro.oep.bll.EduCoursePropertyBLL;
import fenlatro.oep.bll.EduCurriculumScheduleBLL;
import fenlatro.oep.bll.StdMessagesBLL;
import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.entity.AccessTokenSoapHeader;
import fenlatro.oep.entity.Function;
import fenlatro.oep.entity.StdMessagesVirtual;
import fenlatro.oep.entity.StudentCourseCreditsInfo;
import fenlatro.oep.entity.StudentDetailsVirtual;
import fenlatro.oep.entity.SystemSettingInfo;
import fenlatro.oep.entity.UserSettingInfo;
import fenlatro.oep.entity.UserType;
import fenlatro.oep.module.base.BaseMainActivity;
import fenlatro.oep.module.info.CourseInfoActivity;
import fenlatro.oep.module.info.LearningSituationsActivity;
import fenlatro.oep.module.message.MessageInfoActivity;
import fenlatro.oep.module.oep.course.Student_CoursesActivity;
import fenlatro.oep.module.oep.exam.enrollExam.Student_EnrollExamActivity;
import fenlatro.oep.module.oep.exam.examNotice.Student_ExamNoticeActivity;
import fenlatro.oep.module.oep.exam.examNotice.Student_ExamNoticeInfoActivity;
import fenlatro.oep.module.oep.exam.examResults.Student_QueryResultsActivity;
import fenlatro.oep.module.oep.live.AliveTabActivity_ijk;
import fenlatro.oep.module.oep.schedule.ScheduleType.ScheduleActivityNew;
import fenlatro.oep.module.other.mainHint.HintNextCourse;
import fenlatro.oep.module.setting.ChangePwdActivity;
import fenlatro.oep.module.setting.download.DownloadCourseActivity;
import fenlatro.oep.module.sign.LoginActivity;
import fenlatro.oep.utils.CheckAppUpdateUtils;
import fenlatro.oep.utils.PushUtils;
import fenlatro.oep.utils.SharedPreferencesHelper;
import fenlatro.oep.view.MyProgressBar;

/**
 * Descriptoin: 学生总视图
 *
 */
public class Student_MainActivity_Total extends BaseMainActivity {


    // 2小时内
    private int DELYED_TIME = 60 * 60 * 1000 * 2;

    /**
     * Push client fetched in initView.
     */
    private PushAgent mPushAgent;

    private Intent intent;
    /**
     * Stored login settings loaded in onCreate; can be null when nothing was saved.
     */
    private UserSettingInfo<StudentDetailsVirtual> useSettingInfo;
    private EduCurriculumScheduleBLL scheduleBLL = new EduCurriculumScheduleBLL();
    private StdSystemBLL SystemBLL = new StdSystemBLL();
    /**
     * Student ID sent to the message queries as a string; it stays at 0 when any link of the
     * stored settings chain is missing, and is then sent as "0".
     */
    private int UserID;
    /**
     * Written by each TaskGetMessages run on its background thread, before the network check.
     */
    private Date serverTime;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; because it starts at
     * 0, the first press is always more than 2000 ms later and only shows the toast.
     */
    private long exitTime = 0;


    /**
     * Drives the startup message chain; its queued messages are removed in onDestroy.
     */
    private HandlerMain mHandlerMain;
    /**
     * Last message-list task; GetMessage starts a new one only when this is null or FINISHED.
     */
    private TaskGetMessages taskGetMessages;
    /**
     * Latest message page, replaced by each TaskGetMessages run, first in the background and again
     * in onPostExecute with the returned value, which is null when offline.
     */
    private ArrayList<StdMessagesVirtual> lsMessage = new ArrayList<>();
    /**
     * Last unread-count task, guarded by GetMessage the same way as taskGetMessages.
     */
    private TaskUnReadMessageCount taskUnReadMessageCount;
    /**
     * Null until a count arrives; an offline run leaves the previous value in place, so the badge
     * shows the old count again.
     */
    private Integer UnReadMessageCount;

    /**
     * Last credits task; GetCredits and the task's own retry both store into it.
     */
    private TaskCreditsInfo taskCreditsInfo;


    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.toolbar_setting)
    private Toolbar toolbar_setting;


    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.rl_setting_clear_caching)
    private View rlSettingClearCaching;
    @ViewInject(R.id.ll_setting_exit)
    private View llSettingExit;
    @ViewInject(R.id.ll_setting_change_pwd)
    private View llSettingChangePwd;
    @ViewInject(R.id.rl_setting_check_update)
    private View rlSettingCheckUpdate;
    @ViewInject(R.id.rl_setting_notice)
    private View rlSettingNotice;

    @ViewInject(R.id.tv_cache)
    private TextView tvCache;
    /**
     * Set by setcacheSize, which initSetting calls during onCreate, so it is ready before the
     * clear-cache click deletes its contents.
     */
    private File cachefile;
    @ViewInject(R.id.sb_notice)
    private SwitchButton sbNotice;
    @ViewInject(R.id.dl_left)
    private DrawerLayout mDrawerLayout;
    @ViewInject(R.id.progressbar)
    private MyProgressBar mProgressbar;
    @ViewInject(R.id.credit_cur)
    private TextView tvCreditCur;
    @ViewInject(R.id.credit_total)
    private TextView tvCreditTotal;
    @ViewInject(R.id.ll_setting_manage_download)
    private View llSettingManageDownload;

    /**
     * mAdapter1 backs the teaching-calendar menu and mAdapter2 the academic-services menu; each
     * click listener looks its item up by position.
     */
    private FunctionAdapter mAdapter1, mAdapter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Push routing runs first, so a launch from a notification opens the target screen on top
        // of this one.
        super.onCreate(savedInstanceState);
        setPushAction();
        // The anonymous type token keeps the generic parameter, so the stored JSON is read back as
        // UserSettingInfo of StudentDetailsVirtual.
        useSettingInfo = (UserSettingInfo<StudentDetailsVirtual>) SharedPreferencesHelper.
                GetSharedPreferences(new JSONTypeToken<UserSettingInfo<StudentDetailsVirtual>>() {
                }.getType());
        // Every link is null-checked because stored settings can be missing or partial; UserID has
        // to be set here, before message 1 leads to the message fetch that sends it.
        if (useSettingInfo != null && useSettingInfo.getUserInfo() != null && useSettingInfo.getUserInfo().getStdUsers() != null && useSettingInfo.getUserInfo().getStdUsers().getSysID() != null)
            UserID = useSettingInfo.getUserInfo().getStdUsers().getSysID();
        initView();

        // Message 1 starts the chain handled in HandlerMain below.
        mHandlerMain = new HandlerMain(this);
        mHandlerMain.sendEmptyMessage(1);

    }

    /**
     * Static, with only a weak reference to the activity, so queued messages don't keep a finished
     * activity reachable. Each case posts the next what value, so the steps run one after another
     * on the main thread: message fetch, next-course hint, then update check.
     */
    private static class HandlerMain extends Handler {
        private WeakReference<Student_MainActivity_Total> mWeakReference;

        public HandlerMain(Student_MainActivity_Total activity) {
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Can be null once the activity has been collected; onDestroy removes queued messages
            // so they are not handled after teardown.
            Student_MainActivity_Total activity = mWeakReference.get();
            switch (msg.what) {
                case 1:
                    sendEmptyMessage(iMessage);
                    break;
                case iMessage:
                    // 获取消息
                    activity.GetMessage();
                    sendEmptyMessage(iNextCourse);
                    break;
                case iCheckVersion:
                    // Passes true here, whereas the settings row click passes false.
                    activity.checkUpdate(true);
                    sendEmptyMessage(5);
                    break;
                case iNextCourse:
                    // 检查提示定时任务
                    activity.getShowHintUtil()
                            .addRequest(new HintNextCourse(UserType.Student)).runTask();
                    sendEmptyMessage(iCheckVersion);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Plain handler that posts runnable below; separate from mHandlerMain.
     */
    Handler handler = new Handler();//用来定时更新消息

    /**
     * 根据推送启动参数跳转至对应页面
     */
    private void setPushAction() {
        // Only a launch carrying an "Activity" bundle is routed; a normal start skips the switch.
        // The inner "Activity" string picks the screen, and "launchBundle" supplies its extras.
        if (getIntent().getBundleExtra("Activity") != null) {
            Logger.getInstance().i(TAG, "App关闭后进入");
            switch (getIntent().getBundleExtra("Activity").getString("Activity")) {
                case "Student_ExamNoticeInfoActivity":
                    intent = new Intent(this, Student_ExamNoticeInfoActivity.class);
                    intent.putExtras(getIntent().getBundleExtra("launchBundle"));
                    startActivity(intent);
                    break;
                case "MessageInfoActivity":
                    // Started for result with iMessage, so onActivityResult hides the unread badge
                    // when the message screen closes.
                    startActivityForResult(new Intent(this, MessageInfoActivity.class), iMessage);
                    break;
                case "CourseInfoActivity":
                    Intent courseIntent = new Intent(this, CourseInfoActivity.class);
                    courseIntent.putExtras(getIntent().getBundleExtra("launchBundle"));
                    startActivity(courseIntent);
                default:
                    break;
            }
        }

    }

    /**
     * Each run queues and starts a message fetch, then reposts itself after DELYED_TIME,
     * 60*60*1000*2 = 7,200,000 ms, so once posted it repeats every two hours until its callbacks
     * are removed.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            AddTask(new TaskGetMessages());
            ExecutePendingTask();
            handler.postDelayed(this, DELYED_TIME);
        }
    };

    private void initView() {
        mPushAgent = PushAgent.getInstance(this);
        setSupportActionBar(toolbar);
        // The bar is also stored in mActionBar.
        ActionBar actionBar = mActionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up indicator is replaced with the settings icon; pressing it arrives in
            // onOptionsItemSelected as android.R.id.home and opens the drawer.
            actionBar.setHomeAsUpIndicator(R.drawable.main_setting);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        tvTitle.setText(getResources().getString(R.string.setting));
        actionBar.setTitle(null);
        toolbar_setting.setBackgroundColor(getResources().getColor(R.color.settingtoolbar));

        initClickListener();
        initMenus();
        initSetting();

    }

    @Override
    public void onSwipeRefresh() {
        GetMessage();
    }

    /**
     * 初始化功能菜单
     */
    private void initMenus() {
        // 教务服务
        mAdapter2 = initMenuAdapter(mRecyclerMenu2, 3, (adapter, view, position) -> {
            // Items are keyed by their string resource ID, so each case matches the label passed
            // to addItem below; a null item is ignored.
            Function item = mAdapter2.getItem(position);
            if (item != null) {
                switch (item.getId()) {
                    case R.string.main_enroll_exam:
                        //报名考试
                        startActivity(new Intent(this, Student_EnrollExamActivity.class));
                        break;
                    case R.string.main_exam_notice:
                        //考试通知
                        startActivity(new Intent(this, Student_ExamNoticeActivity.class));
                        break;
                    case R.string.main_exam_result:
                        //考试成绩
                        startActivity(new Intent(this, Student_QueryResultsActivity.class));
                        break;
                    case R.string.main_curriculum_student://我的课表
                        // Reuses the intent field instead of a local, overwriting any earlier
                        // value in it.
                        intent = new Intent(mContext, ScheduleActivityNew.class);
                        intent.putExtra("TYPE", "3");
                        startActivity(intent);
                        break;
                    case R.string.main_teaching_plan://所学课程
                        startActivity(new Intent(this, Student_CoursesActivity.class));
                        break;
                    case R.string.main_alive://直播
                        AliveTabActivity_ijk.intentTo(this, 0, 0, "");
                        break;

                }
            }
        });

        // Display order follows the addItem calls; notifyDataSetChanged at the end redraws the
        // grid once after all six are added.
        mAdapter2.addItem(R.string.main_teaching_plan, R.drawable.ic_course)
                .addItem(R.string.main_curriculum_student, R.drawable.ic_curriculum_teacher)
                .addItem(R.string.main_alive, R.drawable.ic_livebroadcast)
                .addItem(R.string.main_enroll_exam, R.drawable.ic_oneselfexamination)
                .addItem(R.string.main_exam_result, R.drawable.ic_exam_result)
                .addItem(R.string.main_exam_notice, R.drawable.ic_exam_notice).notifyDataSetChanged();

        // 教学日历
        mAdapter1 = initMenuAdapter(mRecyclerMenu1, 3, (adapter, view, position) -> {
            // Same position lookup and ID switch as the services menu.
            Function item = mAdapter1.getItem(position);
            if (item != null) {
                switch (item.getId()) {
                    case R.string.main_curriculum_remind://我要提醒
                        // Sets the next-course hint request with the no-classes text as its
                        // message, then runs it with true.
                        getShowHintUtil().setRequest(
                                new HintNextCourse(UserType.Student),
                                getString(R.string.noclasses))
                                .runTask(true);
                        break;

                    case R.string.main_learning_situations://学习情况
                        startActivity(new Intent(this, LearningSituationsActivity.class));
                        break;

                }
            }
        });
        // Both calendar entries use the same icon.
        mAdapter1.addItem(R.string.main_curriculum_remind, R.drawable.ic_remind)
                .addItem(R.string.main_learning_situations, R.drawable.ic_remind)
                .notifyDataSetChanged();
    }

    // 设置界面的初始化
    private void initSetting() {

        // 获取用户设置
        SystemSettingInfo mSystemSettingInfo = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
        // The switch is checked unless settings exist and their flag is off, so with no stored
        // settings push stays enabled. Push state is set to match on every start, so it follows
        // the saved choice.
        if (mSystemSettingInfo != null && !mSystemSettingInfo.getIsNotifyExamNotice()) {
            sbNotice.setChecked(false);
            PushUtils.getInstance().setPushDisable();
        } else {
            sbNotice.setChecked(true);
            PushUtils.getInstance().setPushEnable();
        }
        // 是否打开通知栏提醒
        sbNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reloads settings on each toggle rather than reusing the copy above, so other
                // saved fields are kept, and creates one when none exists. The listener is
                // attached after the initial setChecked, so that call neither saves nor changes
                // push.
                SystemSettingInfo setting = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
                if (setting == null) setting = new SystemSettingInfo();
                setting.setIsNotifyExamNotice(isChecked);
                SharedPreferencesHelper.SaveSharedPreferences(SystemSettingInfo.class, setting);
                if (isChecked) {// 启动通知栏提醒
                    PushUtils.getInstance().setPushEnable();
                } else {// 关闭通知栏提醒
                    PushUtils.getInstance().setPushDisable();
                }
            }
        });


        // 设置缓存大小
        setcacheSize();

    }

    // 设置缓存的大小
    private String setcacheSize() {
        // The application's cache directory, whose contents the clear-cache click deletes.
        cachefile = this.getApplication().getCacheDir(); // 获取缓存文件夹
        String cacheSize = null;
        // If size calculation throws, the error is logged, the label keeps its old text and null
        // is returned.
        try {
            cacheSize = DataCleanManager.GetCacheSize(cachefile);
            tvCache.setText(cacheSize);
        } catch (Exception e) {
            Logger.getInstance().e(e);
        }
        return cacheSize;
    }

    // 设置toolbar的点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:// 点击图标的事件，item中的固定写法
                mDrawerLayout.openDrawer(Gravity.START);
                return true;

        }

        // Items other than home go to the base class.
        return super.onOptionsItemSelected(item);
    }

    /**
     * 获取未读消息
     */
    private void GetMessage() {
        // The unread-count task and the message-list task are guarded separately, each started
        // only when none exists or the previous one is FINISHED, so repeated refreshes don't stack
        // duplicates.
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
     * 获取学分
     */
    private void GetCredits() {
        // Same guard as GetMessage, applied to the credits task.
        if (taskCreditsInfo == null || taskCreditsInfo.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskCreditsInfo = new TaskCreditsInfo();
            AddTask(taskCreditsInfo);
            ExecutePendingTask();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case iMessage:
                // The badge is hidden whenever the message screen started with code 2 returns,
                // whatever its result code.
                tvMsgCount.setVisibility(View.INVISIBLE);
                break;
        }
    }

    // keyDown方法重写，使home和back事件不冲突
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent to the double-press exit; menu and home return false, so they
        // are not consumed here; other keys go to the base class.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;
            case KeyEvent.KEYCODE_MENU:
                return false;
            case KeyEvent.KEYCODE_HOME:
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    // 双击退出App
    @Override
    public void onBackPressed() {
        // For example, presses at 10,000 ms and 11,500 ms are 1,500 ms apart, so the second one
        // exits; at 10,000 and 12,500 the gap of 2,500 shows the toast again and restarts the
        // window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, R.string.agin_click_finish, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            // Finishes the activity, then ends the process with System.exit and killProcess.
            finish();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Fetches the unread count in the background and shows it on the badge.
     */
    private class TaskUnReadMessageCount extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            StdMessagesBLL stdMessagesBLL = new StdMessagesBLL();
            // When offline, the field is not touched and its previous value is returned.
            if (IsNetWorkConnected())
                UnReadMessageCount = stdMessagesBLL.GetUnreadMessagesCountByUserID("" + UserID, UserType.Student, "" + db_studentID);
            return UnReadMessageCount;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Counts above 9 show "9+", so 12 reads "9+" and 7 reads "7"; zero or null hides the
            // badge.
            if (UnReadMessageCount != null && UnReadMessageCount > 0) {
                tvMsgCount.setVisibility(View.VISIBLE);
                if (UnReadMessageCount > 9)
                    tvMsgCount.setText("9+");
                else
                    tvMsgCount.setText("" + String.valueOf(UnReadMessageCount));

            } else
                tvMsgCount.setVisibility(View.INVISIBLE);

        }
    }

    private class TaskGetMessages extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            StdMessagesBLL stdMessagesBLL = new StdMessagesBLL();
            StdSystemBLL stdSystemBLL = new StdSystemBLL();
            // Server time is fetched before the network check, so this call happens even when
            // offline.
            serverTime = stdSystemBLL.GetServerTime();
            if (IsNetWorkConnected()) {
                lsMessage = stdMessagesBLL.GetMessagesPageList("" + UserID, UserType.Student, "" + db_studentID, 1, 6);
                return lsMessage;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The result replaces lsMessage; both null from an offline run and an empty list take
            // the else branch.
            lsMessage = (ArrayList<StdMessagesVirtual>) o;
            if (lsMessage != null && lsMessage.size() > 0) {
                mScrollTopView.setVisibility(View.VISIBLE);
                if (lsMessage != null) {
                    mScrollTopView.setDate(lsMessage);
                }
            } else {
                // 没有消息时隐藏滚动条并重新排队获取
                mScrollTopView.setVisibility(View.INVISIBLE);
                // Queues another message fetch with AddTask.
                AddTask(new TaskGetMessages());
            }
        }
    }

    /**
     * Loads the student's finished, total and minimum-graduation credits, then fills the two
     * credit texts and the progress bar.
     */
    private class TaskCreditsInfo extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object... objects) {
            StudentCourseCreditsInfo studentCourseCreditsInfo = null;
            if (IsNetWorkConnected()) {
                final EduCoursePropertyBLL eduCoursePropertyBLL = new EduCoursePropertyBLL();
                StdSystemBLL SystemBLL = new StdSystemBLL();
                // The server time is passed with the student ID to the credits query.
                Date servertime = SystemBLL.GetServerTime();
                studentCourseCreditsInfo = eduCoursePropertyBLL.GetStudentCourseCreditsInfo(servertime, "" + db_studentID);
            }
            return studentCourseCreditsInfo;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            final StudentCourseCreditsInfo studentCourseCreditsInfo = (StudentCourseCreditsInfo) o;

            // Removes itself from the task list before deciding whether to queue a replacement.
            RemoveTask(this);
            // A null result, from an offline run or an empty query, queues a new credits task and
            // stores it in taskCreditsInfo; while that task is pending, GetCredits won't start
            // another.
            if (studentCourseCreditsInfo == null) {
                taskCreditsInfo = new TaskCreditsInfo();
                AddTask(taskCreditsInfo);
            } else {
                try {
                    Double Finished;//已修
                    Double End;//总共
                    // Missing values count as 0 for the ratio only; the texts below use the raw
                    // getters.
                    if (studentCourseCreditsInfo.getFinishedCredits() != null)
                        Finished = studentCourseCreditsInfo.getFinishedCredits().doubleValue();
                    else
                        Finished = 0D;
                    if (studentCourseCreditsInfo.getMinGraduateGrades() != null)
                        End = studentCourseCreditsInfo.getMinGraduateGrades().doubleValue();
                    else
                        End = 0D;

                    tvCreditCur.setText(getResources().getText(R.string.main_finishgrade) + "" + studentCourseCreditsInfo.getFinishedCredits());
                    // Shows the total, then the minimum in parentheses followed by the label; for
                    // example, 160 and 80 give "160(80", then the label and ")".
                    tvCreditTotal.setText(studentCourseCreditsInfo.getTotalCredits() + "(" + studentCourseCreditsInfo.getMinGraduateGrades() + getResources().getText(R.string.main_endgrade) + ")");

                    // Progress is Finished/End rounded half-up to two places, then scaled to
                    // 0..100. For example, 30 of 80 gives 0.375, which rounds to 0.38 and shows
                    // 38. 90 of 80 gives 1.13, which becomes 113 and is capped at 100. When End is
                    // 0 or missing, ratio stays 0 and the bar shows 0.
                    double ratio = 0;
                    if (End > 0) {
                        ratio = Finished / End;
                    }
                    BigDecimal bigDecimal = new BigDecimal(ratio);
                    BigDecimal rounding = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                    int progress = (int) Math.round(rounding.doubleValue() * 100D);

                    if (progress > 100) {
                        mProgressbar.setProgress(100);
                    } else {
                        mProgressbar.setProgress(progress);
                    }

                } catch (Exception e) {
                    // Any exception while filling the views is logged and the remaining views keep
                    // their earlier state.
                    Logger.getInstance().e(e);
                }
            }
        }
    }

    /**
     * 点击弹框显示
     */
    private void showExitLogonDialog() {
        // Asks for confirmation; only the positive button logs out, and the negative one just
        // dismisses.
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(getResources().getString(R.string.exit_title1) + "\n" + getResources().getString(R.string.exit_title2) + "\n")
                .setPositiveButton(getResources().getString(R.string.exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        //将用户状态改为退出
                        SystemSettingInfo mSystemSettingInfo = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
                        if (mSystemSettingInfo == null) {
                            mSystemSettingInfo = new SystemSettingInfo();
                        }
                        mSystemSettingInfo.setIsUnLogin(true);
                        mSystemSettingInfo.setUserType(UserType.Undefined.value());
                        SharedPreferencesHelper.SaveSharedPreferences(SystemSettingInfo.class, mSystemSettingInfo);
                        // 清除toke令牌
                        SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, null);
                        // 关闭通知栏提醒
                        PushUtils.getInstance().setPushDisable();
                        // 删除标签 别名
                        PushUtils.getInstance().deleteAllAliasAndTag();
                        // 关闭通知栏所有消息
                        NotificationManager notificationManager = (NotificationManager) getSystemService(getBaseContext().NOTIFICATION_SERVICE);
                        // Clears every notification this app has posted before the login screen
                        // opens.
                        notificationManager.cancelAll();
                        // 关闭当前页面  跳转到登录界面
                        startActivity(new Intent(Student_MainActivity_Total.this, LoginActivity.class));
                        // Finishing after starting the login screen means back from login does not
                        // return here.
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.exit_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .show();
    }

    /**
     * 设置控件的点击点击事件：缓存，退出，修改密码，检查更新，消息通知，下载管理
     */
    private void initClickListener() {
        // All six views share this activity's onClick.
        rlSettingClearCaching.setOnClickListener(this);
        llSettingExit.setOnClickListener(this);
        llSettingChangePwd.setOnClickListener(this);
        rlSettingCheckUpdate.setOnClickListener(this);
        rlSettingNotice.setOnClickListener(this);
        llSettingManageDownload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setting_clear_caching:
                // Deletes the cache folder contents, refreshes the size label whatever the
                // outcome, then toasts success or failure.
                boolean isFinished = DataCleanManager.DeleteFilesByDirectory(cachefile);
                setcacheSize();
                if (isFinished)
                    Toast.makeText(this, R.string.clear_success, Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(this, R.string.clear_error, Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_setting_exit:
                showExitLogonDialog();
                break;
            case R.id.ll_setting_change_pwd:
                startActivity(new Intent(this, ChangePwdActivity.class));
                break;
            case R.id.rl_setting_notice:
                // Flipping the switch fires its change listener, which saves the choice and
                // enables or disables push, so tapping the row does the same as tapping the
                // switch.
                if (sbNotice.isChecked()) {
                    sbNotice.setChecked(false);
                } else {
                    sbNotice.setChecked(true);
                }
                break;
            case R.id.rl_setting_check_update:
                checkUpdate(false);
                break;
            case R.id.ll_setting_manage_download:
                startActivity(new Intent(this, DownloadCourseActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards results to PermissionGen, which calls the @PermissionSuccess or @PermissionFail
        // method whose requestCode matches.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Removes queued startup messages so none reach the handler after the activity is
        // destroyed.
        mHandlerMain.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @PermissionSuccess(requestCode = CheckAppUpdateUtils.REQUEST_CODE_STORAGE)
    private void requestUpVersionPermissionSuccess() {
        // Storage granted, so appUpdateUtils continues with its download dialog.
        appUpdateUtils.showDownloadDialog();
    }

    @PermissionFail(requestCode = CheckAppUpdateUtils.REQUEST_CODE_STORAGE)
    private void requestUpVersionPermissionFail() {
        // Storage denied: a toast explains that the update cannot proceed.
        showToast(R.string.NotPermissible_UpdateVersion);
    }

    @PermissionSuccess(requestCode = CheckAppUpdateUtils.REQUEST_CODE_INSTALL)
    private void requestInstallPackageSuccess() {
        Log.i(TAG, "requestInstallPackageSuccess---");
        // Install permission granted, so control returns to appUpdateUtils.checkIsAndroidO.
        appUpdateUtils.checkIsAndroidO();

    }

    @PermissionFail(requestCode = CheckAppUpdateUtils.REQUEST_CODE_INSTALL)
    private void requestInstallPackageFail() {
        Log.i(TAG, "requestInstallPackageFail----------");
        Toast.makeText(this, "为了正常升级“在线学习平台”APP,请允许“在线学习平台”安装未知来源应用，本功能只限用于版本升级", Toast.LENGTH_SHORT).show();
        // Opens the system page where this package can be allowed to install unknown apps, using
        // request code 120.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName())), 120);
    }
}
