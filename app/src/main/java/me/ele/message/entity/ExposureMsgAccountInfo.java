/*
 * Holds one message account's summary as strings: code, title, icon, body, mark, timestamp, unread
 * count and a show flag. Plain accessors return the raw strings. getLastSendTime, getUnreadCount
 * and isMute turn them into typed values, and their own bodies absorb bad input: a timestamp that
 * does not parse falls back to the current clock, an unreadable count becomes 0, and any flag
 * other than "1" gives false. Each accessor first offers its call to the static $ipChange hook, as
 * in the other entities.
 */
package me.ele.message.entity;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class ExposureMsgAccountInfo {
    private static transient IpChange $ipChange;
    /**
     * Kept as text; isMute treats only the exact string "1" as true.
     */
    private String isShow;
    private String msgAccountBody;
    private String msgAccountCode;
    private String msgAccountIcon;
    private String msgAccountMark;
    /**
     * Text form of a count of seconds; getMsgAccountTimestamp returns it unconverted, and
     * getLastSendTime turns it into milliseconds.
     */
    private String msgAccountTimestamp;
    private String msgAccountTitle;
    /**
     * Text form of the count; getUnreadCount parses it, while getMsgAccountUnreadCount returns the
     * raw text.
     */
    private String msgAccountUnreadCount;

    public String getMsgAccountCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38448")) {
            return (String) ipChange.ipc$dispatch("38448", new Object[]{this});
        }
        return this.msgAccountCode;
    }

    public void setMsgAccountCode(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38625")) {
            ipChange.ipc$dispatch("38625", new Object[]{this, str});
            return;
        }
        this.msgAccountCode = str;
    }

    public String getMsgAccountTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38521")) {
            return (String) ipChange.ipc$dispatch("38521", new Object[]{this});
        }
        return this.msgAccountTitle;
    }

    public void setMsgAccountTitle(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38674")) {
            ipChange.ipc$dispatch("38674", new Object[]{this, str});
            return;
        }
        this.msgAccountTitle = str;
    }

    public String getMsgAccountIcon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38461")) {
            return (String) ipChange.ipc$dispatch("38461", new Object[]{this});
        }
        return this.msgAccountIcon;
    }

    public void setMsgAccountIcon(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38628")) {
            ipChange.ipc$dispatch("38628", new Object[]{this, str});
            return;
        }
        this.msgAccountIcon = str;
    }

    public String getMsgAccountBody() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38433")) {
            return (String) ipChange.ipc$dispatch("38433", new Object[]{this});
        }
        return this.msgAccountBody;
    }

    public void setMsgAccountBody(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38613")) {
            ipChange.ipc$dispatch("38613", new Object[]{this, str});
            return;
        }
        this.msgAccountBody = str;
    }

    public String getMsgAccountTimestamp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38491")) {
            return (String) ipChange.ipc$dispatch("38491", new Object[]{this});
        }
        return this.msgAccountTimestamp;
    }

    public void setMsgAccountTimestamp(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38662")) {
            ipChange.ipc$dispatch("38662", new Object[]{this, str});
            return;
        }
        this.msgAccountTimestamp = str;
    }

    /**
     * Builds milliseconds by string concatenation instead of multiplication, so "1700000000"
     * becomes 1700000000000. A null field gives "null000", and non-digit text or a value too long
     * for a long makes parseLong throw. Each of these cases returns System.currentTimeMillis(), so
     * a bad timestamp reads as the present moment. A leading minus survives, so "-5" gives -5000.
     */
    public long getLastSendTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38423")) {
            return ((Long) ipChange.ipc$dispatch("38423", new Object[]{this})).longValue();
        }
        try {
            // the timestamp is in seconds; append "000" to get milliseconds
            return Long.parseLong(this.msgAccountTimestamp + "000");
        } catch (Exception e) {
            // Catching Exception covers the NumberFormatException from both malformed text and
            // overflow.
            return System.currentTimeMillis();
        }
    }

    /**
     * Returns true only for the exact string "1"; null, "0", "true" and " 1" all give false.
     * Calling equals on the literal avoids a NullPointerException when isShow is null.
     */
    public boolean isMute() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38600")) {
            return ((Boolean) ipChange.ipc$dispatch("38600", new Object[]{this})).booleanValue();
        }
        return "1".equals(this.isShow);
    }

    public String getIsShow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38409")) {
            return (String) ipChange.ipc$dispatch("38409", new Object[]{this});
        }
        return this.isShow;
    }

    public void setIsShow(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38606")) {
            ipChange.ipc$dispatch("38606", new Object[]{this, str});
            return;
        }
        this.isShow = str;
    }

    public String getMsgAccountUnreadCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38540")) {
            return (String) ipChange.ipc$dispatch("38540", new Object[]{this});
        }
        return this.msgAccountUnreadCount;
    }

    /**
     * Parses the stored string as a decimal int, so "12" gives 12 and "-1" gives -1.
     * Integer.parseInt throws NumberFormatException for null, surrounding spaces or values beyond
     * int range, and each of those cases returns 0.
     */
    public int getUnreadCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38564")) {
            return ((Integer) ipChange.ipc$dispatch("38564", new Object[]{this})).intValue();
        }
        try {
            return Integer.parseInt(this.msgAccountUnreadCount);
        } catch (Exception e) {
            return 0;
        }
    }

    public void setMsgAccountUnreadCount(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38691")) {
            ipChange.ipc$dispatch("38691", new Object[]{this, str});
            return;
        }
        this.msgAccountUnreadCount = str;
    }

    public String getMsgAccountMark() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38475")) {
            return (String) ipChange.ipc$dispatch("38475", new Object[]{this});
        }
        return this.msgAccountMark;
    }

    public void setMsgAccountMark(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38644")) {
            ipChange.ipc$dispatch("38644", new Object[]{this, str});
            return;
        }
        this.msgAccountMark = str;
    }
}
