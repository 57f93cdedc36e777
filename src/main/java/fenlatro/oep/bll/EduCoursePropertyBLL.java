package fenlatro.oep.bll;

import java.util.Date;

import fenlatro.oep.entity.StudentCourseCreditsInfo;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 课程属性（学分）
 */
public class EduCoursePropertyBLL {

    /**
     * 学生到 schoolDate 为止已修的学分、课程总学分与毕业最低学分
     */
    public StudentCourseCreditsInfo GetStudentCourseCreditsInfo(Date schoolDate, String studentId) {
        return WebServiceHelper.Invoke(StudentCourseCreditsInfo.class, "GetStudentCourseCreditsInfo",
                "SchoolDate", schoolDate, "StudentID", studentId);
    }
}
