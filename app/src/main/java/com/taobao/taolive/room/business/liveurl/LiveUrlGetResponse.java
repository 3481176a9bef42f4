/*
 * Wraps the LiveUrlGetResponseData payload; getData overrides the base accessor with that narrower
 * type and returns null until set.
 */
package com.taobao.taolive.room.business.liveurl;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

/**
 * 通过feedId换取liveUrl
 */
public class LiveUrlGetResponse extends NetBaseOutDo {
    private LiveUrlGetResponseData data;

    @Override
    public LiveUrlGetResponseData getData() {
        return data;
    }

    public void setData(LiveUrlGetResponseData data) {
        this.data = data;
    }
}
