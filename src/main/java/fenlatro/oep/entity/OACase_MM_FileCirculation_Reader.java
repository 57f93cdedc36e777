/*
 * One reader assigned to a circulation case, with a status and the time the reader signed as
 * having read it. It implements Serializable so it can be passed on as a whole object. The creator
 * and updater are audit fields that can only be set.
 */
package fenlatro.oep.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 文件传阅对象（阅读人）
 */
public class OACase_MM_FileCirculation_Reader implements Serializable {
    private Integer SysID;
    private Integer CaseID; //事务
    private Integer Reader; //阅读人（用户ID）
    /**
     * A status of 1 means the file has been issued to this reader; no other values are defined in
     * this class.
     */
    private Integer Status; //状态，1 为已下发
    /**
     * Stays null until a read time is set.
     */
    private Date ReadTime; //阅读签名时间
    private Integer CreatedBy;
    private Integer UpdatedBy;

    public Integer getSysID() {
        return SysID;
    }

    public void setSysID(Integer sysID) {
        this.SysID = sysID;
    }

    public void setCaseID(Integer caseID) {
        this.CaseID = caseID;
    }

    public Integer getReader() {
        return Reader;
    }

    public void setReader(Integer reader) {
        this.Reader = reader;
    }

    public Integer getStatus() {
        return Status;
    }

    public void setStatus(Integer status) {
        this.Status = status;
    }

    public Date getReadTime() {
        return ReadTime;
    }

    public void setReadTime(Date readTime) {
        this.ReadTime = readTime;
    }

    public void setCreatedBy(Integer createdBy) {
        this.CreatedBy = createdBy;
    }

    public void setUpdatedBy(Integer updatedBy) {
        this.UpdatedBy = updatedBy;
    }
}
