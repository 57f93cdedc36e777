package fenlatro.oep.entity;

/**
 * 学生的课程（已修/未修）
 */
public class EduCoursePropertyVirtual {
    private Integer SysID; //课程ID
    private Integer MajoringRuleID; //专业规则ID
    private Integer ModuleRuleID; //模块规则ID
    private String CourseName; //课程名称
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

    public Double getCredit() {
        return Credit;
    }
}
