/*
 * Holds the access token and user identity returned by Login as ExtraContent. Its fields have
 * getters only; they are filled by deserialization.
 */
package fenlatro.oep.entity;

/**
 * 登录后服务器发给的访问令牌，每次调用服务时带上（SharedPreferencesHelper 以本类保存，退出时清除）
 */
public class AccessTokenSoapHeader {
    /**
     * Field names match the reply's key names, so renaming one would leave it unfilled.
     */
    private String AccessToken; //访问令牌
    private Integer UserID; //用户ID
    private Integer UserType; //用户类型（UserType 的值）
    private Integer StudentID; //学生ID（学生用户）
    private Integer TeacherID; //教工ID（教师用户）

    public String getAccessToken() {
        return AccessToken;
    }

    public Integer getUserType() {
        return UserType;
    }

    public Integer getStudentID() {
        return StudentID;
    }

    public Integer getTeacherID() {
        return TeacherID;
    }
}
