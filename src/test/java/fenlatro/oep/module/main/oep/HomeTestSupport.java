package fenlatro.oep.module.main.oep;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import fenlatro.oep.ServerTestSupport;
import fenlatro.oep.adapter.FunctionAdapter;
import fenlatro.oep.entity.AccessTokenSoapHeader;
import fenlatro.oep.entity.Function;
import fenlatro.oep.utils.SharedPreferencesHelper;

/**
 * The other versions of the home screen: the user signs in, then the test opens the variant directly.
 * Students 21 (wxm, 1 unread message, may see the exam tile) and 22 (lh, 12 unread) are in class 5; teacher 31 (chen).
 */
public abstract class HomeTestSupport extends ServerTestSupport {
    protected static final String DATA = "{"
            + "\"StdUsers\":["
            + "{\"SysID\":11,\"LoginName\":\"wxm\",\"Password\":\"pw\",\"UserType\":3,\"StudentID\":21},"
            + "{\"SysID\":12,\"LoginName\":\"lh\",\"Password\":\"pw\",\"UserType\":3,\"StudentID\":22},"
            + "{\"SysID\":13,\"LoginName\":\"chen\",\"Password\":\"pw\",\"UserType\":2,\"TeacherID\":31}],"
            + "\"StdStudents\":[{\"SysID\":21,\"ClassID\":5,\"StudentName\":\"王小明\",\"StudentNo\":\"S2024001\"},"
            + "{\"SysID\":22,\"ClassID\":5,\"StudentName\":\"李华\",\"StudentNo\":\"S2024002\"}],"
            + "\"StdTeachers\":[{\"SysID\":31,\"TeacherName\":\"陈静\",\"StaffNo\":\"T9001\"}],"
            + "\"EduClasses\":[{\"SysID\":5,\"MajoringRuleID\":3}],\"EduMajoringRule\":[{\"SysID\":3,\"MinGraduateGrades\":60}],"
            + "\"EduCourseProperty\":[{\"SysID\":101,\"MajoringRuleID\":3,\"Credit\":20},{\"SysID\":102,\"MajoringRuleID\":3,\"Credit\":10},"
            + "{\"SysID\":103,\"MajoringRuleID\":3,\"Credit\":40},{\"SysID\":104,\"MajoringRuleID\":4,\"Credit\":50}],"
            + "\"EduStudentCourseResults\":[{\"StudentID\":21,\"CourseID\":101,\"IsPassed\":true},{\"StudentID\":21,\"CourseID\":102,\"IsPassed\":true},"
            + "{\"StudentID\":21,\"CourseID\":103,\"IsPassed\":false},{\"StudentID\":22,\"CourseID\":101,\"IsPassed\":true},"
            + "{\"StudentID\":22,\"CourseID\":102,\"IsPassed\":true},{\"StudentID\":22,\"CourseID\":103,\"IsPassed\":true}],"
            + "\"GDDGStudentPermissions\":[{\"StudentID\":21,\"DGStudentsRelatedToExamsViewPermission\":true},"
            + "{\"StudentID\":22,\"DGStudentsRelatedToExamsViewPermission\":false}],"
            + "\"StdPickList\":[{\"SysID\":1,\"Category\":\"Schooltime\",\"KeyItem\":\"1\"},{\"SysID\":2,\"Category\":\"Schooltime\",\"KeyItem\":\"2\"}],"
            + "\"EduCurriculumSchedule\":["
            + "{\"SysID\":1,\"ClassID\":5,\"TeacherID\":31,\"InstructionTeacherID\":31,\"CourseName\":\"高等数学\",\"TimeFrame\":1,\"LocationID\":3,"
            + "\"SchoolDate\":\"TODAY\",\"ClassStart\":\"TODAY 23:58:00\",\"ClassEnd\":\"TODAY 23:59:00\"},"
            + "{\"SysID\":2,\"ClassID\":5,\"TeacherID\":31,\"InstructionTeacherID\":31,\"CourseName\":\"线性代数\",\"TimeFrame\":2,\"LocationID\":0,"
            + "\"SchoolDate\":\"TODAY+1\",\"ClassStart\":\"TODAY+1 14:00:00\",\"ClassEnd\":\"TODAY+1 15:30:00\"},"
            + "{\"SysID\":3,\"ClassID\":6,\"TeacherID\":32,\"InstructionTeacherID\":32,\"CourseName\":\"别班课程\",\"TimeFrame\":1,\"LocationID\":3,"
            + "\"SchoolDate\":\"TODAY\",\"ClassStart\":\"TODAY 23:58:00\",\"ClassEnd\":\"TODAY 23:59:00\"}],"
            + "\"StdMessages\":["
            + "{\"SysID\":1,\"ReceiverUserID\":11,\"Subject\":\"选课通知\",\"SendTime\":\"TODAY 07:00:00\",\"IsRead\":false},"
            + "{\"SysID\":2,\"ReceiverUserID\":11,\"Subject\":\"已读通知\",\"SendTime\":\"TODAY 06:00:00\",\"IsRead\":true}"
            + new String(new char[12]).replace("\0", ",{\"ReceiverUserID\":12,\"Subject\":\"作业提醒\",\"SendTime\":\"TODAY 06:00:00\",\"IsRead\":false}")
            + "]}";

    /** Signs in on the launcher, then opens the given home screen directly. */
    protected <T extends Activity> T signInAndOpen(String userName, Class<T> home) throws Exception {
        signIn(userName);
        return open(home, new Intent());
    }

    protected void signIn(String userName) throws Exception {
        if (server == null) startServer(DATA);
        SharedPreferencesHelper.SaveSharedPreferences(AccessTokenSoapHeader.class, null);   // signed out
        signIn(userName, "pw");
    }

    protected static <T extends Activity> T open(Class<T> home, Intent intent) {
        T activity = Robolectric.buildActivity(home, intent).setup().get();
        idle();
        return activity;
    }

    /** The titles of a menu grid. */
    protected static List<String> menu(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        for (Function f : ((FunctionAdapter) grid.getAdapter()).getData()) titles.add(f.getSubject());
        return titles;
    }
}
