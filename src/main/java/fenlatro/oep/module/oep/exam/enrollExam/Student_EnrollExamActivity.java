package fenlatro.oep.module.oep.exam.enrollExam;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 报名考试（待实现）
 */
public class Student_EnrollExamActivity extends BaseActivity {
}
