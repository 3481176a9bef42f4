/*
 * Response wrapper for the archives call; getData narrows the base type's result to
 * TaoliveShopArchivesInfoResponseData, which setData stores.
 */
package com.taobao.live.baby.business;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class TaoliveShopArchivesInfoResponse extends NetBaseOutDo {
    @Override
    public TaoliveShopArchivesInfoResponseData getData() {
        return data;
    }

    public void setData(TaoliveShopArchivesInfoResponseData data) {
        this.data = data;
    }

    private TaoliveShopArchivesInfoResponseData data;
}
