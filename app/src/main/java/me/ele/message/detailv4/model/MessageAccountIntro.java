/*
 * Holds one sub-account entry of a message account (code, title, icon, description and a
 * subscription status) and a check that decides whether the entry can be used.
 */
package me.ele.message.detailv4.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

/**
 * 大账号子账号信息
 */
@Keep
public class MessageAccountIntro {
    private String msgAccountCode;
    private String msgAccountTitle;
    private String msgAccountIcon;
    private String msgAccountDesc;
    // 是否订阅
    private int msgAccountSubsStatus;

    public String getMsgAccountCode() {
        return msgAccountCode;
    }

    public void setMsgAccountCode(String msgAccountCode) {
        this.msgAccountCode = msgAccountCode;
    }

    public String getMsgAccountTitle() {
        return msgAccountTitle;
    }

    public void setMsgAccountTitle(String msgAccountTitle) {
        this.msgAccountTitle = msgAccountTitle;
    }

    public String getMsgAccountIcon() {
        return msgAccountIcon;
    }

    public void setMsgAccountIcon(String msgAccountIcon) {
        this.msgAccountIcon = msgAccountIcon;
    }

    public String getMsgAccountDesc() {
        return msgAccountDesc;
    }

    public void setMsgAccountDesc(String msgAccountDesc) {
        this.msgAccountDesc = msgAccountDesc;
    }

    /**
     * Returns the stored status as is; it stays 0 until a value is set, and no value is given a
     * meaning here.
     */
    public int getMsgAccountSubsStatus() {
        return msgAccountSubsStatus;
    }

    public void setMsgAccountSubsStatus(int msgAccountSubsStatus) {
        this.msgAccountSubsStatus = msgAccountSubsStatus;
    }

    /**
     * True only when both code and title are non-null and non-empty, so code "a" with title ""
     * gives false; icon and description are not checked.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(msgAccountCode) && !TextUtils.isEmpty(msgAccountTitle);
    }
}
