/*
 * Checks the two teacher screens that list the classes a teacher heads, using a server fed with
 * JSON tables. One shows classes that expand into the courses of their major. The other lists each
 * course once, with how many headed classes take it. A class counts only when its Headteacher
 * equals the signed-in user's TeacherID, and courses are matched to a class through
 * MajoringRuleID. The text of each screen is compared whole, so any change to field labels or
 * order shows up here.
 */
package fenlatro.oep.module.oep.course;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import fenlatro.oep.R;
import fenlatro.oep.entity.AccessTokenSoapHeader;
import fenlatro.oep.module.main.oa.MainActivity_oa;
import fenlatro.oep.module.main.oep.Teacher_MainActivity_DongGuan;
import fenlatro.oep.module.oep.OepTestSupport;
import fenlatro.oep.module.oep.course.enrollCourse.Teacher_ClassStudentEnrollCourseActivity;
import fenlatro.oep.module.oep.schedule.ScheduleActivityNewTest;
import fenlatro.oep.utils.SharedPreferencesHelper;

import static fenlatro.oep.module.oep.exam.enrollExam.DGEnrollExamListTest.row;
import static org.junit.Assert.assertEquals;

/** 班级与课程: the head teacher's classes, each opening into the courses of its teaching plan. */
@RunWith(RobolectricTestRunner.class)
public class TeacherClassAndCourseTest extends OepTestSupport {

    @Test
    public void menuOpensTheTeachersClassesWhichExpandIntoTheirCourses() throws Exception {
        // Teacher 31 heads classes 5 (major 3) and 6 (major 4). Class 7 is headed by 32, so it
        // must not be listed.
        startServer("{" + USERS + "\"EduClasses\":["
                + "{\"SysID\":5,\"ClassName\":\"计算机1班\",\"Headteacher\":31,\"MajoringRuleID\":3},"
                + "{\"SysID\":6,\"ClassName\":\"会计2班\",\"Headteacher\":31,\"MajoringRuleID\":4},"
                + "{\"SysID\":7,\"ClassName\":\"别人的班\",\"Headteacher\":32,\"MajoringRuleID\":3}],"
                + "\"EduCourseProperty\":["
                + "{\"SysID\":101,\"MajoringRuleID\":3,\"CourseName\":\"高等数学\",\"CourseCode\":\"M01\",\"Credit\":4},"
                + "{\"SysID\":102,\"MajoringRuleID\":4,\"CourseName\":\"基础会计\",\"Credit\":3}]}");
        Teacher_MainActivity_DongGuan main = ScheduleActivityNewTest.signIn("tea", Teacher_MainActivity_DongGuan.class);
        row(main.findViewById(R.id.recMenu1), "教学计划").performClick();
        Teacher_ClassAndCourseActivity screen = openNext(main, Teacher_ClassAndCourseActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals("班级与课程\n计算机1班\n会计2班\n", texts(screen.getWindow().getDecorView()));

        // ivExpOrCon toggles the row. Expanding class 5 inserts the one course of major 3 beneath
        // it, with empty labels for the fields the course row lacks.
        row(list, "计算机1班").findViewById(R.id.ivExpOrCon).performClick();
        idle();
        assertEquals("计算机1班\n高等数学(M01)\n课程性质：\n学分：4.0分\n辅导教师：\n课程类型：\n会计2班\n", texts(list));
        // A second tap on the same icon collapses the class, leaving only the two class rows.
        row(list, "计算机1班").findViewById(R.id.ivExpOrCon).performClick();
        idle();
        assertEquals("计算机1班\n会计2班\n", texts(list));
    }

    /**
     * The saved AccessTokenSoapHeader is cleared first, so each call signs in again as the given
     * teacher. Otherwise the previous teacher's session would carry over.
     */
    private Teacher_ClassStudentEnrollCourseActivity enrollCourse(String teacher) {
        SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, null);   // signed out
        signIn(teacher);
        MainActivity_oa main = Robolectric.setupActivity(MainActivity_oa.class);
        idle();
        row(main.findViewById(R.id.recMenu1), "选课").performClick();
        return openNext(main, Teacher_ClassStudentEnrollCourseActivity.class);
    }

    @Test
    public void enrollCourseListsEachCourseOfTheHeadedClassesOnceOpeningIntoThem() throws Exception {
        // Classes 5 and 6 are both headed by 31 and share major 3, so their one course appears
        // once with a class count of 2. Teacher 32 heads no class, because class 7's Headteacher
        // is 33.
        startServer("{\"StdUsers\":["
                + "{\"SysID\":12,\"LoginName\":\"tea\",\"Password\":\"pw\",\"UserType\":2,\"TeacherID\":31},"
                + "{\"SysID\":13,\"LoginName\":\"zhou\",\"Password\":\"pw\",\"UserType\":2,\"TeacherID\":32}],"
                + "\"StdTeachers\":[{\"SysID\":31},{\"SysID\":32}],\"EduClasses\":["
                + "{\"SysID\":5,\"ClassName\":\"计算机1班\",\"Headteacher\":31,\"MajoringRuleID\":3},"
                + "{\"SysID\":6,\"ClassName\":\"计算机2班\",\"Headteacher\":31,\"MajoringRuleID\":3},"
                + "{\"SysID\":7,\"ClassName\":\"别人的班\",\"Headteacher\":33,\"MajoringRuleID\":3}],"
                + "\"EduCourseProperty\":[{\"SysID\":101,\"MajoringRuleID\":3,\"CourseName\":\"高等数学\",\"Credit\":4}]}");
        Teacher_ClassStudentEnrollCourseActivity screen = enrollCourse("tea");
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals("选课\n", texts(screen.findViewById(R.id.toolbar)));
        assertEquals("高等数学\n课程性质：\n学分：4.0分\n辅导教师：\n课程类型：\n参加学习的班级数量：2\n", texts(list));
        // Tapping the class count adds the two classes as rows after the course, so the list holds
        // 3 children.
        list.getChildAt(0).findViewById(R.id.llClassCount).performClick();
        idle();
        assertEquals("计算机1班\n计算机2班\n", texts(list.getChildAt(1)) + texts(list.getChildAt(2)));
        assertEquals(3, list.getChildCount());

        // The second teacher heads nothing, so the list shows only the empty-data row.
        assertEquals("暂无数据\n", texts(enrollCourse("zhou").findViewById(R.id.recycler_view)));
    }
}
