/*
 * Plain bean that fastjson fills from the sendPizza action parameter, mapping JSON keys through
 * @JSONField; note "header" maps to headers and "timeout" to timeoutSeconds. SendPizzaAction reads
 * urlPath, needLogin and timeoutSeconds directly and passes the whole object to
 * RequestBuilder.send.
 */
package me.ele.component.mist.pizza;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RequestParams2 {

    @JSONField(name = "urlPath")
    public String urlPath;

    @JSONField(name = "pizzaPath")
    public String pizzaPath;

    @JSONField(name = "method")
    public String method;

    @JSONField(name = "result")
    public JSONObject result;

    @JSONField(name = "needLogin")
    public boolean needLogin;

    @JSONField(name = "data")
    public String data;

    @JSONField(name = "header")
    public JSONObject headers;

    /**
     * In seconds and may be fractional; a value of zero or less means no timeout task is
     * scheduled.
     */
    @JSONField(name = "timeout")
    public float timeoutSeconds;
    @JSONField(name = "success")
    public JSONObject successCallback;

    @JSONField(name = "fail")
    public JSONObject failCallback;

    static {
        ReportUtil.addClassCallTime(1320971332);
    }

}
