/*
 * Handles a web action request: the injected context, url and title are passed to
 * TTDelegateActivity.hu, then the request is marked finished with map2.
 */
package com.lorradex.action2;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.app.handler.ActionHandler;
import com.app.inject.ConfigKey;
import com.app.inject.Registered;
import com.lorradex.meta.VersionInfo;
import com.lorradex.router.Request2;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

import java.util.Map;

@VersionInfo(value = {0, 1, 75, 39})
@Registered
public class WebAction implements ActionHandler {
    // Set by the instant-patch runtime to redirect calls to patched code.
    private static transient IpChange $ipChange;

    @ConfigKey(key = "title", scope = "ALL")
    public String title;

    @ConfigKey(key = "url", scope = "ALL")
    public String url;

    @ConfigKey(key = "context", scope = "ALL")
    public Context context;

    @Override
    public boolean handle(Map<String, Object> map, Map<String, Object> map2, Request2 request2) {
        IpChange change = $ipChange;
        // When patched, the dispatched result is cast to Boolean and unboxed, so a null result
        // would throw NullPointerException.
        if (AndroidInstantRuntime.support(change, "195715")) {
            return (Boolean) change.ipc$dispatch("195715", new Object[]{this, map, map2, request2});
        }
        TTDelegateActivity.hu(this.context, this.url, this.title);
        // Finish is signalled as soon as hu returns. The first map argument is not read, and true
        // is always returned on this path.
        request2.notifyFinished(map2);
        return true;
    }
}
