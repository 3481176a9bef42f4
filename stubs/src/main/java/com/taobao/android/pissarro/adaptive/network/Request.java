/*
 * Stand-in for the image picker SDK's Request: one server API call, its version, flags and
 * parameters.
 */
package com.taobao.android.pissarro.adaptive.network;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Request {
    public enum RequestType {
        GET, POST
    }

    private String apiName;
    private String version;
    private boolean needEcode;
    private boolean needSession;
    private boolean needWua;
    private RequestType type = RequestType.GET;
    private final Map<String, Serializable> parameters = new HashMap<>();

    public String getApiName() { return apiName; }
    public void setApiName(String apiName) { this.apiName = apiName; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public boolean isNeedEcode() { return needEcode; }
    public void setNeedEcode(boolean needEcode) { this.needEcode = needEcode; }
    public boolean isNeedSession() { return needSession; }
    public void setNeedSession(boolean needSession) { this.needSession = needSession; }
    public boolean isNeedWua() { return needWua; }
    public void setNeedWua(boolean needWua) { this.needWua = needWua; }
    public RequestType getType() { return type; }
    public void setType(RequestType type) { this.type = type; }
    public Map<String, Serializable> getParameters() { return parameters; }
}
