/*
 * Follows the live-lesson page opened from the student and teacher home screens and from the
 * watch-live link. Each test builds its schedule with lesson(), whose times are minute offsets
 * from now, and wait() advances the main looper's clock to move a lesson past its start or end or
 * to let repeating work run. Student tests sign in and check the sign-in record through
 * EduStudentLearnToSignInLogsBLL. Teacher tests read the signed and unsigned student counts,
 * expand the groups, and count the AsyncTask fetches of a repeating poll until the page is
 * destroyed. restart() swaps the server's data and logs in again so the same home can reopen the
 * page.
 */
package fenlatro.oep.module.oep.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import fenlatro.oep.R;
import fenlatro.oep.bll.EduStudentLearnToSignInLogsBLL;
import fenlatro.oep.bll.StdUserBLL;
import fenlatro.oep.entity.AccessTokenSoapHeader;
import fenlatro.oep.entity.EduStudentLearnToSignInLogs;
import fenlatro.oep.eventbus.LiveStatusEvent;
import fenlatro.oep.module.info.StudentInfoActivity;
import fenlatro.oep.module.main.oep.Student_MainActivity_DongGuan;
import fenlatro.oep.module.main.oep.Teacher_MainActivity_DongGuan;
import fenlatro.oep.module.oep.OepTestSupport;
import fenlatro.oep.module.oep.live.fragment.videoInfo.VideoInfoFragment;
import fenlatro.oep.utils.SharedPreferencesHelper;

import static fenlatro.oep.module.oep.exam.enrollExam.DGEnrollExamListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 直播: the homes' live item and the watch-live link open the user's live lesson of today. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AliveVideoInfoTest extends OepTestSupport {
    /**
     * Three class-5 students, 21, 22 and 23. The string ends with a comma because data() places it
     * directly before the EduCurriculumSchedule key.
     */
    private static final String STUDENTS = "\"StdStudents\":[{\"SysID\":21,\"ClassID\":5,\"StudentName\":\"王小明\",\"StudentNo\":\"S1\"},"
            + "{\"SysID\":22,\"ClassID\":5,\"StudentName\":\"李华\",\"StudentNo\":\"S2\"},{\"SysID\":23,\"ClassID\":5,\"StudentName\":\"张伟\",\"StudentNo\":\"S3\"}],";

    /** Lesson id of class 5 by teacher 31 on day (TODAY, TODAY+1), from now + start to now + end minutes; location 0 is live. */
    private static String lesson(int id, int courseId, String course, int location, String day, int start, int end) {
        // start and end are minutes relative to the current wall clock. For example, (-10, 80) is
        // a lesson that began ten minutes ago and ends in eighty. SimpleDateFormat formats these
        // times in the default time zone.
        long now = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "{\"SysID\":" + id + ",\"ClassID\":5,\"TeacherID\":31,\"InstructionTeacherID\":31,\"TeacherName\":\"陈静\",\"CourseID\":" + courseId
                + ",\"CourseName\":\"" + course + "\",\"LocationID\":" + location + ",\"SchoolDate\":\"" + day + "\",\"ClassStart\":\""
                + f.format(new Date(now + start * 60000L)) + "\",\"ClassEnd\":\"" + f.format(new Date(now + end * 60000L)) + "\"}";
    }

    private static String data(String tables, String... lessons) {
        // tables must be empty or end with a comma. The lesson objects are joined with commas into
        // the schedule array.
        return "{" + USERS + tables + "\"EduCurriculumSchedule\":[" + String.join(",", lessons) + "]}";
    }

    private <T extends Activity> T home(String user, Class<T> home, String data) throws Exception {
        startServer(data);
        // signIn's result is passed to openNext, which returns the home activity of the given
        // class started from it.
        return openNext(signIn(user, "pw"), home);
    }

    /** Taps the home's 直播 item. */
    private AliveTabActivity_ijk live(Activity home) {
        // The home's menu item is found by its text 直播课堂, and the page it starts is taken with
        // openNext.
        row(home.findViewById(R.id.recMenu1), "直播课堂").performClick();
        return openNext(home, AliveTabActivity_ijk.class);
    }

    private void restart(String data) throws Exception {
        // The old server is stopped before a new one starts with the new data. stu then logs in
        // again against the new server.
        server.stop();
        startServer(data);
        new StdUserBLL().Login("stu", "pw");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String signed(Activity activity) {
        activity.findViewById(R.id.sign_view).performClick();
        idle();
        // Returns the sign label after the tap, so callers see whether the sign-in was accepted
        // (已签到) or not (未签到).
        return text(activity, R.id.sign);
    }

    private static String list(Activity activity) {
        return texts(activity.findViewById(R.id.recyclerView));
    }

    private static void tap(Activity activity, String text) {
        row(activity.findViewById(R.id.recyclerView), text).performClick();
        idle();
    }

    private static void wait(Duration duration) {
        // idleFor moves the looper's clock forward and runs the messages that come due, including
        // delayed ones. The extra idle() then drains anything they posted.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        idle();
    }

    @Test
    public void studentOpensTodaysLiveLessonFromTheHomeAndSignsIn() throws Exception {
        // Lesson 1 uses location 3 and lesson 2 location 0, and only lesson 2 is expected on the
        // page.
        Student_MainActivity_DongGuan home = home("stu", Student_MainActivity_DongGuan.class, data(STUDENTS,
                lesson(1, 101, "大学英语", 3, "TODAY", -20, 80), lesson(2, 102, "高等数学", 0, "TODAY", -10, 80)));
        AliveTabActivity_ijk alive = live(home);
        String info = texts(alive.findViewById(R.id.flContent));
        assertTrue(info, info.startsWith("高等数学\n直播时间:") && info.contains("讲师: 陈静\n未签到\n"));
        assertEquals("直播", alive.getTitle().toString());
        assertEquals("直播中", text(alive, R.id.tvPlayStatus));

        assertEquals("已签到", signed(alive));
        assertEquals(View.VISIBLE, alive.findViewById(R.id.sign_time).getVisibility());
        // A sign-in record now exists for student 21 on schedule 2, and reopening the page from
        // the home shows it as already signed.
        assertNotNull(new EduStudentLearnToSignInLogsBLL().GetStudentLearnToSignInLogsDetail("21", "2"));
        assertEquals("已签到", text(live(home), R.id.sign));
    }

    @Test
    public void signingIsRefusedBeforeTheStartAndAfterTheEnd() throws Exception {
        // The lesson starts one minute from now and ends three minutes from now, so the first
        // sign-in attempt comes before the start.
        AliveTabActivity_ijk alive = live(home("stu", Student_MainActivity_DongGuan.class, data(STUDENTS,
                lesson(2, 102, "高等数学", 0, "TODAY", 1, 3))));
        assertEquals("直播未开始", text(alive, R.id.tvPlayStatus));
        assertEquals("未签到", signed(alive));
        assertEquals("签到失败,请在直播开始后再进行签到", ShadowToast.getTextOfLatestToast());

        // After two minutes the clock is inside the lesson, and after two more it is past the end.
        // The status label changes on the same page without reopening it.
        wait(Duration.ofMinutes(2));
        assertEquals("直播中", text(alive, R.id.tvPlayStatus));
        wait(Duration.ofMinutes(2));
        assertEquals("直播已结束", text(alive, R.id.tvPlayStatus));
        assertEquals("未签到", signed(alive));
        assertEquals("签到失败,直播已结束", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt left a sign-in record.
        assertNull(new EduStudentLearnToSignInLogsBLL().GetStudentLearnToSignInLogsDetail("21", "2"));
    }

    @Test
    public void opensTheFirstLessonNotEndedElseTheLastElseNone() throws Exception {
        // Lesson 1 ended an hour ago. Lesson 2 has not started, so it is the first lesson not yet
        // ended and is opened.
        String first = lesson(1, 101, "大学英语", 0, "TODAY", -90, -60);
        Student_MainActivity_DongGuan home = home("stu", Student_MainActivity_DongGuan.class, data(STUDENTS,
                first, lesson(2, 102, "高等数学", 0, "TODAY", 30, 90)));
        AliveTabActivity_ijk alive = live(home);
        assertTrue(texts(alive.findViewById(R.id.flContent)).startsWith("高等数学\n"));
        assertEquals("直播未开始", text(alive, R.id.tvPlayStatus));

        // With both lessons ended, the last one, lesson 2, is opened and shown as ended.
        restart(data(STUDENTS, first, lesson(2, 102, "高等数学", 0, "TODAY", -50, -5)));
        alive = live(home);
        assertTrue(texts(alive.findViewById(R.id.flContent)).startsWith("高等数学\n"));
        assertEquals("直播已结束", text(alive, R.id.tvPlayStatus));

        // Lesson 1 has location 3 and lesson 2 is dated TODAY+1 about a day ahead, so no lesson of
        // today qualifies and no fragment is added.
        restart(data(STUDENTS, lesson(1, 101, "大学英语", 3, "TODAY", -10, 80), lesson(2, 102, "高等数学", 0, "TODAY+1", 1430, 1500)));
        alive = live(home);
        assertEquals("暂无直播课程", text(alive, R.id.tvPlayStatus));
        assertTrue(alive.getSupportFragmentManager().getFragments().isEmpty());

        // Clearing the saved access token makes the next page open show the failure status.
        SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, null);
        assertEquals("获取直播信息失败", text(live(home), R.id.tvPlayStatus));
    }

    @Test
    public void teacherSeesWhoSignedInAndOpensAStudent() throws Exception {
        // The only sign-in log is for student 22 on schedule 2, so 21 and 23 are unsigned.
        AliveTabActivity_ijk alive = live(home("tea", Teacher_MainActivity_DongGuan.class, data(STUDENTS
                + "\"EduStudentLearnToSignInLogs\":[{\"SysID\":1,\"StudentID\":22,\"CurriculumScheduleID\":2,\"SignInBy\":12}],",
                lesson(1, 101, "大学英语", 3, "TODAY", -20, 80), lesson(2, 102, "高等数学", 0, "TODAY", -10, 80))));
        assertEquals("正在推流", text(alive, R.id.tvPlayStatus));
        // A short wait lets the signed/unsigned counts load before they are read.
        wait(Duration.ofMillis(100));
        assertEquals("已签到学生\n1人\n未签到学生\n2人\n", list(alive));
        // Tapping a group header expands it to list its students, here 王小明 and 张伟.
        tap(alive, "未签到学生");
        assertEquals("已签到学生\n1人\n未签到学生\n2人\n王小明\n张伟\n", list(alive));
        tap(alive, "张伟");
        Intent student = shadowOf(alive).getNextStartedActivity();
        assertEquals(StudentInfoActivity.class.getName(), student.getComponent().getClassName());
        // Tapping a student starts StudentInfoActivity with that student's id 23 as StudentID.
        assertEquals(23, student.getIntExtra("StudentID", 0));

        EduStudentLearnToSignInLogs log = new EduStudentLearnToSignInLogs();
        log.setStudentID(21);
        log.setCurriculumScheduleID(2);
        // Adds a sign-in for student 21 behind the page's back. Thirty seconds later the counts
        // become 2 and 1 while the unsigned group stays expanded.
        new EduStudentLearnToSignInLogsBLL().SettingStudentLearnToSignInLogs(new ArrayList<>(Collections.singletonList(log)));
        wait(Duration.ofSeconds(30));
        assertEquals("已签到学生\n2人\n未签到学生\n1人\n张伟\n", list(alive));
    }

    @Test
    public void teachersSignInPollRunsOnceThroughAViewRebuildAndAStatusEventAndStopsWithThePage() throws Exception {
        Teacher_MainActivity_DongGuan home = home("tea", Teacher_MainActivity_DongGuan.class, data(STUDENTS,
                lesson(2, 102, "高等数学", 0, "TODAY", -10, 80)));
        row(home.findViewById(R.id.recMenu1), "直播课堂").performClick();
        // An ActivityController is kept so the test can later pause, stop and destroy the page
        // itself.
        ActivityController<AliveTabActivity_ijk> page = Robolectric.buildActivity(AliveTabActivity_ijk.class,
                shadowOf(home).getNextStartedActivity()).setup();
        idle();
        VideoInfoFragment info = (VideoInfoFragment) page.get().getSupportFragmentManager().getFragments().get(0);
        // Detaching and attaching the fragment destroys and rebuilds its view without removing the
        // fragment.
        page.get().getSupportFragmentManager().beginTransaction().detach(info).commitNow();
        page.get().getSupportFragmentManager().beginTransaction().attach(info).commitNow();
        wait(Duration.ofSeconds(10));
        // Posts a status event for schedule 2 in push mode to the same fragment.
        info.Event(new LiveStatusEvent(2, AliveTabActivity_ijk.PLAY_TYPE_PUSH));
        int[] fetches = {0};
        // Every AsyncTask from here on is counted and then run.
        ShadowPausedAsyncTask.overrideExecutor(task -> { fetches[0]++; task.run(); });
        wait(Duration.ofSeconds(60));
        // Two fetches in sixty seconds match the thirty-second refresh seen in
        // teacherSeesWhoSignedInAndOpensAStudent. The view rebuild and the event did not add
        // further fetches.
        assertEquals(2, fetches[0]);
        assertEquals("已签到学生\n0人\n未签到学生\n3人\n", list(page.get()));

        page.pause().stop().destroy();
        wait(Duration.ofSeconds(60));
        // After the page is destroyed, another sixty seconds bring no new fetches.
        assertEquals(2, fetches[0]);
    }

    @Test
    public void teacherTestsThePushBeforeHisLessonAndSeesAnEmptyClass() throws Exception {
        // The teacher's lesson starts in thirty minutes and the seed has no students.
        AliveTabActivity_ijk alive = live(home("tea", Teacher_MainActivity_DongGuan.class, data("",
                lesson(2, 102, "高等数学", 0, "TODAY", 30, 90))));
        assertEquals("推流\n测试", text(alive, R.id.sign));
        alive.findViewById(R.id.sign_view).performClick();
        // Before the lesson, the sign button offers a push test, and tapping it changes the status
        // label to 推流测试中.
        assertEquals("推流测试中", text(alive, R.id.tvPlayStatus));

        wait(Duration.ofMillis(100));
        tap(alive, "已签到学生");
        tap(alive, "未签到学生");
        // Both groups expand to the empty-list text 没有学生~ with a count of 0.
        assertEquals("已签到学生\n0人\n没有学生~\n未签到学生\n0人\n没有学生~\n", list(alive));
    }

    @Test
    public void watchLiveLinkOpensThatCoursesLessonWhereTheStudentSignsIn() throws Exception {
        // Both lessons are live now. The link below asks for course 102, not the earlier lesson 1.
        startServer(data(STUDENTS, lesson(1, 101, "大学英语", 0, "TODAY", -10, 80), lesson(2, 102, "高等数学", 0, "TODAY", -5, 80)));
        Context app = signIn("stu", "pw");
        Bundle bundle = new Bundle();
        // The link's parameter is the course id 102, passed in a bundle under the watch-live key.
        bundle.putString(app.getString(R.string.key_jump_to_watch_live_param), "102");
        // The home is started with the watch-live action and bundle as extras, and it starts
        // SimpleAliveTabActivity_ijk instead of waiting for a menu tap.
        Student_MainActivity_DongGuan home = Robolectric.buildActivity(Student_MainActivity_DongGuan.class, new Intent()
                .putExtra(app.getString(R.string.key_start_activity_action), app.getString(R.string.action_jump_to_watch_live))
                .putExtra(app.getString(R.string.key_start_activity_bundle), bundle)).setup().get();
        idle();
        SimpleAliveTabActivity_ijk alive = openNext(home, SimpleAliveTabActivity_ijk.class);
        // The page shows course 102's lesson even though lesson 1 of course 101 started earlier.
        assertTrue(texts(alive.findViewById(R.id.flContent)).startsWith("高等数学\n"));
        assertEquals("已签到", signed(alive));
        // The sign-in was stored for schedule 2, the lesson of course 102.
        assertNotNull(new EduStudentLearnToSignInLogsBLL().GetStudentLearnToSignInLogsDetail("21", "2"));
    }
}
