/*
 * Exposes openURL to Weex JavaScript and forwards the URL, together with the calling instance's
 * Android context, to the event adapter held by the AliWeex singleton; if no adapter is
 * registered, the call does nothing.
 */
package com.alibaba.aliweex.adapter.module;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.adapter.IEventModuleAdapter;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

public class WXEventModule extends WXModule {
    /**
     * Read at the start of openURL; while it is null, the method runs its own body.
     */
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-585456013);
    }

    @JSMethod
    public void openURL(String url) {
        IpChange change = $ipChange;
        // a hot patch, when installed, takes over the call
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("openURL.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        IEventModuleAdapter adapter = AliWeex.getInstance().getEventModuleAdapter();
        if (adapter != null) {
            adapter.openURL(mWXSDKInstance.getContext(), url);
        }
    }
}
