/*
 * Weex module that lets JavaScript open an app link or download an APK from a given url. Both
 * methods run on the UI thread and reply through the WXSDKManager callback with a map holding a
 * success flag and, on failure, an errorMsg. execute replies later from the AppLink callback,
 * while download replies as soon as the downloader call returns.
 */
package com.taobao.android.evocation.weex;

import androidx.annotation.Keep;

import com.taobao.android.evocation.AppLink;
import com.taobao.android.evocation.downloader.ApkDownloader;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the class and its name when the code is shrunk, so the Weex-exposed methods can still be
 * found.
 */
@Keep
public class EvocationAppModule extends WXModule {
    static {
        ReportUtil.addClassCallTime(-2023413447);
    }

    private static final String KEY_URL = "url";
    private static final String KEY_SUCCESS = "success";
    private static final String KEY_ERROR_MSG = "errorMsg";

    @JSMethod(uiThread = true)
    public void execute(Map<String, String> param, final String callbackId) {
        // Only the presence of the url key is checked; its value is passed to AppLink as is.
        if (param != null && param.containsKey(KEY_URL)) {
            AppLink.toUri(mWXSDKInstance.getContext(), param.get(KEY_URL), new AppLink.Callback() {
                @Override
                public void onSuccess() {
                    Map<String, Object> result = new HashMap<>();
                    result.put(KEY_SUCCESS, true);
                    WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, result);
                }

                @Override
                public void onFailure(String url) {
                    Map<String, Object> result = new HashMap<>();
                    result.put(KEY_SUCCESS, false);
                    // On failure the url reported by AppLink is returned as the error message.
                    result.put(KEY_ERROR_MSG, url);
                    WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, result);
                }
            });
        } else {
            Map<String, Object> result = new HashMap<>();
            result.put(KEY_SUCCESS, false);
            result.put(KEY_ERROR_MSG, "url is empty");
            WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, result);
        }
    }

    @JSMethod(uiThread = true)
    public void download(Map<String, String> param, final String callbackId){
        Map<String, Object> result = new HashMap<>();
        if (param != null && param.containsKey(KEY_URL)) {
            ApkDownloader downloader = new ApkDownloader(mWXSDKInstance.getContext());
            // The success flag is whatever the downloader returns for this url.
            result.put(KEY_SUCCESS, downloader.download(param.get(KEY_URL)));
        } else {
            result.put(KEY_SUCCESS, false);
            result.put(KEY_ERROR_MSG, "url is empty");
        }
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), callbackId, result);
    }
}
