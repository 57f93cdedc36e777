package fenlatro.oep.module.oep.exam.enrollExam;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 明德考试（待实现）
 */
public class DGEnrollExamListActivity extends BaseActivity {
}
