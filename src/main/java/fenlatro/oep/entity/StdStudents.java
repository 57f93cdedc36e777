/*
 * Carries the student fields sent when a student record is updated: the ID, the phone number and
 * the user who made the change.
 */
package fenlatro.oep.entity;

/**
 * 学生（更新用）
 */
public class StdStudents {
    private Integer SysID; //学生ID
    private String Mobile; //联系电话
    /**
     * This field is write-only here, since it has a setter and no getter.
     */
    private Integer UpdatedBy; //修改人（用户ID）

    public Integer getSysID() {
        return SysID;
    }

    public void setSysID(Integer sysID) {
        SysID = sysID;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public void setUpdatedBy(Integer updatedBy) {
        UpdatedBy = updatedBy;
    }
}
