/*
 * Fetches every user-in-department record in one call with no parameters. The records are of the
 * same EduUserInOrganizationVirtual type that UserInOrganizationAdapter binds as user rows.
 */
package fenlatro.oep.bll;

import java.util.ArrayList;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.EduUserInOrganizationVirtual;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 部门中的用户
 */
public class EduUserInOrganizationBLL {

    /**
     * 各部门的全部用户
     */
    public ArrayList<EduUserInOrganizationVirtual> GetUserInOrganizationAllListWhere() {
        // Only the method name is passed, so no name/value pairs follow it.
        return WebServiceHelper.Invoke(new JSONTypeToken<ArrayList<EduUserInOrganizationVirtual>>() {
        }.getType(), "GetUserInOrganizationAllListWhere");
    }
}
