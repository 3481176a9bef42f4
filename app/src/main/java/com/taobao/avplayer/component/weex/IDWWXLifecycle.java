package com.taobao.avplayer.component.weex;

/**
 * Lifecycle callback of a weex component registered with its DWWXSDKInstance; prepare() is
 * called when all script-side resources of the instance are ready.
 */
public interface IDWWXLifecycle {
    void prepare();
}
