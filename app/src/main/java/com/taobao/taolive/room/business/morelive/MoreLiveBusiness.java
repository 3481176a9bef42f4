/*
 * Requests the list of further live rooms for a given live id, sending the caller's map as a
 * serialized parameter string and a favorite-anchor flag. The flag is "true" only when both a
 * local config switch and an A/B test agree. Each method first reads $ipChange; when it is
 * non-null, the call goes to its ipc$dispatch with the method's signature string and arguments,
 * and the local body is skipped.
 */
package com.taobao.taolive.room.business.morelive;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.room.utils.TaoLiveConfig;
import com.taobao.taolive.sdk.abtest.IABTestAdapter;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;
import com.taobao.taolive.sdk.utils.NetUtils;

import java.util.Map;

public class MoreLiveBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1644652672);
    }

    /**
     * Delegates to the two-argument constructor with the flag set to false.
     */
    public MoreLiveBusiness(INetworkListener iNetworkListener) {
        this(iNetworkListener, false);
    }

    public MoreLiveBusiness(INetworkListener iNetworkListener, boolean flag) {
        super(iNetworkListener, flag);
    }

    public void getMoreLive(String liveId, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            MtopMediaplatformLiveSlideRightRequest mtopMediaplatformLiveSlideRightRequest = new MtopMediaplatformLiveSlideRightRequest();
            mtopMediaplatformLiveSlideRightRequest.setTppParam(NetUtils.convertMapToDataStr(map));
            // The request field is a string, so the boolean is written as "true" or "false".
            mtopMediaplatformLiveSlideRightRequest.setFavoriteAnchor(enable() ? "true" : "false");
            mtopMediaplatformLiveSlideRightRequest.setLiveId(liveId);
            startRequest(0, mtopMediaplatformLiveSlideRightRequest, MtopMediaplatformLiveSlideRightResponse.class);
            return;
        }
        ipChange.ipc$dispatch("getMoreLive.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, liveId, map});
    }

    private boolean enable() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Short-circuits, so the A/B adapter is never queried while the config switch is off.
            return TaoLiveConfig.enableFavoriteAnchor() && hitAB();
        }
        return ((Boolean) ipChange.ipc$dispatch("enable.()Z", new Object[]{this})).booleanValue();
    }

    private boolean hitAB() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            IABTestAdapter abTestAdapter = TLiveAdapter.getInstance().getAbTestAdapter();
            // A missing adapter counts as not enabled. The default passed to activate is "false",
            // so only an exact "true" result enables the feature. Comparing from the literal side
            // also gives false if activate returns null.
            return abTestAdapter != null && "true".equals(abTestAdapter.activate("taolive", "enableFavoriteAnchor", "enable", "false"));
        }
        return ((Boolean) ipChange.ipc$dispatch("hitAB.()Z", new Object[]{this})).booleanValue();
    }
}
