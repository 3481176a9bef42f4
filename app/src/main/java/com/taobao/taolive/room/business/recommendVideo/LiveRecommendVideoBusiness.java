/*
 * Builds MtopMediaplatformLiveRecommendVideoRequest objects and starts them through
 * BaseDetailBusiness.startRequest, with MtopMediaplatformLiveRecommendVideoResponse as the
 * expected response type. Results go to the INetworkListener given at construction. The two entry
 * points differ in what they put in type, s and offAccountId. The right-slide variant fixes type
 * to "rightSlide" and leaves offAccountId at 0.
 */
package com.taobao.taolive.room.business.recommendVideo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;
import com.taobao.taolive.sdk.utils.NetUtils;

import java.util.Map;

public class LiveRecommendVideoBusiness extends BaseDetailBusiness {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(383040300);
    }

    public LiveRecommendVideoBusiness(INetworkListener iNetworkListener) {
        // Defaults needOptimize to false.
        this(iNetworkListener, false);
    }

    public LiveRecommendVideoBusiness(INetworkListener iNetworkListener, boolean needOptimize) {
        super(iNetworkListener, needOptimize);
    }

    public void getRecommendVideoRightSlide(int start, int count, Map<String, String> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92961")) {
            change.ipc$dispatch("92961", new Object[]{this, start, count, map});
            return;
        }
        MtopMediaplatformLiveRecommendVideoRequest requestData = new MtopMediaplatformLiveRecommendVideoRequest();
        requestData.setType("rightSlide");
        requestData.setS(start);
        requestData.setN(count);
        requestData.setTppParam(NetUtils.convertMapToDataStr(map));
        // Request id 0, the same id that getRecommendVideo uses.
        LiveRecommendVideoBusiness.this.startRequest(0, requestData, MtopMediaplatformLiveRecommendVideoResponse.class);
    }

    /**
     * from becomes type and page becomes s, so s carries a page here but a start offset in the
     * right-slide call.
     */
    public void getRecommendVideo(String from, int page, int count, Map<String, String> map, String liveId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92944")) {
            change.ipc$dispatch("92944", new Object[]{this, from, page, count, map, liveId});
            return;
        }
        MtopMediaplatformLiveRecommendVideoRequest requestData = new MtopMediaplatformLiveRecommendVideoRequest();
        requestData.setType(from);
        requestData.setS(page);
        requestData.setN(count);
        requestData.setTppParam(NetUtils.convertMapToDataStr(map));
        // Parsed before startRequest, so a null or non-numeric liveId throws NumberFormatException
        // and no request starts.
        requestData.setOffAccountId(Long.parseLong(liveId));
        LiveRecommendVideoBusiness.this.startRequest(0, requestData, MtopMediaplatformLiveRecommendVideoResponse.class);
    }
}
