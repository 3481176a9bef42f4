/*
 * Holds one message account's name, background image, unread count, intro and its list of message
 * details, as a data object for the mtop SDK. isValid judges the whole object only by its intro.
 * The name, image, count and message list are not checked at all.
 */
package me.ele.message.detailv4.model;

import androidx.annotation.Keep;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class MessageAccountData implements IMTOPDataObject {
    private String msgAccountName;
    private String msgAccountBgImage;
    /**
     * The unread count is carried as text, not as a number.
     */
    private String msgAccountUnreadCount;
    private MessageAccountIntro msgAccountIntro;
    /**
     * The account's messages, each an ExposureMsgDetailInfo; the list is null until it is set.
     */
    private List<ExposureMsgDetailInfo> msgAccountMessageDetailList;

    /**
     * Returns false when msgAccountIntro is null or fails its own isValid, and true otherwise,
     * even when the message list is null or empty.
     */
    public boolean isValid() {
        if (msgAccountIntro == null || !msgAccountIntro.isValid()) {
            return false;
        }
        return true;
    }

    public String getMsgAccountName() {
        return msgAccountName;
    }

    public void setMsgAccountName(String msgAccountName) {
        this.msgAccountName = msgAccountName;
    }

    public String getMsgAccountBgImage() {
        return msgAccountBgImage;
    }

    public void setMsgAccountBgImage(String msgAccountBgImage) {
        this.msgAccountBgImage = msgAccountBgImage;
    }

    public String getMsgAccountUnreadCount() {
        return msgAccountUnreadCount;
    }

    public void setMsgAccountUnreadCount(String msgAccountUnreadCount) {
        this.msgAccountUnreadCount = msgAccountUnreadCount;
    }

    public MessageAccountIntro getMsgAccountIntro() {
        return msgAccountIntro;
    }

    public void setMsgAccountIntro(MessageAccountIntro msgAccountIntro) {
        this.msgAccountIntro = msgAccountIntro;
    }

    public List<ExposureMsgDetailInfo> getMsgAccountMessageDetailList() {
        return msgAccountMessageDetailList;
    }

    public void setMsgAccountMessageDetailList(List<ExposureMsgDetailInfo> msgAccountMessageDetailList) {
        this.msgAccountMessageDetailList = msgAccountMessageDetailList;
    }
}
