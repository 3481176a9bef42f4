package com.taobao.android.weex;

/**
 * A native module that a weex page calls. The engine makes one per page, hands it the page's
 * interface in onInit, and calls it on its methods marked {@link WeexMethod}.
 */
public interface WeexModule {
    /** Called on the JS thread once the module is made for the page. */
    void onInit(String instanceId, WeexModuleInterface api);

    /** Called on the JS thread when the page's script context goes away. */
    void onJSThreadDestroy();

    /** Called on the main thread when the page goes away. */
    void onMainThreadDestroy();
}
