/*
 * Data object for a service account's message list, holding the messages, the account name and the
 * unread count as a string; getUnreadCount turns that string into an int.
 */
package me.ele.message.detailv4.model;

import androidx.annotation.Keep;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class AccountEntity implements IMTOPDataObject {

    /*
     * 服务号详情
     * */
    private List<ExposureMsgDetailInfo> notifyMsgs;
    private String setUpImage;
    /*
     * 服务号名称
     * */
    private String notifyMsgName;
    /*
     * 服务号未读Count
     * */
    private String notifyMsgUnreadCount;

    public List<ExposureMsgDetailInfo> getNotifyMsgs() {
        return notifyMsgs;
    }

    public void setNotifyMsgs(List<ExposureMsgDetailInfo> notifyMsgs) {
        this.notifyMsgs = notifyMsgs;
    }

    public void setNotifyMsgName(String notifyMsgName) {
        this.notifyMsgName = notifyMsgName;
    }

    public String getNotifyMsgName() {
        return notifyMsgName;
    }

    public void setNotifyMsgUnreadCount(String notifyMsgUnreadCount) {
        this.notifyMsgUnreadCount = notifyMsgUnreadCount;
    }

    public String getNotifyMsgUnreadCount() {
        return notifyMsgUnreadCount;
    }

    /**
     * Parses with Integer.valueOf, so "7" gives 7; null, "abc", " 7" or a value beyond int range
     * throws and yields 0.
     */
    public int getUnreadCount() {
        try {
            return Integer.valueOf(this.notifyMsgUnreadCount);
        } catch (Exception e) {
            return 0;
        }
    }
}
