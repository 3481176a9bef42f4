/*
 * Builds and sends an item-list request for a live room: getItemList copies its three arguments
 * into an ItemListRequest and passes it to the inherited startRequest, expecting an
 * ItemListResponse.
 */
package com.taobao.taolive.room.business.detail;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class NewLiveDetailBusiness extends BaseDetailBusiness {
    public static volatile transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-709551122);
    }

    public NewLiveDetailBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    public void getItemList(String liveId, String creatorId, String type) {
        IpChange ipChange = $ipChange;
        // A set $ipChange hook takes over the whole call through ipc$dispatch, keyed by the
        // method's signature string, so in that case no request is built here.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ItemListRequest itemListRequest = new ItemListRequest();
            itemListRequest.liveId = liveId;
            itemListRequest.creatorId = creatorId;
            itemListRequest.type = type;
            startRequest(1, itemListRequest, ItemListResponse.class);
            return;
        }
        ipChange.ipc$dispatch("getItemList.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, liveId, creatorId, type});
    }
}
