/*
 * Holds a student's graduation certificate data; it is Serializable so it can be passed between
 * screens.
 */
package fenlatro.oep.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 学生的毕业信息（毕业证）
 */
public class EduGraduationVirtual implements Serializable {
    private Integer SysID;
    private Integer StudentID; //学生ID
    private Integer GraduationParameterID; //毕业审核参数ID
    private String CertCode; //毕业证编码
    private Date GraduationDate; //毕业日期
    /**
     * LssueCertDate is the issue date field; its getter uses the same spelling.
     */
    private Date LssueCertDate; //发证日期
    private String LearningForm; //学习形式
    private String LengthOfSchooling; //学制

    public Integer getGraduationParameterID() {
        return GraduationParameterID;
    }

    public String getCertCode() {
        return CertCode;
    }

    public Date getGraduationDate() {
        return GraduationDate;
    }

    public Date getLssueCertDate() {
        return LssueCertDate;
    }

    public String getLearningForm() {
        return LearningForm;
    }

    public String getLengthOfSchooling() {
        return LengthOfSchooling;
    }
}
