/*
 * Memo calls: save, paged list and remove. The save call reduces the service's HttpResponseMessage
 * to a Pair of success flag and message. The list and remove calls return the deserialised result
 * directly.
 */
package fenlatro.oep.bll;

import android.util.Pair;

import java.util.ArrayList;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.OAMemo;
import fenlatro.oep.entity.PagingInfo;
import fenlatro.oep.entity.extra.HttpResponseMessage;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 便签
 */
public class OAMemoBLL {

    /**
     * 保存便签（SysID 为空的新增）；返回 是否成功, 提示信息；服务器连不上返回 null
     */
    public Pair<Boolean, String> SettingOAMemo(ArrayList<OAMemo> entities) {
        // The extra content is typed as Object because only the success flag and message are read
        // from the reply.
        HttpResponseMessage<Boolean, Object> result = WebServiceHelper.Invoke(new JSONTypeToken<HttpResponseMessage<Boolean, Object>>() {
        }.getType(), "SettingOAMemo", "Entities", entities);
        // Example: a reply with success false and a message gives Pair(false, message). A null
        // reply stays null rather than becoming a Pair.
        return result == null ? null : new Pair<>(result.getSuccess(), result.getMessage());
    }

    /**
     * 用户的便签，新的在前，第 pageIndex 页（从 1 起）
     */
    public PagingInfo<ArrayList<OAMemo>> GetOAMemoPageListWhere(String userId, int pageIndex, int pageSize) {
        // The nested generic page type needs its own token.
        return WebServiceHelper.Invoke(new JSONTypeToken<PagingInfo<ArrayList<OAMemo>>>() {
        }.getType(), "GetOAMemoPageListWhere", "UserID", userId, "PageIndex", pageIndex, "PageSize", pageSize);
    }

    /**
     * 删除便签（按 SysID）
     */
    public Boolean RemoveOAMemo(ArrayList<OAMemo> entities) {
        return WebServiceHelper.Invoke(Boolean.class, "RemoveOAMemo", "Entities", entities);
    }
}
