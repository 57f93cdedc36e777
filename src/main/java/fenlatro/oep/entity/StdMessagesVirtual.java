/*
 * One message sent to a user, with its title, content, sender, send time and read flag, each
 * exposed through a getter.
 */
package fenlatro.oep.entity;

import java.util.Date;

/**
 * 发给用户的一条消息
 */
public class StdMessagesVirtual {
    private Integer SysID;
    private String MessageTitle; //标题
    private String Content; //内容
    private String SenderName; //发送人
    private Date SendTime; //发送时间
    /**
     * This is a boxed Boolean, so getIsRead can return null as well as true or false, and unboxing
     * it without a check throws.
     */
    private Boolean IsRead; //是否已读

    public String getMessageTitle() {
        return MessageTitle;
    }

    public String getContent() {
        return Content;
    }

    public String getSenderName() {
        return SenderName;
    }

    public Date getSendTime() {
        return SendTime;
    }

    public Boolean getIsRead() {
        return IsRead;
    }
}
