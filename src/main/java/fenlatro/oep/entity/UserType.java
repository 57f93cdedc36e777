/*
 * User role codes, with value() giving the int and valueOf(int) mapping it back.
 */
package fenlatro.oep.entity;

public enum UserType {
    Undefined(0),
    Admin(1),        //管理员
    Teacher(2),      //老师
    Student(3),      //学生
    Community(4);  //社区

    private int value = 0;

    private UserType(int value) {
        this.value = value;
    }

    /**
     * Only 1 to 4 map to constants; 0 falls to default and returns null rather than Undefined, as
     * does any other int.
     */
    public static UserType valueOf(int value) {    //手写的从int到enum的转换函数
        switch (value) {
            case 1:
                return Admin;
            case 2:
                return Teacher;
            case 3:
                return Student;
            case 4:
                return Community;
            default:
                return null;
        }
    }

    public int value() {
        return this.value;
    }
}
