/*
 * Holds a school term with its begin and end dates. All field types are Serializable, so the
 * object can travel in an Intent.
 */
package fenlatro.oep.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 学期（放进 Intent，所以可序列化）
 */
public class EduSemesterVirtual implements Serializable {
    /**
     * Any field added later must be Serializable too, or putting the object into an Intent fails.
     */
    private Integer SysID;
    private Date SemesterBegin; //学期开始日期
    private Date SemesterEnd; //学期结束日期
    private Integer SchoolYear; //学年，如 2023
    private String SchoolMonthName; //学期名称，如 秋季

    public Integer getSysID() {
        return SysID;
    }

    public Date getSemesterBegin() {
        return SemesterBegin;
    }

    public Date getSemesterEnd() {
        return SemesterEnd;
    }

    public Integer getSchoolYear() {
        return SchoolYear;
    }

    public String getSchoolMonthName() {
        return SchoolMonthName;
    }
}
