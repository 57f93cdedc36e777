/*
 * Checks sign-in end to end against a test server seeded with DATA. DATA holds one student and one
 * teacher, a schedule covering today and tomorrow plus another class's lesson, and two messages,
 * one of them unread. The tests cover each role's header and lesson tabs, a refresh after the
 * server's data changes, the toasts for bad or empty input, and staying signed in across restarts
 * until sign-out. They also check that the service refuses calls before any sign-in.
 */
package fenlatro.oep.module.sign;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import fenlatro.oep.R;
import fenlatro.oep.ServerTestSupport;
import fenlatro.oep.bll.StdMessagesBLL;
import fenlatro.oep.bll.StdUserBLL;
import fenlatro.oep.entity.UserType;
import fenlatro.oep.module.main.oep.Student_MainActivity_DongGuan;
import fenlatro.oep.module.main.oep.Teacher_MainActivity_DongGuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServerTestSupport {
    /**
     * Dates are written as TODAY and TODAY+1 instead of fixed days; the tests expect lesson 1 on
     * the first tab and lesson 2 on the second. Lesson 3 belongs to class 6 and teacher 32, which
     * match neither account, so it must never show. Only message 1 is unread.
     */
    private static final String DATA = "{"
            + "\"StdUsers\":["
            + "{\"SysID\":11,\"LoginName\":\"wxm\",\"Password\":\"pw-stu\",\"UserType\":3,\"StudentID\":21},"
            + "{\"SysID\":12,\"LoginName\":\"chen\",\"Password\":\"pw-tea\",\"UserType\":2,\"TeacherID\":31}],"
            + "\"StdStudents\":[{\"SysID\":21,\"ClassID\":5,\"StudentName\":\"王小明\",\"StudentNo\":\"S2024001\"}],"
            + "\"StdTeachers\":[{\"SysID\":31,\"TeacherName\":\"陈静\",\"StaffNo\":\"T9001\"}],"
            + "\"StdPickList\":[{\"SysID\":1,\"Category\":\"Schooltime\",\"KeyItem\":\"1\",\"DisplayName\":\"上午\",\"Item1\":\"08:00\"}],"
            + "\"EduCurriculumSchedule\":["
            + "{\"SysID\":1,\"ClassID\":5,\"TeacherID\":31,\"InstructionTeacherID\":31,\"CourseName\":\"高等数学\",\"TimeFrame\":1,"
            + "\"SchoolDate\":\"TODAY\",\"ClassStart\":\"TODAY 08:00:00\",\"ClassEnd\":\"TODAY 09:30:00\"},"
            + "{\"SysID\":2,\"ClassID\":5,\"TeacherID\":31,\"InstructionTeacherID\":31,\"CourseName\":\"线性代数\",\"TimeFrame\":1,"
            + "\"SchoolDate\":\"TODAY+1\",\"ClassStart\":\"TODAY+1 08:00:00\",\"ClassEnd\":\"TODAY+1 09:30:00\"},"
            + "{\"SysID\":3,\"ClassID\":6,\"TeacherID\":32,\"InstructionTeacherID\":32,\"CourseName\":\"别班课程\",\"TimeFrame\":1,"
            + "\"SchoolDate\":\"TODAY\",\"ClassStart\":\"TODAY 08:00:00\",\"ClassEnd\":\"TODAY 09:30:00\"}],"
            + "\"StdMessages\":["
            + "{\"SysID\":1,\"ReceiverUserID\":11,\"MessageTitle\":\"选课通知\",\"SendTime\":\"TODAY 07:00:00\",\"IsRead\":false},"
            + "{\"SysID\":2,\"ReceiverUserID\":11,\"MessageTitle\":\"已读通知\",\"SendTime\":\"TODAY 06:00:00\",\"IsRead\":true}]"
            + "}";

    @Test
    public void studentSignsInAndSeesOwnHeaderLessonsAndUnreadCount() throws Exception {
        startServer(DATA);
        LoginActivity login = signIn("wxm", "pw-stu");
        // A successful sign-in finishes the login screen as it opens the main one.
        assertTrue(login.isFinishing());

        Student_MainActivity_DongGuan main = openNext(login, Student_MainActivity_DongGuan.class);
        assertEquals("王小明", ((TextView) main.findViewById(R.id.username)).getText().toString());
        assertEquals("学号:S2024001", ((TextView) main.findViewById(R.id.staffNo)).getText().toString());
        // tabTexts(main, 0) is the text of the first tab, today's lessons; tomorrow's 线性代数 must
        // appear only on tab 1.
        String today = tabTexts(main, 0);
        assertTrue(today, today.contains("高等数学"));
        assertFalse(today, today.contains("线性代数") || today.contains("别班课程"));
        assertTrue(tabTexts(main, 1).contains("线性代数"));
        // User 11 has two messages but only one unread, so the badge shows 1, not 2.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_msg_count)).getText().toString());
    }

    @Test
    public void pullToRefreshShowsTheLessonsLoadedAgain() throws Exception {
        startServer(DATA);
        Student_MainActivity_DongGuan main = openNext(signIn("wxm", "pw-stu"), Student_MainActivity_DongGuan.class);
        // The second server has the same data except that 高等数学 is renamed 大学物理.
        server.stop();
        startServer(DATA.replace("高等数学", "大学物理"));
        // Signs in again through StdUserBLL against the new server before refreshing; the last
        // test shows that the service refuses calls made without a valid token.
        new StdUserBLL().Login("wxm", "pw-stu");

        // Calls the refresh listener method directly instead of simulating a pull. Because the old
        // name must be gone, the tab's lessons are replaced, not appended.
        main.onRefresh();
        idle();
        String today = tabTexts(main, 0);
        assertTrue(today, today.contains("大学物理"));
        assertFalse(today, today.contains("高等数学"));
    }

    @Test
    public void teacherSignsInAndSeesOwnHeaderAndLessons() throws Exception {
        startServer(DATA);
        Teacher_MainActivity_DongGuan main = openNext(signIn("chen", "pw-tea"), Teacher_MainActivity_DongGuan.class);
        // Teachers get 老师 after the name and 教工号: before the number, whereas students get 学号: and
        // no suffix.
        assertEquals("陈静老师", ((TextView) main.findViewById(R.id.username)).getText().toString());
        assertEquals("教工号:T9001", ((TextView) main.findViewById(R.id.staffNo)).getText().toString());
        String today = tabTexts(main, 0);
        assertTrue(today, today.contains("高等数学"));
        // Teacher 31 teaches lesson 1 but not lesson 3, which belongs to teacher 32.
        assertFalse(today, today.contains("别班课程"));
    }

    @Test
    public void wrongPasswordOrUnknownUserShowsWhyAndStays() throws Exception {
        startServer(DATA);
        // A known user with a wrong password gets 密码错误, the screen stays open, and no activity is
        // started.
        LoginActivity login = signIn("wxm", "wrong");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());

        // An unknown name gets its own message, distinct from the wrong-password one.
        signIn("nobody", "pw-stu");
        assertEquals("无此用户", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldShowsWhyWithoutCallingTheService() {
        // No server is started in this test, so these toasts must appear without any service call.
        LoginActivity login = signIn("", "pw-stu");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        signIn("wxm", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void signedInStartGoesStraightToMainScreenUntilSignOut() throws Exception {
        startServer(DATA);
        Student_MainActivity_DongGuan main = openNext(signIn("wxm", "pw-stu"), Student_MainActivity_DongGuan.class);

        // While signed in, a fresh LoginActivity does not show the form with btn_login and opens
        // the student main screen directly.
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        assertNull(again.findViewById(R.id.btn_login));
        openNext(again, Student_MainActivity_DongGuan.class);

        // Sign-out goes through a confirmation AlertDialog; its positive button signs out and
        // starts LoginActivity.
        main.findViewById(R.id.ll_setting_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // After sign-out, a new LoginActivity shows the form again, so the stored sign-in has been
        // cleared.
        assertTrue(Robolectric.setupActivity(LoginActivity.class).findViewById(R.id.btn_login) != null);
    }

    @Test
    public void serviceRefusesCallsWithoutAValidToken() throws Exception {
        startServer(DATA);
        StdMessagesBLL messagesBLL = new StdMessagesBLL();
        // Before any sign-in the call returns null instead of a count; once signIn has run, the
        // same call returns 1, the unread count.
        assertNull(messagesBLL.GetUnreadMessagesCountByUserID("11", UserType.Student, "21"));
        signIn("wxm", "pw-stu");
        assertEquals(Integer.valueOf(1), messagesBLL.GetUnreadMessagesCountByUserID("11", UserType.Student, "21"));
    }
}
