/*
 * Data holder for a barrage message: sender id, nickname and avatar, the text content, an int type
 * and a long period, all public fields with no behaviour.
 */
package com.taobao.taolive.sdk.model.message;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class BarrageMessage implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    public String avatar;
    public String content;
    public long period;
    public String senderId;
    public String senderNick;
    public int type;

    static {
        ReportUtil.addClassCallTime(2080643614);
        ReportUtil.addClassCallTime(-540945145);
    }
}
