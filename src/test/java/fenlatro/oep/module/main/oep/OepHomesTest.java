package fenlatro.oep.module.main.oep;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import fenlatro.oep.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older home screens with their own layouts: header, today's and tomorrow's slots, credits, gated tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class OepHomesTest extends HomeTestSupport {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Today period 1 and tomorrow period 2 hold the class's lessons, the other slots are empty. */
    private static void assertSlots(Activity main) {
        assertEquals("[23:58]高等数学", text(main, R.id.tv_notice_coursename1));
        assertEquals(R.drawable.ftfcourse, icon(main, R.id.img_coursetype1));
        assertEquals("没有课程", text(main, R.id.tv_notice_coursename2));
        assertEquals(R.drawable.nocourse, icon(main, R.id.img_coursetype2));
        assertEquals("[14:00]线性代数", text(main, R.id.tv_notice_coursename5));
        assertEquals(R.drawable.alive, icon(main, R.id.img_coursetype5));   // LocationID 0: online
        assertEquals("没有课程", text(main, R.id.tv_notice_coursename4));
    }

    @Test
    public void oepShowsHeaderSlotsAndMakeUpExamOnlyWithPermission() throws Exception {
        Student_MainActivity_oep main = signInAndOpen("wxm", Student_MainActivity_oep.class);
        assertEquals("王小明", text(main, R.id.tv_studentname));
        assertEquals("S2024001", text(main, R.id.tv_studentno));
        assertEquals("1", text(main, R.id.tv_msg_count));
        assertSlots(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_enroll_exam).getVisibility());
        main.findViewById(R.id.ll_schedule).performClick();
        assertEquals("3", shadowOf(main).getNextStartedActivity().getStringExtra("TYPE"));

        Student_MainActivity_oep other = signInAndOpen("lh", Student_MainActivity_oep.class);
        assertEquals("李华", text(other, R.id.tv_studentname));
        assertEquals("9+", text(other, R.id.tv_msg_count));
        assertEquals(View.GONE, other.findViewById(R.id.ll_enroll_exam).getVisibility());
    }

    @Test
    public void oepNewShowsHeaderSlotsAndItsMenu() throws Exception {
        Student_MainActivity_oep_new main = signInAndOpen("wxm", Student_MainActivity_oep_new.class);
        assertEquals("王小明", text(main, R.id.tv_studentname));
        assertSlots(main);
        assertEquals(Arrays.asList("教学计划", "课程表", "直播", "成绩列表", "考试通知", "报考"),
                menu((RecyclerView) main.findViewById(R.id.recyclerOep)));
    }

    @Test
    public void teacherOepShowsHeaderAndOwnLessons() throws Exception {
        Teacher_MainActivity_oep main = signInAndOpen("chen", Teacher_MainActivity_oep.class);
        assertEquals("陈静", text(main, R.id.tv_tearchername));
        assertEquals("工号：T9001", text(main, R.id.tv_staffno));
        assertSlots(main);
    }

    @Test
    public void exp2ShowsPassedCreditsWithTheBarCappedAtFull() throws Exception {
        Student_MainActivity_exp2 main = signInAndOpen("wxm", Student_MainActivity_exp2.class);
        assertEquals("王小明", text(main, R.id.student_name));
        assertEquals("学号：S2024001", text(main, R.id.student_id));
        assertEquals("已修学分：30.0", text(main, R.id.current_grade));   // the failed course and the other rule's do not count
        assertEquals("60.0(毕业学分)", text(main, R.id.total_grade));
        assertEquals(50, ((ProgressBar) main.findViewById(R.id.progressbar)).getProgress());

        Student_MainActivity_exp2 other = signInAndOpen("lh", Student_MainActivity_exp2.class);
        assertEquals("已修学分：70.0", text(other, R.id.current_grade));
        assertEquals(100, ((ProgressBar) other.findViewById(R.id.progressbar)).getProgress());
    }
}
