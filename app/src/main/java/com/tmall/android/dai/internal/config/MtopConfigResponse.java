/*
 * A Serializable BaseOutDo subclass that holds a MtopConfigResponseData payload and returns it
 * from the overridden getData.
 */
package com.tmall.android.dai.internal.config;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopConfigResponse extends BaseOutDo implements Serializable {

    private MtopConfigResponseData data;

    @Override
    public MtopConfigResponseData getData() {
        return this.data;
    }

    public void setData(MtopConfigResponseData data) {
        this.data = data;
    }
}
