/*
 * Holds a message-category payload: a list of categories and a list of messages, with each entry
 * described by the nested static classes Category and Msg. Every accessor in the three classes
 * follows one pattern: read the class's own static $ipChange, and if AndroidInstantRuntime.support
 * accepts it with that method's key, act through ipc$dispatch instead of the field. Getters hand
 * back the stored references as they are. So lists are null when unset, and a caller that changes
 * a returned list changes this object.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class MsgCategory {
    private static transient IpChange $ipChange;

    /**
     * Both lists start null. Nothing here creates an empty list, so consumers must check for null
     * before iterating.
     */
    private List<Category> notifyMsgCategory;
    private List<Msg> notifyMsg;

    static {
        ReportUtil.addClassCallTime(60018115);
    }

    public List<Category> getNotifyMsgCategory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35690")) {
            // The dispatch result is cast to a raw List, an unchecked conversion. Element types
            // are not verified here, so a wrong element type shows up only when an element is read
            // as a Category.
            return (List) change.ipc$dispatch("35690", new Object[]{this});
        }
        return notifyMsgCategory;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes to it appear
     * through getNotifyMsgCategory.
     */
    public void setNotifyMsgCategory(List<Category> notifyMsgCategory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35700")) {
            change.ipc$dispatch("35700", new Object[]{this, notifyMsgCategory});
            return;
        }
        this.notifyMsgCategory = notifyMsgCategory;
    }

    public List<Msg> getNotifyMsg() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35679")) {
            // The same raw-List cast as above applies, so elements are checked as Msg only when a
            // caller reads them.
            return (List) change.ipc$dispatch("35679", new Object[]{this});
        }
        return notifyMsg;
    }

    public void setNotifyMsg(List<Msg> notifyMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35696")) {
            change.ipc$dispatch("35696", new Object[]{this, notifyMsg});
            return;
        }
        this.notifyMsg = notifyMsg;
    }


    /**
     * One message entry holds account name and logo, a category logo, the push title, body, image
     * and URL, a numeric id and two time values kept as strings. None of the strings are parsed or
     * validated here.
     */
    public static class Msg {
        /**
         * This is separate from the outer class's $ipChange. Msg accessors check only this one, so
         * each class's accessors are routed independently.
         */
        private static transient IpChange $ipChange;

        private String accountLogo;
        private String accountName;
        private String msgCategoryLogo;
        /**
         * The long id defaults to 0 when never set, which cannot be told apart here from a real id
         * of 0.
         */
        private long id;
        private String pushBody;
        private String pushImg;
        private String pushTitle;
        private String pushUrl;
        /**
         * sendTime and timestamp are both Strings, so any comparison on them is textual unless a
         * caller parses them first.
         */
        private String sendTime;
        private String timestamp;

        static {
            ReportUtil.addClassCallTime(1437778176);
        }

        /**
         * Category has its own msgCategoryLogo field. The two are separate, and no code here keeps
         * them in step.
         */
        public String getMsgCategoryLogo() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "35990")) {
                return (String) change.ipc$dispatch("35990", new Object[]{this});
            }
            return msgCategoryLogo;
        }

        public void setMsgCategoryLogo(String msgCategoryLogo) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36080")) {
                change.ipc$dispatch("36080", new Object[]{this, msgCategoryLogo});
                return;
            }
            this.msgCategoryLogo = msgCategoryLogo;
        }

        public String getPushTitle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36016")) {
                return (String) change.ipc$dispatch("36016", new Object[]{this});
            }
            return pushTitle;
        }

        public void setPushTitle(String pushTitle) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36112")) {
                change.ipc$dispatch("36112", new Object[]{this, pushTitle});
                return;
            }
            this.pushTitle = pushTitle;
        }

        public String getAccountName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "35966")) {
                return (String) change.ipc$dispatch("35966", new Object[]{this});
            }
            return accountName;
        }

        public void setAccountName(String accountName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36049")) {
                change.ipc$dispatch("36049", new Object[]{this, accountName});
                return;
            }
            this.accountName = accountName;
        }

        public String getPushBody() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36000")) {
                return (String) change.ipc$dispatch("36000", new Object[]{this});
            }
            return pushBody;
        }

        public void setPushBody(String pushBody) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36089")) {
                change.ipc$dispatch("36089", new Object[]{this, pushBody});
                return;
            }
            this.pushBody = pushBody;
        }

        public String getPushImg() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36006")) {
                return (String) change.ipc$dispatch("36006", new Object[]{this});
            }
            return pushImg;
        }

        public void setPushImg(String pushImg) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36105")) {
                change.ipc$dispatch("36105", new Object[]{this, pushImg});
                return;
            }
            this.pushImg = pushImg;
        }

        public String getPushUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36024")) {
                return (String) change.ipc$dispatch("36024", new Object[]{this});
            }
            return pushUrl;
        }

        public void setPushUrl(String pushUrl) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36125")) {
                change.ipc$dispatch("36125", new Object[]{this, pushUrl});
                return;
            }
            this.pushUrl = pushUrl;
        }

        public String getSendTime() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36032")) {
                return (String) change.ipc$dispatch("36032", new Object[]{this});
            }
            return sendTime;
        }

        public void setSendTime(String sendTime) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36137")) {
                change.ipc$dispatch("36137", new Object[]{this, sendTime});
                return;
            }
            this.sendTime = sendTime;
        }

        public String getAccountLogo() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "35958")) {
                return (String) change.ipc$dispatch("35958", new Object[]{this});
            }
            return accountLogo;
        }

        public void setAccountLogo(String accountLogo) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36043")) {
                change.ipc$dispatch("36043", new Object[]{this, accountLogo});
                return;
            }
            this.accountLogo = accountLogo;
        }

        public long getId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "35981")) {
                // The result is cast to Long and unboxed to long, so a null dispatch result throws
                // NullPointerException.
                return (Long) change.ipc$dispatch("35981", new Object[]{this});
            }
            return id;
        }

        public void setId(long id) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36060")) {
                // id is autoboxed to Long in the argument array handed to dispatch.
                change.ipc$dispatch("36060", new Object[]{this, id});
                return;
            }
            this.id = id;
        }

        public String getTimestamp() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36036")) {
                return (String) change.ipc$dispatch("36036", new Object[]{this});
            }
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36152")) {
                change.ipc$dispatch("36152", new Object[]{this, timestamp});
                return;
            }
            this.timestamp = timestamp;
        }
    }

    /**
     * One category entry holds a name, a logo, an unread count and a numeric id. Instances are
     * filled only through the setters shown, with no constructor arguments.
     */
    public static class Category {
        private static transient IpChange $ipChange;

        private String msgCategoryName;
        private String msgCategoryLogo;
        /**
         * Both ints default to 0 when never set. No range is enforced, so a negative value passed
         * to setUnreadCount is stored as it is.
         */
        private int unreadCount;
        private int msgCategoryId;

        static {
            ReportUtil.addClassCallTime(366000863);
        }

        public String getMsgCategoryName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36197")) {
                return (String) change.ipc$dispatch("36197", new Object[]{this});
            }
            return msgCategoryName;
        }

        public void setMsgCategoryName(String msgCategoryName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36234")) {
                change.ipc$dispatch("36234", new Object[]{this, msgCategoryName});
                return;
            }
            this.msgCategoryName = msgCategoryName;
        }

        public String getMsgCategoryLogo() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36191")) {
                return (String) change.ipc$dispatch("36191", new Object[]{this});
            }
            return msgCategoryLogo;
        }

        public void setMsgCategoryLogo(String msgCategoryLogo) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36227")) {
                change.ipc$dispatch("36227", new Object[]{this, msgCategoryLogo});
                return;
            }
            this.msgCategoryLogo = msgCategoryLogo;
        }

        public int getUnreadCount() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36208")) {
                // The Integer cast is unboxed to int, so a null dispatch result throws
                // NullPointerException here.
                return (Integer) change.ipc$dispatch("36208", new Object[]{this});
            }
            return unreadCount;
        }

        public void setUnreadCount(int unreadCount) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36242")) {
                // unreadCount is autoboxed to Integer in the argument array.
                change.ipc$dispatch("36242", new Object[]{this, unreadCount});
                return;
            }
            this.unreadCount = unreadCount;
        }

        public int getMsgCategoryId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36184")) {
                // This uses the same Integer cast and unboxing as getUnreadCount, with the same
                // NullPointerException on a null result.
                return (Integer) change.ipc$dispatch("36184", new Object[]{this});
            }
            return msgCategoryId;
        }

        public void setMsgCategoryId(int msgCategoryId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "36216")) {
                change.ipc$dispatch("36216", new Object[]{this, msgCategoryId});
                return;
            }
            this.msgCategoryId = msgCategoryId;
        }
    }
}
