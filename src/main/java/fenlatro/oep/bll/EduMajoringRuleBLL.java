/*
 * Fetches one student's majoring rule with a single web service call and returns the
 * EduMajoringRuleVirtual it yields.
 */
package fenlatro.oep.bll;

import fenlatro.oep.entity.EduMajoringRuleVirtual;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 专业规则
 */
public class EduMajoringRuleBLL {

    /**
     * 学生（所在班级）的专业规则
     */
    public EduMajoringRuleVirtual GetStudentMajoringRuleDetail(String studentId) {
        return WebServiceHelper.Invoke(EduMajoringRuleVirtual.class, "GetStudentMajoringRuleDetail", "StudentID", studentId);
    }
}
