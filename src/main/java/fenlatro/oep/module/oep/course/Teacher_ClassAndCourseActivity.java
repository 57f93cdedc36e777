package fenlatro.oep.module.oep.course;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 班级与课程（待实现）
 */
public class Teacher_ClassAndCourseActivity extends BaseActivity {
}
