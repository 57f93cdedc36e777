/*
 * Wraps one web service call returning classes. The filter map is sent whole under the parameter
 * name Where, and an anonymous JSONTypeToken captures the generic list type for the result.
 */
package fenlatro.oep.bll;

import java.util.ArrayList;
import java.util.HashMap;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.EduClassesVirtual;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 班级
 */
public class EduClassesBLL {

    /**
     * 班主任所带的班级（mapWhere：HeadTeacherID，可选 SemesterID）
     */
    public ArrayList<EduClassesVirtual> GetTeacherCurriculumScheduleClassAllListWhere(HashMap<String, Object> mapWhere) {
        return WebServiceHelper.Invoke(new JSONTypeToken<ArrayList<EduClassesVirtual>>() {
        }.getType(), "GetTeacherCurriculumScheduleClassAllListWhere", "Where", mapWhere);
    }
}
