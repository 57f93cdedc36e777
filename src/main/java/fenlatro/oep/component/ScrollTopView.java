/*
 * Cycles message titles in a TextSwitcher, sliding each new title up from below every three
 * seconds. setDate fills the title list and starts the timer, the runnable advances the index and
 * posts itself again, and onDetachedFromWindow stops it. Titles and index are shared by setDate
 * and the runnable, and both run on the UI thread through View.postDelayed.
 */
package fenlatro.oep.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

import fenlatro.oep.R;
import fenlatro.oep.entity.StdMessagesVirtual;

/**
 * 置顶消息滚动条：逐条向上滚动显示消息标题
 */
public class ScrollTopView extends TextSwitcher {
    /**
     * 每条消息停留时间（毫秒）
     */
    private static final long SCROLL_INTERVAL = 3000;

    /**
     * Holds titles only, not the messages; a null title is stored as an empty string.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    /**
     * Position of the shown title; only the runnable advances it and setDate resets it to 0.
     */
    private int index = 0;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps around the list: with 3 titles the index goes 1, 2, 0, 1; only posted when
            // there are at least 2 titles, so the modulo never divides by 0.
            index = (index + 1) % titles.size();
            setText(titles.get(index));
            // Reposts itself, so one post keeps the cycle going until removeCallbacks stops it.
            postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public ScrollTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(getResources().getColor(R.color.text_main));
                textView.setTextSize(14);
                return textView;
            }
        });
        // Incoming text starts one view height below and slides to its place in 500 ms.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(500);
        // Outgoing text slides from its place to one view height above, so old and new titles move
        // up together.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * 设置要滚动显示的消息
     */
    public void setDate(ArrayList<StdMessagesVirtual> messages) {
        // Cancels a pending scroll first so two cycles never run at once and the runnable never
        // sees the list half rebuilt.
        removeCallbacks(scrollRunnable);
        titles.clear();
        index = 0;
        if (messages != null) {
            for (StdMessagesVirtual message : messages) {
                titles.add(message.getMessageTitle() == null ? "" : message.getMessageTitle());
            }
        }
        // setCurrentText shows the first title without animation; an empty or null message list
        // shows empty text.
        setCurrentText(titles.isEmpty() ? "" : titles.get(0));
        // 多于一条时才滚动
        if (titles.size() > 1) postDelayed(scrollRunnable, SCROLL_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-posting runnable once the view leaves the window, so it stops running and
        // no longer keeps a reference to the view.
        removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }
}
