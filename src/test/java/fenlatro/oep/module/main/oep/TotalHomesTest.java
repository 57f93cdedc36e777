/*
 * Checks the student and teacher "Total" homes and several other homes after sign-in. It covers
 * the header name and unread count, the lesson text in the first fragment, menu labels and the
 * screens their items start, settings rows, launches from a push, and back and exit. The helpers
 * text and todayTab read views. signInWithout rewrites the stored login details with one record
 * set to null, so that homes can be opened without it. Every test signs in before it opens a home.
 */
package fenlatro.oep.module.main.oep;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.entity.StudentDetailsVirtual;
import fenlatro.oep.entity.TeacherDetailsVirtual;
import fenlatro.oep.entity.UserSettingInfo;
import fenlatro.oep.module.oa.oaWorkflow.AuditingFileCirculationActivity;
import fenlatro.oep.utils.SharedPreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "Total" home screens (on BaseMainActivity's layout): header, today's lessons, their own menus, push start.
 */
@RunWith(RobolectricTestRunner.class)
public class TotalHomesTest extends HomeTestSupport {

    /**
     * Casts the view to TextView. A missing id fails with a NullPointerException, and a view of
     * another type fails with a ClassCastException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Takes the first fragment the support manager holds as today's tab. The result depends on
     * that fragment being added first.
     */
    private static String todayTab(android.support.v4.app.FragmentActivity main) {
        return texts(main.getSupportFragmentManager().getFragments().get(0).getView());
    }

    @Test
    public void studentTotalShowsHeaderLessonsAndStudyMenus() throws Exception {
        Student_MainActivity_Total main = signInAndOpen("wxm", Student_MainActivity_Total.class);
        assertEquals("王小明", text(main, R.id.username));
        assertEquals("1", text(main, R.id.tv_msg_count));
        String today = todayTab(main);
        assertTrue(today, today.contains("高等数学") && !today.contains("别班课程") && !today.contains("线性代数"));
        // assertEquals on lists compares order as well as content. The six study labels must
        // appear exactly in this order in recMenu2.
        assertEquals(Arrays.asList("教学计划", "课程表", "直播课堂", "明德考试", "考试成绩", "考试安排"),
                menu((RecyclerView) main.findViewById(R.id.recMenu2)));
        assertEquals(Arrays.asList("上课提醒", "学习情况"), menu((RecyclerView) main.findViewById(R.id.recMenu1)));
    }

    @Test
    public void teacherTotalShowsHeaderLessonsAndTeachingMenu() throws Exception {
        Teacher_MainActivity_Total main = signInAndOpen("chen", Teacher_MainActivity_Total.class);
        assertEquals("陈静老师", text(main, R.id.username));
        String today = todayTab(main);
        assertTrue(today, today.contains("高等数学") && !today.contains("别班课程"));
        List<String> menu = menu((RecyclerView) main.findViewById(R.id.recMenu1));
        // containsAll only checks that these six labels are present. Unlike the student menus, the
        // teacher menu may hold more items and in any order.
        assertTrue(menu.toString(), menu.containsAll(Arrays.asList("教学计划", "教师课表", "班级课表", "选课", "考试成绩", "考试安排")));
    }

    @Test
    public void totalDongGuanShowsLessonsAndMenuAndOpensThePushedFileCirculation() throws Exception {
        Student_MainActivity_Total_DongGuan main = signInAndOpen("wxm", Student_MainActivity_Total_DongGuan.class);
        assertEquals("王小明", text(main, R.id.username));
        assertTrue(todayTab(main).contains("高等数学"));
        assertEquals(Arrays.asList("教学计划", "课程表", "直播课堂", "考试成绩", "考试安排", "明德考试", "上课提醒"),
                menu((RecyclerView) main.findViewById(R.id.recMenu1)));

        // started from a push: the named screen opens on top with the pushed extras; an unread count over 9 shows 9+
        Bundle activity = new Bundle();
        // The push carries two bundles. "Activity" names the screen by its simple class name. The
        // keys in "launchBundle" are expected to come through as extras on that screen, as CaseID
        // 77 does below.
        activity.putString("Activity", "AuditingFileCirculationActivity");
        Bundle launch = new Bundle();
        launch.putString("CaseID", "77");
        Intent pushed = new Intent().putExtra("Activity", activity).putExtra("launchBundle", launch);
        // The push is opened as lh rather than wxm. The 9+ count checked at the end is lh's.
        signIn("lh");
        Student_MainActivity_Total_DongGuan fromPush = open(Student_MainActivity_Total_DongGuan.class, pushed);
        // Takes the first intent the home started after it opened. The screen named in the push
        // must be launched before any other.
        Intent next = shadowOf(fromPush).getNextStartedActivity();
        assertEquals(AuditingFileCirculationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("CaseID"));
        assertEquals("9+", text(fromPush, R.id.tv_msg_count));
    }

    /** Signs in and stores the login's details without the named record (StdUsers, StdTeachers). */
    private void signInWithout(String userName, Class<?> details, String record) throws Exception {
        signIn(userName);
        // Builds the generic type UserSettingInfo<details>. The same type is used to read and to
        // write back the stored entry, so both calls handle the same entry.
        Type type = TypeToken.getParameterized(UserSettingInfo.class, details).getType();
        UserSettingInfo<?> stored = SharedPreferencesHelper.GetSharedPreferences(type);
        // getDeclaredField finds only fields declared on details itself. A wrong name throws
        // NoSuchFieldException. setAccessible lets a private field be written.
        Field field = details.getDeclaredField(record);
        field.setAccessible(true);
        field.set(stored.getUserInfo(), null);
        SharedPreferencesHelper.SaveSharedPreferences(type, stored);
    }

    @Test
    public void homesOpenWithoutTheStoredUserRecordAndTakeTheUserIdFromIt() throws Exception {
        // Signs in again before each home so that every home starts from freshly stored details
        // with StdUsers cleared. isFinishing false means the home did not close itself on start.
        for (Class<? extends Activity> home : Arrays.asList(Student_MainActivity_DongGuan.class, Student_MainActivity_Total.class,
                Student_MainActivity_Total_DongGuan.class, Student_MainActivity_exp2.class, Student_MainActivity_oep.class, Student_MainActivity_oep_new.class)) {
            signInWithout("wxm", StudentDetailsVirtual.class, "StdUsers");
            assertFalse(home.getSimpleName(), open(home, new Intent()).isFinishing());
        }
        for (Class<? extends Activity> home : Arrays.asList(Teacher_MainActivity_DongGuan.class, Teacher_MainActivity_Total.class, Teacher_MainActivity_oep.class)) {
            signInWithout("chen", TeacherDetailsVirtual.class, "StdUsers");
            assertFalse(home.getSimpleName(), open(home, new Intent()).isFinishing());
        }
        // Only these two teacher homes are also checked with StdTeachers cleared. The unread count
        // must still read 1, so they still find chen's messages.
        for (Class<? extends Activity> home : Arrays.asList(Teacher_MainActivity_DongGuan.class, Teacher_MainActivity_Total.class)) {
            signInWithout("chen", TeacherDetailsVirtual.class, "StdTeachers");
            assertEquals(home.getSimpleName(), "1", text(open(home, new Intent()), R.id.tv_msg_count));   // chen's unread message
        }
    }

    @Test
    public void studentTotalMenusPushBackAndExit() throws Exception {
        Student_MainActivity_Total main = openFromPush("wxm", Student_MainActivity_Total.class);
        // The six entries match the six recMenu2 labels in order: 教学计划 starts
        // Student_CoursesActivity, 课程表 starts ScheduleActivityNew:3, and so on. In recMenu1 below,
        // "-" marks an item that starts no screen.
        assertEquals("Student_CoursesActivity ScheduleActivityNew:3 AliveTabActivity_ijk Student_EnrollExamActivity Student_QueryResultsActivity Student_ExamNoticeActivity",
                menuStarts(main, R.id.recMenu2));
        assertEquals("- LearningSituationsActivity", menuStarts(main, R.id.recMenu1));   // 上课提醒 only shows a hint
        assertEquals("ChangePwdActivity DownloadCourseActivity", starts(main, R.id.ll_setting_change_pwd, R.id.ll_setting_manage_download));
        // The flag is true for the homes opened through openFromPush in this file and false for
        // the one opened through signInAndOpen.
        assertBackAsksAgainAndExitSignsOut(main, true);
    }

    @Test
    public void totalDongGuanMenuAndExit() throws Exception {
        Student_MainActivity_Total_DongGuan main = signInAndOpen("wxm", Student_MainActivity_Total_DongGuan.class);
        // Seven entries for the seven recMenu1 labels checked earlier, in the same order. The last
        // one, 上课提醒, starts nothing and shows as "-".
        assertEquals("Student_CoursesActivity ScheduleActivityNew:3 AliveTabActivity_ijk Student_QueryResultsActivity Student_ExamNoticeActivity Student_EnrollExamActivity -",
                menuStarts(main, R.id.recMenu1));
        assertEquals("ChangePwdActivity DownloadCourseActivity", starts(main, R.id.ll_setting_change_pwd, R.id.ll_setting_manage_download));
        assertBackAsksAgainAndExitSignsOut(main, false);
    }

    @Test
    public void teacherTotalMenuPushBackAndExit() throws Exception {
        Teacher_MainActivity_Total main = openFromPush("chen", Teacher_MainActivity_Total.class);
        // Nine entries here, while the label check above only asks for six labels to be present.
        // The last item starts no screen.
        assertEquals("Teacher_ClassAndCourseActivity ScheduleActivityNew:1 ScheduleActivityNew:2 Teacher_ClassStudentEnrollCourseActivity Teacher_ClassResultListActivity Teacher_EnrollExamActivity Teacher_ExamNoticeActivity AliveTabActivity_ijk -",
                menuStarts(main, R.id.recMenu1));
        assertEquals("ChangePwdActivity DownloadCourseActivity", starts(main, R.id.ll_setting_change_pwd, R.id.ll_setting_manage_download));
        assertBackAsksAgainAndExitSignsOut(main, true);
    }
}
