/*
 * Shows personal certificates with name, code and issue date. Each value passes through
 * CommonHelper.getVal with an empty-string default, and the date is first converted with the
 * yyyy-MM-dd pattern.
 */
package fenlatro.oep.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import fenlatro.oep.R;
import fenlatro.oep.entity.GDDGStudentPersonalCertsVirtual;
import fenlatro.oep.utils.CommonHelper;

/**
 * 个人证书：证书名称、证书编码、发证日期
 */
public class PersonalCertsAdapter extends BaseQuickAdapter<GDDGStudentPersonalCertsVirtual, BaseViewHolder> {

    /**
     * Starts without a list; rows arrive later through the base adapter's data-setting methods.
     */
    public PersonalCertsAdapter() {
        super(R.layout.item_personal_certs);
    }

    @Override
    protected void convert(BaseViewHolder helper, GDDGStudentPersonalCertsVirtual item) {
        helper.setText(R.id.tvCertName, CommonHelper.getVal(item.getCertName(), ""));
        helper.setText(R.id.tvCertCode, String.format("证书编码：%s", CommonHelper.getVal(item.getCertCode(), "")));
        helper.setText(R.id.tvLssueCertDate, String.format("发证日期：%s",
                CommonHelper.getVal(CommonHelper.date2Str(item.getLssueCertDate(), "yyyy-MM-dd"), "")));
    }
}
