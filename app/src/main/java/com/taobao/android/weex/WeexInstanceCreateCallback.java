package com.taobao.android.weex;

import android.content.Context;

/*
 * Plain stand-in for the engine's core (the JS rendering engine is not rebuilt): the callback of an
 * instance created asynchronously, and the result it receives.
 */
public interface WeexInstanceCreateCallback {
    void onInstanceCreatedInMain(Result result);

    interface Result {
        void unsafeDispatchEvent(WeexEventTarget target, String eventName, WeexValue value);

        void unsafeSetTag(String key, Object tag);

        WeexInstance accept(Context context);

        void destroy();

        boolean steal();
    }
}
