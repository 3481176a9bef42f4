/*
 * Stand-in for Weex 1.x's WXModule: the base of a native module that pages call, bound to the
 * page instance that created it and told of its activity's lifecycle.
 */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }
}
