/*
 * Static helpers that let callers treat two MUSInstance kinds alike: adapter instances that wrap a
 * WeexInstanceImpl, and MUSDKInstance. getInternalMode decides the rendering mode, and the monitor
 * and view-creation helpers branch on it. The bundle URL helpers return "" instead of null when no
 * URL is available, and the path helpers take the second part of WeexUrlUtil.parseUrl on top of
 * them.
 */
package me.ele.muise.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex.WeexInstanceInternalMode;
import com.taobao.android.weex.ext.WeexInstanceUIKitExt;
import com.taobao.android.weex.ext.WeexUIKitExtendImpl;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;
import com.taobao.android.weex.util.WeexUrlUtil;
import com.taobao.android.weex_framework.IMUSOnCreateViewListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.monitor.MUSMonitor;

@SuppressLint("RestrictedApi")
public class WeexInstanceUtils {

    /**
     * An adapter reports the mode of the WeexInstanceImpl it wraps. A MUSDKInstance is DOM when
     * useDomAPI is true, which is checked first and so wins over XR; otherwise XR when useXRAPI is
     * true, and MUS in every other case. Any other type, null included, counts as MUS.
     */
    public static WeexInstanceInternalMode getInternalMode(MUSInstance instance) {
        WeexInstanceInternalMode mode;
        if (instance instanceof MUSDKAdapterInstance) {
            mode = ((WeexInstanceImpl) ((MUSDKAdapterInstance) instance).getWeexInstance()).getMode();
        } else if (instance instanceof MUSDKInstance) {
            MUSDKInstance musdkInstance = (MUSDKInstance) instance;
            if (musdkInstance.useDomAPI()) {
                mode = WeexInstanceInternalMode.DOM;
            } else if (musdkInstance.useXRAPI()) {
                mode = WeexInstanceInternalMode.XR;
            } else {
                mode = WeexInstanceInternalMode.MUS;
            }
        } else {
            mode = WeexInstanceInternalMode.MUS;
        }
        return mode;
    }

    public static boolean isDomMode(MUSInstance instance) {
        return getInternalMode(instance) == WeexInstanceInternalMode.DOM;
    }

    /**
     * A MUSDKInstance without monitor info, or an instance of another type, gives "".
     */
    public static String getMusBundleUrl(MUSInstance instance) {
        String url;
        if (instance instanceof MUSDKAdapterInstance) {
            url = ((WeexInstanceImpl) ((MUSDKAdapterInstance) instance).getWeexInstance()).getBundleUrl();
        } else if (instance instanceof MUSDKInstance) {
            MUSDKInstance musdkInstance = (MUSDKInstance) instance;
            if (musdkInstance.getMonitorInfo() != null) {
                url = musdkInstance.getMonitorInfo().getBundleUrl();
            } else {
                url = "";
            }
        } else {
            url = "";
        }
        return url;
    }

    public static String getWeexBundleUrl(WeexInstance instance) {
        String url;
        if (instance instanceof WeexInstanceImpl) {
            url = ((WeexInstanceImpl) instance).getBundleUrl();
        } else {
            url = "";
        }
        return url;
    }

    /**
     * The path is the second part of the parsed URL; an empty or null part gives "".
     */
    public static String getMusBundlePath(MUSInstance instance) {
        Pair<String, String> pair = WeexUrlUtil.parseUrl(getMusBundleUrl(instance));
        return TextUtils.isEmpty(pair.second) ? "" : pair.second;
    }

    public static String getWeexBundlePath(WeexInstance instance) {
        Pair<String, String> pair = WeexUrlUtil.parseUrl(getWeexBundleUrl(instance));
        return TextUtils.isEmpty(pair.second) ? "" : pair.second;
    }

    /**
     * The monitor is returned only in MUS mode; DOM and XR instances give null.
     */
    public static MUSMonitor getMonitor2(MUSInstance instance) {
        if (getInternalMode(instance) == WeexInstanceInternalMode.MUS) {
            return ((MUSDKInstance) instance).getMonitor();
        }
        return null;
    }

    /**
     * Returns false only for a null instance. The context is reset first so any view created next
     * uses it; a MUS-mode adapter builds its view through the UIKit extension; the listener gets
     * the render root when one exists; and an instance whose UI is already ready gets
     * onRenderSuccess called on its render listener.
     */
    public static boolean createView3(MUSInstance instance, IMUSOnCreateViewListener listener, Context newContext) {
        if (instance == null) {
            return false;
        }
        if (newContext != null) {
            instance.resetContext(newContext);
        }
        if (getInternalMode(instance) == WeexInstanceInternalMode.MUS && instance instanceof MUSDKAdapterInstance) {
            WeexUIKitExtendImpl extend = (WeexUIKitExtendImpl) ((MUSDKAdapterInstance) instance).getWeexInstance()
                    .getExtend(WeexInstanceUIKitExt.class);
            extend.createView();
        }
        if (listener != null && instance.getRenderRoot() != null) {
            listener.onCreateView(instance.getRenderRoot());
        }
        if (instance.isUIReady() && instance.getRenderListener() != null) {
            instance.getRenderListener().onRenderSuccess(instance);
        }
        return true;
    }

    /**
     * Matches the marker anywhere in the URL, so "a=1&weex_cache_disabled=true" disables caching;
     * a null or empty URL never does.
     */
    public static boolean isCacheDisabled(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains("weex_cache_disabled=true");
    }
}
