/*
 * Base PayStarter whose start does no payment work itself: it writes a blank line and a section
 * header tagged with the payment name, then logs each argument at info level. It then records a
 * realtime monitor event named after the payment, with all arguments flattened into one string.
 * The name given at construction is the only instance state and labels every log line and the
 * event. Each method first checks for a runtime patch registered under its id and delegates to it
 * when one is present.
 */
package me.ele.epay.impl.payment;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.payment2.ParsableParams;
import me.ele.epay.impl.helper.EPayLogger;
import me.ele.epay.impl.monitor.RealtimeMonitor;
import me.ele.epay.impl.pay.PayStarter;

public class BasePayment implements PayStarter {

    private static transient IpChange $ipChange;
    private static final String TAG = "BasePayment";
    private static final LoggerFactory2.Logger2 LOGGER;
    /**
     * Set once by the package-private constructor; it feeds every log prefix and the monitor event
     * name.
     */
    @NonNull
    private final String paymentName;

    static {
        ReportUtil.addClassCallTime(1795101793);
        ReportUtil.addClassCallTime(616327897);
        LOGGER = EPayLogger.getLogger(TAG);
    }

    BasePayment(@NonNull String paymentName) {
        this.paymentName = paymentName;
    }

    @Override
    public void start(@NonNull Activity activity, @NonNull CashierParams<? extends ParsableParams> params, @NonNull String __from__, @NonNull String __context__, @NonNull String __token__) {
        // A registered patch replaces this whole method, so none of the logging or event recording
        // below happens.
        if (AndroidInstantRuntime.support($ipChange, "45368")) {
            $ipChange.ipc$dispatch("45368", new Object[]{this, activity, params, __from__, __context__, __token__});
            return;
        }
        logSection("---[" + this.paymentName + ".pay]-------------------------------------------------------------------");
        logInfo("---[" + this.paymentName + ".pay]---activity------" + activity);
        logInfo("---[" + this.paymentName + ".pay]---params--------" + params);
        logInfo("---[" + this.paymentName + ".pay]---__from__------" + __from__);
        logInfo("---[" + this.paymentName + ".pay]---__context__---" + __context__);
        logInfo("---[" + this.paymentName + ".pay]---__token__-----" + __token__);
        // The event name is built from the payment name; for example, "card" gives
        // "BasePayment.card.pay", with describeParams supplying the payload.
        RealtimeMonitor.recordEvent("BasePayment." + this.paymentName + ".pay", describeParams(activity, params, __from__, __context__, __token__));
    }

    @NonNull
    private static String describeParams(@NonNull Activity activity, @NonNull CashierParams<? extends ParsableParams> params, @NonNull String __from__, @NonNull String __context__, @NonNull String __token__) {
        // Joins each argument's toString into one brace-wrapped key: value string, such as
        // "{activity: A, params: P, __from__: f, __context__: c, __token__: t}", and includes the
        // token as given.
        return AndroidInstantRuntime.support($ipChange, "45381") ? (String) $ipChange.ipc$dispatch("45381", new Object[]{activity, params, __from__, __context__, __token__}) : "{activity: " + activity + ", params: " + params + ", __from__: " + __from__ + ", __context__: " + __context__ + ", __token__: " + __token__ + "}";
    }

    private static void logSection(@NonNull String message) {
        if (AndroidInstantRuntime.support($ipChange, "45352")) {
            $ipChange.ipc$dispatch("45352", new Object[]{message});
        } else {
            // The empty line comes before the header so that each start call begins a visually
            // separate block in the log.
            logInfo("");
            logInfo(message);
        }
    }

    private static void logInfo(@NonNull String message) {
        if (AndroidInstantRuntime.support($ipChange, "45362")) {
            $ipChange.ipc$dispatch("45362", new Object[]{message});
        } else {
            // Uses info level, while the checker's failures are logged at warn.
            LOGGER.info(message);
        }
    }
}
