package fenlatro.oep.entity;

/**
 * 文件传阅事务（含显示名称）
 */
public class OACase_MM_FileCirculationVirtual extends OACase_MM_FileCirculation {
    private String SecurityName; //密级
    private String FileSourceName; //文件来源
    private String UrgencyName; //紧急程度
    private String CreatedByName; //发起人
    private String FollowupUserName; //跟进人

    public String getSecurityName() {
        return SecurityName;
    }

    public void setSecurityName(String securityName) {
        this.SecurityName = securityName;
    }

    public String getFileSourceName() {
        return FileSourceName;
    }

    public void setFileSourceName(String fileSourceName) {
        this.FileSourceName = fileSourceName;
    }

    public String getUrgencyName() {
        return UrgencyName;
    }

    public void setUrgencyName(String urgencyName) {
        this.UrgencyName = urgencyName;
    }

    public String getCreatedByName() {
        return CreatedByName;
    }

    public void setCreatedByName(String createdByName) {
        this.CreatedByName = createdByName;
    }

    public String getFollowupUserName() {
        return FollowupUserName;
    }

    public void setFollowupUserName(String followupUserName) {
        this.FollowupUserName = followupUserName;
    }

}
