/*
 * Teacher home screen that joins two grids of menu tiles, a settings drawer and background loaders
 * for messages and today's schedule. onCreate runs initView. initView first routes any launch that
 * came from a push notification, then builds the toolbar and both menus, starts the message task
 * and the startup hints, checks for updates and wires the drawer's settings rows. TaskGetMessages
 * and the daily-schedule task are queued with AddTask and ExecutePendingTask, and they update the
 * message ticker, the unread badge and the schedule tile's red mark; a swipe refresh repeats both
 * loads. Request codes 201 and iMessage link screens started here back to onActivityResult, which
 * clears the matching marker. Logging out clears the stored session and push state before
 * returning to the login screen.
 */
package fenlatro.oep.module.main.oa;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kyleduo.switchbutton.SwitchButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.xutils.view.annotation.ViewInject;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.android.commonutilities.utilities.DataCleanManager;
import fenlatro.android.commonutilities.utilities.Logger;
import fenlatro.oep.R;
import fenlatro.oep.adapter.FunctionAdapter;
import fenlatro.oep.bll.OADailyScheduleBLL;
import fenlatro.oep.bll.StdMessagesBLL;
import fenlatro.oep.entity.AccessTokenSoapHeader;
import fenlatro.oep.entity.Function;
import fenlatro.oep.entity.OADailyScheduleVirtual;
import fenlatro.oep.entity.OAWorkDiaryVirtual;
import fenlatro.oep.entity.PagingInfo;
import fenlatro.oep.entity.StdMessagesVirtual;
import fenlatro.oep.entity.SystemSettingInfo;
import fenlatro.oep.entity.UserType;
import fenlatro.oep.module.base.BaseMainActivity;
import fenlatro.oep.module.info.CourseInfoActivity;
import fenlatro.oep.module.main.cmm.bottom.MainActivity;
import fenlatro.oep.module.message.MessageInfoActivity;
import fenlatro.oep.module.oa.oaWorkflow.AuditingFileCirculationActivity;
import fenlatro.oep.module.oa.oaCase.oaWorkflow.WorkflowTabActivity;
import fenlatro.oep.module.oa.oaCase.oaWorkflow.WorkflowTypeListActivity;
import fenlatro.oep.module.oa.oaDailySchedule.DailyScheduleActivity;
import fenlatro.oep.module.oa.oaEmail.EmailActivity;
import fenlatro.oep.module.oa.oaMemo.MemoListActivity;
import fenlatro.oep.module.oa.oaSms.SmsActivity;
import fenlatro.oep.module.oa.oaWorkDiary.WorkDiaryListActivity;
import fenlatro.oep.module.oep.course.Teacher_ClassAndCourseActivity;
import fenlatro.oep.module.oep.course.enrollCourse.Teacher_ClassStudentEnrollCourseActivity;
import fenlatro.oep.module.oep.exam.enrollExam.Teacher_EnrollExamActivity;
import fenlatro.oep.module.oep.exam.examNotice.Teacher_ExamNoticeActivity;
import fenlatro.oep.module.oep.exam.examNotice.Teacher_ExamNoticeInfoActivity;
import fenlatro.oep.module.oep.exam.examResults.Teacher_ClassResultListActivity;
import fenlatro.oep.module.oep.live.AliveTabActivity_ijk;
import fenlatro.oep.module.oep.schedule.ScheduleType.ScheduleActivityNew;
import fenlatro.oep.module.oep.schedule.ScheduleInfoActivity;
import fenlatro.oep.module.other.mainHint.HintNextCourse;
import fenlatro.oep.module.other.mainHint.HintWaitingOACase;
import fenlatro.oep.module.setting.ChangePwdActivity;
import fenlatro.oep.module.setting.download.DownloadCourseActivity;
import fenlatro.oep.module.sign.LoginActivity;
import fenlatro.oep.utils.CheckAppUpdateUtils;
import fenlatro.oep.utils.PreferencesUtils;
import fenlatro.oep.utils.PushUtils;
import fenlatro.oep.utils.SharedPreferencesHelper;

public class MainActivity_oa extends BaseMainActivity {
    @ViewInject(R.id.dl_left)
    private DrawerLayout mDrawerLayout;
    /**
     * Adapters for the teaching grid (mRecyclerMenu1) and the office grid (mRecyclerMenu2). Their
     * click handlers read items back by position and match them on the label resource id given to
     * addItem.
     */
    private FunctionAdapter mAdapterOep;
    private FunctionAdapter mAdapterOa;

    /**
     * Kept so getMessage can tell whether an earlier load is still running before it starts
     * another.
     */
    TaskGetMessages taskGetMessages;
    TaskGetOADailyScheduleAndDailySchedule taskGetOADailyScheduleAndDailySchedule;
    @ViewInject(R.id.rl_setting_notice)
    private View rlSettingNotice;
    @ViewInject(R.id.sb_notice)
    private SwitchButton sbNotice;
    @ViewInject(R.id.ll_setting_manage_download)
    private View llSettingManageDownload;
    @ViewInject(R.id.rl_setting_clear_caching)
    private View rlSettingClearCaching;
    @ViewInject(R.id.tv_cache)
    private TextView tvCache;
    @ViewInject(R.id.rl_setting_check_update)
    private View RlSettingCheckUpdate;
    @ViewInject(R.id.ll_setting_change_pwd)
    private View llSettingChangePwd;
    @ViewInject(R.id.ll_setting_exit)
    private View llSettingExit;
    private File cachefile;
    @ViewInject(R.id.img_msg_cmm)
    private ImageView img_msg_cmm;
    @ViewInject(R.id.img_logo)
    private ImageView imgLogo;
    @ViewInject(R.id.tv_university_name)
    private TextView tvUniversity_name;
    /**
     * Server time, fetched by TaskGetMessages on every run, even when the device is offline.
     */
    private Date serverTime;
    /**
     * Unread count written by TaskGetMessages. It starts at 0, so the badge stays hidden until a
     * fetch reports more.
     */
    private Integer mUnReadMessageCount = 0;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.tv_setting_title)
    private TextView tvSettingTitle;
    @ViewInject(R.id.toolbar_setting)
    private Toolbar mToolbarSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The university name and logo come from string resources. The logo string is a mipmap
        // resource name resolved at runtime by getIdentifier, which returns 0 when no resource has
        // that name.
        String universityName = getResources().getString(R.string.CustomerName_CN);
        tvUniversity_name.setText(universityName);

        // 设置图标
        String customImage = getResources().getString(R.string.CustomerImage_Logo);
        int imageRes = getResources().getIdentifier(customImage, "mipmap", getPackageName());
        imgLogo.setImageResource(imageRes);

        // 隐藏主菜单消息提醒
        img_msg_cmm.setVisibility(View.GONE);
        // 获取通知动作
        setPushAction();
        // 初始化控件
        initTitle();
        initFunction();

        getMessage();
        // Both hints are queued and then run together by one runTask call: the teacher's next
        // course and the waiting office cases.
        getShowHintUtil()
                .addRequest(
                        new HintNextCourse(UserType.Teacher))
                .addRequest(
                        new HintWaitingOACase())
                .runTask();
        // 检查更新
        checkUpdate(true);

        // Registers this activity as the click listener for the drawer rows handled in onClick,
        // and sets the notification switch from the stored settings.
        initSetting();
        // 日程提示
        getTodayDailyByDate();
    }

    private void initTitle() {
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            // The home button shows the settings icon, and onOptionsItemSelected turns a tap on it
            // into opening the drawer. The title is cleared because the university name has its
            // own TextView.
            mActionBar.setHomeAsUpIndicator(R.drawable.main_setting);
            //设置home按钮可以点击
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setTitle(null);
        }
        tvSettingTitle.setText(getResources().getString(R.string.setting));
        mToolbarSetting.setBackgroundColor(getResources().getColor(R.color.settingtoolbar));
    }

    @Override
    public void onSwipeRefresh() {
        // A refresh reloads both messages and today's schedule; getMessage skips starting a new
        // task while one is still running.
        getMessage();
        getTodayDailyByDate();
    }

    private void initSetting() {
        img_msg_cmm.setOnClickListener(this);
        llSettingManageDownload.setOnClickListener(this);
        rlSettingClearCaching.setOnClickListener(this);
        llSettingExit.setOnClickListener(this);
        llSettingChangePwd.setOnClickListener(this);
        RlSettingCheckUpdate.setOnClickListener(this);
        rlSettingNotice.setOnClickListener(this);
        // 设置消息通知设置
        SystemSettingInfo systemSettingInfo = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
        // Missing stored settings count as notifications on, so a fresh install starts with push
        // enabled. The push service is set here by hand because the change listener is attached
        // only afterwards and does not see these first setChecked calls.
        if (systemSettingInfo != null) {
            if (!systemSettingInfo.getIsNotifyExamNotice()) {
                sbNotice.setChecked(false);
                PushUtils.getInstance().setPushDisable();
            } else {
                sbNotice.setChecked(true);
                PushUtils.getInstance().setPushEnable();
            }
        } else {
            sbNotice.setChecked(true);
            PushUtils.getInstance().setPushEnable();
        }
        // 是否需要通知
        sbNotice.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                PushUtils.getInstance().setPushEnable();
            } else {
                PushUtils.getInstance().setPushDisable();
            }
        });
        // Shows the cache size once at startup; after the cache is cleared, onClick refreshes it
        // through setcacheSize.
        setCacheSize();
    }

    /**
     * Reads the size of the app cache directory through DataCleanManager and shows it in the
     * drawer. On an exception the error is logged, the label keeps its old text and null is
     * returned.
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

    private void initFunction() {
        MainActivity_oa activity = this;

        // Teaching grid. The ids matched in this switch are the string resource ids passed to
        // addItem below; an entry whose case only breaks does nothing when tapped.
        mAdapterOep = initMenuAdapter(mRecyclerMenu1, 4, (adapter, view, position) -> {
            Function bean = mAdapterOep.getItem(position);
            if (bean == null) return;
            switch (bean.getId()) {
                // 教学计划
                case R.string.main_teaching_plan:
                    startActivity(Teacher_ClassAndCourseActivity.class);
                    break;
                // 直播
                case R.string.main_alive:
                    AliveTabActivity_ijk.intentTo(mContext, 0, 0, "");
                    break;
                // 选课
                case R.string.main_enroll_course:
                    activity.startActivity(new Intent(mContext,
                            Teacher_ClassStudentEnrollCourseActivity.class));
                    break;
                // 个人考试
                case R.string.main_enroll_exam:
                    activity.startActivity(Teacher_EnrollExamActivity.class);
                    break;
                // 课程表(教师)
                case R.string.main_curriculum_teacher: {
                    // The TYPE extra tells ScheduleActivityNew which timetable to show: "1" for
                    // the teacher's own and "2" for the class's.
                    Intent intent = new Intent(mContext, ScheduleActivityNew.class);
                    intent.putExtra("TYPE", "1");
                    activity.startActivity(intent);
                }
                break;
                // 课程表(班级)
                case R.string.main_curriculum_class: {
                    Intent intent = new Intent(mContext, ScheduleActivityNew.class);
                    intent.putExtra("TYPE", "2");
                    activity.startActivity(intent);
                }
                break;
                // 课程提醒
                case R.string.main_curriculum_remind:
                    // Replaces the queued hints with just the next-course hint, passes the
                    // noclasses string along with it, and runs it with true.
                    getShowHintUtil().setRequest(
                            new HintNextCourse(UserType.Teacher),
                            getString(R.string.noclasses)).runTask(true);
                    break;
                // 考试成绩
                case R.string.main_exam_result:
                    activity.startActivity(Teacher_ClassResultListActivity.class);
                    break;
                // 考试安排
                case R.string.main_exam_notice:
                    activity.startActivity(Teacher_ExamNoticeActivity.class);
                    break;
                // 证书
                case R.string.main__certificate:
                    break;
                // 自主学习
                case R.string.main_independent_learning:
                    break;
                // 毕业申报
                case R.string.main_graduation_apply:
                    break;
            }
        });
        // The teaching grid gets twelve items, and notifyDataSetChanged at the end of the chain
        // redraws it with all of them.
        mAdapterOep.addItem(
                R.string.main_teaching_plan,
                R.drawable.ic_course)
                .addItem(
                        R.string.main_enroll_course,
                        R.drawable.ic_courseselection)
                .addItem(
                        R.string.main_alive,
                        R.drawable.ic_livebroadcast)
                .addItem(
                        R.string.main_enroll_exam,
                        R.drawable.ic_oneselfexamination)
                .addItem(
                        R.string.main_curriculum_teacher,
                        R.drawable.ic_curriculum_teacher)
                .addItem(
                        R.string.main_curriculum_class,
                        R.drawable.ic_curriculum_class)
                .addItem(
                        R.string.main_curriculum_remind,
                        R.drawable.ic_remind)
                .addItem(
                        R.string.main_exam_result,
                        R.drawable.ic_exam_result)
                .addItem(
                        R.string.main_exam_notice,
                        R.drawable.ic_exam_notice)
                .addItem(
                        R.string.main__certificate,
                        R.drawable.ic_certificate)
                .addItem(
                        R.string.main_independent_learning,
                        R.drawable.ic_independent_learning)
                .addItem(
                        R.string.main_graduation_apply,
                        R.drawable.ic_graduation_apply).notifyDataSetChanged();

        // Office grid. Work diary and daily schedule are started for a result with 202 and 201,
        // and onActivityResult uses 201 to clear the schedule tile's red mark.
        mAdapterOa = initMenuAdapter(mRecyclerMenu2, 4, (adapter, view, position) -> {
            Function bean = mAdapterOa.getItem(position);
            if (bean == null) return;
            switch (bean.getId()) {
                // 工作日志
                case R.string.main_work_diary:
                    activity.startActivityForResult(new Intent(mContext,
                            WorkDiaryListActivity.class), 202);
                    break;
                case R.string.main_email:
                    // 邮箱
                    activity.startActivity(new Intent(mContext, EmailActivity.class));
                    break;
                case R.string.main_memo:
                    // 备忘录
                    MemoListActivity.intentTo(mContext);
                    break;
                case R.string.main_sms:
                    // 短信
                    activity.startActivity(new Intent(mContext, SmsActivity.class));
                    break;
                case R.string.main_daily_schedule:
                    // 日程安排
                    activity.startActivityForResult(new Intent(mContext,
                            DailyScheduleActivity.class), 201);
                    break;
                case R.string.main_create_case:
                    // 新建案件
                    activity.startActivity(new Intent(mContext,
                            WorkflowTypeListActivity.class));
                    break;
                case R.string.main_my_case:
                    // 我的案件
                    WorkflowTabActivity.intentTo(mContext);
                    break;
            }
        });
        // Eight office tiles. The daily schedule tile's red mark is set later by
        // TaskGetOADailyScheduleAndDailySchedule once the day's schedule has loaded.
        mAdapterOa.addItem(
                R.string.main_my_case,
                R.drawable.ic_affair)
                .addItem(
                        R.string.main_create_case,
                        R.drawable.ic_transactiont)
                .addItem(
                        R.string.main_daily_schedule,
                        R.drawable.ic_dailyarrangement)
                .addItem(
                        R.string.main_work_diary,
                        R.drawable.ic_jobdiary)
                .addItem(
                        R.string.main_email,
                        R.drawable.ic_mailboxmanagement)
                .addItem(
                        R.string.main_memo,
                        R.drawable.ic_note)
                .addItem(
                        R.string.main_sms,
                        R.drawable.ic_sms)
                .addItem(
                        R.string.main_more,
                        R.drawable.ic_add)
                .notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201 is the daily schedule screen started from the OA menu. 2 is the message screen
        // opened from a push in setPushAction. The work diary result (202) gets no handling; the
        // settings result (120) is handled by the super call.
        if (requestCode == 201) {
            mAdapterOa.setRed(false, R.string.main_daily_schedule);
        } else if (requestCode == iMessage) {
            tvMsgCount.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_msg_cmm://通信消息
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing messaging MainActivity in this task
                // to the front and closes the screens above it, so no second copy is stacked.
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.rl_setting_check_update:
                //检测更新
                checkUpdate(false);
                break;
            case R.id.rl_setting_notice:
                //开启 or 关闭消息通知
                if (sbNotice.isChecked()) {
                    sbNotice.setChecked(false);
                } else {
                    sbNotice.setChecked(true);
                }
                break;
            case R.id.ll_setting_change_pwd:
                //修改密码
                startActivity(new Intent(mContext, ChangePwdActivity.class));
                break;
            case R.id.ll_setting_manage_download:
                //管理下载
                startActivity(new Intent(mContext, DownloadCourseActivity.class));
                break;
            case R.id.ll_setting_exit:
                //退出登录
                showExitLogonDialog();
                break;
            case R.id.rl_setting_clear_caching:
                //清除缓存
                cachefile = getApplication().getCacheDir();
                // Deletes the contents of the cache directory, then reads the size again so the
                // label shows what is left even if deletion partly failed. The toast reports the
                // boolean result.
                boolean result = DataCleanManager.DeleteFilesByDirectory(cachefile);
                setcacheSize();
                showToast(result ? R.string.clear_success : R.string.clear_error);
                break;
        }
    }

    /**
     * Same steps as setCacheSize, called after the cache has been cleared.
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

    private void showExitLogonDialog() {
        MainActivity_oa activity = this;
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(
                        getResources().getString(R.string.exit_title1)
                                + "\n"
                                + getResources().getString(R.string.exit_title2) + "\n")
                .setPositiveButton(getResources().getString(R.string.exit),
                        (dialog, which) -> {
                            dialog.dismiss();
                            //退出
                            SystemSettingInfo systemSettingInfo = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
                            if (systemSettingInfo == null) {
                                systemSettingInfo = new SystemSettingInfo();
                            }
                            systemSettingInfo.setIsUnLogin(true);
                            systemSettingInfo.setUserType(UserType.Undefined.value());
                            SharedPreferencesHelper.SaveSharedPreferences(SystemSettingInfo.class, systemSettingInfo);
                            SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, null);
                            // 关闭通知
                            PushUtils.getInstance().setPushDisable();
                            // 删除推送别名和标签
                            PushUtils.getInstance().deleteAllAliasAndTag();
                            activity.getBaseContext();
                            NotificationManager manager = ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
                            // cancelAll removes every notification this app has posted, so no
                            // alert from the old session stays visible after logout.
                            manager.cancelAll();
                            //重新启动登录页
                            activity.startActivity(new Intent(mContext, LoginActivity.class));
                            // Finishing this screen means Back from the login screen does not
                            // return to it.
                            activity.finish();
                        })
                .setNegativeButton(getResources().getString(R.string.exit_cancel),
                        (dialog, which) -> dialog.dismiss()).show();
    }

    //  toolbar 上的设置按钮，点击后打开左边抽屉。
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            mDrawerLayout.openDrawer(Gravity.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to onBackPressed and is consumed. Menu and Home return false, so the event is
        // not consumed here and is not passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return false;
        }

        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void getMessage() {
        // A new task starts only when none exists or the last one has finished, so repeated
        // refreshes do not run two message loads at the same time.
        if (taskGetMessages == null || taskGetMessages.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetMessages = new TaskGetMessages();
            AddTask(taskGetMessages);
            ExecutePendingTask();
        }
    }

    private class TaskGetMessages extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            StdMessagesBLL bll = new StdMessagesBLL();
            serverTime = systemBLL.GetServerTime();
            int userID = PreferencesUtils.getUserID();
            // When offline, the task returns null and leaves mUnReadMessageCount as it was, so
            // onPostExecute hides the ticker but shows the previous unread count again.
            if (IsNetWorkConnected()) {
                // Fetches the first page of six messages for the scrolling ticker view.
                ArrayList<StdMessagesVirtual> messages = bll
                        .GetMessagesPageList(userID + "",
                                UserType.Teacher,
                                PreferencesUtils.getTeacherID() + "", 1, 6);
                mUnReadMessageCount = bll.GetUnreadMessagesCountByUserID(
                        userID + "",
                        UserType.Teacher,
                        db_teacherID + "");
                return messages;
            }
            return null;

        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            ArrayList<StdMessagesVirtual> messages = (ArrayList<StdMessagesVirtual>) result;
            if (messages != null && messages.size() > 0) {
                mScrollTopView.setVisibility(View.VISIBLE);
                mScrollTopView.setDate(messages);
            } else {
                mScrollTopView.setVisibility(View.INVISIBLE);
            }

            if (mUnReadMessageCount != null
                    && mUnReadMessageCount > 0) {
                tvMsgCount.setVisibility(View.VISIBLE);
                // Counts above 9 show as "9+". For example, 12 gives "9+", 5 gives "5", and 0 or
                // null hides the badge.
                if (mUnReadMessageCount > 9) {
                    tvMsgCount.setText("9+");
                } else {
                    tvMsgCount.setText(String.valueOf(mUnReadMessageCount));
                }
            } else {
                tvMsgCount.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void getTodayDailyByDate() {
        Calendar now = Calendar.getInstance();

        // Builds today's range to the second. At 14:30 on the 15th, the begin is the 15th at
        // 00:00:00, and the end is the 16th at 00:00:00 minus one second, which is the 15th at
        // 23:59:59. Adding one day on a month's last day rolls into the next month because
        // Calendar is lenient by default.
        Calendar TimeBegin = Calendar.getInstance();
        TimeBegin.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

        Calendar TimeEnd = Calendar.getInstance();
        TimeEnd.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);
        TimeEnd.add(Calendar.SECOND, -1);

        // Unlike getMessage, this does not check for a running task, so each call queues a new
        // schedule task.
        taskGetOADailyScheduleAndDailySchedule = new TaskGetOADailyScheduleAndDailySchedule(TimeBegin.getTime(), TimeEnd.getTime());
        AddTask(taskGetOADailyScheduleAndDailySchedule);
        ExecutePendingTask();
    }

    private class TaskGetOADailyScheduleAndDailySchedule extends CustomAsyncTask {
        Date TimeBegin;
        Date TimeEnd;
        /**
         * Filled in doInBackground and read in onPostExecute; the task returns null and carries
         * its result in this field.
         */
        ArrayList<OADailyScheduleVirtual> lsDailySchedule;
        ArrayList<OAWorkDiaryVirtual> lsWorkDiary;

        TaskGetOADailyScheduleAndDailySchedule(Date timeBegin, Date timeEnd) {
            this.TimeBegin = timeBegin;
            this.TimeEnd = timeEnd;
        }

        @Override
        protected Object doInBackground(Object... params) {
            OADailyScheduleBLL bll = new OADailyScheduleBLL();
            // Page 1 with a page size of 1, because the only question is whether any schedule
            // exists today, which decides the red mark.
            PagingInfo<ArrayList<OADailyScheduleVirtual>> pInfo = bll.GetOADailySchedulePageListWhere(PreferencesUtils.getUserID() + "", TimeBegin, TimeEnd, 1, 1);
            if (pInfo != null) {
                lsDailySchedule = pInfo.getContent();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The red mark is set only here; it is cleared when the schedule screen returns with
            // request code 201.
            if (null != lsDailySchedule && lsDailySchedule.size() > 0) {
                mAdapterOa.setRed(true, R.string.main_daily_schedule);
            }
            mAdapterOa.notifyDataSetChanged();
        }
    }

    /**
     * 获取通知动作
     */
    private void setPushAction() {
        // A launch from a notification carries a bundle extra "Activity" whose string names the
        // screen to open, and its "launchBundle" extra is copied to that screen. Without the
        // bundle this method returns at once and the home screen shows normally.
        if (getIntent().getBundleExtra("Activity") == null) {
            return;
        }
        switch (getIntent().getBundleExtra("Activity").getString("Activity")) {
            case "Teacher_ExamNoticeInfoActivity":
                Intent intent = new Intent(mContext, Teacher_ExamNoticeInfoActivity.class);
                intent.putExtras(getIntent().getBundleExtra("launchBundle"));
                startActivity(intent);
                break;
            case "MessageInfoActivity":
                // Started for a result with iMessage so that coming back hides the unread badge in
                // onActivityResult.
                this.startActivityForResult(new Intent(this, MessageInfoActivity.class), iMessage);
                break;
            case "CourseInfoActivity":
                Intent courseIntent = new Intent(mContext, CourseInfoActivity.class);
                courseIntent.putExtras(getIntent().getBundleExtra("launchBundle"));
                startActivity(courseIntent);
                break;
            case "ScheduleInfoActivity":
                Intent scheduleIntent = new Intent(mContext, ScheduleInfoActivity.class);
                scheduleIntent.putExtras(getIntent().getBundleExtra("launchBundle"));
                startActivity(scheduleIntent);
                break;
            case "AuditingFileCirculationActivity":
                Intent auditingIntent = new Intent(mContext, AuditingFileCirculationActivity.class);
                auditingIntent.putExtras(getIntent().getBundleExtra("launchBundle"));
                mContext.startActivity(auditingIntent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result to PermissionGen, which calls the method below whose annotation
        // matches the requestCode and the success or failure.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 检查更新权限成功
     */
    @PermissionSuccess(requestCode = CheckAppUpdateUtils.REQUEST_CODE_STORAGE)
    private void requestUpVersionPermissionSuccess() {
        appUpdateUtils.showDownloadDialog();
    }

    /**
     * 检查更新权限失败
     */
    @PermissionFail(requestCode = CheckAppUpdateUtils.REQUEST_CODE_STORAGE)
    private void requestUpVersionPermissionFail() {
        showToast(R.string.NotPermissible_UpdateVersion);
    }

    /**
     * 安装更新权限   成功回调
     */
    @PermissionSuccess(requestCode = CheckAppUpdateUtils.REQUEST_CODE_INSTALL)

    private void requestInstallPackageSuccess() {
        Log.i(TAG, "requestInstallPackageSuccess---");
        appUpdateUtils.checkIsAndroidO();
    }

    /**
     * 安装更新权限   失败回调
     */
    @PermissionFail(requestCode = CheckAppUpdateUtils.REQUEST_CODE_INSTALL)
    private void requestInstallPackageFail() {
        Log.i(TAG, "requestInstallPackageFail----------");
        // The toast asks the user to allow installing apps from unknown sources for the upgrade
        // before the settings page opens.
        Toast.makeText(MainActivity_oa.this, "为了正常升级“在线学习平台”APP,请允许“在线学习平台”安装未知来源应用，本功能只限用于版本升级", Toast.LENGTH_SHORT).show();
        // Opens the per-app "install unknown apps" settings page for this package. Request 120 is
        // handled in BaseMainActivity.onActivityResult.
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName())), 120);

    }

}
