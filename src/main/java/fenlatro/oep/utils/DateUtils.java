/*
 * Formats dates as text and finds dates aligned to whole days in the default time zone. The week
 * helpers first cut the date to midnight through startOfDay and then move by whole calendar days.
 * daysBetween compares two such midnights.
 */
package fenlatro.oep.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化、按周计算日期
 */
public class DateUtils {

    /**
     * 日期转字符串：yyyy-MM-dd HH:mm:ss
     */
    public static String dateToString(Date date) {
        return dateToString(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 日期按给定格式转字符串，日期为空时返回空串
     */
    public static String dateToString(Date date, String pattern) {
        if (date == null) return "";
        // A new SimpleDateFormat is built on each call, because one shared instance is not safe to
        // use across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * date 所在的一周（周一到周日）的周一，时间为 0 点
     */
    public static Date getMondayByDate(Date date) {
        Calendar cal = startOfDay(date);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so (d+5)%7 is the number of days back to
        // Monday. Monday 2 gives 0, Wednesday 4 gives 2 and Sunday 1 gives 6, which puts Sunday at
        // the end of the week.
        cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return cal.getTime();
    }

    /**
     * date 所在的一周（周一到周日）的周日，时间为 0 点
     */
    public static Date getSundayByDate(Date date) {
        Calendar cal = Calendar.getInstance();
        // Starting from the Monday means the Sunday keeps the midnight time and the same
        // Monday-first week.
        cal.setTime(getMondayByDate(date));
        cal.add(Calendar.DAY_OF_MONTH, 6);
        return cal.getTime();
    }

    /**
     * 从 start 到 end 相隔的天数（按日期，不计时间）
     */
    public static int daysBetween(Date start, Date end) {
        long diff = startOfDay(end).getTimeInMillis() - startOfDay(start).getTimeInMillis();
        // Rounding rather than truncating absorbs 23- or 25-hour days across a daylight-saving
        // change. The result is negative when end falls before start.
        return (int) Math.round(diff / (24d * 60 * 60 * 1000));
    }

    private static Calendar startOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }
}
