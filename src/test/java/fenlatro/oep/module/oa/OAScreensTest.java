/*
 * Robolectric tests for screens that list or send things: the my-cases tabs, the work diary, the
 * daily schedule, email and SMS sending, and the local file browser. Most tests seed the server
 * with DATA changed by string replace to add records. They sign in as user 12 and compare the
 * texts of the laid-out rows, so both filtering and order are checked. The last test uses no
 * server: it creates empty files in external storage and reads each tab of the file browser.
 */
package fenlatro.oep.module.oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import fenlatro.oep.R;
import fenlatro.oep.adapter.FragmentAdapter;
import fenlatro.oep.module.oa.oaCase.oaWorkflow.WorkflowTabActivity;
import fenlatro.oep.module.oa.oaCase.oaWorkflow.fileManage.FileManageActivity;
import fenlatro.oep.module.oa.oaDailySchedule.DailyScheduleActivity;
import fenlatro.oep.module.oa.oaEmail.EmailActivity;
import fenlatro.oep.module.oa.oaSms.SmsActivity;
import fenlatro.oep.module.oa.oaWorkDiary.WorkDiaryListActivity;
import fenlatro.oep.module.oa.oaWorkflow.AuditingFileCirculationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的事务, 工作日志, 邮箱, 短信, 日程安排 and 本机文件. */
@RunWith(RobolectricTestRunner.class)
public class OAScreensTest extends OATestSupport {

    @Test
    public void myCasesListWhatWaitsForMeAndWhatIStarted() throws Exception {
        // Two cases are inserted ahead of case 1. Case 2 was created by user 12 but waits at node
        // 2 for user 13; case 3 was created by user 13 but waits at node 1 for user 12.
        startServer(DATA.replace("\"OACase_MM_FileCirculation\":[", "\"OACase_MM_FileCirculation\":["
                + "{\"SysID\":2,\"WorkflowID\":1,\"NodeID\":2,\"FollowupUser\":13,\"CreatedBy\":12,\"FileNumber\":\"东教〔2026〕5号\"},"
                + "{\"SysID\":3,\"WorkflowID\":1,\"NodeID\":1,\"FollowupUser\":12,\"CreatedBy\":13,\"FileNumber\":\"东教〔2026〕6号\"},"));
        signIn("chen");
        WorkflowTabActivity tabs = Robolectric.setupActivity(WorkflowTabActivity.class);
        idle();
        // The first tab lists cases whose follow-up user is 12, here cases 3 and 1; case 2 must
        // not appear.
        assertEquals("东教〔2026〕6号\n东教〔2026〕8号\n", rows(tabs, R.id.recycler_view));
        // A viewId of 0 clicks the row itself, which opens the audit screen for that case.
        clickRow(tabs, R.id.recycler_view, 0, 0);
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals(AuditingFileCirculationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("OACaseID", 0));
        assertEquals(1, next.getIntExtra("OAWorkflowID", 0));

        TabLayout tab = tabs.findViewById(R.id.tab);
        // The second tab lists cases created by user 12, here cases 2 and 1; case 3 must not
        // appear.
        tab.getTabAt(1).select();
        idle();
        assertEquals("东教〔2026〕5号\n东教〔2026〕8号\n", rows(tabs, R.id.recycler_view));

        server.stop();
        // Even a RESULT_CANCELED return from the detail screen must make the tab load again; with
        // the server stopped, that load fails and leaves a single error row.
        shadowOf(tabs).receiveResult(next, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("获取数据失败\n", rows(tabs, R.id.recycler_view));
    }

    @Test
    public void workDiaryShowsOnlyTheUsersEntriesNewestFirst() throws Exception {
        // Adds an OAWorkDiary table before the OADailySchedule key, with one entry by user 13
        // dated between user 12's two entries.
        startServer(DATA.replace("\"OADailySchedule\":[", "\"OAWorkDiary\":["
                + "{\"SysID\":1,\"UserID\":12,\"WorkDate\":\"2026-03-02 00:00:00\",\"Content\":\"备课\"},"
                + "{\"SysID\":2,\"UserID\":13,\"WorkDate\":\"2026-03-04 00:00:00\",\"Content\":\"别人的日志\"},"
                + "{\"SysID\":3,\"UserID\":12,\"WorkDate\":\"2026-03-03 00:00:00\",\"Content\":\"听课\"}],"
                + "\"OADailySchedule\":["));
        signIn("chen");
        WorkDiaryListActivity diary = Robolectric.setupActivity(WorkDiaryListActivity.class);
        idle();
        // Only user 12's entries are listed, newest WorkDate first, with the date shown without
        // its time.
        assertEquals("2026-03-03\n听课\n2026-03-02\n备课\n", rows(diary, R.id.recycler_view));
    }

    @Test
    public void dailyScheduleShowsOnlyTheUsersEntriesOfTodayByTime() throws Exception {
        // Adds an entry for the next day, one for user 13 and one earlier today; only today's
        // entries of user 12 may show.
        startServer(DATA.replace("\"OADailySchedule\":[", "\"OADailySchedule\":["
                + "{\"SysID\":2,\"UserID\":12,\"Subject\":\"明天的会\",\"ScheduleTime\":\"TODAY+1 09:00:00\"},"
                + "{\"SysID\":3,\"UserID\":13,\"Subject\":\"别人的日程\",\"ScheduleTime\":\"TODAY 10:00:00\"},"
                + "{\"SysID\":4,\"UserID\":12,\"Subject\":\"晨会\",\"ScheduleTime\":\"TODAY 08:30:00\"},"));
        signIn("chen");
        DailyScheduleActivity daily = Robolectric.setupActivity(DailyScheduleActivity.class);
        idle();
        // The 08:30 entry comes before the seeded 15:00 one, so rows are sorted by time and shown
        // as hours and minutes.
        assertEquals("晨会\n08:30\n教研会\n15:00\n", rows(daily, R.id.recycler_view));
    }

    @Test
    public void emailGoesToEachTickedTeacherAndSmsIsQueued() throws Exception {
        // Gives user 13 a mobile number, which the SMS record must copy.
        startServer(DATA.replace("\"RealName\":\"王芳\"", "\"RealName\":\"王芳\",\"Mobile\":\"13800000013\""));
        signIn("chen");
        EmailActivity email = Robolectric.setupActivity(EmailActivity.class);
        idle();
        email.findViewById(R.id.tv_condition).performClick();
        // Sending with no recipient ticked is refused.
        assertEquals("请选择收件人", ShadowToast.getTextOfLatestToast());
        // Rows 1 and 2 are users 13 and 14; row 0 is the signed-in user.
        clickRow(email, R.id.recycler_view, 1, R.id.cb_choice);
        clickRow(email, R.id.recycler_view, 2, R.id.cb_choice);
        ((EditText) email.findViewById(R.id.et_subject)).setText("例会");
        ((EditText) email.findViewById(R.id.et_content)).setText("周一开会");
        email.findViewById(R.id.tv_condition).performClick();
        idle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(email.isFinishing());
        // One OAEmailSend record is stored for each ticked recipient, with the same subject and
        // content and user 12 as creator.
        assertEquals("[{\"Receiver\":13,\"Subject\":\"例会\",\"Content\":\"周一开会\",\"CreatedBy\":12,\"SysID\":1}, "
                + "{\"Receiver\":14,\"Subject\":\"例会\",\"Content\":\"周一开会\",\"CreatedBy\":12,\"SysID\":2}]", stored("OAEmailSend").toString());

        SmsActivity sms = Robolectric.setupActivity(SmsActivity.class);
        idle();
        clickRow(sms, R.id.recycler_view, 1, R.id.cb_choice);
        ((EditText) sms.findViewById(R.id.et_content)).setText("明早停课");
        sms.findViewById(R.id.tv_condition).performClick();
        idle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The SMS record takes the receiver's mobile from the user record and starts with Status
        // 0.
        assertEquals("[{\"Receiver\":13,\"Mobile\":\"13800000013\",\"Content\":\"明早停课\",\"Status\":0,\"CreatedBy\":12,\"SysID\":1}]",
                stored("OASmsSend").toString());
    }

    @Test
    public void localFilesAreListedByKindInTheirTabs() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Five empty files: a document, a video, two images in one folder, and a file with no
        // extension.
        for (String path : new String[]{"docs/通知.pdf", "movies/课堂.mp4", "DCIM/a.jpg", "DCIM/b.jpg", "docs/readme"}) {
            File file = new File(root, path);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        FileManageActivity files = Robolectric.setupActivity(FileManageActivity.class);
        idle();
        ViewPager pager = files.findViewById(R.id.view_pager);
        // Expected rows per tab: the document with its folder, the video with its folder, and the
        // image folder with its picture count of 2. The extensionless file appears in none of
        // them.
        String[] expected = {"通知.pdf\n" + new File(root, "docs"), "课堂.mp4\n" + new File(root, "movies"), "DCIM\n2张"};
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            idle();
            // The fragment is taken from the adapter by position so its own view can be searched
            // for the list.
            Fragment shown = ((FragmentAdapter) pager.getAdapter()).getItem(page);
            assertEquals(expected[page] + "\n", rows(shown.getView(), R.id.layout_recyclerview));
        }
    }
}
