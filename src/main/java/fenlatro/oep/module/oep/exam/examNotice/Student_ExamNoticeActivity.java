package fenlatro.oep.module.oep.exam.examNotice;

import java.util.ArrayList;

import fenlatro.oep.entity.EduStudentExamsVirtual;
import fenlatro.oep.module.oep.exam.BaseExamListActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 考试通知：当前学生已报考、未完成的考试，按开考时间
 */
public class Student_ExamNoticeActivity extends BaseExamListActivity {
    @Override
    protected CharSequence getListTitle() {
        return "考试通知";
    }

    @Override
    protected ArrayList<EduStudentExamsVirtual> load() {
        return enrolled("StudentID", PreferencesUtils.getStudentID(), false);
    }

    @Override
    protected String[] rowTexts(EduStudentExamsVirtual row) {
        return new String[]{row.getExamName(), kickoff(row)};
    }
}
