/*
 * Binds email recipient rows and keeps the caller's lsUser list in step with each row's checkbox;
 * the adapter starts with no rows. Each row shows the user's name and email address, and each bind
 * paints the box from the item's check flag and attaches a listener that adds the item to lsUser
 * or removes it.
 */
package fenlatro.oep.adapter;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import fenlatro.oep.R;
import fenlatro.oep.entity.StdUsersVirtual;
import fenlatro.oep.utils.CommonHelper;

/**
 * 电子邮箱收件人
 */
public class EmailAddresseeAdapter extends BaseQuickAdapter<StdUsersVirtual, BaseViewHolder> {

    private ArrayList<StdUsersVirtual> lsUser = null;
    private ArrayList<StdUsersVirtual> listUser = new ArrayList<>();

    public EmailAddresseeAdapter(ArrayList<StdUsersVirtual> lsUser) {
        super(R.layout.item_addressee, new ArrayList<>());
        this.lsUser = lsUser;
    }

    @Override
    protected void convert(BaseViewHolder helper, StdUsersVirtual item) {

        CommonHelper.loadUserImage(mContext, item.getImageFile(), (ImageView) helper.getView(R.id.img_user));

        final CheckBox checkBox = helper.getView(R.id.cb_choice);
        checkBox.setChecked(item.isCheck());
        helper.setText(R.id.tv_name, item.getRealName());
        helper.setText(R.id.tv_content, item.getEmail());

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is taken from the item's flag and written back to the item, so the
                // item and the box agree on a reused row.
                checkBox.setChecked(!item.isCheck());
                item.setCheck(checkBox.isChecked());
                if (item.isCheck()) {
                    lsUser.add(item);
                } else {
                    item.setCheck(false);
                    // Every entry with the same SysID is dropped; i-- re-tests the same index
                    // after a removal, because the remaining entries shift down by one.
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
}
