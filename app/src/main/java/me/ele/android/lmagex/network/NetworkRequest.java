/*
 * Serializable request description whose public fields map to JSON keys through fastjson's
 * @JSONField names.
 */
package me.ele.android.lmagex.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

// 网络请求参数
public class NetworkRequest implements Serializable {
    /**
     * Fixed for Java serialization, so serialized objects stay readable only while this value is
     * unchanged.
     */
    private static final long serialVersionUID = -4706002866790418534L;
    @JSONField(name = "urlPath")
    public String urlPath;
    @JSONField(name = "pizzaPath")
    public String pizzaPath;
    @JSONField(name = "method")
    public String method;
    @JSONField(name = "customHost")
    public String customHost;
    @JSONField(name = "useWua")
    public boolean useWua;
    @JSONField(name = "timeout")
    public long timeout;
    @JSONField(name = "query")
    public Map<String, Object> query;
    @JSONField(name = "body")
    public Map<String, Object> body;
    @JSONField(name = "header")
    public Map<String, String> header;

    /**
     * Converts the map by writing it to a JSON string and parsing that string into this class. For
     * example, {"urlPath":"/a","timeout":3000} yields urlPath "/a" and timeout 3000. Missing keys
     * keep defaults: null objects, false and 0.
     */
    public static NetworkRequest parse(Map<String, Object> requestMap) {
        return JSON.parseObject(JSONObject.toJSONString(requestMap), NetworkRequest.class);
    }
}
