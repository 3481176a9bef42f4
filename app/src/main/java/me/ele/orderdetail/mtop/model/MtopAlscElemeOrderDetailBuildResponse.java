/*
 * Holds the reply of the order detail build call and returns its payload through getData, typed as
 * the matching data class.
 */
package me.ele.orderdetail.mtop.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlscElemeOrderDetailBuildResponse extends BaseOutDo {
    private MtopAlscElemeOrderDetailBuildResponseData data;

    @Override
    public MtopAlscElemeOrderDetailBuildResponseData getData() {
        return data;
    }

    public void setData(MtopAlscElemeOrderDetailBuildResponseData data) {
        this.data = data;
    }
}
