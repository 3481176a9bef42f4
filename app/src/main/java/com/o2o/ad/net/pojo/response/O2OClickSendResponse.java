/*
 * Response wrapper for the click API. getData overrides BaseOutDo's accessor so it returns the
 * typed payload, which stays null until it is set.
 */
package com.o2o.ad.net.pojo.response;

import androidx.annotation.Keep;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class O2OClickSendResponse extends BaseOutDo implements Serializable, IMTOPDataObject {

    private O2OClickSendResponseData data;

    @Override
    public O2OClickSendResponseData getData() {
        return data;
    }

    public void setData(O2OClickSendResponseData data) {
        this.data = data;
    }
}
