/*
 * Holds one course of a student's plan, read-only, with the rule IDs linking it to its major and
 * module rules.
 */
package fenlatro.oep.entity;

/**
 * 学生的课程（已修/未修）
 */
public class EduCoursePropertyVirtual {
    private Integer SysID; //课程ID
    private Integer MajoringRuleID; //专业规则ID
    private Integer ModuleRuleID; //模块规则ID
    private String CourseName; //课程名称
    private String CourseCode; //课程编码
    private String CourseNatureName; //课程性质
    private String CourseTypeName; //课程类型
    /**
     * A Double, so fractional credits such as 1.5 keep their value; it may be null.
     */
    private Double Credit; //学分

    public Integer getSysID() {
        return SysID;
    }

    public Integer getMajoringRuleID() {
        return MajoringRuleID;
    }

    public Integer getModuleRuleID() {
        return ModuleRuleID;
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
}
