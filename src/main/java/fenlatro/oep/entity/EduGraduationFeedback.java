/*
 * Holds a graduation certificate feedback request. The client fills student, parameter, phone and
 * content through setters, while SysID, apply date and status have getters only and come back from
 * the server.
 */
package fenlatro.oep.entity;

import java.util.Date;

/**
 * 毕业证问题申请
 */
public class EduGraduationFeedback {
    /**
     * No setter, so a new request carries a null SysID until the server assigns one.
     */
    private Integer SysID;
    private Integer StudentID; //学生ID
    private Integer GraduationParameterID; //毕业审核参数ID
    private String Mobile; //联系电话
    private String Content; //申请内容
    private Date ApplyDate; //申请时间
    /**
     * Read-only here; the status name that matches it is held by the subclass.
     */
    private Integer ApproveStatusKeyItem; //审核状态：1 待处理，2 已处理

    public Integer getSysID() {
        return SysID;
    }

    public void setStudentID(Integer studentID) {
        StudentID = studentID;
    }

    public void setGraduationParameterID(Integer graduationParameterID) {
        GraduationParameterID = graduationParameterID;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public Date getApplyDate() {
        return ApplyDate;
    }

    public Integer getApproveStatusKeyItem() {
        return ApproveStatusKeyItem;
    }
}
