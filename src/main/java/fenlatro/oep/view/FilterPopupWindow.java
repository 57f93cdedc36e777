/*
 * Builds a labelled row of radio buttons for each filter item inside the popup_filter layout and
 * shows it as a focusable, full-width drop-down. Selections are written straight into the
 * FilterOptionInfo objects the caller passed in. The caller's ok listener therefore reads the
 * choice from its own items list, and the popup stores none of its own.
 */
package fenlatro.oep.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import fenlatro.oep.R;
import fenlatro.oep.entity.FilterItemInfo;

/**
 * 筛选弹窗：每个筛选条件一组单选项；选中项记在选项的 Checked 上，点“确定”（R.id.ok）交给调用者的监听
 */
public class FilterPopupWindow extends PopupWindow {

    /**
     * @param filter 当前的筛选条件（字段名 -> 值），对应的选项初始为选中
     */
    public FilterPopupWindow(Activity activity, ArrayList<FilterItemInfo> items, View.OnClickListener onClickListener,
                             HashMap<String, Object> filter) {
        // The final true makes the popup focusable, so it receives key input and back presses.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_filter, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        LinearLayout content = (LinearLayout) view.findViewById(R.id.ll_filter_content);
        for (FilterItemInfo item : items) {
            TextView name = new TextView(activity);
            name.setText(item.getName());
            content.addView(name);
            // Each item gets its own RadioGroup, so buttons exclude each other only within one
            // filter item.
            RadioGroup group = new RadioGroup(activity);
            group.setOrientation(RadioGroup.HORIZONTAL);
            if (item.getFilters() != null) {
                for (FilterItemInfo.FilterOptionInfo option : item.getFilters()) {
                    // Only items whose field name is a key in the filter map are reset; others
                    // keep the Checked value they already had. Values are compared as strings, so
                    // an Integer 3 matches the option value "3", and a null in the map becomes
                    // "null".
                    if (filter != null && filter.containsKey(item.getValue()))
                        option.setChecked(String.valueOf(filter.get(item.getValue())).equals(option.getValue()));
                    RadioButton button = new RadioButton(activity);
                    button.setText(option.getName());
                    group.addView(button);
                    button.setChecked(option.isChecked());
                    // Keeps each option in step with its button. When the group unchecks the old
                    // choice, that option's flag is cleared too.
                    button.setOnCheckedChangeListener((b, checked) -> option.setChecked(checked));
                }
            }
            content.addView(group);
        }
        view.findViewById(R.id.ok).setOnClickListener(onClickListener);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
    }

    /**
     * 在 anchor 下方显示
     */
    public void showFilterPopup(View anchor) {
        showAsDropDown(anchor);
    }
}
