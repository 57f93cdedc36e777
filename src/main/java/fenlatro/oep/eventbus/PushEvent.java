/*
 * Event that switches exam-notice polling on or off, where false means quit. The flag has no
 * getter.
 */
package fenlatro.oep.eventbus;

/**
 * 推送（考试通知轮询）开关的消息，false 为退出
 */
public class PushEvent {
    private boolean open;

    public PushEvent(boolean open) {
        this.open = open;
    }
}
