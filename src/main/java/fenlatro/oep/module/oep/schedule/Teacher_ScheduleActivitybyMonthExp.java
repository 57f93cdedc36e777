/*
 * Shows one teacher's course schedule a month at a time, with one list row per day, month
 * navigation and a filter popup. onCreate starts two background loads. The filter options build
 * the popup, and a successful load of the school time periods starts the first schedule fetch
 * through GetData. On its first run TaskSchedule sets the month range from server time, then
 * queries the teacher's schedule with the current filter map, buckets the results by day and
 * rebuilds the adapter. Arrow clicks, swipes, the month picker, pull-to-refresh and the filter OK
 * button all call GetData again, after moving the shared month range or rebuilding the filter map
 * where needed.
 */
package fenlatro.oep.module.oep.schedule;

import android.app.DatePickerDialog;
import android.content.Context;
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
import fenlatro.oep.entity.TeacherDetailsVirtual;
import fenlatro.oep.entity.UserSettingInfo;
import fenlatro.oep.entity.FilterContentType;
import fenlatro.oep.entity.PickListCategory;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.utils.SharedPreferencesHelper;
import fenlatro.oep.view.FilterPopupWindow;

/**
 * 教师日程页面(月历模式)
 */
public class Teacher_ScheduleActivitybyMonthExp extends BaseActivity implements OnRefreshListener {
    private final String TAG = "Teacher_Schedule";
    @ViewInject(R.id.tv_month)
    private TextView tvMonth;
    @ViewInject(R.id.swipe_container)
    private SwipeToLoadLayout swipeToLoadLayout;
    @ViewInject(R.id.swipe_target)
    private RecyclerView recyclerView;
    @ViewInject(R.id.nothing)
    private TextView tvHint;
    @ViewInject(R.id.next_month)
    private ImageView mTvNextMonth;
    @ViewInject(R.id.last_month)
    private ImageView mTvLastMonth;
    @ViewInject(R.id.img_condition)
    private ImageView ivCondition;
    @ViewInject(R.id.morning)
    private TextView tvMorningTime;
    @ViewInject(R.id.afternoon)
    private TextView tvAfternoon;
    @ViewInject(R.id.evening)
    private TextView tvEvening;
    @ViewInject(R.id.toolbar)
    private Toolbar toolbar;
    @ViewInject(R.id.toolbar_title)
    private TextView tvTitle;
    @ViewInject(R.id.img_filter)
    private ImageView ivFilter;
    /**
     * Rebuilt on each successful fetch; the expand toggle only acts on it once the list has an
     * adapter.
     */
    private ScheduleAdapterExp mAdapter;
    /**
     * Last fetched schedule for the shown month; null when the device was offline or the query
     * gave nothing.
     */
    private ArrayList<EduCurriculumScheduleVirtual> mSchedule;

    /**
     * Task handles are kept so their status can be checked and a running schedule fetch can be
     * cancelled.
     */
    private TaskSchedule taskSchedule;
    private TaskFilter taskFilter;
    private TaskGetSchoolTime taskGetSchoolTime;

    // 老师ID
    private int TeacherID = 0;

    // 开始时间与结束时间
    private Calendar mCalStartDay = null;
    /**
     * Last day of the shown month at midnight; it holds the device time until the first fetch sets
     * it.
     */
    private Calendar mCalEndDay = Calendar.getInstance();
    /**
     * Month last chosen in the picker; the picker compares it with the new start day and skips the
     * reload on an exact match.
     */
    private Calendar mCalRecord = Calendar.getInstance();
    // 服务器时间
    private Calendar mCalServerTime = Calendar.getInstance();

    /**
     * Adapters are built with !mExpand, so the initial false gives an expanded-state value of
     * true.
     */
    private boolean mExpand = false;

    /**
     * Selected filter, keyed by filter group value with the chosen option value; shared with the
     * popup and sent with every schedule query.
     */
    private HashMap<String, Object> mlsFilter = new HashMap<>();
    // 筛选条件
    private ArrayList<FilterItemInfo> mlsFilterItemInfo = new ArrayList<>();

    /**
     * Supplies both the filter conditions and the server time.
     */
    private StdSystemBLL mSystemBLL = new StdSystemBLL();

    /**
     * 考勤时间段
     */
    private ArrayList<StdPickListVirtual> mPickListSchoolTime = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before initView, which uses every injected field.
        setContentView(R.layout.activity_schedule_month);

        x.view().inject(this);

        initView();

        // This dialog is closed either when the schedule fetch finishes or when the school time
        // load fails.
        showLoadingDialog(R.string.loading);
        // A new task starts only when none exists or the previous one has finished.
        if (taskFilter == null || taskFilter.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskFilter = new TaskFilter();
            AddTask(taskFilter);
            ExecutePendingTask();
        }

        // The schedule is not fetched here; it waits for this task so the adapter receives the
        // school time periods.
        if (taskGetSchoolTime == null || taskGetSchoolTime.getStatus() == CustomAsyncTask.Status.FINISHED) {
            taskGetSchoolTime = new TaskGetSchoolTime();
            AddTask(taskGetSchoolTime);
            ExecutePendingTask();
        }
    }

    /**
     * 获取数据填充页面
     */
    private void GetData() {
        // Only one schedule fetch runs at a time; one still pending or running is cancelled and
        // replaced, so the new one reads the month and filter as they are now.
        if (taskSchedule != null) taskSchedule.cancel(true);
        if (taskSchedule == null || taskSchedule.getStatus() == CustomAsyncTask.Status.FINISHED || taskSchedule.isCancelled()) {
            // Each fetch shows the loading dialog, and TaskSchedule.onPostExecute dismisses it.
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

        ivCondition.setVisibility(View.VISIBLE);
        ivCondition.setBackground(getResources().getDrawable(R.drawable.selector_schedule_exp));
        ivCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle does nothing until the first fetch has set an adapter.
                if (recyclerView.getAdapter() != null) {
                    // changeExp gets the value before the flip, which equals !mExpand after it,
                    // the same value a rebuilt adapter receives.
                    mAdapter.changeExp(mExpand);
                    mExpand = !mExpand;
                    ivCondition.setSelected(mExpand);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Horizontal swipes on the list change the month through MyGestureListener.
        recyclerView.setOnTouchListener(new MyGestureListener(this));

        // Pull-to-refresh reloads the current month with the same range and filter.
        swipeToLoadLayout.setOnRefreshListener(this);

        // Calendar.MONTH is zero-based, so March gives 2 + 1 = 3 and the label "3月"; the first
        // fetch replaces it using server time.
        tvMonth.setText(Calendar.getInstance().get(Calendar.MONTH) + 1 + "月");
        tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowYearPickerDialog();
            }
        });

        // 获取本地存储的TeacherID
        UserSettingInfo<TeacherDetailsVirtual> userSettingInfo = (UserSettingInfo<TeacherDetailsVirtual>) SharedPreferencesHelper.GetSharedPreferences(
                new JSONTypeToken<UserSettingInfo<TeacherDetailsVirtual>>() {
                }.getType());

        // If any link in this chain is missing, TeacherID stays 0 and the query is still sent with
        // "0".
        if (userSettingInfo != null && userSettingInfo.getUserInfo() != null && userSettingInfo.getUserInfo().getStdTeachers() != null
                && userSettingInfo.getUserInfo().getStdTeachers().getSysID() != null) {
            TeacherID = userSettingInfo.getUserInfo().getStdTeachers().getSysID();
        } else {
            TeacherID = 0;
        }
    }

    /**
     * 选择年月后加载对应月份的日程表
     */
    private void ShowYearPickerDialog() {
        //如果开始日期未设置，直接返回
        if (mCalStartDay == null) return;

        // PickerCalendar is mCalStartDay itself, not a copy, so the sets below move the start day
        // directly.
        final Calendar PickerCalendar = mCalStartDay;
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int Year, int Month, int DayOfMonth) {
                PickerCalendar.set(Calendar.YEAR, Year);
                PickerCalendar.set(Calendar.MONTH, Month);
                // Day is set to the month's last day, then the next line resets it to day 1 at
                // midnight; for a 29-day February the end day becomes the 29th.
                PickerCalendar.set(Calendar.DATE, PickerCalendar.getActualMaximum(Calendar.DATE));
                mCalStartDay.set(Year, Month, 1, 0, 0, 0);
                // Returns before the end day and fetch change when the start equals the last pick
                // to the millisecond, though mCalStartDay has already moved.
                if (mCalRecord.compareTo(mCalStartDay) == 0) {
                    return;
                }
                mCalEndDay.set(Year, Month, PickerCalendar.getActualMaximum(Calendar.DATE), 0, 0, 0);
                GetData();
                // The record is updated only after the fetch for the newly picked month has been
                // queued.
                mCalRecord.set(Year, Month, 1, 0, 0, 0);
            }
        };
        // The dialog opens on the shown month, at day 1.
        YearPickerDialog yearPickerDialog =
                new YearPickerDialog(this, YearPickerDialog.THEME_HOLO_LIGHT, listener,
                        PickerCalendar.get(Calendar.YEAR), PickerCalendar.get(Calendar.MONTH), PickerCalendar.get(Calendar.DAY_OF_MONTH));
        yearPickerDialog.setTitle(null);
        yearPickerDialog.show();
    }

    @Override
    public void onRefresh() {
        GetData();
    }

    /**
     * Returns one list per day of the end day's month, where index i holds items whose school date
     * is day i + 1; an item on the 15th lands in slot 14.
     */
    private List[] getDateCourse() {
        int maxDay = mCalEndDay.getActualMaximum(Calendar.DATE);
        ArrayList[] items = new ArrayList[maxDay];
        for (int i = 0; i < maxDay; i++) {
            items[i] = new ArrayList<EduCurriculumScheduleVirtual>();
            // With no schedule, every day still gets an empty list, so the adapter always sees a
            // full month.
            if (mSchedule != null) {
                for (EduCurriculumScheduleVirtual item : mSchedule) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(item.getSchoolDate());
                    // Only day of month is compared, so mSchedule must hold only the shown month's
                    // items, as the range query provides.
                    if ((calendar.get(Calendar.DAY_OF_MONTH) - 1) == i) {
                        items[i].add(item);

                    }
                }
            }
        }
        return items;
    }

    /**
     * 加载上一个月的日程表
     */
    private void loadLastMonthSchedule(){
        // Nothing happens before the first fetch has set the range.
        if (mCalStartDay == null || mCalEndDay == null){
            return;
        }
        mCalStartDay.add(Calendar.MONTH, -1);
        mCalEndDay.add(Calendar.MONTH, -1);
        // The end day is reset because adding a month keeps the day number: an April 30 end
        // becomes March 30 and is set to 31 here.
        mCalEndDay.set(Calendar.DATE, mCalStartDay.getActualMaximum(Calendar.DATE));
        GetData();
        // The list returns to the top while the new month loads.
        recyclerView.smoothScrollToPosition(0);
    }


    /**
     * 加载下一个月的日期表
     */
    private void loadNextMouthSchedule(){
        if (mCalStartDay == null || mCalEndDay == null){
            return;
        }
        mCalStartDay.add(Calendar.MONTH, 1);
        mCalEndDay.add(Calendar.MONTH, 1);
        // For example, an end on February 28 moves to March 28 and is then set to 31.
        mCalEndDay.set(Calendar.DATE, mCalStartDay.getActualMaximum(Calendar.DATE));
        GetData();
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * RecycleView手势监听实现
     */
    private class MyGestureListener extends GestureListener {

        public MyGestureListener(Context context) {
            super(context);
        }

        /**
         * A left gesture loads the previous month, a right gesture the next one, and each returns
         * the base class's result.
         */
        @Override
        public boolean left() {
            loadLastMonthSchedule();
            return super.left();
        }

        @Override
        public boolean right() {
            loadNextMouthSchedule();
            return super.right();
        }
    }

    /**
     * 获取筛选条件选项
     */
    private class TaskFilter extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // When offline this returns null, so no filter popup or click handler is set up.
            if (IsNetWorkConnected()) {
                return mSystemBLL.GetContentFilterConditions(FilterContentType.TeacherScheduleList);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            mlsFilterItemInfo = (ArrayList<FilterItemInfo>) o;

            if (mlsFilterItemInfo != null) {
                ivFilter.setVisibility(View.VISIBLE);
                // The popup gets the same mlsFilter map instance that the OK handler fills and the
                // schedule query reads.
                popupWindow = new FilterPopupWindow(Teacher_ScheduleActivitybyMonthExp.this, mlsFilterItemInfo, onItemClick, mlsFilter);
                ivFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the filter icon opens the popup, and clicking it again closes
                        // it.
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        } else {
                            popupWindow.showFilterPopup(toolbar);
                        }
                    }
                });
            }
        }
    }

    private View.OnClickListener onItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the OK button acts, and other clicks inside the popup leave the filter and data
            // as they are.
            if (v.getId() == R.id.ok) {
                mlsFilter.clear();
                for (int i = 0; i < mlsFilterItemInfo.size(); i++) {
                    for (int n = 0; n < mlsFilterItemInfo.get(i).getFilters().size(); n++) {
                        if (mlsFilterItemInfo.get(i).getFilters().get(n).isChecked()) {
                            String value = mlsFilterItemInfo.get(i).getFilters().get(n).getValue();
                            // Any earlier checked option in the same group is replaced by put, so
                            // the last checked option of a group is the one kept.
                            mlsFilter.put(mlsFilterItemInfo.get(i).getValue(), value);
                        }
                    }
                }
                // The filter change reloads the current month.
                GetData();
                popupWindow.dismiss();
            }
        }
    };

    /**
     * 获取日程表的后台Task
     */
    private class TaskSchedule extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // When offline, the result is null and the range is left unchanged, so an unset range
            // shows the error.
            if (IsNetWorkConnected()) {
                Date date = mSystemBLL.GetServerTime();
                if (date == null) {
                    date = new Date();
                }
                // This is written on the background thread before the result is posted.
                mCalServerTime.setTime(date);

                // Only the first run derives the range from server time; later runs keep the month
                // the user moved to.
                if (mCalStartDay == null) {
                    mCalStartDay = Calendar.getInstance();
                    mCalStartDay.set(mCalServerTime.get(Calendar.YEAR), mCalServerTime.get(Calendar.MONTH), 1, 0, 0, 0);
                    // The end day uses the server month's length, for example 30 for June.
                    mCalEndDay.set(mCalServerTime.get(Calendar.YEAR), mCalServerTime.get(Calendar.MONTH), mCalServerTime.getActualMaximum(Calendar.DATE), 0, 0, 0);
                }
                EduCurriculumScheduleBLL eduCurriculumScheduleBLL = new EduCurriculumScheduleBLL();
                // TeacherID is sent as text along with the filter map and the start and end of the
                // range.
                return eduCurriculumScheduleBLL.GetTeacherCurriculumScheduleAllListWhere(mlsFilter, ""+TeacherID, mCalStartDay.getTime(), mCalEndDay.getTime(),OnlineCourse);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            mSchedule = (ArrayList<EduCurriculumScheduleVirtual>) o;
            tvHint.setVisibility(View.INVISIBLE);
            // An offline first fetch returns before the range exists: only the error shows.
            if (mCalStartDay == null) {
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(R.string.data_error);
                dismissLoadingDialog();
                swipeToLoadLayout.setRefreshing(false);
                return;
            }

            // The month label is the zero-based month plus one, followed by the month suffix.
            tvMonth.setText(mCalStartDay.get(Calendar.MONTH) + 1 + getResources().getString(R.string.scheduleat_month));
            tvTitle.setText(mCalStartDay.get(Calendar.YEAR) + getResources().getString(R.string.scheduleat_year) + (mCalStartDay.get(Calendar.MONTH) + 1) + getResources().getString(R.string.scheduleat_month));
            // These listeners are set again on every successful fetch, and the arrows only appear
            // once a range exists.
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowYearPickerDialog();
                }
            });
            mTvLastMonth.setVisibility(View.VISIBLE);
            mTvLastMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadLastMonthSchedule();
                }
            });
            mTvNextMonth.setVisibility(View.VISIBLE);
            mTvNextMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadNextMouthSchedule();
                }
            });
            // An empty list shows the no-course hint, while a null list shows the data error.
            if (mSchedule != null) {
                if (mSchedule.size() == 0) {
                    tvHint.setVisibility(View.VISIBLE);
                    tvHint.setText(R.string.scheduleat_nocourse);
                } else {
                    tvHint.setVisibility(View.INVISIBLE);
                }
            } else {
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(R.string.data_error);
            }

            List[] DateCourse = getDateCourse();
            // The school time list is filled by this point, since the first fetch is started only
            // after it loads.
            mAdapter = new ScheduleAdapterExp(getBaseContext(), DateCourse, mCalServerTime, mCalStartDay, mPickListSchoolTime, !mExpand);
            dismissLoadingDialog();

            recyclerView.setAdapter(mAdapter);

            //如果展现的课程月份正好是当前系统时间所在的月份，我们自动滚动到对应当天的位置
            if (mCalStartDay.get(Calendar.YEAR) == mCalServerTime.get(Calendar.YEAR) && mCalStartDay.get(Calendar.MONTH) == mCalServerTime.get(Calendar.MONTH)) {
                recyclerView.scrollToPosition(mCalServerTime.get(Calendar.DATE) - 1);
            }

            // Clears whichever swipe indicator started this fetch.
            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }

            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
        }
    }

    /**
     * 获取考勤时间段
     */
    private class TaskGetSchoolTime extends CustomAsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            StdPickListBLL stdPickListBLL = new StdPickListBLL();

            //考勤时间段
            mPickListSchoolTime = stdPickListBLL.GetPickListAllListWhere(PickListCategory.Schooltime);

            return mPickListSchoolTime;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);

            if (mPickListSchoolTime != null) {
                for (StdPickListVirtual item : mPickListSchoolTime) {
                    // Key "1" sets the morning label, "2" the afternoon label and "3" the evening
                    // label; other keys are ignored.
                    switch (item.getKeyItem()) {
                        case "1":         //上午
                            tvMorningTime.setText(item.getDisplayName());
                            break;
                        case "2":          //下午
                            tvAfternoon.setText(item.getDisplayName());
                            break;
                        case "3":          //晚上
                            tvEvening.setText(item.getDisplayName());
                            break;
                    }
                }
                // Starts the first schedule fetch only when the list loaded, since the schedule
                // adapter uses it. Without it the loading dialog closes on the error hint.
                GetData();
            } else {
                // No schedule fetch is started on this path, so only pull-to-refresh can load the
                // schedule afterwards.
                dismissLoadingDialog();
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(R.string.data_error);
            }
        }
    }
}
