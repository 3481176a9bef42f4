/*
 * Fetches the live room's item list in two forms. getItemList sends the request under its default
 * API name. getItemListV2 switches to the paginated detail API, fixes type to "0" and adds a
 * pinned item ID. The map overload only works out that ID and then delegates to the long overload.
 */
package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.stability.XJSON;

import java.util.HashMap;
import java.util.List;

public class ItemlistV2Business extends BaseDetailBusiness {

    public ItemlistV2Business(INetworkListener networkListener) {
        super(networkListener);
    }

    public void getItemList(String liveId, int n, int groupNum) {
        ItemlistV2Request iRequest = new ItemlistV2Request();
        iRequest.liveId = liveId;
        iRequest.n = n;
        iRequest.groupNum = groupNum;
        startRequest(1, iRequest, ItemlistV2Response.class);
    }

    /**
     * item 列表v2
     *
     * @param liveId
     * @param n
     * @param groupNum
     * @param bizParamsMap 其中 benefitItemList 的首个商品作为置顶商品
     */
    public void getItemListV2(String liveId, int n, int groupNum, HashMap<String, String> bizParamsMap) {
        // A null map or a missing key leaves the ID at 0, and that 0 is then sent as bizTopItemId.
        String benefitItemList = null;
        if (bizParamsMap != null) {
            benefitItemList = bizParamsMap.get("benefitItemList");
        }
        long bizTopItemId = 0;
        if (benefitItemList != null && !benefitItemList.isEmpty()) {
            // For example, [{"itemId":123},{"itemId":456}] yields 123. An empty array, a null
            // parse result or a null first element all keep 0.
            List<LiveItem> liveItems = XJSON.parseArray(benefitItemList, LiveItem.class);
            if (liveItems != null && !liveItems.isEmpty() && liveItems.get(0) != null) {
                bizTopItemId = liveItems.get(0).itemId;
            }
        }
        getItemListV2(liveId, n, groupNum, bizTopItemId);
    }

    /**
     * Unlike getItemList, this overload also sets type and bizTopItemId. Passing 0 matches what
     * the map overload sends when it finds no pinned item.
     */
    public void getItemListV2(String liveId, int n, int groupNum, long bizTopItemId) {
        ItemlistV2Request iRequest = new ItemlistV2Request();
        iRequest.API_NAME = "mtop.tblive.live.item.getVideoDetailItemListWithPagination";
        iRequest.liveId = liveId;
        iRequest.type = "0";
        iRequest.n = n;
        iRequest.groupNum = groupNum;
        iRequest.bizTopItemId = bizTopItemId;
        startRequest(1, iRequest, ItemlistV2Response.class);
    }

}
