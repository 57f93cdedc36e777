/*
 * Gives a view a solid background with rounded corners, converting the radius from dp to pixels.
 */
package fenlatro.oep.utils

import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.view.View

/**
 * 给 View 设置圆角背景（圆角、边框宽度单位为 dp）
 */
object ViewUtil {

    /**
     * 纯色圆角背景
     *
     * @param colorRes 背景颜色的资源 id
     * @param radius   圆角
     */
    fun setShape(view: View, colorRes: Int, radius: Int) {
        val drawable = GradientDrawable()
        drawable.setColor(ContextCompat.getColor(view.context, colorRes))
        drawable.cornerRadius = dp2px(view, radius).toFloat()
        view.background = drawable
    }

    private fun dp2px(view: View, dp: Int): Int {
        // Adds 0.5 before truncating, which rounds to the nearest pixel: 5 dp at density 1.5 is
        // 7.5, giving 8 px.
        return (dp * view.resources.displayMetrics.density + 0.5f).toInt()
    }
}
