/*
 * Exercises the password-change screen, reached from the teacher main screen's settings entry,
 * against a test server seeded with one teacher account. A confirmation that does not match and a
 * wrong old password each show their toast and leave the screen open. The right old password
 * finishes the screen, and afterwards only the new password signs in.
 */
package fenlatro.oep.module.setting;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fenlatro.oep.R;
import fenlatro.oep.ServerTestSupport;
import fenlatro.oep.bll.StdUserBLL;
import fenlatro.oep.module.main.oep.Teacher_MainActivity_DongGuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest extends ServerTestSupport {

    /**
     * Each call types all three fields again, so earlier values never carry over between the cases
     * below.
     */
    private void fill(ChangePwdActivity screen, String oldPwd, String newPwd, String confirm) {
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText(oldPwd);
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(newPwd);
        ((EditText) screen.findViewById(R.id.et_confirm_pwd)).setText(confirm);
        screen.findViewById(R.id.btn_submit).performClick();
        // The test reads the latest toast only after idle() has run the work the click queued.
        idle();
    }

    @Test
    public void drawerOpensItAndOnlyTheRightOldPasswordChangesIt() throws Exception {
        startServer("{\"StdUsers\":[{\"SysID\":12,\"LoginName\":\"chen\",\"Password\":\"old-pw\",\"UserType\":2,\"TeacherID\":31}],"
                + "\"StdTeachers\":[{\"SysID\":31,\"TeacherName\":\"陈静\"}]}");
        Teacher_MainActivity_DongGuan main = openNext(signIn("chen", "old-pw"), Teacher_MainActivity_DongGuan.class);
        main.findViewById(R.id.ll_setting_change_pwd).performClick();
        ChangePwdActivity screen = openNext(main, ChangePwdActivity.class);

        // The mismatch case uses the correct old password, so its toast cannot come from the
        // old-password check.
        fill(screen, "old-pw", "new-pw", "other");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        fill(screen, "wrong", "new-pw", "new-pw");
        assertEquals("旧密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        fill(screen, "old-pw", "new-pw", "new-pw");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // Signs in through StdUserBLL directly, not through the screen, to confirm that the server
        // itself stored the new password.
        assertFalse(new StdUserBLL().Login("chen", "old-pw").getSuccess());
        assertTrue(new StdUserBLL().Login("chen", "new-pw").getSuccess());
    }
}
