/*
 * Reply wrapper for the item lookup in LiveItemPersonalityGetBusiness; getData overrides the base
 * accessor to return LiveItemPersonalityGetResponseData.
 */
package com.taobao.taolivegoodlist.business;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

/**
 * LiveItemPersonalityGet response data
 */
public class LiveItemPersonalityGetResponse extends NetBaseOutDo {
    private LiveItemPersonalityGetResponseData data;

    @Override
    public LiveItemPersonalityGetResponseData getData() {
        return data;
    }

    public void setData(LiveItemPersonalityGetResponseData data) {
        this.data = data;
    }
}
