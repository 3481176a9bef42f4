package com.taobao.taolive.room.business.mess;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

/** The answer of the room's extra-info request; data stays null until setData. */
public class LiveDetailMessinfoResponse extends NetBaseOutDo {
    private LiveDetailMessinfoResponseData data;

    @Override
    public LiveDetailMessinfoResponseData getData() {
        return data;
    }

    public void setData(LiveDetailMessinfoResponseData data) {
        this.data = data;
    }
}
