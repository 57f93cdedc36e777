package fenlatro.oep.module.oep.exam.examNotice;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 考试通知（待实现）
 */
public class Student_ExamNoticeActivity extends BaseActivity {
}
