/*
 * Holds one displayed week of a timetable. It keeps the seven dates, the first and last day of the
 * month, the teaching week number, and each day's classes split into morning, afternoon and night.
 * Callers fill it through the setters and read the dates, week and slot arrays back through the
 * getters.
 */
package fenlatro.oep.entity.extra;

import java.util.ArrayList;
import java.util.Date;

import fenlatro.oep.entity.EduCurriculumScheduleVirtual;

/**
 * 课表的一周：周一到周日的日期，每天上午、下午、晚上的课（没课为 null），所在月份的首末日，教学周次（0 为学期外）
 */
public class ScheduleDate {
    /**
     * These are the dates of the week from Monday to Sunday, so there are seven entries according
     * to the class comment.
     */
    private ArrayList<Date> lsDate;
    /**
     * The two month bounds are write-only here, since they have setters and no getters.
     */
    private Date firstDayByMonth;
    private Date endDayByMonth;
    /**
     * This is the teaching week number, and 0 means outside the term. As an int it is also 0
     * before setWeek is called, so an unset week looks the same as a week outside the term.
     */
    private int week;
    /**
     * Each array holds one list per day of the week. A null element means no class in that part of
     * that day, so check each element before you iterate over it.
     */
    private ArrayList<EduCurriculumScheduleVirtual>[] lsMorning;
    private ArrayList<EduCurriculumScheduleVirtual>[] lsAfternoon;
    private ArrayList<EduCurriculumScheduleVirtual>[] lsNight;

    public ArrayList<Date> getLsDate() {
        return lsDate;
    }

    public void setLsDate(ArrayList<Date> lsDate) {
        this.lsDate = lsDate;
    }

    public void setFirstDayByMonth(Date firstDayByMonth) {
        this.firstDayByMonth = firstDayByMonth;
    }

    public void setEndDayByMonth(Date endDayByMonth) {
        this.endDayByMonth = endDayByMonth;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public ArrayList<EduCurriculumScheduleVirtual>[] getLsMorning() {
        return lsMorning;
    }

    /**
     * The array is stored as given and not copied, so later changes the caller makes to it show up
     * here.
     */
    public void setLsMorning(ArrayList<EduCurriculumScheduleVirtual>[] lsMorning) {
        this.lsMorning = lsMorning;
    }

    public ArrayList<EduCurriculumScheduleVirtual>[] getLsAfternoon() {
        return lsAfternoon;
    }

    public void setLsAfternoon(ArrayList<EduCurriculumScheduleVirtual>[] lsAfternoon) {
        this.lsAfternoon = lsAfternoon;
    }

    public ArrayList<EduCurriculumScheduleVirtual>[] getLsNight() {
        return lsNight;
    }

    public void setLsNight(ArrayList<EduCurriculumScheduleVirtual>[] lsNight) {
        this.lsNight = lsNight;
    }
}
