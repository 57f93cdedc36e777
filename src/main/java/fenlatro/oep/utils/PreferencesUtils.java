/*
 * Reads the signed-in user's saved data through SharedPreferencesHelper. The user type stored in
 * SystemSettingInfo decides which saved record is read: getStudentDetails and getTeacherDetails
 * each return null unless the stored type matches their own. The public getters build on those
 * two, trying the student first and then the teacher, and turn a missing record or id into null or
 * 0. The save methods load the matching record, change one field and write the whole record back
 * under the same type key.
 */
package fenlatro.oep.utils;

import java.lang.reflect.Type;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.StdStudentsVirtual;
import fenlatro.oep.entity.StdTeachersVirtual;
import fenlatro.oep.entity.StdUsers;
import fenlatro.oep.entity.StudentDetailsVirtual;
import fenlatro.oep.entity.SystemSettingInfo;
import fenlatro.oep.entity.TeacherDetailsVirtual;
import fenlatro.oep.entity.UserSettingInfo;
import fenlatro.oep.entity.UserType;

/**
 * 读取登录时保存的当前用户信息（SystemSettingInfo 中的用户类型，UserSettingInfo 中的学生或教师详细信息）；
 * 未登录或没有该项时，数字返回 0，其余返回 null
 */
public class PreferencesUtils {
    /**
     * Full generic types are used as storage keys. Their string forms differ by type parameter, so
     * the student and teacher records sit under separate keys.
     */
    private static final Type STUDENT_SETTING = new JSONTypeToken<UserSettingInfo<StudentDetailsVirtual>>() {
    }.getType();
    private static final Type TEACHER_SETTING = new JSONTypeToken<UserSettingInfo<TeacherDetailsVirtual>>() {
    }.getType();

    public static int getUserType() {
        SystemSettingInfo setting = SharedPreferencesHelper.GetSharedPreferences(SystemSettingInfo.class);
        // Unboxing a null Integer would throw, so a missing setting and a missing type both give
        // 0.
        return setting != null && setting.getUserType() != null ? setting.getUserType() : 0;
    }

    private static StudentDetailsVirtual getStudentDetails() {
        // Each call reads preferences again with nothing cached, so a value saved elsewhere is
        // seen at once.
        if (getUserType() != UserType.Student.value()) return null;
        UserSettingInfo<StudentDetailsVirtual> setting = SharedPreferencesHelper.GetSharedPreferences(STUDENT_SETTING);
        return setting == null ? null : setting.getUserInfo();
    }

    private static TeacherDetailsVirtual getTeacherDetails() {
        if (getUserType() != UserType.Teacher.value()) return null;
        UserSettingInfo<TeacherDetailsVirtual> setting = SharedPreferencesHelper.GetSharedPreferences(TEACHER_SETTING);
        return setting == null ? null : setting.getUserInfo();
    }

    private static StdTeachersVirtual getTeacher() {
        TeacherDetailsVirtual teacher = getTeacherDetails();
        return teacher == null ? null : teacher.getStdTeachers();
    }

    public static StdStudentsVirtual getStudent() {
        StudentDetailsVirtual student = getStudentDetails();
        return student == null ? null : student.getStdStudents();
    }

    public static StdUsers getUserInfo() {
        StudentDetailsVirtual student = getStudentDetails();
        // Student first: when a student record exists, the teacher record is never read.
        if (student != null) return student.getStdUsers();
        TeacherDetailsVirtual teacher = getTeacherDetails();
        return teacher == null ? null : teacher.getStdUsers();
    }

    public static int getUserID() {
        StdUsers user = getUserInfo();
        return user != null && user.getSysID() != null ? user.getSysID() : 0;
    }

    public static int getStudentID() {
        StdStudentsVirtual student = getStudent();
        return student != null && student.getSysID() != null ? student.getSysID() : 0;
    }

    public static int getTeacherID() {
        StdTeachersVirtual teacher = getTeacher();
        return teacher != null && teacher.getSysID() != null ? teacher.getSysID() : 0;
    }

    /**
     * 学生姓名或教师姓名
     */
    public static String getUserName() {
        StdStudentsVirtual student = getStudent();
        if (student != null) return student.getStudentName();
        StdTeachersVirtual teacher = getTeacher();
        return teacher == null ? null : teacher.getTeacherName();
    }

    /**
     * 学号或教工号
     */
    public static String getStaffNo() {
        StdStudentsVirtual student = getStudent();
        if (student != null) return student.getStudentNo();
        StdTeachersVirtual teacher = getTeacher();
        return teacher == null ? null : teacher.getStaffNo();
    }

    public static String getImageFile() {
        StdUsers user = getUserInfo();
        return user == null ? null : user.getImageFile();
    }

    public static void saveStudentMobile(String mobile) {
        StudentDetailsVirtual student = getStudentDetails();
        if (student == null || student.getStdStudents() == null) return;
        student.getStdStudents().setMobile(mobile);
        // Rewrites the whole student record, so the other fields just read are saved back
        // unchanged. For a non-student, getStudentDetails gives null and nothing is saved.
        SharedPreferencesHelper.SaveSharedPreferences(STUDENT_SETTING, new UserSettingInfo<>(student));
    }

    public static void saveImageFile(String imageFile) {
        // Updates the student record if present, otherwise the teacher record. When neither record
        // is present, preferences are left untouched.
        StudentDetailsVirtual student = getStudentDetails();
        TeacherDetailsVirtual teacher = getTeacherDetails();
        if (student != null && student.getStdUsers() != null) {
            student.getStdUsers().setImageFile(imageFile);
            SharedPreferencesHelper.SaveSharedPreferences(STUDENT_SETTING, new UserSettingInfo<>(student));
        } else if (teacher != null && teacher.getStdUsers() != null) {
            teacher.getStdUsers().setImageFile(imageFile);
            SharedPreferencesHelper.SaveSharedPreferences(TEACHER_SETTING, new UserSettingInfo<>(teacher));
        }
    }
}
