/*
 * Checks the certificate list reached from the 个人证书 row of the Dongguan student home's recMenu2.
 * certs signs a student in, opens PersonalCertsManagerActivity, and returns all of its text. The
 * single test seeds the stub server once and calls certs for two students in turn. For this
 * reason, certs clears the stored AccessTokenSoapHeader before each sign-in.
 */
package fenlatro.oep.module.oep.personalCerts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fenlatro.oep.R;
import fenlatro.oep.entity.AccessTokenSoapHeader;
import fenlatro.oep.module.main.oep.Student_MainActivity_DongGuan;
import fenlatro.oep.module.oep.OepTestSupport;
import fenlatro.oep.module.oep.schedule.ScheduleActivityNewTest;
import fenlatro.oep.utils.SharedPreferencesHelper;

import static fenlatro.oep.module.oep.exam.enrollExam.DGEnrollExamListTest.row;
import static org.junit.Assert.assertEquals;

/** 个人证书 from the Dongguan student home's second menu. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCertsTest extends OepTestSupport {

    /**
     * Each call goes through a new LoginActivity, so calling it twice in one test gives two
     * independent home screens.
     */
    private String certs(String student) {
        SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, null);   // signed out
        Student_MainActivity_DongGuan main = ScheduleActivityNewTest.signIn(student, Student_MainActivity_DongGuan.class);
        // row, borrowed from DGEnrollExamListTest, picks out the recMenu2 entry that shows the
        // given text.
        row(main.findViewById(R.id.recMenu2), "个人证书").performClick();
        return texts(openNext(main, PersonalCertsManagerActivity.class).getWindow().getDecorView());
    }

    @Test
    public void studentSeesOwnCertificatesLatestFirst() throws Exception {
        startServer("{\"StdUsers\":["
                + "{\"SysID\":11,\"LoginName\":\"stu\",\"Password\":\"pw\",\"UserType\":3,\"StudentID\":21},"
                + "{\"SysID\":12,\"LoginName\":\"lh\",\"Password\":\"pw\",\"UserType\":3,\"StudentID\":22}],"
                + "\"StdStudents\":[{\"SysID\":21},{\"SysID\":22}],\"GDDGStudentPersonalCerts\":["
                + "{\"StudentID\":21,\"CertName\":\"计算机一级\",\"CertCode\":\"C1\",\"LssueCertDate\":\"2025-06-01 00:00:00\"},"
                + "{\"StudentID\":23,\"CertName\":\"别人的证书\",\"CertCode\":\"X\",\"LssueCertDate\":\"2026-03-01 00:00:00\"},"
                + "{\"StudentID\":21,\"CertName\":\"英语四级\",\"CertCode\":\"E4\",\"LssueCertDate\":\"2026-01-15 00:00:00\"}]}");
        // Only StudentID 21's two certificates appear, the newer issue date first. The StudentID
        // 23 record is skipped, and LssueCertDate loses its time part when shown.
        assertEquals("个人证书\n英语四级\n证书编码：E4\n发证日期：2026-01-15\n计算机一级\n证书编码：C1\n发证日期：2025-06-01\n", certs("stu"));
        // StudentID 22 has no certificates, so only the title and the empty hint remain.
        assertEquals("个人证书\n暂无数据\n", certs("lh"));
    }
}
