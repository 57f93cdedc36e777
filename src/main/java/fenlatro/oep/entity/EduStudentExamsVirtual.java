/*
 * Holds a student's exam with application state, progress and score. Equality and hashing both use
 * SysID only, so the same exam loaded twice counts as one in sets and lookups.
 */
package fenlatro.oep.entity;

import java.util.Date;

/**
 * 学生的一门考试（是否已报名、考试进度）；同一考试（SysID 相同）视为相等
 */
public class EduStudentExamsVirtual {
    private Integer SysID; //考试ID
    private String ExamName; //考试名称
    private String CourseName; //课程名称
    private Date ActualKickoffDateTime; //开考时间
    private Integer ProcessExamPercent; //考试进度（100 为已完成）
    /**
     * Written by setApply and read by isApplyExam, despite the different names.
     */
    private boolean ApplyExam; //是否已报名
    private boolean Playback; //是否补报名考试
    private Integer StudentID; //学生ID
    private String StudentName; //学生姓名
    private String StudentNo; //学号
    private String Score; //成绩

    public Integer getSysID() {
        return SysID;
    }

    public String getExamName() {
        return ExamName;
    }

    public Date getActualKickoffDateTime() {
        return ActualKickoffDateTime;
    }

    public Integer getProcessExamPercent() {
        return ProcessExamPercent;
    }

    public Integer getStudentID() {
        return StudentID;
    }

    public String getStudentName() {
        return StudentName;
    }

    public String getStudentNo() {
        return StudentNo;
    }

    public String getScore() {
        return Score;
    }

    public boolean isApplyExam() {
        return ApplyExam;
    }

    /**
     * Sets ApplyExam, the same flag that isApplyExam reads.
     */
    public void setApply(boolean apply) {
        ApplyExam = apply;
    }

    public boolean getPlayback() {
        return Playback;
    }

    public void setPlayback(boolean playback) {
        Playback = playback;
    }

    @Override
    public boolean equals(Object o) {
        // Two exams are equal only when both have the same non-null SysID; an exam without SysID
        // never matches another.
        return o instanceof EduStudentExamsVirtual && SysID != null && SysID.equals(((EduStudentExamsVirtual) o).SysID);
    }

    @Override
    public int hashCode() {
        // Uses the same SysID as equals, with 0 for null, so equal exams always share a hash code.
        return SysID == null ? 0 : SysID.hashCode();
    }
}
