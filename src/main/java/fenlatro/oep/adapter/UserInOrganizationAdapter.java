/*
 * Renders one flat list that mixes department rows (item type 0) and user rows (item type 1), each
 * with its own layout registered in the constructor. Each bound row stores its item type as the
 * itemView tag, so other code can tell the two kinds apart from the view alone. User rows show the
 * user name, a read time when there is one, and a check box whose visibility follows canCheck.
 * Clicks on that check box are passed to the child click callback.
 */
package fenlatro.oep.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import fenlatro.oep.R;
import fenlatro.oep.entity.EduUserInOrganizationVirtual;
import fenlatro.oep.entity.ExpParent.Organization;
import fenlatro.oep.utils.DateUtils;

/**
 * 部门（0，可展开）和部门中的用户（1，可勾选）；行的 tag 为类型
 */
public class UserInOrganizationAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Affects only the check box on user rows. Department rows ignore it.
     */
    private final boolean canCheck;

    public UserInOrganizationAdapter(List<MultiItemEntity> data) {
        // Defaults to showing the check boxes.
        this(data, true);
    }

    /**
     * @param canCheck 是否显示勾选框（false 时只显示已选人员）
     */
    public UserInOrganizationAdapter(List<MultiItemEntity> data, boolean canCheck) {
        super(data);
        this.canCheck = canCheck;
        // These type numbers must match getItemType of the items. convert casts type 0 to
        // Organization and every other type to EduUserInOrganizationVirtual.
        addItemType(0, R.layout.item_user_in_organization_group);
        addItemType(1, R.layout.item_user_in_organization_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The tag is stored as a boxed Integer and is reset on every bind.
        helper.itemView.setTag(item.getItemType());
        if (item.getItemType() == 0) {
            helper.setText(R.id.tv_name, ((Organization) item).getOrganizationFullName());
        } else {
            EduUserInOrganizationVirtual user = (EduUserInOrganizationVirtual) item;
            // A null read time leaves the text empty. Otherwise the text is the read label
            // followed by the time in MM-dd HH:mm form. The check box below is only set from
            // isChecked, and clicks are handed to the host, so the state reverts on rebind unless
            // the host updates isChecked.
            helper.setText(R.id.tv_name, user.getUserName())
                    .setText(R.id.time, user.getReadTime() == null ? "" : "已阅 " + DateUtils.dateToString(user.getReadTime(), "MM-dd HH:mm"))
                    .setGone(R.id.cb_check, canCheck)
                    .addOnClickListener(R.id.cb_check);
            ((android.widget.CheckBox) helper.getView(R.id.cb_check)).setChecked(user.isChecked());
        }
    }
}
