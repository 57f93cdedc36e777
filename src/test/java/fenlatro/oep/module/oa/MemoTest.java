/*
 * Robolectric tests for the memo list and memo editor screens, run against a test server seeded
 * with DATA and signed in as user 12. Each test drives the activities by clicks and looper idling.
 * It then checks toasts, whether a screen is finishing, the list rows, and what OAMemoBLL reads
 * back from the server. The two helpers share the setup: openList builds the list and lets its
 * first load settle, and memoCount reads how many items the adapter holds. The tests cover adding
 * and deleting a memo, refusing empty content, paging, a refresh racing a load-more, and two kinds
 * of failed delete.
 */
package fenlatro.oep.module.oa;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import fenlatro.oep.R;
import fenlatro.oep.bll.OAMemoBLL;
import fenlatro.oep.entity.OAMemo;
import fenlatro.oep.module.oa.oaMemo.EditMemoActivity;
import fenlatro.oep.module.oa.oaMemo.MemoListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemoTest extends OATestSupport {

    private MemoListActivity openList() {
        MemoListActivity list = Robolectric.setupActivity(MemoListActivity.class);
        // Advances the main looper's clock by 800 ms so that work posted with a delay during setup
        // has run before callers read rows.
        idleFor(800);
        return list;
    }

    private static int memoCount(MemoListActivity list) {
        // Counts the adapter's data items, not laid-out rows, so no measure or layout pass is
        // needed, unlike rows().
        return ((BaseQuickAdapter) list.<RecyclerView>findViewById(R.id.recycler_view).getAdapter()).getData().size();
    }

    @Test
    public void memoListShowsOwnMemosThenAddsAndDeletes() throws Exception {
        startServer(DATA);
        signIn("chen");
        MemoListActivity list = openList();
        String shown = rows(list, R.id.recycler_view);
        // Memo 1 in DATA is created by user 12 and must show; memo 2 belongs to user 13 and must
        // not.
        assertTrue(shown, shown.contains("周一例会"));
        assertFalse(shown, shown.contains("别人的便签"));

        list.findViewById(R.id.img_condition).performClick();
        EditMemoActivity edit = openNext(list, EditMemoActivity.class);
        ((EditText) edit.findViewById(R.id.content)).setText(" 提交周报 ");
        edit.findViewById(R.id.tv_condition).performClick();
        idle();
        assertEquals("添加便签成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());

        // Stands in for the editor returning RESULT_OK to the list, which must make the list load
        // again; idleFor lets that reload arrive.
        shadowOf(list).receiveResult(new Intent(list, EditMemoActivity.class), Activity.RESULT_OK, null);
        idleFor(800);
        // The new memo must be the first row, ahead of memo 1, which was created a day earlier.
        assertTrue(rows(list, R.id.recycler_view).startsWith("提交周报\n"));

        clickRow(list, R.id.recycler_view, 0, R.id.ivDelete);
        assertEquals("删除便签成功", ShadowToast.getTextOfLatestToast());
        shown = rows(list, R.id.recycler_view);
        assertFalse(shown, shown.contains("提交周报"));
        // Asks the server directly for page 1 of user 12's memos: only the seeded memo 1 may
        // remain after the delete.
        assertEquals(1, new OAMemoBLL().GetOAMemoPageListWhere("12", 1, 10).getContent().size());
    }

    @Test
    public void emptyMemoIsRefusedAndPagesLoadOnDemand() throws Exception {
        startServer(DATA);
        signIn("chen");
        EditMemoActivity edit = Robolectric.setupActivity(EditMemoActivity.class);
        ((EditText) edit.findViewById(R.id.content)).setText("   ");
        edit.findViewById(R.id.tv_condition).performClick();
        idle();
        assertEquals("内容不能为空哦", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        ArrayList<OAMemo> more = new ArrayList<>();
        // Eleven new memos plus seeded memo 1 give user 12 twelve memos: a full first page of 10
        // and a second page of 2.
        for (int i = 0; i < 11; i++) {
            OAMemo memo = new OAMemo();
            memo.setContent("便签" + i);
            memo.setCreatedBy(12);
            more.add(memo);
        }
        assertTrue(new OAMemoBLL().SettingOAMemo(more).first);
        MemoListActivity list = openList();
        assertEquals(10, memoCount(list));
        // Calls the load-more callback directly; page 2 adds its 2 items, making 10 + 2 = 12.
        list.onLoadMoreRequested();
        idle();
        assertEquals(12, memoCount(list));

        // pulled down while a load-more is still on its way: page 1 comes back
        ArrayList<Runnable> held = new ArrayList<>();
        // From here each AsyncTask's work is held in the list instead of being run, so the test
        // decides the order in which the two loads finish.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        list.onLoadMoreRequested();
        list.<SwipeRefreshLayout>findViewById(R.id.SwipeRefreshLayout).setRefreshing(true);
        list.onRefresh();
        // The load-more's task is run first, and its result is delivered before the refresh's task
        // runs.
        held.remove(0).run();
        idleFor(800);
        while (!held.isEmpty()) {
            held.remove(0).run();
            idle();
        }
        // Whatever happens to the late load-more result, the list must end with page 1 only, 10
        // items, not 10 plus a stale page 2.
        assertEquals(10, memoCount(list));
    }

    @Test
    public void deletingAMemoAlreadyGoneKeepsTheRowAndSaysSo() throws Exception {
        startServer(DATA);
        signIn("chen");
        MemoListActivity list = openList();
        ArrayList<OAMemo> gone = new ArrayList<>();
        OAMemo memo = new OAMemo();
        // Deletes memo 1 on the server behind the list's back, so the row the list still shows
        // points at a record that is gone.
        memo.setSysID(1);
        gone.add(memo);
        assertTrue(new OAMemoBLL().RemoveOAMemo(gone));

        clickRow(list, R.id.recycler_view, 0, R.id.ivDelete);
        // A delete the server answers without success gives the failure toast and keeps the row.
        assertEquals("很抱歉,删除便签失败", ShadowToast.getTextOfLatestToast());
        assertTrue(rows(list, R.id.recycler_view).contains("周一例会"));

        // With the server stopped the request cannot be answered at all, which must give a
        // different toast, the error one.
        server.stop();
        server = null;
        clickRow(list, R.id.recycler_view, 0, R.id.ivDelete);
        assertEquals("很抱歉,删除便签出错", ShadowToast.getTextOfLatestToast());
    }
}
