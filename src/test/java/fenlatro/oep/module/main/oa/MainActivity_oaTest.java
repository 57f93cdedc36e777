/*
 * Drives the OA home screen against the test server seeded with the shared DATA records, signing
 * in as chen before each home is built and calling idle so queued work has run before anything is
 * read. The first test reads both menu grids, the red marks on menu rows, the pending-case hint
 * dialog and the screens that menu clicks start. The second starts the home from a push intent and
 * follows it into the case detail screen.
 */
package fenlatro.oep.module.main.oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import fenlatro.oep.R;
import fenlatro.oep.module.oa.OATestSupport;
import fenlatro.oep.module.oa.oaMemo.MemoListActivity;
import fenlatro.oep.module.oa.oaWorkflow.AuditingFileCirculationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivity_oaTest extends OATestSupport {

    /** The OA menu item with that label. */
    private static View oaItem(MainActivity_oa main, String label) {
        // rows is called only for its effect on the grid, before its children are walked; the text
        // it returns is not used here.
        RecyclerView menu = main.findViewById(R.id.recMenu2);
        rows(main, R.id.recMenu2);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // A row matches only when its whole text equals the label plus one newline, the same
            // form each entry takes in the rows string asserted in the first test.
            if (texts(menu.getChildAt(i)).equals(label + "\n")) return menu.getChildAt(i);
        }
        // Failing with the missing label names the absent entry instead of leaving a null view to
        // fail later.
        throw new AssertionError("no menu item " + label);
    }

    @Test
    public void oaHomeShowsTheMenusTodaysScheduleMarkAndWaitingCases() throws Exception {
        startServer(DATA);
        signIn("chen");
        MainActivity_oa main = Robolectric.setupActivity(MainActivity_oa.class);
        idle();
        // The second grid must hold exactly these eight entries in this order, while only the
        // start of the first grid is checked.
        assertEquals("我的事务\n新建事务\n日程安排\n工作日志\n邮箱\n便签\n短信\n更多\n", rows(main, R.id.recMenu2));
        assertTrue(rows(main, R.id.recMenu1).startsWith("教学计划\n选课\n"));
        assertEquals(View.VISIBLE, oaItem(main, "日程安排").findViewById(R.id.img_red).getVisibility());
        assertEquals(View.GONE, oaItem(main, "便签").findViewById(R.id.img_red).getVisibility());

        // The hint dialog is shown while the home loads, so after idle it is the latest dialog;
        // the text expects one pending case in the seeded data.
        AlertDialog hint = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(hint);
        assertEquals("您有1个事务待处理", ((TextView) hint.findViewById(android.R.id.message)).getText().toString());

        oaItem(main, "便签").performClick();
        assertEquals(MemoListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // returning from the schedule screen (request 201) clears the mark
        oaItem(main, "日程安排").performClick();
        // getNextStartedActivity consumes the recorded intent, and the same intent is handed back
        // as the one whose result arrives.
        Intent schedule = shadowOf(main).getNextStartedActivity();
        // RESULT_CANCELED is delivered on purpose: the mark clears on return whatever the result
        // code is.
        shadowOf(main).receiveResult(schedule, Activity.RESULT_CANCELED, null);
        assertEquals(View.GONE, oaItem(main, "日程安排").findViewById(R.id.img_red).getVisibility());
    }

    @Test
    public void fileCirculationPushOpensTheCaseDetail() throws Exception {
        startServer(DATA);
        signIn("chen");
        // The push carries two bundles: "Activity" names the target screen by its simple class
        // name and "launchBundle" holds the IDs handed to it.
        Bundle activity = new Bundle();
        activity.putString("Activity", "AuditingFileCirculationActivity");
        Bundle launch = new Bundle();
        launch.putInt("OACaseID", 1);
        launch.putInt("OAWorkflowID", 1);
        Intent push = new Intent().putExtra("Activity", activity).putExtra("launchBundle", launch);
        MainActivity_oa main = Robolectric.buildActivity(MainActivity_oa.class, push).setup().get();
        idle();
        // The detail screen the home starts for case 1 is opened, and its whole view text is
        // searched for that case's document number.
        AuditingFileCirculationActivity detail = openNext(main, AuditingFileCirculationActivity.class);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("文件字号：东教〔2026〕8号"));
    }
}
