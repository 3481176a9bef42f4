/*
 * Carries the request options that PizzaRequestAction binds from a node action's arguments, each
 * field under the JSON key of its own name. sendRequest reads needLogin, urlPath and timeout, and
 * the whole object goes on to RequestSender.
 */
package me.ele.component.mist.action.network;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class RequestParams2 {

    @JSONField(name = "urlPath")
    public String urlPath;

    @JSONField(name = "pizzaPath")
    public String pizzaPath;

    @JSONField(name = "method")
    public String method;

    @JSONField(name = "data")
    public String data;

    @JSONField(name = "success")
    public JSONObject success;

    @JSONField(name = "fail")
    public JSONObject fail;

    @JSONField(name = "needLogin")
    public boolean needLogin;

    /**
     * Seconds; a missing key leaves it at 0, which arms no timer.
     */
    @JSONField(name = "timeout")
    public float timeout;

    @JSONField(name = "header")
    public JSONObject header;

    @JSONField(name = "result")
    public JSONObject result;

}
