/*
 * Outgoing text message for one receiver, with fields that can only be set: the mobile number,
 * content, sender and a status code whose values are defined outside this class. Several receivers
 * need one object each.
 */
package fenlatro.oep.entity;

/**
 * 发送的短信（一个收件人一条）
 */
public class OASmsSend {
    private Integer Receiver; //收件人（用户ID）
    private String Mobile; //手机号
    private String Content; //内容
    private Integer Status; //SmsSendStatus
    private Integer CreatedBy; //发送人

    public void setReceiver(Integer receiver) {
        this.Receiver = receiver;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public void setStatus(Integer status) {
        this.Status = status;
    }

    public void setCreatedBy(Integer createdBy) {
        this.CreatedBy = createdBy;
    }
}
