/*
 * Checks the student's course screens against a server fed with JSON tables: the 学习情况 and 教学计划
 * tabs, the course details they open, a course opened from a push, and the exp2 home's 选课 screen.
 * Each test seeds the server through startServer, signs a user in, and builds the screen with
 * Robolectric. It calls idle() before reading any text, so the loads have finished. The tab texts
 * all come from the same DATA. For student 21, DATA puts one course in the finished tab and two in
 * the unfinished tab.
 */
package fenlatro.oep.module.oep.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.module.info.CourseInfoActivity;
import fenlatro.oep.module.info.LearningSituationsActivity;
import fenlatro.oep.module.main.oep.Student_MainActivity_DongGuan;
import fenlatro.oep.module.main.oep.Student_MainActivity_exp2;
import fenlatro.oep.module.oep.OepTestSupport;
import fenlatro.oep.module.oep.course.enrollCourse.Teacher_StudentEnrollCoursesActivity;
import fenlatro.oep.module.oep.schedule.ScheduleActivityNewTest;

import static fenlatro.oep.module.oep.exam.enrollExam.DGEnrollExamListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LearningSituationsTest extends OepTestSupport {
    /**
     * Student 21 is in class 5, and class 5 follows MajoringRuleID 3, so the plan is courses 101
     * to 103; course 104 belongs to rule 4 and must never appear. Student 21 passed 101 and failed
     * 102. Course 103 was passed only by student 22, so it stays unfinished for student 21.
     */
    private static final String DATA = "{" + USERS
            + "\"StdStudents\":[{\"SysID\":21,\"ClassID\":5,\"StudentName\":\"王小明\"},{\"SysID\":22,\"ClassID\":5}],"
            + "\"EduClasses\":[{\"SysID\":5,\"MajoringRuleID\":3}],"
            + "\"EduCourseProperty\":["
            + "{\"SysID\":101,\"MajoringRuleID\":3,\"ModuleRuleID\":8,\"CourseName\":\"高等数学\",\"CourseCode\":\"M01\",\"Credit\":4,\"CourseNatureName\":\"必修\",\"CourseTypeName\":\"理论课\"},"
            + "{\"SysID\":102,\"MajoringRuleID\":3,\"ModuleRuleID\":8,\"CourseName\":\"线性代数\",\"Credit\":3},"
            + "{\"SysID\":103,\"MajoringRuleID\":3,\"ModuleRuleID\":9,\"CourseName\":\"大学英语\",\"Credit\":2},"
            + "{\"SysID\":104,\"MajoringRuleID\":4,\"ModuleRuleID\":9,\"CourseName\":\"别的专业课\",\"Credit\":2}],"
            + "\"EduStudentCourseResults\":["
            + "{\"StudentID\":21,\"CourseID\":101,\"IsPassed\":true},"
            + "{\"StudentID\":21,\"CourseID\":102,\"IsPassed\":false},"
            + "{\"StudentID\":22,\"CourseID\":103,\"IsPassed\":true}]"
            + "}";

    @Test
    public void tabsShowTheStudentsFinishedAndUnfinishedCoursesAndOpenACourse() throws Exception {
        // startServer runs before signIn, so the sign-in is answered from DATA's StdUsers.
        startServer(DATA);
        signIn("stu");
        LearningSituationsActivity activity = Robolectric.setupActivity(LearningSituationsActivity.class);
        idle();
        assertEquals("学习情况", ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        List<Fragment> tabs = activity.getSupportFragmentManager().getFragments();
        String finished = texts(tabs.get(0).getView());
        String unfinished = texts(tabs.get(1).getView());
        // Credit 4 is shown with one decimal, as "4.0". Only course 101 has a true IsPassed for
        // student 21.
        assertEquals("高等数学\n学分：4.0\n", finished);
        assertTrue(unfinished, unfinished.contains("线性代数") && unfinished.contains("大学英语"));
        // 104 is excluded because its MajoringRuleID is not the class's rule 3, even though it is
        // in the same table.
        assertFalse(unfinished, unfinished.contains("高等数学") || unfinished.contains("别的专业课"));

        RecyclerView list = tabs.get(0).getView().findViewById(R.id.recyclerView);
        list.getChildAt(0).performClick();
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseInfoActivity.class.getName(), course.getComponent().getClassName());
        // The extras come from course 101's own row: MajoringRuleID 3, ModuleRuleID 8 and SysID
        // 101.
        assertEquals(3, course.getIntExtra("MajoringRuleId", 0));
        assertEquals(8, course.getIntExtra("ModuleRuleId", 0));
        assertEquals(101, course.getIntExtra("CourseId", 0));
    }

    @Test
    public void withoutTheServiceNoListIsBound() {
        // No startServer call here, so the load cannot succeed and the list is left without an
        // adapter.
        signIn("stu");
        LearningSituationsActivity activity = Robolectric.setupActivity(LearningSituationsActivity.class);
        idle();
        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recyclerView);
        assertEquals(null, list.getAdapter());
    }

    /**
     * The expected text is course 102 (credit 3) followed by course 103 (credit 2), in the order
     * of the table.
     */
    private static final String UNFINISHED = "线性代数\n学分：3.0\n大学英语\n学分：2.0\n";

    private static String title(android.app.Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void teachingPlanFromTheHomeListsThePlanAndOpensACourse() throws Exception {
        startServer(DATA);
        // Signs in through the DongGuan home, which has the 教学计划 row in its recMenu1 grid.
        Student_MainActivity_DongGuan main = ScheduleActivityNewTest.signIn("stu", Student_MainActivity_DongGuan.class);
        row(main.findViewById(R.id.recMenu1), "教学计划").performClick();
        Student_CoursesActivity plan = openNext(main, Student_CoursesActivity.class);
        assertEquals("教学计划", title(plan));
        List<Fragment> tabs = plan.getSupportFragmentManager().getFragments();
        assertEquals("高等数学\n学分：4.0\n", texts(tabs.get(0).getView()));
        assertEquals(UNFINISHED, texts(tabs.get(1).getView()));

        ((RecyclerView) tabs.get(0).getView().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        CourseInfoActivity course = openNext(plan, CourseInfoActivity.class);
        // The detail screen adds the course code in parentheses and the 分 suffix after the credit.
        // It also shows the nature and type fields that course 101 carries.
        assertEquals("课程详情\n高等数学(M01)\n学分：4.0分\n课程性质：必修\n课程类型：理论课\n", texts(course.getWindow().getDecorView()));
    }

    /**
     * Builds an intent in the form the home reads for a push: an "Activity" bundle naming the
     * screen, and a "launchBundle" with the ids that screen is given. Major 3 and course 101 are
     * fixed; only the module id varies.
     */
    private CourseInfoActivity pushedCourse(int moduleRuleId) {
        Bundle activity = new Bundle();
        activity.putString("Activity", "CourseInfoActivity");
        Bundle launch = new Bundle();
        launch.putInt("MajoringRuleId", 3);
        launch.putInt("ModuleRuleId", moduleRuleId);
        launch.putInt("CourseId", 101);
        Intent push = new Intent().putExtra("Activity", activity).putExtra("launchBundle", launch);
        Student_MainActivity_DongGuan main = Robolectric.buildActivity(Student_MainActivity_DongGuan.class, push).setup().get();
        idle();
        return openNext(main, CourseInfoActivity.class);
    }

    @Test
    public void pushedCourseOpensOverTheHomeAndIdsOfNoCourseAreADataError() throws Exception {
        startServer(DATA);
        signIn("stu");
        assertEquals("高等数学(M01)", ((android.widget.TextView) pushedCourse(8).findViewById(R.id.tvCourseName)).getText().toString());
        // Module 8 matches course 101, so the name is filled in and no toast has been shown yet.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        // Course 101 has module 8, so the ids 3/9/101 match no course. The name stays empty and
        // the data-error toast appears.
        assertEquals("", ((android.widget.TextView) pushedCourse(9).findViewById(R.id.tvCourseName)).getText().toString());
        assertEquals("很抱歉，数据错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exp2StudentClassesListTheUnfinishedCourses() throws Exception {
        startServer(DATA);
        signIn("stu");
        Student_MainActivity_exp2 exp2 = Robolectric.buildActivity(Student_MainActivity_exp2.class).setup().get();
        idle();
        // On the exp2 home, the teacher_list view opens 选课, which has one tab holding the same
        // unfinished courses.
        exp2.findViewById(R.id.teacher_list).performClick();
        Teacher_StudentEnrollCoursesActivity courses = openNext(exp2, Teacher_StudentEnrollCoursesActivity.class);
        assertEquals("选课", title(courses));
        List<Fragment> tabs = courses.getSupportFragmentManager().getFragments();
        assertEquals(1, tabs.size());
        assertEquals(UNFINISHED, texts(tabs.get(0).getView()));
    }
}
