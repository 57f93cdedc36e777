package fenlatro.oep.module.oep.live;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import fenlatro.oep.R;
import fenlatro.oep.bll.EduStudentLearnToSignInLogsBLL;
import fenlatro.oep.module.oep.OepTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AliveVideoInfoTest extends OepTestSupport {

    /** Data with lesson 1 of class 5 from now + startMinutes to now + endMinutes. */
    private static String data(int startMinutes, int endMinutes) {
        long now = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "{" + USERS
                + "\"StdStudents\":[{\"SysID\":21,\"ClassID\":5,\"StudentName\":\"王小明\"}],"
                + "\"EduCurriculumSchedule\":[{\"SysID\":1,\"ClassID\":5,\"TeacherID\":31,\"TeacherName\":\"陈静\",\"CourseName\":\"高等数学\","
                + "\"SchoolDate\":\"" + f.format(new Date(now)).substring(0, 10) + " 00:00:00\","
                + "\"ClassStart\":\"" + f.format(new Date(now + startMinutes * 60000L)) + "\","
                + "\"ClassEnd\":\"" + f.format(new Date(now + endMinutes * 60000L)) + "\"}]}";
    }

    private AliveTabActivity_ijk open(String data) throws Exception {
        startServer(data);
        signIn("stu");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AliveTabActivity_ijk.class).putExtra("ScheduleID", 1);
        AliveTabActivity_ijk activity = Robolectric.buildActivity(AliveTabActivity_ijk.class, intent).setup().get();
        idle();
        return activity;
    }

    private static String sign(AliveTabActivity_ijk activity) {
        return ((TextView) activity.findViewById(R.id.sign)).getText().toString();
    }

    @Test
    public void studentSignsInDuringTheLiveLessonAndSeesItWhenComingBack() throws Exception {
        AliveTabActivity_ijk activity = open(data(-10, 80));
        String info = texts(activity.findViewById(R.id.flContent));
        assertTrue(info, info.startsWith("高等数学\n直播时间:") && info.contains("讲师: 陈静\n"));
        assertEquals("直播", activity.getTitle().toString());
        assertEquals("直播中", ((TextView) activity.findViewById(R.id.tvPlayStatus)).getText().toString());
        assertEquals("未签到", sign(activity));
        assertNull(new EduStudentLearnToSignInLogsBLL().GetStudentLearnToSignInLogsDetail("21", "1"));

        activity.findViewById(R.id.sign_view).performClick();
        idle();
        assertEquals("已签到", sign(activity));
        assertTrue(activity.isSign);
        assertNotNull(new EduStudentLearnToSignInLogsBLL().GetStudentLearnToSignInLogsDetail("21", "1"));

        AliveTabActivity_ijk again = Robolectric.buildActivity(AliveTabActivity_ijk.class, activity.getIntent()).setup().get();
        idle();
        assertEquals("已签到", sign(again));
    }

    @Test
    public void signingIsRefusedBeforeTheStartAndAllowedOnceTheLessonStarts() throws Exception {
        AliveTabActivity_ijk activity = open(data(1, 80));
        assertEquals("直播未开始", ((TextView) activity.findViewById(R.id.tvPlayStatus)).getText().toString());
        activity.findViewById(R.id.sign_view).performClick();
        idle();
        assertEquals("签到失败,请在直播开始后再进行签到", ShadowToast.getTextOfLatestToast());
        assertEquals("未签到", sign(activity));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        idle();
        assertEquals(Integer.valueOf(2), activity.playState);
        activity.findViewById(R.id.sign_view).performClick();
        idle();
        assertEquals("已签到", sign(activity));
    }

    @Test
    public void signingIsRefusedAfterTheEnd() throws Exception {
        AliveTabActivity_ijk activity = open(data(-90, -5));
        activity.findViewById(R.id.sign_view).performClick();
        idle();
        assertEquals("签到失败,直播已结束", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isSign);
    }
}
