/*
 * Loads teacher details from the remote service, either by teacher ID with an optional
 * organization or by an OM teacher ID.
 */
package fenlatro.oep.bll;

import fenlatro.oep.entity.TeacherDetailsVirtual;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 教师
 */
public class StdTeachersBLL {

    public TeacherDetailsVirtual GetTeacherDetail(String teacherId) {
        // Delegates with an empty organization ID, so both overloads send the same request shape.
        return GetTeacherDetail(teacherId, "");
    }

    /**
     * 教师详细信息（教师、用户）；organizationId 无时为 ""
     */
    public TeacherDetailsVirtual GetTeacherDetail(String teacherId, String organizationId) {
        return WebServiceHelper.Invoke(TeacherDetailsVirtual.class, "GetTeacherDetail", "TeacherID", teacherId, "OMOrganizationID", organizationId);
    }

    public TeacherDetailsVirtual GetTeacherDetailByOMTeacherID(String omTeacherId) {
        // A separate remote operation keyed on OMTeacherID rather than TeacherID.
        return WebServiceHelper.Invoke(TeacherDetailsVirtual.class, "GetTeacherDetailByOMTeacherID", "OMTeacherID", omTeacherId);
    }
}
