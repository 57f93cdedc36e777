package fenlatro.oep.module.oep.exam.enrollExam;

import android.os.Bundle;

import fenlatro.oep.utils.PreferencesUtils;

/**
 * 报名考试：当前学生自己报考（无班主任 ID，可报考；报考记录的创建人为学生）
 */
public class Student_EnrollExamActivity extends Teacher_StudentEnrollExamActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("StudentID", PreferencesUtils.getStudentID());
        super.onCreate(savedInstanceState);
    }
}
