/*
 * Dialog that shows a list of Pickers entries in a NumberPicker and, on OK, hands the chosen index
 * and entry to a listener. mCurIndex is the shared selection: the wheel's change listener, moveTo
 * and setPickers write it, and getCurPickers reads it. The list may change before or after
 * onCreate. showPickers does nothing until the NumberPicker exists, and onCreate calls it once the
 * layout is inflated.
 */
package fenlatro.oep.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import java.util.ArrayList;

import fenlatro.oep.R;
import fenlatro.oep.entity.Pickers;

/**
 * 滚动选择一项的对话框，点“确定”后把选中的项交给监听并关闭
 */
public class PickerScrollViewDialog extends Dialog {
    private ArrayList<Pickers> mPickers;
    private final OnActionListener mOnActionListener;
    private NumberPicker mPicker;
    private int mCurIndex = 0;

    public interface OnActionListener {
        void onSelect(View view, int curIndex, Pickers curPickers);
    }

    public PickerScrollViewDialog(Context context, ArrayList<Pickers> pickers, OnActionListener listener) {
        super(context, R.style.Dialog);
        mPickers = pickers;
        mOnActionListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_picker_scroll_view);
        mPicker = (NumberPicker) findViewById(R.id.picker);
        // The wheel's minimum is 0, so its value equals the list index and can be stored directly.
        mPicker.setOnValueChangedListener((picker, oldVal, newVal) -> mCurIndex = newVal);
        Button ok = (Button) findViewById(R.id.ok);
        ok.setOnClickListener(v -> {
            dismiss();
            // The listener is skipped when the list is null or empty, because getCurPickers then
            // returns null.
            if (mOnActionListener != null && getCurPickers() != null) mOnActionListener.onSelect(v, mCurIndex, getCurPickers());
        });
        showPickers();
    }

    public void setPickers(ArrayList<Pickers> pickers) {
        mPickers = pickers;
        mCurIndex = 0;
        showPickers();
    }

    /**
     * 滚动到第 position 项
     */
    public void moveTo(int position) {
        // Out-of-range positions are ignored. Before onCreate only the index is stored, and the
        // showPickers call in onCreate moves the wheel to it.
        if (mPickers == null || position < 0 || position >= mPickers.size()) return;
        mCurIndex = position;
        if (mPicker != null) mPicker.setValue(position);
    }

    /**
     * 当前选中的项
     */
    public Pickers getCurPickers() {
        return mPickers == null || mCurIndex >= mPickers.size() ? null : mPickers.get(mCurIndex);
    }

    private void showPickers() {
        if (mPicker == null) return;
        int size = mPickers == null ? 0 : mPickers.size();
        // At least one slot is kept, so an empty or null list shows a single blank entry and the
        // maximum becomes 0.
        String[] texts = new String[Math.max(size, 1)];
        texts[0] = "";
        for (int i = 0; i < size; i++) texts[i] = mPickers.get(i).getShowConetnt();
        // The old labels are detached first, so they are never attached against the new range
        // while it is being changed.
        mPicker.setDisplayedValues(null);
        mPicker.setMinValue(0);
        mPicker.setMaxValue(texts.length - 1);
        mPicker.setDisplayedValues(texts);
        // The shown value is clamped to the last slot; for example, index 4 with 3 entries shows
        // slot 2.
        mPicker.setValue(Math.min(mCurIndex, texts.length - 1));
    }
}
