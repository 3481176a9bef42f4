/*
 * Wraps the subscribe reply; getData overrides the base accessor, so callers get
 * AllListSubscribeResponseData without casting.
 */
package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

/**
 * subscribe response data
 */
public class AllListSubscribeResponse extends NetBaseOutDo {
    private AllListSubscribeResponseData data;

    @Override
    public AllListSubscribeResponseData getData() {
        return data;
    }

    public void setData(AllListSubscribeResponseData data) {
        this.data = data;
    }
}
