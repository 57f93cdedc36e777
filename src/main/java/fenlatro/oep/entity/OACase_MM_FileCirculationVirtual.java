/*
 * Adds display names for security level, file source and urgency to a file-circulation case, so
 * the case can be shown as text rather than IDs.
 */
package fenlatro.oep.entity;

/**
 * 文件传阅事务（含显示名称）
 */
public class OACase_MM_FileCirculationVirtual extends OACase_MM_FileCirculation {
    private String SecurityName; //密级
    private String FileSourceName; //文件来源
    private String UrgencyName; //紧急程度

    public String getSecurityName() {
        return SecurityName;
    }

    public String getFileSourceName() {
        return FileSourceName;
    }

    public String getUrgencyName() {
        return UrgencyName;
    }
}
