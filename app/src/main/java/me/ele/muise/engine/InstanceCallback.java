/*
 * Contract for receiving a created Weex result with its cache and keep-alive flags, and a ready
 * MUSInstance.
 */
package me.ele.muise.engine;

import com.taobao.android.weex.WeexInstanceCreateCallback;
import com.taobao.android.weex_framework.MUSInstance;

public interface InstanceCallback {
    void onInstanceCreated(WeexInstanceCreateCallback.Result result, boolean useCache, boolean keepAlive, String cacheKey);

    void onInstanceReady(MUSInstance instance, String cacheKey);
}
