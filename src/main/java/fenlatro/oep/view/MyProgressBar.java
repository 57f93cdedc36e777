/*
 * Horizontal progress bar. The constructor forces the range to 0 to 100, so callers pass a
 * percentage to setProgress.
 */
package fenlatro.oep.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条（0～100），主界面显示已修学分占毕业学分的比例
 */
public class MyProgressBar extends ProgressBar {

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
