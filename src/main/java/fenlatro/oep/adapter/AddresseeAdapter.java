/*
 * Binds recipient rows for a selection list and keeps a list of chosen users, supplied by the
 * caller, in step with each row's checkbox. The adapter starts with no rows and gets them through
 * updateListView, while lsUser is shared with the caller, who reads the picks from it. Each bind
 * paints the box from the item's check flag and installs a click listener that adds the item to
 * lsUser or removes it by SysID.
 */
package fenlatro.oep.adapter;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.entity.StdUsersVirtual;
import fenlatro.oep.utils.CommonHelper;

/**
 * 选择收件人模块adapter
 */
public class AddresseeAdapter extends BaseQuickAdapter<StdUsersVirtual, BaseViewHolder> {

    private ArrayList<StdUsersVirtual> lsUser = null;
    private ArrayList<StdUsersVirtual> listUser = new ArrayList<>();

    /**
     * lsUser is kept by reference, so selections made here show up directly in the caller's list.
     */
    public AddresseeAdapter(ArrayList<StdUsersVirtual> lsUser) {
        super(R.layout.item_addressee, new ArrayList<>());
        this.lsUser = lsUser;
    }

    @Override
    protected void convert(BaseViewHolder helper, StdUsersVirtual item) {

        CommonHelper.loadUserImage(mContext, item.getImageFile(), (ImageView) helper.getView(R.id.img_user));

        final CheckBox checkBox = helper.getView(R.id.cb_choice);
        checkBox.setChecked(item.isCheck());
        helper.setText(R.id.tv_name, item.getRealName());
        helper.setText(R.id.tv_content, item.getMobile());

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state comes from the item's flag and is then written back to the item,
                // so the flag and the box agree even on a reused row.
                checkBox.setChecked(!item.isCheck());
                item.setCheck(checkBox.isChecked());
                if (item.isCheck()) {
                    lsUser.add(item);
                } else {
                    item.setCheck(false);
                    // Removal matches by SysID rather than by object identity and drops every
                    // match; i-- keeps the index on the element that slid into the removed slot.
                    for (int i = 0; i < lsUser.size(); i++) {
                        if (lsUser.get(i).getSysID().equals(item.getSysID())) {
                            lsUser.remove(i--);
                        }
                    }
                }
            }
        });
        Log.i(TAG, "onCheckedChanged:" + helper.getAdapterPosition() + "------" + item.isCheck());
    }

    /**
     * 更新列表数据
     *
     * @param list
     */
    public void updateListView(List<StdUsersVirtual> list) {
        this.setNewData(list);
    }
}
