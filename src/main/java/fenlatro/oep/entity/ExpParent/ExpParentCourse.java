/*
 * Expandable course row in the sign-in list, holding a course name and a class count. It always
 * reports item type 0 and level 0, and its type parameter decides what kind of rows its expanded
 * sub items are.
 */
package fenlatro.oep.entity.ExpParent;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 签到列表中的课程（类型 0），展开后为上课的班级（T 为展开后的行）
 */
public class ExpParentCourse<T> extends AbstractExpandableItem<T> implements MultiItemEntity {
    private String courseName;
    private int classTotal; //班级数

    public String getCourseName() {
        return courseName;
    }

    public int getClassTotal() {
        return classTotal;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
