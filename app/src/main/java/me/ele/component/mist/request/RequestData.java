/*
 * Maps a JSON request description onto fields: url, method, data, success and fail payloads, a
 * login flag and an update strategy addressed by key and index.
 */
package me.ele.component.mist.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class RequestData {

    @JSONField(name = "url")
    public String url;

    @JSONField(name = "method")
    public String method;

    @JSONField(name = "data")
    public JSONObject data;

    @JSONField(name = "success")
    public JSONObject success;

    @JSONField(name = "fail")
    public JSONObject fail;

    @JSONField(name = "needLogin")
    public boolean needLogin;

    @JSONField(name = "updateStrategy")
    public UpdateStrategy updateStrategy;

    /**
     * Extras carry no JSONField mapping and are set and read only through their accessors.
     */
    private Map extras;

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
