/*
 * Shows a daily schedule list, one row per item with its subject, content and scheduled time.
 */
package fenlatro.oep.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import fenlatro.oep.R;
import fenlatro.oep.entity.OADailyScheduleVirtual;
import fenlatro.oep.utils.DateUtils;

/**
 * 事项安排表适配器
 */
public class DailyAdapter extends BaseQuickAdapter<OADailyScheduleVirtual, BaseViewHolder> {
    private Context mContext;

    public DailyAdapter(Context context, ArrayList<OADailyScheduleVirtual> data) {
        super(R.layout.item_list_daily, data);
        mContext = context;

    }

    @Override
    protected void convert(BaseViewHolder helper, OADailyScheduleVirtual item) {
        // Only the hour and minute of the schedule time are shown, in 24-hour form, so 2:05 in the
        // afternoon appears as 14:05.
        helper.setText(R.id.tv_name, item.getSubject())
                .setText(R.id.time, DateUtils.dateToString(item.getScheduleTime(), "HH:mm"))
                .setText(R.id.tv_content, item.getContent());
    }
}
