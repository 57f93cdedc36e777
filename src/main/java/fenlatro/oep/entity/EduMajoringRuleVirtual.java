/*
 * Holds a major rule's name and level; SysID is carried without a getter.
 */
package fenlatro.oep.entity;

/**
 * 专业规则
 */
public class EduMajoringRuleVirtual {
    private Integer SysID;
    private String RuleName; //专业名称
    private String MajoringLevelName; //专业层次

    public String getRuleName() {
        return RuleName;
    }

    public String getMajoringLevelName() {
        return MajoringLevelName;
    }
}
