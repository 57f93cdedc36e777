/*
 * Carries the optional identifiers and times attached to a notification, with one field per kind
 * of target and accessors for each. Every field starts as null, which stands for not supplied, so
 * readers must null-check before unboxing or formatting. Implementing Serializable lets a whole
 * instance go into an Android Intent or Bundle extra, since Integer, Date and String are
 * themselves serializable.
 */
package fenlatro.oep.entity;

import java.io.Serializable;
import java.util.Date;

public class NotifyParams  implements Serializable {
    /**
     * Boxed Integer rather than int, so an unset ID stays null instead of reading as 0.
     */
    private Integer MessageID = null; //消息ID
    private Integer ExamID = null; //考试ID
    private Integer FormativeExamID = null; //平时考试ID
    private Integer MajoringRuleID = null; //权限ID
    private Integer ModuleRuleID = null; //权限ID
    private Integer CourseID = null; //课程ID
    private Integer ClassID = null; //班级ID
    private Integer InstructionTeacherID = null; //老师ID
    private Integer SemesterID = null; //学期ID

    /**
     * Dates are likewise null until set; the getters return the stored Date itself, so a caller
     * that mutates it changes this object's value.
     */
    private Date SchoolDate = null;//放学时间
    private Date ClassStart = null;//上课开始时间
    private Date ClassEnd = null;//上课结束时间

    private  Integer OACaseHisID = null;
    private  Integer OACaseID = null;
    private  Integer OAWorkflowID = null;
    private  String OACaseType = null;

    public Integer getMessageID() {
        return MessageID;
    }

    /**
     * The setters store the argument as given, null included, with no range check.
     */
    public void setMessageID(Integer messageID) {
        MessageID = messageID;
    }

    public Integer getExamID() {
        return ExamID;
    }

    public void setExamID(Integer examID) {
        ExamID = examID;
    }

    public Integer getFormativeExamID() {
        return FormativeExamID;
    }

    public void setFormativeExamID(Integer formativeExamID) {
        FormativeExamID = formativeExamID;
    }

    public Integer getMajoringRuleID() {
        return MajoringRuleID;
    }

    public void setMajoringRuleID(Integer majoringRuleID) {
        MajoringRuleID = majoringRuleID;
    }

    public Integer getModuleRuleID() {
        return ModuleRuleID;
    }

    public void setModuleRuleID(Integer moduleRuleID) {
        ModuleRuleID = moduleRuleID;
    }

    public Integer getCourseID() {
        return CourseID;
    }

    public void setCourseID(Integer courseID) {
        CourseID = courseID;
    }

    public Integer getClassID() {
        return ClassID;
    }

    public void setClassID(Integer classID) {
        ClassID = classID;
    }

    public Integer getInstructionTeacherID() {
        return InstructionTeacherID;
    }

    public void setInstructionTeacherID(Integer instructionTeacherID) {
        InstructionTeacherID = instructionTeacherID;
    }

    public Integer getSemesterID() {
        return SemesterID;
    }

    public void setSemesterID(Integer semesterID) {
        SemesterID = semesterID;
    }

    public Date getSchoolDate() {
        return SchoolDate;
    }

    public void setSchoolDate(Date schoolDate) {
        SchoolDate = schoolDate;
    }

    public Date getClassStart() {
        return ClassStart;
    }

    public void setClassStart(Date classStart) {
        ClassStart = classStart;
    }

    public Date getClassEnd() {
        return ClassEnd;
    }

    public void setClassEnd(Date classEnd) {
        ClassEnd = classEnd;
    }

    public void setOACaseHisID(Integer OACaseHisID) {
    }
    public void setOACaseID(Integer OACaseID) {
    }
    public void setOAWorkflowID(Integer OAWorkflowID) {
    }

    public void setOAWorkflowID(String oaWorkflowType) {
    }

    public Integer getOACaseHisID() {
        return OACaseHisID;
    }

    public Integer getOACaseID() {
        return OACaseID;
    }

    public Integer getOAWorkflowID() {
        return OAWorkflowID;
    }

    public String getOACaseType() {
        return OACaseType;
    }
}
