/*
 * Wraps the rights reply requested by QueryRightListBusiness; its data type,
 * QuerySimpleRightsInfoResponseData, comes from the room detail package, and getData returns it
 * typed.
 */
package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.room.business.detail.QuerySimpleRightsInfoResponseData;
import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

/**
 * QuerySimpleRightsInfoResponse
 */
public class QuerySimpleRightsInfoResponse extends NetBaseOutDo {
    private QuerySimpleRightsInfoResponseData data;

    @Override
    public QuerySimpleRightsInfoResponseData getData() {
        return data;
    }

    public void setData(QuerySimpleRightsInfoResponseData data) {
        this.data = data;
    }
}
