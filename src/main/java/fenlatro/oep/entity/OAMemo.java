/*
 * Memo note holding content, its creator and its creation time. SysID and creator can only be set,
 * and the creation time can only be read, so the time has to come with loaded data.
 */
package fenlatro.oep.entity;

import java.util.Date;

/**
 * 便签
 */
public class OAMemo {
    private Integer SysID;
    private String Content; //内容
    private Integer CreatedBy; //创建人（用户ID）
    private Date CreatedTime; //创建时间

    public void setSysID(Integer sysID) {
        this.SysID = sysID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public void setCreatedBy(Integer createdBy) {
        this.CreatedBy = createdBy;
    }

    public Date getCreatedTime() {
        return CreatedTime;
    }
}
