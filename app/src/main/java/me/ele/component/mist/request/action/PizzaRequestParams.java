/*
 * Plain binding target for a sendPizza action parameter: fastjson fills each public field from the
 * JSON key named in its JSONField annotation. SendPizzaAction reads urlPath, needLogin, timeout
 * (in seconds) and responseType to drive the request.
 */
package me.ele.component.mist.request.action;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class PizzaRequestParams {
    @JSONField(name = "urlPath")
    public String urlPath;
    @JSONField(name = "needLogin")
    public boolean needLogin;
    @JSONField(name = "pizzaPath")
    public String pizzaPath;
    @JSONField(name = "method")
    public String method;
    @JSONField(name = "data")
    public String data;
    @JSONField(name = "header")
    public JSONObject header;
    @JSONField(name = "timeout")
    public float timeout;
    @JSONField(name = "responseType")
    public String responseType;
    @JSONField(name = "success")
    public JSONObject successPayload;
    @JSONField(name = "fail")
    public JSONObject failPayload;
    @JSONField(name = "result")
    public JSONObject resultPayload;
}
