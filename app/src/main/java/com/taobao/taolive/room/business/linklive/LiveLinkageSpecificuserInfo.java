/*
 * Data holder for one linkage user: avatar, nickname, and room number as strings, and user and
 * live ids as longs that default to 0.
 */
package com.taobao.taolive.room.business.linklive;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class LiveLinkageSpecificuserInfo implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    public String avatar;
    public long liveId;
    public String roomNum;
    public long userId;
    public String userNick;

    static {
        ReportUtil.addClassCallTime(-1254780630);
        ReportUtil.addClassCallTime(-540945145);
    }
}
