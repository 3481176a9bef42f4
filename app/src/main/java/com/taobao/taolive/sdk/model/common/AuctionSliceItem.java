/*
 * Slice record that adds a list of LiveItem entries to the timing, id and video fields inherited
 * from BaseSliceItem.
 */
package com.taobao.taolive.sdk.model.common;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class AuctionSliceItem extends BaseSliceItem {
    public static transient volatile IpChange $ipChange;
    public ArrayList<LiveItem> liveItemDOList;

    static {
        ReportUtil.addClassCallTime(298834295);
    }
}
