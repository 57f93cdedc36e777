/*
 * Bundles a student's details with the matching user record and the classes the student belongs
 * to.
 */
package fenlatro.oep.entity;

import java.util.ArrayList;

/**
 * 学生详细信息：学生、用户和所在班级
 */
public class StudentDetailsVirtual {
    private StdStudentsVirtual StdStudents;
    private StdUsers StdUsers;
    /**
     * This is a list, so one student can be in several classes. It may also be null or empty.
     */
    private ArrayList<EduClassesVirtual> EduClasses; //所在班级

    public StdStudentsVirtual getStdStudents() {
        return StdStudents;
    }

    public StdUsers getStdUsers() {
        return StdUsers;
    }

    public ArrayList<EduClassesVirtual> getEduClasses() {
        return EduClasses;
    }
}
