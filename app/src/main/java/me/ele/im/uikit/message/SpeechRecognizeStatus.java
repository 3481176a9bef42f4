/*
 * A mutable holder keyed by message id. The one-argument constructor starts a message at status 0
 * with no text.
 */
package me.ele.im.uikit.message;

/**
 * 一条语音消息的转文字状态：0 转换中，1 已转换（transferText 为结果），2 转换失败。
 */
public class SpeechRecognizeStatus {

    public String messageId;
    public int status;
    public String transferText;

    public SpeechRecognizeStatus(String messageId) {
        this(messageId, 0, null);
    }

    public SpeechRecognizeStatus(String messageId, int status, String transferText) {
        this.messageId = messageId;
        this.status = status;
        this.transferText = transferText;
    }
}
