/*
 * Holds one course Q&A entry for a multi-type list adapter. getItemType tells the adapter which
 * row layout to use from whether the entry has a parent.
 */
package fenlatro.oep.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Date;

/**
 * 课程问答：提问（类型 0）或回答（类型 1）
 */
public class EduQAVirtual implements MultiItemEntity {
    private Integer SysID;
    private Integer ParentID; //回答所属的提问，提问为 null
    private String ContentText; //内容
    private Date CreatedTime;
    private String CreatedByName; //提问人/回答人
    private String CreatedByImageFile; //头像
    private Integer LikedCount; //点赞数
    private Boolean LikedOfSpecialUser; //当前用户是否已点赞
    private String TargetTeacherName; //被提问的老师

    public String getContentText() {
        return ContentText;
    }

    public Date getCreatedTime() {
        return CreatedTime;
    }

    public String getCreatedByName() {
        return CreatedByName;
    }

    public String getCreatedByImageFile() {
        return CreatedByImageFile;
    }

    public Integer getLikedCount() {
        return LikedCount;
    }

    public Boolean getLikedOfSpecialUser() {
        return LikedOfSpecialUser;
    }

    public String getTargetTeacherName() {
        return TargetTeacherName;
    }

    @Override
    public int getItemType() {
        // An entry with no ParentID is a question (0); one with a parent is an answer (1), so the
        // adapter needs layouts registered for both values.
        return ParentID == null ? 0 : 1;
    }
}
