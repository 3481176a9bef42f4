/*
 * Holds the one VerifyResult of a verify status reply; result is null until filled.
 */
package com.taobao.taolive.room.business.linklive;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class LinkLiveVerifyResponseData implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    public VerifyResult result;

    static {
        ReportUtil.addClassCallTime(10221572);
        ReportUtil.addClassCallTime(-540945145);
    }
}
