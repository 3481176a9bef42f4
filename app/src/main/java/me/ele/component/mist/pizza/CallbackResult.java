/*
 * A fastjson-bound holder with a RepositoryRequest under params and raw JSON objects under result,
 * success and fail.
 */
package me.ele.component.mist.pizza;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import me.ele.component.magex.container.repository.RepositoryRequest;

public class CallbackResult {

    @JSONField(name = "params")
    public RepositoryRequest params;

    @JSONField(name = "result")
    public JSONObject result;

    @JSONField(name = "success")
    public JSONObject success;

    @JSONField(name = "fail")
    public JSONObject fail;
}
