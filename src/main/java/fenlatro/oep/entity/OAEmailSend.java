/*
 * Outgoing email for a single receiver, with fields that can only be set. Sending to several
 * people means building one object per receiver, each with the same subject, content and sender.
 */
package fenlatro.oep.entity;

/**
 * 发送的邮件（一个收件人一条）
 */
public class OAEmailSend {
    private Integer Receiver; //收件人（用户ID）
    private String Subject; //主题
    private String Content; //内容
    private Integer CreatedBy; //发件人

    public void setReceiver(Integer receiver) {
        this.Receiver = receiver;
    }

    public void setSubject(String subject) {
        this.Subject = subject;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public void setCreatedBy(Integer createdBy) {
        this.CreatedBy = createdBy;
    }
}
