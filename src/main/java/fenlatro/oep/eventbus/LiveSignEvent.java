/*
 * Event that carries a student's sign-in state. The state is fixed when the event is created and
 * has no getter.
 */
package fenlatro.oep.eventbus;

/**
 * 学生的签到状态
 */
public class LiveSignEvent {
    private final boolean sign;

    public LiveSignEvent(boolean sign) {
        this.sign = sign;
    }
}
