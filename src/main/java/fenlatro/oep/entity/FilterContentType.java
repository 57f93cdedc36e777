/*
 * Identifies which list screen a data filter applies to, each constant carrying an int code read
 * through getValue().
 */
package fenlatro.oep.entity;

/**
 * 过滤数据列表时所需要定位的目前所在的列表页面
 */
public enum FilterContentType {
    Undefined(0),//未定义
    CourseList(1),//在线学习->课程列表
    ExamResultsList(2),//学生端个人信息->我的成绩列表
    TeacherScheduleList(3),//老师个人信息->我的课表列表
    TeacherExamNoticeList(4),//老师模块->老师的考试列表
    TeacherEnrollExamList(5),//老师模块->老师的报名考试列表
    TeacherEnrollCourseList(6),//老师模块->老师的报名课程列表
    TeacherStudentExamResultsList(7),//老师模块->老师中某个学生的考试成绩列表
    TeacherCourseList(8),//老师模块->老师中调用接口的获取课程列表
    StudentCourseList(9),//学生个人中心最近学习的课程列表
    StudentExamResultsList(10);//学生个人中心最近学习的考试成绩列表

    /**
     * The enum has no int-to-constant lookup, so code that receives an int must match it against
     * getValue() itself.
     */
    private int value = 0;

    FilterContentType(int value) {  //必须是private的，否则编译错误
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
