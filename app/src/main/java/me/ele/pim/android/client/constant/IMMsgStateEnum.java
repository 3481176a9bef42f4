/*
 * Converts message delivery states to the integer codes 0 to 4 and back.
 */
package me.ele.pim.android.client.constant;

public enum IMMsgStateEnum {
    SENDING(0, "发送中"),     //发送中
    SEND_SUCCESS(1, "发送成功"),       //发送成功
    SEND_FAILED(2, "发送失败"),        //发送失败--默认
    REVOKE(3, "撤回"),             //撤回消息
    RECEIVE(4, "接收到");           //接收到消息

    private int value = 0;

    private IMMsgStateEnum(int value, String desc) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static IMMsgStateEnum valueOf(int value) {
        return forNumber(value);
    }

    /**
     * Unknown codes do not become null or a separate undefined state. They fall back to
     * SEND_FAILED, matching the default marked on that constant, so forNumber(7) and forNumber(-1)
     * both return SEND_FAILED, which cannot be told apart from a real code 2.
     */
    public static IMMsgStateEnum forNumber(int value) {
        switch (value) {
            case 0:
                return SENDING;
            case 1:
                return SEND_SUCCESS;
            case 2:
                return SEND_FAILED;
            case 3:
                return REVOKE;
            case 4:
                return RECEIVE;
            default:
        }
        return SEND_FAILED;
    }
}
