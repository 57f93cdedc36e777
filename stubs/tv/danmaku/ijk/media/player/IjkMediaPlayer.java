/*
 * Stand-in for the ijkplayer video engine (tv.danmaku.ijk.media.player.IjkMediaPlayer), a native
 * player that cannot run here: it keeps the playing state only; nothing is
 * decoded or shown.
 */
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
    private boolean playing;

    public void start() {
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        playing = false;
    }
}
