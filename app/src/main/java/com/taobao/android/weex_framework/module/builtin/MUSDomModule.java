/*
 * Gives scripts a "dom" module whose one method forwards a scroll request, with its JSON options,
 * to the native UI node whose numeric id matches the element id.
 */
package com.taobao.android.weex_framework.module.builtin;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.MUSValue;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

public class MUSDomModule extends MUSModule {

    public static final String NAME = "dom";

    public MUSDomModule(String moduleName, final MUSDKInstance instance) {
        super(moduleName, instance);
    }

    @MUSMethod(uiThread = false)
    public void scrollToElement(String elementId, JSONObject param) {
        // Without an instance the call does nothing and reports nothing.
        final MUSInstance instance = this.getInstance();
        if (instance != null) {
            try {
                // A non-numeric elementId such as "abc" makes Integer.valueOf throw, and the catch
                // swallows that along with any failure from the node call, so the caller never
                // sees an error.
                instance.callNativeUINode(Integer.valueOf(elementId), "scrollTo", new MUSValue[]{MUSValue.ofJSON(param)});
            } catch (Throwable throwable) {
                // ignored
            }
        }
    }
}
