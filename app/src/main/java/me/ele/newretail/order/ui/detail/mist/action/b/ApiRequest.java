/*
 * Describes one call as read from JSON, with each field bound by fastjson to the key of the same
 * name. MtopClient.request builds the call from apiName, version, method, data, host, asac and
 * needLogin, and it writes common params into data while sending, so data is changed by that call.
 */
package me.ele.newretail.order.ui.detail.mist.action.b;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ApiRequest implements Serializable {

    @JSONField(name = "apiName")
    public String apiName;
    @JSONField(name = "version")
    public String version;
    @JSONField(name = "method")
    public String method;
    @JSONField(name = "data")
    public JSONObject data;
    @JSONField(name = "host")
    public HostConfig host;
    @JSONField(name = "asac")
    public String asac;
    @JSONField(name = "needLogin")
    public boolean needLogin;
    @JSONField(name = "timeout")
    public float timeout;
    @JSONField(name = "showLoading")
    public boolean showLoading;

    @JSONField(name = "success")
    public JSONObject success;
    @JSONField(name = "fail")
    public JSONObject fail;
    @JSONField(name = "result")
    public JSONObject result;

    @JSONField(name = "header")
    public JSONObject header;
}
