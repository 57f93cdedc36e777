/*
 * Detects horizontal swipes on a view and calls left() or right(), which subclasses override. It
 * is attached as an OnTouchListener, feeds every event to its own GestureDetector, and
 * GestureDetector calls back into onFling.
 */
package fenlatro.oep.component;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 左右滑动手势：向左滑调用 left()，向右滑调用 right()；触摸事件仍交给原控件处理（可上下滚动）
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    private static final int MIN_DISTANCE = 120; //最小滑动距离
    private final GestureDetector gestureDetector;

    public GestureListener(Context context) {
        gestureDetector = new GestureDetector(context, this);
    }

    /**
     * 向左滑
     */
    public boolean left() {
        // Does nothing by default and returns false; a subclass overrides it to react and can
        // return true to mark the fling handled.
        return false;
    }

    /**
     * 向右滑
     */
    public boolean right() {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // GestureDetector can deliver a fling without its starting event, so a missing event means
        // no swipe.
        if (e1 == null || e2 == null) return false;
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // Needs at least 120 pixels across and more horizontal than vertical travel; dx -150 with
        // dy 40 calls left(), while dx 100 or dx 130 with dy 140 is ignored.
        if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < Math.abs(dy)) return false;
        return dx < 0 ? left() : right();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Always returns false so the view still gets the event and keeps its own scrolling and
        // clicks.
        return false;
    }
}
