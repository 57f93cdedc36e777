/*
 * Robolectric tests for the two workflow type lists, the file-circulation create form, the readers
 * screen with its editor, and the email recipient picker. Two classes share the simple name
 * WorkflowTypeListActivity, so the tests name them fully qualified, and their recycler views use
 * different ids. The workflow tests check which workflows user 12 may start, the extras a chosen
 * workflow is opened with, and how a second tap behaves while the first one's start-node load is
 * pending. The reader and picker tests pass lists between activities as Serializable extras and
 * check what each screen returns.
 */
package fenlatro.oep.module.oa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.entity.OACase_MM_FileCirculation_ReaderVirtual;
import fenlatro.oep.entity.StdUsersVirtual;
import fenlatro.oep.module.oa.oaCase.oaCaseMM.mmBorrowing.MMBorrowingActivity;
import fenlatro.oep.module.oa.oaCase.oaCaseMM.mmFileCirculation.EditMMFileCirculationReadersActivity;
import fenlatro.oep.module.oa.oaCase.oaCaseMM.mmFileCirculation.MMFileCirculationActivity;
import fenlatro.oep.module.oa.oaCase.oaCaseMM.mmFileCirculation.MMFileCirculationReadersActivity;
import fenlatro.oep.module.oa.oaEmail.SendEmailObjectActivity;
import fenlatro.oep.module.oa.oaWorkflow.CreateFileCirculationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkflowAndReadersTest extends OATestSupport {

    @Test
    public void workflowTypeListOpensTheFormOfTheChosenWorkflowAtItsStartNode() throws Exception {
        startServer(DATA);
        signIn("chen");
        fenlatro.oep.module.oa.oaCase.oaWorkflow.WorkflowTypeListActivity list =
                Robolectric.setupActivity(fenlatro.oep.module.oa.oaCase.oaWorkflow.WorkflowTypeListActivity.class);
        idle();
        // Only workflows 1 and 2 are listed, because user 12 is an initiator of those two;
        // workflow 3's initiator is user 13.
        assertEquals("文件传阅\n会议申请\n", rows(list, R.id.layout_recyclerview));

        clickRow(list, R.id.layout_recyclerview, 0, R.id.tv_name);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MMFileCirculationActivity.class.getName(), next.getComponent().getClassName());
        // A new case is opened with case id 0, workflow 1 and that workflow's phase-1 node, 1, as
        // its start node.
        assertEquals(0, next.getIntExtra("OACaseID", -1));
        assertEquals(1, next.getIntExtra("OAWorkflowID", -1));
        assertEquals(1, next.getIntExtra("StartNodeID", -1));

        clickRow(list, R.id.layout_recyclerview, 1, R.id.tv_name);
        // Workflow 2 has no form here, so tapping it must only show a toast and start nothing.
        assertEquals("功能完善中，敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aWorkflowTappedWhileTheLastOneLoadsOpensAtTheStartNodePicked() throws Exception {
        // Adds node 4 as a second phase-1 node of workflow 1, so starting it needs a choice of
        // start node from a dialog.
        startServer(DATA.replace("{\"SysID\":3,\"WorkflowID\":2", "{\"SysID\":4,\"WorkflowID\":1,\"NodeName\":\"登记\",\"Phase\":1},{\"SysID\":3,\"WorkflowID\":2"));
        signIn("chen");
        List<Class<? extends Activity>> screens = Arrays.asList(fenlatro.oep.module.oa.oaCase.oaWorkflow.WorkflowTypeListActivity.class,
                fenlatro.oep.module.oa.oaWorkflow.WorkflowTypeListActivity.class);
        // The same scenario runs on both list classes; this array holds their recycler ids in the
        // same order.
        int[] lists = {R.id.layout_recyclerview, R.id.recyclerView};
        for (int i = 0; i < 2; i++) {
            Activity list = Robolectric.setupActivity(screens.get(i));
            idle();
            ArrayList<Runnable> held = new ArrayList<>();
            // Holds each AsyncTask's work so the test controls when each start-node load runs.
            ShadowPausedAsyncTask.overrideExecutor(held::add);
            clickRow(list, lists[i], 1, R.id.tv_name);       // 会议申请
            // Workflow 2's start-node load has run, but its result has not been delivered when
            // workflow 1 is tapped.
            held.remove(0).run();                            // its start node is on the way
            clickRow(list, lists[i], 0, R.id.tv_name);       // 文件传阅: 拟稿 or 登记
            while (!held.isEmpty()) {
                held.remove(0).run();
                idle();
            }
            // Restores direct execution so that tasks started after this loop run at once.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            Dialog nodes = ShadowDialog.getLatestDialog();
            // The dialog must list workflow 1's two start nodes; the late result for workflow 2
            // must not replace them.
            assertEquals("拟稿\n登记\n", rows(nodes.getWindow().getDecorView(), lists[i]));
            ((RecyclerView) nodes.findViewById(lists[i])).findViewHolderForAdapterPosition(1).itemView.performClick();
            Intent next = shadowOf(list).getNextStartedActivity();
            // The two list classes pass the workflow id under different extra keys.
            assertEquals(1, next.getIntExtra(i == 0 ? "OAWorkflowID" : "WorkflowID", -1));
            // Picking row 1 of the dialog, node 4, must launch the form with that node, not with
            // the first start node.
            assertEquals(4, next.getIntExtra("StartNodeID", -1));
        }
    }

    @Test
    public void oldWorkflowListOpensTheCreateFormWhichPreviewsTheRoute() throws Exception {
        // The same two-entry security picklist that NewCaseTest inserts.
        startServer(DATA.replace("\"StdTeachers\"", "\"StdPickList\":[{\"SysID\":1,\"Category\":\"OADocumentSecurity\",\"DisplayName\":\"普通\"},"
                + "{\"SysID\":2,\"Category\":\"OADocumentSecurity\",\"DisplayName\":\"秘密\"}],\"StdTeachers\""));
        signIn("chen");
        fenlatro.oep.module.oa.oaWorkflow.WorkflowTypeListActivity list =
                Robolectric.setupActivity(fenlatro.oep.module.oa.oaWorkflow.WorkflowTypeListActivity.class);
        idle();
        clickRow(list, R.id.recyclerView, 0, R.id.tv_name);
        CreateFileCirculationActivity form = openNext(list, CreateFileCirculationActivity.class);
        assertEquals("新建文件传阅", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        // The route preview runs from the end back to the start, with a pending line under each of
        // the two nodes of workflow 1.
        assertEquals("结束\n领导审批\n待处理\n拟稿\n待处理\n开始\n", rows(form, R.id.recyclerView));
        AppCompatSpinner security = form.findViewById(R.id.spinner);
        assertEquals(2, security.getAdapter().getCount());
        assertEquals("秘密", security.getAdapter().getItem(1));
    }

    @Test
    public void chosenReadersAreShownByDepartmentAndEditedThroughThePicker() throws Exception {
        startServer(DATA);
        signIn("chen");
        ArrayList<OACase_MM_FileCirculation_ReaderVirtual> readers = new ArrayList<>();
        OACase_MM_FileCirculation_ReaderVirtual wang = new OACase_MM_FileCirculation_ReaderVirtual();
        wang.setReader(13);
        wang.setReaderName("王芳");
        wang.setOrganizationID(2);
        wang.setOrganizationFullName("办公室");
        readers.add(wang);
        Bundle extras = new Bundle();
        extras.putInt("OACaseID", 1);
        extras.putBoolean("CanEdit", true);
        // A readers list with only user 13 in organization 2 is passed in, as the form would pass
        // it.
        extras.putSerializable("Readers", readers);
        MMFileCirculationReadersActivity shown = Robolectric.buildActivity(MMFileCirculationReadersActivity.class,
                new Intent().putExtras(extras)).setup().get();
        idle();
        // Readers are grouped under a header row with their organization name.
        assertEquals("办公室\n王芳\n", rows(shown, R.id.recycler_view));
        // When readers exist, the button offers editing rather than adding.
        assertEquals("编辑", ((TextView) shown.findViewById(R.id.tvCommit)).getText().toString());

        shown.findViewById(R.id.tvCommit).performClick();
        EditMMFileCirculationReadersActivity editor = openNext(shown, EditMMFileCirculationReadersActivity.class);
        // The editor lists every teacher user grouped by organization. Positions run 0 header, 1
        // user 12, 2 header, 3 user 13, 4 user 14.
        assertEquals("教务处\n陈静\n办公室\n王芳\n赵强\n", rows(editor, R.id.recycler_view));
        clickRow(editor, R.id.recycler_view, 4, R.id.cb_check);   // add 赵强
        editor.findViewById(R.id.tvCommit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Intent result = shadowOf(editor).getResultIntent();

        // Feeds the editor's own result intent back to the readers screen, as if the editor had
        // returned.
        shadowOf(shown).receiveResult(new Intent(shown, EditMMFileCirculationReadersActivity.class), Activity.RESULT_OK, result);
        idle();
        assertEquals("办公室\n王芳\n赵强\n", rows(shown, R.id.recycler_view));
        ArrayList<?> back = (ArrayList<?>) shadowOf(shown).getResultIntent().getSerializableExtra("lsReader");
        // The readers screen's result now carries both readers, ready for the form.
        assertEquals(2, back.size());

        shadowOf(shown).receiveResult(new Intent(shown, EditMMFileCirculationReadersActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("lsReader", new ArrayList<OACase_MM_FileCirculation_ReaderVirtual>()));
        idle();
        assertEquals("添加", ((TextView) shown.findViewById(R.id.tvCommit)).getText().toString());
    }

    @Test
    public void emailRecipientsAreTheCheckedTeachers() throws Exception {
        startServer(DATA);
        signIn("chen");
        SendEmailObjectActivity picker = Robolectric.setupActivity(SendEmailObjectActivity.class);
        idle();
        // Only teacher users are offered; user 15 has UserType 3 and is left out.
        assertEquals("陈静\n王芳\n赵强\n", rows(picker, R.id.recycler));
        clickRow(picker, R.id.recycler, 1, R.id.cb_choice);
        picker.findViewById(R.id.tv_condition).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<?> chosen = (ArrayList<?>) shadowOf(picker).getResultIntent().getSerializableExtra("StdUsersVirtual");
        // Only the ticked row, user 13, is returned, as StdUsersVirtual objects under the
        // StdUsersVirtual key.
        assertEquals(1, chosen.size());
        assertEquals("王芳", ((StdUsersVirtual) chosen.get(0)).getRealName());

        picker = Robolectric.setupActivity(SendEmailObjectActivity.class);
        idle();
        picker.findViewById(R.id.tv_condition).performClick();
        // Confirming with nothing ticked cancels instead of returning an empty list.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }

    @Test
    public void emailRecipientsAreAllTeachersAndNoneBeforeTheyLoad() throws Exception {
        StringBuilder more = new StringBuilder();
        // Eight extra teacher users, SysID 20 to 27, are added at the front of StdUsers.
        for (int i = 0; i < 8; i++) {
            more.append("{\"SysID\":").append(20 + i).append(",\"UserType\":2,\"RealName\":\"教师").append(i).append("\"},");
        }
        startServer(DATA.replace("\"StdUsers\":[", "\"StdUsers\":[" + more));
        signIn("chen");
        SendEmailObjectActivity picker = Robolectric.setupActivity(SendEmailObjectActivity.class);
        idle();
        // The last added teacher ends the list, so the picker shows every teacher and is not cut
        // to a page.
        assertTrue(rows(picker, R.id.recycler).endsWith("教师7\n"));

        // Drops every AsyncTask, so the teacher load never finishes on the next picker.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        picker = Robolectric.setupActivity(SendEmailObjectActivity.class);
        picker.findViewById(R.id.tv_condition).performClick();
        // Confirming before any teacher has loaded cancels too.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }
}
