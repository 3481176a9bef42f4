/*
 * Routes bridge calls by module name to a handler held in a static map that is filled once when
 * the class loads. execute looks up the module, hands the method and params to that handler, and
 * wraps the caller's callback so results are forwarded only when a callback was given. On failure
 * it also shows a short toast and logs the error when the debug config is enabled.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.webview.IWVWebView;
import android.widget.Toast;

import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.tb.jsbridge.IJSBridgeHandler;
import com.taobao.pha.core.utils.LogUtils;

import java.util.HashMap;

import me.ele.base.DebugConfig;

/**
 * 处理H5的js-bridge请求，一个namespace模块对应一个处理者。
 */

public class PHABridgeManager {
    /**
     * Keyed by module name such as "tabBar"; written only in the static block below and only read
     * afterwards, with no locking.
     */
    private static HashMap<String, IJSBridgeHandler> mHandlers = new HashMap<>();

    static {
        mHandlers.put("swiper", new PHASwiperHandler());
        mHandlers.put("pageHeader", new PHAPageHeaderHandler());
        mHandlers.put("tabBar", new TabBarHandler());
        mHandlers.put("navigator", new NavigatorHandler());
        mHandlers.put("message", new MessageHandler());
        mHandlers.put("splashView", new SplashViewHandler());
        mHandlers.put("manifest", new ManifestHandler());
        mHandlers.put("performance", new PerformanceHandler());
        mHandlers.put("dataPrefetch", new DataPrefetchHandler());
        mHandlers.put("share", new ShareHandler());
        mHandlers.put("storage", new StorageHandler());
    }

    public static boolean execute(
        Context context,
        IWVWebView webview,
        String module,
        String method,
        String params,
        IDataCallback<String> callback) {

        // No null key is ever stored, so a null or unregistered module yields null here; the
        // handler is then skipped and the callback is never invoked.
        IJSBridgeHandler handler = mHandlers.get(module);
        if (handler != null) {
            LogUtils.logd("PHABridgeManager.execute handle:" + module);
            handler.handle(
                context,
                webview,
                method,
                params,
                new IDataCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        if (callback != null) {
                            callback.onFail(error);
                        }
                        // The toast uses the global context from GlobalConfig, not the passed
                        // context, and any exception from showing it is caught so it cannot escape
                        // the failure path after the callback has already been told.
                        if (DebugConfig.enabled) {
                            try {
                                Toast.makeText(GlobalConfig.context, "PHA-BridgeManager执行失败" + error, Toast.LENGTH_SHORT).show();
                                LogUtils.logd("PHABridgeManager.execute onFail:" + error);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            );
        }
        // The return value is false on every path, whether or not a handler was found.
        return false;
    }
}
