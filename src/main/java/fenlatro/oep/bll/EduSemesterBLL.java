/*
 * Looks up a semester by date. The no-argument overload delegates with a null date, so both forms
 * go through the same service call.
 */
package fenlatro.oep.bll;

import java.util.Date;

import fenlatro.oep.entity.EduSemesterVirtual;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 学期
 */
public class EduSemesterBLL {

    /**
     * 当前（服务器今天）所在的学期；没有时为 null
     */
    public EduSemesterVirtual GetSemesterDetail() {
        return GetSemesterDetail(null);
    }

    /**
     * date 所在的学期；没有时为 null
     */
    public EduSemesterVirtual GetSemesterDetail(Date date) {
        // date is passed as given, including null.
        return WebServiceHelper.Invoke(EduSemesterVirtual.class, "GetSemesterDetail", "Date", date);
    }
}
