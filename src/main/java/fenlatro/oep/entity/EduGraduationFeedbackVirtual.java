/*
 * Adds the status display name to a feedback request, keeping all base fields.
 */
package fenlatro.oep.entity;

/**
 * 毕业证问题申请（含审核状态名称）
 */
public class EduGraduationFeedbackVirtual extends EduGraduationFeedback {
    private String ApproveStatusName; //审核状态名称

    public String getApproveStatusName() {
        return ApproveStatusName;
    }
}
