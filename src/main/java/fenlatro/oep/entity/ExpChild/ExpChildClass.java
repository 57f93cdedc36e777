/*
 * Represents a class row inside the sign-in list. Its item type is fixed at 1 and its level at 1,
 * so it sits under a level-0 course row, and its sub items are the class's students.
 */
package fenlatro.oep.entity.ExpChild;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import fenlatro.oep.entity.EduStudentLearnToSignInLogsVirtual;

/**
 * 签到列表中的班级（类型 1），展开后为班级的学生
 */
public class ExpChildClass extends AbstractExpandableItem<EduStudentLearnToSignInLogsVirtual> implements MultiItemEntity {
    private String className;
    private String classHeadTeacherName; //班主任
    /**
     * Read together with count to give progress, for example 25 of 40 signed; both values are
     * boxed and may be null.
     */
    private Integer signedCount; //已签到人数
    private Integer count; //班级人数

    public String getClassName() {
        return className;
    }

    public String getClassHeadTeacherName() {
        return classHeadTeacherName;
    }

    public Integer getSignedCount() {
        return signedCount;
    }

    public Integer getCount() {
        return count;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Level 1 tells the expandable adapter that this row nests one step below a level-0 parent.
     */
    @Override
    public int getLevel() {
        return 1;
    }
}
