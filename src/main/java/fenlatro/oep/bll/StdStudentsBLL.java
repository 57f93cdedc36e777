package fenlatro.oep.bll;

import java.util.ArrayList;

import fenlatro.oep.entity.StdStudents;
import fenlatro.oep.entity.StudentDetailsVirtual;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 学生
 */
public class StdStudentsBLL {

    public StudentDetailsVirtual GetStudentDetail(String studentId) {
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
        return WebServiceHelper.Invoke(Boolean.class, "UpdateStudent", "Students", students);
    }
}
