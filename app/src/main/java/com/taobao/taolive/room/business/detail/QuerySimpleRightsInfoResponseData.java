/*
 * Payload type for QuerySimpleRightsInfoResponse; it declares no fields, so a value of this type
 * carries no response data of its own.
 */
package com.taobao.taolive.room.business.detail;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class QuerySimpleRightsInfoResponseData implements INetDataObject {
    public static volatile transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1607424507);
        ReportUtil.addClassCallTime(-540945145);
    }
}
