/*
 * Holds one network request description, bound to JSON through its @JSONField names, and parse
 * builds it from a loose map.
 */
package me.ele.android.lmagex.service.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

/**
 * 请求配置
 *
 */
public class RequestConfig implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Kept fixed so serialized instances stay readable after the class changes; the static
     * $ipChange field is not part of the serialized state.
     */
    private static final long serialVersionUID = -4706002866790418534L;

    /**
     * 方法
     */
    @JSONField(name = "method")
    public String method;

    /**
     * 请求相对路径
     */
    @JSONField(name = "pizzaPath")
    public String pizzaPath;

    /**
     * 自定义 host
     */
    @JSONField(name = "customHost")
    public String customHost;

    /**
     * 超时时间
     */
    @JSONField(name = "timeout")
    public long timeout;

    /**
     * 是否使用wua
     */
    @JSONField(name = "useWua")
    public boolean useWua;

    /**
     * 请求体body
     */
    @JSONField(name = "body")
    public Map<String, Object> body;
    /**
     * 自定义请求头
     */
    @JSONField(name = "header")
    public Map<String, String> header;

    /**
     * 请求参数
     */
    @JSONField(name = "query")
    public Map<String, Object> query;

    /**
     * 请求url的path部分
     */
    @JSONField(name = "urlPath")
    public String urlPath;

    public static RequestConfig parse(Map<String, Object> data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77546")) {
            return (RequestConfig) change.ipc$dispatch("77546", new Object[]{data});
        }
        // Converts the map to a JSON string and back with fastjson, so keys must match the
        // @JSONField names, and absent keys leave their defaults. Example:
        // {"method":"POST","timeout":3000} gives method POST and timeout 3000, with useWua false
        // and the maps and paths null.
        return JSON.parseObject(JSONObject.toJSONString(data), RequestConfig.class);
    }
}
