package fenlatro.oep.module.oep.course.enrollCourse;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 选课（待实现）
 */
public class Teacher_StudentEnrollCoursesActivity extends BaseActivity {
}
