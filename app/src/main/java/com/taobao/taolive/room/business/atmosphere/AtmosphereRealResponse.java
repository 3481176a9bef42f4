/*
 * Wraps the real-time atmosphere reply; getData returns the stored AtmosphereRealResponseData
 * typed as Object, so callers must cast it.
 */
package com.taobao.taolive.room.business.atmosphere;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class AtmosphereRealResponse extends NetBaseOutDo {

    private AtmosphereRealResponseData data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(AtmosphereRealResponseData data) {
        this.data = data;
    }
}
