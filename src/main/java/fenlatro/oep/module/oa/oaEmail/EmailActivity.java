/*
 * Sends one email record per ticked recipient, each with the same subject and content and the
 * current user id as creator.
 */
package fenlatro.oep.module.oa.oaEmail;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

import fenlatro.oep.adapter.EmailAddresseeAdapter;
import fenlatro.oep.bll.OAEmailSendBLL;
import fenlatro.oep.entity.OAEmailSend;
import fenlatro.oep.entity.StdUsersVirtual;
import fenlatro.oep.utils.PreferencesUtils;

/**
 * 邮箱：写一封邮件发给勾选的收件人
 */
public class EmailActivity extends BaseSendActivity {

    /**
     * Filled only by check(), so save() sends what the last successful check built; clearing it
     * first keeps repeated checks from duplicating records.
     */
    private final ArrayList<OAEmailSend> mlsEmail = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate because the title view is injected there.
        tv_title.setText("邮箱");
    }

    @Override
    protected BaseQuickAdapter<StdUsersVirtual, BaseViewHolder> createAdapter() {
        return new EmailAddresseeAdapter(mlsChecked);
    }

    @Override
    protected String check() {
        // The checks run in order and the first failing one returns its message; e.g. no
        // recipients plus an empty subject reports only the recipient message.
        if (mlsChecked.isEmpty()) return "请选择收件人";
        String subject = etSubject.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        if (subject.isEmpty()) return "请输入主题";
        if (content.isEmpty()) return "请输入内容";
        mlsEmail.clear();
        for (StdUsersVirtual user : mlsChecked) {
            OAEmailSend email = new OAEmailSend();
            email.setReceiver(user.getSysID());
            email.setSubject(subject);
            email.setContent(content);
            email.setCreatedBy(PreferencesUtils.getUserID());
            mlsEmail.add(email);
        }
        return null;
    }

    @Override
    protected Boolean save() {
        return new OAEmailSendBLL().SettingOAEmailSend(mlsEmail);
    }
}
