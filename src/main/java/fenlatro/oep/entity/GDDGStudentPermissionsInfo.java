/*
 * Read-only set of view permissions for a student, with one flag per feature area. Each flag is a
 * boxed Boolean, so a missing value is null rather than false. Unboxing it directly, as in a plain
 * if test, throws a NullPointerException.
 */
package fenlatro.oep.entity;

/**
 * 东莞学生的功能权限
 */
public class GDDGStudentPermissionsInfo {
    private Boolean DGStudentsRelatedToExamsViewPermission; //明德统考
    private Boolean DGStudentQuestionPaperSettingsViewPermission; //考试管理
    private Boolean DGRSLearningSituationSummaryPageViewPermission; //学情汇总
    private Boolean DGRSQuestionnaireSurveyPageViewPermission; //问卷调查

    public Boolean getDGStudentsRelatedToExamsViewPermission() {
        return DGStudentsRelatedToExamsViewPermission;
    }

    public Boolean getDGStudentQuestionPaperSettingsViewPermission() {
        return DGStudentQuestionPaperSettingsViewPermission;
    }

    public Boolean getDGRSLearningSituationSummaryPageViewPermission() {
        return DGRSLearningSituationSummaryPageViewPermission;
    }

    public Boolean getDGRSQuestionnaireSurveyPageViewPermission() {
        return DGRSQuestionnaireSurveyPageViewPermission;
    }
}
