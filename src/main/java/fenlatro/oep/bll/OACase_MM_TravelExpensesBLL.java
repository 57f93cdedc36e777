/*
 * Saves a travel expense case and, separately, its detail lines. The case call reads its reply as
 * HttpResponseMessage<Boolean, Integer> through a type token, while the detail call returns a
 * plain Boolean.
 */
package fenlatro.oep.bll;

import java.util.ArrayList;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.OACase_MM_TravelExpenses;
import fenlatro.oep.entity.OACase_MM_TravelExpenses_DetailsVirtual;
import fenlatro.oep.entity.extra.HttpResponseMessage;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 差旅费事务
 */
public class OACase_MM_TravelExpensesBLL {

    /**
     * 保存事务（SysID 为空的新增）；新增的事务的 SysID 在 ExtraContent
     */
    public HttpResponseMessage<Boolean, Integer> SettingOACase_MM_TravelExpenses(ArrayList<OACase_MM_TravelExpenses> entities) {
        return WebServiceHelper.Invoke(new JSONTypeToken<HttpResponseMessage<Boolean, Integer>>() {
        }.getType(), "SettingOACase_MM_TravelExpenses", "Entities", entities);
    }

    /**
     * 保存费用明细（SysID 为空的新增）
     */
    public Boolean SettingOACase_MM_TravelExpenses_Details(ArrayList<OACase_MM_TravelExpenses_DetailsVirtual> entities) {
        // Takes the Virtual detail type, the same type TravelExpensesDetailsAdapter lists.
        return WebServiceHelper.Invoke(Boolean.class, "SettingOACase_MM_TravelExpenses_Details", "Entities", entities);
    }
}
