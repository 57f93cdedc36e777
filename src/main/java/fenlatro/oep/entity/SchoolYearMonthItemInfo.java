/*
 * One term of a school year. Only its date is readable here, because the year and the term name
 * have no getter.
 */
package fenlatro.oep.entity;

import java.util.Date;

/**
 * 学年学期的一项：本学期为学期开始时间，上学期为学期结束时间
 */
public class SchoolYearMonthItemInfo {
    private Integer SchoolYear; //学年
    private String SchoolMonthName; //学期名称
    private Date SchoolDateTime; //时间

    public Date getSchoolDateTime() {
        return SchoolDateTime;
    }
}
