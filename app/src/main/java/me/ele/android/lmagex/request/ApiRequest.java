/*
 * Serializable API call description whose public fields map to JSON keys through fastjson's
 * @JSONField names, with a static factory from a map.
 */
package me.ele.android.lmagex.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

// 网络请求参数
public class ApiRequest implements Serializable {

    /**
     * Fixed for Java serialization, so serialized objects stay readable only while this value is
     * unchanged.
     */
    private static final long serialVersionUID = 1135298668611741247L;
    @JSONField(name = "api")
    public String api;
    @JSONField(name = "data")
    public Map<String, Object> data;
    @JSONField(name = "needEcode")
    public boolean needEcode;
    @JSONField(name = "version")
    public String version;
    @JSONField(name = "method")
    public String method;
    @JSONField(name = "domain")
    public Map<String, String> domain;
    @JSONField(name = "dataType")
    public String dataType;
    @JSONField(name = "useWua")
    public boolean useWua;
    @JSONField(name = "bizType")
    public String bizType;
    @JSONField(name = "headers")
    public Map<String, String> headers;
    /**
     * Defaults to "INNER" when the source map has no instanceID key, unlike the other String
     * fields, which default to null.
     */
    @JSONField(name = "instanceID")
    public String instanceID = "INNER";
    @JSONField(name = "pageName")
    public String pageName;
    @JSONField(name = "sessionExpiredOption")
    public String sessionExpiredOption;

    /**
     * Uses JSONObject.toJavaObject on a JSONObject built from the map, rather than writing and
     * re-reading a JSON string as NetworkRequest.parse does. Absent keys leave the booleans false
     * and instanceID at "INNER".
     */
    public static ApiRequest parse(Map<String, Object> requestMap) {
        return new JSONObject(requestMap).toJavaObject(ApiRequest.class);
    }
}
