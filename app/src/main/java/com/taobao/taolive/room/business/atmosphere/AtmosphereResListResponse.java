/*
 * Wraps the atmosphere resource list reply; getData returns the stored
 * AtmosphereResListResponseData as Object, so callers cast it before reading result.
 */
package com.taobao.taolive.room.business.atmosphere;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class AtmosphereResListResponse extends NetBaseOutDo {
    private AtmosphereResListResponseData data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(AtmosphereResListResponseData data) {
        this.data = data;
    }

}
