/*
 * Tests the download screens. The course list comes from the local xUtils database
 * "oep_download.db", and each course's file list comes from the folder download/<CourseID> under
 * the app's external files directory. Courses are saved straight into that database, and files are
 * written as one-byte placeholders, so no real download happens. Before their texts are read,
 * lists are laid out at a fixed size so that the RecyclerView has bound its rows.
 */
package fenlatro.oep.module.setting.download;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import fenlatro.oep.R;
import fenlatro.oep.ServerTestSupport;
import fenlatro.oep.entity.table.Course;
import fenlatro.oep.module.main.oep.Teacher_MainActivity_DongGuan;
import fenlatro.oep.module.oep.schedule.ScheduleActivityNewTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download list (DownloadCourseActivity, the settings drawer's "下载管理"): the courses in the local database.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadCourseTest extends ServerTestSupport {
    private static final String DATA = "{"
            + "\"StdUsers\":[{\"SysID\":12,\"LoginName\":\"chen\",\"Password\":\"pw\",\"UserType\":2,\"TeacherID\":31}],"
            + "\"StdTeachers\":[{\"SysID\":31,\"TeacherName\":\"陈静\"}]}";

    private static DbManager db() throws Exception {
        // Opens the database with the same name and version on every call; the list assertions
        // rely on the activities reading this same database.
        return x.getDb(new DbManager.DaoConfig().setDbName("oep_download.db").setDbVersion(1));
    }

    /** xUtils keeps the database open across tests: each starts with no courses. */
    @Before
    public void noCourses() throws Exception {
        db().dropTable(Course.class);
    }

    private static void saveCourse(long id, String name) throws Exception {
        // Builds the Course through Gson from JSON with the keys CourseID and CourseName. The name
        // is spliced into the JSON without escaping, so test names must not contain quotes.
        db().save(new Gson().fromJson("{\"CourseID\":" + id + ",\"CourseName\":\"" + name + "\"}", Course.class));
    }

    private static String listed(android.app.Activity activity) {
        View list = activity.findViewById(R.id.recycler);
        // A RecyclerView creates no rows until it is measured and laid out. After that,
        // texts(list) gives one line per text, for example "高等数学\n大学英语\n" for the two courses.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return texts(list);
    }

    @Test
    public void drawerOpensTheDownloadedCoursesAndACourseOpensItsDownloads() throws Exception {
        startServer(DATA);
        Teacher_MainActivity_DongGuan home = ScheduleActivityNewTest.signIn("chen", Teacher_MainActivity_DongGuan.class);
        saveCourse(7, "高等数学");
        saveCourse(9, "大学英语");
        home.findViewById(R.id.ll_setting_manage_download).performClick();
        // Robolectric only records the started intent; the test then builds the activity from that
        // intent so that its extras reach the screen.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DownloadCourseActivity.class.getName(), intent.getComponent().getClassName());
        DownloadCourseActivity downloads = Robolectric.buildActivity(DownloadCourseActivity.class, intent).setup().get();
        // The expected order is the save order: course 7 before course 9.
        assertEquals("高等数学\n大学英语\n", listed(downloads));

        ArrayList<View> found = new ArrayList<>();
        // Finds the row by its visible text rather than by position, then clicks the first match.
        downloads.findViewById(R.id.recycler).findViewsWithText(found, "大学英语", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        Intent detail = shadowOf(downloads).getNextStartedActivity();
        assertEquals(DownloadDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The course id travels as the long extra "CourseID" and the name as "CourseName"; the
        // empty-folder test below builds the same intent by hand.
        assertEquals(9L, detail.getExtras().getLong("CourseID"));
        assertEquals("大学英语", detail.getExtras().getString("CourseName"));

        // The folder is getExternalFilesDir(null)/download/9, matching CourseID 9. One byte per
        // file is enough, since only the names are checked.
        File folder = new File(downloads.getExternalFilesDir(null), "download/9");
        folder.mkdirs();
        Files.write(new File(folder, "第1讲.pdf").toPath(), new byte[1]);
        Files.write(new File(folder, "第2讲.mp4").toPath(), new byte[1]);
        DownloadDetailActivity files = Robolectric.buildActivity(DownloadDetailActivity.class, detail).setup().get();
        assertEquals("大学英语", ((TextView) files.findViewById(R.id.tv_title)).getText().toString());
        String shown = listed(files);
        // Checks with contains rather than an exact string, because the order in which a folder
        // lists its files is not fixed.
        assertTrue(shown, shown.contains("第1讲.pdf") && shown.contains("第2讲.mp4"));
    }

    @Test
    public void aCourseWithAnEmptyFolderShowsTheEmptyView() {
        // Only the empty folder exists, with no database row and no server, so the empty text must
        // come from the folder having no files.
        new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "download/7").mkdirs();
        Intent course = new Intent().putExtra("CourseID", 7L).putExtra("CourseName", "高等数学");
        assertEquals("暂无数据\n", listed(Robolectric.buildActivity(DownloadDetailActivity.class, course).setup().get()));
    }

    @Test
    public void emptyDatabaseShowsTheEmptyViewAndReturningReloadsWithoutDuplicates() throws Exception {
        // setup() runs create, start and resume, so the first list reflects the empty database.
        ActivityController<DownloadCourseActivity> controller = Robolectric.buildActivity(DownloadCourseActivity.class).setup();
        assertEquals("暂无数据\n", listed(controller.get()));

        saveCourse(7, "高等数学");
        // Walks the activity through onRestart back to onResume, as when returning from another
        // screen. The second round checks that the reload replaces the list; appending would show
        // 高等数学 twice.
        controller.pause().stop().restart().start().resume();
        assertEquals("高等数学\n", listed(controller.get()));
        controller.pause().stop().restart().start().resume();
        assertEquals("高等数学\n", listed(controller.get()));
    }
}
