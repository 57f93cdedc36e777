/*
 * Event that asks for a stream to be played. url is fixed when the event is created, and null
 * means the teacher's push test.
 */
package fenlatro.oep.eventbus;

/**
 * 播放：url 为播放的地址；null 为老师的推流测试
 */
public class LivePlayEvent {
    private final String url;

    public LivePlayEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
