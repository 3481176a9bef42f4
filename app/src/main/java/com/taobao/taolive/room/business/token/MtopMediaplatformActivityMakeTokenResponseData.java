/*
 * Payload of the makeToken reply, carrying a single public result string.
 */
package com.taobao.taolive.room.business.token;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class MtopMediaplatformActivityMakeTokenResponseData implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    /**
     * Public and unchecked; starts null until filled.
     */
    public String result;

    static {
        ReportUtil.addClassCallTime(1464641309);
        ReportUtil.addClassCallTime(-540945145);
    }
}
