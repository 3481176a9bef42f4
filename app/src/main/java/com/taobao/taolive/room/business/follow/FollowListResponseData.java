/*
 * Payload of one follow list page: result holds the FollowItem entries, and FollowListBusiness
 * treats a null or empty list as the end of paging.
 */
package com.taobao.taolive.room.business.follow;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.ui.model.FollowItem;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.ArrayList;

public class FollowListResponseData implements INetDataObject {
    public static volatile transient IpChange $ipChange;
    public ArrayList<FollowItem> result;

    static {
        ReportUtil.addClassCallTime(1033490665);
        ReportUtil.addClassCallTime(-540945145);
    }
}
