/*
 * Holds one student's sign-in record for one class-schedule entry: the student, the schedule
 * entry, who signed in, and two timestamps. Some fields are only readable and others only
 * settable. The student ID, signer and update time can be read back, while the creation time and
 * schedule ID can only be set.
 */
package fenlatro.oep.entity;

import java.util.Date;

/**
 * 学生听课签到记录
 */
public class EduStudentLearnToSignInLogs {
    private Integer SysID;
    private Integer StudentID; //学生ID
    private Integer CurriculumScheduleID; //课程表ID
    private Integer SignInBy; //签到人（用户ID），大于 0 为已签到
    private Date CreatedTime;
    private Date UpdatedTime; //签到时间

    public Integer getStudentID() {
        return StudentID;
    }

    public void setStudentID(Integer studentID) {
        StudentID = studentID;
    }

    public void setCurriculumScheduleID(Integer curriculumScheduleID) {
        CurriculumScheduleID = curriculumScheduleID;
    }

    /**
     * A value above 0 means the student has signed in; null or 0 means not yet signed.
     */
    public Integer getSignInBy() {
        return SignInBy;
    }

    public void setCreatedTime(Date createdTime) {
        CreatedTime = createdTime;
    }

    public Date getUpdatedTime() {
        return UpdatedTime;
    }

    public void setUpdatedTime(Date updatedTime) {
        UpdatedTime = updatedTime;
    }
}
