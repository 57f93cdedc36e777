/*
 * Checks the older home layouts against the shared DATA records. It covers the student and teacher
 * headers, the unread count and newest-message strip, and the today and tomorrow lesson slots. It
 * also covers exp2's credit bar, the permission-gated exam tile, avatar upload after a crop, and
 * behaviour when every server call fails. The last four tests open each home as a push would and
 * map every tile to the screen it starts before checking exit. Helpers read views by id, and the
 * upload check works through a Result callback so one routine serves all three homes.
 */
package fenlatro.oep.module.main.oep;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import fenlatro.oep.R;
import fenlatro.oep.bll.StdStudentsBLL;
import fenlatro.oep.bll.StdTeachersBLL;
import fenlatro.oep.component.ScrollTopView;
import fenlatro.oep.entity.AccessTokenSoapHeader;
import fenlatro.oep.utils.ImageCrop.Crop;
import fenlatro.oep.utils.SharedPreferencesHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older home screens with their own layouts: header, today's and tomorrow's slots, credits, gated tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class OepHomesTest extends HomeTestSupport {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getCreatedFromResId tells which drawable resource the image view was given.
     */
    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Today period 1 and tomorrow period 2 hold the class's lessons, the other slots are empty. */
    private static void assertSlots(Activity main) {
        // The class 5 lesson at TODAY 23:58:00 shows as "[23:58]" with its name; the class 6
        // lesson at the same time must not take its place.
        assertEquals("[23:58]高等数学", text(main, R.id.tv_notice_coursename1));
        // LocationID 3 gives the face-to-face icon, while tomorrow's LocationID 0 lesson gets the
        // online one.
        assertEquals(R.drawable.ftfcourse, icon(main, R.id.img_coursetype1));
        assertEquals("没有课程", text(main, R.id.tv_notice_coursename2));
        assertEquals(R.drawable.nocourse, icon(main, R.id.img_coursetype2));
        // Slot 5 holds tomorrow's period-2 lesson at 14:00.
        assertEquals("[14:00]线性代数", text(main, R.id.tv_notice_coursename5));
        assertEquals(R.drawable.alive, icon(main, R.id.img_coursetype5));   // LocationID 0: online
        assertEquals("没有课程", text(main, R.id.tv_notice_coursename4));
    }

    /** The strip beside the message icon is laid out and shows the newest unread title. */
    private static void assertNewestMessage(Activity main, String title) {
        ScrollTopView strip = main.findViewById(R.id.scrollTopView);
        // A width above zero shows the strip was laid out, not only filled.
        assertTrue(strip.getWidth() > 0);
        assertEquals(title, ((TextView) strip.getCurrentView()).getText().toString());
    }

    @Test
    public void oepShowsHeaderSlotsAndMakeUpExamOnlyWithPermission() throws Exception {
        Student_MainActivity_oep main = signInAndOpen("wxm", Student_MainActivity_oep.class);
        assertEquals("王小明", text(main, R.id.tv_studentname));
        assertEquals("S2024001", text(main, R.id.tv_studentno));
        // wxm has one unread and one read message, so the count is 1.
        assertEquals("1", text(main, R.id.tv_msg_count));
        assertNewestMessage(main, "选课通知");
        assertSlots(main);
        // The exam tile follows DGStudentsRelatedToExamsViewPermission: true for student 21, false
        // for student 22.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_enroll_exam).getVisibility());

        Student_MainActivity_oep other = signInAndOpen("lh", Student_MainActivity_oep.class);
        assertEquals("李华", text(other, R.id.tv_studentname));
        // lh has 12 unread messages, which the badge shows as "9+".
        assertEquals("9+", text(other, R.id.tv_msg_count));
        assertEquals(View.GONE, other.findViewById(R.id.ll_enroll_exam).getVisibility());
    }

    @Test
    public void oepNewShowsHeaderSlotsAndItsMenu() throws Exception {
        Student_MainActivity_oep_new main = signInAndOpen("wxm", Student_MainActivity_oep_new.class);
        assertEquals("王小明", text(main, R.id.tv_studentname));
        assertNewestMessage(main, "选课通知");
        assertSlots(main);
        assertEquals(Arrays.asList("教学计划", "课程表", "直播", "成绩列表", "考试通知", "报考"),
                menu((RecyclerView) main.findViewById(R.id.recyclerOep)));
    }

    @Test
    public void teacherOepShowsHeaderAndOwnLessons() throws Exception {
        Teacher_MainActivity_oep main = signInAndOpen("chen", Teacher_MainActivity_oep.class);
        assertEquals("陈静", text(main, R.id.tv_tearchername));
        assertEquals("工号：T9001", text(main, R.id.tv_staffno));
        assertNewestMessage(main, "教研通知");
        assertSlots(main);
    }

    @Test
    public void exp2ShowsPassedCreditsWithTheBarCappedAtFull() throws Exception {
        Student_MainActivity_exp2 main = signInAndOpen("wxm", Student_MainActivity_exp2.class);
        assertEquals("王小明", text(main, R.id.student_name));
        assertEquals("学号：S2024001", text(main, R.id.student_id));
        // Only passed rule-3 courses count: 20 + 10 = 30; course 103 failed and course 104 belongs
        // to rule 4.
        assertEquals("已修学分：30.0", text(main, R.id.current_grade));   // the failed course and the other rule's do not count
        assertEquals("60.0(毕业学分)", text(main, R.id.total_grade));
        // 30 of the 60 graduation credits gives 50 percent.
        assertEquals(50, ((ProgressBar) main.findViewById(R.id.progressbar)).getProgress());

        Student_MainActivity_exp2 other = signInAndOpen("lh", Student_MainActivity_exp2.class);
        // lh passed all three rule-3 courses, 20 + 10 + 40 = 70.
        assertEquals("已修学分：70.0", text(other, R.id.current_grade));
        // 70 of 60 would be about 116 percent; the bar stops at 100.
        assertEquals(100, ((ProgressBar) other.findViewById(R.id.progressbar)).getProgress());
    }

    /**
     * Lets the upload check hand a crop result to whichever home's onActivityResult it was given
     * as a method reference.
     */
    private interface Result {
        void deliver(int requestCode, int resultCode, Intent data);
    }

    /**
     * Reads student 21's stored image path back through the business layer after each upload.
     */
    private static final Callable<String> STUDENT_IMAGE = () -> new StdStudentsBLL().GetStudentDetail("21").getStdStudents().getImageFile();

    /** The crop answers 6709 with a PNG file: without a token the upload fails; then it becomes the user's picture. */
    private static void assertAvatarUpload(Result home, Callable<String> image) throws Exception {
        // A real 4×4 PNG is written to a temp file, and its Uri is passed under EXTRA_OUTPUT as
        // the crop result.
        File png = File.createTempFile("crop", ".png");
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        Intent cropped = new Intent().putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(png));
        // The token is kept, then cleared so the first upload fails, and put back before the
        // second.
        AccessTokenSoapHeader token = SharedPreferencesHelper.GetSharedPreferences(AccessTokenSoapHeader.class);
        SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, null);
        home.deliver(Crop.REQUEST_CROP, Activity.RESULT_OK, cropped);
        awaitToast("上传图片失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // the upload's loading dialog
        SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, token);
        // Before the successful upload the stored image is still null, so the later path can only
        // come from it.
        assertNull(image.call());
        home.deliver(Crop.REQUEST_CROP, Activity.RESULT_OK, cropped);
        awaitToast("设置图片成功");
        // The new image path must point under /UploadFiles/.
        assertTrue(image.call(), image.call().contains("/UploadFiles/"));
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Polls at most 300 times with 10 ms sleeps, about 3 seconds, running idle each round so
        // the toast can appear.
        for (int i = 0; i < 300 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(10);   // Luban compresses on its own thread
            idle();
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oepUploadsTheCroppedAvatar() throws Exception {
        // The method reference binds to the one home instance just opened, so both deliveries
        // reach the same activity.
        assertAvatarUpload(signInAndOpen("wxm", Student_MainActivity_oep.class)::onActivityResult, STUDENT_IMAGE);
    }

    @Test
    public void oepNewUploadsTheCroppedAvatar() throws Exception {
        assertAvatarUpload(signInAndOpen("wxm", Student_MainActivity_oep_new.class)::onActivityResult, STUDENT_IMAGE);
    }

    @Test
    public void teacherOepUploadsTheCroppedAvatar() throws Exception {
        assertAvatarUpload(signInAndOpen("chen", Teacher_MainActivity_oep.class)::onActivityResult,
                () -> new StdTeachersBLL().GetTeacherDetail("31").getStdUsers().getImageFile());
    }

    @Test
    public void homesOpenWhenTheServerTimeFailsAndTheOepNextLessonTileSaysDataError() throws Exception {
        signIn("wxm");
        SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, null);   // every call, GetServerTime too, fails
        assertFalse(open(Student_MainActivity_DongGuan.class, new Intent()).isFinishing());   // BaseMainActivity's lessons
        for (Class<? extends Activity> home : Arrays.asList(Student_MainActivity_oep.class, Student_MainActivity_oep_new.class, Teacher_MainActivity_oep.class)) {
            // Each home signs in again because the token was cleared for the previous one.
            signIn(home == Teacher_MainActivity_oep.class ? "chen" : "wxm");
            SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, null);
            Activity main = open(home, new Intent());
            // The teacher home's next-lesson tile has a different id from the student homes'.
            main.findViewById(home == Teacher_MainActivity_oep.class ? R.id.ll_course_info : R.id.ll_course_notice).performClick();
            idle();
            // With the server time unavailable, the next-lesson tile must answer with the
            // data-error toast instead of opening a screen.
            assertEquals(home.getSimpleName(), main.getString(R.string.data_error), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void oepTilesPushAndExit() throws Exception {
        Student_MainActivity_oep main = openFromPush("wxm", Student_MainActivity_oep.class);
        // The course-notice tile starts nothing here, shown as "-"; the other tiles each start one
        // screen in the listed order.
        assertEquals("Student_CoursesActivity ScheduleActivityNew:3 AliveTabActivity_ijk StudentInfoActivity - LearningSituationsActivity Student_ClassmateAlumniActivity DGEnrollExamListActivity MessageInfoActivity ChangePwdActivity DownloadCourseActivity",
                starts(main, R.id.ll_course, R.id.ll_schedule, R.id.ll_alive, R.id.ll_user_info, R.id.ll_course_notice,
                R.id.ll_learning_situations, R.id.ll_classmates, R.id.ll_enroll_exam, R.id.rl_msg_count,
                R.id.ll_setting_change_pwd, R.id.ll_setting_manage_download));
        // This home closes without asking for a second back press, so only the exit path is
        // checked.
        assertBackAsksAgainAndExitSignsOut(main, false);
    }

    @Test
    public void oepNewMenuTilesPushAndExit() throws Exception {
        Student_MainActivity_oep_new main = openFromPush("wxm", Student_MainActivity_oep_new.class);
        // The grid's entries start their screens in the same order as the titles checked for this
        // home.
        assertEquals("Student_CoursesActivity ScheduleActivityNew:3 AliveTabActivity_ijk Student_QueryResultsActivity Student_ExamNoticeActivity Student_EnrollExamActivity",
                menuStarts(main, R.id.recyclerOep));
        assertEquals("StudentInfoActivity - LearningSituationsActivity Student_ClassmateAlumniActivity MessageInfoActivity ChangePwdActivity DownloadCourseActivity",
                starts(main, R.id.ll_user_info, R.id.ll_course_notice, R.id.ll_learning_situations, R.id.ll_classmates,
                R.id.rl_msg_count, R.id.ll_setting_change_pwd, R.id.ll_setting_manage_download));
        assertBackAsksAgainAndExitSignsOut(main, false);
    }

    @Test
    public void teacherOepTilesPushBackAndExit() throws Exception {
        Teacher_MainActivity_oep main = openFromPush("chen", Teacher_MainActivity_oep.class);
        // The course-info tile starts nothing; the three schedule tiles go to the month view and
        // to the schedule screen with types 1 and 2.
        assertEquals("Teacher_ClassAndCourseActivity AliveTabActivity_ijk - Teacher_ScheduleActivitybyMonthExp ScheduleActivityNew:1 ScheduleActivityNew:2 Teacher_ExamNoticeActivity Teacher_ClassStudentEnrollCourseActivity Teacher_EnrollExamActivity Teacher_ClassResultListActivity Teacher_TeachermateAlumniActivity TeacherInfoActivity MessageInfoActivity ChangePwdActivity DownloadCourseActivity",
                starts(main, R.id.ll_course, R.id.ll_alive, R.id.ll_course_info, R.id.ll_schedule, R.id.ll_schedule_teacher,
                R.id.ll_schedule_course, R.id.ll_exam_notice, R.id.ll_apply_course, R.id.ll_apply_exam, R.id.ll_achievement,
                R.id.ll_classmates, R.id.ll_user_info, R.id.rl_msg_count, R.id.ll_setting_change_pwd, R.id.ll_setting_manage_download));
        // The teacher home must ask for a second back press before the exit is checked.
        assertBackAsksAgainAndExitSignsOut(main, true);
    }

    @Test
    public void exp2TilesPushBackAndExit() throws Exception {
        Student_MainActivity_exp2 main = openFromPush("wxm", Student_MainActivity_exp2.class);
        // Two views each lead to StudentInfoActivity and to LearningSituationsActivity, and the
        // course-notice tile starts nothing.
        assertEquals("Student_CoursesActivity - Student_ScheduleActivitybyMonthExp Student_EnrollExamActivity Student_ExamNoticeActivity Student_QueryResultsActivity Teacher_StudentEnrollCoursesActivity StudentInfoActivity StudentInfoActivity LearningSituationsActivity LearningSituationsActivity Student_ClassmateAlumniActivity MessageInfoActivity ChangePwdActivity",
                starts(main, R.id.ll_course, R.id.ll_course_notice, R.id.ll_schedule, R.id.home_apply_layout,
                R.id.home_examination_layout, R.id.home_achievement_layout, R.id.teacher_list, R.id.ll_user_info, R.id.name_id_linear,
                R.id.ll_learning_situations, R.id.grade_linear, R.id.ll_classmates, R.id.img_msg_count, R.id.ll_setting_change_pwd));
        assertBackAsksAgainAndExitSignsOut(main, true);
    }
}
