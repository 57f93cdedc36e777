/*
 * A vertical LinearLayoutManager that turns off its own vertical scrolling and gives each row a
 * minimum height. The dp value is converted to pixels once, in the constructor.
 */
package fenlatro.oep.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/**
 * 放在可滚动页面里的竖向列表：列表本身不滚动（随页面滚动），每行至少 minRowHeight dp 高
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private int minRowHeightPx;

    public CustomLinearLayoutManager(Context context, int minRowHeight) {
        super(context, VERTICAL, false);
        // Converts dp to px, rounded to nearest: 48 dp at density 2.0 gives 96.5, truncated to 96.
        this.minRowHeightPx = (int) (minRowHeight * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        // Set on each child just before it is measured, so recycled rows also get the minimum.
        // Taller content still makes the row grow.
        child.setMinimumHeight(minRowHeightPx);
        super.measureChildWithMargins(child, widthUsed, heightUsed);
    }
}
