/*
 * Stores the current user's details as type T. The no-argument constructor leaves the value null,
 * and only the other constructor sets it.
 */
package fenlatro.oep.entity;

/**
 * 本机保存的当前用户信息（T 为 StudentDetailsVirtual 或 TeacherDetailsVirtual）
 */
public class UserSettingInfo<T> {
    private T UserInfo;

    public UserSettingInfo() {
    }

    public UserSettingInfo(T userInfo) {
        UserInfo = userInfo;
    }

    public T getUserInfo() {
        return UserInfo;
    }
}
