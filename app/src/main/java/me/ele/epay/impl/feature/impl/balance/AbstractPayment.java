package me.ele.epay.impl.feature.impl.balance;

import android.app.Activity;

import androidx.annotation.NonNull;

import me.ele.epay.impl.cashier.CashierParams;
import me.ele.epay.impl.feature.callback.CallbackFeature;
import me.ele.epay.impl.monitor.RealtimeMonitor;
import me.ele.epay.impl.params.CashierOutcome;
import me.ele.epay.impl.util.EPayLogger;
import me.ele.epay.log.LoggerFactory2;

/**
 * Common base for the cashier channels. pay here only logs and records the call; subclasses call
 * super.pay first and then start their channel.
 */
public abstract class AbstractPayment implements CallbackFeature {

    private static final String TAG = "AbstractPayment";

    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.getModule(TAG);

    @NonNull
    private final String paymentName;

    /**
     * The name tags every log line and the recorded event, e.g. "AlipayPayment" gives the event
     * "AbstractPayment.AlipayPayment.pay".
     */
    protected AbstractPayment(@NonNull String name) {
        paymentName = name;
    }

    @Override
    public void pay(@NonNull Activity activity,
                    @NonNull CashierParams<? extends CashierOutcome> params,
                    @NonNull String from,
                    @NonNull String context,
                    @NonNull String token) {
        LOGGER.info("");
        LOGGER.info("---[" + paymentName + ".pay]---activity---" + activity);
        LOGGER.info("---[" + paymentName + ".pay]---params-----" + params);
        LOGGER.info("---[" + paymentName + ".pay]---from-------" + from);
        LOGGER.info("---[" + paymentName + ".pay]---context----" + context);
        LOGGER.info("---[" + paymentName + ".pay]---token------" + token);
        RealtimeMonitor.recordEvent(TAG + "." + paymentName + ".pay", "{activity: " + activity
                + ", params: " + params + ", from: " + from + ", context: " + context
                + ", token: " + token + "}");
    }

    /**
     * For example bizCode "A", rawCode "B" and message "msg" give "支付成功，msg(A,B)".
     */
    public static String describeSuccess(String bizCode, String rawCode, String message) {
        return "支付成功，" + message + "(" + bizCode + "," + rawCode + ")";
    }

    public static String describeFailure(String bizCode, String rawCode, String message) {
        return "支付失败，" + message + "(" + bizCode + "," + rawCode + ")";
    }

    public static String describeAbort(String bizCode, String rawCode, String message) {
        return "支付取消，" + message + "(" + bizCode + "," + rawCode + ")";
    }
}
