package com.o2o.ad.net.pojo.response;

import androidx.annotation.Keep;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The click request's answer: the click id the server recorded. */
@Keep
public class O2OClickSendResponseData implements Serializable, IMTOPDataObject {
    public String clickId;
}
