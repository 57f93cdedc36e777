/*
 * Checks the exam screens reached from the Total and DongGuan homes, using a server fed with JSON
 * tables. It covers enrolment by a student and by a head teacher, exam details from a list or a
 * push, exam notices and results. DATA stamps dates as TODAY±n. The assertions compare them with
 * time(n), so each stamp must show as n days from today. Teacher and student tests sign out
 * between users, so a saved session never carries over to the next sign-in.
 */
package fenlatro.oep.module.oep.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import fenlatro.oep.R;
import fenlatro.oep.entity.AccessTokenSoapHeader;
import fenlatro.oep.module.info.ExamInfoActivity;
import fenlatro.oep.module.main.oep.Student_MainActivity_DongGuan;
import fenlatro.oep.module.main.oep.Student_MainActivity_Total;
import fenlatro.oep.module.main.oep.Teacher_MainActivity_DongGuan;
import fenlatro.oep.module.main.oep.Teacher_MainActivity_Total;
import fenlatro.oep.module.oep.OepTestSupport;
import fenlatro.oep.module.oep.exam.enrollExam.DGEnrollExamListActivity;
import fenlatro.oep.module.oep.exam.enrollExam.Student_EnrollExamActivity;
import fenlatro.oep.module.oep.exam.enrollExam.Teacher_EnrollExamActivity;
import fenlatro.oep.module.oep.exam.enrollExam.Teacher_StudentEnrollExamActivity;
import fenlatro.oep.module.oep.exam.examNotice.Student_ExamNoticeActivity;
import fenlatro.oep.module.oep.exam.examNotice.Student_ExamNoticeInfoActivity;
import fenlatro.oep.module.oep.exam.examNotice.Teacher_ExamNoticeActivity;
import fenlatro.oep.module.oep.exam.examNotice.Teacher_ExamNoticeInfoActivity;
import fenlatro.oep.module.oep.exam.examResults.Student_QueryResultsActivity;
import fenlatro.oep.module.oep.exam.examResults.Teacher_ClassResultListActivity;
import fenlatro.oep.utils.SharedPreferencesHelper;

import static fenlatro.oep.module.oep.exam.enrollExam.DGEnrollExamListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The exam screens of the older homes: enrolment (student, teacher), exam details, notices and results.
 * Teacher 31 heads class 5 (students 21 王小明, 22 李华); student 23 is in class 6.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamScreensTest extends OepTestSupport {
    /**
     * Semester 6 ended 40 days ago, and semester 7 runs from 30 days ago to 60 days ahead. Exam 3,
     * at -100 days, lies in the earlier semester, and exam 4 belongs to class 6. Exam 5 is past
     * and scored. Student 21 is enrolled in exams 1, 2 and 5, and no one is enrolled in exam 6.
     */
    private static final String DATA = "{" + USERS
            + "\"StdStudents\":[{\"SysID\":21,\"ClassID\":5,\"StudentName\":\"王小明\",\"StudentNo\":\"S01\"},"
            + "{\"SysID\":22,\"ClassID\":5,\"StudentName\":\"李华\",\"StudentNo\":\"S02\"},{\"SysID\":23,\"ClassID\":6,\"StudentName\":\"张三\",\"StudentNo\":\"S03\"}],"
            + "\"EduClasses\":[{\"SysID\":5,\"Headteacher\":31},{\"SysID\":6,\"Headteacher\":32}],"
            + "\"EduSemester\":[{\"SysID\":6,\"SemesterBegin\":\"TODAY-200\",\"SemesterEnd\":\"TODAY-40\"},"
            + "{\"SysID\":7,\"SemesterBegin\":\"TODAY-30\",\"SemesterEnd\":\"TODAY+60\"}],"
            + "\"EduExams\":[" + exam(1, 5, 31, "高等数学期末", 10) + "," + exam(2, 5, 31, "大学英语", 5) + ","
            + exam(3, 5, 31, "英语补考", -100) + "," + exam(4, 6, 32, "别班考试", 3) + ","
            + exam(5, 5, 31, "计算机基础", -20) + "," + exam(6, 5, 31, "线性代数", 20) + "],"
            + "\"EduExamResults\":[{\"ExamID\":1,\"StudentID\":21,\"EnrollDateTime\":\"TODAY-1\"},{\"ExamID\":2,\"StudentID\":21,\"EnrollDateTime\":\"TODAY-1\"},"
            + "{\"ExamID\":2,\"StudentID\":22,\"EnrollDateTime\":\"TODAY-1\"},"
            + "{\"ExamID\":5,\"StudentID\":21,\"EnrollDateTime\":\"TODAY-25\",\"ProcessExamPercent\":100,\"Score\":\"88\"},"
            + "{\"ExamID\":5,\"StudentID\":22,\"EnrollDateTime\":\"TODAY-25\",\"ProcessExamPercent\":100,\"Score\":\"75\"},"
            + "{\"ExamID\":4,\"StudentID\":23,\"EnrollDateTime\":\"TODAY-25\",\"ProcessExamPercent\":100,\"Score\":\"70\"}]}";

    /**
     * A negative day carries its own minus sign, so only positive and zero days get "+". For
     * example, day 10 gives "TODAY+10 09:00:00", day -100 gives "TODAY-100 09:00:00", and day 0
     * gives "TODAY+0".
     */
    private static String exam(int id, int classId, int teacherId, String name, int day) {
        return "{\"SysID\":" + id + ",\"ClassID\":" + classId + ",\"InstructionTeacherID\":" + teacherId
                + ",\"ExamName\":\"" + name + "\",\"ActualKickoffDateTime\":\"TODAY" + (day < 0 ? "" : "+") + day + " 09:00:00\"}";
    }

    /** 开考时间 of an exam at 09:00 that many days from today. */
    private static String time(int day) {
        // Uses the default calendar and time zone, so the date it gives matches what the screen
        // shows for the same day offset.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, day);
        return "开考时间：" + new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + " 09:00";
    }

    /**
     * Clearing the saved AccessTokenSoapHeader ends the session, so the next signIn starts fresh,
     * and requests made after it are refused.
     */
    private static void signOut() {
        SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, null);
    }

    private <T extends Activity> T home(String user, Class<T> home) {
        signIn(user);
        T main = Robolectric.buildActivity(home).setup().get();
        idle();
        return main;
    }

    /** Taps the menu item of a Total home and opens the screen it starts. */
    private <T extends Activity> T menu(Activity main, int grid, String item, Class<T> screen) {
        row(main.findViewById(grid), item).performClick();
        return openNext(main, screen);
    }

    private static String list(Activity list) {
        return texts(list.findViewById(R.id.recyclerview));
    }

    /**
     * idle() lets the enrolment request and the row refresh finish before the caller reads the
     * button.
     */
    private static void enrol(Activity list, String exam) {
        row(list.findViewById(R.id.recyclerview), exam).findViewById(R.id.apply_layout).performClick();
        idle();
    }

    private static String button(Activity list, String exam) {
        return ((TextView) row(list.findViewById(R.id.recyclerview), exam).findViewById(R.id.tvApply)).getText().toString();
    }

    @Test
    public void aStudentEnrolsHimselfEvenAfterATeacherSignedOutOnTheDevice() throws Exception {
        startServer(DATA);
        signIn("tea");
        signOut();
        Student_MainActivity_Total main = home("stu", Student_MainActivity_Total.class);
        Student_EnrollExamActivity enrol = menu(main, R.id.recMenu2, "明德考试", Student_EnrollExamActivity.class);
        String shown = list(enrol);
        // Expects exam 3 from the ended semester under the 补报名考试 heading, with a 补报 button.
        assertTrue(shown, shown.contains("本学期考试\n") && shown.contains("补报名考试\n英语补考\n补报\n"));
        enrol(enrol, "线性代数");
        assertEquals("已报考", button(enrol, "线性代数"));
        // The pattern requires a comma or closing brace after 6, so a stored ExamID such as 60
        // would not match.
        String record = stored("EduExamResults").stream().map(Object::toString).filter(r -> r.matches(".*\"ExamID\":6[,}].*")).findFirst().get();
        assertTrue(record, record.contains("\"StudentID\":21") && record.contains("\"CreatedBy\":21"));
        // A fresh screen reads enrolments from the server, so 已报考 here shows the record was
        // stored.
        Student_EnrollExamActivity again = Robolectric.setupActivity(Student_EnrollExamActivity.class);
        idle();
        assertEquals("已报考", button(again, "线性代数"));
    }

    @Test
    public void aHeadTeacherPicksAStudentOfHisClassAndTheListReloadsAfterAnEnrolment() throws Exception {
        startServer(DATA);
        Teacher_MainActivity_Total main = home("tea", Teacher_MainActivity_Total.class);
        Teacher_EnrollExamActivity students = menu(main, R.id.recMenu1, "明德考试", Teacher_EnrollExamActivity.class);
        // Only class 5's students are listed. Student 23 is in class 6, headed by 32.
        assertEquals("明德考试\n王小明\nS01\n李华\nS02\n", texts(students.getWindow().getDecorView()));

        row(students.findViewById(R.id.recyclerview), "李华").performClick();
        // The list starts the enrolment screen for a result, passing the picked student's id and
        // the head teacher's TeacherID.
        ShadowActivity.IntentForResult next = shadowOf(students).getNextStartedActivityForResult();
        assertEquals(22, next.intent.getIntExtra("StudentID", 0));
        assertEquals(31, next.intent.getIntExtra("HeadTeacherID", 0));
        Teacher_StudentEnrollExamActivity enrol = Robolectric.buildActivity(Teacher_StudentEnrollExamActivity.class, next.intent).setup().get();
        idle();
        enrol(enrol, "线性代数");
        assertEquals("已报考", button(enrol, "线性代数"));

        // With the session gone, the reload triggered by the result fails, and the list shows the
        // data-error text in place of the students.
        signOut();   // the reload is refused: the list says so
        shadowOf(students).receiveResult(next.intent, shadowOf(enrol).getResultCode(), null);
        idle();
        assertEquals("很抱歉，数据错误", ((TextView) students.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void examDetailsFromTheEnrolmentListAndFromPushes() throws Exception {
        startServer(DATA);
        signIn("stu");
        DGEnrollExamListActivity enrol = Robolectric.setupActivity(DGEnrollExamListActivity.class);
        idle();
        row(enrol.findViewById(R.id.recyclerview), "大学英语").performClick();
        ExamInfoActivity info = openNext(enrol, ExamInfoActivity.class);
        assertEquals("考试详情\n大学英语\n" + time(5) + "\n已报考\n", texts(info.getWindow().getDecorView()));
        // Exam 99 is not in DATA, so the details screen shows only the title and the empty-data
        // text.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), ExamInfoActivity.class).putExtra("ExamID", 99);
        ExamInfoActivity none = Robolectric.buildActivity(ExamInfoActivity.class, unknown).setup().get();
        idle();
        assertEquals("考试详情\n暂无数据\n", texts(none.getWindow().getDecorView()));

        Student_MainActivity_DongGuan student = Robolectric.buildActivity(Student_MainActivity_DongGuan.class, pushed("Student_ExamNoticeInfoActivity", 5)).setup().get();
        idle();
        info = openNext(student, Student_ExamNoticeInfoActivity.class);
        // The pushed exam is exam 5, so the student sees his own score of 88 along with his
        // enrolment.
        assertEquals("考试详情\n计算机基础\n" + time(-20) + "\n已报考\n成绩：88\n", texts(info.getWindow().getDecorView()));

        signOut();
        signIn("tea");
        Teacher_MainActivity_DongGuan teacher = Robolectric.buildActivity(Teacher_MainActivity_DongGuan.class, pushed("Teacher_ExamNoticeInfoActivity", 6)).setup().get();
        idle();
        info = openNext(teacher, Teacher_ExamNoticeInfoActivity.class);
        // The teacher's details show no enrolment status or score, only the name and start time.
        assertEquals("考试详情\n线性代数\n" + time(20) + "\n", texts(info.getWindow().getDecorView()));
    }

    /**
     * Builds an intent in the form a home reads for a push: an "Activity" bundle naming the
     * screen, and a "launchBundle" with the ExamID.
     */
    private static Intent pushed(String screen, int examId) {
        Bundle activity = new Bundle();
        activity.putString("Activity", screen);
        Bundle launch = new Bundle();
        launch.putInt("ExamID", examId);
        return new Intent().putExtra("Activity", activity).putExtra("launchBundle", launch);
    }

    @Test
    public void noticesListTheUnfinishedEnrolledExamsAndResultsTheFinishedOnes() throws Exception {
        startServer(DATA);
        Student_MainActivity_Total student = home("stu", Student_MainActivity_Total.class);
        // Expects only student 21's upcoming enrolled exams, earliest first: exam 2 (+5 days)
        // before exam 1 (+10 days). Exam 5 is past, and exam 6 has no enrolment.
        assertEquals("大学英语\n" + time(5) + "\n高等数学期末\n" + time(10) + "\n",
                list(menu(student, R.id.recMenu2, "考试安排", Student_ExamNoticeActivity.class)));
        assertEquals("计算机基础\n成绩：88\n", list(menu(student, R.id.recMenu2, "考试成绩", Student_QueryResultsActivity.class)));

        signOut();
        Teacher_MainActivity_Total teacher = home("tea", Teacher_MainActivity_Total.class);
        assertEquals("大学英语\n" + time(5) + "\n高等数学期末\n" + time(10) + "\n",
                list(menu(teacher, R.id.recMenu1, "考试安排", Teacher_ExamNoticeActivity.class)));
        // Each result row shows a class 5 student with exam 5's score. Student 23's score for exam
        // 4 is in class 6, so it is left out.
        assertEquals("王小明\n计算机基础　成绩：88\n李华\n计算机基础　成绩：75\n",
                list(menu(teacher, R.id.recMenu1, "考试成绩", Teacher_ClassResultListActivity.class)));
    }

    @Test
    public void aStudentWithNoExamsSeesNoData() throws Exception {
        // The student has a class but there are no exam tables, so the notice list falls back to
        // 暂无数据.
        startServer("{" + USERS + "\"StdStudents\":[{\"SysID\":21,\"ClassID\":5}]}");
        signIn("stu");
        Student_ExamNoticeActivity notices = Robolectric.setupActivity(Student_ExamNoticeActivity.class);
        idle();
        assertEquals("考试通知\n暂无数据\n", texts(notices.getWindow().getDecorView()));
    }
}
