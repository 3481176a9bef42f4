/*
 * Fastjson model of a request description. Url, method and data feed the request helper, next to
 * the success and fail action objects, an update strategy and a login flag.
 */
package me.ele.component.mist.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class RequestParams2 {
    @JSONField(name = "url")
    public String url;

    @JSONField(name = "method")
    public String method;

    @JSONField(name = "data")
    public JSONObject data;

    @JSONField(name = "success")
    public JSONObject successActions;

    @JSONField(name = "fail")
    public JSONObject failActions;

    @JSONField(name = "updateStrategy")
    public UpdateStrategy updateStrategy;

    /**
     * Has no JSON name and is set through setExtras. The request helper merges it into data before
     * sending.
     */
    private Map extras;

    @JSONField(name = "needLogin")
    public boolean needLogin;

    public Map getExtras() {
        return extras;
    }

    public void setExtras(Map extras) {
        this.extras = extras;
    }

    public static class UpdateStrategy {
        @JSONField(name = "key")
        public String key;

        @JSONField(name = "index")
        public int index;
    }
}
