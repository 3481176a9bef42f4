/*
 * Receives an ad template with its raw JSON, or a load error.
 */
package me.ele.o2oads.mist;

import com.alibaba.fastjson.JSONObject;

public interface DataListener {

    void onData(AdTemplate entity, JSONObject data);

    void onError(Throwable throwable);
}
