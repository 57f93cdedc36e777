/*
 * Device-side settings. A new object means not logged in with exam notices turned on, and its user
 * type stays null until it is set.
 */
package fenlatro.oep.entity;

/**
 * 本机的系统设置（新建的为未登录、通知开启）
 */
public class SystemSettingInfo {
    /**
     * Both flags are primitive booleans that default to true, so a new instance never reports null
     * for either one.
     */
    private boolean IsUnLogin = true; //是否未登录
    /**
     * This is boxed, so it stays null until setUserType is called. Check for null before you
     * compare it or unbox it.
     */
    private Integer UserType; //当前用户类型（UserType 的值）
    private boolean IsNotifyExamNotice = true; //是否接收通知

    public boolean getIsUnLogin() {
        return IsUnLogin;
    }

    public void setIsUnLogin(boolean isUnLogin) {
        IsUnLogin = isUnLogin;
    }

    public Integer getUserType() {
        return UserType;
    }

    public void setUserType(Integer userType) {
        UserType = userType;
    }

    public boolean getIsNotifyExamNotice() {
        return IsNotifyExamNotice;
    }

    public void setIsNotifyExamNotice(boolean isNotifyExamNotice) {
        IsNotifyExamNotice = isNotifyExamNotice;
    }
}
