/*
 * MTOP response wrapper exposing its data field, the parsed GoodsDetailModel, through getData.
 */
package com.taobao.taopai.business.request.topic;

import mtopsdk.mtop.domain.BaseOutDo;

public class GoodsDetailResponse extends BaseOutDo {
    public GoodsDetailModel data;

    @Override
    public GoodsDetailModel getData() {
        return data;
    }
}
