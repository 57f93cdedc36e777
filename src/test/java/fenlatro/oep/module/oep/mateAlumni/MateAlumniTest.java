/*
 * Tests the home screens' alumni entry and the teacher-team row adapter under Robolectric. The
 * first two tests seed the stub server, sign in through ScheduleActivityNewTest.signIn, and click
 * llAlumniList. They then compare the text of the activity that click started with one expected
 * string. The third test puts DocTeacherTeamAdapter into a bare Activity without any server, to
 * check the image of a row whose teacher entity holds no data. The h1000dp qualifier gives every
 * test a screen 1000dp tall, so there is room for the rows whose text the assertions read.
 */
package fenlatro.oep.module.oep.mateAlumni;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

import fenlatro.oep.R;
import fenlatro.oep.adapter.DocTeacherTeamAdapter;
import fenlatro.oep.entity.StdTeachersVirtual;
import fenlatro.oep.module.main.oep.Student_MainActivity_DongGuan;
import fenlatro.oep.module.main.oep.Teacher_MainActivity_DongGuan;
import fenlatro.oep.module.oep.OepTestSupport;
import fenlatro.oep.module.oep.schedule.ScheduleActivityNewTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's alumni entry: 同学录 for a student, 教师录 for a teacher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MateAlumniTest extends OepTestSupport {

    @Test
    public void studentSeesTheClassmatesGroupedByInitialWithNonLettersLast() throws Exception {
        // Records of class 5 are listed and SysID 25, of class 6, is not. A spell that starts with
        // a digit (SysID 24) and a blank spell (SysID 27) both fall under the trailing # group.
        // Within W, wangxiaoming comes before Wangyang, which fits a case-insensitive order ('x' <
        // 'y'); a plain case-sensitive compare would put the capital W first.
        startServer("{" + USERS + "\"StdStudents\":["
                + "{\"SysID\":21,\"ClassID\":5,\"StudentName\":\"王小明\",\"StudentNameSpell\":\"wangxiaoming\",\"Mobile\":\"13800000001\"},"
                + "{\"SysID\":22,\"ClassID\":5,\"StudentName\":\"李雷\",\"StudentNameSpell\":\"LiLei\"},"
                + "{\"SysID\":23,\"ClassID\":5,\"StudentName\":\"汪洋\",\"StudentNameSpell\":\"Wangyang\"},"
                + "{\"SysID\":24,\"ClassID\":5,\"StudentName\":\"1号\",\"StudentNameSpell\":\"1hao\"},"
                + "{\"SysID\":25,\"ClassID\":6,\"StudentName\":\"别班同学\",\"StudentNameSpell\":\"bieban\"},"
                + "{\"SysID\":26,\"ClassID\":5,\"StudentName\":\"安娜\",\"StudentNameSpell\":\"anna\"},"
                + "{\"SysID\":27,\"ClassID\":5,\"StudentName\":\"空拼\",\"StudentNameSpell\":\"  \"}]}");
        // signIn types the user name with the password pw and returns the Dongguan student home
        // after checking that the login started it.
        Student_MainActivity_DongGuan main = ScheduleActivityNewTest.signIn("stu", Student_MainActivity_DongGuan.class);
        main.findViewById(R.id.llAlumniList).performClick();
        Student_ClassmateAlumniActivity alumni = openNext(main, Student_ClassmateAlumniActivity.class);
        // The expected text begins with the title, then each initial's header and its names, and a
        // mobile line only for the one record that has a Mobile.
        assertEquals("同学录\nA\n安娜\nL\n李雷\nW\n王小明\n13800000001\n汪洋\n#\n1号\n空拼\n", texts(alumni.getWindow().getDecorView()));
    }

    @Test
    public void teacherSeesTheTeachers() throws Exception {
        // Two UserType 2 users exist, but only TeacherID 31 has a StdTeachers record, and the
        // expected list still shows both teachers. The student user is absent from it.
        startServer("{\"StdUsers\":["
                + "{\"SysID\":11,\"LoginName\":\"stu\",\"Password\":\"pw\",\"UserType\":3,\"StudentID\":21,\"RealName\":\"王小明\"},"
                + "{\"SysID\":12,\"LoginName\":\"tea\",\"Password\":\"pw\",\"UserType\":2,\"TeacherID\":31,\"RealName\":\"陈静\",\"Email\":\"chen@school.cn\"},"
                + "{\"SysID\":13,\"LoginName\":\"zhou\",\"Password\":\"pw\",\"UserType\":2,\"TeacherID\":32,\"RealName\":\"周明\"}],"
                + "\"StdTeachers\":[{\"SysID\":31,\"TeacherName\":\"陈静\"}]}");
        Teacher_MainActivity_DongGuan main = ScheduleActivityNewTest.signIn("tea", Teacher_MainActivity_DongGuan.class);
        main.findViewById(R.id.llAlumniList).performClick();
        Teacher_TeachermateAlumniActivity alumni = openNext(main, Teacher_TeachermateAlumniActivity.class);
        // Only recycler_view's text is compared, so the title is left out. The last line is the
        // list's end-of-data footer row, and the email line shows only under the teacher who has
        // an Email.
        assertEquals("陈静\nchen@school.cn\n周明\n没有更多数据了\n", texts(alumni.findViewById(R.id.recycler_view)));
    }

    /** 教师团队: a row of a teacher without a photo shows the default logo (a reused row drops the earlier photo). */
    @Test
    public void teacherTeamRowWithoutAPhotoShowsTheDefaultLogo() {
        // A plain Activity hosts the list, so the adapter's own rows are checked without any home
        // screen or server.
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A new StdTeachersVirtual carries only default field values and therefore no photo. The
        // list is wrapped in a mutable ArrayList because singletonList cannot be changed.
        list.setAdapter(new DocTeacherTeamAdapter(new ArrayList<>(Collections.singletonList(new StdTeachersVirtual())), activity));
        activity.setContentView(list);
        // Lets the RecyclerView finish layout, so that child 0 exists before it is read.
        idle();
        ImageView image = list.getChildAt(0).findViewById(R.id.ivImage);
        // getCreatedFromResId shows which drawable resource the ImageView's image was built from.
        assertEquals(R.drawable.ic_default_user_logo, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
