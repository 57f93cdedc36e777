/*
 * Covers the student's graduation-certificate feedback screen, where one activity hosts the list,
 * detail and apply fragments. shown() returns the first non-hidden fragment, which the tests treat
 * as the one on screen. The seed gives student 21 a graduation record under parameter 7 and four
 * feedback rows, and only student 21's rows under parameter 7 appear in the expected list. The
 * tests check list order, navigation with the toolbar title and add item, and submitting an
 * application that also changes the stored and server mobile number. They also check validation, a
 * failing detail load, a student without a graduation record, and a refresh that races a
 * load-more.
 */
package fenlatro.oep.module.oep.graduationManage;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fenlatro.oep.R;
import fenlatro.oep.bll.StdStudentsBLL;
import fenlatro.oep.module.oep.OepTestSupport;
import fenlatro.oep.module.oep.graduationManage.fragment.GraduationFeedBackDetailFragment;
import fenlatro.oep.module.oep.graduationManage.fragment.GraduationFeedbackApplyFragment;
import fenlatro.oep.module.oep.graduationManage.fragment.GraduationFeedbackListFragment;
import fenlatro.oep.utils.PreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The h1000dp qualifier makes the screen 1000dp tall, so the RecyclerViews lay out enough rows for
 * the texts the tests compare.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class GraduationManageTest extends OepTestSupport {
    /**
     * StdPickList maps ApproveStatus keys 1 and 2 to the labels 待处理 and 已处理 expected in the list.
     * Feedback 3 belongs to student 22 and feedback 4 to parameter 6, and neither appears in the
     * expected list text.
     */
    private static final String DATA = "{" + USERS
            + "\"StdStudents\":[{\"SysID\":21,\"ClassID\":5,\"StudentName\":\"王小明\",\"StudentNo\":\"S001\",\"GenderName\":\"男\","
            + "\"StudentStatusName\":\"毕业\",\"Mobile\":\"13800000001\"}],"
            + "\"EduClasses\":[{\"SysID\":5,\"ClassName\":\"计算机1班\",\"EnrolYear\":2021,\"EnrolMonth\":9,\"HeadteacherName\":\"陈静\",\"MajoringRuleID\":3}],"
            + "\"EduMajoringRule\":[{\"SysID\":3,\"RuleName\":\"计算机应用\",\"MajoringLevelName\":\"专科\"}],"
            + "\"EduGraduation\":[{\"SysID\":1,\"StudentID\":21,\"GraduationParameterID\":7,\"CertCode\":\"GC2024001\","
            + "\"GraduationDate\":\"2024-06-30 00:00:00\",\"LearningForm\":\"业余\",\"LengthOfSchooling\":\"3年\"}],"
            + "\"StdPickList\":[{\"SysID\":1,\"Category\":\"ApproveStatus\",\"KeyItem\":\"1\",\"DisplayName\":\"待处理\"},"
            + "{\"SysID\":2,\"Category\":\"ApproveStatus\",\"KeyItem\":\"2\",\"DisplayName\":\"已处理\"}],"
            + "\"EduGraduationFeedback\":["
            + "{\"SysID\":1,\"StudentID\":21,\"GraduationParameterID\":7,\"Content\":\"证书姓名有误\",\"ApplyDate\":\"2024-07-01 09:00:00\",\"ApproveStatusKeyItem\":2},"
            + "{\"SysID\":2,\"StudentID\":21,\"GraduationParameterID\":7,\"Content\":\"证书未收到\",\"ApplyDate\":\"2024-07-05 10:00:00\",\"ApproveStatusKeyItem\":1},"
            + "{\"SysID\":3,\"StudentID\":22,\"GraduationParameterID\":7,\"Content\":\"别人的申请\",\"ApplyDate\":\"2024-07-02 10:00:00\",\"ApproveStatusKeyItem\":1},"
            + "{\"SysID\":4,\"StudentID\":21,\"GraduationParameterID\":6,\"Content\":\"往年的申请\",\"ApplyDate\":\"2023-07-02 10:00:00\",\"ApproveStatusKeyItem\":1}]"
            + "}";

    /**
     * Each test calling open() gets a new server with DATA, a signed-in student and an idled
     * activity.
     */
    private GraduationManageActivity open() throws Exception {
        startServer(DATA);
        signIn("stu");
        GraduationManageActivity activity = Robolectric.setupActivity(GraduationManageActivity.class);
        idle();
        return activity;
    }

    private static Fragment shown(GraduationManageActivity activity) {
        // Returns the first non-hidden fragment in the manager's order, or null when there are
        // none or all are hidden. aStudentWithoutGraduationRecordGetsNoList relies on the null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (!f.isHidden()) return f;
        return null;
    }

    private static String title(GraduationManageActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** The toolbar's "新申请" item, shown only while the list is. */
    private static boolean addShown(GraduationManageActivity activity) {
        // Item id 1 is the same id that clickMenuItem(1) uses to open the apply form.
        return ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(1).isVisible();
    }

    @Test
    public void listShowsTheStudentsApplicationsNewestFirstAndOpensTheDetail() throws Exception {
        GraduationManageActivity activity = open();
        Fragment list = shown(activity);
        assertTrue(list instanceof GraduationFeedbackListFragment);
        assertEquals("毕业证问题处理申请", title(activity));
        assertTrue(addShown(activity));
        // The graduation fields come first, with GraduationDate cut to its date and 发证日期 left
        // empty because the seed has no issue date. The feedback rows follow newest ApplyDate
        // first (07-05 before 07-01), each with its status label.
        assertEquals("学生状态：毕业\n毕业证编码：GC2024001\n毕业日期：2024-06-30\n发证日期：\n学习形式：业余\n学制：3年\n"
                + "2024-07-05 10:00:00\n待处理\n证书未收到\n2024-07-01 09:00:00\n已处理\n证书姓名有误\n", texts(list.getView()));

        ((RecyclerView) list.getView().findViewById(R.id.recFeedback)).getChildAt(1).performClick();
        // The click on recFeedback's child 1 opened the older 07-01 feedback, as the detail text
        // below shows.
        idle();
        Fragment detail = shown(activity);
        assertTrue(detail instanceof GraduationFeedBackDetailFragment);
        assertEquals("毕业证问题申请详情", title(activity));
        assertFalse(addShown(activity));
        assertEquals("2024-07-01 09:00:00\n已处理\n证书姓名有误\n", texts(detail.getView()));

        // Going back restores the list fragment, its title and the add item.
        activity.popBackStackImmediate();
        idle();
        assertTrue(shown(activity) instanceof GraduationFeedbackListFragment);
        assertEquals("毕业证问题处理申请", title(activity));
        assertTrue(addShown(activity));
    }

    @Test
    public void applySubmitsTheProblemUpdatesTheMobileAndReturnsToTheList() throws Exception {
        GraduationManageActivity activity = open();
        // Clicking menu item 1 replaces the list with the apply form.
        shadowOf(activity).clickMenuItem(1);
        idle();
        Fragment apply = shown(activity);
        assertTrue(apply instanceof GraduationFeedbackApplyFragment);
        String form = texts(apply.getView());
        // The form joins data from three seed tables: the student name and mobile, the class name,
        // the majoring rule's name, and EnrolYear 2021 with EnrolMonth 9 shown as 2021年9月.
        assertTrue(form, form.contains("姓名：王小明") && form.contains("专业名称：计算机应用") && form.contains("入学学期：2021年9月")
                && form.contains("班级名称：计算机1班") && form.contains("13800000001"));

        ((EditText) apply.getView().findViewById(R.id.etPhoneNum)).setText("");
        apply.getView().findViewById(R.id.tvSubmit).performClick();
        // An empty phone number is rejected at once with a toast. No idle or dialog is needed
        // before the assertion.
        assertEquals("请填写号码", ShadowToast.getTextOfLatestToast());

        ((EditText) apply.getView().findViewById(R.id.etPhoneNum)).setText("13900000009");
        ((EditText) apply.getView().findViewById(R.id.etRemark)).setText("证书照片模糊");
        // With a phone number and remark filled in, submit opens a confirmation AlertDialog whose
        // positive button sends the application.
        apply.getView().findViewById(R.id.tvSubmit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After success the list is shown again with the new remark, and the new mobile number is
        // written both to the saved student and to the server's student record.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Fragment list = shown(activity);
        assertTrue(list instanceof GraduationFeedbackListFragment);
        assertTrue(texts(list.getView()).contains("证书照片模糊\n"));
        assertEquals("13900000009", PreferencesUtils.getStudent().getMobile());
        assertEquals("13900000009", new StdStudentsBLL().GetStudentDetail("21").getStdStudents().getMobile());
    }

    @Test
    public void emptyProblemIsNotSubmittedAndAFailedDetailSaysSo() throws Exception {
        GraduationManageActivity activity = open();
        activity.showGraduationFeedbackApplyFragment();
        idle();
        Fragment apply = shown(activity);
        // The phone field still holds the prefilled 13800000001, so the submit reaches the
        // confirmation dialog, and only after confirming is the empty problem text rejected.
        apply.getView().findViewById(R.id.tvSubmit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("请填写问题内容", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof GraduationFeedbackApplyFragment);

        // Feedback id 99 does not exist in the seed, so loading its detail fails with a toast.
        activity.showGraduationFeedBackDetailFragment(99);
        idle();
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        // Every seeded content for this student contains 证书, so the absence of that text shows no
        // feedback content was displayed.
        assertFalse(texts(shown(activity).getView()).contains("证书"));
    }

    @Test
    public void aStudentWithoutGraduationRecordGetsNoList() throws Exception {
        // Moving the graduation record to student 99 leaves student 21 without one.
        startServer(DATA.replace("\"StudentID\":21,\"GraduationParameterID\":7,\"CertCode\"", "\"StudentID\":99,\"GraduationParameterID\":7,\"CertCode\""));
        signIn("stu");
        GraduationManageActivity activity = Robolectric.setupActivity(GraduationManageActivity.class);
        idle();
        assertEquals("获取毕业信息失败", ShadowToast.getTextOfLatestToast());
        // No fragment is added when the graduation info cannot be loaded.
        assertNull(shown(activity));
    }

    @Test
    public void aRefreshDuringALoadMoreShowsTheFirstPage() throws Exception {
        StringBuilder rows = new StringBuilder();
        // Adds 31 rows with SysID 10 to 40, all dated 2024-06-01 and so older than the seeded
        // ones, ahead of the original four. Each row ends with a comma, so the inserted text joins
        // the existing first element into valid JSON.
        for (int i = 10; i < 41; i++) rows.append("{\"SysID\":").append(i).append(",\"StudentID\":21,\"GraduationParameterID\":7,"
                + "\"Content\":\"问题").append(i).append("\",\"ApplyDate\":\"2024-06-01 10:00:00\",\"ApproveStatusKeyItem\":1},");
        startServer(DATA.replace("\"EduGraduationFeedback\":[", "\"EduGraduationFeedback\":[" + rows));
        signIn("stu");
        GraduationManageActivity activity = Robolectric.setupActivity(GraduationManageActivity.class);
        idle();
        GraduationFeedbackListFragment list = (GraduationFeedbackListFragment) shown(activity);
        // page 2 is fetched at once; its result waits on the main looper while the refresh comes
        list.onLoadMoreRequested();
        list.onRefresh();
        idle();
        String shown = texts(list.getView());
        // 证书未收到 at 07-05 is the newest row and therefore on the first page. Its presence means the
        // first page is on screen after both results have arrived.
        assertTrue(shown, shown.contains("证书未收到\n"));
    }
}
