package fenlatro.oep.module.oep.course.enrollCourse;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 班级学生选课（待实现）
 */
public class Teacher_ClassStudentEnrollCourseActivity extends BaseActivity {
}
