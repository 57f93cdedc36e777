/*
 * Shared setup for the home-screen tests. DATA seeds the server. signIn clears any stored token
 * and signs in again, and open builds a home through its lifecycle, then runs pending work. menu,
 * starts and menuStarts reduce a screen to text that tests compare as one string.
 * assertBackAsksAgainAndExitSignsOut checks the back press and the exit confirmation. Subclasses
 * rely on the server field and helpers inherited from ServerTestSupport.
 */
package fenlatro.oep.module.main.oep;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.ServerTestSupport;
import fenlatro.oep.adapter.FunctionAdapter;
import fenlatro.oep.entity.AccessTokenSoapHeader;
import fenlatro.oep.entity.Function;
import fenlatro.oep.module.info.CourseInfoActivity;
import fenlatro.oep.module.sign.LoginActivity;
import fenlatro.oep.utils.SharedPreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The other versions of the home screen: the user signs in, then the test opens the variant directly.
 * Students 21 (wxm, 1 unread message, may see the exam tile) and 22 (lh, 12 unread) are in class 5; teacher 31 (chen, 1 unread).
 */
public abstract class HomeTestSupport extends ServerTestSupport {
    /**
     * Worked numbers the tests depend on: rule 3 courses carry 20, 10 and 40 credits and course
     * 104 belongs to rule 4. wxm passed 101 and 102 (30) and lh passed all three (70), against 60
     * to graduate. The message list ends with twelve copies of an unread entry for user 12, made
     * by turning a twelve-character NUL string into twelve comma-led objects. That gives lh 12
     * unread messages against wxm's one unread and one read. The class 6 lesson shares today's
     * period with class 5's and must not show for class 5.
     */
    protected static final String DATA = "{"
            + "\"StdUsers\":["
            + "{\"SysID\":11,\"LoginName\":\"wxm\",\"Password\":\"pw\",\"UserType\":3,\"StudentID\":21},"
            + "{\"SysID\":12,\"LoginName\":\"lh\",\"Password\":\"pw\",\"UserType\":3,\"StudentID\":22},"
            + "{\"SysID\":13,\"LoginName\":\"chen\",\"Password\":\"pw\",\"UserType\":2,\"TeacherID\":31}],"
            + "\"StdStudents\":[{\"SysID\":21,\"ClassID\":5,\"StudentName\":\"王小明\",\"StudentNo\":\"S2024001\"},"
            + "{\"SysID\":22,\"ClassID\":5,\"StudentName\":\"李华\",\"StudentNo\":\"S2024002\"}],"
            + "\"StdTeachers\":[{\"SysID\":31,\"TeacherName\":\"陈静\",\"StaffNo\":\"T9001\"}],"
            + "\"EduClasses\":[{\"SysID\":5,\"MajoringRuleID\":3}],\"EduMajoringRule\":[{\"SysID\":3,\"MinGraduateGrades\":60}],"
            + "\"EduCourseProperty\":[{\"SysID\":101,\"MajoringRuleID\":3,\"Credit\":20},{\"SysID\":102,\"MajoringRuleID\":3,\"Credit\":10},"
            + "{\"SysID\":103,\"MajoringRuleID\":3,\"Credit\":40},{\"SysID\":104,\"MajoringRuleID\":4,\"Credit\":50}],"
            + "\"EduStudentCourseResults\":[{\"StudentID\":21,\"CourseID\":101,\"IsPassed\":true},{\"StudentID\":21,\"CourseID\":102,\"IsPassed\":true},"
            + "{\"StudentID\":21,\"CourseID\":103,\"IsPassed\":false},{\"StudentID\":22,\"CourseID\":101,\"IsPassed\":true},"
            + "{\"StudentID\":22,\"CourseID\":102,\"IsPassed\":true},{\"StudentID\":22,\"CourseID\":103,\"IsPassed\":true}],"
            + "\"GDDGStudentPermissions\":[{\"StudentID\":21,\"DGStudentsRelatedToExamsViewPermission\":true},"
            + "{\"StudentID\":22,\"DGStudentsRelatedToExamsViewPermission\":false}],"
            + "\"StdPickList\":[{\"SysID\":1,\"Category\":\"Schooltime\",\"KeyItem\":\"1\"},{\"SysID\":2,\"Category\":\"Schooltime\",\"KeyItem\":\"2\"}],"
            + "\"EduCurriculumSchedule\":["
            + "{\"SysID\":1,\"ClassID\":5,\"TeacherID\":31,\"InstructionTeacherID\":31,\"CourseName\":\"高等数学\",\"TimeFrame\":1,\"LocationID\":3,"
            + "\"SchoolDate\":\"TODAY\",\"ClassStart\":\"TODAY 23:58:00\",\"ClassEnd\":\"TODAY 23:59:00\"},"
            + "{\"SysID\":2,\"ClassID\":5,\"TeacherID\":31,\"InstructionTeacherID\":31,\"CourseName\":\"线性代数\",\"TimeFrame\":2,\"LocationID\":0,"
            + "\"SchoolDate\":\"TODAY+1\",\"ClassStart\":\"TODAY+1 14:00:00\",\"ClassEnd\":\"TODAY+1 15:30:00\"},"
            + "{\"SysID\":3,\"ClassID\":6,\"TeacherID\":32,\"InstructionTeacherID\":32,\"CourseName\":\"别班课程\",\"TimeFrame\":1,\"LocationID\":3,"
            + "\"SchoolDate\":\"TODAY\",\"ClassStart\":\"TODAY 23:58:00\",\"ClassEnd\":\"TODAY 23:59:00\"}],"
            + "\"StdMessages\":["
            + "{\"SysID\":1,\"ReceiverUserID\":11,\"MessageTitle\":\"选课通知\",\"SendTime\":\"TODAY 07:00:00\",\"IsRead\":false},"
            + "{\"SysID\":2,\"ReceiverUserID\":11,\"MessageTitle\":\"已读通知\",\"SendTime\":\"TODAY 06:00:00\",\"IsRead\":true},"
            + "{\"SysID\":3,\"ReceiverUserID\":13,\"MessageTitle\":\"教研通知\",\"SendTime\":\"TODAY 08:00:00\",\"IsRead\":false}"
            + new String(new char[12]).replace("\0", ",{\"ReceiverUserID\":12,\"MessageTitle\":\"作业提醒\",\"SendTime\":\"TODAY 06:00:00\",\"IsRead\":false}")
            + "]}";

    /** Signs in on the launcher, then opens the given home screen directly. */
    protected <T extends Activity> T signInAndOpen(String userName, Class<T> home) throws Exception {
        signIn(userName);
        return open(home, new Intent());
    }

    /**
     * The server is started only when none runs, so a test that already started one with other
     * records keeps them.
     */
    protected void signIn(String userName) throws Exception {
        if (server == null) startServer(DATA);
        // Clearing the token makes the sign-in start from a signed-out state; every DATA user's
        // password is "pw".
        SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, null);   // signed out
        signIn(userName, "pw");
    }

    protected static <T extends Activity> T open(Class<T> home, Intent intent) {
        // setup drives the activity through creation to a resumed, visible state; idle then runs
        // the posted work so server replies are applied before the caller asserts.
        T activity = Robolectric.buildActivity(home, intent).setup().get();
        idle();
        return activity;
    }

    /** The titles of a menu grid. */
    protected static List<String> menu(RecyclerView grid) {
        // Titles come from the adapter's data rather than from views, so entries that are not laid
        // out are included.
        List<String> titles = new ArrayList<>();
        for (Function f : ((FunctionAdapter) grid.getAdapter()).getData()) titles.add(f.getSubject());
        return titles;
    }

    /** Opens the home as a push for CourseInfoActivity does: that screen opens on top with the pushed extras. */
    protected <T extends Activity> T openFromPush(String userName, Class<T> home) throws Exception {
        signIn(userName);
        Bundle activity = new Bundle();
        // The push names CourseInfoActivity, and its launch bundle must reach that screen
        // unchanged.
        activity.putString("Activity", "CourseInfoActivity");
        Bundle launch = new Bundle();
        launch.putString("CourseID", "7");
        T main = open(home, new Intent().putExtra("Activity", activity).putExtra("launchBundle", launch));
        // The home must start the pushed screen while opening; taking the intent here also removes
        // it from the queue the callers read later.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("CourseID"));
        return main;
    }

    /** Clicks each view in turn: what each starts, as "Screen" or "Screen:TYPE", "-" for nothing. */
    protected static String starts(Activity main, int... ids) {
        shadowOf(main.getApplication()).checkActivities(true);   // an undeclared screen throws
        StringBuilder sb = new StringBuilder();
        // Each click's result is followed by a space, and trim removes the last one.
        for (int id : ids) sb.append(click(main, main.findViewById(id))).append(' ');
        return sb.toString().trim();
    }

    /** The same for each entry of a menu grid, in its order. */
    protected static String menuStarts(Activity main, int grid) {
        RecyclerView menu = main.findViewById(grid);
        // Measuring and laying the grid out at 1080×4000 makes it create child views; without this
        // getChildAt returns null. Every entry must fit that area, since the loop reads one child
        // per adapter item.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 4000);
        shadowOf(main.getApplication()).checkActivities(true);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) sb.append(click(main, menu.getChildAt(i))).append(' ');
        return sb.toString().trim();
    }

    private static String click(Activity main, View view) {
        // Earlier starts are cleared so only what this click starts is reported.
        shadowOf(main).clearNextStartedActivities();
        view.performClick();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        if (next == null) return "-";
        String name = next.getComponent().getClassName();
        // Gives the simple class name, plus ":" and the TYPE extra when there is one, for example
        // "ScheduleActivityNew:3".
        return name.substring(name.lastIndexOf('.') + 1) + (next.hasExtra("TYPE") ? ":" + next.getStringExtra("TYPE") : "");
    }

    /** One back press only asks for a second one; 退出, confirmed, clears the token and opens the sign-in screen. */
    protected static void assertBackAsksAgainAndExitSignsOut(Activity main, boolean asksAgain) {
        // When asksAgain is false the back-press check is skipped and only the exit path is
        // checked.
        if (asksAgain) {
            main.onBackPressed();
            // The first back press must only show the "press again" toast and leave the home open.
            assertEquals(main.getString(R.string.agin_click_finish), ShadowToast.getTextOfLatestToast());
            assertFalse(main.isFinishing());
        }
        // Cleared so the sign-in screen read below is the one started by the confirmed exit.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.ll_setting_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A confirmed exit must remove the stored token before the sign-in screen opens.
        assertNull(SharedPreferencesHelper.GetSharedPreferences(AccessTokenSoapHeader.class));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
