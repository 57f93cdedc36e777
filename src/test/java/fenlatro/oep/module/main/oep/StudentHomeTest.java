package fenlatro.oep.module.main.oep;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenlatro.oep.R;
import fenlatro.oep.ServerTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Dongguan student home's rules: the unread badge, the message strip, the permission tiles. */
@RunWith(RobolectricTestRunner.class)
public class StudentHomeTest extends ServerTestSupport {
    private static final String USER = "\"StdUsers\":[{\"SysID\":11,\"LoginName\":\"wxm\",\"Password\":\"pw\",\"UserType\":3,\"StudentID\":21}],"
            + "\"StdStudents\":[{\"SysID\":21,\"ClassID\":5,\"StudentName\":\"王小明\",\"StudentNo\":\"S2024001\"}]";

    private Student_MainActivity_DongGuan open(String tables) throws Exception {
        startServer("{" + USER + tables + "}");
        return openNext(signIn("wxm", "pw"), Student_MainActivity_DongGuan.class);
    }

    @Test
    public void unreadBadgeCapsAtNineAndMessageStripShowsTitles() throws Exception {
        StringBuilder messages = new StringBuilder(",\"StdMessages\":[");
        for (int i = 1; i <= 12; i++) {
            messages.append(i > 1 ? "," : "").append("{\"SysID\":").append(i)
                    .append(",\"ReceiverUserID\":11,\"MessageTitle\":\"通知").append(i)
                    .append("\",\"SendTime\":\"TODAY\",\"IsRead\":false}");
        }
        Student_MainActivity_DongGuan main = open(messages.append("]").toString());
        TextView badge = main.findViewById(R.id.tv_msg_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("9+", badge.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.scrollTopView).getVisibility());
        assertTrue(texts(main.findViewById(R.id.scrollTopView)).startsWith("通知"));
    }

    @Test
    public void noMessagesHideBadgeAndStrip() throws Exception {
        Student_MainActivity_DongGuan main = open("");
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_msg_count).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.scrollTopView).getVisibility());
    }

    @Test
    public void permissionTilesAppearOnlyWhenPermittedAndOnceAfterRefresh() throws Exception {
        Student_MainActivity_DongGuan main = open(",\"GDDGStudentPermissions\":[{\"StudentID\":21,"
                + "\"DGStudentsRelatedToExamsViewPermission\":true,\"DGRSQuestionnaireSurveyPageViewPermission\":false}]");
        main.onRefresh();
        idle();
        String menu = texts(main.findViewById(R.id.recMenu1));
        assertEquals(menu, menu.indexOf("明德考试"), menu.lastIndexOf("明德考试"));
        assertTrue(menu, menu.contains("明德考试") && menu.contains("课程表"));
        assertFalse(menu, menu.contains("问卷调查"));
    }
}
