/*
 * Request data for the UPP service gateway MTOP call: public fields hold the API name, version, a
 * JSON extParams object and string parameters.
 */
package com.taobao.android.behavir.network;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Also inherits NEED_SESSION, set from the switch config when constructed.
 */
public class UppRequestParams extends AbsRequest implements Serializable, IMTOPDataObject {

    public static final String MTOP_TAOBAO_UPP_SERVICE_GATEWAY = "mtop.taobao.upp.service.gateway";
    /**
     * Instance field always equal to the gateway constant.
     */
    public final String API_NAME = MTOP_TAOBAO_UPP_SERVICE_GATEWAY;

    public String VERSION = "1.0";
    public JSONObject extParams = new JSONObject();
    public String policiesIdentity;
    public String policiesResult;
    public String identifier;
    public String plans;
    public String policiesHistory;
    public String requestType;
    public String localKeys;
    public String passString;
    public String previewParam;
}
