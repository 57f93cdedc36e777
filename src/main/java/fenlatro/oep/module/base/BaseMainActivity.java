/*
 * Abstract home screen shared by the teacher and student variants. It reads the logged-in user
 * from preferences, fills the header and the alumni entry, and loads today's and tomorrow's
 * classes into two tabs. onCreate sets the order: the intent is checked for a live-watch jump,
 * user ids are loaded, views are injected, and then the schedule and menu-config tasks are queued.
 * Background work goes through AddTask followed by ExecutePendingTask. Pull-to-refresh reloads the
 * header, calls the subclass hook onSwipeRefresh and reloads the schedule, whose task ends the
 * spinner.
 */
package fenlatro.oep.module.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.BaseMultiSelectItemAdapter;
import fenlatro.oep.adapter.FragmentAdapter;
import fenlatro.oep.adapter.FunctionAdapter;
import fenlatro.oep.bll.EduCurriculumScheduleBLL;
import fenlatro.oep.bll.StdPickListBLL;
import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.component.ScrollTopView;
import fenlatro.oep.entity.AppVersionInfo;
import fenlatro.oep.entity.EduCurriculumScheduleVirtual;
import fenlatro.oep.entity.StdPickListVirtual;
import fenlatro.oep.entity.StdSysMenuDetailVirtual;
import fenlatro.oep.entity.PickListCategory;
import fenlatro.oep.entity.UserType;
import fenlatro.oep.module.info.StudentInfoActivity;
import fenlatro.oep.module.info.TeacherInfoActivity;
import fenlatro.oep.module.message.MessageInfoActivity;
import fenlatro.oep.module.oep.live.SimpleAliveTabActivity_ijk;
import fenlatro.oep.module.oep.mateAlumni.Student_ClassmateAlumniActivity;
import fenlatro.oep.module.oep.mateAlumni.Teacher_TeachermateAlumniActivity;
import fenlatro.oep.module.other.TodayScheduleFragment;
import fenlatro.oep.module.other.mainHint.ShowHintUtil;
import fenlatro.oep.task.TaskCallBack;
import fenlatro.oep.task.TaskGetMainMenuConfig;
import fenlatro.oep.utils.CheckAppUpdateUtils;
import fenlatro.oep.utils.CommonHelper;
import fenlatro.oep.utils.DesktopBadgerHelper;
import fenlatro.oep.utils.PreferencesUtils;
import fenlatro.oep.view.ViewPagerForScrollView;

public abstract class BaseMainActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener{


    @ViewInject(R.id.iv_user)
    private ImageView mIvUser;                              //用户头像
    @ViewInject(R.id.staffNo)
    private TextView mTvStaffNo;                            //教（学）号
    @ViewInject(R.id.username)
    private TextView mTvUsername;                           //用户名
    @ViewInject(R.id.SwipeRefreshLayout)
    private SwipeRefreshLayout mSwipeRefreshLayout;         //下拉刷新
    @ViewInject(R.id.tab)
    private TabLayout mTabLayout;                           //标签切换
    @ViewInject(R.id.view_pager)
    private ViewPagerForScrollView mViewPager;
    @ViewInject(R.id.tv_msg_count)
    public TextView tvMsgCount;                             //未读消息数

    @ViewInject(R.id.scrollTopView)
    public ScrollTopView mScrollTopView;                    //置顶显示

    @ViewInject(R.id.mainUserInfoLayout)
    public FrameLayout mainUserInfoLayout; ///用户信息布局
    @ViewInject(R.id.mainMsgLayout)
    public FrameLayout mainMsgLayout;///未读消息布局
    @ViewInject(R.id.mainMenu1Layout)
    public FrameLayout mainMenu1Layout;
    @ViewInject(R.id.mainMenu2Layout)
    public FrameLayout mainMenu2Layout;

    @ViewInject(R.id.recMenu1)
    public RecyclerView mRecyclerMenu1;                 //菜单1（按校园功能分）
    @ViewInject(R.id.recMenu2)
    public RecyclerView mRecyclerMenu2;                 //菜单2（按功能用途分）

    @ViewInject(R.id.llAlumniList)
    public LinearLayout llAlumniList;                   //同学录/教师录

    @ViewInject(R.id.tvAlumniTypeName)
    public TextView tvAlumniTypeName;                   //同学录/教师录 类型名

    @ViewInject(R.id.rl_msg_count)
    public RelativeLayout RlMsgCount;                   //未读消息数 布局

    @ViewInject(R.id.rlContentView)
    public RelativeLayout rlContentView;

    /**
     * These four ids are filled once by init_db_userID. db_teacherID is set only for teachers and
     * db_studentID only for students, so the other one stays 0.
     */
    public int db_userID;                                   //当前ID
    public int db_teacherID;                                //当前教工ID
    public int db_studentID;                                //当前学号ID
    public int db_userType;                                 //当前类型
    public StdSystemBLL systemBLL = new StdSystemBLL();     //与后端交互API

    public ActionBar mActionBar;

    public static final int iUserDetail = 1;
    /**
     * Request code passed when the message list is opened with startActivityForResult.
     */
    public static final int iMessage = 2;
    public static final int iCheckVersion = 3;
    public static final int iNextCourse = 4;
    public static final int iExamsViewPermission = 5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_oa);

        // init_db_userID must run before initCommonView, because the alumni label and later the
        // schedule query branch on db_userType.
        getIntentData();
        init_db_userID();
        // initCommonView injects the @ViewInject fields, so no view field may be touched before
        // this line.
        initCommonView();

        appUpdateUtils = new CheckAppUpdateUtils(this);
        mActionBar = getSupportActionBar();
        DesktopBadgerHelper.getInstance().ClearBadgerCount(this);
        // Both loaders share the AddTask and ExecutePendingTask queue of the base activity.
        getTodayAndTomorrowSchedule();
        getMainMenuConfig();
    }

    /**
     * Acts only when the start action equals the watch-live action. The live id travels as a
     * string in the nested bundle and goes through Integer.parseInt, so it must be a decimal
     * integer; an empty id shows a toast instead.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        String action = intent.getStringExtra(getString(R.string.key_start_activity_action));
        if (!TextUtils.isEmpty(action)) {
            if (action.equals(getString(R.string.action_jump_to_watch_live))) {
                Bundle bundle = intent.getBundleExtra(getString(R.string.key_start_activity_bundle));
                String cid = bundle.getString(getString(R.string.key_jump_to_watch_live_param));
                if (!TextUtils.isEmpty(cid)) {
                    SimpleAliveTabActivity_ijk.startSimpleAliveTabActivity_ijk(this, Integer.parseInt(cid));
                } else {
                    showToast("数据错误，请重试!");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads name, number and avatar from preferences each time the screen returns to the
        // foreground, so edits made on other screens appear here.
        setUserInfoByDB();
    }


    @Override
    public void onRefresh() {
        // Runs the header first, then the subclass hook, then the schedule. The spinner is cleared
        // only when TaskSchedule posts its result.
        setUserInfoByDB();
        onSwipeRefresh();
        //获取今日明日课程
        getTodayAndTomorrowSchedule();
    }

    /**
     * Subclass hook for reloading its own content on each pull-to-refresh.
     */
    public abstract void onSwipeRefresh();


    private void init_db_userID() {
        db_userID = PreferencesUtils.getUserID();
        db_userType = PreferencesUtils.getUserType();
        // For a user type that is neither teacher nor student, neither role id is read and both
        // keep their default of 0.
        if (db_userType == UserType.Teacher.value()) {
            db_teacherID = PreferencesUtils.getTeacherID();
        } else if (db_userType == UserType.Student.value()) {
            db_studentID = PreferencesUtils.getStudentID();
        }
    }

    public void setUserInfoByDB() {
        // Teachers get the name with the 老师 suffix and a 教工号 label, while students get the bare
        // name and a 学号 label. Any other type leaves both texts unchanged.
        if (db_userType == UserType.Teacher.value()) {
            mTvUsername.setText(PreferencesUtils.getUserName() + "老师");
            mTvStaffNo.setText("教工号:" + PreferencesUtils.getStaffNo());
        } else if (db_userType == UserType.Student.value()) {
            mTvUsername.setText(PreferencesUtils.getUserName());
            mTvStaffNo.setText("学号:" + PreferencesUtils.getStaffNo());
        }

        String imageFile = PreferencesUtils.getImageFile();
        if (mIvUser != null) {
            // The avatar loads for every user type, with ic_default_user_logo as the placeholder
            // drawable.
            CommonHelper.loadUserCircleImage(mContext, imageFile, R.drawable.ic_default_user_logo, mIvUser);
        }
    }

    ///初始化通用视图
    private void initCommonView() {
        x.view().inject(this);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.red);//设置刷新的颜色
        llAlumniList.setOnClickListener(onClickListener);//同学录、教师录 点击事件

        mainMsgLayout.setOnClickListener(onClickListener);//进入消息列表
        RlMsgCount.setOnClickListener(onClickListener);
        tvMsgCount.setOnClickListener(onClickListener);
        mIvUser.setOnClickListener(onClickListener);//进入用户详细信息
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // A user who is neither teacher nor student gets no alumni entry at all.
        if (isTeacherType())
            tvAlumniTypeName.setText("教师录");
        else if (isStudentType())
            tvAlumniTypeName.setText("同学录");
        else
            llAlumniList.setVisibility(View.GONE);
    }

    /**
     * One listener serves every clickable header view and branches on the view id.
     */
    private View.OnClickListener onClickListener = view -> {
        switch (view.getId()) {
            case R.id.iv_user: //图标
                //进入用户详细信息
                if (isTeacherType())
                    TeacherInfoActivity.startAty(BaseMainActivity.this, db_teacherID);
                else if (isStudentType())
                    StudentInfoActivity.startAty(BaseMainActivity.this, db_studentID);
                break;
            // The message area, its count layout and the count text all open the same message
            // list.
            case R.id.mainMsgLayout: //消息
            case R.id.rl_msg_count: //未读消息数 布局
            case R.id.tv_msg_count: //未读消息数
                Intent intentMsg = new Intent(BaseMainActivity.this, MessageInfoActivity.class);
                startActivityForResult(intentMsg, iMessage);
                break;
            case R.id.llAlumniList:///同学录、教师录
                if (isTeacherType())
                    startActivity(new Intent(BaseMainActivity.this, Teacher_TeachermateAlumniActivity.class));
                else if (isStudentType())
                    startActivity(new Intent(BaseMainActivity.this, Student_ClassmateAlumniActivity.class));
                break;
        }
    };

    //获取今日明日课程
    public void getTodayAndTomorrowSchedule() {
        // A new task is created only when none exists or the previous one has finished. A refresh
        // during a running load therefore adds nothing, and the running task still stops the
        // spinner.
        if (taskSchedule == null || taskSchedule.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskSchedule = new TaskSchedule();
            AddTask(taskSchedule);
            ExecutePendingTask();
        }
    }

    //检查系统更新
    public void checkUpdate(boolean bIsBackground) {
        // While a download is in progress, its dialog is shown again instead of querying the
        // version once more.
        if (appUpdateUtils.isDownloading()) {
            appUpdateUtils.showDownloadDialog();
        } else {
            if (taskGetAppVersion == null || taskGetAppVersion.getStatus() == CustomAsyncTask.Status.FINISHED) {
                taskGetAppVersion = new TaskGetAppVersion(bIsBackground);
                AddTask(taskGetAppVersion);
                ExecutePendingTask();
            }
        }
    }

    public CheckAppUpdateUtils appUpdateUtils;
    private TaskGetAppVersion taskGetAppVersion;

    ///检查系统更新后台任务
    private class TaskGetAppVersion extends CustomAsyncTask {
        /**
         * True for an automatic check. It decides below whether the notice dialog appears on its
         * own and whether the "latest version" toast is shown.
         */
        private final boolean runInBackground;

        public TaskGetAppVersion(boolean bIsBackground) {
            this.runInBackground = bIsBackground;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return new StdSystemBLL().GetAppVersionInfo();
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            final AppVersionInfo appVersionInfo = (AppVersionInfo) result;
            // A null result, for example when the version query fails, leaves the dialog, the
            // label and the icon untouched.
            if (appVersionInfo != null) {

                appUpdateUtils.setAppVersionInfo(appVersionInfo);
                // Looked up at post time instead of injected, so the null checks below cover a
                // layout that has no such view.
                TextView tvCheckUpdate = findViewById(R.id.tv_check_update);
                if (appUpdateUtils.hasUpdateVersion()) {//有新的版本可更新
                    if (runInBackground) {//后台检查更新
                        // An automatic check prompts only for a forced update or when
                        // shouldCheckVersion allows it. A manual check always prompts.
                        if (appUpdateUtils.isCoerceUpdate() || appUpdateUtils.shouldCheckVersion()) {
                            appUpdateUtils.showBoticeDialog();
                        }
                    } else {//手动检查更新
                        appUpdateUtils.showBoticeDialog();
                    }

                    // The check-update label and the home indicator icon switch together between
                    // the "new version" state and the normal state.
                    if (tvCheckUpdate != null) tvCheckUpdate.setVisibility(View.VISIBLE);
                    if (mActionBar != null) mActionBar.setHomeAsUpIndicator(R.drawable.main_setting_new);
                } else {
                    if (!runInBackground) showToast(getString(R.string.latest_version));

                    if (tvCheckUpdate != null) tvCheckUpdate.setVisibility(View.GONE);
                    if (mActionBar != null) mActionBar.setHomeAsUpIndicator(R.drawable.main_setting);
                }
            }
        }
    }

    //系统更新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 120) appUpdateUtils.checkIsAndroidO();
    }

    //获取今日明日课程
    private TaskSchedule taskSchedule;

    ///获取今日明日课程后台任务
    private class TaskSchedule extends CustomAsyncTask {
        /**
         * Written in doInBackground and read in onPostExecute. The school-time list serves only as
         * a non-null gate before the schedules are split.
         */
        private ArrayList<StdPickListVirtual> mPickListSchoolTime;
        private Calendar calToday;
        private Calendar calTomorrow;

        @Override
        protected Object doInBackground(Object[] params) {
            // With no network or no server time the task returns null; onPostExecute then shows
            // two empty tabs and stops the refresh spinner.
            if (!IsNetWorkConnected())
                return null;
            // The day boundaries follow the server clock, not the device clock.
            Date dt = systemBLL.GetServerTime();
            if (dt == null) return null;
            Calendar curCal = Calendar.getInstance();
            curCal.setTime(dt);
            StdPickListBLL pickListBLL = new StdPickListBLL();
            mPickListSchoolTime = pickListBLL.GetPickListAllListWhere(PickListCategory.Schooltime);

            Calendar sCalendar = Calendar.getInstance();
            // Calendar.set leaves the milliseconds from getInstance, so they are zeroed
            // separately. The exact compareTo in onPostExecute depends on it.
            sCalendar.set(curCal.get(Calendar.YEAR), curCal.get(Calendar.MONTH), curCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            sCalendar.set(Calendar.MILLISECOND, 0);
            Calendar eCalendar = Calendar.getInstance();
            eCalendar.set(curCal.get(Calendar.YEAR), curCal.get(Calendar.MONTH), curCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            // add rolls over month and year ends. For a server time of 15:42 on day D, sCalendar
            // is D 00:00:00.000 and eCalendar is D+1 00:00:00.000.
            eCalendar.add(Calendar.DAY_OF_MONTH, 1);
            eCalendar.set(Calendar.MILLISECOND, 0);

            // Stays null for a user who is neither teacher nor student, which ends in two empty
            // tabs.
            ArrayList<EduCurriculumScheduleVirtual> schedules = null;
            HashMap<String, Object> mapWhere = new HashMap<>();
            mapWhere.put("InstructionTeacherID", PreferencesUtils.getTeacherID());
            EduCurriculumScheduleBLL curriculumScheduleBLL = new EduCurriculumScheduleBLL();
            // Both queries cover the range from today's midnight to tomorrow's midnight. The
            // mapWhere filter is passed only to the teacher query.
            if (db_userType == UserType.Teacher.value()) {
                schedules = curriculumScheduleBLL.GetTeacherCurriculumScheduleAllListWhere(
                        mapWhere, db_teacherID + "", sCalendar.getTime(), eCalendar.getTime(), OnlineCourse);
            } else if (db_userType == UserType.Student.value()) {
                schedules = curriculumScheduleBLL.GetStudentCurriculumScheduleAllListWhere(
                        db_studentID + "", sCalendar.getTime(), eCalendar.getTime(), OnlineCourse);
            }

            // Kept as fields so that onPostExecute can sort the results into days.
            calToday = sCalendar;
            calTomorrow = eCalendar;

            return schedules;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            ArrayList<EduCurriculumScheduleVirtual> schedules = (ArrayList<EduCurriculumScheduleVirtual>) result;

            ArrayList<EduCurriculumScheduleVirtual> schedulesToday = new ArrayList<>();
            ArrayList<EduCurriculumScheduleVirtual> schedulesTomorrow = new ArrayList<>();
            // Each schedule's SchoolDate must equal a boundary to the millisecond. D 00:00:00.000
            // goes to today and D+1 00:00:00.000 goes to tomorrow, while a SchoolDate of D 08:00
            // matches neither and is dropped.
            if (schedules != null && schedules.size() != 0 && mPickListSchoolTime != null) {
                for (EduCurriculumScheduleVirtual schedule : schedules) {
                    Calendar school = Calendar.getInstance();
                    school.setTime(schedule.getSchoolDate());
                    if (school.compareTo(calToday) == 0) schedulesToday.add(schedule);
                    else if (school.compareTo(calTomorrow) == 0) schedulesTomorrow.add(schedule);
                }
            }
            // Called even for a null result, so the two tabs always exist and the refresh spinner
            // always stops.
            setUserScheduleTab(schedulesToday, schedulesTomorrow);
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public boolean isTeacherType() {
        return db_userType == UserType.Teacher.value();
    }

    public boolean isStudentType() {
        return db_userType == UserType.Student.value();
    }

    private void setUserScheduleTab(ArrayList<EduCurriculumScheduleVirtual> schedulesToday
            , ArrayList<EduCurriculumScheduleVirtual> schedulesTomorrow) {

        // LinkedHashMap keeps insertion order, so the today entry always comes before the tomorrow
        // entry.
        LinkedHashMap<String, Fragment> mapFragment = new LinkedHashMap<String, Fragment>() {
            {
                put("今日课程", TodayScheduleFragment.newInstance(schedulesToday));
                put("明日课程", TodayScheduleFragment.newInstance(schedulesTomorrow));
            }
        };

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The adapter is created only on the first call; later calls hand it the new pages.
        if (mViewPager.getAdapter() == null) {
            FragmentAdapter adapterFragment = new FragmentAdapter(getSupportFragmentManager(), mapFragment);
            mViewPager.setAdapter(adapterFragment);
        } else {
            ((FragmentAdapter) mViewPager.getAdapter()).setFragments(mapFragment);
            mViewPager.getAdapter().notifyDataSetChanged();
            // 更新ViewPager对应的Adapter
        }
        // Called on every update, so the tab strip is rebuilt from the adapter's current pages.
        mTabLayout.setupWithViewPager(mViewPager);
    }


    /**
     * Creates the helper once and reuses it. On every later call its request queue is cleared
     * first, so each caller starts with an empty queue.
     */
    public ShowHintUtil getShowHintUtil() {
        if (mShowHintUtil == null) {
            mShowHintUtil = new ShowHintUtil(this);
        } else {
            mShowHintUtil.clearRequestQueue();
        }
        return mShowHintUtil;
    }

    private ShowHintUtil mShowHintUtil;

    /**
     * Builds a grid of SpanLen columns for one menu RecyclerView and returns its adapter, so
     * subclasses can fill it.
     */
    protected FunctionAdapter initMenuAdapter(RecyclerView recyclerView, int SpanLen
            , BaseMultiSelectItemAdapter.OnMultiModeItemClickListener onItemClickListener) {
        FunctionAdapter mMenuAdapter = new FunctionAdapter(this);
        recyclerView.setAdapter(mMenuAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, SpanLen));
        // With nested scrolling off, the outer scroll container handles the fling.
        recyclerView.setNestedScrollingEnabled(false);///不允许滚动（钝滑用）
        // Keeps the grid from taking focus.
        recyclerView.setFocusable(false);

        mMenuAdapter.setOnItemClickListener(onItemClickListener);
        return mMenuAdapter;
    }

    //获取菜单项
    private TaskGetMainMenuConfig taskGetMainMenuConfig;

    private void getMainMenuConfig() {
        // Runs from onCreate. The task is created with the current user id as a string.
        if (taskGetMainMenuConfig == null || taskSchedule.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetMainMenuConfig = new TaskGetMainMenuConfig(PreferencesUtils.getUserID() + "");
            taskGetMainMenuConfig.setCallBack(new TaskCallBack<ArrayList<StdSysMenuDetailVirtual>>() {
                @Override
                public void onResponse(ArrayList<StdSysMenuDetailVirtual> result) {
                    // Menu entries are ordered by ascending SortCode of their menu before
                    // createMainMenu receives them.
                    Collections.sort(result, (o1, o2) -> o1.getStdSysMenu().getSortCode().compareTo(o2.getStdSysMenu().getSortCode()));
                    createMainMenu(result);
                }

                @Override
                public void onFail() {

                }
            });
            AddTask(taskGetMainMenuConfig);
            ExecutePendingTask();
        }
    }

    ///创建主菜单
    private void createMainMenu(ArrayList<StdSysMenuDetailVirtual> result) {

    }
}
