/*
 * Carries the parameters for an in-house payment flow: pre-pay number, token, amount, remaining
 * time, allowed password attempts and an optional target URL. The nested parser asks ParamsUtils
 * for the URL JSON object of the given response type. It returns null only when that object is
 * missing. Otherwise it reads every field leniently and fills numeric gaps with defaults. No field
 * is checked and available() is unconditionally true, so a non-null result does not show whether
 * prePayNo or token are present. Parser logs go through the class's static logger.
 */
package me.ele.epay.impl.payment2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.cashier.ResponseType;
import me.ele.epay.impl.helper.EPayLogger;
import me.ele.epay.impl.helper.ParamsUtils;
import me.ele.epay.xele.json.SafeJson;

public class ElemePaymentParams implements ParsableParams {
    // Hot-patch dispatcher; methods forward to it when it supports their id.
    private static transient IpChange $ipChange;

    private static final String TAG = "ElemePaymentParams";

    /**
     * Public, unlike the other keys, so code outside the class can use the same key name.
     */
    public static final String TOKEN_KEY = "token";
    private static final String ACTION_CODE_KEY = "actionCode";
    private static final String PRE_PAY_NO_KEY = "prePayNo";
    private static final String TOTAL_AMOUNT_KEY = "totalAmount";
    private static final String PAY_REMAIN_SECONDS_KEY = "payRemainSeconds";
    private static final String REST_PASSWORD_ATTEMPTS_KEY = "restPasswordAttempts";
    private static final String TARGET_URL_TYPE_KEY = "targetUrlType";
    private static final String TARGET_URL_KEY = "targetUrl";

    @Nullable
    public final String actionCode;

    @NonNull
    public final String prePayNo;

    @NonNull
    public final String token;

    /**
     * 0 when the response lacks it; the value is stored as read, with no conversion.
     */
    public final long totalAmount;

    /**
     * 300 when absent; read as an int and widened to long.
     */
    public final long payRemainSeconds;

    /**
     * 5 when absent.
     */
    public final int restPasswordAttempts;

    /**
     * Both optional and copied unchanged; the parser does not check that they appear together.
     */
    @Nullable
    public final String targetUrlType;

    @Nullable
    public final String targetUrl;

    static {
        ReportUtil.addClassCallTime(-2124010738);
        ReportUtil.addClassCallTime(1486532916);
    }

    private ElemePaymentParams(@Nullable String actionCode, @NonNull String prePayNo, @NonNull String token, long totalAmount,
                               long payRemainSeconds, int restPasswordAttempts,
                               @Nullable String targetUrlType, @Nullable String targetUrl) {
        this.actionCode = actionCode;
        this.prePayNo = prePayNo;
        this.token = token;
        this.totalAmount = totalAmount;
        this.payRemainSeconds = payRemainSeconds;
        this.restPasswordAttempts = restPasswordAttempts;
        this.targetUrlType = targetUrlType;
        this.targetUrl = targetUrl;
    }

    @Override
    public boolean available() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45689")) {
            return (Boolean) ipChange.ipc$dispatch("45689", new Object[]{this});
        }
        // Always true: parse accepts any URL JSON object without checking its fields, so this
        // gives no information about field contents.
        return true;
    }

    @NonNull
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45739")) {
            return (String) ipChange.ipc$dispatch("45739", new Object[]{this});
        }
        return "{" +
                "actionCode: " + actionCode + ", " +
                "prePayNo: " + prePayNo + ", " +
                "token: " + token + ", " +
                "totalAmount: " + totalAmount + ", " +
                "totalAmount: " + totalAmount + ", " +
                "payRemainSeconds: " + payRemainSeconds + ", " +
                "restPasswordAttempts: " + restPasswordAttempts + ", " +
                "targetUrlType: " + targetUrlType + ", " +
                "targetUrl: " + targetUrl +
                "}";
    }

    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.getLogger(TAG);

    private static void logBlock(@NonNull String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45707")) {
            ipChange.ipc$dispatch("45707", new Object[]{text});
            return;
        }
        // The empty line sets each parse block apart from earlier log output.
        logInfo("");
        logInfo(text);
    }

    private static void logInfo(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45719")) {
            ipChange.ipc$dispatch("45719", new Object[]{message});
            return;
        }
        LOGGER.info(message);
    }

    private static void logWarning(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45726")) {
            ipChange.ipc$dispatch("45726", new Object[]{message});
            return;
        }
        LOGGER.warn(message);
    }

    /**
     * Holds no state; its only failure case is a missing URL JSON object.
     */
    public static final class ElemePaymentParamsParser implements Parser<ElemePaymentParams> {
        // Hot-patch dispatcher; methods forward to it when it supports their id.
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1088133483);
            ReportUtil.addClassCallTime(1851378095);
        }

        @Nullable
        @Override
        public ElemePaymentParams parse(@NonNull ResponseType responseType, @NonNull JSONObject json) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45672")) {
                return (ElemePaymentParams) ipChange.ipc$dispatch("45672", new Object[]{this, responseType, json});
            }
            logBlock("---[Parser.parse]--------------------------------------------------------------------");
            logInfo("---[Parser.parse]---context---" + responseType);
            logInfo("---[Parser.parse]---json------" + json);
            // Where the URL JSON object sits depends on responseType; a null here is the only case
            // in which parse returns null.
            JSONObject payUrlJson = ParamsUtils.getUrlJson(responseType, json);
            if (payUrlJson == null) {
                logWarning("---[Parser.parse]---payUrl-is-empty---");
                return null;
            }

            // Strings are read without checks, so a missing key leaves the matching field null
            // instead of rejecting the response.
            String actionCode = SafeJson.getString(payUrlJson, ACTION_CODE_KEY);
            String prePayNo = SafeJson.getString(payUrlJson, PRE_PAY_NO_KEY);
            String token = SafeJson.getString(payUrlJson, TOKEN_KEY);
            // Numeric defaults are totalAmount 0, payRemainSeconds 300 and restPasswordAttempts 5;
            // e.g. a payUrl holding only prePayNo and token gives 0, 300 and 5.
            long totalAmount = SafeJson.getLongOrDefault(payUrlJson, TOTAL_AMOUNT_KEY, 0L);
            // getIntegerOrDefault returns an int that is widened here, so the value stays within
            // int range even though the field is long.
            long payRemainSeconds = SafeJson.getIntegerOrDefault(payUrlJson, PAY_REMAIN_SECONDS_KEY, 300);
            int restPasswordAttempts = SafeJson.getIntegerOrDefault(payUrlJson, REST_PASSWORD_ATTEMPTS_KEY, 5);
            String targetUrlType = SafeJson.getString(payUrlJson, TARGET_URL_TYPE_KEY);
            String targetUrl = SafeJson.getString(payUrlJson, TARGET_URL_KEY);

            return new ElemePaymentParams(actionCode, prePayNo, token, totalAmount, payRemainSeconds,
                    restPasswordAttempts, targetUrlType, targetUrl);
        }
    }
}
