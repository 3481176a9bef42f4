/*
 * Receives an ad template with its JSON data, or the failure.
 */
package me.ele.o2oads.mist;

import com.alibaba.fastjson.JSONObject;

public interface ResultListener {
    void onResult(MistTemplate template, JSONObject data);

    void onError(Throwable throwable);
}
