/*
 * Item decoration for a vertical RecyclerView that draws a line under each row. getItemOffsets
 * reserves a strip under each row and onDraw paints into it. Both use DIVIDER_HEIGHT, so the space
 * reserved and the line drawn are always the same height.
 */
package fenlatro.oep.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖向列表的分割线：每行下面一条 1px 的灰线，左边缩进 marginLeft px
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_HEIGHT = 1;

    private final Paint mPaint;
    private final int mMarginLeft;

    public RecycleViewDivider(Context context, int marginLeft) {
        this.mMarginLeft = marginLeft;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#E0E0E0"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so the last row also gets a line under it and no row gets
        // space above.
        outRect.set(0, 0, 0, DIVIDER_HEIGHT);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The left edge is inset by the parent's padding plus marginLeft, and the right edge stops
        // at the right padding.
        int left = parent.getPaddingLeft() + mMarginLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin, because RecyclerView places the
            // decoration strip outside the margins.
            int top = child.getBottom() + params.bottomMargin;
            c.drawRect(left, top, right, top + DIVIDER_HEIGHT, mPaint);
        }
    }
}
