package fenlatro.oep.module.oep.schedule.semesterSchedule;

import fenlatro.oep.module.base.BaseActivity;

/**
 * 整个学期的课表（待实现）；可选的 extras：ClassID、ClassName、EduSemesterVirtual、TYPE、CourseName、CourseID
 */
public class SemesterScheduleActivity extends BaseActivity {
}
