package fenlatro.oep.module.oep.exam.examNotice;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 考试安排（教师）（待实现）
 */
public class Teacher_ExamNoticeActivity extends BaseActivity {
}
