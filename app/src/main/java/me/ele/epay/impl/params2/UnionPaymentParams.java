/*
 * Wraps a transaction id string, read through ParamsUtils.getBankTransId, as payment parameters.
 * The parser logs the value through LogUtils2. When the value is empty, it also records a notHasTN
 * event through SlsUtils before returning null. Unlike the other parameter classes in this
 * package, the constructor is public and logs every value it receives, so instances can also be
 * made outside the parser. available() therefore repeats the emptiness test.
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
import me.ele.epay.utils.SlsUtils;
import me.ele.wm.utils.LogUtils2;

public class UnionPaymentParams implements PaymentParams {
    
    /**
     * Hook checked by string id at the start of each method; when supported, the method's own body
     * does not run.
     */
    private static transient /* synthetic */ IpChange $ipChange;
        public static final class UnionPaymentParamsParser implements PaymentParamsParser<UnionPaymentParams> {

        private static transient /* synthetic */ IpChange $ipChange;

        @Nullable
        @Override
        public UnionPaymentParams parse(@NonNull ResponseType context, @NonNull JSONObject json) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "15807")) {
                return (UnionPaymentParams) ipChange.ipc$dispatch("15807", new Object[]{this, context, json});
            }
            LogUtils2.logInfo(TAG, "parse");
            logWithGap("---[Parser.parse]--------------------------------------------------------------------");
            logVerbose("---[Parser.parse]---context---" + context);
            logVerbose("---[Parser.parse]---json------" + json);

            // The id is read from a bank-transaction field chosen by the context, not from the pay
            // URL used by the Alipay and Post parsers.
            String tn = ParamsUtils.getBankTransId(context, json);
            LogUtils2.logInfo(TAG, "TN=" + tn);
            // Covers both null and "". The failure is reported three ways: a LogUtils2 line, a
            // module-logger warning with the full JSON, and a SlsUtils trace event named notHasTN
            // with null as its second argument.
            if (TextUtils.isEmpty(tn)) {
                LogUtils2.logInfo(TAG, "params-is-empty");
                logWarning("---[Parser.parse]---params-is-empty---" + json);
                SlsUtils.traceEvent("notHasTN", null);
                return null;
            }
            return new UnionPaymentParams(tn);
        }
    }

    @NonNull
    public final String params;

    /**
     * Public, and it logs the raw value it is given. Callers outside the parser may pass an empty
     * string, which available() then reports as false.
     */
    public UnionPaymentParams(@NonNull String params) {
        LogUtils2.logInfo(TAG, "UnionPaymentParams params=" + params);
        this.params = params;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean available() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15856")) {
            return ((Boolean) ipChange.ipc$dispatch("15856", new Object[]{this})).booleanValue();
        }
        // This is the same test as the parser's, so parser-built instances pass it; other callers
        // of the public constructor are only caught here.
        return !TextUtils.isEmpty(params);
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15875")) {
            return (String) ipChange.ipc$dispatch("15875", new Object[]{this});
        }
        return "{" +
                "params: " + params +
                "}";
    }

    //logs//

    private static final String TAG = "UnionPaymentParams";
    private static final Logger2 logger = EPayLogger.getModuleLogger(TAG);

    private static void logWithGap(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15860")) {
            ipChange.ipc$dispatch("15860", new Object[]{message});
            return;
        }
        // An empty info line comes before the message so the parse banner is set apart.
        logVerbose("");
        logVerbose(message);
    }

    private static void logVerbose(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15866")) {
            ipChange.ipc$dispatch("15866", new Object[]{message});
        } else {
            logger.info(message);
        }
    }

    private static void logWarning(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15870")) {
            ipChange.ipc$dispatch("15870", new Object[]{message});
        } else {
            logger.warn(message);
        }
    }
}
