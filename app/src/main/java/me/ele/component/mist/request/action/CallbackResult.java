/*
 * Holds a callback's outcome as fastjson fields: the request params, the result object, and the
 * success and fail payloads.
 */
package me.ele.component.mist.request.action;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import me.ele.component.magex.container.repository.RequestParams2;

public class CallbackResult {

    @JSONField(name = "params")
    public RequestParams2 params;
    
    @JSONField(name = "result")
    public JSONObject result;
    
    @JSONField(name = "success")
    public JSONObject success;
    
    @JSONField(name = "fail")
    public JSONObject fail;
}
