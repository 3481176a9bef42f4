/*
 * Handles two JS bridge actions, execute and download, matched case-insensitively. Both expect
 * params as a JSON object and read its url field. Execute passes the URL to AppLink.toUri and
 * reports the outcome AppLink gives back. Download passes it to ApkDownloader. Empty params, parse
 * errors and failures are all sent through callback.success with a success flag and an optional
 * errorMsg, not through an error callback. The returned boolean is separate from what the page
 * receives.
 */
package com.taobao.android.evocation.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.evocation.AppLink;
import com.taobao.android.evocation.downloader.ApkDownloader;

public class WVEvocationAppPlugin extends WVApiPlugin {

    private static final String KEY_SUCCESS = "success";
    private static final String KEY_URL = "url";
    private static final String KEY_ERROR_MSG = "errorMsg";

    public static final String ACTION_NAV = "execute";
    public static final String ACTION_DOWNLOAD = "download";

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        // One result object serves every branch and is captured by the AppLink callback, which
        // fills it in when AppLink reports success or failure.
        final WVResult result = new WVResult();
        if(ACTION_NAV.equalsIgnoreCase(action)) {
            if(TextUtils.isEmpty(params)) {
                result.addData(KEY_SUCCESS, false);
                result.addData(KEY_ERROR_MSG, "params is empty");
                callback.success(result);
                // Returns false after the callback has already delivered the empty-params error as
                // success data.
                return false;
            } else {
                try {
                    JSONObject jsonObject = JSON.parseObject(params);
                    // With fastjson, a missing url field gives a null string, which is passed on
                    // unchanged. For example, params {"url":"x"} reaches AppLink with uri x.
                    String uri = jsonObject.getString(KEY_URL);
                    AppLink.toUri(mContext, uri, new AppLink.Callback() {
                        @Override
                        public void onSuccess() {
                            result.addData(KEY_SUCCESS, true);
                            callback.success(result);
                        }

                        @Override
                        public void onFailure(String message) {
                            result.addData(KEY_SUCCESS, false);
                            result.addData(KEY_ERROR_MSG, message);
                            callback.success(result);
                        }
                    });
                } catch (Exception e) {
                    result.addData(KEY_SUCCESS, false);
                    result.addData(KEY_ERROR_MSG, e.getMessage());
                    callback.success(result);
                }
                // Returns true even when parsing threw, because the error was already delivered
                // through the callback.
                return true;
            }
        } else if (ACTION_DOWNLOAD.equalsIgnoreCase(action)) {
            if(TextUtils.isEmpty(params)) {
                result.addData(KEY_SUCCESS, false);
                result.addData(KEY_ERROR_MSG, "params is empty");
                callback.success(result);
                return false;
            } else {
                try {
                    JSONObject jsonObject = JSON.parseObject(params);
                    String link = jsonObject.getString(KEY_URL);
                    // download gives false when the config switch is off, so success false with no
                    // errorMsg means downloading is disabled.
                    boolean b = new ApkDownloader(mContext).download(link);
                    result.addData(KEY_SUCCESS, b);
                    callback.success(result);
                    return true;
                } catch (Exception e) {
                    result.addData(KEY_SUCCESS, false);
                    result.addData(KEY_ERROR_MSG, e.getMessage());
                    callback.success(result);
                }
                // Reached only after an exception. The download action returns true both when the
                // service was started and when the switch was off.
                return false;
            }
        }
        // Unknown actions get no callback and return false.
        return false;
    }
}
