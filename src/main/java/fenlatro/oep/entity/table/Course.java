/*
 * A row of the local Course table that lists a course downloaded for offline use. It also
 * implements MultiItemEntity so it can serve as a list item with a chosen layout type.
 */
package fenlatro.oep.entity.table;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 本地数据库中有离线下载的课程（下载管理列表的一行）
 */
@Table(name = "Course")
public class Course implements MultiItemEntity {
    @Column(name = "CourseID", isId = true, autoGen = false)
    private long CourseID; //课程ID
    @Column(name = "CourseName")
    private String CourseName; //课程名称

    private int itemType; //列表行的类型

    public long getCourseID() {
        return CourseID;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
