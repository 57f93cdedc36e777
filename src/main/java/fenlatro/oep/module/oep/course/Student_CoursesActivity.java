/*
 * Reuses LearningSituationsActivity unchanged and only replaces its title with the teaching-plan
 * string once the base setup has run.
 */
package fenlatro.oep.module.oep.course;

import android.os.Bundle;

import fenlatro.oep.R;
import fenlatro.oep.module.info.LearningSituationsActivity;

/**
 * 教学计划：学生专业规则中的课程，即学习情况的已修、未修课程
 */
public class Student_CoursesActivity extends LearningSituationsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.main_teaching_plan);
    }
}
