// Stand-in for the live-room SDK's network API (com.taobao.taolive.sdk.adapter.network): the SDK is not had here; the program's own adapters carry its requests (over the mtop stand-in) and downloads.
package com.taobao.taolive.sdk.adapter.network;

import java.util.Map;

/** One API call: its name, version, parameters (also as a JSON text) and how it is sent. */
public class NetRequest {
    public Map<String, String> dataParams;
    private String apiName;
    private String version;
    private String data;
    private boolean needEcode;
    private boolean needSession;
    private boolean useWua;
    private String bizId;
    private String ttid;
    private Map<String, String> requestHeaders;
    private Object requestContext;
    private boolean post;
    private String sessionOption;
    private String dataType;
    private long timer;

    public String getApiName() { return apiName; }
    public void setApiName(String apiName) { this.apiName = apiName; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public Map<String, String> getDataParams() { return dataParams; }
    public boolean isNeedEcode() { return needEcode; }
    public void setNeedEcode(boolean needEcode) { this.needEcode = needEcode; }
    public boolean isNeedSession() { return needSession; }
    public void setNeedSession(boolean needSession) { this.needSession = needSession; }
    public boolean isUseWua() { return useWua; }
    public void setUseWua(boolean useWua) { this.useWua = useWua; }
    public String getBizId() { return bizId; }
    public void setBizId(String bizId) { this.bizId = bizId; }
    public String getTtid() { return ttid; }
    public void setTtid(String ttid) { this.ttid = ttid; }
    public Map<String, String> getRequestHeaders() { return requestHeaders; }
    public void setRequestHeaders(Map<String, String> requestHeaders) { this.requestHeaders = requestHeaders; }
    public boolean isPost() { return post; }
    public void setPost(boolean post) { this.post = post; }
    public String getSessionOption() { return sessionOption; }
    public void setSessionOption(String sessionOption) { this.sessionOption = sessionOption; }
    public Object getRequestContext() { return requestContext; }
    public void setRequestContext(Object requestContext) { this.requestContext = requestContext; }
    public void setDataParams(Map<String, String> dataParams) { this.dataParams = dataParams; }
    public String getDataType() { return dataType; }
    public void setDataType(String dataType) { this.dataType = dataType; }
    public long getTimer() { return timer; }
    public void setTimer(long timer) { this.timer = timer; }
}
