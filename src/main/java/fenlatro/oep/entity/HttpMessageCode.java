package fenlatro.oep.entity;

/**
 * 服务器的返回状态类型
 */
public enum HttpMessageCode {
    // 异常返回
    NoPermissions(-1),
    // 未定义操作
    Undefined(0),
    // 操作成功
    Success(1),
    // 操作失败
    Fail(2),
    // 未知错误
    Unknown(3),
    // 账号已锁定
    UserIsLocked(4),
    // 密码错误
    PasswordError(5),
    // 无此用户
    NoThisUser(6),
    // 旧密码错误
    OldPasswordError(7),
    // 账户未激活
    Unactivated(8);

    private int value = 0;

    HttpMessageCode(int value) {  //必须是private的，否则编译错误
        this.value = value;
    }

    /**
     * Returns the code number, for example -1 for NoPermissions and 1 for Success.
     */
    public int getValue() {
        return this.value;
    }
}
