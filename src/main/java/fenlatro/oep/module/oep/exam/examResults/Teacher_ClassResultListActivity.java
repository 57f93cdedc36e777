package fenlatro.oep.module.oep.exam.examResults;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 班级考试成绩（待实现）
 */
public class Teacher_ClassResultListActivity extends BaseActivity {
}
