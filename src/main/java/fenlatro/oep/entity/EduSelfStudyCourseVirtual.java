/*
 * Holds a self-study course from the remote service. ClassCount is the one field with a setter, so
 * it can be filled after the course is loaded.
 */
package fenlatro.oep.entity;

/**
 * 自学课程
 */
public class EduSelfStudyCourseVirtual {
    private Integer SysID;
    private String CourseName;
    private String CourseCode;
    private String CourseNatureName; //课程性质
    private String CourseTypeName; //课程类型
    private Double Credit; //学分
    private String TeacherName; //辅导教师
    private Integer ClassCount; //参加学习的班级数量

    public Integer getSysID() {
        return SysID;
    }

    public String getCourseName() {
        return CourseName;
    }

    public String getCourseCode() {
        return CourseCode;
    }

    public String getCourseNatureName() {
        return CourseNatureName;
    }

    public String getCourseTypeName() {
        return CourseTypeName;
    }

    public Double getCredit() {
        return Credit;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public Integer getClassCount() {
        return ClassCount;
    }

    /**
     * The only setter, so the class count can be changed on the client after loading.
     */
    public void setClassCount(Integer classCount) {
        ClassCount = classCount;
    }
}
