/*
 * Binds each group member to one list row: name and class details as labelled text, a retake
 * marker, and a content line. The content line depends on the member and on the owning activity's
 * practice grouping, whose evaluation stage picks which of the member's three score and evaluation
 * pairs is shown.
 */
package fenlatro.oep.module.oep.course.practiceCourse.teacher

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import fenlatro.oep.R
import fenlatro.oep.entity.EduPracticeGroupMembersVirtual
import fenlatro.oep.entity.enums.PracticeEvaluationType

class PracticeCourseGroupMembersAdapter(private val activity: PracticeCourseGroupMembersActivity) :
    BaseQuickAdapter<EduPracticeGroupMembersVirtual, BaseViewHolder>(R.layout.activity_practice_course_group_members_list_item) {
    override fun convert(helper: BaseViewHolder, item: EduPracticeGroupMembersVirtual) {
        // The retake marker is visible only when isRetake is true; null counts as false.
        helper.setGone(R.id.tvIsRetake, item.isRetake == true)
        // Null fields become empty text, so labelled rows still show their label with nothing
        // after it.
        helper.setText(R.id.tvStudentName, item.studentName ?: "")
        helper.setText(R.id.tvClassHeadTeacherName, "班主任：" + (item.classHeadTeacherName ?: ""))
        helper.setText(R.id.tvMajoringLevelName, "专业层次：" + (item.majoringLevelName ?: ""))
        helper.setText(R.id.tvMajoringRuleName, "专业名称：" + (item.majoringRuleName ?: ""))
        helper.setText(R.id.tvClassName, "班级名称：" + (item.className ?: ""))
        var tvContent = ""
        tvContent += if (item.isAbsent == true) {
            "缺考"
        } else {
            // Read at each bind, so a changed grouping shows only after rows are rebound.
            val practiceGrouping = activity.practiceGrouping

            // Score and evaluation shown depend on the grouping's current evaluation stage
            var score: Double? = null
            var evaluation: String? = null
            // A null grouping or an unmatched stage leaves both values null, so the content is
            // just a line break.
            when (practiceGrouping?.practiceEvaluationType) {
                PracticeEvaluationType.PreTeacherEvaluation.value -> {
                    score = item.preTeacherScore
                    evaluation = item.preTeacherEvaluationName ?: ""
                }
                PracticeEvaluationType.PreFirstAuditEvaluation.value -> {
                    score = item.preFirstAuditScore
                    evaluation = item.preFirstAuditEvaluationName ?: ""
                }
                PracticeEvaluationType.PreSecondAuditEvaluation.value -> {
                    score = item.preSecondAuditScore
                    evaluation = item.preSecondAuditEvaluationName ?: ""
                }
            }

            // A score of 85.0 shows as "85.0分".
            val scoreTxt = if (score == null) "" else "${score}分"

            "$scoreTxt\n${evaluation ?: ""}"
        }
        helper.setText(R.id.tvContent, tvContent)
    }
}
