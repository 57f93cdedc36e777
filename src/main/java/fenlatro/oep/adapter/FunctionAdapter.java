package fenlatro.oep.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import fenlatro.oep.R;
import fenlatro.oep.entity.Function;

/**
 * 主界面功能菜单（图标 + 名称 + 小红点）
 * 菜单项的ID即其名称的字符串资源ID
 */
public class FunctionAdapter extends BaseMultiSelectItemAdapter<Function> {

    public FunctionAdapter(Context context) {
        super(context, R.layout.item_function, new ArrayList<Function>());
    }

    @Override
    protected void convert(BaseViewHolder helper, Function item) {
        helper.setImageResource(R.id.img_function, item.getImg())
                .setText(R.id.tv_function, item.getSubject())
                .setGone(R.id.img_red, item.isRed());
    }

    /**
     * 添加菜单项，调用方添加完后自行notifyDataSetChanged
     */
    public FunctionAdapter addItem(int stringRes, int drawableRes) {
        getData().add(new Function(stringRes, context.getString(stringRes), drawableRes, false));
        return this;
    }

    /**
     * 有权限且尚未添加时才添加（刷新时会重复调用）
     */
    public FunctionAdapter addItemByPermission(Boolean permitted, int stringRes, int drawableRes) {
        if (permitted != null && permitted && !hasItem(stringRes)) {
            addItem(stringRes, drawableRes);
        }
        return this;
    }

    private boolean hasItem(int id) {
        for (Function function : getData()) {
            if (function.getId() == id) return true;
        }
        return false;
    }

    /**
     * 显示或隐藏某菜单项（名称的字符串资源ID）的小红点
     */
    public void setRed(boolean red, int id) {
        for (Function function : getData()) {
            if (function.getId() == id) function.setRed(red);
        }
        notifyDataSetChanged();
    }
}
