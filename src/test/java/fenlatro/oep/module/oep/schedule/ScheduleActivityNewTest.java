/*
 * Exercises the week timetable, the month timetables and the whole-semester view against a stub
 * server seeded with DATA. DATA's dates are TODAY-relative markers plus NEXT_MONTH_15, which is
 * computed from the clock. A test starts the server, signs in through the real LoginActivity, and
 * reaches a screen with open or openMenu, which check the started Intent and build the activity
 * from it. It then reads adapter data or view text. idle is called after launches and after clicks
 * whose results are read. The package-visible helpers are reused by the other schedule tests, and
 * signIn is used across the suite.
 */
package fenlatro.oep.module.oep.schedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import fenlatro.oep.R;
import fenlatro.oep.ServerTestSupport;
import fenlatro.oep.adapter.ScheduleAdapter;
import fenlatro.oep.adapter.ScheduleInfoAdapter;
import fenlatro.oep.entity.EduCurriculumScheduleVirtual;
import fenlatro.oep.entity.extra.ScheduleDate;
import fenlatro.oep.module.base.BaseActivity;
import fenlatro.oep.module.main.oep.Student_MainActivity_DongGuan;
import fenlatro.oep.module.main.oep.Student_MainActivity_exp2;
import fenlatro.oep.module.main.oep.Teacher_MainActivity_DongGuan;
import fenlatro.oep.module.oep.schedule.ScheduleType.ScheduleActivityNew;
import fenlatro.oep.module.oep.schedule.ScheduleType.ScheduleTypeStudent;
import fenlatro.oep.module.oep.schedule.semesterSchedule.SemesterScheduleActivity;
import fenlatro.oep.module.sign.LoginActivity;
import fenlatro.oep.stubserver.StubServer;
import fenlatro.oep.view.dialog.PickerScrollViewDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The week timetable (ScheduleActivityNew) opened from the home screens' menus with TYPE "3", "1", "2",
 * and the whole-semester view (SemesterScheduleActivity) that it and the student's month timetable open.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityNewTest extends ServerTestSupport {
    /** The 15th of next month: a lesson only the next month's view shows. */
    static final String NEXT_MONTH_15 = nextMonth15();

    /**
     * The student wxm is in class 5, and teacher 31 teaches and heads that class. Lessons 1 and 2
     * fall today in the morning and afternoon slots, lesson 3 belongs to class 6, and lesson 4
     * falls next month. Lesson 5 lies after SemesterEnd (TODAY+60), because the semester runs from
     * TODAY-14.
     */
    static final String DATA = "{"
            + "\"StdUsers\":[{\"SysID\":11,\"LoginName\":\"wxm\",\"Password\":\"pw\",\"UserType\":3,\"StudentID\":21},"
            + "{\"SysID\":12,\"LoginName\":\"chen\",\"Password\":\"pw\",\"UserType\":2,\"TeacherID\":31}],"
            + "\"StdStudents\":[{\"SysID\":21,\"ClassID\":5,\"StudentName\":\"王小明\"}],"
            + "\"StdTeachers\":[{\"SysID\":31,\"TeacherName\":\"陈静\"}],"
            + "\"EduClasses\":[{\"SysID\":5,\"ClassName\":\"计算机1班\",\"Headteacher\":31}],"
            + "\"EduSemester\":[{\"SysID\":7,\"SemesterBegin\":\"TODAY-14\",\"SemesterEnd\":\"TODAY+60\",\"SchoolYear\":2026,\"SchoolMonthName\":\"秋季\"}],"
            + "\"StdPickList\":[{\"SysID\":1,\"Category\":\"Schooltime\",\"KeyItem\":\"1\",\"DisplayName\":\"上午\"},"
            + "{\"SysID\":2,\"Category\":\"Schooltime\",\"KeyItem\":\"2\",\"DisplayName\":\"下午\"}],"
            + "\"EduCurriculumSchedule\":["
            + lesson(1, 5, 31, 1, "高等数学", 1, "TODAY") + ","
            + lesson(2, 5, 32, 2, "体育", 2, "TODAY") + ","
            + lesson(3, 6, 32, 3, "别班课程", 1, "TODAY") + ","
            + lesson(4, 5, 31, 4, "下月课程", 1, NEXT_MONTH_15) + ","
            + lesson(5, 5, 31, 5, "学期后课程", 1, "TODAY+70") + "]"
            + "}";

    /**
     * Builds one EduCurriculumSchedule record. TimeFrame 1 or 2 matches the Schooltime keys, every
     * lesson runs 08:00-09:30 in A101, and TeacherName is T plus the id, for example T31. day is
     * either a TODAY marker or a yyyy-MM-dd date.
     */
    static String lesson(int id, int classId, int teacherId, int courseId, String name, int timeFrame, String day) {
        return "{\"SysID\":" + id + ",\"ClassID\":" + classId + ",\"TeacherID\":" + teacherId + ",\"CourseID\":" + courseId
                + ",\"CourseName\":\"" + name + "\",\"Address\":\"A101\",\"TimeFrame\":" + timeFrame + ",\"SchoolDate\":\"" + day
                + "\",\"ClassStart\":\"" + day + " 08:00:00\",\"ClassEnd\":\"" + day + " 09:30:00\",\"TeacherName\":\"T" + teacherId + "\"}";
    }

    /**
     * The day is set to 15 before the month is moved, so the result is always the 15th of the next
     * month. For example, on Jan 31 the calendar first becomes Jan 15 and then Feb 15.
     */
    private static String nextMonth15() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 15);
        cal.add(Calendar.MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    /** Signs in and returns the home screen it opens. */
    public static <T extends Activity> T signIn(String user, Class<T> home) {
        // The password is always pw, matching every user in the test data.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText("pw");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        // After the click and idle, the login is expected to have started exactly the given home
        // class.
        return open(login, home);
    }

    /**
     * getNextStartedActivity consumes the recorded Intent, so each started screen can be opened
     * only once. The activity is built from that same Intent, so its extras, such as TYPE or
     * ClassID, reach it. If nothing was started, next is null and the call throws.
     */
    static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return activity;
    }

    /** Clicks the menu entry showing the text and opens the timetable it starts, checking its TYPE. */
    private static ScheduleActivityNew openMenu(Activity home, String text, String type) {
        // Only the first view that shows the text is used; the word must appear in one menu entry.
        ArrayList<View> found = new ArrayList<>();
        home.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View item = found.get(0);
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        item.performClick();
        // peek rather than get leaves the Intent in place for open to consume next.
        assertEquals(type, shadowOf(home).peekNextStartedActivity().getStringExtra("TYPE"));
        return open(home, ScheduleActivityNew.class);
    }

    private static ArrayList<ScheduleDate> weeks(Activity schedule) {
        RecyclerView list = (RecyclerView) schedule.findViewById(R.id.recyclerView);
        // Copies the adapter's list of weeks, so the test keeps the data as it was at the call.
        return new ArrayList<>(((ScheduleAdapter) list.getAdapter()).getData());
    }

    /**
     * Midnight of today, because indexOf and contains compare Date values with equals; the dates
     * the timetable stores must match it to the millisecond.
     */
    private static Date today() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /** The lessons of today's day in the given slot array of today's week, by name, or "" when none. */
    private static String todays(ArrayList<ScheduleDate> weeks, boolean morning) {
        // Returns at the first week whose dates include today. day is the column index into the
        // per-day slot arrays, and a null slot gives "".
        for (ScheduleDate week : weeks) {
            int day = week.getLsDate().indexOf(today());
            if (day < 0) continue;
            ArrayList<EduCurriculumScheduleVirtual> lessons = (morning ? week.getLsMorning() : week.getLsAfternoon())[day];
            StringBuilder names = new StringBuilder();
            if (lessons != null) for (EduCurriculumScheduleVirtual l : lessons) names.append(l.getCourseName());
            return names.toString();
        }
        // Raised when today lies outside every listed week.
        throw new AssertionError("no week holds today");
    }

    /** Taps img_condition and opens the whole-semester view it starts. */
    private static SemesterScheduleActivity openSemester(Activity schedule) {
        // img_condition is the control that opens the whole-semester view, both here and on the
        // student month screen.
        schedule.findViewById(R.id.img_condition).performClick();
        return open(schedule, SemesterScheduleActivity.class);
    }

    /** The whole-semester view's title and its lessons by name. */
    private static String shown(SemesterScheduleActivity semester) {
        // The title comes first, then each lesson name after a space, for example 计算机1班 高等数学 体育.
        StringBuilder shown = new StringBuilder(((TextView) semester.findViewById(R.id.tv_title)).getText());
        RecyclerView list = (RecyclerView) semester.findViewById(R.id.recyclerView);
        for (EduCurriculumScheduleVirtual l : ((ScheduleInfoAdapter) list.getAdapter()).getData()) shown.append(' ').append(l.getCourseName());
        return shown.toString();
    }

    private static String hint(Activity screen) {
        // R.id.nothing is the hint view that the screens fill on empty or failed loads.
        return ((TextView) screen.findViewById(R.id.nothing)).getText().toString();
    }

    @Test
    public void studentSeesOwnClassLessonsWeekByWeekAndTheNextMonth() throws Exception {
        startServer(DATA);
        Student_MainActivity_DongGuan home = signIn("wxm", Student_MainActivity_DongGuan.class);
        ScheduleActivityNew schedule = openMenu(home, "课程表", "3");

        ArrayList<ScheduleDate> weeks = weeks(schedule);
        // Lesson 3 of class 6 also falls in today's morning slot but must not appear, because the
        // student is in class 5.
        assertEquals("高等数学", todays(weeks, true));
        assertEquals("体育", todays(weeks, false));
        // the semester began two weeks before today's week
        for (ScheduleDate week : weeks) if (week.getLsDate().contains(today())) assertEquals(3, week.getWeek());
        // rl_class is hidden for TYPE 3, the student's own timetable.
        assertEquals(View.GONE, schedule.findViewById(R.id.rl_class).getVisibility());

        schedule.findViewById(R.id.next_month).performClick();
        idle();
        // monthTitle(1) is the title expected after one step forward.
        assertEquals(monthTitle(1), ((TextView) schedule.findViewById(R.id.tv_title)).getText().toString());
        StringBuilder names = new StringBuilder();
        // Only the morning arrays are read; lesson 4 is the only morning lesson next month. Lesson
        // 5 cannot be in that month, because next month ends at most 61 days after today and
        // lesson 5 is at TODAY+70.
        for (ScheduleDate week : weeks(schedule))
            for (ArrayList<EduCurriculumScheduleVirtual> day : week.getLsMorning())
                if (day != null) for (EduCurriculumScheduleVirtual l : day) names.append(l.getCourseName());
        assertEquals("下月课程", names.toString());
    }

    @Test
    public void teacherSeesOwnLessonsAndHeadTeacherThoseOfThePickedClass() throws Exception {
        startServer(DATA);
        Teacher_MainActivity_DongGuan home = signIn("chen", Teacher_MainActivity_DongGuan.class);

        ScheduleActivityNew own = openMenu(home, "教师课表", "1");
        // Teacher 31's only lesson today is in the morning. The afternoon lesson 2 belongs to
        // teacher 32, so that slot is empty.
        assertEquals("高等数学", todays(weeks(own), true));
        assertEquals("", todays(weeks(own), false));
        // The title joins SchoolYear, SchoolMonthName and 学期. Lessons 1 and 4 lie inside the
        // semester, and lesson 5 (TODAY+70) lies past SemesterEnd.
        assertEquals("2026秋季学期 高等数学 下月课程", shown(openSemester(own)));

        ScheduleActivityNew ofClass = openMenu(home, "班级课表", "2");
        // TYPE 2 opens a class picker dialog. Teacher 31 heads class 5, which is the picker's
        // current entry.
        PickerScrollViewDialog picker = (PickerScrollViewDialog) ShadowDialog.getLatestDialog();
        assertEquals("计算机1班", picker.getCurPickers().getShowConetnt());
        picker.findViewById(R.id.ok).performClick();
        idle();
        assertEquals("计算机1班", ((TextView) ofClass.findViewById(R.id.class_name)).getText().toString());
        // Once the class is picked, both of class 5's lessons today show, including teacher 32's
        // afternoon lesson.
        assertEquals("高等数学", todays(weeks(ofClass), true));
        assertEquals("体育", todays(weeks(ofClass), false));

        // the picked class reaches the whole-semester view, with the other teacher's lesson of the class
        ofClass.findViewById(R.id.img_condition).performClick();
        // The Intent is only peeked, so open can still consume it below.
        Intent started = shadowOf(ofClass).peekNextStartedActivity();
        assertEquals(5, started.getIntExtra("ClassID", 0));
        assertEquals("计算机1班", started.getStringExtra("ClassName"));
        assertEquals("2", started.getStringExtra("TYPE"));
        assertEquals("计算机1班 高等数学 体育 下月课程", shown(open(ofClass, SemesterScheduleActivity.class)));
    }

    /**
     * signIn(user, password) is the two-argument helper from ServerTestSupport. The exp2 home is
     * then set up directly instead of being taken from the login's Intent.
     */
    @Test
    public void studentMonthOpensTheWholeSemester() throws Exception {
        startServer(DATA);
        signIn("wxm", "pw");
        Student_MainActivity_exp2 home = Robolectric.setupActivity(Student_MainActivity_exp2.class);
        idle();
        home.findViewById(R.id.ll_schedule).performClick();
        Student_ScheduleActivitybyMonthExp month = open(home, Student_ScheduleActivitybyMonthExp.class);
        String shown = texts(month.findViewById(R.id.swipe_target));
        // The lesson list is expected to show today's marker followed by lesson 1.
        assertTrue(shown, shown.contains("今天\n高等数学"));
        // another month's lesson shows, the one after SemesterEnd does not
        assertEquals("2026秋季学期 高等数学 体育 下月课程", shown(openSemester(month)));
    }

    @Test
    public void semesterViewIsEmptyWithoutASemester() throws Exception {
        // Renaming the key leaves the server with no semester records.
        startServer(DATA.replace("EduSemester", "NoSemester"));
        ScheduleActivityNew week = openMenu(signIn("wxm", Student_MainActivity_DongGuan.class), "课程表", "3");
        assertEquals("暂无课程", hint(openSemester(week)));
    }

    @Test
    public void semesterViewShowsAnErrorWhenTheCallFails() throws Exception {
        startServer(DATA);
        ScheduleActivityNew week = openMenu(signIn("wxm", Student_MainActivity_DongGuan.class), "课程表", "3");
        // The week timetable has already loaded, so only the semester view's own request meets the
        // stopped server.
        server.stop();
        SemesterScheduleActivity semester = openSemester(week);
        assertEquals("很抱歉，数据错误", hint(semester));
        // The title is still set, while the lesson list stays empty.
        assertEquals("2026秋季学期", shown(semester));
    }

    @Test
    public void weeksRunMondayToSundayAndCoverTheWholeMonth() throws Exception {
        startServer(DATA);
        ArrayList<ScheduleDate> weeks = weeks(openMenu(signIn("wxm", Student_MainActivity_DongGuan.class), "课程表", "3"));
        Calendar first = Calendar.getInstance(), last = Calendar.getInstance(), cal = Calendar.getInstance();
        first.setTime(today());
        first.set(Calendar.DAY_OF_MONTH, 1);
        last.setTime(first.getTime());
        last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date previous = null;
        for (ScheduleDate week : weeks) {
            assertEquals(7, week.getLsDate().size());
            cal.setTime(week.getLsDate().get(0));
            assertEquals(Calendar.MONDAY, cal.get(Calendar.DAY_OF_WEEK));
            cal.setTime(week.getLsDate().get(6));
            assertEquals(Calendar.SUNDAY, cal.get(Calendar.DAY_OF_WEEK));
            // The gap from one week's Sunday to the next week's Monday must be exactly one day.
            if (previous != null) assertEquals(1, fenlatro.oep.utils.DateUtils.daysBetween(previous, week.getLsDate().get(0)));
            previous = week.getLsDate().get(6);
        }
        assertTrue(!weeks.get(0).getLsDate().get(0).after(first.getTime()));
        assertTrue(!weeks.get(weeks.size() - 1).getLsDate().get(6).before(last.getTime()));
        // The first Monday is at most 6 days before the 1st. For example, a month that starts on a
        // Wednesday begins its grid two days earlier.
        assertTrue(weeks.get(0).getLsDate().get(0).after(new Date(first.getTimeInMillis() - 7L * 24 * 3600 * 1000)));
    }

    private static ScheduleActivityNew week(String type) {
        // Starts the timetable directly with a TYPE extra, without going through a menu.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleActivityNew.class).putExtra("TYPE", type);
        ScheduleActivityNew week = Robolectric.buildActivity(ScheduleActivityNew.class, intent).setup().get();
        idle();
        return week;
    }

    @Test
    public void weekTimetableOpenedWithoutTheServerSaysSo() throws Exception {
        startServer(DATA);
        signIn("wxm", "pw");
        server.stop();
        // The server stops after sign-in, so the first load fails and the only result is a toast.
        week("3");
        assertEquals("读取数据失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typeGivenByClassNameRefreshesInAnotherSemester() throws Exception {
        // a spring semester holds last month
        startServer(DATA.replace("\"EduSemester\":[", "\"EduSemester\":[{\"SysID\":6,\"SemesterBegin\":\"TODAY-70\","
                + "\"SemesterEnd\":\"TODAY-15\",\"SchoolYear\":2026,\"SchoolMonthName\":\"春季\"},"));
        // TYPE is set to the simple name of ScheduleTypeStudent instead of a number.
        signIn("wxm", "pw");
        ScheduleActivityNew week = week(ScheduleTypeStudent.class.getSimpleName());
        // Moving back a month reaches last month, inside the spring semester.
        week.findViewById(R.id.last_month).performClick();
        idle();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) week.findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout keeps its listener in the private mListener field. Reflection calls
        // it the way a pull gesture would, with the indicator already on.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle();
        // Both the loading dialog and the refresh indicator must end off once the refresh
        // completes.
        assertFalse(week.dialog.isShowing());
        assertFalse(swipe.isRefreshing());
    }

    /** "2027年2月" for the month that many months from now. */
    static String monthTitle(int ahead) {
        // Calendar.MONTH is zero-based, hence the +1. For example, ahead 2 in December gives
        // February of the next year.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, ahead);
        return cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1) + "月";
    }

    /** The data with a lesson of class 5 and teacher 31 on the 2nd of next month. */
    static String withLessonOnTheSecondOfNextMonth(String data) {
        // Takes the yyyy-MM- prefix of NEXT_MONTH_15 and appends 02. The lesson goes first in the
        // list and belongs to class 5 and teacher 31, so both the student and the teacher would
        // see it.
        return data.replace("\"EduCurriculumSchedule\":[", "\"EduCurriculumSchedule\":["
                + lesson(9, 5, 31, 9, "月初课程", 1, NEXT_MONTH_15.substring(0, 8) + "02") + ",");
    }

    /** A month screen opened without network, then without the server: only the error shows, the loading dialog closed. */
    static void showsTheErrorOfflineAndWithoutSchoolTime(Class<? extends BaseActivity> screen, StubServer server) {
        // Clearing the active network info makes the device appear offline for every screen set up
        // afterwards.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (int run = 0; run < 2; run++) {
            // the second run gets no school time either
            if (run == 1) server.stop();
            // A new screen is set up on each run, and each run must end with the error hint and
            // with the loading dialog closed.
            BaseActivity month = Robolectric.setupActivity(screen);
            idle();
            assertEquals("很抱歉，数据错误", hint(month));
            assertFalse(month.dialog.isShowing());
        }
    }

    /** Next month tapped twice while the first load's result is still queued: the month after next shows, without next month's lesson. */
    static void showsTheMonthTappedWhileALoadIsPending(Class<? extends BaseActivity> screen, int titleId) {
        BaseActivity month = Robolectric.setupActivity(screen);
        idle();
        // The two clicks come without idle between them, so the first month's load is still queued
        // when the second click asks for the month after.
        month.findViewById(R.id.next_month).performClick();
        month.findViewById(R.id.next_month).performClick();
        idle();
        // monthTitle(2) expects the title of the month after next.
        assertEquals(monthTitle(2), ((TextView) month.findViewById(titleId)).getText().toString());
        String lessons = texts(month.findViewById(R.id.swipe_target));
        // 1日 shows that the day grid was drawn. The absence of 月初课程 shows that the next month's
        // queued result did not replace it.
        assertTrue(lessons, lessons.contains("1日"));
        assertFalse(lessons, lessons.contains("月初课程"));
        assertFalse(month.dialog.isShowing());
    }

    @Test
    public void studentMonthWithoutNetworkOrSchoolTimeShowsTheError() throws Exception {
        startServer(DATA);
        signIn("wxm", "pw");
        // Runs the shared offline check on the student month screen.
        showsTheErrorOfflineAndWithoutSchoolTime(Student_ScheduleActivitybyMonthExp.class, server);
    }

    @Test
    public void studentMonthShowsTheMonthTappedWhileALoadIsPending() throws Exception {
        startServer(withLessonOnTheSecondOfNextMonth(DATA));
        signIn("wxm", "pw");
        // page_title is where the student month screen shows its month.
        showsTheMonthTappedWhileALoadIsPending(Student_ScheduleActivitybyMonthExp.class, R.id.page_title);
    }
}
