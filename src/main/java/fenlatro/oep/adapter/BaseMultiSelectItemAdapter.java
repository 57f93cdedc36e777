/*
 * Base adapter for BRVAH lists that keeps a Context for subclasses. It lets callers register a
 * click callback whose first argument is typed as this adapter rather than the library's
 * BaseQuickAdapter.
 */
package fenlatro.oep.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 列表适配器基类：在BRVAH点击事件之外，另提供OnMultiModeItemClickListener点击事件
 */
public abstract class BaseMultiSelectItemAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    protected Context context;

    public BaseMultiSelectItemAdapter(Context context, int layoutResId, List<T> data) {
        super(layoutResId, data);
        this.context = context;
    }

    /**
     * 菜单项点击事件
     */
    public interface OnMultiModeItemClickListener {
        void onItemClick(BaseMultiSelectItemAdapter adapter, View view, int position);
    }

    /**
     * Wraps the listener in a BRVAH OnItemClickListener that forwards view and position unchanged;
     * passing null clears the click handler instead of wrapping a null listener.
     */
    public void setOnItemClickListener(final OnMultiModeItemClickListener listener) {
        // 转交给BRVAH的点击事件，参数原样传回
        setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                listener.onItemClick(BaseMultiSelectItemAdapter.this, view, position);
            }
        });
    }
}
