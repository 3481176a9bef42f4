/*
 * Exposes a WindVane plugin whose execute method maps four action names to handlers and runs the
 * chosen one off the main thread. Each handler parses the params string as JSON, checks its own
 * required fields and switches, and then calls into trigger, logging, tracking or embedding code.
 * Each handler answers through a BridgeCallback2 built for that call. Failures go to the page as
 * WVResult error payloads, and getEmbedding uses success, code and message keys instead of
 * errorType and errorMsg. The jarvisTrigger reply arrives later through JarvisTriggerCallback
 * rather than inside the handler.
 */
package me.ele.android.lwalle.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.android.lwalle.JarvisTrigger;
import me.ele.android.lwalle.Walle;
import me.ele.android.lwalle.embedding.Embedding;
import me.ele.android.lwalle.embedding.FieldSpec;
import me.ele.android.lwalle.embedding.SelectResult;
import me.ele.android.lwalle.util.Switcher2;
import me.ele.android.lwalle.util.WalleLog;
import me.ele.android.lwalle.util.WalleUtils;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class EWVEdgeCompute extends WVApiPlugin {

    private static final String TAG = "EWVEdgeCompute";

    /**
     * Keys of the error payloads, also used by JarvisTriggerCallback so that both sides report
     * failures under the same names.
     */
    public static final String ERROR_TYPE = "errorType";
    public static final String ERROR_MSG = "errorMsg";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        WalleLog.infoFormat(TAG, "action: %s, callback: %s", action, callback);
        // An empty action returns false, and so does an unknown name that falls through the
        // switch, reporting the call as not handled.
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        Runnable runnable = null;
        switch (action) {
            case "jarvisTrigger":
                // The BridgeCallback2 is built inside the lambda, so its timing starts when the
                // runnable actually runs, not when execute is called.
                runnable = () -> handleJarvisTrigger(params, new BridgeCallback2(TAG, action, callback));
                break;
            case "slsLog":
                runnable = () -> handleSLSLog(params, new BridgeCallback2(TAG, action, callback));
                break;
            case "lwalleTrack":
                runnable = () -> handleLWalleTrack(params, new BridgeCallback2(TAG, action, callback));
                break;
            case "getEmbedding":
                runnable = () -> handleGetEmbedding(params, new BridgeCallback2(TAG, action, callback));
                break;
        }

        if (runnable != null) {
            // Handlers can block, as the embedding wait does, so a call made on the main thread is
            // moved to the work executor. In that case true is returned before the reply is sent.
            if (WalleUtils.isMainThread()) {
                Walle.getWorkExecutor().execute(runnable);
            } else {
                // already off the main thread: run on the calling thread
                runnable.run();
            }
            return true;
        }

        return false;
    }

    private void handleJarvisTrigger(String params, BridgeCallback2 callback) {
        // The switcher is checked before parsing, so a disabled bridge fails even when the params
        // are valid.
        if (!Switcher2.getInstance().isJarvisTriggerEnabled()) {
            WalleLog.warn(TAG, "jarvisTrigger bridge was disable by switcher");
            WVResult result = new WVResult();
            result.addData(ERROR_TYPE, "LWalle error");
            result.addData(ERROR_MSG, "jarvisTrigger bridge was disable by switcher");
            callback.replyError(result);
            return;
        }
        JSONObject json = null;
        try {
            // A parse exception is only logged and leaves json null, so the single null check
            // below reports both bad and missing JSON.
            json = JSON.parseObject(params);
        } catch (Throwable e) {
            WalleLog.errorThrowable(TAG, e, "jarvisTrigger, parse json params fail");
        }
        if (json == null) {
            WVResult result = new WVResult();
            result.addData(ERROR_TYPE, "LWalle error");
            result.addData(ERROR_MSG, "The params must be JSON");
            callback.replyError(result);
            return;
        }

        // Missing keys yield null values, which are passed to trigger2 unchecked.
        String pageName = json.getString("pageName");
        String event = json.getString("event");
        JSONObject inputData = json.getJSONObject("inputData");

        // No reply is sent here; JarvisTriggerCallback answers the page when trigger2 invokes
        // onSuccess or onFailure.
        JarvisTrigger.getInstance().trigger2(pageName, event, inputData,
                new JarvisTriggerCallback(pageName, event, callback));
    }

    private void handleSLSLog(String params, BridgeCallback2 callback) {
        if (!Switcher2.getInstance().isSlsLogBridgeEnabled()) {
            WalleLog.warn(TAG, "slsLog bridge was disable by switcher");
            WVResult result = new WVResult();
            result.addData(ERROR_MSG, "The params must be JSON");
            callback.replyError(result);
            return;
        }
        JSONObject json = null;
        try {
            json = JSON.parseObject(params);
        } catch (Throwable e) {
            WalleLog.errorThrowable(TAG, e, "slsLog, parse json params fail");
        }
        if (json == null) {
            WVResult result = new WVResult();
            result.addData(ERROR_MSG, "The params must be JSON");
            callback.replyError(result);
            return;
        }

        String id = json.getString("id");
        String module = json.getString("module");
        // Both id and module are required, and the error message echoes both values, so a missing
        // one shows up as null.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(module)) {
            WVResult result = new WVResult();
            result.addData(ERROR_MSG, String.format("id: %s, module: %s, Missing required parameters", id, module));
            callback.replyError(result);
            return;
        }

        Map<String, Number> fields = new HashMap<>();
        Map<String, String> tags = new HashMap<>();
        Map<String, Object> extras = new HashMap<>();

        JSONObject mFields = json.getJSONObject("fields");
        if (mFields != null && !mFields.isEmpty()) {
            for (Map.Entry<String, Object> entry : mFields.entrySet()) {
                // Each entry has its own try block, so one bad entry is logged and skipped without
                // aborting the others or the request.
                try {
                    Object o = entry.getValue();
                    Number number;
                    // Numbers pass through unchanged. Anything else becomes 1 only for the strings
                    // "true" or "1", so "yes", "false", a JSON boolean true and null all become 0.
                    if (o instanceof Number) {
                        number = (Number) o;
                    } else {
                        number = "true".equals(o) || "1".equals(o) ? 1 : 0;
                    }
                    fields.put(entry.getKey(), number);
                } catch (Throwable e) {
                    WalleLog.errorThrowable(TAG, e, "EWVEdgeCompute fields error");
                }
            }
        }

        JSONObject mTags = json.getJSONObject("tags");
        if (mTags != null && !mTags.isEmpty()) {
            for (Map.Entry<String, Object> entry : mTags.entrySet()) {
                try {
                    // String.valueOf turns a null value into the text "null" rather than dropping
                    // the key.
                    tags.put(entry.getKey(), String.valueOf(entry.getValue()));
                } catch (Throwable e) {
                    WalleLog.errorThrowable(TAG, e, "EWVEdgeCompute tags error");
                }
            }
        }

        JSONObject mExtras = json.getJSONObject("extras");
        if (mExtras != null && !mExtras.isEmpty()) {
            for (Map.Entry<String, Object> entry : mExtras.entrySet()) {
                try {
                    // Extras keep their parsed values as they are, nested JSON objects included.
                    extras.put(entry.getKey(), entry.getValue());
                } catch (Throwable e) {
                    WalleLog.errorThrowable(TAG, e, "EWVEdgeCompute extras error");
                }
            }
        }

        APFAnswers.getInstance().trackWebImageWithBuilder(id, fields, tags, extras, module, LogLevel2.Info);
        // Success is reported once the tracking call returns.
        callback.replySuccess();
    }

    private void handleLWalleTrack(String params, BridgeCallback2 callback) {
        JSONObject json = null;
        try {
            json = JSON.parseObject(params);
        } catch (Throwable e) {
            WalleLog.errorThrowable(TAG, e, "lwalleTrack, parse json params fail");
        }
        if (json == null) {
            WVResult result = new WVResult();
            result.addData(ERROR_MSG, "The params must be JSON");
            callback.replyError(result);
            return;
        }

        // lwalle_biz and phase are required; pageName and params are optional.
        String lwalleBiz = json.getString("lwalle_biz");
        String phase = json.getString("phase");
        if (TextUtils.isEmpty(lwalleBiz) || TextUtils.isEmpty(phase)) {
            String message = String.format("lwalle_biz: %s, phase: %s, Missing required parameters", lwalleBiz, phase);
            WVResult result = new WVResult();
            result.addData(ERROR_MSG, message);
            callback.replyError(result);
            return;
        }

        String pageName = json.getString("pageName");
        JSONObject mParams = json.getJSONObject("params");
        Map<String, String> p = new HashMap<>();
        if (mParams != null && !mParams.isEmpty()) {
            // Each value is read with getString, so non-string values arrive in their string form.
            // The map stays empty when params is absent.
            for (String key : mParams.keySet()) {
                p.put(key, mParams.getString(key));
            }
        }
        Walle.sendUtEvent(lwalleBiz, phase, pageName, p);
        callback.replySuccess();
    }

    private void handleGetEmbedding(String params, BridgeCallback2 callback) {
        JSONObject json = null;
        try {
            json = JSON.parseObject(params);
        } catch (Throwable e) {
            WalleLog.errorThrowable(TAG, e, "getEmbedding, parse json params fail");
        }
        if (json == null) {
            WVResult result = new WVResult();
            result.addData("success", false);
            result.addData("code", "ERR_UNKNOWN");
            result.addData("message", "The params must be JSON");
            callback.replyError(result);
            return;
        }

        String type = json.getString("type");

        if (TextUtils.isEmpty(type)) {
            WVResult result = new WVResult();
            result.addData("success", false);
            result.addData("code", "ERR_UNKNOWN");
            result.addData("message", "The param [type] is missed.");
            callback.replyError(result);
            return;
        }

        // Only type "1" is accepted, and any other value is rejected before the params array is
        // read.
        switch (type) {
            case "1":
                break;
            default: {
                WVResult result = new WVResult();
                result.addData("success", false);
                result.addData("code", "ERR_UNKNOWN");
                result.addData("message", String.format("The type [%s] is not supported", type));
                callback.replyError(result);
                return;
            }
        }

        try {
            // A missing params array makes getJSONArray return null. The resulting exception lands
            // in the catch below, which sends its stack trace as the message.
            List<FieldSpec> params2 = json.getJSONArray("params").toJavaList(FieldSpec.class);
            // The select result is awaited for at most 100 milliseconds on the current thread, and
            // anything thrown by get goes to the catch block.
            SelectResult selectResult = Embedding.create()
                    .select(params2)
                    .get(100, TimeUnit.MILLISECONDS);

            WVResult result = new WVResult();
            result.addData("success", selectResult.success);
            result.addData("code", selectResult.code);
            result.addData("message", selectResult.message);
            // The raw data is added first, so a failed result still carries it to the page.
            result.addData("data", selectResult.data);

            if (selectResult.success) {
                // When toNameValue is true, "data" is added again in the name/value form from
                // selectResult.toNameValue(). A missing flag reads as false.
                boolean toNameValue = json.getBooleanValue("toNameValue");
                if (toNameValue) {
                    result.addData("data", selectResult.toNameValue());
                }
                callback.replySuccess(result);
            } else {
                callback.replyError(result);
            }
        } catch (Throwable e) {
            WalleLog.errorThrowable(TAG, e);
            WVResult result = new WVResult();
            result.addData("success", false);
            result.addData("code", "ERR_UNKNOWN");
            // The error message carries the full stack trace text of the caught throwable.
            result.addData("message", Log.getStackTraceString(e));
            callback.replyError(result);
        }
    }
}
