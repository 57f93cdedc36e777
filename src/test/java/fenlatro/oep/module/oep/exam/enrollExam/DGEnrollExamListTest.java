/*
 * Drives the student's exam-enrolment list through Robolectric against a seeded test server, with
 * student 21 in class 5 and a current semester, plus exam and result rows added by each test.
 * row() finds a list's direct child holding a given text, so button() and tapButton() can read or
 * click the views inside that exam's row. The first test enters from the home menu, toggles two
 * exams in opposite directions and checks the labels again in a newly set-up activity. The second
 * test checks that a seventh enrolment is refused while six unfinished exams are already enrolled.
 */
package fenlatro.oep.module.oep.exam.enrollExam;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import fenlatro.oep.R;
import fenlatro.oep.module.main.oep.Student_MainActivity_DongGuan;
import fenlatro.oep.module.oep.OepTestSupport;
import fenlatro.oep.module.oep.schedule.ScheduleActivityNewTest;

import static org.junit.Assert.assertEquals;

/** 明德考试: the student's exams of this semester, enrolled and not, from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class DGEnrollExamListTest extends OepTestSupport {
    /**
     * Shared seed prefix for both tests. It ends with a comma so each test can append its own
     * EduExams and EduExamResults arrays and close the object, and the permission row is keyed by
     * the same student id 21.
     */
    private static final String BASE = USERS
            + "\"StdStudents\":[{\"SysID\":21,\"ClassID\":5,\"StudentName\":\"王小明\"}],"
            + "\"GDDGStudentPermissions\":[{\"StudentID\":21,\"DGStudentsRelatedToExamsViewPermission\":true}],"
            + "\"EduSemester\":[{\"SysID\":7,\"SemesterBegin\":\"TODAY-30\",\"SemesterEnd\":\"TODAY+60\"}],";

    /** The row (direct child of the list) holding the text. */
    public static View row(View list, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given string, not only equal
        // text. found.get(0) throws IndexOutOfBoundsException when nothing matches.
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    private static String button(DGEnrollExamListActivity list, String exam) {
        // The tests treat "报考" on tvApply as not enrolled and "已报考" as enrolled.
        return ((TextView) row(list.findViewById(R.id.recyclerview), exam).findViewById(R.id.tvApply)).getText().toString();
    }

    private static void tapButton(DGEnrollExamListActivity list, String exam) {
        // Clicks the row's apply_layout rather than tvApply, then idles so each tap's outcome is
        // in place before the next tap or assertion.
        row(list.findViewById(R.id.recyclerview), exam).findViewById(R.id.apply_layout).performClick();
        idle();
    }

    @Test
    public void menuOpensTheSemestersExamsAndTheStudentEnrolsAndCancels() throws Exception {
        // Exams 1 and 2 are class 5 exams inside the semester, exam 3 starts before the semester's
        // TODAY-30 begin, and exam 4 belongs to class 6. The only result row enrols student 21 in
        // exam 2.
        startServer("{" + BASE + "\"EduExams\":["
                + "{\"SysID\":1,\"ClassID\":5,\"ExamName\":\"高等数学期末\",\"ActualKickoffDateTime\":\"TODAY+5\"},"
                + "{\"SysID\":2,\"ClassID\":5,\"ExamName\":\"大学英语\",\"ActualKickoffDateTime\":\"TODAY+10\"},"
                + "{\"SysID\":3,\"ClassID\":5,\"ExamName\":\"上学期考试\",\"ActualKickoffDateTime\":\"TODAY-100\"},"
                + "{\"SysID\":4,\"ClassID\":6,\"ExamName\":\"别班考试\",\"ActualKickoffDateTime\":\"TODAY+5\"}],"
                + "\"EduExamResults\":[{\"ExamID\":2,\"StudentID\":21,\"EnrollDateTime\":\"TODAY-1\"}]}");
        Student_MainActivity_DongGuan main = ScheduleActivityNewTest.signIn("stu", Student_MainActivity_DongGuan.class);
        RecyclerView menu = main.findViewById(R.id.recMenu1);
        row(menu, "明德考试").performClick();
        DGEnrollExamListActivity list = openNext(main, DGEnrollExamListActivity.class);
        // Only exams 1 and 2 appear, each followed by its button label. Exam 2 already reads "已报考"
        // because of its seeded result row.
        assertEquals("明德考试\n本学期考试\n高等数学期末\n报考\n大学英语\n已报考\n", texts(list.getWindow().getDecorView()));

        // These two taps toggle in opposite directions: exam 1 goes from 报考 to 已报考, and exam 2,
        // seeded as enrolled, goes back to 报考.
        tapButton(list, "高等数学期末");
        tapButton(list, "大学英语");
        assertEquals("已报考", button(list, "高等数学期末"));
        assertEquals("报考", button(list, "大学英语"));
        // A newly set-up activity loads the list again, so matching labels show the changes were
        // stored by the server and not only redrawn in the first activity.
        DGEnrollExamListActivity again = Robolectric.setupActivity(DGEnrollExamListActivity.class);
        idle();
        assertEquals("已报考", button(again, "高等数学期末"));
        assertEquals("报考", button(again, "大学英语"));
    }

    @Test
    public void atMostSixUnfinishedExamsMayBeEnrolled() throws Exception {
        StringBuilder exams = new StringBuilder("\"EduExams\":[");
        StringBuilder results = new StringBuilder("\"EduExamResults\":[");
        for (int i = 1; i <= 7; i++) {
            // Exam i starts at TODAY+(8-i), so exam 1 is at TODAY+7 and exam 7 at TODAY+1. Result
            // rows are added only for i ≤ 6, leaving six future exams already enrolled.
            exams.append(i > 1 ? "," : "").append("{\"SysID\":").append(i).append(",\"ClassID\":5,\"ExamName\":\"考试")
                    .append(i).append("\",\"ActualKickoffDateTime\":\"TODAY+").append(8 - i).append("\"}");
            if (i <= 6) results.append(i > 1 ? "," : "").append("{\"ExamID\":").append(i).append(",\"StudentID\":21,\"EnrollDateTime\":\"TODAY\"}");
        }
        startServer("{" + BASE + exams + "]," + results + "]}");
        signIn("stu");
        DGEnrollExamListActivity list = Robolectric.setupActivity(DGEnrollExamListActivity.class);
        idle();
        // With six unfinished enrolments, the seventh tap only shows the limit toast and the row
        // keeps its 报考 label.
        tapButton(list, "考试7");
        assertEquals("未完成的考试最多报考6门", ShadowToast.getTextOfLatestToast());
        assertEquals("报考", button(list, "考试7"));

        // Cancelling exam 6 drops the count to five, after which exam 7 can be enrolled.
        tapButton(list, "考试6");
        tapButton(list, "考试7");
        assertEquals("报考", button(list, "考试6"));
        assertEquals("已报考", button(list, "考试7"));
    }
}
