package fenlatro.oep.module.oep.exam.examNotice;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import fenlatro.oep.entity.EduStudentExamsVirtual;
import fenlatro.oep.module.oep.exam.BaseExamListActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 考试安排（教师）：当前教师授课的、已有学生报考而未完成的考试，每门一次，按开考时间
 */
public class Teacher_ExamNoticeActivity extends BaseExamListActivity {
    @Override
    protected CharSequence getListTitle() {
        return "考试安排";
    }

    @Override
    protected ArrayList<EduStudentExamsVirtual> load() {
        ArrayList<EduStudentExamsVirtual> rows = enrolled("InstructionTeacherID", PreferencesUtils.getTeacherID(), false);
        return rows == null ? null : new ArrayList<>(new LinkedHashSet<>(rows)); //同一考试（SysID）只留一行
    }

    @Override
    protected String[] rowTexts(EduStudentExamsVirtual row) {
        return new String[]{row.getExamName(), kickoff(row)};
    }
}
