/*
 * Sends one SMS record per ticked recipient, carrying that user's mobile number, the shared
 * content and a to-be-sent status; the subject field is hidden and never read.
 */
package fenlatro.oep.module.oa.oaSms;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import fenlatro.oep.adapter.AddresseeAdapter;
import fenlatro.oep.bll.OASmsSendBLL;
import fenlatro.oep.entity.OASmsSend;
import fenlatro.oep.entity.SmsSendStatus;
import fenlatro.oep.entity.StdUsersVirtual;
import fenlatro.oep.module.oa.oaEmail.BaseSendActivity;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 短信：写一条短信发给勾选的收件人（待发送）
 */
public class SmsActivity extends BaseSendActivity {

    /**
     * Kept with its own type because showUsers needs updateListView; it is assigned in
     * createAdapter, which the base onCreate calls, and is the same object the base holds.
     */
    private AddresseeAdapter mAdapter;
    private final ArrayList<OASmsSend> mlsSms = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("短信");
        etSubject.setVisibility(View.GONE);
    }

    @Override
    protected BaseQuickAdapter<StdUsersVirtual, BaseViewHolder> createAdapter() {
        mAdapter = new AddresseeAdapter(mlsChecked);
        return mAdapter;
    }

    @Override
    protected void showUsers(List<StdUsersVirtual> users) {
        // Takes the place of the base setNewData call, so loaded users reach the list through this
        // adapter's own update method.
        mAdapter.updateListView(users);
    }

    @Override
    protected String check() {
        if (mlsChecked.isEmpty()) return "请选择收件人";
        String content = etContent.getText().toString().trim();
        if (content.isEmpty()) return "请输入内容";
        // Cleared before refilling so each check builds one record per ticked user, and save()
        // sends what the last check built.
        mlsSms.clear();
        for (StdUsersVirtual user : mlsChecked) {
            OASmsSend sms = new OASmsSend();
            sms.setReceiver(user.getSysID());
            sms.setMobile(user.getMobile());
            sms.setContent(content);
            sms.setStatus(SmsSendStatus.ToBeSend.value());
            sms.setCreatedBy(PreferencesUtils.getUserID());
            mlsSms.add(sms);
        }
        return null;
    }

    @Override
    protected Boolean save() {
        return new OASmsSendBLL().SettingOASmsSend(mlsSms);
    }
}
