package fenlatro.oep.module.oep.exam.enrollExam;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 个人考试（教师）（待实现）
 */
public class Teacher_EnrollExamActivity extends BaseActivity {
}
