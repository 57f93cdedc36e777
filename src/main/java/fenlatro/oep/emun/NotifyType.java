/*
 * Numeric codes for kinds of push notification, each constant holding an int that value() returns
 * and valueOf(int) maps back.
 */
package fenlatro.oep.emun;

public enum NotifyType {
    Message(1),
    Exam(2),
    FormativeExam(3),
    ClassReminder(4),
    OADailySchedule(5),
    OAEmailSend(6),
    OASmsSend(7),
    OACaseFollowup(8),
    OACaseProcessChange(9);

    private int value = 0;

    NotifyType(int value) {  //必须是private的，否则编译错误
        this.value = value;
    }

    /**
     * Maps codes 1 to 9 to their constants, for example 6 to OAEmailSend; any other int returns
     * null, so callers must check. This overload is separate from the generated valueOf(String),
     * which matches by name.
     */
    public static NotifyType valueOf(int value) {    //手写的从int到enum的转换函数
        switch (value) {
            case 1:
                return Message;
            case 2:
                return Exam;
            case 3:
                return FormativeExam;
            case 4:
                return ClassReminder;
            case 5:
                return OADailySchedule;
            case 6:
                return OAEmailSend;
            case 7:
                return OASmsSend;
            case 8:
                return OACaseFollowup;
            case 9:
                return OACaseProcessChange;
            default:
                return null;
        }
    }

    public int value() {
        return this.value;
    }
}
