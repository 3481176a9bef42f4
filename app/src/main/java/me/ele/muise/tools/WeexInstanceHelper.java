/*
 * Reads the render mode, bundle URL, bundle path and monitor from a Weex MUSInstance, handling
 * both adapter-wrapped instances and direct MUSDKInstance objects. The URL and path methods fall
 * back to "" when nothing can be read. attachView drives view creation and replays callbacks for a
 * view attached late. isCacheDisabled checks a bundle URL for a cache-off flag.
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
public class WeexInstanceHelper {


    /**
     * An adapter instance reports the mode of its wrapped WeexInstanceImpl. For a MUSDKInstance
     * the DOM check runs before XR, so an instance using both APIs is reported as DOM. Anything
     * else defaults to MUS.
     */
    public static WeexInstanceInternalMode getInstanceMode(MUSInstance museInstance) {
        if (museInstance instanceof MUSDKAdapterInstance) {
            WeexInstanceInternalMode mode = ((WeexInstanceImpl) ((MUSDKAdapterInstance) museInstance).getWeexInstance()).getMode();
            return mode;
        }

        if (museInstance instanceof MUSDKInstance) {
            MUSDKInstance sdkInstance = (MUSDKInstance) museInstance;

            if (sdkInstance.useDomAPI()) {
                return WeexInstanceInternalMode.DOM;
            }

            if (sdkInstance.useXRAPI()) {
                return WeexInstanceInternalMode.XR;
            }
        }

        return WeexInstanceInternalMode.MUS;
    }

    public static boolean isDomMode(MUSInstance instance) {
        return getInstanceMode(instance) == WeexInstanceInternalMode.DOM;
    }

    /**
     * Returns "" for other instance types and for a MUSDKInstance that has no monitor info.
     */
    public static String getBundleUrl2(MUSInstance instance) {
        if (instance instanceof MUSDKAdapterInstance) {
            return ((WeexInstanceImpl) ((MUSDKAdapterInstance) instance).getWeexInstance()).getBundleUrl();
        } else if (instance instanceof MUSDKInstance) {
            MUSDKInstance museInstance = (MUSDKInstance) instance;
            if (museInstance.getMonitorInfo() != null) {
                return museInstance.getMonitorInfo().getBundleUrl();
            }
        }

        return "";
    }

    public static String getWeexBundleUrl(WeexInstance instance) {
        if (instance instanceof WeexInstanceImpl) {
            return ((WeexInstanceImpl) instance).getBundleUrl();
        } else {
            return "";
        }
    }


    /**
     * The second element of the parsed pair is used as the path. An empty or null path becomes "".
     */
    public static String getBundlePath(MUSInstance instance) {
        Pair<String, String> pair = WeexUrlUtil.parseUrl(getBundleUrl2(instance));
        return TextUtils.isEmpty(pair.second) ? "" : pair.second;
    }

    public static String getWeexBundlePath(WeexInstance instance) {
        Pair<String, String> pair = WeexUrlUtil.parseUrl(getWeexBundleUrl(instance));
        return TextUtils.isEmpty(pair.second) ? "" : pair.second;
    }

    /**
     * DOM and XR instances yield null, so callers must handle a missing monitor.
     */
    public static MUSMonitor getMonitor2(MUSInstance instance) {
        if (getInstanceMode(instance) == WeexInstanceInternalMode.MUS) {
            return ((MUSDKInstance) instance).getMonitor();
        }
        return null;
    }

    /**
     * Returns false only for a null instance. The steps run in this order: reset the context, let
     * an adapter in MUS mode create its view, hand the render root to the listener, then replay
     * render success.
     */
    public static boolean attachView(MUSInstance musInstance, IMUSOnCreateViewListener listener, Context context) {
        if (musInstance == null) {
            return false;
        }
        if (context != null) {
            musInstance.resetContext(context);
        }
        // Let the weex adapter create its view.
        if (getInstanceMode(musInstance) == WeexInstanceInternalMode.MUS
                && musInstance instanceof MUSDKAdapterInstance) {
            MUSDKAdapterInstance adapterInstance = (MUSDKAdapterInstance) musInstance;
            WeexUIKitExtendImpl extendImpl = (WeexUIKitExtendImpl) (adapterInstance.getWeexInstance()).getExtend
                    (WeexInstanceUIKitExt.class);
            extendImpl.createView();
        }
        if (listener != null && musInstance.getRenderRoot() != null) {
            listener.onCreateView(musInstance.getRenderRoot());
        }
        // If rendering finished before the view was attached, this delivers the success callback
        // that the render listener would otherwise never receive.
        if (musInstance.isUIReady() && musInstance.getRenderListener() != null) {
            musInstance.getRenderListener().onRenderSuccess(musInstance);
        }
        return true;

    }

    /**
     * 检测当前bundleUrl是否有禁用缓存的指标
     *
     * @return 返回true则禁用缓存
     */
    public static boolean isCacheDisabled(String bundleUrl) {
        if (TextUtils.isEmpty(bundleUrl)) {
            return false;
        }
        // This is a plain substring test. For example, "a.js?weex_cache_disabled=true" returns
        // true, while "a.js?weex_cache_disabled=false" returns false.
        return bundleUrl.contains("weex_cache_disabled=true");
    }
}
