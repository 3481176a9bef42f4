// Stand-in for the live-room SDK's network API (com.taobao.taolive.sdk.adapter.network): the SDK is not had here; the program's own adapters carry its requests (over the mtop stand-in) and downloads.
package com.taobao.taolive.sdk.adapter.network;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/** The answer of an API call: its API, version, result code and text, data, headers and HTTP code. */
public class NetResponse {
    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private JSONObject dataJsonObject;
    private Map<String, List<String>> headerFields;
    private byte[] bytedata;
    private String responseCode;

    public String getApi() { return api; }
    public void setApi(String api) { this.api = api; }
    public String getV() { return v; }
    public void setV(String v) { this.v = v; }
    public String getRetCode() { return retCode; }
    public void setRetCode(String retCode) { this.retCode = retCode; }
    public String getRetMsg() { return retMsg; }
    public void setRetMsg(String retMsg) { this.retMsg = retMsg; }
    public JSONObject getDataJsonObject() { return dataJsonObject; }
    public void setDataJsonObject(JSONObject dataJsonObject) { this.dataJsonObject = dataJsonObject; }
    public Map<String, List<String>> getHeaderFields() { return headerFields; }
    public void setHeaderFields(Map<String, List<String>> headerFields) { this.headerFields = headerFields; }
    public byte[] getBytedata() { return bytedata; }
    public void setBytedata(byte[] bytedata) { this.bytedata = bytedata; }
    public String getResponseCode() { return responseCode; }
    public void setResponseCode(String responseCode) { this.responseCode = responseCode; }

    /** Whether the server answered the call with success ("SUCCESS") and a body. */
    public boolean isApiSuccess() {
        return "SUCCESS".equals(retCode) && bytedata != null;
    }
}
