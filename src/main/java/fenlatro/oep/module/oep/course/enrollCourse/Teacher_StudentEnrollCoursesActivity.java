/*
 * Reuses LearningSituationsActivity with the enroll-course title and a single page, the
 * unfinished-courses fragment, returned from pages().
 */
package fenlatro.oep.module.oep.course.enrollCourse;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.LinkedHashMap;

import fenlatro.oep.R;
import fenlatro.oep.module.info.LearningSituationsActivity;
import fenlatro.oep.module.oep.course.finishCourse.Student_UnFinishCourseFragment;

/**
 * 学员班级：当前学生在修（未修）的课程，点一门课程看课程详情
 */
public class Teacher_StudentEnrollCoursesActivity extends LearningSituationsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.main_enroll_course);
    }

    @Override
    protected LinkedHashMap<String, Fragment> pages() {
        // Insertion order is kept; this map has only one entry.
        LinkedHashMap<String, Fragment> pages = new LinkedHashMap<>();
        pages.put("未修课程", new Student_UnFinishCourseFragment());
        return pages;
    }
}
