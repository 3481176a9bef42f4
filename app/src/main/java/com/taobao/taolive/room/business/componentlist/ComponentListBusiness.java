/*
 * Builds and sends the live room's two component-list network requests. Both go through the
 * inherited startRequest with request type 0 and the same response class, so the listener passed
 * to the constructor receives either result in the same way. One method fills a detail
 * component-list request from content identifiers. The other fills a fandom request for an anchor,
 * with a fixed subtype, content type and channel.
 */
package com.taobao.taolive.room.business.componentlist;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class ComponentListBusiness extends BaseDetailBusiness {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's key, that method passes
     * its receiver and arguments to ipc$dispatch and returns without running its own body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1718249176);
    }

    public ComponentListBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    public ComponentListBusiness(INetworkListener iNetworkListener, boolean useCache) {
        super(iNetworkListener, useCache);
    }

    // The second argument is not sent with the request.
    public void getComponentList(String contentId, String ignored, String channel, String entryLiveSource, String liveSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88044")) {
            ipChange.ipc$dispatch("88044", new Object[]{this, contentId, ignored, channel, entryLiveSource, liveSource});
            return;
        }
        MtopMediaplatformDetailComponentlistRequestNew mtopMediaplatformDetailComponentlistRequestNew = new MtopMediaplatformDetailComponentlistRequestNew();
        // Only a non-empty, all-digit contentId fills the request. For example, "12345" becomes
        // 12345L, and channel and both sources are copied. With "" or "12a", the request is still
        // sent but none of these fields are set. A digit string beyond Long.MAX_VALUE makes
        // Long.parseLong throw NumberFormatException before anything is sent.
        if (!TextUtils.isEmpty(contentId) && TextUtils.isDigitsOnly(contentId)) {
            mtopMediaplatformDetailComponentlistRequestNew.setContentId(Long.parseLong(contentId));
            mtopMediaplatformDetailComponentlistRequestNew.setChannel(channel);
            mtopMediaplatformDetailComponentlistRequestNew.entryLiveSource = entryLiveSource;
            mtopMediaplatformDetailComponentlistRequestNew.liveSource = liveSource;
        }
        // The result reaches the listener given to the constructor with request type 0, the same
        // type the fandom request uses.
        startRequest(0, mtopMediaplatformDetailComponentlistRequestNew, MtopMediaplatformDetailComponentlistResponse.class);
    }

    public void getFandomComponentList(String anchorId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88059")) {
            ipChange.ipc$dispatch("88059", new Object[]{this, anchorId});
            return;
        }
        MtopTbliveFandomComponentListRequest mtopTbliveFandomComponentListRequest = new MtopTbliveFandomComponentListRequest();
        // The anchor id is passed through unchecked; the subtype, content type and channel below
        // are constants for every call.
        mtopTbliveFandomComponentListRequest.setAnchorId(anchorId);
        mtopTbliveFandomComponentListRequest.setSubType("10029");
        mtopTbliveFandomComponentListRequest.setContentType("baby_circle");
        mtopTbliveFandomComponentListRequest.setChannel("taobao");
        startRequest(0, mtopTbliveFandomComponentListRequest, MtopMediaplatformDetailComponentlistResponse.class);
    }
}
