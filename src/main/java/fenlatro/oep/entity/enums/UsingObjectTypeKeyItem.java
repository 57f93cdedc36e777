/*
 * Survey target types, each mapped to a string key: a designated class, a designated course or a
 * designated activity.
 */
package fenlatro.oep.entity.enums;

/**
 * 问卷的使用对象类型
 */
public enum UsingObjectTypeKeyItem {
    DesignatedClass("1"), //指定班级
    DesignatedCourse("2"), //指定课程
    DesignatedActivity("3"); //指定活动

    private final String value;

    UsingObjectTypeKeyItem(String value) {
        this.value = value;
    }

    /**
     * Returns the string key. For example, DesignatedCourse gives "2" while its ordinal() is 1, so
     * use this method and not the ordinal.
     */
    public String value() {
        return value;
    }
}
