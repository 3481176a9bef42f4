/*
 * Response wrapper whose getData narrows the base type; TaoliveShopContainer.onSuccess reads it to
 * build the shop page.
 */
package com.taobao.live.baby.business;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class TaoliveShopInfoResponse extends NetBaseOutDo {
    @Override
    public TaoliveShopInfoResponseData getData() {
        return data;
    }

    public void setData(TaoliveShopInfoResponseData data) {
        this.data = data;
    }

    private TaoliveShopInfoResponseData data;
}
