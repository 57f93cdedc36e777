/*
 * Tests the teacher's month timetable, Teacher_ScheduleActivitybyMonthExp, which shows only
 * teacher 31's lessons and can be narrowed through a course filter popup. It also tests the older
 * Teacher_ScheduleActivity opened with TYPE 1. The last two tests run ScheduleActivityNewTest's
 * shared offline and pending-month checks against the teacher screen.
 */
package fenlatro.oep.module.oep.schedule;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

import fenlatro.oep.R;
import fenlatro.oep.ServerTestSupport;
import fenlatro.oep.module.main.oep.Teacher_MainActivity_DongGuan;

import static fenlatro.oep.module.oep.schedule.ScheduleActivityNewTest.lesson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The teacher's month timetable (Teacher_ScheduleActivitybyMonthExp) and its filter popup.
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherMonthScheduleTest extends ServerTestSupport {
    /**
     * Teacher 31 has one morning and one afternoon lesson today, while lesson 3 belongs to teacher
     * 32. The ContentType 3 condition offers the two courses by CourseID.
     */
    private static final String DATA = "{"
            + "\"StdUsers\":[{\"SysID\":12,\"LoginName\":\"chen\",\"Password\":\"pw\",\"UserType\":2,\"TeacherID\":31}],"
            + "\"StdTeachers\":[{\"SysID\":31,\"TeacherName\":\"陈静\"}],"
            + "\"StdPickList\":[{\"SysID\":1,\"Category\":\"Schooltime\",\"KeyItem\":\"1\",\"DisplayName\":\"上午\"},"
            + "{\"SysID\":2,\"Category\":\"Schooltime\",\"KeyItem\":\"2\",\"DisplayName\":\"下午\"}],"
            + "\"ContentFilterConditions\":[{\"SysID\":1,\"ContentType\":3,\"Name\":\"课程\",\"Value\":\"CourseID\","
            + "\"Filters\":[{\"Name\":\"高等数学\",\"Value\":\"1\"},{\"Name\":\"大学英语\",\"Value\":\"2\"}]}],"
            + "\"EduCurriculumSchedule\":["
            + lesson(1, 5, 31, 1, "高等数学", 1, "TODAY") + ","
            + lesson(2, 5, 31, 2, "大学英语", 2, "TODAY") + ","
            + lesson(3, 6, 32, 3, "别人课程", 1, "TODAY") + "]"
            + "}";

    @Test
    public void teacherSeesOwnMonthAndNarrowsItWithTheFilter() throws Exception {
        startServer(DATA);
        ScheduleActivityNewTest.signIn("chen", Teacher_MainActivity_DongGuan.class);
        // The month screen is set up directly after sign-in; the home that signIn returns is not
        // used.
        Teacher_ScheduleActivitybyMonthExp month = Robolectric.setupActivity(Teacher_ScheduleActivitybyMonthExp.class);
        idle();
        View list = month.findViewById(R.id.swipe_target);
        String shown = texts(list);
        assertTrue(shown, shown.contains("高等数学") && shown.contains("大学英语"));
        assertFalse(shown, shown.contains("别人课程"));
        // The morning header shows the DisplayName of Schooltime key 1.
        assertEquals("上午", texts(month.findViewById(R.id.morning)).trim());

        month.findViewById(R.id.img_filter).performClick();
        assertTrue(month.popupWindow.isShowing());
        ArrayList<View> found = new ArrayList<>();
        // The radio button is found by its course name inside the popup's content view.
        month.popupWindow.getContentView().findViewsWithText(found, "大学英语", View.FIND_VIEWS_WITH_TEXT);
        ((RadioButton) found.get(0)).setChecked(true);
        month.popupWindow.getContentView().findViewById(R.id.ok).performClick();
        idle();
        // Confirming closes the popup and reloads. Only course 2's lesson may remain.
        assertFalse(month.popupWindow.isShowing());
        shown = texts(month.findViewById(R.id.swipe_target));
        assertTrue(shown, shown.contains("大学英语"));
        assertFalse(shown, shown.contains("高等数学"));
    }

    @Test
    public void olderTeacherMonthScreenFindsItsViews() throws Exception {
        startServer(DATA);
        ScheduleActivityNewTest.signIn("chen", Teacher_MainActivity_DongGuan.class);
        // TYPE 1 is the same value the week timetable uses for a teacher's own lessons.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Teacher_ScheduleActivity.class).putExtra("TYPE", "1");
        Teacher_ScheduleActivity month = Robolectric.buildActivity(Teacher_ScheduleActivity.class, intent).setup().get();
        idle();
        Calendar now = Calendar.getInstance();
        // The title is the current year and month, with a one-based month.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月",
                ((TextView) month.findViewById(R.id.tv_title)).getText().toString());
        String shown = texts(month.findViewById(R.id.swipe_target));
        assertTrue(shown, shown.contains("高等数学") && !shown.contains("别人课程"));
    }

    @Test
    public void teacherMonthWithoutNetworkOrSchoolTimeShowsTheError() throws Exception {
        startServer(DATA);
        signIn("chen", "pw");
        ScheduleActivityNewTest.showsTheErrorOfflineAndWithoutSchoolTime(Teacher_ScheduleActivitybyMonthExp.class, server);
    }

    @Test
    public void teacherMonthShowsTheMonthTappedWhileAFetchIsPending() throws Exception {
        // The extra lesson belongs to teacher 31, so it would show if the pending next-month load
        // replaced the month after.
        startServer(ScheduleActivityNewTest.withLessonOnTheSecondOfNextMonth(DATA));
        signIn("chen", "pw");
        // The teacher screen shows its month in toolbar_title instead of page_title.
        ScheduleActivityNewTest.showsTheMonthTappedWhileALoadIsPending(Teacher_ScheduleActivitybyMonthExp.class, R.id.toolbar_title);
    }
}
