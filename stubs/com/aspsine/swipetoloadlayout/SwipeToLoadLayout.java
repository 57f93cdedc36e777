/*
 * Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout.SwipeToLoadLayout), which no registry
 * serves. A ViewGroup around a scrolling child: pulling the child down from its top past the header's
 * height (or 64dp without a header) starts refreshing; setRefreshing(true) does too. Starting to
 * refresh calls OnRefreshListener.onRefresh(). While refreshing the header shows above the child;
 * while loading more the footer shows below it.
 * The children are found by the ids the layouts declare (the app's R, looked up by name):
 * swipe_target (the scrolling child; the first other child when absent), swipe_refresh_header and
 * swipe_load_more_footer (both optional).
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {

    private OnRefreshListener mRefreshListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;

    private final int mTouchSlop;
    private final int mDefaultTrigger;
    private float mDownY;
    private boolean mDragging;
    private int mDragOffset;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultTrigger = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                context.getResources().getDisplayMetrics());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * true starts refreshing (and calls onRefresh), false ends it.
     */
    public void setRefreshing(boolean refreshing) {
        if (mRefreshing == refreshing) {
            return;
        }
        // In this stub the layout jumps to the refreshing position at once, with no scrolling
        // animation, unlike SwipeToLoadLayout, which scrolls the header into place.
        mRefreshing = refreshing;
        mDragOffset = 0;
        requestLayout();
        if (refreshing && mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /**
     * In this stub setLoadingMore only moves the footer in or out: there is no load-more listener
     * and no pull-up gesture. In SwipeToLoadLayout, starting to load more also calls
     * OnLoadMoreListener.onLoadMore().
     */
    public void setLoadingMore(boolean loadingMore) {
        if (mLoadingMore == loadingMore) {
            return;
        }
        mLoadingMore = loadingMore;
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int targetId = idNamed("swipe_target");
        int headerId = idNamed("swipe_refresh_header");
        int footerId = idNamed("swipe_load_more_footer");
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int id = child.getId();
            if (id != View.NO_ID && id == targetId) {
                mTargetView = child;
            } else if (id != View.NO_ID && id == headerId) {
                mHeaderView = child;
            } else if (id != View.NO_ID && id == footerId) {
                mFooterView = child;
            }
        }
        for (int i = 0; mTargetView == null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) {
                mTargetView = child;
            }
        }
    }

    private int idNamed(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == mHeaderView || child == mFooterView) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int height = b - t;
        int headerHeight = mHeaderView != null ? mHeaderView.getMeasuredHeight() : 0;
        int footerHeight = mFooterView != null && mLoadingMore ? mFooterView.getMeasuredHeight() : 0;
        int offset = mRefreshing ? headerHeight : mDragOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childTop;
            if (child == mHeaderView) {
                childTop = top + offset - child.getMeasuredHeight();
            } else if (child == mFooterView) {
                childTop = height - getPaddingBottom() - footerHeight;
            } else {
                childTop = top + offset - footerHeight;
            }
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    private boolean canPull() {
        return isEnabled() && !mRefreshing && mRefreshListener != null && mTargetView != null
                && !mTargetView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && canPull() && ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && canPull() && ev.getY() - mDownY > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mDragOffset = Math.max(0, (int) ((ev.getY() - mDownY - mTouchSlop) / 2));
                    requestLayout();
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                int trigger = mHeaderView != null && mHeaderView.getMeasuredHeight() > 0
                        ? mHeaderView.getMeasuredHeight() : mDefaultTrigger;
                boolean refresh = ev.getActionMasked() == MotionEvent.ACTION_UP && mDragOffset >= trigger;
                mDragOffset = 0;
                requestLayout();
                if (refresh) {
                    setRefreshing(true);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
