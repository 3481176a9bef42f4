/*
 * Exposes a PrefetchAPI bridge whose only action, "startPrefetch", passes the raw params string to
 * handle along with the plugin's context and web view. handle parses params as a JSON object and
 * hands its "url" string to PagePrefetcher.prefetchUrl. A parse error goes to the callback's
 * onError. Like any failure while prefetching, it is also reported as a PHA alarm when a monitor
 * handler exists. Other or empty actions return false.
 */
package me.ele.pha.shell.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.monitor.IMonitorHandler;

import me.ele.pha.jsbridge.BridgeCallback2;
import me.ele.pha.shell.prefetch.PagePrefetcher;
import me.ele.rc.RegistryModule;

@RegistryModule(module = "EleWebContainer_JsBridge", stringKey = "PrefetchAPI")
public class PrefetchAPIJSBridge extends WVApiPlugin {
    public static final String TAG = "PrefetchAPIJSBridge";
    private static transient IpChange $ipChange;

    public PrefetchAPIJSBridge() {
    }

    @Override
    public boolean execute(String action, String params, final WVCallBackContext wvCallBackContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148859")) {
            return ((Boolean) ipChange.ipc$dispatch("148859", new Object[]{this, action, params, wvCallBackContext})).booleanValue();
        }

        if (!TextUtils.isEmpty(action)) {
            PHASDK.adapter().getLogHandler().logi("PrefetchAPIJSBridge", "PrefetchAPIJSBridge action:" + action + " params:" + params);
            String[] actionArr = action.split("\\.");
            // Only a one-part action equal to "startPrefetch" is handled; a dotted action or any
            // other name falls through to return false.
            if (actionArr.length == 1 && "startPrefetch".equals(actionArr[0])) {
                // The callback's methods only run the dispatch check, so on this path the success
                // and error results are passed to methods with no further body.
                handle(getContext(), this.mWebView, (String)null, params, new BridgeCallback2<String>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(String result) {
                        final IpChange localIpChange = $ipChange;
                        if (AndroidInstantRuntime.support(localIpChange, "148900")) {
                            localIpChange.ipc$dispatch("148900", new Object[]{this, result});
                        }
                    }

                    @Override
                    public void onError(String error) {
                        final IpChange localIpChange = $ipChange;
                        if (AndroidInstantRuntime.support(localIpChange, "148894")) {
                            localIpChange.ipc$dispatch("148894", new Object[]{this, error});
                        }
                    }
                });
                // True is returned once handle returns, whatever the parse or prefetch outcome.
                return true;
            }
        }
        return false;
    }

    /**
     * Parses params as a JSON object and prefetches the page named by its "url" field, reporting
     * each failure to the monitor handler when one is available.
     */
    public void handle(Context context, IWVWebView webView, String handler, String params, BridgeCallback2<String> callback) {
        IpChange localIpChange= $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "148869")) {
            localIpChange.ipc$dispatch("148869", new Object[]{this, context, webView, handler, params, callback});
        } else {
            JSONObject jsonObject = null;
            IMonitorHandler monitorHandler =  PHASDK.adapter().getMonitorHandler();
            try {
                // A malformed params string leaves jsonObject null after onError and the alarm, so
                // the prefetch step below is skipped.
                jsonObject = JSONObject.parseObject(params);
            } catch (JSONException e) {
                String errorMessage = "JSON parse error. " + e.toString();
                callback.onError(errorMessage);
                if(monitorHandler != null) {
                    monitorHandler.reportAlarmFail("PHA", "fail", "","0", "PrefetchAPIJSBridge" + errorMessage);
                }
            }

            if (jsonObject != null) {
                try {
                    // getString returns null when "url" is absent; any Throwable raised while
                    // prefetching is caught here and reported instead of propagating to execute.
                    PagePrefetcher.prefetchUrl(jsonObject.getString("url"));
                } catch (Throwable ex) {
                    if(monitorHandler != null) {
                        monitorHandler.reportAlarmFail("PHA", "fail", "", "0",
                                "PrefetchAPIJSBridgeTabBar parse duration failed with: " + ex.getMessage());
                    }
                }
            }
        }
    }

}
