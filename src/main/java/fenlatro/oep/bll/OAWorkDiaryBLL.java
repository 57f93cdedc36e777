/*
 * Fetches one page of a user's work diary entries from the remote service and returns them inside
 * a paging wrapper around a list.
 */
package fenlatro.oep.bll;

import java.util.ArrayList;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.OAWorkDiaryVirtual;
import fenlatro.oep.entity.PagingInfo;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 工作日志
 */
public class OAWorkDiaryBLL {

    /**
     * 用户的工作日志，新的在前，第 pageIndex 页（从 1 起）
     */
    public PagingInfo<ArrayList<OAWorkDiaryVirtual>> GetOAWorkDiaryPageListWhere(String userId, int pageIndex, int pageSize) {
        // The empty anonymous subclass keeps the full generic type at runtime, which a plain class
        // literal cannot carry because of erasure.
        return WebServiceHelper.Invoke(new JSONTypeToken<PagingInfo<ArrayList<OAWorkDiaryVirtual>>>() {
        }.getType(), "GetOAWorkDiaryPageListWhere", "UserID", userId, "PageIndex", pageIndex, "PageSize", pageSize);
    }
}
