package fenlatro.oep.entity;

import java.util.Date;

/**
 * 工作日志
 */
public class OAWorkDiaryVirtual {
    private Integer SysID;
    private Integer UserID;
    private String Content; //内容
    private Date DiaryDate; //日期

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

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public Date getDiaryDate() {
        return DiaryDate;
    }

    public void setDiaryDate(Date diaryDate) {
        this.DiaryDate = diaryDate;
    }

}
