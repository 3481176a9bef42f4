/*
 * Builds the target of a Weixin mini program payment from a cashier response. The nested parser
 * gets the payment URL object from ParamsUtils.getUrlObject and reads its miniAppName, path and
 * params strings. It then joins path and params into one launch path. The constructor is private,
 * so the parser is the only place here that makes instances, and it makes one only when the URL
 * object, the name and the path are all present. The helpers send section, info and warning lines
 * to the module logger.
 */
package me.ele.epay.impl.params;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.cashier.ResponseSource;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.impl.util.ParamsUtils;
import me.ele.epay.xele.json.JsonUtil2;
import me.ele.wm.utils.WmLogger;

/**
 *  微信小程序支付接口参数模型
 */
public class WeixinMiniPaymentParams implements CashierOutcome {

    private static final String TAG = "WeixinMiniPaymentParams";
    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.getModule(TAG);

    @NonNull
    public final String miniAppName;

    @NonNull
    public final String path;

    /**
     * The path comes first and the name second, the reverse of the field order, so call sites must
     * keep this argument order.
     */
    private WeixinMiniPaymentParams(@NonNull String path, @NonNull String miniAppName) {
        this.path = path;
        this.miniAppName = miniAppName;
    }

    @Override
    public boolean available() {
        // Only the path is checked. A parser-made path always holds at least the "?requestParam="
        // text, so instances from the parser return true.
        return !TextUtils.isEmpty(path);
    }

    @NonNull
    @Override
    public String toString() {
        return "{miniAppName: " + miniAppName + " miniAppPath: " + path + "}";
    }


    public static final class WeixinMiniPaymentParamsParser implements me.ele.epay.impl.params.Parser {
        @Nullable
        @Override
        public CashierOutcome parse2(@NonNull ResponseSource context, @NonNull JSONObject json) {
            return parse(context, json);
        }

        @Nullable
        public WeixinMiniPaymentParams parse(@NonNull ResponseSource context, @NonNull JSONObject json) {
            WmLogger.log(TAG, "parse");
            logSection("---[Parser.parse]--------------------------------------------------------------------");
            logInfo("---[Parser.parse]---context---" + context);
            logInfo("---[Parser.parse]---json------" + json);

            final JSONObject payUrlJson = ParamsUtils.getUrlObject(context, json);
            // Without the URL object there is nothing to read, so the parser logs a warning and
            // returns null.
            if (payUrlJson == null) {
                logWarn("---[Parser.parse]---payUrlJson-is-null---" + json);
                return null;
            }
            final String miniAppName = JsonUtil2.getString(payUrlJson, "miniAppName");
            final String path = JsonUtil2.getString(payUrlJson, "path");
            final String params = JsonUtil2.getString(payUrlJson, "params");

            // Only the name and the path are required. A missing params value is still joined
            // below and becomes the text "null" in the launch path.
            if (TextUtils.isEmpty(miniAppName) || TextUtils.isEmpty(path)) {
                logWarn("---[Parser.parse]---miniAppName-is-null---" + miniAppName + "--miniAppPath-->" + path);
                return null;
            }
            // For path "pages/pay" and params "abc", the result is "pages/pay?requestParam=abc".
            // The params value is not encoded.
            String miniAppPath = path + "?requestParam=" + params;
            return new WeixinMiniPaymentParams(miniAppPath, miniAppName);
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // ///////------log------////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////////////////////////

    private static void logSection(@NonNull String line) {
        // The blank info line first sets each section header apart in the log.
        logInfo("");
        logInfo(line);
    }

    private static void logInfo(@NonNull String text) {
        LOGGER.info(text);
    }

    private static void logWarn(@NonNull String text) {
        LOGGER.warn(text);
    }


}
