package fenlatro.oep.module.oep;



import fenlatro.oep.ServerTestSupport;

/**
 * Signs in through the launcher, so the screens read the user the way the app saved it.
 * Users: student "stu" (user 11, student 21, class 5), teacher "tea" (user 12, teacher 31).
 */
public abstract class OepTestSupport extends ServerTestSupport {
    protected static final String USERS = "\"StdUsers\":["
            + "{\"SysID\":11,\"LoginName\":\"stu\",\"Password\":\"pw\",\"UserType\":3,\"StudentID\":21},"
            + "{\"SysID\":12,\"LoginName\":\"tea\",\"Password\":\"pw\",\"UserType\":2,\"TeacherID\":31}],"
            + "\"StdTeachers\":[{\"SysID\":31,\"TeacherName\":\"陈静\"}],";

    protected void signIn(String userName) {
        signIn(userName, "pw");
    }
}
