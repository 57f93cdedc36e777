/*
 * Codes for a teacher's role in a class, either instruction teacher (1) or head teacher (2), read
 * through getValue().
 */
package fenlatro.oep.entity;

/**
 * 老师班主任任职类型
 */
public enum TeacherClassType {
    InstructionTeacher(1),//教学老师
    HeadTeacher(2);//班主任老师

    private int value = 0;

    TeacherClassType(int value) {  //必须是private的，否则编译错误
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
