/*
 * Reply states of a message, each pairing a numeric type code with a Chinese label; NULL, code -1,
 * means no state.
 */
package me.ele.im.limoo.messagereply;

public enum MessageReplyStatus {

    COMPLETE(0, "已回复"),
    WAITING(1, "等待回复"),
    TIME_OUT(2, "超时回复"),
    TIME_OUT_CORRECT(3, "超时回复且纠错"),
    NULL(-1, "无状态");


    public int type;
    public String nameDisc;

    MessageReplyStatus(int type, String nameDisc) {
        this.type = type;
        this.nameDisc = nameDisc;
    }
}
