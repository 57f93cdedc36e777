/*
 * Weekly timetable adapter. Each row formats the week's dates and builds morning, afternoon and
 * evening summaries from per-weekday lesson arrays. Slot titles come from the pick list given to
 * setSchoolTime, matched by KeyItem "1", "2" and "3", and show the raw key until that list is set.
 */
package fenlatro.oep.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import fenlatro.oep.R;
import fenlatro.oep.entity.EduCurriculumScheduleVirtual;
import fenlatro.oep.entity.StdPickListVirtual;
import fenlatro.oep.entity.extra.ScheduleDate;

/**
 * 按周的课表：一行一周（周次、周一到周日的日期），上午、下午、晚上各一行列出每天的课
 */
public class ScheduleAdapter extends BaseQuickAdapter<ScheduleDate, BaseViewHolder> {
    /**
     * Index 0 is Monday, so each slot array is expected to list days Monday first and hold at most
     * seven entries.
     */
    private static final String[] WEEK_DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private ArrayList<StdPickListVirtual> mSchoolTime;

    public ScheduleAdapter(List<ScheduleDate> data, Context context) {
        super(R.layout.item_schedule_week, data);
    }

    /**
     * 上午、下午、晚上的名称（KeyItem 1、2、3）
     */
    public void setSchoolTime(ArrayList<StdPickListVirtual> schoolTime) {
        mSchoolTime = schoolTime;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleDate item) {
        // A new formatter is made per bind; each date is shown as month/day without leading zeros,
        // and the dates are joined by single spaces.
        SimpleDateFormat format = new SimpleDateFormat("M/d", Locale.CHINA);
        StringBuilder dates = new StringBuilder();
        for (Date date : item.getLsDate()) {
            if (dates.length() > 0) dates.append(" ");
            dates.append(format.format(date));
        }
        // A week number of 0 or less leaves the title blank.
        helper.setText(R.id.tv_week, item.getWeek() > 0 ? "第" + item.getWeek() + "周" : "");
        helper.setText(R.id.tv_dates, dates.toString());
        helper.setText(R.id.tv_morning, slot("1", item.getLsMorning()));
        helper.setText(R.id.tv_afternoon, slot("2", item.getLsAfternoon()));
        helper.setText(R.id.tv_night, slot("3", item.getLsNight()));
    }

    /**
     * 如“上午：周一 计算机应用基础；周三 大学英语”
     */
    private String slot(String keyItem, ArrayList<EduCurriculumScheduleVirtual>[] days) {
        StringBuilder text = new StringBuilder(slotName(keyItem)).append("：");
        boolean first = true;
        // A null array gives only the slot title and colon; null days are skipped, and lessons are
        // separated by full-width semicolons.
        for (int i = 0; days != null && i < days.length; i++) {
            if (days[i] == null) continue;
            for (EduCurriculumScheduleVirtual lesson : days[i]) {
                text.append(first ? "" : "；").append(WEEK_DAYS[i]).append(" ").append(lesson.getCourseName());
                first = false;
            }
        }
        return text.toString();
    }

    /**
     * Returns the first matching entry's display name; when nothing matches, or before
     * setSchoolTime, the key itself, such as "1", is shown.
     */
    private String slotName(String keyItem) {
        if (mSchoolTime != null) {
            for (StdPickListVirtual time : mSchoolTime) {
                if (time != null && keyItem.equals(time.getKeyItem())) return time.getDisplayName();
            }
        }
        return keyItem;
    }
}
