/*
 * Binds each work diary entry to a row showing its work date as yyyy-MM-dd and its content text.
 */
package fenlatro.oep.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import fenlatro.oep.R;
import fenlatro.oep.entity.OAWorkDiaryVirtual;
import fenlatro.oep.utils.DateUtils;

/**
 * 工作日志：日期和内容
 */
public class WorkDiaryAdapter extends BaseQuickAdapter<OAWorkDiaryVirtual, BaseViewHolder> {

    public WorkDiaryAdapter(ArrayList<OAWorkDiaryVirtual> data) {
        super(R.layout.item_list_daily, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OAWorkDiaryVirtual item) {
        // Only the date part of getWorkDate is shown; any time of day is dropped from the display.
        helper.setText(R.id.time, DateUtils.dateToString(item.getWorkDate(), "yyyy-MM-dd"))
                .setText(R.id.tv_content, item.getContent());
    }
}
