/*
 * Checks ScheduleInfoActivity reached two ways. One is from tv_notice_coursename1 on
 * Student_MainActivity_oep. The other is through Student_MainActivity_DongGuan started with an
 * Activity bundle naming ScheduleInfoActivity and a launchBundle. The push path reuses the
 * Schedule extra captured from the first screen, so both paths must show the same rows. A push
 * with an empty launch bundle must show the empty hint.
 */
package fenlatro.oep.module.oep.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import fenlatro.oep.R;
import fenlatro.oep.module.main.oep.HomeTestSupport;
import fenlatro.oep.module.main.oep.Student_MainActivity_DongGuan;
import fenlatro.oep.module.main.oep.Student_MainActivity_oep;

import static fenlatro.oep.module.oep.schedule.ScheduleActivityNewTest.lesson;
import static org.junit.Assert.assertEquals;

/**
 * The lesson details (ScheduleInfoActivity): from a home's lesson slot, and from a push.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleInfoActivityTest extends HomeTestSupport {
    /**
     * Two class-5 lessons share slot 1 today, and the class-6 lesson must not appear for the
     * student.
     */
    private static final String LESSONS = "{"
            + "\"StdUsers\":[{\"SysID\":11,\"LoginName\":\"wxm\",\"Password\":\"pw\",\"UserType\":3,\"StudentID\":21}],"
            + "\"StdStudents\":[{\"SysID\":21,\"ClassID\":5,\"StudentName\":\"王小明\"}],"
            + "\"StdPickList\":[{\"SysID\":1,\"Category\":\"Schooltime\",\"KeyItem\":\"1\"}],"
            + "\"EduCurriculumSchedule\":[" + lesson(1, 5, 31, 1, "高等数学", 1, "TODAY") + ","
            + lesson(2, 5, 32, 2, "大学英语", 1, "TODAY") + "," + lesson(3, 6, 32, 3, "别班课程", 1, "TODAY") + "]}";

    /**
     * The outer Intent carries the Activity bundle naming the target and the launchBundle to pass
     * on.
     */
    private Student_MainActivity_DongGuan pushed(Bundle launch) {
        Bundle activity = new Bundle();
        activity.putString("Activity", "ScheduleInfoActivity");
        return open(Student_MainActivity_DongGuan.class, new Intent().putExtra("Activity", activity).putExtra("launchBundle", launch));
    }

    @Test
    public void showsTheSlotsLessonsFromTheHomeAndFromAPush() throws Exception {
        startServer(LESSONS);
        Student_MainActivity_oep home = signInAndOpen("wxm", Student_MainActivity_oep.class);
        home.findViewById(R.id.tv_notice_coursename1).performClick();
        ScheduleInfoActivity info = openNext(home, ScheduleInfoActivity.class);
        // The expected day uses the M月d日 pattern on today's date.
        String day = new SimpleDateFormat("M月d日").format(new Date());
        // Each row lists the name, the day with the fixed 08:00-09:30 times from lesson(), the
        // address A101, and the teacher name built as T plus the id.
        String rows = "高等数学\n" + day + " 08:00-09:30\nA101\nT31\n大学英语\n" + day + " 08:00-09:30\nA101\nT32\n";
        assertEquals("课程安排", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(rows, texts(info.findViewById(R.id.recyclerView)));

        Bundle launch = new Bundle();
        // Copies the Schedule extra that the home passed to the first details screen into the
        // push's launch bundle.
        launch.putSerializable("Schedule", (Serializable) info.getIntent().getSerializableExtra("Schedule"));
        info = openNext(pushed(launch), ScheduleInfoActivity.class);
        assertEquals(rows, texts(info.findViewById(R.id.recyclerView)));

        // Without a Schedule entry, the details screen shows its empty hint.
        info = openNext(pushed(new Bundle()), ScheduleInfoActivity.class);
        assertEquals("暂无课程", texts(info.findViewById(R.id.nothing)).trim());
    }
}
