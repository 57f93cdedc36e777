/*
 * One entry of a drop-down list, with a key, a display name and five spare text slots.
 */
package fenlatro.oep.entity;

/**
 * 下拉列表项；Item1、Item2…按名称用反射读取（如 Schooltime 时段的时间）
 */
public class StdPickListVirtual {
    private Integer SysID;
    private String KeyItem; //键
    private String DisplayName; //显示名称
    /**
     * Item1 to Item5 have no getters, and the class comment says they are read by name through
     * reflection, so renaming them breaks those reads.
     */
    private String Item1;
    private String Item2;
    private String Item3;
    private String Item4;
    private String Item5;

    public Integer getSysID() {
        return SysID;
    }

    public String getKeyItem() {
        return KeyItem;
    }

    public String getDisplayName() {
        return DisplayName;
    }
}
