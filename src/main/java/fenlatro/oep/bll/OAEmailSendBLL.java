/*
 * Sends a list of email entities under Entities in one call and returns the service's Boolean
 * result.
 */
package fenlatro.oep.bll;

import java.util.ArrayList;

import fenlatro.oep.entity.OAEmailSend;
import fenlatro.oep.utils.WebServiceHelper;

/**
 * 邮件发送
 */
public class OAEmailSendBLL {

    /**
     * 发送邮件（一个收件人一条）
     */
    public Boolean SettingOAEmailSend(ArrayList<OAEmailSend> entities) {
        return WebServiceHelper.Invoke(Boolean.class, "SettingOAEmailSend", "Entities", entities);
    }
}
