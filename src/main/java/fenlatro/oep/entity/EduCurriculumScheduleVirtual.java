/*
 * Holds one scheduled lesson from the remote service. Every field type is Serializable, so the
 * whole object can go into a Bundle.
 */
package fenlatro.oep.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 课程表中的一节课（放进 Bundle，所以可序列化）
 */
public class EduCurriculumScheduleVirtual implements Serializable {
    /**
     * Any field added later must also be Serializable, or putting the object into a Bundle fails
     * when it is serialized.
     */
    private Integer SysID;
    private Date SchoolDate; //上课日期（当天零点）
    private Date ClassStart; //上课开始时间
    private Date ClassEnd; //上课结束时间
    private Integer CourseID; //课程ID
    private String CourseName; //课程名称
    private String Address; //上课地点
    private Integer TeacherID; //任课老师ID
    private String TeacherName; //任课老师
    private Integer TimeFrame; //时段（下拉列表 Schooltime 的 SysID）
    /**
     * A boxed Integer, so null must be handled before comparing with 0.
     */
    private Integer LocationID; //教室ID，<=0 为线上课程

    public Integer getSysID() {
        return SysID;
    }

    public Date getSchoolDate() {
        return SchoolDate;
    }

    public Date getClassStart() {
        return ClassStart;
    }

    public Date getClassEnd() {
        return ClassEnd;
    }

    public Integer getCourseID() {
        return CourseID;
    }

    public String getCourseName() {
        return CourseName;
    }

    public String getAddress() {
        return Address;
    }

    public Integer getTeacherID() {
        return TeacherID;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public Integer getTimeFrame() {
        return TimeFrame;
    }

    public Integer getLocationID() {
        return LocationID;
    }
}
