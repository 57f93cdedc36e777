/*
 * Reuses the course row as a group of signed or unsigned students. Its item type and level are
 * settable rather than fixed, and the inherited course-name and class-total accessors return the
 * group label and the student count instead. Its sub items are the students in the group.
 */
package fenlatro.oep.entity.ExpParent;

import fenlatro.oep.entity.EduStudentLearnToSignInLogsVirtual;

/**
 * 签到学生的一组（已签到/未签到），展开后为该组的学生
 */
public class ExpParentStudentLearnToSign extends ExpParentCourse<EduStudentLearnToSignInLogsVirtual> {
    private int itemType;
    private int level;
    private boolean existsLearnToSign; //true 为已签到的一组
    private String itemDescription; //组名
    private int studentNum; //组内学生数

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setExistsLearnToSign(boolean existsLearnToSign) {
        this.existsLearnToSign = existsLearnToSign;
    }

    public void setItemDescription(String itemDescription) {
        this.itemDescription = itemDescription;
    }

    /**
     * Overridden to return the group label, so code that asks for a course name gets the group's
     * title instead.
     */
    @Override
    public String getCourseName() {
        return itemDescription;
    }

    /**
     * Returns the student count in place of a class count, for example 12 for a group of twelve
     * students.
     */
    @Override
    public int getClassTotal() {
        return studentNum;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }
}
