/*
 * Exam registration calls. Two list queries share one cached list Type and differ only in the
 * service method name. Registration and cancellation each send a list of EduExamResults under
 * ExamResults and return a Boolean.
 */
package fenlatro.oep.bll;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.EduExamResults;
import fenlatro.oep.entity.EduStudentExamsVirtual;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 考试报名
 */
public class EduRegisterForExamBLL {
    /**
     * Built once and shared by the enrolled and unenrolled list queries.
     */
    private static final Type LIST = new JSONTypeToken<ArrayList<EduStudentExamsVirtual>>() {
    }.getType();

    /**
     * 学生未报名的考试
     */
    public ArrayList<EduStudentExamsVirtual> GetStudentUnEnrollExamAllListWhere(HashMap<String, Object> mapWhere) {
        return WebServiceHelper.Invoke(LIST, "GetStudentUnEnrollExamAllListWhere", "Where", mapWhere);
    }

    /**
     * 学生已报名的考试
     */
    public ArrayList<EduStudentExamsVirtual> GetStudentEnrollExamAllListWhere(HashMap<String, Object> mapWhere) {
        return WebServiceHelper.Invoke(LIST, "GetStudentEnrollExamAllListWhere", "Where", mapWhere);
    }

    /**
     * 取消报名
     */
    public Boolean RemoveStudentExamResults(ArrayList<EduExamResults> results) {
        // Same argument shape as SettingStudentExamResults; only the service method name decides
        // whether the results are removed or set.
        return WebServiceHelper.Invoke(Boolean.class, "RemoveStudentExamResults", "ExamResults", results);
    }

    /**
     * 报名
     */
    public Boolean SettingStudentExamResults(ArrayList<EduExamResults> results) {
        return WebServiceHelper.Invoke(Boolean.class, "SettingStudentExamResults", "ExamResults", results);
    }
}
