/*
 * Binds each class entity to the item_classes row layout and shows only its class name; the rows
 * come from the list passed to the BRVAH constructor.
 */
package fenlatro.oep.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import fenlatro.oep.R;
import fenlatro.oep.entity.EduClassesVirtual;

/**
 * 班级列表（选择班级的对话框）
 */
public class ClassesAdapter extends BaseQuickAdapter<EduClassesVirtual, BaseViewHolder> {

    public ClassesAdapter(ArrayList<EduClassesVirtual> data) {
        super(R.layout.item_classes, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EduClassesVirtual item) {
        helper.setText(R.id.tv_class_name, item.getClassName());
    }
}
