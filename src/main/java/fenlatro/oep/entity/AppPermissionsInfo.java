/*
 * Holds the app feature switches returned by the remote service.
 */
package fenlatro.oep.entity;

/**
 * App 功能权限
 */
public class AppPermissionsInfo {
    private Boolean OEPWeChatLoginPermission; //是否可绑定微信登录

    public Boolean getOEPWeChatLoginPermission() {
        return OEPWeChatLoginPermission;
    }
}
