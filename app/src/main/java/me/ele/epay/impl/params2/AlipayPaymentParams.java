/*
 * Wraps one pay-URL string taken from a cashier response so it can be passed on as payment
 * parameters. The nested parser gets the string through ParamsUtils.getPayUrl, using the response
 * type to find it in the JSON. It logs each step and returns null instead of an instance when the
 * string is null or empty. The constructor is private, so the parser is the only way to create an
 * instance. available() re-checks the same emptiness rule, and the static log helpers write
 * through one module logger keyed by TAG.
 */
package me.ele.epay.impl.params2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.log.LoggerFactory.Logger2;
import me.ele.epay.impl.cashier.ResponseType;
import me.ele.epay.impl.password.EPayLogger;
import me.ele.epay.impl.password.ParamsUtils;
import me.ele.wm.utils.LogUtils2;

public class AlipayPaymentParams implements PaymentParams {
    
    /**
     * Shared hook for the outer class's methods. Each method first asks
     * AndroidInstantRuntime.support whether the hook handles its string id; if so, the call goes
     * to ipc$dispatch with the receiver and arguments, and the method body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
        public static final class AlipayPaymentParamsParser implements PaymentParamsParser<AlipayPaymentParams> {

        /**
         * The nested parser has its own hook, checked at the top of parse() in the same way.
         */
        private static transient /* synthetic */ IpChange $ipChange;

        @Nullable
        @Override
        public AlipayPaymentParams parse(@NonNull ResponseType context, @NonNull JSONObject json) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15867")) {
                return (AlipayPaymentParams) ipChange.ipc$dispatch("15867", new Object[]{this, context, json});
            }
            LogUtils2.logInfo(TAG, "parse");
            logWithGap("---[Parser.parse]--------------------------------------------------------------------");
            logVerbose("---[Parser.parse]---context---" + context);
            logVerbose("---[Parser.parse]---json------" + json);

            // The context decides which part of the JSON ParamsUtils reads; the result may be null
            // or empty.
            String params = ParamsUtils.getPayUrl(context, json);
            LogUtils2.logInfo(TAG, "params=" + params);
            // TextUtils.isEmpty is true for both null and "", so either one ends parsing with a
            // warning that carries the whole JSON.
            if (TextUtils.isEmpty(params)) {
                logWarning("---[Parser.parse]---params-is-empty---" + json);
                return null;
            }
            return new AlipayPaymentParams(params);
        }
    }

    @NonNull
    public final String params;

    private AlipayPaymentParams(@NonNull String params) {
        this.params = params;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean available() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15820")) {
            return ((Boolean) ipChange.ipc$dispatch("15820", new Object[]{this})).booleanValue();
        }
        // This is the same test the parser applies, and params is final, so an instance the parser
        // built stays available.
        return !TextUtils.isEmpty(params);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15858")) {
            return (String) ipChange.ipc$dispatch("15858", new Object[]{this});
        }
        return "{" +
                "params: " + params +
                "}";
    }

    //logs//

    private static final String TAG = "AlipayPaymentParams";
    /**
     * Shared by the three log helpers below: logVerbose writes at info level and logWarning at
     * warn level.
     */
    private static final Logger2 logger = EPayLogger.getModuleLogger(TAG);

    private static void logWithGap(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15828")) {
            ipChange.ipc$dispatch("15828", new Object[]{message});
            return;
        }
        // An empty info line is written first so that the parse banner stands apart in the log.
        logVerbose("");
        logVerbose(message);
    }

    private static void logVerbose(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15837")) {
            ipChange.ipc$dispatch("15837", new Object[]{message});
        } else {
            logger.info(message);
        }
    }

    private static void logWarning(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15846")) {
            ipChange.ipc$dispatch("15846", new Object[]{message});
        } else {
            logger.warn(message);
        }
    }
}
