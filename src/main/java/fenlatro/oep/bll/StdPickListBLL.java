/*
 * Fetches pick list entries for one category from the remote service.
 */
package fenlatro.oep.bll;

import java.util.ArrayList;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.PickListCategory;
import fenlatro.oep.entity.StdPickListVirtual;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 下拉列表
 */
public class StdPickListBLL {

    /**
     * Returns every entry of the category; category.value() is what is sent, so a null category
     * throws before the call.
     */
    public ArrayList<StdPickListVirtual> GetPickListAllListWhere(PickListCategory category) {
        return WebServiceHelper.Invoke(new JSONTypeToken<ArrayList<StdPickListVirtual>>() {
        }.getType(), "GetPickListAllListWhere", "Category", category.value());
    }
}
