/*
 * Covers the Dongguan student home on records built per test. open starts the server with the
 * one-user USER tables plus the given ones, signs in through the sign-in screen and takes the home
 * it starts. restart swaps the server's records and signs in through the business layer before
 * building a new home. start builds a home from any intent, and notice and shown read the latest
 * dialog. The tests cover the unread badge, message strip, permission and web tiles, cache
 * clearing, version checks and start-up hints. They also check the kept notice switch and the push
 * and live routes checked through route and assertRoutes.
 */
package fenlatro.oep.module.main.oep;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;

import fenlatro.oep.R;
import fenlatro.oep.ServerTestSupport;
import fenlatro.oep.bll.StdUserBLL;
import fenlatro.oep.module.info.CourseInfoActivity;
import fenlatro.oep.module.message.MessageInfoActivity;
import fenlatro.oep.module.oep.exam.examNotice.Student_ExamNoticeInfoActivity;
import fenlatro.oep.module.oep.live.SimpleAliveTabActivity_ijk;
import fenlatro.oep.module.oep.schedule.ScheduleInfoActivity;
import fenlatro.oep.module.other.WebActivity;

import static fenlatro.oep.module.oep.exam.enrollExam.DGEnrollExamListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Dongguan student home: the unread badge, the message strip, the tiles, the drawer, the start-up hints, the launch routes. */
@RunWith(RobolectricTestRunner.class)
public class StudentHomeTest extends ServerTestSupport {
    /**
     * Ends without a comma, so tables appended after it must start with one or be empty.
     */
    private static final String USER = "\"StdUsers\":[{\"SysID\":11,\"LoginName\":\"wxm\",\"Password\":\"pw\",\"UserType\":3,\"StudentID\":21}],"
            + "\"StdStudents\":[{\"SysID\":21,\"ClassID\":5,\"StudentName\":\"王小明\",\"StudentNo\":\"S2024001\"}]";

    private Student_MainActivity_DongGuan open(String tables) throws Exception {
        startServer("{" + USER + tables + "}");
        // The sign-in screen must start the Dongguan home for wxm, and that home is what the test
        // gets.
        return openNext(signIn("wxm", "pw"), Student_MainActivity_DongGuan.class);
    }

    /** The stand-in restarted on other records, the user signed in there again; then the home started anew. */
    private Student_MainActivity_DongGuan restart(String tables) throws Exception {
        server.stop();
        // The same USER tables are served again, so wxm can sign in on the new records.
        startServer("{" + USER + tables + "}");
        // Signing in through StdUserBLL gets a token from the restarted server without showing the
        // sign-in screen.
        new StdUserBLL().Login("wxm", "pw");
        return start(Student_MainActivity_DongGuan.class, new Intent());
    }

    static <T extends Activity> T start(Class<T> home, Intent intent) {
        T activity = Robolectric.buildActivity(home, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Format arguments are the version code and the forced-update flag; the leading comma lets it
     * follow USER directly.
     */
    private static final String VERSION = ",\"AppVersionInfo\":[{\"AppVersionCode\":%d,\"AppVersionName\":\"2.5.0\",\"IsCoerceUpdate\":%b}]";

    private static AlertDialog notice() {
        // The cast fails if the latest dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String shown(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    @Test
    public void unreadBadgeCapsAtNineAndMessageStripShowsTitles() throws Exception {
        StringBuilder messages = new StringBuilder(",\"StdMessages\":[");
        // Builds twelve unread messages for user 11 with SysID 1 to 12, a comma before each entry
        // after the first.
        for (int i = 1; i <= 12; i++) {
            messages.append(i > 1 ? "," : "").append("{\"SysID\":").append(i)
                    .append(",\"ReceiverUserID\":11,\"MessageTitle\":\"通知").append(i)
                    .append("\",\"SendTime\":\"TODAY\",\"IsRead\":false}");
        }
        Student_MainActivity_DongGuan main = open(messages.append("]").toString());
        TextView badge = main.findViewById(R.id.tv_msg_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Twelve unread is more than nine, so the badge shows "9+".
        assertEquals("9+", badge.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.scrollTopView).getVisibility());
        assertTrue(texts(main.findViewById(R.id.scrollTopView)).startsWith("通知"));
    }

    @Test
    public void noMessagesHideBadgeAndStrip() throws Exception {
        Student_MainActivity_DongGuan main = open("");
        // With no messages the badge and strip are INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_msg_count).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.scrollTopView).getVisibility());
    }

    @Test
    public void permissionTilesAppearOnlyWhenPermittedAndOnceAfterRefresh() throws Exception {
        Student_MainActivity_DongGuan main = open(",\"GDDGStudentPermissions\":[{\"StudentID\":21,"
                + "\"DGStudentsRelatedToExamsViewPermission\":true,\"DGRSQuestionnaireSurveyPageViewPermission\":false}]");
        // A refresh after start-up must not add the permitted tiles a second time.
        main.onRefresh();
        idle();
        String menu = texts(main.findViewById(R.id.recMenu1));
        // indexOf equal to lastIndexOf means "明德考试" appears exactly once.
        assertEquals(menu, menu.indexOf("明德考试"), menu.lastIndexOf("明德考试"));
        assertTrue(menu, menu.contains("明德考试") && menu.contains("课程表"));
        // The questionnaire tile stays out because its permission is false.
        assertFalse(menu, menu.contains("问卷调查"));
    }

    @Test
    public void webTilesOpenThePageInTheAppOrToastWhenThereIsNone() throws Exception {
        Student_MainActivity_DongGuan main = open(",\"GDDGStudentPermissions\":[{\"StudentID\":21,"
                + "\"DGRSLearningSituationSummaryPageViewPermission\":true,\"DGRSQuestionnaireSurveyPageViewPermission\":true}],"
                + "\"AppWebViewJumpPage\":[{\"PageType\":\"DGRSLearningSituationSummaryPage\",\"PagePath\":\"rs/summary\"}]");
        // The tile is found by its label with the row helper from the enrol-exam list tests.
        row(main.findViewById(R.id.recMenu1), "学情汇总").performClick();
        idle();
        WebActivity page = openNext(main, WebActivity.class);
        String url = page.getIntent().getStringExtra("url");
        // The page path is joined with the signed-in user's IDs as UserID=11 and StudentID=21.
        assertTrue(url, url.contains("rs/summary?UserID=11&StudentID=21"));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The questionnaire tile is permitted but has no AppWebViewJumpPage record, so it must
        // toast and start nothing.
        row(main.findViewById(R.id.recMenu1), "问卷调查").performClick();
        idle();
        assertEquals("获取数据失败，请重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void clearingTheCacheDeletesItsFilesAndShowsTheNewSize() throws Exception {
        // A 4096-byte file is put in the cache directory before the home opens, so the size it
        // shows includes it.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.tmp");
        Files.write(cached.toPath(), new byte[4096]);
        Student_MainActivity_DongGuan main = open("");
        TextView size = main.findViewById(R.id.tv_cache);
        String before = size.getText().toString();
        // No idle follows the click: the deletion, the new size and the toast must all happen
        // within it.
        main.findViewById(R.id.rl_setting_clear_caching).performClick();
        assertFalse(cached.exists());
        assertNotEquals(before, size.getText().toString());
        assertEquals(main.getString(R.string.clear_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void manualCheckSaysLatestOrShowsTheNewVersionAndRefusedStorageStopsIt() throws Exception {
        // The test expects code 28 to be reported as the latest version and 29 as a newer one.
        Student_MainActivity_DongGuan main = open(String.format(VERSION, 28, false));
        main.findViewById(R.id.rl_setting_check_update).performClick();
        idle();
        assertEquals(main.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());

        main = restart(String.format(VERSION, 29, false));
        // The restarted home shows the start-up notice for 29; it is dismissed before the manual
        // check opens it again.
        notice().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        main.findViewById(R.id.rl_setting_check_update).performClick();
        idle();
        assertTrue(notice().isShowing());
        assertTrue(shown(notice()), shown(notice()).contains("2.5.0"));
        // A newer version also shows the drawer row's mark and switches the toolbar icon.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_check_update).getVisibility());
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals(R.drawable.main_setting_new, shadowOf(toolbar.getNavigationIcon()).getCreatedFromResId());

        notice().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The request code and permissions are read back from the recorded request, so the test
        // needs no fixed code.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.NotPermissible_UpdateVersion), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startUpShowsANewVersionOncePerDayUnlessItIsForced() throws Exception {
        open(String.format(VERSION, 29, false));
        AlertDialog notice = notice();
        assertTrue(notice.isShowing());
        assertTrue(shown(notice), shown(notice).contains("2.5.0"));
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // A second home on the same day shows no new notice: the latest dialog is still the
        // dismissed one.
        start(Student_MainActivity_DongGuan.class, new Intent());
        assertSame(notice, notice());

        restart(String.format(VERSION, 29, true));
        assertTrue(notice().isShowing());
        // A forced update is shown despite that day's dismissal and hides the button that would
        // dismiss it.
        assertEquals(View.GONE, notice().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void noticeSwitchIsKeptForTheNextStartAndTheRowTurnsItOn() throws Exception {
        ((CompoundButton) open("").findViewById(R.id.sb_notice)).setChecked(false);
        Student_MainActivity_DongGuan again = start(Student_MainActivity_DongGuan.class, new Intent());
        CompoundButton notice = again.findViewById(R.id.sb_notice);
        assertFalse(notice.isChecked());
        // Clicking the row turns the switch back on.
        again.findViewById(R.id.rl_setting_notice).performClick();
        assertTrue(notice.isChecked());
    }

    @Test
    public void startUpShowsTheNextLessonAndTheTileSaysWhenThereIsNone() throws Exception {
        open(",\"EduCurriculumSchedule\":[{\"SysID\":1,\"ClassID\":5,\"CourseName\":\"线性代数\",\"Address\":\"A楼101\","
                + "\"SchoolDate\":\"TODAY+1\",\"ClassStart\":\"TODAY+1 14:00:00\",\"ClassEnd\":\"TODAY+1 15:30:00\"}]");
        String hint = shown(ShadowDialog.getLatestDialog());
        // The hint must name tomorrow's lesson, tomorrow's date in yyyy-MM-dd form, the time range
        // and its Address.
        assertTrue(hint, hint.contains("线性代数") && hint.contains(LocalDate.now().plusDays(1).toString())
                && hint.contains("14:00~15:30") && hint.contains("A楼101"));

        // Only a lesson from yesterday exists, so the reminder tile must say there are no classes.
        Student_MainActivity_DongGuan main = restart(",\"EduCurriculumSchedule\":[{\"SysID\":1,\"ClassID\":5,\"CourseName\":\"线性代数\","
                + "\"SchoolDate\":\"TODAY-1\",\"ClassStart\":\"TODAY-1 14:00:00\",\"ClassEnd\":\"TODAY-1 15:30:00\"}]");
        row(main.findViewById(R.id.recMenu2), "上课提醒").performClick();
        idle();
        assertEquals(main.getString(R.string.noclasses), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badgeOpensTheMessagesAndComingBackHidesIt() throws Exception {
        Student_MainActivity_DongGuan main = open(",\"StdMessages\":[{\"SysID\":1,\"ReceiverUserID\":11,"
                + "\"MessageTitle\":\"通知\",\"SendTime\":\"TODAY\",\"IsRead\":false}]");
        TextView badge = main.findViewById(R.id.tv_msg_count);
        badge.performClick();
        ShadowActivity.IntentForResult messages = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MessageInfoActivity.class.getName(), messages.intent.getComponent().getClassName());
        // The messages screen is started for result with request code 2.
        assertEquals(2, messages.requestCode);
        // A returning result on that request must hide the badge.
        shadowOf(main).receiveResult(messages.intent, Activity.RESULT_OK, null);
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    /** Starts the home as a push would: the screen's name, and the extra ID "7" to pass on. */
    private static ShadowActivity route(Class<? extends Activity> home, String name) {
        Bundle activity = new Bundle();
        activity.putString("Activity", name);
        Bundle launch = new Bundle();
        launch.putString("ID", "7");
        return shadowOf(start(home, new Intent().putExtra("Activity", activity).putExtra("launchBundle", launch)));
    }

    /** Each named screen opens with the extras, the messages for request 2; an unknown name opens nothing. */
    static void assertRoutes(Class<? extends Activity> home, Class<?>... screens) {
        for (Class<?> screen : screens) {
            // The push names the screen by its simple class name, and the home must start it with
            // ID "7" passed on.
            Intent next = route(home, screen.getSimpleName()).getNextStartedActivity();
            assertEquals(screen.getName(), next.getComponent().getClassName());
            assertEquals("7", next.getStringExtra("ID"));
        }
        // A name the home does not know starts nothing.
        assertNull(route(home, "SomethingElse").getNextStartedActivity());
        // The messages screen is started for a result with request code 2 instead of a plain
        // start.
        ShadowActivity.IntentForResult messages = route(home, "MessageInfoActivity").getNextStartedActivityForResult();
        assertEquals(MessageInfoActivity.class.getName(), messages.intent.getComponent().getClassName());
        assertEquals(2, messages.requestCode);
    }

    private static Intent watchLive(String courseId) {
        // The extra keys, the action and the bundle key are all read from string resources, so
        // they match what the home looks up.
        Context app = RuntimeEnvironment.getApplication();
        Bundle live = new Bundle();
        live.putString(app.getString(R.string.key_jump_to_watch_live_param), courseId);
        return new Intent().putExtra(app.getString(R.string.key_start_activity_action), app.getString(R.string.action_jump_to_watch_live))
                .putExtra(app.getString(R.string.key_start_activity_bundle), live);
    }

    @Test
    public void launchRoutesOpenTheirScreensAndTheLiveActionItsCourse() throws Exception {
        open("");
        Intent next = shadowOf(start(Student_MainActivity_DongGuan.class, watchLive("12"))).getNextStartedActivity();
        assertEquals(SimpleAliveTabActivity_ijk.class.getName(), next.getComponent().getClassName());
        // The course id string "12" arrives as the int extra CourseID 12.
        assertEquals(12, next.getIntExtra("CourseID", 0));
        // An empty course id starts nothing and shows the data-error toast.
        assertNull(shadowOf(start(Student_MainActivity_DongGuan.class, watchLive(""))).getNextStartedActivity());
        assertEquals("数据错误，请重试!", ShadowToast.getTextOfLatestToast());

        assertRoutes(Student_MainActivity_DongGuan.class, Student_ExamNoticeInfoActivity.class, CourseInfoActivity.class, ScheduleInfoActivity.class);
    }
}
