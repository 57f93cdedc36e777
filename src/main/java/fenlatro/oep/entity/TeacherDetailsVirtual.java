/*
 * Bundles a teacher's staff details with the matching user record, and each is readable through
 * its getter.
 */
package fenlatro.oep.entity;

/**
 * 教师详细信息：教师和用户
 */
public class TeacherDetailsVirtual {
    private StdTeachersVirtual StdTeachers;
    private StdUsers StdUsers;

    public StdTeachersVirtual getStdTeachers() {
        return StdTeachers;
    }

    public StdUsers getStdUsers() {
        return StdUsers;
    }
}
