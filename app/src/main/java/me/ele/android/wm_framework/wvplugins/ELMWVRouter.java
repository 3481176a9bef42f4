/*
 * A WindVane JavaScript bridge plugin that handles one action, "openUrlWithCallBack". It reads a
 * URL from the page's argument and passes it to SchemeDispatcher with a callback. It then reports
 * the opened page's result back to the same WVCallBackContext. A non-negative code sends
 * HY_SUCCESS with the bundle's "resultData" under "data". Any other code sends HY_FAILED with that
 * value under "msg" if it is a String, or "UNKNOW" otherwise. Any other action name gets a bare
 * error() and false.
 */
package me.ele.android.wm_framework.wvplugins;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Map;

import me.ele.base.utils.SchemeDispatcher;

public class ELMWVRouter extends WVApiPlugin {

    @Override
    protected boolean execute(String action, String oriData, WVCallBackContext wvCallBackContext) {
        if ("openUrlWithCallBack".equals(action)) {
            openUrlWithCallBack(oriData, wvCallBackContext);
            return true;
        }
        wvCallBackContext.error();
        return false;
    }

    private void openUrlWithCallBack(String oriData, final WVCallBackContext wvCallBackContext) {
        if (wvCallBackContext == null) {
            return;
        }
        // The argument may be a bare JSON string, e.g. "\"page\"" gives page, or an object, e.g.
        // {"url":"page"} gives page. Any other parse result leaves the about:blank default.
        Object object = JSON.parse(oriData);
        String url = "about:blank";
        if (object instanceof String) {
            url = (String) object;
        } else if (object instanceof Map) {
            url = (String) ((Map) object).get("url");
        }
        SchemeDispatcher.dispatchWithCallback(mContext, url, (requestCode, bundle) -> {
            // An empty JSONObject is the default, so success without a bundle still sends an
            // object under "data".
            Serializable serializable = new JSONObject();
            if (bundle != null) {
                serializable = bundle.getSerializable("resultData");
            }
            // resultCode>=0 表示成功
            if (requestCode >= 0) {
                onSuccessCallback(wvCallBackContext, serializable);
            } else {
                // Failure keeps this text unless the returned resultData is itself a String.
                String reason = "UNKNOW";
                if (serializable instanceof String) {
                    reason = (String) serializable;
                }
                onFailCallback(wvCallBackContext, reason);
            }
        });
    }

    private void onSuccessCallback(WVCallBackContext wvCallBackContext, Object data) {
        if (wvCallBackContext != null) {
            WVResult result = new WVResult();
            result.setResult("HY_SUCCESS");
            result.addData("data", data);
            wvCallBackContext.success(result);
        }
    }

    private void onFailCallback(WVCallBackContext wvCallBackContext, String reason) {
        if (wvCallBackContext != null) {
            WVResult result = new WVResult();
            result.setResult("HY_FAILED");
            result.addData("msg", reason);
            wvCallBackContext.error(result);
        }
    }
}
