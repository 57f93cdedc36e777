/*
 * Robolectric tests for the student and teacher information screens, each against a StubServer
 * seeded with DATA. Most tests sign in through ScheduleActivityNewTest.signIn, open a screen with
 * openNext, and act on its views. They check both the shown text and what the BLL classes read
 * back from the server. Avatar tests hand a cropped file straight to onActivityResult and wait for
 * the toast posted when the work on another thread ends.
 */
package fenlatro.oep.module.info;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import fenlatro.oep.R;
import fenlatro.oep.bll.StdStudentsBLL;
import fenlatro.oep.bll.StdTeachersBLL;
import fenlatro.oep.module.main.oep.Student_MainActivity_DongGuan;
import fenlatro.oep.module.main.oep.Student_MainActivity_exp2;
import fenlatro.oep.module.main.oep.Teacher_MainActivity_DongGuan;
import fenlatro.oep.module.oep.OepTestSupport;
import fenlatro.oep.module.oep.schedule.ScheduleActivityNewTest;
import fenlatro.oep.module.other.bigImgActivity;
import fenlatro.oep.utils.ImageCrop.Crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 个人信息 and 教师信息, opened from the homes' avatars. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest extends OepTestSupport {
    /**
     * Login stu is a student (UserType 3) linked to student 21, and login tea is a teacher
     * (UserType 2) linked to teacher 31. Student 22 and teacher 32 have no user record, which the
     * tests that open people without one rely on. Teacher 32 is the head teacher of class 5.
     */
    private static final String DATA = "{\"StdUsers\":["
            + "{\"SysID\":11,\"LoginName\":\"stu\",\"Password\":\"pw\",\"UserType\":3,\"StudentID\":21},"
            + "{\"SysID\":12,\"LoginName\":\"tea\",\"Password\":\"pw\",\"UserType\":2,\"TeacherID\":31}],"
            + "\"StdStudents\":[{\"SysID\":21,\"ClassID\":5,\"StudentName\":\"王小明\",\"StudentNo\":\"S001\",\"Mobile\":\"13800000001\"},"
            + "{\"SysID\":22,\"ClassID\":5,\"StudentName\":\"李小红\",\"StudentNo\":\"S002\"}],"
            + "\"EduClasses\":[{\"SysID\":5,\"ClassName\":\"计算机1班\",\"Headteacher\":32,\"HeadteacherName\":\"周明\"}],"
            + "\"StdTeachers\":[{\"SysID\":31,\"TeacherName\":\"陈静\"},{\"SysID\":32,\"TeacherName\":\"周明\",\"StaffNo\":\"T032\"}]}";

    /**
     * Each call starts a new server. The avatar click only records StudentInfoActivity, and
     * openNext then opens it.
     */
    private StudentInfoActivity ownInfo() throws Exception {
        startServer(DATA);
        Student_MainActivity_DongGuan main = ScheduleActivityNewTest.signIn("stu", Student_MainActivity_DongGuan.class);
        main.findViewById(R.id.iv_user).performClick();
        return openNext(main, StudentInfoActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void studentSeesOwnInfoFromTheHomeAvatarAndFromExp2() throws Exception {
        StudentInfoActivity info = ownInfo();
        assertEquals("个人信息", text(info, R.id.tvTitle));
        assertEquals("王小明 S001 13800000001", text(info, R.id.tvStudentName) + " " + text(info, R.id.tvStudentNo) + " " + text(info, R.id.tvMobile));
        // The class list has one row, and texts ends each visible text with a newline.
        assertEquals("计算机1班\n班主任：\n周明\n", texts(info.findViewById(R.id.rvClassDetail)));

        // Built with no intent after the sign-in above; clicking its name area must open the same
        // info screen.
        Student_MainActivity_exp2 exp2 = Robolectric.buildActivity(Student_MainActivity_exp2.class).setup().get();
        idle();
        exp2.findViewById(R.id.name_id_linear).performClick();
        assertEquals("个人信息", text(openNext(exp2, StudentInfoActivity.class), R.id.tvTitle));
    }

    @Test
    public void dialSheetDialsTheNumber() throws Exception {
        StudentInfoActivity info = ownInfo();
        info.findViewById(R.id.tvMobile).performClick();
        // The dial sheet is the latest dialog, shown by the mobile click.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCall).performClick();
        Intent dial = shadowOf(info).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:13800000001"), dial.getData());
    }

    @Test
    public void editMobileSavesOnlyAMobileNumber() throws Exception {
        StudentInfoActivity info = ownInfo();
        // An invalid entry then a valid one run on the same screen; the invalid one must show the
        // error toast and leave the stored number as it was.
        for (String entry : new String[]{"12345", "13800000000"}) {
            info.findViewById(R.id.edit_phone).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.etIphone)).setText(entry);
            // The positive button is tapped so that the screen's own check runs.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            if (entry.equals("12345")) {
                assertEquals("请输入正确的联系方式", ShadowToast.getTextOfLatestToast());
                // Read straight from the server through a new BLL object, not from the screen.
                assertEquals("13800000001", new StdStudentsBLL().GetStudentDetail("21").getStdStudents().getMobile());
            }
        }
        // After the loop, the latest toast comes from the valid entry.
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000000", text(info, R.id.tvMobile));
        assertEquals("13800000000", new StdStudentsBLL().GetStudentDetail("21").getStdStudents().getMobile());
    }

    @Test
    public void classRowOpensTheHeadTeacherEvenWithoutAUserRecord() throws Exception {
        StudentInfoActivity info = ownInfo();
        ((RecyclerView) info.findViewById(R.id.rvClassDetail)).getChildAt(0).performClick();
        // Clicking the first class row must open TeacherInfoActivity for teacher 32, who has no
        // user record.
        TeacherInfoActivity teacher = openNext(info, TeacherInfoActivity.class);
        assertEquals("周明 T032 暂无", text(teacher, R.id.teacher_name) + " " + text(teacher, R.id.teacher_id) + " " + text(teacher, R.id.teacher_iphone));
        // The staff number field must be masked by a password transformation.
        assertTrue(((TextView) teacher.findViewById(R.id.teacher_id)).getTransformationMethod() instanceof PasswordTransformationMethod);
        // performClick returns false when the view has no click listener.
        assertFalse(teacher.findViewById(R.id.teacher_iphone).performClick());   // no number, no dial sheet

        teacher.findViewById(R.id.imgUser).performClick();
        // Here the avatar opens the full-image screen directly, with no popup in between.
        assertEquals("用户头像", text(openNext(teacher, bigImgActivity.class), R.id.tv_title));
    }

    @Test
    public void teacherOpensAStudentWithoutAUserRecord() throws Exception {
        startServer(DATA);
        Teacher_MainActivity_DongGuan main = ScheduleActivityNewTest.signIn("tea", Teacher_MainActivity_DongGuan.class);
        // Opens student 22, who has no user record, as the teacher.
        StudentInfoActivity.startAty(main, 22);
        StudentInfoActivity info = openNext(main, StudentInfoActivity.class);
        assertEquals("李小红 S002", text(info, R.id.tvStudentName) + " " + text(info, R.id.tvStudentNo));
    }

    @Test
    public void teacherChangesOwnAvatarWhichShowsOnReopening() throws Exception {
        startServer(DATA);
        Teacher_MainActivity_DongGuan main = ScheduleActivityNewTest.signIn("tea", Teacher_MainActivity_DongGuan.class);
        main.findViewById(R.id.iv_user).performClick();
        TeacherInfoActivity info = openNext(main, TeacherInfoActivity.class);
        // The crop result is a small file in the cache directory passed through EXTRA_OUTPUT, so
        // no cropping screen runs.
        File cropped = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png");
        Files.write(cropped.toPath(), new byte[]{1, 2, 3});
        Intent crop = new Intent().putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropped));
        info.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, crop);
        assertEquals("设置图片成功", awaitToast());
        String image = new StdTeachersBLL().GetTeacherDetail("31").getStdUsers().getImageFile();
        // The stored image path must point into UploadFiles under the web service URL.
        assertTrue(image, image.startsWith(info.getString(R.string.web_service_url) + "UploadFiles/"));

        // Opening the screen a second time reads the avatar from the server again.
        main.findViewById(R.id.iv_user).performClick();
        TeacherInfoActivity reopened = openNext(main, TeacherInfoActivity.class);
        reopened.findViewById(R.id.imgUser).performClick();
        // Tapping the own avatar shows a popup; its full-image row must pass the stored path as
        // the imagePath extra.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvLookBigImg).performClick();
        assertEquals(image, shadowOf(reopened).getNextStartedActivity().getStringExtra("imagePath"));

        // With the server stopped and the toasts cleared, the next upload fails, and awaitToast
        // can only see that failure.
        server.stop();
        ShadowToast.reset();
        reopened.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, crop);
        assertEquals("上传图片失败", awaitToast());
        // The latest dialog must be closed after the failed upload.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void studentChangesOwnAvatar() throws Exception {
        // Same upload path as the teacher test, for student 21.
        StudentInfoActivity info = ownInfo();
        File cropped = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png");
        Files.write(cropped.toPath(), new byte[]{1, 2, 3});
        info.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, new Intent().putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropped)));
        assertEquals("设置图片成功", awaitToast());
        String image = new StdStudentsBLL().GetStudentDetail("21").getStdStudents().getImageFile();
        assertTrue(image, image.startsWith(info.getString(R.string.web_service_url) + "UploadFiles/"));
    }

    /** Waits for the compressing thread, then runs what it posted. */
    private static String awaitToast() throws InterruptedException {
        // Polls up to 200 times with 20 ms sleeps, about 4 s in all, idling the looper each time
        // so posted toasts run. Returns null when no toast came.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
