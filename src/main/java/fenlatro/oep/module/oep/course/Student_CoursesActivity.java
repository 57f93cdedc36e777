package fenlatro.oep.module.oep.course;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 教学计划（待实现）
 */
public class Student_CoursesActivity extends BaseActivity {
}
