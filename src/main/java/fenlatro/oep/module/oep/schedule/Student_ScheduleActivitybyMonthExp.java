/*
 * Shows one student's courses for one calendar month, as a list with one entry per day, and lets
 * the user move between months by arrow, swipe or a year-month picker. Loading runs in a fixed
 * order: onCreate reads the stored student ID, then TaskGetSchoolTime fetches the school-time pick
 * list and, only when that list arrives, calls GetData. GetData's TaskSchedule then fetches the
 * server time and the month's courses. mCalStartDay and mCalEndDay hold the month range shared by
 * every way of moving between months, and each of those ways moves them and then calls GetData.
 * getDateCourse splits TaskSchedule's result into per-day lists, which are handed to
 * ScheduleAdapterExp.
 */
package fenlatro.oep.module.oep.schedule;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import fenlatro.android.commonutilities.utilities.CustomAsyncTask;
import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.R;
import fenlatro.oep.adapter.ScheduleAdapterExp;
import fenlatro.oep.bll.EduCurriculumScheduleBLL;
import fenlatro.oep.bll.StdPickListBLL;
import fenlatro.oep.bll.StdSystemBLL;
import fenlatro.oep.component.GestureListener;
import fenlatro.oep.component.YearPickerDialog;
import fenlatro.oep.entity.EduCurriculumScheduleVirtual;
import fenlatro.oep.entity.FilterItemInfo;
import fenlatro.oep.entity.StdPickListVirtual;
import fenlatro.oep.entity.StudentDetailsVirtual;
import fenlatro.oep.entity.TeacherDetailsVirtual;
import fenlatro.oep.entity.UserSettingInfo;
import fenlatro.oep.entity.PickListCategory;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.module.oep.schedule.semesterSchedule.SemesterScheduleActivity;
import fenlatro.oep.utils.SharedPreferencesHelper;

/**
 * 学生课表Activity   按月         不可筛选版
 */
public class Student_ScheduleActivitybyMonthExp extends BaseActivity implements OnRefreshListener {

    private final String TAG="Student_Schedule";

    @ViewInject(R.id.swipe_target)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipe_container)
    private SwipeToLoadLayout swipeToLoadLayout;
    @ViewInject(R.id.tv_month)
    private TextView tvMonth;
    @ViewInject(R.id.nothing)
    private TextView tvHint;

    @ViewInject(R.id.last_month)
    private ImageView mTvLastMonth;

    @ViewInject(R.id.next_month)
    private ImageView mTvNextMonth;

    @ViewInject(R.id.img_condition)
    private ImageView ivCondition;
    @ViewInject(R.id.img_filter)
    private ImageView ivFilter;
    /**
     * Holds the SysID from the stored teacher settings when every link of that chain is present,
     * and 0 otherwise; initView sets it.
     */
    private int TeacherID=0;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.page_title)
    private TextView tvTitle;
    /**
     * Midnight on the first day of the shown month. It stays null until the first TaskSchedule run
     * reaches its server-time step, and the picker and month arrows do nothing while it is null.
     */
    private Calendar mCalStartDay = null;
    /**
     * mCalEndDay is the last day of the shown month at midnight and is the upper bound sent with
     * the schedule request. mCalRecord holds the start instant saved at the last picker choice and
     * is compared in ShowYearPickerDialog to skip a reload.
     */
    Calendar mCalEndDay = Calendar.getInstance(), mCalRecord = Calendar.getInstance();
    /**
     * Server time from the latest schedule load, or device time when the server gives none. It
     * decides the first month shown and which row counts as today.
     */
    private Calendar mCalServerTime = Calendar.getInstance();
    /**
     * Result of the last schedule load. It is null after an offline load or a null reply, which
     * the hint shows as a data error.
     */
    private ArrayList<EduCurriculumScheduleVirtual> mSchedule;
    private ScheduleAdapterExp mAdapter;
    /**
     * Never assigned in this class, so the adapter is always built with true as its last argument.
     */
    private boolean mExpand = false;

    /**
     * Maps each filter group's value to the value of its checked option; the OK click rebuilds it
     * from mlsFilterItemInfo.
     */
    private HashMap<String, Object> mlsFilter = new HashMap<>();
    private ArrayList<FilterItemInfo> mlsFilterItemInfo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_month);
        x.view().inject(this);
        // If any link in this chain is missing, mStudentID stays 0 and the schedule is then
        // requested for student "0".
        UserSettingInfo<StudentDetailsVirtual> userInfo = SharedPreferencesHelper.GetSharedPreferences(new JSONTypeToken<UserSettingInfo<StudentDetailsVirtual>>(){}.getType());
        if (userInfo != null && userInfo.getUserInfo() != null && userInfo.getUserInfo().getStdStudents() != null && userInfo.getUserInfo().getStdStudents().getSysID() != null) {
            mStudentID = userInfo.getUserInfo().getStdStudents().getSysID();
        }
        initView();
        // The schedule load starts only from this task's onPostExecute, so school times are always
        // fetched before any schedule request.
        if (taskGetSchoolTime == null || taskGetSchoolTime.getStatus() == CustomAsyncTask.Status.FINISHED) {
            showLoadingDialog(R.string.loading);
            taskGetSchoolTime = new TaskGetSchoolTime();
            AddTask(taskGetSchoolTime);
            ExecutePendingTask();
        }
    }
    private StdSystemBLL mSystemBLL = new StdSystemBLL();

    private void GetData() {
        // A load still pending or running is cancelled and replaced, so the new one reads the
        // month as it is now and the old month's result is not shown.
        if (taskSchedule != null) taskSchedule.cancel(true);
        if (taskSchedule == null || taskSchedule.getStatus() == CustomAsyncTask.Status.FINISHED || taskSchedule.isCancelled()) {
            showLoadingDialog(R.string.loading);
            taskSchedule = new TaskSchedule();
            AddTask(taskSchedule);
            ExecutePendingTask();
        }
    }


    private void initView() {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(null);

        // This toolbar button opens the semester view rather than a filter.
        ivCondition.setVisibility(View.VISIBLE);
        ivCondition.setImageResource(R.drawable.ic_all_year_schedule);
        ivCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Student_ScheduleActivitybyMonthExp.this, SemesterScheduleActivity.class);
                startActivity(intent);
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Horizontal swipes on the list move between months through MyGestureListener.
        recyclerView.setOnTouchListener(new MyGestureListener(this));
        // Pull-to-refresh reloads the current month without changing the range.
        swipeToLoadLayout.setOnRefreshListener(this);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // Calendar months are zero-based, and the addition runs before the concatenation, so April
        // (index 3) shows as "4月". This uses device time until the first load replaces the text.
        tvMonth.setText(month + 1 + "月");

        tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowYearPickerDialog();
            }
        });
        UserSettingInfo<TeacherDetailsVirtual> userInfos = SharedPreferencesHelper.GetSharedPreferences(new JSONTypeToken<UserSettingInfo<TeacherDetailsVirtual>>() {
        }.getType());
        if (userInfos!= null&&userInfos.getUserInfo()!=null&&userInfos.getUserInfo().getStdTeachers()!=null
                &&userInfos.getUserInfo().getStdTeachers().getSysID()!=null) {
            TeacherID = userInfos.getUserInfo().getStdTeachers().getSysID();
        }else{
            TeacherID=0;
        }
    }
    private void ShowYearPickerDialog() {
        // PickerCalendar is the same object as mCalStartDay, not a copy, so the edits in onDateSet
        // move the shown range directly. Before the first load it is null and no dialog opens.
        final Calendar PickerCalendar = mCalStartDay;
        if (PickerCalendar == null)
            return;
        DatePickerDialog.OnDateSetListener datesetlistener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                PickerCalendar.set(Calendar.YEAR, year);
                PickerCalendar.set(Calendar.MONTH, monthOfYear);
                // The next line resets the same object to day 1 at midnight, so mCalStartDay ends
                // up on the first of the picked month.
                PickerCalendar.set(Calendar.DAY_OF_MONTH, PickerCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                mCalStartDay.set(year, monthOfYear, 1, 0, 0, 0);
                // When mCalRecord equals the new start instant, the listener returns before
                // mCalEndDay moves or any load starts.
                if (mCalRecord.compareTo(mCalStartDay) == 0)
                    return;
                // The month length comes from the picked month: picking February 2024 gives 29.
                mCalEndDay.set(year, monthOfYear, PickerCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), 0, 0, 0);
                GetData();
                // Saves the picked start for comparison at the next pick. Arrows and swipes do not
                // update it.
                mCalRecord.set(year, monthOfYear, 1, 0, 0, 0);
            }
        };
        // The dialog opens on the year, month and day of the current start date.
        YearPickerDialog dialog = new YearPickerDialog(this, YearPickerDialog.THEME_HOLO_LIGHT, datesetlistener, PickerCalendar.get(Calendar.YEAR), PickerCalendar.get(Calendar.MONTH), PickerCalendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(null);
        dialog.show();
    }

    @Override
    public void onRefresh() {
        GetData();
    }

    private class TaskSchedule extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // When offline the task returns null before any range is set up, and onPostExecute
            // then reports a data error.
            if (!IsNetWorkConnected())
                return null;

            Date date = mSystemBLL.GetServerTime();
            if (date == null)
                date = new Date();
            mCalServerTime.setTime(date);
            // Only the first load takes its month from the server time; later loads keep the range
            // the user moved to. For example, a server date of 15 March 2024 gives 1 March to 31
            // March.
            if (mCalStartDay == null) {
                mCalStartDay = Calendar.getInstance();
                mCalStartDay.set(mCalServerTime.get(Calendar.YEAR), mCalServerTime.get(Calendar.MONTH), 1, 0, 0, 0);
                mCalEndDay.set(mCalServerTime.get(Calendar.YEAR), mCalServerTime.get(Calendar.MONTH), mCalServerTime.getActualMaximum(Calendar.DAY_OF_MONTH), 0, 0, 0);
            }
            return new EduCurriculumScheduleBLL().GetStudentCurriculumScheduleAllListWhere(String.valueOf(mStudentID), mCalStartDay.getTime(), mCalEndDay.getTime(), OnlineCourse);
        }


        @Override
        protected void onCancelled() {
            super.onCancelled();
            // A replaced load leaves the dialog to the load that replaced it.
            if (taskSchedule == this) dismissLoadingDialog();
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // The result is null when offline or when the request returns null; both cases are
            // handled below.
            mSchedule = (ArrayList<EduCurriculumScheduleVirtual>) o;
            dismissLoadingDialog();
            tvHint.setVisibility(View.INVISIBLE);
            // An offline first load returns before the range exists: only the error shows.
            if (mCalStartDay == null) {
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(R.string.data_error);
                swipeToLoadLayout.setRefreshing(false);
                return;
            }
            tvMonth.setText(mCalStartDay.get(Calendar.MONTH) + 1 + getResources().getString(R.string.scheduleat_month));
            // The parentheses matter because after a string the plus would join digits. March
            // (index 2) would then show as "21" instead of "3".
            tvTitle.setText(mCalStartDay.get(Calendar.YEAR) + getResources().getString(R.string.scheduleat_year)+(mCalStartDay.get(Calendar.MONTH) + 1)+ getResources().getString(R.string.scheduleat_month));
            // The title and arrows get their listeners only here, after a load that has a range,
            // so they never act on a null start date.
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
            // An empty list shows the no-course hint, while a null list shows the data error.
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

            // A new adapter is built on every load, so the list always matches the latest range
            // and result.
            List<EduCurriculumScheduleVirtual>[] lsByDate = getDateCourse();
            mAdapter = new ScheduleAdapterExp(getBaseContext(), lsByDate, mCalServerTime, mCalStartDay, mPickListSchoolTime, !mExpand);
            recyclerView.setAdapter(mAdapter);

            // Today's row is at index day minus one, so on the 15th the list scrolls to position
            // 14. This happens only while the server's own month is shown.
            if (mCalStartDay.get(Calendar.YEAR) == mCalServerTime.get(Calendar.YEAR) && mCalStartDay.get(Calendar.MONTH) == mCalServerTime.get(Calendar.MONTH))
                recyclerView.scrollToPosition(mCalServerTime.get(Calendar.DATE) - 1);

            // Both indicators are stopped, so a pull-to-refresh spinner ends once the data is in.
            if (swipeToLoadLayout.isLoadingMore())
                swipeToLoadLayout.setLoadingMore(false);
            if (swipeToLoadLayout.isRefreshing())
                swipeToLoadLayout.setRefreshing(false);
        }
    }

    private Integer mStudentID = 0;
    private TaskGetSchoolTime taskGetSchoolTime;
    private TaskSchedule taskSchedule;
    private ArrayList<StdPickListVirtual> mPickListSchoolTime = null;

    @ViewInject(R.id.morning)
    private TextView tvMorningTime;

    @ViewInject(R.id.afternoon)
    private TextView tvAfternoon;

    @ViewInject(R.id.evening)
    private TextView tvEvening;


    private class TaskGetSchoolTime extends CustomAsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            StdPickListBLL pickListBLL = new StdPickListBLL();
            // Stored in the field as well as returned, because onPostExecute reads the field.
            mPickListSchoolTime = pickListBLL.GetPickListAllListWhere(PickListCategory.Schooltime);
            return mPickListSchoolTime;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (mPickListSchoolTime != null) {
                for (StdPickListVirtual p : mPickListSchoolTime) {
                    // Key items "1", "2" and "3" fill the morning, afternoon and evening labels,
                    // and any other key is ignored.
                    switch (p.getKeyItem()) {
                        case "1":
                            tvMorningTime.setText(p.getDisplayName());
                            break;
                        case "2":
                            tvAfternoon.setText(p.getDisplayName());
                            break;
                        case "3":
                            tvEvening.setText(p.getDisplayName());
                            break;
                    }
                }
                // The schedule is requested only when the pick list arrived. With a null list, no
                // schedule load starts: the loading dialog closes on the error hint.
                GetData();
            } else {
                dismissLoadingDialog();
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(R.string.data_error);
            }
        }

    }

    private List<EduCurriculumScheduleVirtual>[] getDateCourse() {
        // There is one slot per day of the end date's month, from 28 to 31.
        int days = mCalEndDay.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<EduCurriculumScheduleVirtual>[] lsCourseByDate = new ArrayList[days];

        for (int i = 0; i < days; i++) {
            lsCourseByDate[i] = new ArrayList<>();
            if (mSchedule != null) {
                for (EduCurriculumScheduleVirtual c : mSchedule) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(c.getSchoolDate());
                    // Only the day of the month is compared, not the month or year, so a course on
                    // the 15th goes to index 14. Each day rescans the whole list, which costs days
                    // times courses comparisons.
                    if (cal.get(Calendar.DAY_OF_MONTH) - 1 == i)
                        lsCourseByDate[i].add(c);
                }
            }
        }
        return lsCourseByDate;
    }

    private class MyGestureListener extends GestureListener {

        public MyGestureListener(Context context) {
            super(context);
        }

        @Override
        public boolean left() {
            // Swiping left goes to the next month, and swiping right goes to the previous one.
            loadNextMouthSchedule();
            return super.left();
        }

        @Override
        public boolean right() {
            loadLastMonthSchedule();
            return super.right();
        }
    }

    private void loadLastMonthSchedule() {
        if (mCalStartDay != null && mCalEndDay != null) {
            mCalStartDay.add(Calendar.MONTH, -1);
            mCalEndDay.add(Calendar.MONTH, -1);
            // add(MONTH) clamps the end day to the shorter month, so the day is reset from the
            // start's month. Going from February to March moves the end from 28 February to 28
            // March, and the matching line in loadNextMouthSchedule makes it 31 March.
            mCalEndDay.set(Calendar.DATE, mCalStartDay.getActualMaximum(Calendar.DAY_OF_MONTH));
            GetData();
            // Scrolls to the top at once; the adapter for the new month replaces the list only
            // when the load finishes.
            recyclerView.smoothScrollToPosition(0);
        }
    }

    private void loadNextMouthSchedule() {
        if (mCalStartDay != null && mCalEndDay != null) {
            mCalStartDay.add(Calendar.MONTH, 1);
            mCalEndDay.add(Calendar.MONTH, 1);
            // Same clamp reset as in loadLastMonthSchedule: an end of 28 March becomes 28 April
            // after the add, then 30 April here.
            mCalEndDay.set(Calendar.DATE, mCalStartDay.getActualMaximum(Calendar.DAY_OF_MONTH));
            GetData();
            recyclerView.smoothScrollToPosition(0);
        }
    }

    View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.ok:
                    mlsFilter.clear();
                    for (int i = 0; i < mlsFilterItemInfo.size(); i++) {
                        // If several options in one group are checked, the last one overwrites the
                        // others, so the map keeps one value per group.
                        for (int j = 0; j < mlsFilterItemInfo.get(i).getFilters().size(); j++) {
                            if (mlsFilterItemInfo.get(i).getFilters().get(j).isChecked()) {
                                String selectValue = mlsFilterItemInfo.get(i).getFilters().get(j).getValue();
                                mlsFilter.put(mlsFilterItemInfo.get(i).getValue(), selectValue);
                            }
                        }
                    }
                    // Reloads before the popup closes; the loading dialog replaces it on screen.
                    GetData();
                    popupWindow.dismiss();
                    break;
            }

        }
    };
}
