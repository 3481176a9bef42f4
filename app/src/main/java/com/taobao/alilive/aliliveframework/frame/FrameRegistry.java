/*
 * Keeps one static map from type key to IFrameCreator, which FrameFactory reads when it builds
 * frames. A creator must be registered before a lookup can find it. Registering the same key again
 * replaces the earlier creator.
 */
package com.taobao.alilive.aliliveframework.frame;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.util.HashMap;
import java.util.Map;

public class FrameRegistry {
    private static transient IpChange $ipChange;
    /**
     * Entries are only added or replaced here; nothing in this class removes them.
     */
    private static Map<String, IFrameCreator> sComponentMap;

    static {
        ReportUtil.addClassCallTime(-1101463611);
        sComponentMap = new HashMap();
    }

    public static boolean registerComponent(String type, IFrameCreator creator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91146")) {
            return ((Boolean) ipChange.ipc$dispatch("91146", new Object[]{type, creator})).booleanValue();
        } else if (TextUtils.isEmpty(type) || creator == null) {
            return false;
        } else {
            TLiveAdapter.getInstance().getTLogAdapter().logd("TAO_LIVE", "FrameRegistry: registerComponent name---" + type);
            sComponentMap.put(type, creator);
            return true;
        }
    }

    public static IFrameCreator getComponent(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "91143")) {
            return (IFrameCreator) ipChange.ipc$dispatch("91143", new Object[]{type});
        }
        // Returns null for any key never registered, including null or empty keys, because
        // registration rejects those.
        return (IFrameCreator) sComponentMap.get(type);
    }
}
