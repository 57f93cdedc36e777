/*
 * Wrappers for course property web service calls. Each method passes the service method name, then
 * its arguments as name/value pairs, and returns what WebServiceHelper.Invoke yields for the given
 * result type. The two per-student course lists share one list Type built once. Single-object
 * results pass a Class instead.
 */
package fenlatro.oep.bll;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.EduCoursePropertyVirtual;
import fenlatro.oep.entity.EduSelfStudyCourseVirtual;
import fenlatro.oep.entity.StudentCourseCreditsInfo;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 课程属性（学生的已修、未修课程与学分）
 */
public class EduCoursePropertyBLL {
    /**
     * Built once and reused by both per-student list calls, so the anonymous token is not created
     * again on each call.
     */
    private static final Type LIST = new JSONTypeToken<ArrayList<EduCoursePropertyVirtual>>() {
    }.getType();

    /**
     * 学生已修（已取得成绩）的课程
     */
    public ArrayList<EduCoursePropertyVirtual> GetStudentFinishedCourseAllListWhere(String studentId) {
        return WebServiceHelper.Invoke(LIST, "GetStudentFinishedCourseAllListWhere", "StudentID", studentId);
    }

    /**
     * 学生未修的课程
     */
    public ArrayList<EduCoursePropertyVirtual> GetStudentUnfinishedCourseAllListWhere(String studentId) {
        // Same call shape as the finished list; only the service method name differs.
        return WebServiceHelper.Invoke(LIST, "GetStudentUnfinishedCourseAllListWhere", "StudentID", studentId);
    }

    /**
     * 学生的已修学分、课程总学分与毕业最低学分（schoolDate 为当天）
     */
    public StudentCourseCreditsInfo GetStudentCourseCreditsInfo(Date schoolDate, String studentId) {
        // The result is a single object, so its Class serves as the target type. SchoolDate is
        // sent as the Date object it is given.
        return WebServiceHelper.Invoke(StudentCourseCreditsInfo.class, "GetStudentCourseCreditsInfo",
                "SchoolDate", schoolDate, "StudentID", studentId);
    }

    /**
     * 专业规则、模块规则下的一门课程
     */
    public EduCoursePropertyVirtual GetCoursePropertyDetail(int majoringRuleId, int moduleRuleId, int courseId) {
        // The three ids are sent as ints under MajoringRuleID, ModuleRuleID and CourseID, in that
        // pairing.
        return WebServiceHelper.Invoke(EduCoursePropertyVirtual.class, "GetCoursePropertyDetail",
                "MajoringRuleID", majoringRuleId, "ModuleRuleID", moduleRuleId, "CourseID", courseId);
    }

    /**
     * 班级教学计划中的课程（mapWhere：ClassID）
     */
    public ArrayList<EduSelfStudyCourseVirtual> GetClassCourseAllListWhere(HashMap<String, Object> mapWhere) {
        // The element type differs from LIST, so this call needs its own token.
        return WebServiceHelper.Invoke(new JSONTypeToken<ArrayList<EduSelfStudyCourseVirtual>>() {
        }.getType(), "GetClassCourseAllListWhere", "Where", mapWhere);
    }
}
