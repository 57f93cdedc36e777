/*
 * Read-only details of a teacher, each exposed by a getter. They are the staff ID and number,
 * name, gender, education, job category, grade, political status, post, phone, email, teaching
 * site and picture.
 */
package fenlatro.oep.entity;

/**
 * 教师详细信息
 */
public class StdTeachersVirtual {
    /**
     * This is the staff ID. TeacherDetailsVirtual keeps the user ID separately in StdUsers.SysID.
     */
    private Integer SysID; //教工ID
    private String StaffNo; //教工号
    private String TeacherName; //姓名
    private String GenderName; //性别
    private String DegreeName; //学历
    private String JobsCategoryName; //岗位类别
    private String GradeName; //级别
    private String PoliticalStatusName; //政治面貌
    private String JobsName; //岗位
    private String Mobile; //联系电话
    private String Email; //邮箱
    private String TeachingLocationName; //教学点
    /**
     * No field has an initializer or a setter, so any of these getters may return null.
     */
    private String ImageFile; //头像

    public Integer getSysID() {
        return SysID;
    }

    public String getStaffNo() {
        return StaffNo;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public String getGenderName() {
        return GenderName;
    }

    public String getDegreeName() {
        return DegreeName;
    }

    public String getJobsCategoryName() {
        return JobsCategoryName;
    }

    public String getGradeName() {
        return GradeName;
    }

    public String getPoliticalStatusName() {
        return PoliticalStatusName;
    }

    public String getJobsName() {
        return JobsName;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getEmail() {
        return Email;
    }

    public String getTeachingLocationName() {
        return TeachingLocationName;
    }

    public String getImageFile() {
        return ImageFile;
    }
}
