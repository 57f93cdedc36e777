/*
 * Read-only record of one personal certificate held by a student: its name, its code and its issue
 * date, any of which may be null.
 */
package fenlatro.oep.entity;

import java.util.Date;

/**
 * 学生的个人证书
 */
public class GDDGStudentPersonalCertsVirtual {
    private String CertName; //证书名称
    private String CertCode; //证书编码
    private Date LssueCertDate; //发证日期

    public String getCertName() {
        return CertName;
    }

    public String getCertCode() {
        return CertCode;
    }

    public Date getLssueCertDate() {
        return LssueCertDate;
    }
}
