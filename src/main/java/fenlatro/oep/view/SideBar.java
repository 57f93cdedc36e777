/*
 * Draws the 27 index entries stacked evenly down the full height of the view, each centred
 * horizontally. It only draws and has no touch handling of its own.
 */
package fenlatro.oep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 列表右侧的字母索引条（A-Z、#）
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slot; for a 540 px tall view, h = 540 / 27 = 20.
        float h = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(h, getWidth()) * 0.8f);
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits 0.2 of a slot above the slot's bottom edge, so with h = 20 the
            // first letter is drawn at 20 - 4 = 16.
            canvas.drawText(LETTERS[i], getWidth() / 2f, h * (i + 1) - h * 0.2f, paint);
        }
    }
}
