/*
 * Gives user 11 sixteen messages and user 12 one message. It then signs in as the student, opens
 * the message list from the home's message area and asks for one more page. The list is laid out
 * tall enough for every row to bind, and the test checks the order, that only the user's own
 * messages appear, and the unread marks.
 */
package fenlatro.oep.module.message;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenlatro.oep.R;
import fenlatro.oep.ServerTestSupport;
import fenlatro.oep.module.main.oep.Student_MainActivity_DongGuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MessageInfoActivityTest extends ServerTestSupport {

    @Test
    public void messageAreaOpensTheUsersMessagesNewestFirstPageByPage() throws Exception {
        StringBuilder data = new StringBuilder("{\"StdUsers\":[{\"SysID\":11,\"LoginName\":\"wxm\",\"Password\":\"pw\",\"UserType\":3,\"StudentID\":21}],"
                + "\"StdStudents\":[{\"SysID\":21,\"StudentName\":\"王小明\"}],\"StdMessages\":[");
        // SendTime runs from 08:11 for message 1 to 08:26 for message 16, so 通知16 is the newest.
        // IsRead is written as i != 16, giving false only for message 16, so that message is the
        // only unread one.
        for (int i = 1; i <= 16; i++) {
            data.append("{\"SysID\":").append(i).append(",\"ReceiverUserID\":11,\"MessageTitle\":\"通知").append(i)
                    .append("\",\"SendTime\":\"TODAY 08:").append(10 + i).append(":00\",\"IsRead\":").append(i != 16).append("},");
        }
        // The loop leaves a trailing comma after each message. Message 99, addressed to receiver
        // 12, closes the array. It must never appear in the list.
        startServer(data.append("{\"SysID\":99,\"ReceiverUserID\":12,\"MessageTitle\":\"别人的通知\",\"SendTime\":\"TODAY\"}]}").toString());
        Student_MainActivity_DongGuan main = openNext(signIn("wxm", "pw"), Student_MainActivity_DongGuan.class);

        main.findViewById(R.id.mainMsgLayout).performClick();
        MessageInfoActivity messages = openNext(main, MessageInfoActivity.class);
        // Calls load-more directly to fetch the next page. With 16 own messages and the second
        // page holding one, the first page carries 15.
        messages.onLoadMoreRequested();
        idle();
        android.support.v7.widget.RecyclerView list = messages.findViewById(R.id.recycler_view);
        // A RecyclerView only lays out rows that fit its area. An exact 8000-pixel height leaves
        // room for all 16 rows, so both texts and findViewHolderForAdapterPosition can reach them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        String shown = texts(list);
        // The "\n" keeps 通知16 from matching a longer title. It works the same way for "通知1\n"
        // below, which would otherwise also match 通知10 to 通知16.
        assertTrue(shown, shown.startsWith("通知16\n"));
        assertFalse(shown, shown.contains("别人的通知"));
        // the second page holds the one message left
        assertTrue(shown, shown.contains("通知1\n"));
        // Position 0 holds 通知16, the only unread message. Position 1 holds 通知15, which has been
        // read.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_unread).getVisibility());
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_unread).getVisibility());
    }
}
