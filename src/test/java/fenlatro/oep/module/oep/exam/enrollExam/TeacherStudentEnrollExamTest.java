/*
 * Exercises the screen on which a signed-in teacher (chen, TeacherID 31) enrols student 21 in
 * exams or removes the enrolment. The screen is opened with StudentID and HeadTeacherID extras.
 * open() builds and idles a fresh activity each time it is called, so a second call re-reads the
 * stored state, while row() and button() read an exam row's tvApply label by exam name. The tests
 * cover enrolling and then removing, refusal when the HeadTeacherID extra is 99 instead of the
 * teacher's 31, and two taps whose background tasks are held back and then run together.
 */
package fenlatro.oep.module.oep.exam.enrollExam;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import fenlatro.oep.R;
import fenlatro.oep.ServerTestSupport;
import fenlatro.oep.module.main.oep.Teacher_MainActivity_DongGuan;
import fenlatro.oep.module.oep.schedule.ScheduleActivityNewTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A head teacher enrols a student in an exam and removes it (Teacher_StudentEnrollExamActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class TeacherStudentEnrollExamTest extends ServerTestSupport {
    /**
     * Semester 6 ended before today and semester 7 is current. Exam 1 falls in the current
     * semester, exam 2 in the earlier one, and exam 3 belongs to class 6. All three name teacher
     * 31 as InstructionTeacherID.
     */
    private static final String DATA = "{"
            + "\"StdUsers\":[{\"SysID\":12,\"LoginName\":\"chen\",\"Password\":\"pw\",\"UserType\":2,\"TeacherID\":31}],"
            + "\"StdTeachers\":[{\"SysID\":31,\"TeacherName\":\"陈静\"}],"
            + "\"StdStudents\":[{\"SysID\":21,\"ClassID\":5,\"StudentName\":\"王小明\"}],"
            + "\"EduSemester\":[{\"SysID\":6,\"SemesterBegin\":\"TODAY-200\",\"SemesterEnd\":\"TODAY-40\"},"
            + "{\"SysID\":7,\"SemesterBegin\":\"TODAY-30\",\"SemesterEnd\":\"TODAY+60\"}],"
            + "\"EduExams\":[{\"SysID\":1,\"ClassID\":5,\"ExamName\":\"高等数学期末\",\"ActualKickoffDateTime\":\"TODAY-5\",\"InstructionTeacherID\":31},"
            + "{\"SysID\":2,\"ClassID\":5,\"ExamName\":\"英语补考\",\"ActualKickoffDateTime\":\"TODAY-100\",\"InstructionTeacherID\":31},"
            + "{\"SysID\":3,\"ClassID\":6,\"ExamName\":\"别班考试\",\"ActualKickoffDateTime\":\"TODAY-5\",\"InstructionTeacherID\":31}]"
            + "}";

    private static Teacher_StudentEnrollExamActivity open(int headTeacherId) {
        // The HeadTeacherID extra is set independently of the signed-in teacher, which lets
        // onlyTheStudentsHeadTeacherMayEnrol pass a mismatching id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Teacher_StudentEnrollExamActivity.class)
                .putExtra("StudentID", 21).putExtra("HeadTeacherID", headTeacherId);
        // setup() runs the activity through create, start and resume. The following idle() lets
        // the rows appear before callers search them.
        Teacher_StudentEnrollExamActivity activity = Robolectric.buildActivity(Teacher_StudentEnrollExamActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /** The row of the exam, found by its name. */
    private static View row(Teacher_StudentEnrollExamActivity activity, String exam) {
        ArrayList<View> found = new ArrayList<>();
        activity.findViewById(R.id.recyclerview).findViewsWithText(found, exam, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (v.getParent() != activity.findViewById(R.id.recyclerview)) v = (View) v.getParent();
        return v;
    }

    private static String button(View row) {
        return ((TextView) row.findViewById(R.id.tvApply)).getText().toString();
    }

    @Test
    public void headTeacherEnrolsStudentInAnExamAndRemovesIt() throws Exception {
        startServer(DATA);
        ScheduleActivityNewTest.signIn("chen", Teacher_MainActivity_DongGuan.class);
        Teacher_StudentEnrollExamActivity activity = open(31);
        String shown = texts(activity.findViewById(R.id.recyclerview));
        // Exam 1 is listed under 本学期考试 with 报考, and exam 2 from the earlier semester is listed
        // under 补报名考试 with 补报. Exam 3 of class 6 is absent.
        assertEquals("本学期考试\n高等数学期末\n报考\n补报名考试\n英语补考\n补报\n", shown);

        row(activity, "高等数学期末").findViewById(R.id.apply_layout).performClick();
        idle();
        assertEquals("已报考", button(row(activity, "高等数学期末")));
        // After a successful enrolment the activity has set RESULT_OF_CHANGE as its result code,
        // which is what its caller receives on return.
        assertEquals(Teacher_StudentEnrollExamActivity.RESULT_OF_CHANGE, shadowOf(activity).getResultCode());
        // A second open(31) reloads the rows, so 已报考 here shows the enrolment reached the server.
        assertEquals("已报考", button(row(open(31), "高等数学期末")));

        // Tapping the enrolled row again removes the enrolment. Both the current row and a fresh
        // reload return to 报考.
        row(activity, "高等数学期末").findViewById(R.id.apply_layout).performClick();
        idle();
        assertEquals("报考", button(row(activity, "高等数学期末")));
        assertEquals("报考", button(row(open(31), "高等数学期末")));
    }

    @Test
    public void onlyTheStudentsHeadTeacherMayEnrol() throws Exception {
        startServer(DATA);
        ScheduleActivityNewTest.signIn("chen", Teacher_MainActivity_DongGuan.class);
        Teacher_StudentEnrollExamActivity other = open(99);
        row(other, "高等数学期末").findViewById(R.id.apply_layout).performClick();
        idle();
        // With HeadTeacherID 99 the tap only produces this toast.
        assertEquals("只有该学生的班主任\n才可帮学生报考噢", ShadowToast.getTextOfLatestToast());
        // Reopening with the real head teacher still shows 报考, so the refused tap changed nothing
        // on the server.
        assertEquals("报考", button(row(open(31), "高等数学期末")));
        assertFalse(shadowOf(other).getResultCode() == Teacher_StudentEnrollExamActivity.RESULT_OF_CHANGE);
    }

    @Test
    public void aSecondTapWhileTheFirstEnrolRunsLeavesBothRowsRight() throws Exception {
        startServer(DATA);
        ScheduleActivityNewTest.signIn("chen", Teacher_MainActivity_DongGuan.class);
        Teacher_StudentEnrollExamActivity activity = open(31);
        ArrayList<Runnable> held = new ArrayList<>();
        // Routing AsyncTask work into held instead of running it means both clicks are issued
        // before either background task runs.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        row(activity, "高等数学期末").findViewById(R.id.apply_layout).performClick();
        row(activity, "英语补考").findViewById(R.id.apply_layout).performClick();
        // Runs the held tasks in click order, and idle() then delivers their results to the main
        // thread. Each row must end with its own expected label: 已报考 for exam 1 and 补报 for exam 2.
        for (Runnable task : held) task.run();
        idle();
        assertEquals("已报考", button(row(activity, "高等数学期末")));
        assertEquals("补报", button(row(activity, "英语补考")));
    }
}
