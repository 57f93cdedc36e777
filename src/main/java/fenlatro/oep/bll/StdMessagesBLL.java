/*
 * Reads a user's messages from the remote service: an unread count and pages of messages. Both
 * calls identify the user by ID, user type and student or teacher ID.
 */
package fenlatro.oep.bll;

import java.util.ArrayList;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.StdMessagesVirtual;
import fenlatro.oep.entity.UserType;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 消息
 */
public class StdMessagesBLL {

    /**
     * 用户的未读消息数
     */
    public Integer GetUnreadMessagesCountByUserID(String userId, UserType userType, String studentOrTeacherId) {
        // After the operation name come alternating key and value pairs; userType is sent as its
        // value(), not as the enum itself.
        return WebServiceHelper.Invoke(Integer.class, "GetUnreadMessagesCountByUserID",
                "UserID", userId, "UserType", userType.value(), "StudentOrTeacherID", studentOrTeacherId);
    }

    /**
     * 用户的消息，新的在前，第 pageIndex 页（从 1 起）
     */
    public ArrayList<StdMessagesVirtual> GetMessagesPageList(String userId, UserType userType, String studentOrTeacherId, int pageIndex, int pageSize) {
        // Unlike the other page queries, the result is a bare list with no paging wrapper, so no
        // total count comes back with it.
        return WebServiceHelper.Invoke(new JSONTypeToken<ArrayList<StdMessagesVirtual>>() {
                }.getType(), "GetMessagesPageList", "UserID", userId, "UserType", userType.value(),
                "StudentOrTeacherID", studentOrTeacherId, "PageIndex", pageIndex, "PageSize", pageSize);
    }
}
