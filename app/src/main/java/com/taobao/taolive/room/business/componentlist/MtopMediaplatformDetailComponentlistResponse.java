package com.taobao.taolive.room.business.componentlist;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

/** The answer of the component-list requests; data stays null until setData. */
public class MtopMediaplatformDetailComponentlistResponse extends NetBaseOutDo {
    private MtopMediaplatformDetailComponentlistResponseData data;

    @Override
    public MtopMediaplatformDetailComponentlistResponseData getData() {
        return data;
    }

    public void setData(MtopMediaplatformDetailComponentlistResponseData data) {
        this.data = data;
    }
}
