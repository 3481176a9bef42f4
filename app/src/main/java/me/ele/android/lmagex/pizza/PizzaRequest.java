/*
 * Describes one request with its path, host, timeout, method, header, query and body, filled in
 * from a generic map.
 */
package me.ele.android.lmagex.pizza;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

public class PizzaRequest implements Serializable {


    private static final long serialVersionUID = -4706002866790418534L;

    @JSONField(name = "pizzaPath")
    public String pizzaPath;

    @JSONField(name = "urlPath")
    public String urlPath;

    @JSONField(name = "customHost")
    public String customHost;

    @JSONField(name = "timeout")
    public long timeout;

    @JSONField(name = "method")
    public String method;

    @JSONField(name = "useWua")
    public boolean useWua;

    @JSONField(name = "header")
    public Map<String, String> header;  //请求的HEADER

    @JSONField(name = "query")
    public Map<String, Object> query;  //请求的QUERY

    @JSONField(name = "body")
    public Map<String, Object> body;

    /**
     * Round-trips the map through a JSON string so fastjson can bind keys to the JSONField names;
     * keys without a matching field are not bound.
     */
    public static PizzaRequest parse(Map<String, Object> params) {
        return JSON.parseObject(JSONObject.toJSONString(params), PizzaRequest.class);
    }

}
