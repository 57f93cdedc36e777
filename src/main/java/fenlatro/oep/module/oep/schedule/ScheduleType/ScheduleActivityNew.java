/*
 * Shows a month of timetable entries as week rows, each split into morning, afternoon and evening
 * slots, for a student, a teacher, a head teacher's class, or a teaching team or course. On
 * create, a background task loads the semester, the school-time list and the server time and fixes
 * the first month range. Its result picks a schedule type by the TYPE extra and hands the request
 * to ScheduleUtils, which reports back through onGetScheduleResult into finishTask. The arrows,
 * swipes and year picker move the shared start/end calendars in place and re-request with the
 * current type. Refresh, class picks and course picks instead run a second task that re-resolves
 * the semester and may reopen a picker first.
 */
package fenlatro.oep.module.oep.schedule.ScheduleType;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.ClassesAdapter;
import fenlatro.oep.adapter.ScheduleAdapter;
import fenlatro.oep.bll.EduClassesBLL;
import fenlatro.oep.bll.EduCurriculumScheduleBLL;
import fenlatro.oep.bll.EduSemesterBLL;
import fenlatro.oep.bll.StdPickListBLL;
import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.component.GestureListener;
import fenlatro.oep.component.YearPickerDialog;
import fenlatro.oep.entity.EduClassesVirtual;
import fenlatro.oep.entity.EduCurriculumScheduleVirtual;
import fenlatro.oep.entity.EduSemesterVirtual;
import fenlatro.oep.entity.Pickers;
import fenlatro.oep.entity.StdPickListVirtual;
import fenlatro.oep.entity.PickListCategory;
import fenlatro.oep.entity.UserType;
import fenlatro.oep.entity.extra.ScheduleDate;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.module.oep.schedule.semesterSchedule.SemesterScheduleActivity;
import fenlatro.oep.utils.DateUtils;
import fenlatro.oep.utils.PreferencesUtils;
import fenlatro.oep.utils.ScheduleUtils;
import fenlatro.oep.view.dialog.PickerScrollViewDialog;

/*
课表界面
 */
public class ScheduleActivityNew extends BaseActivity implements BaseScheduleType.OnActionListener {
    @ViewInject(R.id.swipeRefresh)
    private SwipeRefreshLayout mSwipeRefresh;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    /**
     * Shown, and given its click handler, only after the school-time list has loaded, because
     * finishTask needs that list to sort entries.
     */
    @ViewInject(R.id.last_month)
    private ImageView mTvLastMonth;
    @ViewInject(R.id.img_condition)
    private ImageView ivCondition;
    /**
     * Its click handler is rebound per role: it re-sends the current filter, or for a head teacher
     * with classes it reopens the class list.
     */
    @ViewInject(R.id.img_filter)
    private ImageView ivFilter;
    @ViewInject(R.id.class_name) //点击后展示教学班的列表;  老师->所教班级列表；  学生->所在班级列表
    private TextView tvClassName;
    @ViewInject(R.id.rl_class) //点击后展示教学班的列表;
    private RelativeLayout mRlClassName;
    @ViewInject(R.id.next_month)
    private ImageView mTvNextMonth;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    /**
     * Starts with no data; it gets the school-time list first and later each list of week rows.
     */
    private ScheduleAdapter mAdapter = null;
    private StdSystemBLL mSystemBLL = new StdSystemBLL();
    /**
     * Overwritten by both loading tasks. The semester task compares its year and month with the
     * shown month to choose which semester lookup to use.
     */
    private Calendar mCalServerTime = Calendar.getInstance(); //服务器时间
    /**
     * Moved in place by month navigation and the year picker, so every later request and title
     * reads the moved value.
     */
    private Calendar mCalStartDay = null;//日历上显示的当月第一天
    /**
     * Kept in step with the start day. It always points to the last day of the same month.
     */
    private Calendar mCalEndDay = null;//日历上显示的当月最后一天
    /**
     * Month last picked in the year picker. A pick whose start equals it returns early and sends
     * no request.
     */
    private Calendar mCalRecord = Calendar.getInstance(); //上次选择的年月

    private EduSemesterVirtual mSemester; //获取学期信息
    /**
     * Normalised to a digit code by the school-time task; the picker listener later switches it
     * among 1, 4 and 5.
     */
    private String mScheduleType; //课表的类型（1：普通教师，2：班主任，3：学生，4：教研组，5：课程组）
    /**
     * One map shared by every request. Each put* method clears and refills it, and
     * onFilterPickersSelect replaces its contents, so leftover keys from an earlier mode never
     * stay in it.
     */
    private HashMap<String, Object> mlsFilter = new HashMap<>();
    /**
     * Stays null until the first load succeeds; the refresh handler uses that null to rerun the
     * first load.
     */
    private ArrayList<StdPickListVirtual> mlsSchoolTime = null; //课表的时间，上午，下午，晚上
    private ArrayList<ScheduleDate> mlsScheduleDate = new ArrayList<>();
    private ArrayList<EduClassesVirtual> mlsClass = new ArrayList<>(); //班级列表
    /**
     * 0 stands for no semester; the semester task resets it to 0 when its lookup finds none.
     */
    private int mSemesterID = 0;
    private int mClassID = 0; //班级id
    private String mClassName = ""; //班级名字
    /**
     * Set by the semester task. It also makes getTeacherTeamAllSchedule fetch courses again
     * instead of reusing the cached list.
     */
    private boolean isSemesterChanged = false; //日历变化的时候判断，判断学期是否有变化
    /**
     * Holds the previous lookup's outcome, so going from a semester to none also counts as a
     * change.
     */
    private boolean isHasSemester = false; //是否有学期
    /**
     * Each task is kept so that a call made while it still runs does not start a second one.
     */
    private TaskGetSemesterAndScheduleList taskSchedule;
    private TaskGetTeacherClasses taskGetTeacherClasses;
    private AlertDialog classesDialog;

    private int db_teacherID = 0; //教师的id
    private int db_studentID = 0; //学生的id
    /**
     * Labels of the first two picker entries. A picked entry is matched against them by text to
     * switch to type 1 or type 4.
     */
    private String dialog_select_teacher_schedule;
    private String dialog_select_teacher_team_schedule;
    /**
     * Rebuilt by createFilterPickers. A non-empty list is shown again without a request unless the
     * semester changed.
     */
    private ArrayList<Pickers> mPickersList;
    private PickerScrollViewDialog mPickerScrollViewDialog;
    private int mPickerCurIndex;
    /**
     * Index 0 is the teacher's own schedule and 1 is the team entry; any index above 1 is a course
     * entry.
     */
    private int mCurIndex; //筛选弹窗当前选中的下标
    /**
     * Created lazily by getScheduleUtil and registered as the result listener only once.
     */
    ScheduleUtils mScheduleUtils = null;

    //获取全校老师课表
    private TaskGetTeacherTeamAllSchedule taskGetTeacherTeamAllSchedule;
    //获取学校时间
    private TaskGetSchoolTime taskGetSchoolTime;

    /**
     * The order matters: views are injected before initView touches them, and the TYPE extra is
     * read before the school-time task whose result switches on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        x.view().inject(this);
        getIntentData();
        initView();
        getSchoolTime(); //获取学校时间
    }

    private void getIntentData() {
        // Holds either a digit code or the simple name of a schedule-type class.
        mScheduleType = getIntent().getStringExtra("TYPE");
    }

    private void initView() {
        initToolbar();
        initRecycler();
        initRefreshLayout();
        ivCondition.setVisibility(View.VISIBLE);
        ivCondition.setImageResource(R.drawable.ic_all_year_schedule);
        // Opens the whole-semester schedule, passing only the extras that the current type needs.
        ivCondition.setOnClickListener(view -> {
            // A head teacher with no class list and no chosen class gets a toast instead of an
            // empty semester view.
            if (!TextUtils.isEmpty(mScheduleType) && mScheduleType.equals("2")
                    && (mlsClass == null || mlsClass.size() == 0)
                    && mClassID == 0) {
                Toast.makeText(this, "没有选中的班级哦", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(this, SemesterScheduleActivity.class);
                switch (mScheduleType) {
                    case "2":
                        intent.putExtra("ClassID", mClassID);
                        intent.putExtra("ClassName", mClassName);
                        intent.putExtra("EduSemesterVirtual", mSemester);
                        intent.putExtra("TYPE", mScheduleType);
                        break;
                    // The course comes from the picker's current entry; if the picker was never
                    // built, the activity starts without any extras.
                    case "5":
                        if (mPickerScrollViewDialog != null) {
                            Pickers pick = mPickerScrollViewDialog.getCurPickers();
                            intent.putExtra("CourseName", pick.getShowConetnt());
                            intent.putExtra("CourseID", pick.getShowId());
                            intent.putExtra("EduSemesterVirtual", mSemester);
                            intent.putExtra("TYPE", mScheduleType);
                        }
                        break;
                    case "1":
                    case "3":
                    case "4":
                    default:
                        intent.putExtra("EduSemesterVirtual", mSemester);
                        intent.putExtra("TYPE", mScheduleType);
                        break;
                }
                startActivity(intent);
            }
        });
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(null);
        // Uses device time here, because the server time has not loaded yet. MONTH is zero-based,
        // so 0 shows as month 1.
        tvTitle.setText(mCalServerTime.get(Calendar.YEAR)
                + getResources().getString(R.string.scheduleat_year)
                + (mCalServerTime.get(Calendar.MONTH) + 1)
                + getResources().getString(R.string.scheduleat_month));
        tvTitle.setOnClickListener(view -> ShowYearPickerDialog());
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(ScheduleActivityNew.this,
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The list size does not change the RecyclerView's own size, so layout can skip
        // remeasuring on adapter updates.
        mRecyclerView.setHasFixedSize(true);
        mAdapter = new ScheduleAdapter(null, ScheduleActivityNew.this);
        mRecyclerView.setAdapter(mAdapter);
        // Horizontal swipes on the list change the month through MyGestureListener.
        mRecyclerView.setOnTouchListener(new MyGestureListener(this));
    }

    private void initRefreshLayout() {
        mSwipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        // Pull to refresh reruns the full semester and schedule lookup, not just the current
        // type's request. Until the school time has loaded, it reruns that first load instead.
        mSwipeRefresh.setOnRefreshListener(() -> {
            if (mlsSchoolTime == null) getSchoolTime();
            else getSemesterAndScheduleList();
        });
    }

    //获取学校时间
    private void getSchoolTime() {
        // Starts a task only if none exists or the last one finished. The task is queued with the
        // base activity, then pending tasks are run.
        if (taskGetSchoolTime == null || taskGetSchoolTime.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetSchoolTime = new TaskGetSchoolTime();
            AddTask(taskGetSchoolTime);
            ExecutePendingTask();
        }
    }

    private class TaskGetSchoolTime extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            //获取学期
            EduSemesterBLL semesterBLL = new EduSemesterBLL();
            // Runs off the UI thread but writes activity fields that onPostExecute and later
            // requests read.
            mSemester = semesterBLL.GetSemesterDetail();
            if (mSemester != null) {
                mSemesterID = mSemester.getSysID();
            }
            StdPickListBLL pickListBLL = new StdPickListBLL();
            // A null list here leads onPostExecute to the failure toast.
            mlsSchoolTime = pickListBLL.GetPickListAllListWhere(PickListCategory.Schooltime);
            Date serverTime = mSystemBLL.GetServerTime();
            // Without a server time (offline, or the request fails) the device clock stands in.
            if (serverTime == null) serverTime = new Date();
            mCalServerTime.setTime(serverTime); //获取服务器时间

            // Only set on the first load, so a later refresh keeps the month the user moved to.
            // Example: a server time of 14:25 on day 17 of a 30-day month gives a start of day 1
            // at 00:00:00.000.
            if (mCalStartDay == null) {
                mCalStartDay = Calendar.getInstance();
                mCalStartDay.setTime(serverTime);
                mCalStartDay.set(Calendar.DAY_OF_MONTH, 1);
                mCalStartDay.set(Calendar.HOUR_OF_DAY, 0);
                mCalStartDay.set(Calendar.MINUTE, 0);
                mCalStartDay.set(Calendar.SECOND, 0);
                mCalStartDay.set(Calendar.MILLISECOND, 0);

                mCalEndDay = Calendar.getInstance();
                mCalEndDay.setTime(serverTime);
                // The hour is not reset, so in the same example the end becomes day 30 at
                // 14:00:00.000.
                mCalEndDay.set(Calendar.DAY_OF_MONTH, mCalEndDay.getActualMaximum(Calendar.DAY_OF_MONTH));
                mCalEndDay.set(Calendar.MINUTE, 0);
                mCalEndDay.set(Calendar.SECOND, 0);
                mCalEndDay.set(Calendar.MILLISECOND, 0);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            // On failure the refresh spinner is stopped here, since finishTask is never reached.
            if (mlsSchoolTime == null || mAdapter == null) {
                showToast("读取数据失败");
                mSwipeRefresh.setRefreshing(false);
            } else {
                mAdapter.setSchoolTime(mlsSchoolTime);
                mTvLastMonth.setVisibility(View.VISIBLE);//点击后滑动到上月课表
                mTvLastMonth.setOnClickListener(v -> loadLastMonthSchedule());
                mTvNextMonth.setVisibility(View.VISIBLE);//点击后滑动到下月课表
                mTvNextMonth.setOnClickListener(v -> loadNextMouthSchedule());

                //根据不同角色显示不同的课表（主界面传入的 TYPE 为编号：1 普通教师，2 班主任，3 学生）
                if (mScheduleType.equals(ScheduleTypeStudent.class.getSimpleName()) || mScheduleType.equals("3")) {
                    // A class name is kept as its digit code, the one the semester task's switch reads.
                    mScheduleType = "3";
                    // Read before the request so that later semester reloads send this student's
                    // id.
                    db_studentID = PreferencesUtils.getStudentID();
                    ivFilter.setVisibility(View.GONE);
                    mRlClassName.setVisibility(View.GONE);
                    // Students get neither the filter button nor the class row; their request
                    // carries no filter.
                    ScheduleTypeStudent studentType = new ScheduleTypeStudent(ScheduleActivityNew.this);
                    getScheduleUtil()
                            .setQueryScheduleType(studentType)
                            .requestSchedule(mCalStartDay, mCalEndDay, mSemester, null);
                } else {
                    mRlClassName.setVisibility(View.VISIBLE);
                    ivFilter.setVisibility(View.VISIBLE);
                    // Re-sends the request for the current type with whatever the shared filter
                    // holds at the time of the click.
                    ivFilter.setOnClickListener(v -> getScheduleUtil()
                            .getCurScheduleType()
                            .requestSchedule(mCalStartDay, mCalEndDay, mSemester, mlsFilter));
                    db_teacherID = PreferencesUtils.getTeacherID();
                    // Teacher-team and course-team names also start as a plain teacher schedule
                    // (code 1). Digit codes 4 and 5 match neither branch here, so no request is
                    // sent from this method for them.
                    if (mScheduleType.equals(ScheduleTypeTeacher.class.getSimpleName()) || mScheduleType.equals("1")
                            || mScheduleType.equals(ScheduleTypeTeacherTeam.class.getSimpleName())
                            || mScheduleType.equals(ScheduleTypeTeacherTeamByCourse.class.getSimpleName())) {
                        mScheduleType = "1";
                        ScheduleTypeTeacher teacherType = new ScheduleTypeTeacher(ScheduleActivityNew.this);
                        getScheduleUtil()
                                .setQueryScheduleType(teacherType)
                                .requestSchedule(mCalStartDay, mCalEndDay, mSemester, putTeacherScheduleFilter());
                    } else if (mScheduleType.equals(ScheduleTypeTeacherClass.class.getSimpleName()) || mScheduleType.equals("2")) {
                        mScheduleType = "2";
                        ScheduleTypeTeacherClass classType = new ScheduleTypeTeacherClass(ScheduleActivityNew.this);
                        getScheduleUtil()
                                .setQueryScheduleType(classType)
                                .requestSchedule(mCalStartDay, mCalEndDay, mSemester, putTeacherClassScheduleFilter(0));
                    }
                }
            }
        }
    }

    /**
     * Called by the active schedule type after it chooses a class. A null view together with null
     * pickers means it found no options.
     */
    @Override
    public void onFilterPickersSelect(View view, int curIndex, Pickers curPickers, HashMap<String, Object> filter) {
        dismissLoadingDialog();
        mPickerCurIndex = curIndex;
        if (view == null && curPickers == null) {
            tvClassName.setText("没有数据哦");
            showToast("没有数据哦");
        } else {
            String content = curPickers.getShowConetnt();
            tvClassName.setText(content);
            // The filter must carry ClassID as an Integer, or this cast throws.
            mClassID = (Integer) filter.get("ClassID");
            mClassName = content;
            // Copies the type's filter into the shared map so that later month moves and filter
            // clicks reuse it.
            mlsFilter.clear();
            mlsFilter.putAll(filter);
            getScheduleUtil().getCurScheduleType().requestSchedule(mCalStartDay, mCalEndDay, mSemester, mlsFilter);
        }
    }

    /**
     * Replaces the semester with the one returned, which finishTask then uses for week numbers;
     * isSuccess is not read.
     */
    @Override
    public void onGetScheduleResult(boolean isSuccess, EduSemesterVirtual eduSemesterVirtual, ArrayList<EduCurriculumScheduleVirtual> listData) {
        mSemester = eduSemesterVirtual;
        // Start year with end month gives one month, because both calendars always move together.
        tvTitle.setText(mCalStartDay.get(Calendar.YEAR) + getResources().getString(R.string.scheduleat_year) + (mCalEndDay.get(Calendar.MONTH) + 1) + getResources().getString(R.string.scheduleat_month));
        finishTask(listData, mCalStartDay, mCalEndDay);
    }

    private ScheduleUtils getScheduleUtil() {
        if (mScheduleUtils == null) {
            mScheduleUtils = new ScheduleUtils();
            mScheduleUtils.setGetSchedulesResult(this);
        }
        return mScheduleUtils;
    }

    //获取全校教师课表
    private void getTeacherTeamAllSchedule(boolean isCanceledOnTouchOutside) {
        // Fetches the course list when none is cached or the semester changed; otherwise the
        // cached list is shown with no request.
        if ((mPickersList == null || mPickersList.size() == 0) || isSemesterChanged) {
            showLoadingDialog();
            // The loading dialog is shown first, so if a fetch is already running it stays up
            // until that fetch ends.
            if (taskGetTeacherTeamAllSchedule == null || taskGetTeacherTeamAllSchedule.getStatus() == CustomAsyncTask.Status.FINISHED) {
                taskGetTeacherTeamAllSchedule = new TaskGetTeacherTeamAllSchedule(isCanceledOnTouchOutside);
                AddTask(taskGetTeacherTeamAllSchedule);
                ExecutePendingTask();
            }
        } else {
            dismissLoadingDialog();
            showFilterPickersDialog(mPickersList, isCanceledOnTouchOutside);
        }
    }

    private class TaskGetTeacherTeamAllSchedule extends CustomAsyncTask {
        /**
         * Passed to the picker so that a reopen forced by a semester change cannot be dismissed by
         * touching outside.
         */
        private final boolean dialogCanceledOnTouchOutside;

        public TaskGetTeacherTeamAllSchedule(boolean isCanceledOnTouchOutside) {
            this.dialogCanceledOnTouchOutside = isCanceledOnTouchOutside;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Offline it returns null, and createFilterPickers then gives only the two fixed
            // entries.
            if (IsNetWorkConnected()) {
                EduCurriculumScheduleBLL mBLL = new EduCurriculumScheduleBLL();
                HashMap<String, Object> mapWhere = new HashMap<>();
                mapWhere.put("SemesterID", mSemesterID); //传递学期ID
                mapWhere.put("TeachingTeamTeacherID", db_teacherID); //传递教师ID
                return mBLL.GetTeacherCurriculumScheduleAllListWhere(mapWhere);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            dismissLoadingDialog();
            ArrayList<EduCurriculumScheduleVirtual> list = (ArrayList<EduCurriculumScheduleVirtual>) object;
            ArrayList<Pickers> pickers = createFilterPickers(list);
            showFilterPickersDialog(pickers, dialogCanceledOnTouchOutside);
        }
    }

    /**
     * Builds the picker entries: two fixed entries with no id, then one entry per distinct course
     * id in first-seen order. Example: courses 7, 9, 7 give fixed, fixed, 7, 9. It returns the
     * shared list itself, not a new one.
     */
    public ArrayList<Pickers> createFilterPickers(ArrayList<EduCurriculumScheduleVirtual> data) {
        mPickersList.clear();
        Pickers single_class = new Pickers(dialog_select_teacher_schedule, null);
        Pickers team_class = new Pickers(dialog_select_teacher_team_schedule, null);
        mPickersList.add(single_class);
        mPickersList.add(team_class);
        if (data != null) {
            if (data.size() > 0) {
                // The first record is added before the loop; the loop then finds its id already
                // present and skips it.
                Pickers one_course_team_class = new Pickers();
                one_course_team_class.setShowId(data.get(0).getCourseID() + "");
                one_course_team_class.setValue(data.get(0));
                one_course_team_class.setShowConetnt(data.get(0).getCourseName());
                mPickersList.add(one_course_team_class);
            }

            for (EduCurriculumScheduleVirtual vitual : data) {
                boolean isSame = false;
                for (Pickers openPickers : mPickersList) {
                    // The fixed entries have no id, so they are skipped and never match a course.
                    if (!TextUtils.isEmpty(openPickers.getShowId())) {
                        if (openPickers.getShowId().equals(vitual.getCourseID() + "")) {
                            isSame = true;
                        }
                    }
                }
                if (!isSame) {
                    Pickers openPickers = new Pickers();
                    openPickers.setShowId(vitual.getCourseID() + "");
                    openPickers.setValue(vitual);
                    openPickers.setShowConetnt(vitual.getCourseName());
                    mPickersList.add(openPickers);
                }
            }
        }
        return mPickersList;
    }

    /**
     * The dialog and its listener are created once; later calls only swap the entries and reopen
     * it at the last chosen index.
     */
    private void showFilterPickersDialog(ArrayList<Pickers> pickers, boolean isCanceledOnTouchOutside) {
        dismissLoadingDialog();
        if (mPickerScrollViewDialog == null) {
            mPickerScrollViewDialog = new PickerScrollViewDialog(this, pickers, (view, curIndex, curPickers) -> {
                mCurIndex = curIndex;
                String content = curPickers.getShowConetnt();
                tvClassName.setText(content);
                // Each choice sets the type code and the matching filter, then reloads through the
                // semester task rather than through ScheduleUtils.
                if (content.equals(dialog_select_teacher_schedule)) { //老师课表
                    mScheduleType = "1"; //普通教师课表
                    putTeacherScheduleFilter();
                    getSemesterAndScheduleList();
                } else if (content.equals(dialog_select_teacher_team_schedule)) { //全校老师课表
                    mScheduleType = "4";
                    putTeacherTeamScheduleFilter();
                    getSemesterAndScheduleList();
                } else { //单一课程对应教师课表
                    mScheduleType = "5";
                    // Only an entry holding a schedule record starts a reload; otherwise the type
                    // still becomes 5 but nothing is fetched.
                    if (curPickers.getValue() instanceof EduCurriculumScheduleVirtual) { //判断选项的值是否为课表对象
                        putTeacherCourseScheduleFilter(((EduCurriculumScheduleVirtual) curPickers.getValue()).getCourseID() + "");
                        getSemesterAndScheduleList();
                    }
                }
            });
        } else {
            mPickerScrollViewDialog.setPickers(pickers);
        }
        mPickerScrollViewDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        mPickerScrollViewDialog.show();
        // Puts the picker back on the last selection, which the semester task resets to 0 on a
        // semester change.
        mPickerScrollViewDialog.moveTo(mCurIndex);
    }

    //获取学期、课表信息
    private void getSemesterAndScheduleList() {
        // The loading dialog shows even when a task is already running; that task's onPostExecute
        // dismisses it.
        showLoadingDialog(getResources().getString(R.string.loading));
        if (taskSchedule == null || taskSchedule.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskSchedule = new TaskGetSemesterAndScheduleList();
            AddTask(taskSchedule);
            ExecutePendingTask();
        }
    }

    private class TaskGetSemesterAndScheduleList extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // On an early null return the semester fields and flags keep their earlier values, and
            // onPostExecute gets a null list.
            if (!IsNetWorkConnected()) {
                return null;
            }
            Date serverTime = mSystemBLL.GetServerTime();
            if (serverTime == null) {
                return null;
            }

            mCalServerTime.setTime(serverTime);

            // Only reached when the school-time task has not already set the range.
            if (mCalStartDay == null) {
                mCalStartDay = Calendar.getInstance();
                mCalStartDay.setTime(serverTime);
                mCalStartDay.set(Calendar.DAY_OF_MONTH, 1);
                mCalStartDay.set(Calendar.HOUR_OF_DAY, 0);
                mCalStartDay.set(Calendar.MINUTE, 0);
                mCalStartDay.set(Calendar.SECOND, 0);
                mCalStartDay.set(Calendar.MILLISECOND, 0);

                mCalEndDay = Calendar.getInstance();
                mCalEndDay.setTime(serverTime);
                mCalEndDay.set(Calendar.DAY_OF_MONTH, mCalEndDay.getActualMaximum(Calendar.DAY_OF_MONTH));
                mCalEndDay.set(Calendar.MINUTE, 0);
                mCalEndDay.set(Calendar.SECOND, 0);
                mCalEndDay.set(Calendar.MILLISECOND, 0);
            }

            EduCurriculumScheduleBLL scheduleBLL = new EduCurriculumScheduleBLL(); //课表信息
            EduSemesterBLL semesterBLL = new EduSemesterBLL(); //学期信息
            EduSemesterVirtual semester;
            int yearStart = mCalStartDay.get(Calendar.YEAR);
            int monthStart = mCalStartDay.get(Calendar.MONTH) + 1;
            int yearNow = mCalServerTime.get(Calendar.YEAR);
            int monthNow = mCalServerTime.get(Calendar.MONTH) + 1;
            // The current month asks for the current semester; any other month asks for the
            // semester containing its first day.
            if (yearStart == yearNow && monthNow == monthStart) {
                semester = semesterBLL.GetSemesterDetail(); //当前时间学期信息
            } else {
                semester = semesterBLL.GetSemesterDetail(mCalStartDay.getTime()); //起始时间学期信息
            }
            if (semester != null) {
                // A change is detected by id alone, and then the cached semester and id are
                // replaced.
                if (!semester.getSysID().equals(mSemesterID)) {
                    mSemester = semester;
                    mSemesterID = mSemester.getSysID();
                    isSemesterChanged = true;
                } else {
                    isSemesterChanged = false;
                }
            } else {
                // With no semester found, this counts as a change only if there was a semester
                // before.
                isSemesterChanged = isHasSemester;
                mSemester = null;
                mSemesterID = 0;
            }
            isHasSemester = (semester != null);

            // The query follows the stored user type, not the schedule type code; any other user
            // type gets a null list.
            int userType = PreferencesUtils.getUserType();
            if (userType == UserType.Student.value()) {
                return scheduleBLL.GetStudentCurriculumScheduleAllListWhere("" + mSemesterID,
                        "" + db_studentID, mCalStartDay.getTime(), mCalEndDay.getTime(),OnlineCourse);
            } else if (userType == UserType.Teacher.value()) {
                // The teacher query reads the shared filter, so callers must set it with a put*
                // method before starting this task.
                return scheduleBLL.GetTeacherCurriculumScheduleAllListWhere(mlsFilter,
                        "" + mSemesterID, mCalStartDay.getTime(), mCalEndDay.getTime(),OnlineCourse);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            // On a semester change the loaded list may be set aside while type-specific state is
            // rebuilt for the new semester.
            if (isSemesterChanged) {
                switch (mScheduleType) {
                    case "1": //老师课表
                    case "4": //全校教师课表
                    case "5": //单一课程对应的教师课表
                        // A course entry belongs to the old semester's course list, so the
                        // selection goes back to the teacher's own schedule and the course picker
                        // is refetched and forced open.
                        if (mCurIndex > 1) { //全校教师课表下标不为0和1
                            mCurIndex = 0;
                            if (mSemester != null) {
                                if (mSemester.getSchoolYear() != null && !TextUtils.isEmpty(mSemester.getSchoolMonthName())) {
                                    showToast(mSemester.getSchoolYear() + mSemester.getSchoolMonthName() + "学期");
                                }
                            }
                            putTeacherScheduleFilter();
                            getTeacherTeamAllSchedule(false);
                        } else {
                            dismissLoadingDialog();
                            // Index 0 or 1 does not depend on the course list, so the loaded data
                            // is drawn right away.
                            ArrayList<EduCurriculumScheduleVirtual> data = (ArrayList<EduCurriculumScheduleVirtual>) object;
                            finishTask(data, mCalStartDay, mCalEndDay);
                        }
                        break;
                    case "3": //学生
                        dismissLoadingDialog();
                        ArrayList<EduCurriculumScheduleVirtual> data = (ArrayList<EduCurriculumScheduleVirtual>) object;
                        finishTask(data, mCalStartDay, mCalEndDay);
                        break;
                    case "2": //班主任
                        // A head teacher's classes may differ per semester, so the class list is
                        // fetched again; the loaded data is not drawn, and picking a class starts
                        // a new run.
                        getTeacherClasses(false);
                        break;
                }
            } else {
                dismissLoadingDialog();
                ArrayList<EduCurriculumScheduleVirtual> data = (ArrayList<EduCurriculumScheduleVirtual>) object;
                finishTask(data, mCalStartDay, mCalEndDay);
            }
            // The title is set here as well, because the change paths above do not all reach
            // onGetScheduleResult.
            tvTitle.setText(mCalStartDay.get(Calendar.YEAR) + getResources().getString(R.string.scheduleat_year) + (mCalEndDay.get(Calendar.MONTH) + 1) + getResources().getString(R.string.scheduleat_month));
        }
    }

    //获取老师的班级课表
    private class TaskGetTeacherClasses extends CustomAsyncTask {
        /**
         * When true the class list is always shown; when false a single class is picked
         * automatically.
         */
        private final boolean showSelectClassDialog;

        public TaskGetTeacherClasses(boolean showSelectClassDialog) {
            this.showSelectClassDialog = showSelectClassDialog;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            EduClassesBLL classesBLL = new EduClassesBLL();
            HashMap<String, Object> mapWhere = new HashMap<>();
            mapWhere.put("HeadTeacherID", db_teacherID);
            mapWhere.put("SemesterID", mSemesterID);
            // Also stores the list in the activity field that the year-schedule button checks.
            mlsClass = classesBLL.GetTeacherCurriculumScheduleClassAllListWhere(mapWhere);
            return mlsClass;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // With no classes the filter button is hidden and class 0 is loaded. On that rerun the
            // semester id usually matches, so the grid is drawn instead of classes being fetched
            // again.
            if (mlsClass == null || mlsClass.size() <= 0) {
                mRlClassName.setVisibility(View.VISIBLE);
                ivFilter.setVisibility(View.GONE);
                tvClassName.setText("没有您所带的班级");
                mClassID = 0;
                putTeacherClassScheduleFilter(mClassID); //传递班级ID
                getSemesterAndScheduleList(); //获取班级课表
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ScheduleActivityNew.this);
                View view = LayoutInflater.from(ScheduleActivityNew.this).inflate(R.layout.dialog_classes, null);
                builder.setView(view);
                ClassesAdapter adapter = new ClassesAdapter(mlsClass);
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(ScheduleActivityNew.this));
                recyclerView.setAdapter(adapter);

                // Picking a class closes the dialog, stores the class for the year-schedule button
                // and reloads with a class filter.
                adapter.setOnItemClickListener((adapter1, view1, position) -> {
                    if (classesDialog != null) {
                        classesDialog.dismiss();
                    }
                    EduClassesVirtual myClass = (EduClassesVirtual) adapter1.getData().get(position);
                    mClassName = myClass.getClassName();
                    tvClassName.setText(mClassName);
                    mClassID = myClass.getSysID();
                    putTeacherClassScheduleFilter(mClassID);
                    getSemesterAndScheduleList();
                });
                classesDialog = builder.create();
                ivFilter.setVisibility(View.VISIBLE);
                // From now on the filter button refetches the classes and always shows the list.
                ivFilter.setOnClickListener(v -> getTeacherClasses(true)); //重新获取一次班级信息
                mRlClassName.setVisibility(View.VISIBLE);

                //只有一个班级且无需弹出选择框时，直接获取该班级课表
                if (!showSelectClassDialog && mlsClass.size() == 1) {
                    EduClassesVirtual myClass = mlsClass.get(0);
                    mClassName = myClass.getClassName();
                    tvClassName.setText(mClassName);
                    mClassID = myClass.getSysID();
                    putTeacherClassScheduleFilter(mClassID); //传递班级ID
                    getSemesterAndScheduleList(); //获取班级课表
                } else {
                    // The loading dialog is dismissed before the list appears, because the user
                    // must pick before anything loads.
                    dismissLoadingDialog();
                    classesDialog.show();
                }
            }
        }
    }

    //获取班主任所带的班级
    private void getTeacherClasses(boolean showSelectClassDialog) {
        // The loading dialog shows even if a fetch is already running; that fetch's result path
        // dismisses it.
        showLoadingDialog(getResources().getString(R.string.loading));
        if (taskGetTeacherClasses == null || taskGetTeacherClasses.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetTeacherClasses = new TaskGetTeacherClasses(showSelectClassDialog);
            AddTask(taskGetTeacherClasses);
            ExecutePendingTask();
        }
    }

    //显示年份时间日历
    private void ShowYearPickerDialog() {
        // Does nothing before the first load has set the month range.
        if (mCalStartDay == null) {
            return;
        }
        Calendar tempCal = Calendar.getInstance();
        // A copy, so that working out the month length does not move the shown start day.
        tempCal.setTimeInMillis(mCalStartDay.getTimeInMillis());
        // month is zero-based. dayOfMonth is not used.
        DatePickerDialog.OnDateSetListener pickerListener = (DatePicker datePicker, int year, int month, int dayOfMonth) -> {
            //计算选中年、月的天数，并把起始日设为该月第一天
            tempCal.set(Calendar.YEAR, year);
            // The copy is still on day 1, so the month change cannot roll over. Example: month
            // index 1 in a non-leap year gives 28 days.
            tempCal.set(Calendar.MONTH, month);
            tempCal.set(Calendar.DAY_OF_MONTH, tempCal.getActualMaximum(Calendar.DAY_OF_MONTH));
            // Start becomes midnight on day 1; milliseconds stay as they were, 0 from the first
            // setup.
            mCalStartDay.set(year, month, 1, 0, 0, 0);
            // Picking the month already recorded skips the request, and the end day is left as it
            // was.
            if (mCalRecord.compareTo(mCalStartDay) == 0) {
                return;
            }
            // End becomes midnight on the last day of the chosen month.
            mCalEndDay.set(year, month, tempCal.getActualMaximum(Calendar.DAY_OF_MONTH), 0, 0, 0);

            //课表
            getScheduleUtil().getCurScheduleType().requestSchedule(mCalStartDay, mCalEndDay, mSemester, mlsFilter);
            // Recorded only after the request is sent, so the early return matches only months
            // that were actually loaded.
            mCalRecord.set(year, month, 1, 0, 0, 0);
        };
        YearPickerDialog yearPicker = new YearPickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT,
                pickerListener, tempCal.get(Calendar.YEAR), tempCal.get(Calendar.MONTH), tempCal.get(Calendar.DAY_OF_MONTH));
        yearPicker.setTitle(null);
        yearPicker.show();
    }

    //滑动到前一个月课表
    private void loadLastMonthSchedule() {
        // Does nothing before the first load has set the month range.
        if (mCalStartDay == null || mCalEndDay == null) {
            return;
        }
        mCalStartDay.add(Calendar.MONTH, -1);
        mCalEndDay.add(Calendar.MONTH, -1);
        // The end day is reset to the new month's length. Example: going back from a 31-day month,
        // add gives day 30 in a 30-day month, and this keeps 30; going from a 30-day month to a
        // 31-day month gives day 31.
        mCalEndDay.set(Calendar.DAY_OF_MONTH, mCalStartDay.getActualMaximum(Calendar.DAY_OF_MONTH));
        getScheduleUtil().getCurScheduleType().requestSchedule(mCalStartDay, mCalEndDay, mSemester, mlsFilter);
        // Moves back to the first week of the newly loaded month.
        mRecyclerView.smoothScrollToPosition(0);
    }

    //滑动到下个月课表
    private void loadNextMouthSchedule() {
        if (mCalStartDay == null || mCalEndDay == null) {
            return;
        }
        mCalStartDay.add(Calendar.MONTH, +1);
        mCalEndDay.add(Calendar.MONTH, 1);
        // Same length correction as for the previous month: going from day 30 into a 31-day month
        // lifts the end to 31.
        mCalEndDay.set(Calendar.DAY_OF_MONTH, mCalStartDay.getActualMaximum(Calendar.DAY_OF_MONTH));
        getScheduleUtil().getCurScheduleType().requestSchedule(mCalStartDay, mCalEndDay, mSemester, mlsFilter);
        mRecyclerView.smoothScrollToPosition(0);
    }

    /**
     * A left swipe goes to the next month and a right swipe to the previous one; the parent's
     * return value is passed on.
     */
    private class MyGestureListener extends GestureListener {
        public MyGestureListener(Context ctx) {
            super(ctx);
        }

        @Override
        public boolean left() {
            loadNextMouthSchedule();
            return super.left();
        }

        @Override
        public boolean right() {
            loadLastMonthSchedule();
            return super.right();
        }
    }

    //按周整理课表数据并刷新列表
    private void finishTask(ArrayList<EduCurriculumScheduleVirtual> result,
                            Calendar startDay, Calendar endDay) {
        // Without a range nothing is drawn, and the refresh spinner is not stopped here.
        if (startDay == null || endDay == null) {
            Toast.makeText(this, "很抱歉，数据错误", Toast.LENGTH_SHORT).show();
            return;
        }

        // The grid covers whole weeks from the start's week to the end's week. Adding 1 makes the
        // count inclusive: dates 34 days apart give 35 days, which is five weeks.
        Date firstDay = DateUtils.getMondayByDate(startDay.getTime()); //获取起始时间的一周第一天
        Date lastDay = DateUtils.getSundayByDate(endDay.getTime()); //获取结束时间的一周最后一天
        int days = DateUtils.daysBetween(firstDay, lastDay);
        days += 1;

        // Without a semester both bounds fall back to the current time.
        Date monthStart = new Date();
        Date monthEnd = new Date();
        if (mSemester != null) {
            monthStart = mSemester.getSemesterBegin(); //获取学期起始时间
            monthEnd = mSemester.getSemesterEnd(); //获取学期结束时间
        }
        Date semesterStart = DateUtils.getMondayByDate(monthStart); //获取学期起始日是一周第一天
        Date semesterEnd = DateUtils.getSundayByDate(monthEnd); //获取学期结束时间的一周的最后一天

        mlsScheduleDate = new ArrayList<>();
        ArrayList<Date> dates = null;
        Calendar tempCal = Calendar.getInstance();
        tempCal.setTime(firstDay);
        ScheduleDate scheduleDate;
        int week = 0;
        for (int i = 0; i < days; i++) { //初始化一个月的数据格式
            // A week's date list starts on a Monday; days before the first Monday are not
            // collected while the list is still null.
            if (tempCal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                dates = new ArrayList<>();
                int daysBetween = DateUtils.daysBetween(semesterStart, tempCal.getTime());
                // Week number counted from the semester's first week. Example: a Monday 14 days
                // after the semester start is week 14/7+1 = 3.
                week = daysBetween / 7 + 1;
            }
            if (dates != null) {
                dates.add(tempCal.getTime());
            }
            tempCal.add(Calendar.DAY_OF_MONTH, 1);
            // A row is emitted once the day after the one just added is a Sunday.
            if (tempCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                scheduleDate = new ScheduleDate();
                scheduleDate.setLsDate(dates);
                scheduleDate.setFirstDayByMonth(startDay.getTime());
                scheduleDate.setEndDayByMonth(endDay.getTime());
                //在学期有效期内才有周次
                if (tempCal.getTime().compareTo(semesterEnd) == -1
                        && tempCal.getTime().compareTo(semesterStart) == 1
                        || tempCal.getTime().compareTo(semesterEnd) == 0
                        || tempCal.getTime().compareTo(semesterStart) == 0) {
                    scheduleDate.setWeek(week);
                }
                mlsScheduleDate.add(scheduleDate);
            }
        }
        ArrayList<EduCurriculumScheduleVirtual>[] morning, afternoon, night;
        Date curItemDay;
        for (ScheduleDate item : mlsScheduleDate) {
            dates = item.getLsDate();
            // Seven slots per part, in the order of the week's dates from Monday.
            morning = new ArrayList[7];
            afternoon = new ArrayList[7];
            night = new ArrayList[7];
            for (int i = 0; i < 7; i++) {
                curItemDay = dates.get(i);
                ArrayList<EduCurriculumScheduleVirtual> cur_day_morning = new ArrayList<>();
                ArrayList<EduCurriculumScheduleVirtual> cur_day_afternoon = new ArrayList<>();
                ArrayList<EduCurriculumScheduleVirtual> cur_day_night = new ArrayList<>();
                if (result != null && result.size() > 0) {
                    for (EduCurriculumScheduleVirtual virtual : result) {
                        // An entry falls on a day only if its date equals that day exactly, down
                        // to the millisecond.
                        if (virtual.getSchoolDate().compareTo(curItemDay) == 0) {
                            for (StdPickListVirtual schoolTime : mlsSchoolTime) {
                                if (schoolTime != null) {
                                    // The entry's time-frame id is looked up in the school-time
                                    // list, and that item's key puts it in the morning, afternoon
                                    // or evening; other keys are dropped.
                                    if (schoolTime.getSysID().equals(virtual.getTimeFrame())) {
                                        switch (schoolTime.getKeyItem()) {
                                            case "1": //1：上午；
                                                cur_day_morning.add(virtual);
                                                break;
                                            case "2": //2：下午；
                                                cur_day_afternoon.add(virtual);
                                                break;
                                            case "3": //3：晚上'
                                                cur_day_night.add(virtual);
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // An empty part is stored as null rather than as an empty list.
                if (cur_day_morning.size() > 0) {
                    morning[i] = cur_day_morning;
                } else {
                    morning[i] = null;
                }
                if (cur_day_afternoon.size() > 0) {
                    afternoon[i] = cur_day_afternoon;
                } else {
                    afternoon[i] = null;
                }
                if (cur_day_night.size() > 0) {
                    night[i] = cur_day_night;
                } else {
                    night[i] = null;
                }
            }
            item.setLsMorning(morning);
            item.setLsAfternoon(afternoon);
            item.setLsNight(night);
        }
        // A null result still draws the empty week rows, and then shows the failure toast.
        if (result == null) {
            Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
        }
        mAdapter.setNewData(mlsScheduleDate);
        // Stops the pull-to-refresh spinner once the rows are replaced.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Head-teacher filter (TeacherClassType 2): it pairs the class with this teacher. Class 0 is
     * used when no class has been chosen yet.
     */
    public HashMap<String, Object> putTeacherClassScheduleFilter(int curClassID) {
        mlsFilter.clear();
        mlsFilter.put("TeacherClassType", 2); //1:任课教师2：班主任
        mlsFilter.put("ClassID", curClassID);
        mlsFilter.put("TeacherID", db_teacherID);
        return mlsFilter;
    }

    /**
     * Plain teacher filter (TeacherClassType 1): the teacher's own schedule, with no class key.
     */
    public HashMap<String, Object> putTeacherScheduleFilter() {
        mlsFilter.clear();
        mlsFilter.put("TeacherClassType", 1);
        mlsFilter.put("TeacherID", db_teacherID);
        return mlsFilter;
    }

    /**
     * Team filter: only the teaching-team teacher id; no class or type key is kept.
     */
    public HashMap<String, Object> putTeacherTeamScheduleFilter() {
        mlsFilter.clear();
        mlsFilter.put("TeachingTeamTeacherID", db_teacherID);
        return mlsFilter;
    }

    /**
     * Course filter: only the course id, kept as a string as it comes from the picker entry.
     */
    public HashMap<String, Object> putTeacherCourseScheduleFilter(String selectCourseID) {
        mlsFilter.clear();
        mlsFilter.put("CourseID", selectCourseID);
        return mlsFilter;
    }
}
