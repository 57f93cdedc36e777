/*
 * Event that carries the live state and the play type, both fixed when the event is created.
 */
package fenlatro.oep.eventbus;

/**
 * 直播状态：playState 1 未开始，2 直播中，3 已结束；playType 3 为推流（老师），1 为观看
 */
public class LiveStatusEvent {
    /**
     * Both fields are boxed Integers, so either may be null. Compare them with equals, or check
     * for null before unboxing.
     */
    private final Integer playState;
    private final Integer playType;

    public LiveStatusEvent(Integer playState, Integer playType) {
        this.playState = playState;
        this.playType = playType;
    }

    public Integer getPlayState() {
        return playState;
    }

    public Integer getPlayType() {
        return playType;
    }
}
