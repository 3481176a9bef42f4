/*
 * Wraps the single string a cashier response provides for an Alipay payment. The nested parser
 * logs the response type and raw JSON, then asks ParamsUtils for the target URL of that response
 * type. It returns null when that URL is empty, so every instance it creates holds non-empty
 * params and reports available. The outer class and the parser share one static logger. logBlock
 * writes a blank line before a heading to separate parse runs in the log.
 */
package me.ele.epay.impl.payment2;

import android.text.TextUtils;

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

public class AlipayPaymentParams implements ParsableParams {
    // Hot-patch dispatcher; methods forward to it when it supports their id.
    private static transient IpChange $ipChange;

    private static final String TAG = "AlipayPaymentParams";

    /**
     * The target URL string taken from the response; this class does not inspect its content.
     */
    @NonNull
    public final String params;

    static {
        ReportUtil.addClassCallTime(-610641654);
        ReportUtil.addClassCallTime(1486532916);
    }

    private AlipayPaymentParams(@NonNull String params) {
        this.params = params;
    }

    @Override
    public boolean available() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45666")) {
            return (Boolean) ipChange.ipc$dispatch("45666", new Object[]{this});
        }
        // True for any instance from the parser; only emptiness is checked, not format.
        return !TextUtils.isEmpty(params);
    }

    @NonNull
    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45716")) {
            return (String) ipChange.ipc$dispatch("45716", new Object[]{this});
        }
        return "{" +
                "params: " + params +
                "}";
    }

    /**
     * Created when the class initialises; the static log helpers, and so the nested parser, depend
     * on it.
     */
    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.getLogger(TAG);

    private static void logBlock(@NonNull String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45678")) {
            ipChange.ipc$dispatch("45678", new Object[]{text});
            return;
        }
        // The empty line sets each parse block apart from earlier log output.
        logInfo("");
        logInfo(text);
    }

    private static void logInfo(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45684")) {
            ipChange.ipc$dispatch("45684", new Object[]{message});
            return;
        }
        LOGGER.info(message);
    }

    private static void logWarning(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45697")) {
            ipChange.ipc$dispatch("45697", new Object[]{message});
            return;
        }
        LOGGER.warn(message);
    }

    /**
     * Holds no state, so one parser can handle any number of responses.
     */
    public static final class AlipayPaymentParamsParser implements Parser<AlipayPaymentParams> {
        // Hot-patch dispatcher; methods forward to it when it supports their id.
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(419153177);
            ReportUtil.addClassCallTime(1851378095);
        }

        @Nullable
        @Override
        public AlipayPaymentParams parse(@NonNull ResponseType responseType, @NonNull JSONObject json) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "45761")) {
                return (AlipayPaymentParams) ipChange.ipc$dispatch("45761", new Object[]{this, responseType, json});
            }
            logBlock("---[Parser.parse]--------------------------------------------------------------------");
            logInfo("---[Parser.parse]---context---" + responseType);
            logInfo("---[Parser.parse]---json------" + json);
            // Which field holds the URL depends on responseType, and ParamsUtils resolves that; a
            // null result counts as empty in the check below, as TextUtils.isEmpty treats null as
            // empty.
            String params = ParamsUtils.getTargetUrl(responseType, json);
            if (TextUtils.isEmpty(params)) {
                logWarning("---[Parser.parse]---params-is-empty---" + json);
                return null;
            }
            return new AlipayPaymentParams(params);
        }
    }
}
