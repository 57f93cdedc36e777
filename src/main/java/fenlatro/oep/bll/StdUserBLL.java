/*
 * Wraps user account operations: login, password change, user updates and two user lookups. Login
 * is the one method with a side effect: on success it stores the returned token through
 * SharedPreferencesHelper, keyed by the AccessTokenSoapHeader class. The others are single remote
 * requests whose replies are deserialized into their return types.
 */
package fenlatro.oep.bll;

import java.util.ArrayList;
import java.util.HashMap;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.AccessTokenSoapHeader;
import fenlatro.oep.entity.PagingInfo;
import fenlatro.oep.entity.StdUsers;
import fenlatro.oep.entity.StdUsersVirtual;
import fenlatro.oep.entity.extra.HttpResponseMessage;
import fenlatro.oep.utils.SharedPreferencesHelper;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 用户
 */
public class StdUserBLL {

    /**
     * 登录。成功时保存服务器给的访问令牌（之后的调用都带上它）；失败时 Message 为原因；服务器连不上返回 null
     */
    public HttpResponseMessage<Boolean, AccessTokenSoapHeader> Login(String loginName, String password) {
        // The reply carries a success flag, a message and, as ExtraContent, the token header.
        HttpResponseMessage<Boolean, AccessTokenSoapHeader> result = WebServiceHelper.Invoke(
                new JSONTypeToken<HttpResponseMessage<Boolean, AccessTokenSoapHeader>>() {
                }.getType(), "Login", "LoginName", loginName, "Password", password);
        // Boolean.TRUE.equals treats a null Success like false, so a reply without the flag
        // neither throws nor stores a token.
        if (result != null && Boolean.TRUE.equals(result.getSuccess())) {
            // Stores the token only after a confirmed success; a failed login leaves any earlier
            // stored token untouched.
            SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, result.getExtraContent());
        }
        return result;
    }

    /**
     * 修改密码：旧密码不对时 Success 为 false，Message 为原因；服务器连不上返回 null
     */
    public HttpResponseMessage<Boolean, String> ChangePassword(String userId, String oldPassword, String newPassword) {
        return WebServiceHelper.Invoke(new JSONTypeToken<HttpResponseMessage<Boolean, String>>() {
        }.getType(), "ChangePassword", "UserID", userId, "OldPassword", oldPassword, "NewPassword", newPassword);
    }

    /**
     * 更新用户（按 SysID，只改给出的字段）
     */
    public Boolean UpdateUser(ArrayList<StdUsers> users) {
        return WebServiceHelper.Invoke(Boolean.class, "UpdateUser", "Users", users);
    }

    /**
     * 工作流路由去往节点的可选跟进人（条件 OAWorkflowRouterID、ApplicantUserID）
     */
    public ArrayList<StdUsersVirtual> GetTeacherOAWorkflowRoutFollowupUserAllListWhere(HashMap<String, Object> where) {
        // The map is typed Object values, so IDs can go in as numbers; it is sent whole under the
        // Where key.
        return WebServiceHelper.Invoke(new JSONTypeToken<ArrayList<StdUsersVirtual>>() {
        }.getType(), "GetTeacherOAWorkflowRoutFollowupUserAllListWhere", "Where", where);
    }

    /**
     * 可作为邮件收件人的教师用户，第 pageIndex 页（从 1 起）
     */
    public PagingInfo<ArrayList<StdUsersVirtual>> GetTeacherManageEmailUserPageListWhere(HashMap<String, String> where, int pageIndex, int pageSize) {
        // This lookup's map takes String values only, unlike the follow-up user query above.
        return WebServiceHelper.Invoke(new JSONTypeToken<PagingInfo<ArrayList<StdUsersVirtual>>>() {
        }.getType(), "GetTeacherManageEmailUserPageListWhere", "Where", where, "PageIndex", pageIndex, "PageSize", pageSize);
    }
}
