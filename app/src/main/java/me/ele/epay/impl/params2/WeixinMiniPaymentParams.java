/*
 * Turns a cashier response into a mini-program name and a path that carries the request
 * parameters. MiniAppParser asks ParamsUtils for the pay-url object and reads miniAppName, path
 * and params from it. It rejects the response if the name or path is empty, and otherwise appends
 * params to the path as a requestParam query. available() then reports whether that combined path
 * is non-empty. The static log helpers write info lines and warn-level errors to a module logger.
 */
package me.ele.epay.impl.params2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.epay.log.LoggerFactory.Logger2;
import me.ele.epay.impl.cashier.ResponseType;
import me.ele.epay.impl.password.EPayLogger;
import me.ele.epay.impl.password.ParamsUtils;
import me.ele.epay.xele.json.JsonHelper;
import me.ele.wm.utils.LogUtils2;

public class WeixinMiniPaymentParams implements PaymentParams {

    private static final String TAG = "WeixinMiniPaymentParams";
    private static final Logger2 logger = EPayLogger.getModuleLogger(TAG);

    @NonNull public final String path, miniAppName;

    /**
     * Private, so within this file only MiniAppParser creates instances, after its own checks.
     */
    private WeixinMiniPaymentParams(@NonNull String path, @NonNull String miniAppName) {
        this.path = path;
        this.miniAppName = miniAppName;
    }

    @Override
    public boolean available() {
        // The parser only builds an instance after adding "?requestParam=" to a non-empty path, so
        // this returns true for any parser-built object.
        return !TextUtils.isEmpty(path);
    }

    @NonNull
    @Override
    public String toString() {
        return "{" +
                "miniAppName: " + miniAppName +
                " miniAppPath: " + path +
                "}";
    }

    /**
     * The empty line written first visually separates each parse run in the log.
     */
    private static void logSection(@NonNull String message) {
        logDebug("");
        logDebug(message);
    }

    private static void logDebug(@NonNull String message) {
        logger.info(message);
    }

    private static void logError(@NonNull String message) {
        logger.warn(message);
    }

    public static final class MiniAppParser implements PaymentParams.PaymentParamsParser {

        @Nullable
        public WeixinMiniPaymentParams parseMiniProgram(@NonNull ResponseType context, @NonNull JSONObject json) {
            LogUtils2.logInfo(TAG, "parse");
            logSection("---[Parser.parse]--------------------------------------------------------------------");
            logDebug("---[Parser.parse]---context---" + context);
            logDebug("---[Parser.parse]---json------" + json);
            // A missing pay-url object ends parsing with null, so the caller gets no parameters.
            JSONObject payUrlJson = ParamsUtils.getPayUrlObject(context, json);
            if (payUrlJson == null) {
                logError("---[Parser.parse]---payUrlJson-is-null---" + json);
                return null;
            }
            String miniAppName = JsonHelper.getString(payUrlJson, "miniAppName");
            String miniAppPath = JsonHelper.getString(payUrlJson, "path");
            String params = JsonHelper.getString(payUrlJson, "params");
            // params is not checked; if it is null, Java string concatenation appends the text
            // "null".
            if (TextUtils.isEmpty(miniAppName) || TextUtils.isEmpty(miniAppPath)) {
                logError("---[Parser.parse]---miniAppName-is-null---" + miniAppName + "--miniAppPath-->" + miniAppPath);
                return null;
            }
            // For example, path "pages/pay" with params "abc" becomes
            // "pages/pay?requestParam=abc"; no URL encoding is applied.
            miniAppPath = miniAppPath + "?requestParam=" + params;
            return new WeixinMiniPaymentParams(miniAppPath, miniAppName);
        }

        @Nullable
        @Override
        public PaymentParams parse(@NonNull ResponseType context, @NonNull JSONObject json) {
            // Delegates so the interface method returns the typed result of parseMiniProgram.
            return parseMiniProgram(context, json);
        }
    }
}
