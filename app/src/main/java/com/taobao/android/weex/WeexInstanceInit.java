/*
 * Holds the parameters used to create a Weex instance as public, mutable fields. The constructor
 * sets the context, bundle and script URLs, mode and render type. The other fields keep their
 * defaults (null, false or zero) until they are assigned directly.
 */
package com.taobao.android.weex;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex.config.WeexInstanceConfig;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;

/**
 * Weex instance initialization parameters
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WeexInstanceInit {
    private static transient IpChange $ipChange;
    @Nullable
    public String bundleUrl;
    @Nullable
    public WeexInstanceConfig config;
    @Nullable
    public Context context;
    public MUSDKAdapterInstance adapterInstance = null;
    @Nullable
    public WeexInstanceImpl embedParent;
    /**
     * Defaults to false, so creation counts as synchronous unless this flag is set.
     */
    public boolean isAsyncCreate = false;
    @Nullable
    public WeexInstanceInternalMode mode;
    public int nodeId;
    @Nullable
    public JSONObject option;
    @Nullable
    public WeexInstanceImpl parent;
    @Nullable
    public WeexRenderType renderType;
    @Nullable
    public String scriptUrl;

    /**
     * Any argument may be null. Each value is stored as given, with no checks.
     */
    public WeexInstanceInit(@Nullable Context context, @Nullable String bundleUrl, @Nullable String scriptUrl, @Nullable WeexInstanceInternalMode mode, @Nullable WeexRenderType renderType) {
        this.context = context;
        this.bundleUrl = bundleUrl;
        this.scriptUrl = scriptUrl;
        this.mode = mode;
        this.renderType = renderType;
    }

    public static void preloadClass() {
        // Returns at once unless AndroidInstantRuntime.support reports that $ipChange handles this
        // key. Only then is the call forwarded, with an empty argument array.
        if (!AndroidInstantRuntime.support($ipChange, "108354")) {
            return;
        }
        $ipChange.ipc$dispatch("108354", new Object[0]);
    }
}
