/*
 * Holds an exam application record built on the client; it has setters only.
 */
package fenlatro.oep.entity;

/**
 * 学生的考试报名记录
 */
public class EduExamResults {
    private Integer ExamID; //考试ID
    private Integer StudentID; //学生ID
    private Integer CreatedBy; //创建人
    /**
     * A primitive boolean, so a record whose flag is never set still carries false.
     */
    private boolean Apply; //是否报名

    public void setExamID(Integer examID) {
        ExamID = examID;
    }

    public void setStudentID(Integer studentID) {
        StudentID = studentID;
    }

    public void setCreatedBy(Integer createdBy) {
        CreatedBy = createdBy;
    }

    public void setApply(boolean apply) {
        Apply = apply;
    }
}
