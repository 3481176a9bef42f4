/*
 * Adds or removes a subscription to one item in a live room. subscribeItem builds a
 * FandomSubscribeItemRequest and unSubscribeItem builds a FandomUnSubscribeItemRequest. Each
 * copies liveId and itemId into its request and starts it with the caller's requestType and no
 * response class. The two calls differ only in the request object, which carries the add or remove
 * API name.
 */
package com.taobao.taolive.room.business.fandom;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

public class FandomSubscribeItemBusiness extends BaseDetailBusiness {
    public static volatile transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-196383107);
    }

    public FandomSubscribeItemBusiness(INetworkListener iNetworkListener) {
        super(iNetworkListener);
    }

    public void subscribeItem(long liveId, long itemId, int requestType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            FandomSubscribeItemRequest fandomSubscribeItemRequest = new FandomSubscribeItemRequest();
            fandomSubscribeItemRequest.liveId = liveId;
            fandomSubscribeItemRequest.itemId = itemId;
            // No response class is named here, so requestType is the only value the caller
            // supplies beyond the two ids.
            startRequest(requestType, fandomSubscribeItemRequest, null);
            return;
        }
        ipChange.ipc$dispatch("subscribeItem.(JJI)V", new Object[]{this, new Long(liveId), new Long(itemId), new Integer(requestType)});
    }

    public void unSubscribeItem(long liveId, long itemId, int requestType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            FandomUnSubscribeItemRequest fandomUnSubscribeItemRequest = new FandomUnSubscribeItemRequest();
            fandomUnSubscribeItemRequest.liveId = liveId;
            fandomUnSubscribeItemRequest.itemId = itemId;
            startRequest(requestType, fandomUnSubscribeItemRequest, null);
            return;
        }
        ipChange.ipc$dispatch("unSubscribeItem.(JJI)V", new Object[]{this, new Long(liveId), new Long(itemId), new Integer(requestType)});
    }
}
