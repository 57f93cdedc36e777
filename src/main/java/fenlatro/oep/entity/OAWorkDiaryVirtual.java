/*
 * Read-only work-diary entry holding a date and its content, either of which may be null.
 */
package fenlatro.oep.entity;

import java.util.Date;

/**
 * 工作日志
 */
public class OAWorkDiaryVirtual {
    private Date WorkDate; //日期
    private String Content; //内容

    public Date getWorkDate() {
        return WorkDate;
    }

    public String getContent() {
        return Content;
    }
}
