/*
 * Sends a batch of SMS records to the remote service in a single call and returns the service's
 * Boolean answer for the whole batch.
 */
package fenlatro.oep.bll;

import java.util.ArrayList;

import fenlatro.oep.entity.OASmsSend;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 短信发送
 */
public class OASmsSendBLL {

    /**
     * 发送短信（一个收件人一条）
     */
    public Boolean SettingOASmsSend(ArrayList<OASmsSend> entities) {
        return WebServiceHelper.Invoke(Boolean.class, "SettingOASmsSend", "Entities", entities);
    }
}
