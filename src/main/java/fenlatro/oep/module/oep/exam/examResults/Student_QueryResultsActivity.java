package fenlatro.oep.module.oep.exam.examResults;

import java.util.ArrayList;

import fenlatro.oep.entity.EduStudentExamsVirtual;
import fenlatro.oep.module.oep.exam.BaseExamListActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 考试成绩：当前学生已完成的考试及成绩
 */
public class Student_QueryResultsActivity extends BaseExamListActivity {
    @Override
    protected CharSequence getListTitle() {
        return "考试成绩";
    }

    @Override
    protected ArrayList<EduStudentExamsVirtual> load() {
        return enrolled("StudentID", PreferencesUtils.getStudentID(), true);
    }

    @Override
    protected String[] rowTexts(EduStudentExamsVirtual row) {
        return new String[]{row.getExamName(), score(row)};
    }
}
