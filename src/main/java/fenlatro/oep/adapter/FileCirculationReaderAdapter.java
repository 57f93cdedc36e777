/*
 * Lists circulation readers with name and read status, and can show a delete button whose clicks
 * reach the caller through BRVAH child-click handling.
 */
package fenlatro.oep.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.entity.OACase_MM_FileCirculation_Reader;
import fenlatro.oep.entity.OACase_MM_FileCirculation_ReaderVirtual;
import fenlatro.oep.utils.DateUtils;

/**
 * 传阅对象：姓名、阅读情况；可添加时显示删除
 */
public class FileCirculationReaderAdapter<T extends OACase_MM_FileCirculation_Reader> extends BaseQuickAdapter<T, BaseViewHolder> {
    /**
     * Passed to setGone as visibility, so true shows the delete button on every row; setAdd
     * rebinds all rows after changing it.
     */
    private boolean isAdd;

    public FileCirculationReaderAdapter(Context context, List<T> data, boolean isAdd) {
        super(R.layout.item_file_circulation_reader, data);
        this.isAdd = isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // Every item must really be a ReaderVirtual or this cast throws; a read time shows as 已阅
        // followed by the MM-dd HH:mm form, otherwise 未阅.
        OACase_MM_FileCirculation_ReaderVirtual reader = (OACase_MM_FileCirculation_ReaderVirtual) item;
        helper.setText(R.id.tv_name, reader.getReaderName())
                .setText(R.id.tv_content, reader.getReadTime() != null ? "已阅 " + DateUtils.dateToString(reader.getReadTime(), "MM-dd HH:mm") : "未阅")
                .setGone(R.id.delete, isAdd)
                .addOnClickListener(R.id.delete);
    }
}
