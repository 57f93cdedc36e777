/*
 * Signs in teacher chen, opens the Dongguan teacher home and checks three things: the start-up
 * dialog shows only this teacher's next lesson, the notice switch keeps its state into a new
 * instance, and the launch routes reach three screens. Every test goes through open, which
 * supplies the shared user and teacher rows and adds whatever tables the test needs.
 */
package fenlatro.oep.module.main.oep;

import android.content.Intent;
import android.widget.CompoundButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fenlatro.oep.R;
import fenlatro.oep.ServerTestSupport;
import fenlatro.oep.module.info.CourseInfoActivity;
import fenlatro.oep.module.oep.exam.examNotice.Teacher_ExamNoticeInfoActivity;
import fenlatro.oep.module.oep.schedule.ScheduleInfoActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Dongguan teacher home: the next-lesson hint, the notice switch, the launch routes. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeTest extends ServerTestSupport {

    /**
     * The tables text is joined right after the StdTeachers array inside one JSON object. It must
     * therefore be empty or start with a comma, as in ",\"EduCurriculumSchedule\":[...]".
     */
    private Teacher_MainActivity_DongGuan open(String tables) throws Exception {
        startServer("{\"StdUsers\":[{\"SysID\":13,\"LoginName\":\"chen\",\"Password\":\"pw\",\"UserType\":2,\"TeacherID\":31}],"
                + "\"StdTeachers\":[{\"SysID\":31,\"TeacherName\":\"陈静\"}]" + tables + "}");
        return openNext(signIn("chen", "pw"), Teacher_MainActivity_DongGuan.class);
    }

    @Test
    public void startUpShowsTheTeachersOwnNextLesson() throws Exception {
        // Both lessons fall on the same day. Lesson 1 belongs to TeacherID 32 and starts earlier,
        // at 08:00. A hint that took the earliest lesson without matching the teacher would show
        // 别人的课; the check instead needs the 14:00 lesson of TeacherID 31, which is chen.
        open(",\"EduCurriculumSchedule\":[{\"SysID\":1,\"TeacherID\":32,\"CourseName\":\"别人的课\","
                + "\"SchoolDate\":\"TODAY+1\",\"ClassStart\":\"TODAY+1 08:00:00\",\"ClassEnd\":\"TODAY+1 09:30:00\"},"
                + "{\"SysID\":2,\"TeacherID\":31,\"CourseName\":\"高等数学\","
                + "\"SchoolDate\":\"TODAY+1\",\"ClassStart\":\"TODAY+1 14:00:00\",\"ClassEnd\":\"TODAY+1 15:30:00\"}]");
        // Reads the whole text of the latest dialog's window. The hint is checked wherever it sits
        // in that dialog.
        String hint = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(hint, hint.contains("高等数学") && !hint.contains("别人的课"));
    }

    @Test
    public void noticeSwitchIsKeptForTheNextStart() throws Exception {
        ((CompoundButton) open("").findViewById(R.id.sb_notice)).setChecked(false);
        // The second home is built from an empty Intent. The unchecked state can only come from
        // something kept by the first instance.
        CompoundButton notice = StudentHomeTest.start(Teacher_MainActivity_DongGuan.class, new Intent()).findViewById(R.id.sb_notice);
        assertFalse(notice.isChecked());
    }

    @Test
    public void launchRoutesOpenTheirScreens() throws Exception {
        // The returned home is not used. The call is made for its sign-in and server setup before
        // the routes are checked.
        open("");
        StudentHomeTest.assertRoutes(Teacher_MainActivity_DongGuan.class,
                Teacher_ExamNoticeInfoActivity.class, CourseInfoActivity.class, ScheduleInfoActivity.class);
    }
}
