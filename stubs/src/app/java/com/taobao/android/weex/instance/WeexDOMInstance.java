// Stand-in for the weex engine's DOM-mode instance (com.taobao.android.weex.instance.WeexDOMInstance).
package com.taobao.android.weex.instance;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex.WeexInstanceInternalMode;
import com.taobao.android.weex.WeexRenderType;

/** An instance whose page is built through the DOM API and drawn on its own surface. */
public class WeexDOMInstance extends WeexInstanceImpl {
    public WeexDOMInstance(Context context, String bundleUrl, WeexRenderType renderType, JSONObject option,
            Object instanceConfig) {
        super(context, bundleUrl, WeexInstanceInternalMode.DOM, renderType, option, instanceConfig);
    }
}
