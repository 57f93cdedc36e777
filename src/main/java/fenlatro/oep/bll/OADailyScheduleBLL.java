/*
 * Fetches one page of a user's daily schedule between two dates.
 */
package fenlatro.oep.bll;

import java.util.ArrayList;
import java.util.Date;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.OADailyScheduleVirtual;
import fenlatro.oep.entity.PagingInfo;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 日程安排
 */
public class OADailyScheduleBLL {

    /**
     * 用户在 begin 到 end（含）之间的日程，按时间先后，第 pageIndex 页（从 1 起）
     */
    public PagingInfo<ArrayList<OADailyScheduleVirtual>> GetOADailySchedulePageListWhere(String userId, Date begin, Date end, int pageIndex, int pageSize) {
        // begin and end are sent as TimeBegin and TimeEnd. Example: pageIndex 2 with pageSize 20
        // asks for the second block of twenty entries, wrapped in a PagingInfo.
        return WebServiceHelper.Invoke(new JSONTypeToken<PagingInfo<ArrayList<OADailyScheduleVirtual>>>() {
                }.getType(), "GetOADailySchedulePageListWhere", "UserID", userId, "TimeBegin", begin, "TimeEnd", end,
                "PageIndex", pageIndex, "PageSize", pageSize);
    }
}
