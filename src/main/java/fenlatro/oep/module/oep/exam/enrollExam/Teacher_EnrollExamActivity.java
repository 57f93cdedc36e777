package fenlatro.oep.module.oep.exam.enrollExam;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 学生报考（待实现）
 */
public class Teacher_EnrollExamActivity extends BaseActivity {
}
