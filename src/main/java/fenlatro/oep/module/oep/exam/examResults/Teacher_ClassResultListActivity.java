package fenlatro.oep.module.oep.exam.examResults;

import java.util.ArrayList;

import fenlatro.oep.entity.EduStudentExamsVirtual;
import fenlatro.oep.module.oep.exam.BaseExamListActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 班级考试成绩：当前教师任班主任的班级中，每个学生已完成的考试及成绩
 */
public class Teacher_ClassResultListActivity extends BaseExamListActivity {
    @Override
    protected CharSequence getListTitle() {
        return "班级考试成绩";
    }

    @Override
    protected ArrayList<EduStudentExamsVirtual> load() {
        return enrolled("HeadTeacherID", PreferencesUtils.getTeacherID(), true);
    }

    @Override
    protected String[] rowTexts(EduStudentExamsVirtual row) {
        return new String[]{row.getStudentName(), row.getExamName() + "　" + score(row)};
    }
}
