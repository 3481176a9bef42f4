/*
 * Requests one page of the fandom item list for a live room. getItemList fills a new
 * FandomItemListRequest with liveId and pageNum and keeps that request's default pageSize of 10.
 * It starts the request with the caller's requestType and FandomItemListResponse.class, so the
 * caller chooses both the page and the request type.
 */
package com.taobao.taolive.room.business.fandom;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class FandomItemListBusiness extends BaseDetailBusiness {
    public static volatile transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(660770065);
    }

    public FandomItemListBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    public void getItemList(int requestType, long liveId, int pageNum) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            FandomItemListRequest fandomItemListRequest = new FandomItemListRequest();
            fandomItemListRequest.liveId = liveId;
            fandomItemListRequest.pageNum = pageNum;
            startRequest(requestType, fandomItemListRequest, FandomItemListResponse.class);
            return;
        }
        // The primitive arguments are boxed into Integer and Long so they fit the Object[] that
        // ipc$dispatch takes.
        ipChange.ipc$dispatch("getItemList.(IJI)V", new Object[]{this, new Integer(requestType), new Long(liveId), new Integer(pageNum)});
    }
}
