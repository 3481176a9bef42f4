/*
 * Serializable request object whose public fields carry user, request-type, plan and publish
 * identifiers, with API name and version preset.
 */
package com.taobao.android.upp.network;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UPPRequestParams implements Serializable, IMTOPDataObject {

    public String API_NAME = "mtop.taobao.upp.plan.get";
    public String VERSION = "1.0";
    public String utdId;
    public String userId;
    public String requestType;
    public String planIds;
    public String publishId;
}
