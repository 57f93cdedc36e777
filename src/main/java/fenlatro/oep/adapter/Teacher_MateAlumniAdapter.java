/*
 * Shows each StdUsersVirtual as a photo, real name and email, with a check box. The check box
 * writes its state back into the item, so the selection lives in the data list and survives view
 * recycling.
 */
package fenlatro.oep.adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import fenlatro.oep.R;
import fenlatro.oep.entity.StdUsersVirtual;
import fenlatro.oep.utils.CommonHelper;

/**
 * 教师录（可勾选）：头像、姓名、邮箱；勾选框切换选中
 */
public class Teacher_MateAlumniAdapter extends BaseQuickAdapter<StdUsersVirtual, BaseViewHolder> {

    public Teacher_MateAlumniAdapter(Context context, ArrayList<StdUsersVirtual> data) {
        super(R.layout.item_addressee, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final StdUsersVirtual item) {
        CommonHelper.loadUserImage(mContext, item.getImageFile(), (android.widget.ImageView) helper.getView(R.id.img_user));
        helper.setText(R.id.tv_name, item.getRealName()).setText(R.id.tv_content, item.getEmail());
        CheckBox cb = helper.getView(R.id.cb_choice);
        // The old listener is cleared first so that setChecked on a recycled view does not fire it
        // and write this row's state into the previous row's item.
        cb.setOnCheckedChangeListener(null);
        cb.setChecked(item.isCheck());
        // The new listener captures this row's item only.
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> item.setCheck(isChecked));
    }
}
