/*
 * Monthly timetable adapter with one row per entry of the days array; position p stands for day
 * p+1 of mMonthStart's month. Each bind works out that day's weekday and whether it is today by
 * server time, then fills three slot columns by mapping each lesson's time frame to a KeyItem
 * through the school time list. changeExp toggles whether addresses are appended and rebinds every
 * row.
 */
package fenlatro.oep.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.entity.EduCurriculumScheduleVirtual;
import fenlatro.oep.entity.StdPickListVirtual;

/**
 * 按月的课表：一行一天（几日、星期几），上午、下午、晚上三栏；展开时每节课另显示地点，收起时只显示课程名
 */
public class ScheduleAdapterExp extends RecyclerView.Adapter<ScheduleAdapterExp.DayHolder> {
    /**
     * Index 0 is Sunday, to match Calendar.DAY_OF_WEEK running from 1 for Sunday to 7 for
     * Saturday, which is why one is subtracted.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private final Context mContext;
    private final List<EduCurriculumScheduleVirtual>[] mDays; //每天的课，下标为几日 - 1
    /**
     * Reference for today, compared by year and day of year so the time of day does not matter.
     */
    private final Calendar mServerTime;
    private final Calendar mMonthStart;
    private final ArrayList<StdPickListVirtual> mSchoolTime;
    private boolean mExpand;

    public ScheduleAdapterExp(Context context, List<EduCurriculumScheduleVirtual>[] days, Calendar serverTime, Calendar monthStart,
                              ArrayList<StdPickListVirtual> schoolTime, boolean expand) {
        mContext = context;
        mDays = days;
        mServerTime = serverTime;
        mMonthStart = monthStart;
        mSchoolTime = schoolTime;
        mExpand = expand;
    }

    /**
     * 展开（true）或收起（false）每一天
     */
    public void changeExp(boolean expand) {
        mExpand = expand;
        notifyDataSetChanged();
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(mContext).inflate(R.layout.item_schedule_day, parent, false));
    }

    @Override
    public void onBindViewHolder(DayHolder holder, int position) {
        // Cloned so that setting the day never changes the shared month start; position 4 sets day
        // 5.
        Calendar day = (Calendar) mMonthStart.clone();
        day.set(Calendar.DAY_OF_MONTH, position + 1);
        boolean today = day.get(Calendar.YEAR) == mServerTime.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == mServerTime.get(Calendar.DAY_OF_YEAR);
        holder.tvDay.setText((position + 1) + "日 " + WEEK_DAYS[day.get(Calendar.DAY_OF_WEEK) - 1] + (today ? " 今天" : ""));
        holder.tvMorning.setText(lessons(position, "1"));
        holder.tvAfternoon.setText(lessons(position, "2"));
        holder.tvEvening.setText(lessons(position, "3"));
    }

    @Override
    public int getItemCount() {
        // The array length alone sets the row count; it is not checked against the length of the
        // month.
        return mDays == null ? 0 : mDays.length;
    }

    /**
     * 这一天在该时段（KeyItem）的课，一节一行
     */
    private String lessons(int position, String keyItem) {
        StringBuilder text = new StringBuilder();
        // A null day gives empty text in all three columns.
        if (mDays[position] == null) return "";
        for (EduCurriculumScheduleVirtual lesson : mDays[position]) {
            // Lessons whose time frame matches no entry get a null KeyItem and appear in no
            // column.
            if (!keyItem.equals(keyItemOf(lesson))) continue;
            if (text.length() > 0) text.append("\n");
            text.append(lesson.getCourseName());
            // In expanded mode the address follows after a space, so "Math" at "Room 101" shows
            // "Math Room 101"; null addresses are left out.
            if (mExpand && lesson.getAddress() != null) text.append(" ").append(lesson.getAddress());
        }
        return text.toString();
    }

    /**
     * Matches the lesson's TimeFrame against each entry's SysID and returns that entry's KeyItem,
     * or null when nothing matches or no list was given.
     */
    private String keyItemOf(EduCurriculumScheduleVirtual lesson) {
        if (mSchoolTime != null) {
            for (StdPickListVirtual time : mSchoolTime) {
                if (time != null && time.getSysID() != null && time.getSysID().equals(lesson.getTimeFrame())) return time.getKeyItem();
            }
        }
        return null;
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final TextView tvDay, tvMorning, tvAfternoon, tvEvening;

        DayHolder(View view) {
            super(view);
            tvDay = (TextView) view.findViewById(R.id.tv_day);
            tvMorning = (TextView) view.findViewById(R.id.tv_morning);
            tvAfternoon = (TextView) view.findViewById(R.id.tv_afternoon);
            tvEvening = (TextView) view.findViewById(R.id.tv_evening);
        }
    }
}
