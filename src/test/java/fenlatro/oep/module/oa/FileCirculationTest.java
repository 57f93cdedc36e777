/*
 * Drives the file-circulation case screen and its reader picker against the DATA tables. The tests
 * cover passing a case on, keeping it at a node, ending it, choosing readers, saving a reader only
 * once, and a confirm made while a save is still running. openCase builds the case screen from a
 * launchBundle. After each click, idle() lets the background work finish before toasts, views or
 * records are read, and the records are read back through the BLL classes.
 */
package fenlatro.oep.module.oa;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import fenlatro.oep.R;
import fenlatro.oep.bll.OACase_MM_FileCirculationBLL;
import fenlatro.oep.bll.OACase_MM_FileCirculation_ReaderBLL;
import fenlatro.oep.entity.OACase_MM_FileCirculationDetailsVirtual;
import fenlatro.oep.entity.OACase_MM_FileCirculation_ReaderVirtual;
import fenlatro.oep.module.oa.oaWorkflow.AuditingFileCirculationActivity;
import fenlatro.oep.module.oa.oaWorkflow.UserInOrganizationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileCirculationTest extends OATestSupport {

    /**
     * The launchBundle carries OACaseID and OAWorkflowID as ints. The idle() call after setup lets
     * loading finish before the caller checks anything. An unknown case, such as 99 further down,
     * ends in a data-error toast.
     */
    private static AuditingFileCirculationActivity openCase(int caseID) {
        Bundle launch = new Bundle();
        launch.putInt("OACaseID", caseID);
        launch.putInt("OAWorkflowID", 1);
        Intent intent = new Intent().putExtra("launchBundle", launch);
        AuditingFileCirculationActivity detail = Robolectric.buildActivity(AuditingFileCirculationActivity.class, intent).setup().get();
        idle();
        return detail;
    }

    /**
     * Only VISIBLE counts as shown. INVISIBLE and GONE both return false.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void followupUserPassesTheCaseToTheNextHandler() throws Exception {
        startServer(DATA);
        signIn("chen");
        AuditingFileCirculationActivity detail = openCase(1);
        String page = texts(detail.getWindow().getDecorView());
        assertTrue(page, page.contains("文件字号：东教〔2026〕8号") && page.contains("紧急程度：急") && page.contains("传阅文件："));
        assertTrue(rows(detail, R.id.recyclerView_file).contains("通知.pdf\n未下载"));
        assertTrue(rows(detail, R.id.recyclerView_reader).contains("王芳"));
        assertTrue(rows(detail, R.id.recyclerView).contains("领导审批"));
        assertTrue(shown(detail, R.id.add));
        assertEquals("通过", ((TextView) detail.findViewById(R.id.positive)).getText().toString());

        // The first positive click only opens the confirm dialog. The case is submitted by the
        // dialog's own positive button after the remark is typed.
        detail.findViewById(R.id.positive).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否提交审批通过该事务,并转给王芳跟进", ((TextView) dialog.findViewById(R.id.tv_auditing_des)).getText().toString());
        ((TextView) dialog.findViewById(R.id.remark)).setText("请审阅");
        dialog.findViewById(R.id.positive).performClick();
        idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // Reads the case back from the store. It checks that it moved to node 2 with FollowupUser
        // 13, and that the first history entry keeps the remark and the handler 陈静.
        OACase_MM_FileCirculationDetailsVirtual saved = new OACase_MM_FileCirculationBLL().GetOACase_MM_FileCirculationDetails("1");
        assertEquals(Integer.valueOf(2), saved.getOACase().getNodeID());
        assertEquals(Integer.valueOf(13), saved.getOACase().getFollowupUser());
        assertEquals("请审阅", saved.getOACase_His().get(0).getRemark());
        assertEquals("陈静", saved.getOACase_His().get(0).getHandlerName());
        // reloaded: no longer this user's turn
        assertFalse(shown(detail, R.id.auditing));
        assertTrue(rows(detail, R.id.recyclerView).contains("拟稿"));
    }

    @Test
    public void aHandlerKeptAtTheNextNodeGetsItsButtonsOnly() throws Exception {
        // Both replace calls must match the text in DATA exactly. If one does not, replace changes
        // nothing and the test runs on unchanged data. The first gives node 2 to user 12 instead
        // of 13. The second adds a Router 2 path from node 2 back to node 1.
        startServer(DATA.replace("{\"NodeID\":2,\"UserID\":13}", "{\"NodeID\":2,\"UserID\":12}")
                .replace("\"OAWorkflowRouter\":[", "\"OAWorkflowRouter\":[{\"SysID\":3,\"WorkflowID\":1,\"PreNodeID\":2,\"NextNodeID\":1,\"Router\":2},"));
        signIn("chen");
        AuditingFileCirculationActivity detail = openCase(1);
        detail.findViewById(R.id.positive).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // After passing the case, the screen hides positive and shows positive_end and negative
        // instead.
        assertFalse(shown(detail, R.id.positive));
        assertTrue(shown(detail, R.id.positive_end) && shown(detail, R.id.negative));

        detail.findViewById(R.id.negative).performClick();   // back to 拟稿, which nobody handles
        idle();
        assertEquals("数据出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lastHandlerEndsTheCaseAfterConfirmingAndOthersCannotAudit() throws Exception {
        // The case starts at node 2 with FollowupUser 12, so the screen opens at the step that
        // ends the case.
        startServer(DATA.replace("\"NodeID\":1,\"FollowupUser\":12", "\"NodeID\":2,\"FollowupUser\":12"));
        signIn("chen");
        AuditingFileCirculationActivity detail = openCase(1);
        assertFalse(shown(detail, R.id.positive));
        assertEquals("审批结束", ((TextView) detail.findViewById(R.id.positive_end)).getText().toString());
        detail.findViewById(R.id.positive_end).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A FollowupUser of 0 after ending means the case is left with no handler.
        assertEquals(Integer.valueOf(0), new OACase_MM_FileCirculationBLL().GetOACase_MM_FileCirculationDetails("1").getOACase().getFollowupUser());
        assertFalse(shown(detail, R.id.auditing));

        openCase(99);
        assertEquals("很抱歉,数据出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void readersAreChosenByDepartmentAndSavedAsTheDifference() throws Exception {
        startServer(DATA);
        signIn("chen");
        AuditingFileCirculationActivity detail = openCase(1);
        detail.findViewById(R.id.add).performClick();
        UserInOrganizationActivity picker = openNext(detail, UserInOrganizationActivity.class);
        // Each department row comes before its members, and every department starts expanded.
        assertEquals("教务处\n陈静\n办公室\n王芳\n赵强\n", rows(picker, R.id.recyclerView));

        clickRow(picker, R.id.recyclerView, 3, R.id.cb_check);   // 王芳 off
        clickRow(picker, R.id.recyclerView, 4, 0);                // 赵强 on
        picker.findViewById(R.id.tv_condition).performClick();
        idle();
        assertEquals("设置传阅人员成功", ShadowToast.getTextOfLatestToast());
        // Only 赵强 is stored for case 1: 王芳 was removed and 赵强 added.
        ArrayList<OACase_MM_FileCirculation_ReaderVirtual> readers = new OACase_MM_FileCirculation_ReaderBLL().GetOACase_MM_FileCirculation_ReaderAllListWhere("1");
        assertEquals(1, readers.size());
        assertEquals("赵强", readers.get(0).getReaderName());

        // Delivers RESULT_CANCELED to the case screen. The reader list below still shows the new
        // readers, so the screen reloads whatever the result code.
        shadowOf(detail).receiveResult(new Intent(detail, UserInOrganizationActivity.class), Activity.RESULT_CANCELED, null);
        idle();
        String shownReaders = rows(detail, R.id.recyclerView_reader);
        assertTrue(shownReaders, shownReaders.contains("赵强") && !shownReaders.contains("王芳"));

        // Clicking the department row folds it and hides its two members. The picker still reacts
        // after the case screen got its result.
        clickRow(picker, R.id.recyclerView, 2, 0);                // 办公室 folds up
        assertEquals("教务处\n陈静\n办公室\n", rows(picker, R.id.recyclerView));
    }

    @Test
    public void aReaderInTwoDepartmentsIsSavedOnce() throws Exception {
        // Adds user 13 to 教务处 as well, so one reader appears under two departments. The save must
        // still store one row.
        startServer(DATA.replace("\"EduUserInOrganization\":[", "\"EduUserInOrganization\":["
                + "{\"SysID\":4,\"UserID\":13,\"OrganizationID\":1,\"OrganizationFullName\":\"教务处\"},"));
        signIn("chen");
        AuditingFileCirculationActivity detail = openCase(1);
        detail.findViewById(R.id.add).performClick();
        UserInOrganizationActivity picker = openNext(detail, UserInOrganizationActivity.class);
        picker.findViewById(R.id.tv_condition).performClick();
        idle();
        assertEquals("设置传阅人员成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new OACase_MM_FileCirculation_ReaderBLL().GetOACase_MM_FileCirculation_ReaderAllListWhere("1").size());
        // Clears the toast so the next check cannot pass on the earlier success message.
        ShadowToast.reset();
        picker.findViewById(R.id.tv_condition).performClick();
        idle();
        assertEquals("设置传阅人员成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aChangeConfirmedWhileTheLastSaveRunsIsSentOnTheNextConfirm() throws Exception {
        startServer(DATA);
        signIn("chen");
        UserInOrganizationActivity picker = Robolectric.buildActivity(UserInOrganizationActivity.class,
                new Intent().putExtra("OACase", 1)).setup().get();   // no reader list passed
        idle();
        ArrayList<Runnable> held = new ArrayList<>();
        // Queues AsyncTask work in held instead of running it. The first save stays in progress
        // until it is run by hand.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        picker.findViewById(R.id.tv_condition).performClick();
        clickRow(picker, R.id.recyclerView, 4, 0);                // 赵强 on
        picker.findViewById(R.id.tv_condition).performClick();   // dropped: the first save still runs
        // Runs the first queued save, then idles so its result toast appears.
        held.remove(0).run();
        idle();
        assertEquals("设置传阅人员成功", ShadowToast.getTextOfLatestToast());
        // Goes back to running tasks at once, so the next confirm sends the change at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        picker.findViewById(R.id.tv_condition).performClick();
        idle();
        // Two readers are stored for case 1 once the change has been sent with the later confirm.
        assertEquals(2, new OACase_MM_FileCirculation_ReaderBLL().GetOACase_MM_FileCirculation_ReaderAllListWhere("1").size());
    }
}
