/*
 * Carries the parsed reply of the paged goods-list request; getData narrows the base return type
 * to AllItemlistResponseData.
 */
package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

/**
 * item response data
 */
public class AllItemlistResponse extends NetBaseOutDo {
    private AllItemlistResponseData data;

    @Override
    public AllItemlistResponseData getData() {
        return data;
    }

    public void setData(AllItemlistResponseData data) {
        this.data = data;
    }
}
