/*
 * One entry of authLiveRoomList in the slide-right reply, with name, description, icon URL and
 * jump URL strings.
 */
package com.taobao.taolive.room.business.morelive;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class LiveSlideRightLabel implements INetDataObject {
    public static transient volatile IpChange $ipChange;
    public String desc;
    public String iconUrl;
    public String jumpUrl;
    public String name;

    static {
        ReportUtil.addClassCallTime(1217043742);
        ReportUtil.addClassCallTime(-540945145);
    }
}
