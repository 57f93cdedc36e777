/*
 * Shows a teacher's timetable one calendar month at a time, with one list row per day. Startup
 * runs in a chain: a background task reads the server time and the school-time pick list, sets the
 * visible month, and then either fetches the schedule at once (TYPE "1") or first loads the head
 * teacher's classes so one can be picked (TYPE "2"). Swipes, the arrow buttons, pull-to-refresh
 * and the year/month picker all move the shared mCalStartDay/mCalEndDay range and call getData.
 * TaskSchedule then fetches courses for that range using the shared mlsFilter. It groups them by
 * day and rebuilds the adapter.
 */
package fenlatro.oep.module.oep.schedule;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.oep.R;
import fenlatro.oep.adapter.ClassesAdapter;
import fenlatro.oep.adapter.ScheduleAdapterExp;
import fenlatro.oep.bll.EduClassesBLL;
import fenlatro.oep.bll.EduCurriculumScheduleBLL;
import fenlatro.oep.bll.StdPickListBLL;
import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.component.GestureListener;
import fenlatro.oep.component.YearPickerDialog;
import fenlatro.oep.entity.EduClassesVirtual;
import fenlatro.oep.entity.EduCurriculumScheduleVirtual;
import fenlatro.oep.entity.StdPickListVirtual;
import fenlatro.oep.entity.PickListCategory;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.module.oep.schedule.semesterSchedule.SemesterScheduleActivity;
import fenlatro.oep.utils.PreferencesUtils;

public class Teacher_ScheduleActivity extends BaseActivity implements OnRefreshListener {

    private final String TAG = "Teacher_Schedule";
    /**
     * Holds the latest schedule fetch so getData can cancel it before starting a new one.
     */
    private TaskSchedule taskSchedule;

    private ScheduleAdapterExp mAdapter;

    /**
     * Result of the last schedule fetch. It stays null until one finishes, or when the fetch
     * returns null, and getDateCourse then yields empty days.
     */
    private ArrayList<EduCurriculumScheduleVirtual> mSchedule;
    /**
     * Read once when the activity is created. TaskSchedule reads the teacher ID from preferences
     * again on each fetch, but the class lookup uses this copy.
     */
    private int TeacherID = PreferencesUtils.getTeacherID();
    /**
     * First day of the shown month at midnight. It stays null until TaskGetSchoolTime finishes,
     * and the picker and month navigation return early until then.
     */
    private Calendar mCalStartDay = null;
    private Calendar mCalEndDay = Calendar.getInstance();
    /**
     * Month last chosen in the year picker. Only the picker updates it, and it lets the picker
     * skip a reload when the same month is chosen again.
     */
    private Calendar mCalRecord = Calendar.getInstance();

    /**
     * Starts as device time and is replaced by server time when the server answers. It decides the
     * initial month and which row counts as today.
     */
    private Calendar mCalServerTime = Calendar.getInstance();
    private boolean mExpand = false;
    /**
     * Query filter shared by the schedule fetch and the class picker. Choosing a class clears it
     * and refills it with type 2 and the chosen class ID.
     */
    private HashMap<String, Object> mlsFilter = new HashMap<>();

    private StdSystemBLL mSystemBLL = new StdSystemBLL();
    //获取上课时间项
    private TaskGetSchoolTime taskGetSchoolTime;
    /**
     * Pick list items keyed "1" to "3" give the labels for the three day periods. They are also
     * handed to each adapter built here.
     */
    private ArrayList<StdPickListVirtual> mPickListSchoolTime = null;

    private Date serverTime = new Date();

    private TaskGetTeacherClasses taskGetTeacherClasses;
    private ArrayList<EduClassesVirtual> lsClass = new ArrayList<>();
    /**
     * Built once, when a class list first loads with at least one entry. While it is null, tapping
     * the class bar reloads the classes.
     */
    private AlertDialog classesDialog;
    //当前选中的班级
    private int mClassID = 0;
    private String mClassName = "";
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;

    @ViewInject(R.id.img_condition)
    private ImageView ivCondition;

    @ViewInject(R.id.rl_class)
    private RelativeLayout mRlClassName;
    @ViewInject(R.id.img_filter)
    private ImageView ivFilter;

    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.class_name)
    private TextView tvClassName;
    @ViewInject(R.id.morning)
    private TextView tvMorningTime;
    @ViewInject(R.id.afternoon)
    private TextView tvAfternoon;
    @ViewInject(R.id.evening)
    private TextView tvEvening;
    @ViewInject(R.id.next_month)
    private ImageView mTvNextMonth;
    @ViewInject(R.id.last_month)
    private ImageView mTvLastMonth;

    @ViewInject(R.id.tv_month)
    private TextView tvMonth;
    @ViewInject(R.id.nothing)
    private TextView tvHint;
    @ViewInject(R.id.swipe_container)
    private SwipeToLoadLayout swipeToLoadLayout;
    @ViewInject(R.id.swipe_target)
    private RecyclerView recyclerView;
    private String mScheduleType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before initView, which uses them. getSchoolTime then starts the
        // loading chain.
        setContentView(R.layout.activity_schedule_month);
        x.view().inject(this);
        initView();
        getSchoolTime();
    }

    private class TaskSchedule extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            // Returning null here, with no network or no server time, makes onPostExecute show the
            // data error hint.
            if (!IsNetWorkConnected()) return null;
            Date serverTime = mSystemBLL.GetServerTime();
            if (serverTime == null) return null;
            mCalServerTime.setTime(serverTime);
            EduCurriculumScheduleBLL bll = new EduCurriculumScheduleBLL();
            // The range runs from the 1st to the last day of the shown month, both at midnight.
            return bll.GetTeacherCurriculumScheduleAllListWhere(mlsFilter, PreferencesUtils.getTeacherID() + "", mCalStartDay.getTime(), mCalEndDay.getTime(), OnlineCourse);
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            mSchedule = (ArrayList<EduCurriculumScheduleVirtual>) result;
            dismissLoadingDialog();
            tvHint.setVisibility(View.INVISIBLE);
            // Month is zero-based, so March (2) is shown as 3 followed by the month suffix.
            tvMonth.setText(mCalStartDay.get(Calendar.MONTH) + 1 + getResources().getString(R.string.scheduleat_month));
            tvTitle.setText(mCalStartDay.get(Calendar.YEAR) + getResources().getString(R.string.scheduleat_year) + (mCalStartDay.get(Calendar.MONTH) + 1) + getResources().getString(R.string.scheduleat_month));
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowYearPickerDialog();
                }
            });
            if (mSchedule != null) {
                if (mSchedule.size() == 0) {
                    tvHint.setVisibility(View.VISIBLE);
                    tvHint.setText(R.string.scheduleat_nocourse);
                } else
                    tvHint.setVisibility(View.INVISIBLE);
            } else {
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(R.string.data_error);
            }

            //把查询到的所有课程渲染到日历上
            List[] data = getDateCourse();
            // A new adapter is built on each fetch rather than updating the old one. Passing
            // !mExpand gives true while mExpand stays false.
            mAdapter = new ScheduleAdapterExp(getBaseContext(), data, mCalServerTime, mCalStartDay, mPickListSchoolTime, !mExpand);
            recyclerView.setAdapter(mAdapter);
            // Scrolls to today's row only when the shown month is the server's current month. For
            // the 15th, the position is 14.
            if (mCalStartDay.get(Calendar.YEAR) == mCalServerTime.get(Calendar.YEAR) && mCalStartDay.get(Calendar.MONTH) == mCalServerTime.get(Calendar.MONTH))
                recyclerView.scrollToPosition(mCalServerTime.get(Calendar.DAY_OF_MONTH) - 1);

            // Ends whichever swipe indicator started this fetch, so the layout does not keep
            // spinning.
            if (swipeToLoadLayout.isLoadingMore())
                swipeToLoadLayout.setLoadingMore(false);
            if (swipeToLoadLayout.isRefreshing())
                swipeToLoadLayout.setRefreshing(false);
        }
    }

    private void getSchoolTime() {
        // A new task starts only if none exists or the last one has finished. Calls made while it
        // is running are ignored.
        if (taskGetSchoolTime == null || taskGetSchoolTime.getStatus() == CustomAsyncTask.Status.FINISHED) {
            showLoadingDialog(R.string.loading);
            taskGetSchoolTime = new TaskGetSchoolTime();
            AddTask(taskGetSchoolTime);
            ExecutePendingTask();
        }
    }

    private class TaskGetSchoolTime extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            // If the server time is null, mCalServerTime keeps the device time, so the first month
            // is still set.
            serverTime = mSystemBLL.GetServerTime();
            if (serverTime != null)
                mCalServerTime.setTime(serverTime);
            StdPickListBLL bll = new StdPickListBLL();
            mPickListSchoolTime = bll.GetPickListAllListWhere(PickListCategory.Schooltime);
            return mPickListSchoolTime;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            dismissLoadingDialog();
            // A null pick list stops the chain here. The month range, the navigation buttons and
            // the schedule fetch are then never set up.
            if (mPickListSchoolTime == null) return;
            for (StdPickListVirtual pickItem : mPickListSchoolTime) {
                int index;
                // Keys "1", "2" and "3" fill the morning, afternoon and evening labels. Any other
                // key maps to -1 and is skipped.
                switch (pickItem.getKeyItem()) {
                    case "1":
                        index = 0;
                        break;
                    case "2":
                        index = 1;
                        break;
                    case "3":
                        index = 2;
                        break;
                    default:
                        index = -1;
                }
                switch (index) {
                    case 0:
                        tvMorningTime.setText(pickItem.getDisplayName());
                        break;
                    case 1:
                        tvAfternoon.setText(pickItem.getDisplayName());
                        break;
                    case 2:
                        tvEvening.setText(pickItem.getDisplayName());
                        break;
                }
            }
            mCalStartDay = Calendar.getInstance();
            // Sets the shown month from server time. For example, March 15 gives a start of March
            // 1 00:00:00 and an end of March 31 00:00:00.
            mCalStartDay.set(mCalServerTime.get(Calendar.YEAR), mCalServerTime.get(Calendar.MONTH), 1, 0, 0, 0);
            mCalEndDay.set(mCalServerTime.get(Calendar.YEAR), mCalServerTime.get(Calendar.MONTH), mCalServerTime.getActualMaximum(Calendar.DAY_OF_MONTH), 0, 0, 0);

            tvTitle.setText(mCalStartDay.get(Calendar.YEAR) + getResources().getString(R.string.scheduleat_year) + (mCalStartDay.get(Calendar.MONTH) + 1) + getResources().getString(R.string.scheduleat_month));
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowYearPickerDialog();
                }
            });
            mTvLastMonth.setVisibility(View.VISIBLE);
            mTvLastMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadLastMonthSchedule();
                }
            });
            mTvNextMonth.setVisibility(View.VISIBLE);
            mTvNextMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadNextMouthSchedule();
                }
            });
            // Builds a first-of-month calendar at midnight for the empty adapter shown before any
            // schedule has been fetched.
            Calendar calendar = (Calendar) mCalServerTime.clone();
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // mSchedule is still null here, so every day list is empty.
            List[] data = getDateCourse();
            mAdapter = new ScheduleAdapterExp(getBaseContext(), data, mCalServerTime, calendar, mPickListSchoolTime, !mExpand);
            recyclerView.setAdapter(mAdapter);

            mScheduleType = getIntent().getStringExtra("TYPE");
            // TYPE "1" fetches the teaching schedule at once. TYPE "2" shows the class bar and
            // waits for a class to be picked before fetching.
            switch (mScheduleType) {
                case"1":// 任课课表
                    mlsFilter.put("TeacherClassType", 1);
                    getData();
                    break;
                case"2": // 班主任
                    mlsFilter.put("TeacherClassType", 2);
                    // ClassID 0 marks that no class is chosen yet. No fetch is made until one is
                    // picked.
                    mlsFilter.put("ClassID", 0);
                    mRlClassName.setVisibility(View.VISIBLE);
                    mRlClassName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog exists only after a non-empty class load. Until then, a
                            // tap reloads the classes, which builds and shows the dialog.
                            if (classesDialog == null) {
                                getTeacherClasses();
                            } else
                                classesDialog.show();
                        }
                    });
                    getTeacherClasses();
                    break;
            }
        }
    }

    private class TaskGetTeacherClasses extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            EduClassesBLL bll = new EduClassesBLL();
            HashMap<String, Object> filter = new HashMap<>();
            // Looks up classes where this teacher is the head teacher.
            filter.put("HeadTeacherID", TeacherID);
            lsClass = bll.GetTeacherCurriculumScheduleClassAllListWhere(filter);
            return lsClass;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            dismissLoadingDialog();
            if (lsClass != null && lsClass.size() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Teacher_ScheduleActivity.this);
                View dialogView = LayoutInflater.from(Teacher_ScheduleActivity.this).inflate(R.layout.dialog_classes, null);
                builder.setView(dialogView);
                ClassesAdapter adapter = new ClassesAdapter(lsClass);
                RecyclerView mRecyclerView = (RecyclerView) dialogView.findViewById(R.id.recyclerView);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(Teacher_ScheduleActivity.this));
                mRecyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The listener only runs after builder.show() below has assigned
                        // classesDialog, so it is not null here.
                        classesDialog.dismiss();
                        EduClassesVirtual classVirtual = (EduClassesVirtual) adapter.getData().get(position);
                        mClassName = classVirtual.getClassName();
                        tvClassName.setText(mClassName);
                        mClassID = classVirtual.getSysID();
                        // Clearing the filter first removes any entries left from an earlier class
                        // before the new class ID is set.
                        mlsFilter.clear();
                        mlsFilter.put("TeacherClassType", 2); // teacherclasstypeid = 2
                        mlsFilter.put("ClassID", mClassID); // classid
                        getData();
                    }
                });
                // builder.show() both shows the dialog and returns it, so the first load opens the
                // picker right away.
                classesDialog = builder.show();
                // The filter icon only appears once classes exist, and it reopens the same dialog.
                ivFilter.setVisibility(View.VISIBLE);
                ivFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (classesDialog != null)
                            classesDialog.show();
                    }
                });
            } else {
                // With no classes, classesDialog stays null, so the next tap on the class bar
                // tries the load again.
                mRlClassName.setVisibility(View.VISIBLE);
                tvClassName.setText("没有您所带的班级");
            }
        }
    }

    private void getTeacherClasses() {
        if (taskGetTeacherClasses == null || taskGetTeacherClasses.getStatus() == CustomAsyncTask.Status.FINISHED) {
            showLoadingDialog(R.string.loading);
            taskGetTeacherClasses = new TaskGetTeacherClasses();
            AddTask(taskGetTeacherClasses);
            ExecutePendingTask();
        }
    }

    private void getData() {
        // Only one schedule fetch runs at a time. One still running when swipes, refresh or month
        // buttons call again is cancelled and replaced, so the new one reads the month as it is now.
        if (taskSchedule != null) taskSchedule.cancel(true);
        // After the cancel above, any earlier task counts as cancelled, so this check passes
        // whenever getData is called.
        if (taskSchedule == null || taskSchedule.getStatus() == CustomAsyncTask.Status.FINISHED || taskSchedule.isCancelled()) {
            showLoadingDialog(R.string.loading);
            taskSchedule = new TaskSchedule();
            AddTask(taskSchedule);
            ExecutePendingTask();
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(null);
        ivCondition.setVisibility(View.VISIBLE);
        ivCondition.setImageResource(R.drawable.ic_all_year_schedule);
        ivCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For TYPE "2", a class must be picked first. In every other case the semester
                // screen opens with the current class ID and name, which are 0 and "" for TYPE
                // "1".
                if ("2".equals(mScheduleType)&&mClassID==0) {
                    Toast.makeText(Teacher_ScheduleActivity.this, "没有选中的班级哦", Toast.LENGTH_SHORT).show();
                }else if("2".equals(mScheduleType) && mClassID>0){
                    Intent intent = new Intent(Teacher_ScheduleActivity.this, SemesterScheduleActivity.class);
                    intent.putExtra("ClassID", mClassID);
                    intent.putExtra("ClassName", mClassName);
                    intent.putExtra("TYPE", getIntent().getStringExtra("TYPE"));
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(Teacher_ScheduleActivity.this, SemesterScheduleActivity.class);
                    intent.putExtra("ClassID", mClassID);
                    intent.putExtra("ClassName",mClassName);
                    intent.putExtra("TYPE", getIntent().getStringExtra("TYPE"));
                    startActivity(intent);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Touches on the list go to MyGestureListener, so horizontal swipes change the month.
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnTouchListener(new MyGestureListener(this));
        swipeToLoadLayout.setOnRefreshListener(this);
        // A placeholder month from the device clock, replaced once the school-time task sets the
        // real month.
        tvMonth.setText(Calendar.getInstance().get(Calendar.MONTH) + 1 + "月");
        tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowYearPickerDialog();
            }
        });
    }

    private void ShowYearPickerDialog() {
        if (mCalStartDay == null) return;
        // PickerCalendar is the same object as mCalStartDay, not a copy, so the sets below change
        // the shown month directly.
        final Calendar PickerCalendar = mCalStartDay;
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                PickerCalendar.set(Calendar.YEAR, year);
                PickerCalendar.set(Calendar.MONTH, month);
                // The day is moved to the month's end only so the next line can reset the same
                // object to the 1st.
                PickerCalendar.set(Calendar.DAY_OF_MONTH, PickerCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                mCalStartDay.set(year, month, 1, 0, 0, 0);
                // Picking the same month as last time returns before the end date is changed or
                // anything is fetched.
                if (mCalRecord.compareTo(mCalStartDay) == 0)
                    return;
                // Uses the picked month's length. For example, picking February 2024 sets the end
                // to February 29.
                mCalEndDay.set(year, month, PickerCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), 0, 0, 0);
                getData();
                mCalRecord.set(year, month, 1, 0, 0, 0);
            }
        };

        YearPickerDialog pickerDialog = new YearPickerDialog(Teacher_ScheduleActivity.this, AlertDialog.THEME_HOLO_LIGHT,
                dateListener, PickerCalendar.get(Calendar.YEAR), PickerCalendar.get(Calendar.MONTH), PickerCalendar.get(Calendar.DAY_OF_MONTH));
        pickerDialog.setTitle(null);
        pickerDialog.show();

    }

    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * @return list[天][节课]
     */
    private List[] getDateCourse() {
        // The array length comes from the end month. For example, February 2024 gives 29 lists.
        int daysofmonth = mCalEndDay.getActualMaximum(Calendar.DAY_OF_MONTH);
        ArrayList<EduCurriculumScheduleVirtual>[] mList = new ArrayList[daysofmonth];

        for (int i = 0; i < daysofmonth; i++) {
            mList[i] = new ArrayList<>();
            if (mSchedule != null) {
                // Each course is placed by its day-of-month field alone. A course on the 15th goes
                // into index 14.
                for (EduCurriculumScheduleVirtual schedule : mSchedule) {
                    Calendar date = Calendar.getInstance();
                    date.setTime(schedule.getSchoolDate());
                    if ((date.get(Calendar.DAY_OF_MONTH) - 1) == i)
                        mList[i].add(schedule);
                }
            }
        }
        return mList;
    }

    private class MyGestureListener extends GestureListener {

        public MyGestureListener(Context context) {
            super(context);
        }

        @Override
        public boolean right() {
            loadLastMonthSchedule();
            return super.right();
        }

        @Override
        public boolean left() {
            loadNextMouthSchedule();
            return super.left();
        }
    }

    /**
     * 上个月课表
     */
    private void loadLastMonthSchedule() {
        if (mCalStartDay == null || mCalEndDay == null) return;
        mCalStartDay.add(Calendar.MONTH, -1);
        mCalEndDay.add(Calendar.MONTH, -1);
        // Calendar.add clamps the day, so the end day has to be reset to the full month length.
        // Going from March 31 back to February 2024 gives February 29, which is correct. Going
        // from February 29 forward gives March 29, which this step raises to 31.
        mCalEndDay.set(Calendar.DAY_OF_MONTH, mCalStartDay.getActualMaximum(Calendar.DAY_OF_MONTH));
        getData();
        // Each month change returns the list to the row for the 1st.
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * 下个月课表
     */
    private void loadNextMouthSchedule() {
        if (mCalStartDay == null || mCalEndDay == null) return;
        mCalStartDay.add(Calendar.MONTH, 1);
        mCalEndDay.add(Calendar.MONTH, 1);
        // Without this step, an end date clamped in a shorter month would cut off the last days of
        // a longer month. For example, February 29 moves to March 29, and this step sets it to
        // March 31.
        mCalEndDay.set(Calendar.DAY_OF_MONTH, mCalStartDay.getActualMaximum(Calendar.DAY_OF_MONTH));
        getData();
        recyclerView.smoothScrollToPosition(0);
    }
}
