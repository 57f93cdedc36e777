package fenlatro.oep.module.oep.exam.examNotice;

import fenlatro.oep.module.info.ExamInfoActivity;

/**
 * 考试通知详情（推送打开）；extras 同 ExamInfoActivity
 */
public class Student_ExamNoticeInfoActivity extends ExamInfoActivity {
}
