/*
 * Class sign-in calls keyed by schedule id. Two roster queries return the signed-in and the
 * not-yet-signed-in students using one shared list Type. A detail call looks up one student's
 * record for one schedule, and a save call sends the log list under Logs.
 */
package fenlatro.oep.bll;

import java.lang.reflect.Type;
import java.util.ArrayList;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.EduStudentLearnToSignInLogs;
import fenlatro.oep.entity.EduStudentLearnToSignInLogsVirtual;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 学生听课签到
 */
public class EduStudentLearnToSignInLogsBLL {
    /**
     * Shared by the two roster queries, which differ only in service method name.
     */
    private static final Type LIST = new JSONTypeToken<ArrayList<EduStudentLearnToSignInLogsVirtual>>() {
    }.getType();

    /**
     * 这节课（所在班级）已签到的学生
     */
    public ArrayList<EduStudentLearnToSignInLogsVirtual> GetExistsStudentLearnToSignInLogsOfStudentAllListWhere(String scheduleId) {
        return WebServiceHelper.Invoke(LIST, "GetExistsStudentLearnToSignInLogsOfStudentAllListWhere", "CurriculumScheduleID", scheduleId);
    }

    /**
     * 这节课（所在班级）未签到的学生
     */
    public ArrayList<EduStudentLearnToSignInLogsVirtual> GetNotExistsStudentLearnToSignInLogsOfStudentAllListWhere(String scheduleId) {
        return WebServiceHelper.Invoke(LIST, "GetNotExistsStudentLearnToSignInLogsOfStudentAllListWhere", "CurriculumScheduleID", scheduleId);
    }

    /**
     * 学生这节课的签到记录，未签到时为 null
     */
    public EduStudentLearnToSignInLogsVirtual GetStudentLearnToSignInLogsDetail(String studentId, String scheduleId) {
        // Both ids are sent; together they identify the one record for this student in this class
        // session.
        return WebServiceHelper.Invoke(EduStudentLearnToSignInLogsVirtual.class, "GetStudentLearnToSignInLogsDetail",
                "StudentID", studentId, "CurriculumScheduleID", scheduleId);
    }

    /**
     * 保存签到记录（签到人为当前用户）
     */
    public Boolean SettingStudentLearnToSignInLogs(ArrayList<EduStudentLearnToSignInLogs> logs) {
        // Returns a Boolean object, so unboxing it needs a null check.
        return WebServiceHelper.Invoke(Boolean.class, "SettingStudentLearnToSignInLogs", "Logs", logs);
    }
}
