/*
 * Read-only schedule entry with a subject, a time and content; the time is a Date reference and
 * may be null.
 */
package fenlatro.oep.entity;

import java.util.Date;

/**
 * 日程安排
 */
public class OADailyScheduleVirtual {
    private String Subject; //主题
    private Date ScheduleTime; //时间
    private String Content; //内容

    public String getSubject() {
        return Subject;
    }

    public Date getScheduleTime() {
        return ScheduleTime;
    }

    public String getContent() {
        return Content;
    }
}
