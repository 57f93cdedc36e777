package fenlatro.oep.module.oep.exam.examResults;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 考试成绩（待实现）
 */
public class Student_QueryResultsActivity extends BaseActivity {
}
