/*
 * Wraps graduation calls: two detail lookups, a paged list of feedback requests, and a submit
 * call. The paged call sends a NotNullValueMap under Where and reads the reply into a PagingInfo
 * that wraps the list. The submit result is a Boolean object, so a caller that unboxes it must
 * handle null.
 */
package fenlatro.oep.bll;

import java.util.ArrayList;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.EduGraduationFeedback;
import fenlatro.oep.entity.EduGraduationFeedbackVirtual;
import fenlatro.oep.entity.EduGraduationVirtual;
import fenlatro.oep.entity.PagingInfo;
import fenlatro.oep.utils.NotNullValueMap;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 毕业审核
 */
public class EduGraduationBLL {

    /**
     * 学生的毕业信息，没有时为 null
     */
    public EduGraduationVirtual GetStudentGraduationDetail(String studentId) {
        return WebServiceHelper.Invoke(EduGraduationVirtual.class, "GetStudentGraduationDetail", "StudentID", studentId);
    }

    public EduGraduationFeedbackVirtual GetStudentGraduationFeedbackDetail(int feedbackId) {
        // The feedback id is an int, unlike the String student id used by the other detail lookup.
        return WebServiceHelper.Invoke(EduGraduationFeedbackVirtual.class, "GetStudentGraduationFeedbackDetail", "FeedbackID", feedbackId);
    }

    /**
     * 学生的毕业证问题申请，按 where 中的字段（StudentID、GraduationParameterID）筛选，申请时间从新到旧分页
     */
    public PagingInfo<ArrayList<EduGraduationFeedbackVirtual>> GetStudentGraduationFeedbackPageListWhere(NotNullValueMap where, int pageIndex, int pageSize) {
        // Both the page wrapper and the list are generic, so a token captures the full nested type
        // PagingInfo<ArrayList<...>>.
        return WebServiceHelper.Invoke(new JSONTypeToken<PagingInfo<ArrayList<EduGraduationFeedbackVirtual>>>() {
        }.getType(), "GetStudentGraduationFeedbackPageListWhere", "Where", where, "PageIndex", pageIndex, "PageSize", pageSize);
    }

    /**
     * 提交毕业证问题申请
     */
    public Boolean AddStudentGraduationFeedback(EduGraduationFeedback feedback) {
        // The whole feedback entity is sent under the single name Feedback.
        return WebServiceHelper.Invoke(Boolean.class, "AddStudentGraduationFeedback", "Feedback", feedback);
    }
}
