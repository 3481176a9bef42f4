/*
 * Callback that reloads using the given parameters, such as reload event fields.
 */
package me.ele.echeckout.ultronage.biz.reload;

import com.alibaba.fastjson.JSONObject;

public interface ReloadListener {

    void reload(JSONObject params);
}
