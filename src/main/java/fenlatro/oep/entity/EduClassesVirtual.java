/*
 * Holds a class record from the remote service, including its head teacher's ID and name; all
 * fields are read-only.
 */
package fenlatro.oep.entity;

/**
 * 班级
 */
public class EduClassesVirtual {
    private Integer SysID; //班级ID
    private String ClassName; //班级名称
    private Integer EnrolYear; //入学年份
    private Integer EnrolMonth; //入学月份
    /**
     * Same teacher ID as the one used to look up teacher details, paired with the name so no extra
     * lookup is needed to show it.
     */
    private Integer Headteacher; //班主任（教工ID）
    private String HeadteacherName; //班主任姓名

    public Integer getSysID() {
        return SysID;
    }

    public String getClassName() {
        return ClassName;
    }

    public Integer getEnrolYear() {
        return EnrolYear;
    }

    public Integer getEnrolMonth() {
        return EnrolMonth;
    }

    public Integer getHeadteacher() {
        return Headteacher;
    }

    public String getHeadteacherName() {
        return HeadteacherName;
    }
}
