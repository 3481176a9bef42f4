/*
 * Describes one request action as bound by fastjson from the node's JSON. It holds the target url
 * and method, data sent as query parameters, success and fail blocks of named actions, a login
 * flag and an update strategy. It also carries extra headers that are merged into the data before
 * sending.
 */
package me.ele.component.mist.action.request;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class RequestParams2 {
    private transient static IpChange $ipChange;
    @JSONField(name = "url")
    public String url;
    @JSONField(name = "method")
    public String method;
    @JSONField(name = "data")
    public JSONObject data;
    /**
     * Each key of success or fail names a dispatcher action, and its value is that action's
     * argument.
     */
    @JSONField(name = "success")
    public JSONObject success;
    @JSONField(name = "fail")
    public JSONObject fail;
    /**
     * Stays false when the JSON omits it, so no login check happens.
     */
    @JSONField(name = "needLogin")
    public boolean needLogin;
    @JSONField(name = "updateStrategy")
    public UpdateStrategy updateStrategy;
    private Map extraHeaders;

    static {
        ReportUtil.addClassCallTime(-360092852);
    }

    public static class UpdateStrategy {
        @JSONField(name = "key")
        public String key;
        @JSONField(name = "index")
        public int index;

        static {
            ReportUtil.addClassCallTime(-2031077420);
        }
    }

    public Map getExtraHeaders() {
        if (AndroidInstantRuntime.support($ipChange, "49427")) {
            return (Map) $ipChange.ipc$dispatch("49427", new Object[]{this});
        }
        return extraHeaders;
    }

    public void setExtraHeaders(Map extraHeaders) {
        if (AndroidInstantRuntime.support($ipChange, "49430")) {
            $ipChange.ipc$dispatch("49430", new Object[]{this, extraHeaders});
            return;
        }
        this.extraHeaders = extraHeaders;
    }
}
