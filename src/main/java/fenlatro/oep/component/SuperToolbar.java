/*
 * A Toolbar that reports double taps to one listener. Every touch goes to a GestureDetector, whose
 * onDoubleTap calls the listener if one is set.
 */
package fenlatro.oep.component;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 可双击的标题栏（双击通常用于回到列表顶部）
 */
public class SuperToolbar extends Toolbar {
    private OnTwoTapListener mOnTwoTapListener;
    private final GestureDetector mGestureDetector;

    public interface OnTwoTapListener {
        void onTwoTap();
    }

    public SuperToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // No listener set means the double tap is simply swallowed.
                if (mOnTwoTapListener != null) mOnTwoTapListener.onTwoTap();
                return true;
            }
        });
    }

    public void setOnTwoTapListener(OnTwoTapListener listener) {
        mOnTwoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        // With a listener set the toolbar claims the touch even if Toolbar would not, so it keeps
        // getting the rest of the gesture, and with it the second tap of a double tap.
        return super.onTouchEvent(ev) || mOnTwoTapListener != null;
    }
}
