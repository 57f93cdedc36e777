package fenlatro.oep.module.info;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 考试详情（待实现）；extras：ExamID、StudentID（int）
 */
public class ExamInfoActivity extends BaseActivity {
}
