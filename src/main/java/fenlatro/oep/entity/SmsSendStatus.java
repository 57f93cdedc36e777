/*
 * Status codes for an SMS through its send life cycle, from draft (-1) to sent (3).
 */
package fenlatro.oep.entity;

public enum SmsSendStatus {
    InDraftBox(-1),   //草稿箱
    ToBeSend(0),      //待发送
    Sending(1),       //发送中
    SendFail(2),      //发送失败
    Sent(3);      //已发送

    private int value = 0;

    SmsSendStatus(int value) {
        this.value = value;
    }

    /**
     * Maps -1 to 3 back to constants, for example 2 to SendFail; any other int returns null, so
     * callers must check.
     */
    public static SmsSendStatus valueOf(int value) {    //手写的从int到enum的转换函数
        switch (value) {
            case -1:
                return InDraftBox;
            case 0:
                return ToBeSend;
            case 1:
                return Sending;
            case 2:
                return SendFail;
            case 3:
                return Sent;
            default:
                return null;
        }
    }

    public int value() {
        return this.value;
    }
}
