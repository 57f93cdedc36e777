/*
 * Read-only summary of a questionnaire setting that a teacher issued: its name, the time window
 * when it is open, its target type, and the expected and committed submission counts. It
 * implements Serializable, so the whole summary can be serialized and passed on as one object.
 */
package fenlatro.oep.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 教师发出的问卷设置（含提交人数）
 */
public class ExTeacherQuestionPaperSettingsVirtual implements Serializable {
    private Integer SysID; //问卷设置ID
    private String ExamName; //问卷名称
    /**
     * Together with ExamEndTime this gives the open window; either Date may be null, so
     * comparisons against the current time must check for that first.
     */
    private Date ExamStartTime;
    private Date ExamEndTime;
    private String UsingObjectTypeKeyItem; //使用对象类型
    private String UsingObjectTypeName;
    private Integer QuestionPaperSettingUsingObjectID;
    private Integer UserCount; //应提交人数
    private Integer CommitUserCount; //已提交人数

    public Integer getSysID() {
        return SysID;
    }

    public String getExamName() {
        return ExamName;
    }

    public Date getExamStartTime() {
        return ExamStartTime;
    }

    public Date getExamEndTime() {
        return ExamEndTime;
    }

    public String getUsingObjectTypeKeyItem() {
        return UsingObjectTypeKeyItem;
    }

    public String getUsingObjectTypeName() {
        return UsingObjectTypeName;
    }

    public Integer getQuestionPaperSettingUsingObjectID() {
        return QuestionPaperSettingUsingObjectID;
    }

    public Integer getUserCount() {
        return UserCount;
    }

    public Integer getCommitUserCount() {
        return CommitUserCount;
    }
}
