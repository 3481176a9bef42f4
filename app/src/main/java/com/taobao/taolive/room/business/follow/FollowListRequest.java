/*
 * Parameters for the follow list query at API version 3.0, with ECODE and SESSION set. lastTime
 * and lastVideoId are the paging cursors that FollowListBusiness copies from the last item of a
 * response. n starts at 0 until onReload sets it to 10.
 */
package com.taobao.taolive.room.business.follow;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetDataObject;

public class FollowListRequest implements INetDataObject {
    public static volatile transient IpChange $ipChange;

    private String API_NAME = "mtop.mediaplatform.live.follow.broadcasterlist";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String VERSION = "3.0";
    public long lastTime = 0;
    public long lastVideoId = 0;
    // request parameters sent by field name: s is the start offset, n the page size
    public long s = 0;
    public long n = 0;
    public long userId = 0;

    static {
        ReportUtil.addClassCallTime(-1875202447);
        ReportUtil.addClassCallTime(-540945145);
    }
}
