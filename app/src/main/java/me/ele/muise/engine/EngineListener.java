package me.ele.muise.engine;

import com.taobao.android.weex.WeexInstanceCreateCallback;
import com.taobao.android.weex_framework.MUSInstance;

/**
 * Receives an engine instance taken from the preload cache.
 */
public interface EngineListener {
    /** A cached create result was found; the flags tell how it was preloaded. */
    void onCachedResult(WeexInstanceCreateCallback.Result result, boolean isCustomPreload, boolean isDaiPreload, String bizName);

    /** A cached instance was found. */
    void onCachedInstance(MUSInstance instance, String bizName);
}
