/*
 * A system menu with a name and a sort key. Only SortCode is readable, and it is boxed, so it may
 * be null.
 */
package fenlatro.oep.entity;

/**
 * 系统菜单
 */
public class StdSysMenu {
    private Integer SysID;
    private String MenuName; //菜单名称
    private Integer SortCode; //排序

    public Integer getSortCode() {
        return SortCode;
    }
}
