/*
 * Saves borrowing case entities in one call, sending the list under Entities and returning the
 * service's Boolean result.
 */
package fenlatro.oep.bll;

import java.util.ArrayList;

import fenlatro.oep.entity.OACase_MM_Borrowing;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 借款事务
 */
public class OACase_MM_BorrowingBLL {

    /**
     * 保存事务（SysID 为空的新增）
     */
    public Boolean SettingOACase_MM_Borrowing(ArrayList<OACase_MM_Borrowing> entities) {
        return WebServiceHelper.Invoke(Boolean.class, "SettingOACase_MM_Borrowing", "Entities", entities);
    }
}
