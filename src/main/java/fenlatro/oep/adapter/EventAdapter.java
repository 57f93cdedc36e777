/*
 * Lists file circulation records in the item_event layout and binds each record's file number to
 * the single name text view, with no other fields or click handling set up here.
 */
package fenlatro.oep.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import fenlatro.oep.R;
import fenlatro.oep.entity.OACase_MM_FileCirculation;

/**
 * 我的事务：文件字号
 */
public class EventAdapter extends BaseQuickAdapter<OACase_MM_FileCirculation, BaseViewHolder> {

    public EventAdapter(ArrayList<OACase_MM_FileCirculation> data) {
        super(R.layout.item_event, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OACase_MM_FileCirculation item) {
        helper.setText(R.id.tv_name, item.getFileNumber());
    }
}
