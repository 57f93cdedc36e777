/*
 * Wraps the remote student operations: loading one student's details, saving changed student
 * records and listing a student's classmates. Each method is one request whose result is
 * deserialized into the declared return type.
 */
package fenlatro.oep.bll;

import java.util.ArrayList;

import fenlatro.android.commonutilities.utilities.json.JSONTypeToken;
import fenlatro.oep.entity.StdStudents;
import fenlatro.oep.entity.StdStudentsVirtual;
import fenlatro.oep.entity.StudentDetailsVirtual;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 学生
 */
public class StdStudentsBLL {

    public StudentDetailsVirtual GetStudentDetail(String studentId) {
        // Delegates with an empty organization ID, so both overloads send the same request shape.
        return GetStudentDetail(studentId, "");
    }

    /**
     * 学生详细信息（学生、用户、所在班级）；organizationId 无时为 ""
     */
    public StudentDetailsVirtual GetStudentDetail(String studentId, String organizationId) {
        return WebServiceHelper.Invoke(StudentDetailsVirtual.class, "GetStudentDetail", "StudentID", studentId, "OMOrganizationID", organizationId);
    }

    /**
     * 更新学生（按 SysID，只改给出的字段）
     */
    public Boolean UpdateStudent(ArrayList<StdStudents> students) {
        // The whole list goes out in a single call, so the one Boolean answer covers the batch,
        // not each student.
        return WebServiceHelper.Invoke(Boolean.class, "UpdateStudent", "Students", students);
    }

    /**
     * 同学录：学生所在班级的学生（含头像）
     */
    public ArrayList<StdStudentsVirtual> GetStudentClassmateAllListWhere(String studentId) {
        return WebServiceHelper.Invoke(new JSONTypeToken<ArrayList<StdStudentsVirtual>>() {
        }.getType(), "GetStudentClassmateAllListWhere", "StudentID", studentId);
    }
}
