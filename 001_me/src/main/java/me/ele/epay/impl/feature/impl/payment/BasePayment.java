/*
 * Base Payable that records each payment request before a subclass handles it. pay writes every
 * argument to the module log and sends the same values to PayTracker under an event named after
 * the payment. It also provides three message formatters that subclasses use to describe a
 * success, failure or abort in cashier reports.
 */
package me.ele.epay.impl.feature.impl.payment;

import android.app.Activity;

import androidx.annotation.NonNull;

import me.ele.epay.log.LoggerFactory;
import me.ele.epay.impl.feature.payment.Payable;
import me.ele.epay.impl.monitor.PayTracker;
import me.ele.epay.impl.params.PayParams;
import me.ele.epay.impl.params2.PaymentParams;
import me.ele.epay.impl.password.EPayLogger;

public class BasePayment implements Payable {
    private static final String TAG = "BasePayment";
    private static final LoggerFactory.Logger2 LOGGER = EPayLogger.getModuleLogger(TAG);

    @NonNull
    private final String paymentName;

    /**
     * Package-private, so only classes in this package, such as AlipayPayment, can construct it;
     * __name__ appears in every log line and tracking event.
     */
    BasePayment(@NonNull String __name__) {
        paymentName = __name__;
    }

    @Override
    public void pay(@NonNull Activity activity,
                    @NonNull PayParams<? extends PaymentParams> params,
                    @NonNull String __from__,
                    @NonNull String __context__,
                    @NonNull String __token__) {
        logSection("---[" + paymentName + ".pay]-------------------------------------------------------------------");
        logLine("---[" + paymentName + ".pay]---activity------" + activity);
        logLine("---[" + paymentName + ".pay]---params--------" + params);
        logLine("---[" + paymentName + ".pay]---__from__------" + __from__);
        logLine("---[" + paymentName + ".pay]---__context__---" + __context__);
        logLine("---[" + paymentName + ".pay]---__token__-----" + __token__);
        // The event name is "BasePayment." + paymentName + ".pay", for example
        // "BasePayment.AlipayPayment.pay"; the payload is the brace-wrapped string that
        // describePayment builds.
        PayTracker.track("BasePayment." + paymentName + ".pay", describePayment(activity, params,
                __from__, __context__, __token__));
    }

    @NonNull
    private static String describePayment(@NonNull Activity activity,
                                          @NonNull PayParams<? extends PaymentParams> params,
                                          @NonNull String __from__,
                                          @NonNull String __context__,
                                          @NonNull String __token__) {
        return "{activity: " + activity
                + ", params: " + params
                + ", __from__: " + __from__
                + ", __context__: " + __context__
                + ", __token__: " + __token__ + "}";
    }

    /**
     * Builds prefix + rawMessage + "(" + bizCode + "," + rawCode + ")"; with rawMessage "m",
     * bizCode "B" and rawCode null the tail is "m(B,null)", because string concatenation prints
     * null as "null".
     */
    protected static String successMessage(String bizCode, String rawCode, String rawMessage) {
        return "支付成功，" + rawMessage + "(" + bizCode + "," + rawCode + ")";
    }

    protected static String failureMessage(String bizCode, String rawCode, String rawMessage) {
        return "支付失败，" + rawMessage + "(" + bizCode + "," + rawCode + ")";
    }

    protected static String abortMessage(String bizCode, String rawCode, String rawMessage) {
        return "支付取消，" + rawMessage + "(" + bizCode + "," + rawCode + ")";
    }


    /**
     * Writes an empty line before the header, so each pay call starts its own block in the log.
     */
    private static void logSection(@NonNull String section) {
        logLine("");
        logLine(section);
    }

    private static void logLine(@NonNull String line) {
        LOGGER.info(line);
    }
}
