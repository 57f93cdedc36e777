/*
 * Calls for features specific to one region. The permission lookup unpacks two keys from the map
 * it is given and sends them as separate parameters. The certificate list sends its map whole
 * under Where and reads the result through a list type token.
 */
package fenlatro.oep.bll;

import java.util.ArrayList;
import java.util.HashMap;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.GDDGStudentPermissionsInfo;
import fenlatro.oep.entity.GDDGStudentPersonalCertsVirtual;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 东莞定制功能
 */
public class GDDGSystemBLL {

    /**
     * 学生的功能权限，hashMapInfo 含 StudentID 与 SchoolDateTime
     */
    public GDDGStudentPermissionsInfo GetGDDGStudentPermissionsDetail(HashMap<String, Object> hashMapInfo) {
        // Only StudentID and SchoolDateTime are read from the map. Other keys are ignored, and a
        // missing key sends null, since HashMap.get returns null for absent keys.
        return WebServiceHelper.Invoke(GDDGStudentPermissionsInfo.class, "GetGDDGStudentPermissionsDetail",
                "StudentID", hashMapInfo.get("StudentID"), "SchoolDateTime", hashMapInfo.get("SchoolDateTime"));
    }

    /**
     * 学生的个人证书，mapWhere 含 StudentID
     */
    public ArrayList<GDDGStudentPersonalCertsVirtual> GetGDDGStudentPersonalCertsAllListWhere(HashMap<String, Object> mapWhere) {
        // Here the whole map goes under Where, unlike the permission lookup above.
        return WebServiceHelper.Invoke(new JSONTypeToken<ArrayList<GDDGStudentPersonalCertsVirtual>>() {
        }.getType(), "GetGDDGStudentPersonalCertsAllListWhere", "Where", mapWhere);
    }
}
