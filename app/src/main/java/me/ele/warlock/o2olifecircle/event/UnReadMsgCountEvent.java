/*
 * Event payload pairing an account id with its unread-message count. Both fields are public and
 * filled in by the sender.
 */
package me.ele.warlock.o2olifecircle.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UnReadMsgCountEvent {
    public static transient volatile IpChange $ipChange;
    public String accountId;
    public int unReadCount;

    static {
        ReportUtil.addClassCallTime(290653645);
    }
}
