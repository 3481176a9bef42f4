/*
 * Reads a set of payment fields (action code, pre-pay number, token, amounts, remaining time,
 * password attempts, target URL and display flags) from the pay-URL object of a cashier response.
 * The parser gets that object from ParamsUtils.getPayUrlObject and returns null if it is missing.
 * Otherwise it reads each field by key with JsonHelper, passing fixed default arguments for the
 * numeric and boolean fields. It also parses the passwordBoxTip string into a PromotionTipCO with
 * fastjson. Only the parser calls the private constructor. available() reports true
 * unconditionally, so every instance the parser returns counts as usable.
 */
package me.ele.epay.impl.params2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.log.LoggerFactory.Logger2;
import me.ele.epay.impl.mtop.PostBizData;
import me.ele.epay.impl.cashier.ResponseType;
import me.ele.epay.impl.password.EPayLogger;
import me.ele.epay.impl.password.ParamsUtils;
import me.ele.epay.xele.json.JsonHelper;

public class ElemePaymentParams implements PaymentParams {
    
    /**
     * Same per-method hook as elsewhere: a supported string id sends the call to ipc$dispatch
     * instead of running the body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
        public static final class ElemePaymentParamsParser implements PaymentParamsParser<ElemePaymentParams> {

        private static transient /* synthetic */ IpChange $ipChange;

        @Nullable
        @Override
        public ElemePaymentParams parse(@NonNull ResponseType context, @NonNull JSONObject json) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15871")) {
                return (ElemePaymentParams) ipChange.ipc$dispatch("15871", new Object[]{this, context, json});
            }
            logWithGap("---[Parser.parse]--------------------------------------------------------------------");
            logVerbose("---[Parser.parse]---context---" + context);
            logVerbose("---[Parser.parse]---json------" + json);

            // This parser needs the pay URL as a JSON object rather than a string; a null object
            // stops parsing before any field is read.
            JSONObject payUrl = ParamsUtils.getPayUrlObject(context, json);
            if (payUrl == null) {
                logWarning("---[Parser.parse]---payUrl-is-empty---");
                return null;
            }

            // String fields are read with no default argument and no emptiness check, so they
            // reach the constructor exactly as JsonHelper returns them.
            String actionCode = JsonHelper.getString(payUrl, actionCodeKey);
            String prePayNo = JsonHelper.getString(payUrl, prePayNoKey);
            String token = JsonHelper.getString(payUrl, tokenKey);
            // Both amounts are read as long with 0 as the default argument.
            long totalAmount = JsonHelper.getLong(payUrl, totalAmountKey, 0);
            // Read with getInteger and widened to long. 300 is passed as the default argument
            // here; restPasswordAttempts on the next line uses 5.
            long payRemainSeconds = JsonHelper.getInteger(payUrl, payRemainSecondsKey, 300);
            int restPasswordAttempts = JsonHelper.getInteger(payUrl, restPasswordAttemptsKey, 5);
            String targetUrlType = JsonHelper.getString(payUrl, targetUrlTypeKey);
            String targetUrl = JsonHelper.getString(payUrl, targetUrlKey);
            // Both boolean flags are read with false as the default argument.
            boolean needDisplayOriginalAmount = JsonHelper.getBoolean(payUrl, needDisplayOriginalAmountKey, false);
            // The tip is held inside payUrl as a JSON string, so it is read as text first and then
            // parsed by fastjson into PromotionTipCO.
            PostBizData.PayOptionInfo.PromotionTipCO promotionTip = JSON.parseObject(JsonHelper.getString(payUrl, passwordBoxTipKey), PostBizData.PayOptionInfo.PromotionTipCO.class);
            long oAmount = JsonHelper.getLong(payUrl, originalAmountKey, 0);
            // These three keys are string literals rather than the key constants below.
            // availableThresholdAmount is kept as a string, not a number.
            String availableThreshold = JsonHelper.getString(payUrl, "availableThresholdAmount");
            boolean supportSign = JsonHelper.getBoolean(payUrl, "supportSignEntrance", false);
            String arrUrl = JsonHelper.getString(payUrl, "agreementUrl");
            // The arguments must follow the constructor's parameter order, in which the threshold,
            // sign flag and agreement URL come after originalAmount.
            return new ElemePaymentParams(actionCode, prePayNo, token, totalAmount, payRemainSeconds, restPasswordAttempts, targetUrlType, targetUrl, needDisplayOriginalAmount, promotionTip, oAmount, availableThreshold, supportSign, arrUrl);
        }
    }

    /**
     * Key names inside the pay-URL object. The public ones can be read by other classes; the
     * private ones are used only by the parser.
     */
    public static final String actionCodeKey = "actionCode";
    private static final String prePayNoKey = "prePayNo";
    public static final String tokenKey = "token";
    private static final String totalAmountKey = "totalAmount";
    public static final String payRemainSecondsKey = "payRemainSeconds";
    public static final String restPasswordAttemptsKey = "restPasswordAttempts";
    private static final String targetUrlTypeKey = "targetUrlType";
    private static final String targetUrlKey = "targetUrl";
    private static final String needDisplayOriginalAmountKey = "needDisplayOriginalAmount";
    private static final String passwordBoxTipKey = "passwordBoxTip";
    private static final String originalAmountKey = "originalAmount";
    @NonNull
    public final String token;

    @Nullable
    public final String actionCode;

    @NonNull
    public final String prePayNo;
    /**
     * payRemainSeconds is 300 and restPasswordAttempts is 5 when the parser passes its default
     * arguments.
     */
    public final long payRemainSeconds;
    public final int restPasswordAttempts;
    public final long totalAmount;

    @Nullable
    public final String targetUrlType;
    @Nullable
    public final String targetUrl;
    /**
     * Unlike the final fields above, these six fields can be reassigned after construction.
     */
    public String availableThresholdAmount;

    public boolean supportSignEntrance;

    public boolean needDisplayOriginalAmount;
    public PostBizData.PayOptionInfo.PromotionTipCO promotionTip;
    public String agreementUrl;
    public long originalAmount;

    /**
     * The parameter order differs from the field order: avaiAmount fills availableThresholdAmount
     * and supportSinGnEntrance fills supportSignEntrance.
     */
    private ElemePaymentParams(@Nullable String actionCode, @NonNull String prePayNo, @NonNull String token,
                               long totalAmount, long payRemainSeconds, int restPasswordAttempts, @Nullable String targetUrlType,
                               @Nullable String targetUrl, boolean needDisplayOriginalAmount, PostBizData.PayOptionInfo.PromotionTipCO promotionTip, long originalAmount, String avaiAmount, boolean supportSinGnEntrance, String agreementUrl) {
        this.actionCode = actionCode;
        this.prePayNo = prePayNo;
        this.token = token;
        this.availableThresholdAmount = avaiAmount;
        this.totalAmount = totalAmount;
        this.payRemainSeconds = payRemainSeconds;
        this.restPasswordAttempts = restPasswordAttempts;
        this.targetUrlType = targetUrlType;
        this.targetUrl = targetUrl;
        this.needDisplayOriginalAmount = needDisplayOriginalAmount;
        this.promotionTip = promotionTip;
        this.originalAmount = originalAmount;
        this.supportSignEntrance = supportSinGnEntrance;
        this.agreementUrl = agreementUrl;
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15853")) {
            return (String) ipChange.ipc$dispatch("15853", new Object[]{this});
        }
        // Prints the final fields only; none of the six reassignable fields appear in the output.
        return "{" +
                "actionCode: " + actionCode +
                ", prePayNo: " + prePayNo +
                ", token: " + token +
                ", totalAmount: " + totalAmount +
                ", totalAmount: " + totalAmount +
                ", payRemainSeconds: " + payRemainSeconds +
                ", restPasswordAttempts: " + restPasswordAttempts +
                ", targetUrlType: " + targetUrlType +
                ", targetUrl: " + targetUrl +
                "}";
    }

    //logs//

    private static final String TAG = "ElemePaymentParams";
    private static final Logger2 logger = EPayLogger.getModuleLogger(TAG);

    private static void logWithGap(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15841")) {
            ipChange.ipc$dispatch("15841", new Object[]{message});
            return;
        }
        // A blank info line is written before the message so that each parse banner is visually
        // separated.
        logVerbose("");
        logVerbose(message);
    }

    private static void logVerbose(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15845")) {
            ipChange.ipc$dispatch("15845", new Object[]{message});
        } else {
            logger.info(message);
        }
    }

    private static void logWarning(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15851")) {
            ipChange.ipc$dispatch("15851", new Object[]{message});
        } else {
            logger.warn(message);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean available() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15830")) {
            return ((Boolean) ipChange.ipc$dispatch("15830", new Object[]{this})).booleanValue();
        }
        // No field is checked here; the parser's only rejection is a missing pay-URL object.
        return true;
    }
}
