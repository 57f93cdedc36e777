package fenlatro.oep.entity;

import java.util.Date;

/**
 * 日程安排
 */
public class OADailyScheduleVirtual {
    private Integer SysID;
    private Integer UserID;
    private String Subject; //主题
    private Date ScheduleTime; //时间
    private String Content; //内容

    public Integer getSysID() {
        return SysID;
    }

    public void setSysID(Integer sysID) {
        this.SysID = sysID;
    }

    public Integer getUserID() {
        return UserID;
    }

    public void setUserID(Integer userID) {
        this.UserID = userID;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        this.Subject = subject;
    }

    public Date getScheduleTime() {
        return ScheduleTime;
    }

    public void setScheduleTime(Date scheduleTime) {
        this.ScheduleTime = scheduleTime;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

}
