/*
 * A DatePickerDialog that hides the day field right after construction, leaving year and month to
 * pick.
 */
package fenlatro.oep.component;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

/**
 * 选择年、月的日期对话框（不显示日）
 */
public class YearPickerDialog extends DatePickerDialog {

    public YearPickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, listener, year, monthOfYear, dayOfMonth);
        hideDay(getDatePicker());
    }

    private void hideDay(DatePicker picker) {
        // Looks up the platform ID named day; 0 means no such resource, and a picker layout
        // without it gives null, so in either case the day stays visible and the listener still
        // gets a dayOfMonth.
        int dayId = getContext().getResources().getIdentifier("day", "id", "android");
        View day = dayId == 0 ? null : picker.findViewById(dayId);
        if (day != null) day.setVisibility(View.GONE);
    }
}
