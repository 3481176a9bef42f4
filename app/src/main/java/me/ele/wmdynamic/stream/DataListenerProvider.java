/*
 * Contract for subscribing and unsubscribing a script callback to tracker events described by JSON
 * options.
 */
package me.ele.wmdynamic.stream;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.bridge.MUSCallback;

public interface DataListenerProvider {
    void addListener(com.alibaba.fastjson.JSONObject param, MUSCallback callback);

    void removeListener(com.alibaba.fastjson.JSONObject param, MUSCallback callback);
}
