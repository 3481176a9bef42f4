/*
 * Payload of the ad gateway response: the ad list under "model" and the HTTP status code, kept as
 * a string rather than a number.
 */
package com.o2o.ad.net.pojo.response;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class O2OCpmAdGetResponseData implements Serializable, IMTOPDataObject {
    @JSONField(name = "model")
    public List<O2OCpmAd> model;
    @JSONField(name = "httpStatusCode")
    public String httpStatusCode;



}
