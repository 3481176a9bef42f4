/*
 * Data holder for a short message that carries text content and the sender's id and nickname, with
 * no behaviour of its own.
 */
package com.taobao.taolive.sdk.model.message;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class BiffMessage implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    public String content;
    public String senderId;
    public String senderNick;

    static {
        ReportUtil.addClassCallTime(657682953);
        ReportUtil.addClassCallTime(-540945145);
    }
}
