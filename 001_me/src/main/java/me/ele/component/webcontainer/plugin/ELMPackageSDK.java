/*
 * Handles the prefetchResource bridge action, which asks the package SDK to refresh its cache from
 * a manifest URL for the current page. Options are read with JsonParams, and the scene falls back
 * to the jsapi scene when "from" is blank. A blank manifestUrl is rejected at once; otherwise the
 * callback is answered when the SDK reports its result.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.webcontainer.util.JsonParams;
import me.ele.pkg_sdk.prefetch.PkgApiImpl;
import me.ele.pkg_sdk.monitor.PrefetchScene;

public class ELMPackageSDK extends WVApiPlugin {
    private static transient IpChange $ipChange;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange $ipChange = ELMPackageSDK.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "66354")) {
            return (Boolean) $ipChange.ipc$dispatch("66354", new Object[]{this, action, params, callback});
        }
        if (TextUtils.equals(action, "prefetchResource")) {
            JSONObject jsonObject = JsonParams.parse(params);
            String manifestUrl = JsonParams.getString(jsonObject, "manifestUrl");
            // forceUpdate is false unless the caller sets it.
            boolean forceUpdate = JsonParams.getBoolean(jsonObject, "forceUpdate", false);
            String scene = JsonParams.getString(jsonObject, "from");
            // An empty or missing "from" falls back to the jsapi scene name.
            if (TextUtils.isEmpty(scene)) {
                scene = PrefetchScene.jsapi.name();
            }
            if (!TextUtils.isEmpty(manifestUrl)) {
                // The page URL comes from the plugin's web view and is null when none is attached;
                // the SDK receives that together with the manifest URL, force flag, scene and a
                // result listener.
                PkgApiImpl.getInstance().updateCache(mWebView != null ? mWebView.getUrl() : null, manifestUrl, forceUpdate
                        , scene, (result) -> {
                            IpChange $ipChange1 = ELMPackageSDK.$ipChange;
                            if (AndroidInstantRuntime.support($ipChange1, "66364")) {
                                $ipChange1.ipc$dispatch("66364", new Object[]{callback, result});
                                return;
                            }
                            // A true result answers plain success; false answers with
                            // HY_PREFETCH_RESOURCE_FAIL.
                            if (result) {
                                callback.success();
                            } else {
                                callback.error(new WVResult("HY_PREFETCH_RESOURCE_FAIL"));
                            }
                        });
            } else {
                callback.error(new WVResult("HY_PARAM_ERROR_MANIFEST_URL_EMPTY"));
            }
            // Both branches return true because the callback is answered either right here or from
            // the SDK's result listener.
            return true;
        }
        return false;
    }
}
