/*
 * One main-menu setting of a user, which wraps the StdSysMenu it refers to.
 */
package fenlatro.oep.entity;

/**
 * 用户的一个主菜单配置项
 */
public class StdSysMenuDetailVirtual {
    private StdSysMenu StdSysMenu; //菜单

    public StdSysMenu getStdSysMenu() {
        return StdSysMenu;
    }
}
