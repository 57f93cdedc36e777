/*
 * Forwards schedule queries to the web service, with one list Type shared by every list call. The
 * teacher and student date-range queries come in overloads. The forms that take an extra today
 * argument drop it and delegate to the shorter form, so today never reaches the server. Paged
 * variants add PageIndex and PageSize and return a plain list. The detail call returns a single
 * schedule. Two five-argument student overloads differ only in the type of the second parameter
 * (Date today versus String studentId), so a call passing a bare null there matches both and does
 * not compile.
 */
package fenlatro.oep.bll;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.EduCurriculumScheduleVirtual;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 课程表。AllListWhere：上课日期从 startDate 到 endDate（都包含）的课，onlineCourse 为 null 时不限线上/线下；
 * PageListWhere：在 startDate 时还未下课的课，按上课时间排序分页（取下次课程）
 */
public class EduCurriculumScheduleBLL {
    /**
     * Shared by every list-returning method in this class.
     */
    private static final Type LIST = new JSONTypeToken<ArrayList<EduCurriculumScheduleVirtual>>() {
    }.getType();

    /**
     * 教师的课，另按 mapWhere 中的字段筛选
     */
    public ArrayList<EduCurriculumScheduleVirtual> GetTeacherCurriculumScheduleAllListWhere(HashMap<String, Object> mapWhere, String teacherId,
                                                                                         Date startDate, Date endDate, Boolean onlineCourse) {
        // onlineCourse is a Boolean object rather than a boolean, so null can be passed through as
        // the OnlineCourse value.
        return WebServiceHelper.Invoke(LIST, "GetTeacherCurriculumScheduleAllListWhere", "Where", mapWhere, "TeacherID", teacherId,
                "StartDate", startDate, "EndDate", endDate, "OnlineCourse", onlineCourse);
    }

    /**
     * 学生（所在班级）的课
     */
    public ArrayList<EduCurriculumScheduleVirtual> GetStudentCurriculumScheduleAllListWhere(String studentId, Date startDate, Date endDate, Boolean onlineCourse) {
        return WebServiceHelper.Invoke(LIST, "GetStudentCurriculumScheduleAllListWhere", "StudentID", studentId,
                "StartDate", startDate, "EndDate", endDate, "OnlineCourse", onlineCourse);
    }

    /**
     * 旧主界面的写法：today 为当天（00:00），取 startDate 到 endDate 的课
     */
    public ArrayList<EduCurriculumScheduleVirtual> GetTeacherCurriculumScheduleAllListWhere(HashMap<String, Object> mapWhere, String teacherId, Date today,
                                                                                         Date startDate, Date endDate, Boolean onlineCourse) {
        // today is ignored. Example: a call with today plus a one-week range sends exactly the
        // request the five-argument form would send for that range.
        return GetTeacherCurriculumScheduleAllListWhere(mapWhere, teacherId, startDate, endDate, onlineCourse);
    }

    public ArrayList<EduCurriculumScheduleVirtual> GetStudentCurriculumScheduleAllListWhere(String studentId, Date today, Date startDate, Date endDate, Boolean onlineCourse) {
        // today is likewise dropped here. This delegates to the four-argument student form, not to
        // the form that takes a semester id.
        return GetStudentCurriculumScheduleAllListWhere(studentId, startDate, endDate, onlineCourse);
    }

    public ArrayList<EduCurriculumScheduleVirtual> GetTeacherCurriculumSchedulePageListWhere(String teacherId, Date startDate, Date endDate, int pageIndex, int pageSize) {
        // pageIndex and pageSize are sent unchanged. The result is a bare list with no total
        // count, unlike the PagingInfo results used by other classes.
        return WebServiceHelper.Invoke(LIST, "GetTeacherCurriculumSchedulePageListWhere", "TeacherID", teacherId,
                "StartDate", startDate, "EndDate", endDate, "PageIndex", pageIndex, "PageSize", pageSize);
    }

    public ArrayList<EduCurriculumScheduleVirtual> GetStudentCurriculumSchedulePageListWhere(String studentId, Date startDate, Date endDate, int pageIndex, int pageSize) {
        // Same paging shape as the teacher version, keyed by StudentID instead.
        return WebServiceHelper.Invoke(LIST, "GetStudentCurriculumSchedulePageListWhere", "StudentID", studentId,
                "StartDate", startDate, "EndDate", endDate, "PageIndex", pageIndex, "PageSize", pageSize);
    }

    /**
     * 一节课，没有时为 null
     */
    public EduCurriculumScheduleVirtual GetCurriculumScheduleDetail(String scheduleId) {
        return WebServiceHelper.Invoke(EduCurriculumScheduleVirtual.class, "GetCurriculumScheduleDetail", "CurriculumScheduleID", scheduleId);
    }

    /**
     * 学生的课，semesterId 为学期（"0" 为不限）
     */
    public ArrayList<EduCurriculumScheduleVirtual> GetStudentCurriculumScheduleAllListWhere(String semesterId, String studentId, Date startDate, Date endDate, Boolean onlineCourse) {
        // Differs from the four-argument student form only by sending SemesterID ahead of the
        // other parameters.
        return WebServiceHelper.Invoke(LIST, "GetStudentCurriculumScheduleAllListWhere", "SemesterID", semesterId, "StudentID", studentId,
                "StartDate", startDate, "EndDate", endDate, "OnlineCourse", onlineCourse);
    }

    /**
     * 按 mapWhere 筛选的整个学期的课（如 SemesterID + TeachingTeamTeacherID：教师所在教研组的课）
     */
    public ArrayList<EduCurriculumScheduleVirtual> GetTeacherCurriculumScheduleAllListWhere(HashMap<String, Object> mapWhere) {
        // Only the map is sent, with no teacher id or dates, so the map alone must carry the whole
        // filter.
        return WebServiceHelper.Invoke(LIST, "GetTeacherCurriculumScheduleAllListWhere", "Where", mapWhere);
    }
}
