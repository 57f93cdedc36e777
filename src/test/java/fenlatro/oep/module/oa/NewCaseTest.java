/*
 * Robolectric tests for the new-case forms of three workflows: file circulation, travel expenses
 * and borrowing. openForm launches a form with the case, workflow and start-node extras. submit
 * clicks commit and idles, type fills a field, and row reads the form's summary line for its
 * sub-list. Each test first submits an incomplete form and checks the refusal toast. It then
 * supplies the missing part, in some tests by feeding a result back from a sub-screen with
 * receiveResult, and checks the success toast and the records the server stored, read through
 * stored() or the BLL classes.
 */
package fenlatro.oep.module.oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

import fenlatro.oep.R;
import fenlatro.oep.bll.OACase_MM_FileCirculationBLL;
import fenlatro.oep.bll.OACase_MM_FileCirculation_ReaderBLL;
import fenlatro.oep.entity.OACase_MM_FileCirculationVirtual;
import fenlatro.oep.entity.OACase_MM_FileCirculation_ReaderVirtual;
import fenlatro.oep.entity.OACase_MM_TravelExpenses_DetailsVirtual;
import fenlatro.oep.module.oa.oaCase.oaCaseMM.mmBorrowing.MMBorrowingActivity;
import fenlatro.oep.module.oa.oaCase.oaCaseMM.mmFileCirculation.MMFileCirculationActivity;
import fenlatro.oep.module.oa.oaCase.oaCaseMM.mmFileCirculation.MMFileCirculationReadersActivity;
import fenlatro.oep.module.oa.oaCase.oaCaseMM.mmTravelExpenses.MMTravelExpensesActivity;
import fenlatro.oep.module.oa.oaCase.oaCaseMM.mmTravelExpenses.MMTravelExpensesDetailsActivity;
import fenlatro.oep.module.oa.oaCase.oaWorkflow.WorkflowTypeListActivity;
import fenlatro.oep.module.oa.oaWorkflow.AuditingFileCirculationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 新建事务: the forms of 文件传阅, 差旅费 and 借款. */
@RunWith(RobolectricTestRunner.class)
public class NewCaseTest extends OATestSupport {
    /**
     * DATA with a StdPickList holding two OADocumentSecurity entries, inserted before the
     * StdTeachers key by string replace, so the security spinner gets two options to choose from.
     */
    private static final String SECURITY = DATA.replace("\"StdTeachers\"", "\"StdPickList\":["
            + "{\"SysID\":1,\"Category\":\"OADocumentSecurity\",\"DisplayName\":\"普通\"},"
            + "{\"SysID\":2,\"Category\":\"OADocumentSecurity\",\"DisplayName\":\"秘密\"}],\"StdTeachers\"");

    /**
     * Launches a form directly with case 0, workflow 4 and start node 7. The stored records later
     * echo these as WorkflowID 4 and NodeID 7.
     */
    private static <T extends Activity> T openForm(Class<T> form) {
        Bundle bundle = new Bundle();
        bundle.putInt("OACaseID", 0);
        bundle.putInt("OAWorkflowID", 4);
        bundle.putInt("StartNodeID", 7);
        // Building with an Intent is needed because a plain setupActivity would start the form
        // with no extras.
        T activity = Robolectric.buildActivity(form, new Intent().putExtras(bundle)).setup().get();
        idle();
        return activity;
    }

    private static void submit(Activity form) {
        form.findViewById(R.id.tvCommit).performClick();
        idle();
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * tv_row is the summary line of a form's sub-list, such as readers or expense rows, and ll_row
     * is the view that opens it.
     */
    private static String row(Activity form) {
        return ((TextView) form.findViewById(R.id.tv_row)).getText().toString();
    }

    @Test
    public void fileCirculationFormStoresTheCaseAtItsStartNodeWithItsReaders() throws Exception {
        startServer(SECURITY);
        signIn("chen");
        WorkflowTypeListActivity list = Robolectric.setupActivity(WorkflowTypeListActivity.class);
        idle();
        // Row 0 is workflow 1, whose form is the file circulation one; opening it through the list
        // gives it start node 1 rather than openForm's 7.
        clickRow(list, R.id.layout_recyclerview, 0, R.id.tv_name);
        MMFileCirculationActivity form = openNext(list, MMFileCirculationActivity.class);
        assertEquals("文件传阅", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        AppCompatSpinner security = form.findViewById(R.id.spinner);
        assertEquals(2, security.getAdapter().getCount());
        // The second security option is the one the picklist added, and it is chosen so the detail
        // screen can show it later.
        assertEquals("秘密", security.getAdapter().getItem(1));
        security.setSelection(1);
        assertEquals("传阅对象：无", row(form));

        submit(form);
        assertEquals("请输入文件字号", ShadowToast.getTextOfLatestToast());
        // The refused submit must store nothing: the table still holds only the seeded case 1.
        assertEquals(1, stored("OACase_MM_FileCirculation").size());

        form.findViewById(R.id.ll_row).performClick();
        Intent readers = shadowOf(form).getNextStartedActivity();
        assertEquals(MMFileCirculationReadersActivity.class.getName(), readers.getComponent().getClassName());
        // The reader screen is opened in edit mode from a new form.
        assertTrue(readers.getBooleanExtra("CanEdit", false));
        ArrayList<OACase_MM_FileCirculation_ReaderVirtual> chosen = new ArrayList<>();
        chosen.add(new OACase_MM_FileCirculation_ReaderVirtual());
        chosen.get(0).setReader(14);
        // Only the reader's user id, 14, is set; the form must accept the list as returned and
        // count it.
        shadowOf(form).receiveResult(readers, Activity.RESULT_OK, new Intent().putExtra("lsReader", chosen));
        assertEquals("传阅对象：1人", row(form));

        type(form, R.id.et_content, "东教〔2026〕9号");
        submit(form);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        HashMap<String, Object> mine = new HashMap<>();
        mine.put("FileNumber", "东教〔2026〕9号");
        // Finds the new case by its file number, since its SysID is assigned by the server.
        OACase_MM_FileCirculationVirtual saved = new OACase_MM_FileCirculationBLL().GetOACase_MM_FileCirculationAllListWhere(mine).get(0);
        // The case is stored at node 1, the start node passed by the list, and user 12 is both its
        // creator and its follow-up user.
        assertEquals(Integer.valueOf(1), saved.getNodeID());
        assertEquals(Integer.valueOf(12), saved.getFollowupUser());
        assertEquals(Integer.valueOf(12), saved.getCreatedBy());
        ArrayList<OACase_MM_FileCirculation_ReaderVirtual> savedReaders =
                new OACase_MM_FileCirculation_ReaderBLL().GetOACase_MM_FileCirculation_ReaderAllListWhere(saved.getSysID() + "");
        // Only the id 14 was sent, yet the reader read back carries user 14's RealName from
        // StdUsers, so the name is filled in on lookup.
        assertEquals("赵强", savedReaders.get(0).getReaderName());

        Bundle launch = new Bundle();
        launch.putInt("OACaseID", saved.getSysID());
        launch.putInt("OAWorkflowID", 1);
        // Opening the audit screen for the saved case checks that the fields round-trip, including
        // the chosen second security level.
        AuditingFileCirculationActivity detail = Robolectric.buildActivity(AuditingFileCirculationActivity.class,
                new Intent().putExtras(launch)).setup().get();
        idle();
        String page = texts(detail.getWindow().getDecorView());
        assertTrue(page, page.contains("文件字号：东教〔2026〕9号") && page.contains("密级：秘密"));
        assertEquals("通过", ((TextView) detail.findViewById(R.id.positive)).getText().toString());

        MMFileCirculationActivity offline = openForm(MMFileCirculationActivity.class);
        type(offline, R.id.et_content, "东教〔2026〕10号");
        // The server is stopped after the form has loaded, so only the submit fails; the form must
        // show the failure toast and stay open.
        server.stop();
        submit(offline);
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());
    }

    @Test
    public void travelExpensesNeedRowsAndAreStoredWithThem() throws Exception {
        startServer(DATA);
        signIn("chen");
        MMTravelExpensesActivity form = openForm(MMTravelExpensesActivity.class);
        // With no rows, both the count and the total are zero, and a submit is refused.
        assertEquals("费用明细：0条，合计0元", row(form));
        submit(form);
        assertEquals("请添加费用明细", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.ll_row).performClick();
        Intent details = shadowOf(form).getNextStartedActivity();
        assertEquals(MMTravelExpensesDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getBooleanExtra("editable", false));
        // The details screen is told it is editable and gets the signed-in user's id, 12.
        assertEquals(12, details.getIntExtra("UserID", 0));
        ArrayList<OACase_MM_TravelExpenses_DetailsVirtual> rows = new ArrayList<>();
        // Two rows of 120.5 and 80 give the summary 2 rows and 120.5 + 80 = 200.5 in total.
        for (double amount : new double[]{120.5, 80}) {
            OACase_MM_TravelExpenses_DetailsVirtual detail = new OACase_MM_TravelExpenses_DetailsVirtual();
            detail.setBeginAddress("东莞");
            detail.setExpenseAmount(amount);
            rows.add(detail);
        }
        shadowOf(form).receiveResult(details, Activity.RESULT_OK,
                new Intent().putExtra(MMTravelExpensesDetailsActivity.KEY_RESULT_TRAVEL_EXPENSES_DETAIL, rows));
        assertEquals("费用明细：2条，合计200.5元", row(form));

        submit(form);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The main record holds only the launch values: workflow 4, node 7, creator and follow-up
        // user 12, and SysID 1 as the first record in that table.
        assertEquals("[{\"WorkflowID\":4,\"NodeID\":7,\"FollowupUser\":12,\"CreatedBy\":12,\"SysID\":1}]",
                stored("OACase_MM_TravelExpenses").toString());
        String savedRows = stored("OACase_MM_TravelExpenses_Details").toString();
        // Each detail row is linked to the main record by CaseID 1, and the amount 80 is stored as
        // the double 80.0.
        assertTrue(savedRows, savedRows.contains("\"CaseID\":1,\"BeginAddress\":\"东莞\",\"ExpenseAmount\":80.0"));
        assertEquals(2, stored("OACase_MM_TravelExpenses_Details").size());
    }

    @Test
    public void borrowingRefusesAnAmountThatIsNoNumber() throws Exception {
        startServer(DATA);
        signIn("chen");
        MMBorrowingActivity form = openForm(MMBorrowingActivity.class);
        // A non-numeric amount must be refused before anything is stored, even with the content
        // filled in.
        type(form, R.id.et_amount, "abc");
        type(form, R.id.et_content, "外出培训");
        submit(form);
        assertEquals("请输入正确的借款金额", ShadowToast.getTextOfLatestToast());
        assertTrue(stored("OACase_MM_Borrowing").isEmpty());

        // Only the amount is changed; the content typed before the refused submit must still be
        // sent with it.
        type(form, R.id.et_amount, "1500");
        submit(form);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[{\"WorkflowID\":4,\"NodeID\":7,\"FollowupUser\":12,\"CreatedBy\":12,\"Amount\":1500.0,\"Content\":\"外出培训\",\"SysID\":1}]",
                stored("OACase_MM_Borrowing").toString());
    }
}
