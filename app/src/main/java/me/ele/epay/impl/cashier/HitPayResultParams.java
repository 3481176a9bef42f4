/*
 * Reads two optional result-page settings from a JSON object: the page named under
 * "hitPayResultPage" and the "hiddenSuccessToast" flag. parse stores both strings exactly as
 * SafeJson returns them, with no validation. Since neither field is required, available() reports
 * true for every instance.
 */
package me.ele.epay.impl.cashier;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.provider.Availability;
import me.ele.epay.impl.helper.EPayLogger;
import me.ele.epay.xele.json.SafeJson;

public final class HitPayResultParams implements Availability {

    private static transient IpChange $ipChange;

    private static final String PAGE_KEY = "hitPayResultPage";
    private static final String HIDDEN_SUCCESS_TOAST_KEY = "hiddenSuccessToast";
    private static final String EXT_DATA_KEY = "NextUtlExtData";
    /**
     * Named with EXT_DATA_KEY and set in the static block, so it exists before any method runs.
     */
    private static final LoggerFactory2.Logger2 logger;

    static {
        ReportUtil.addClassCallTime(16455454);
        ReportUtil.addClassCallTime(1326967836);
        logger = EPayLogger.getLogger(EXT_DATA_KEY);
    }

    /**
     * Read from the "hitPayResultPage" key of the parsed JSON.
     */
    @Nullable
    public final String hitPayResultPage;

    /**
     * "true" asks that no toast be shown when the payment succeeds.
     */
    @Nullable
    public final String hiddenSuccessToast;

    private HitPayResultParams(@Nullable final String page, @Nullable final String hiddenSuccessToast) {
        super();
        this.hitPayResultPage = page;
        this.hiddenSuccessToast = hiddenSuccessToast;
    }

    @NonNull
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45662")) {
            return (String) change.ipc$dispatch("45662", new Object[]{this});
        }
        return "{hitPayResultPage: " + this.hitPayResultPage + ", hiddenSuccessToast: " + this.hiddenSuccessToast + "}";
    }

    /**
     * The body never returns null: an instance is built even when both keys are absent.
     */
    @NonNull
    public static HitPayResultParams parse(@NonNull final JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45638")) {
            return (HitPayResultParams) change.ipc$dispatch("45638", new Object[]{data});
        }
        // Whatever SafeJson yields for a missing key is stored as is. The fields are nullable and
        // nothing checks them here.
        final String page = SafeJson.getString(data, HitPayResultParams.PAGE_KEY);
        final String hiddenSuccessToast = SafeJson.getString(data, HitPayResultParams.HIDDEN_SUCCESS_TOAST_KEY);
        return new HitPayResultParams(page, hiddenSuccessToast);
    }


    /**
     * Writes at warn level through the shared logger.
     */
    private static void logInfo(@NonNull final String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45652")) {
            change.ipc$dispatch("45652", new Object[]{message});
            return;
        }
        HitPayResultParams.logger.warn(message);
    }

    @Override
    public boolean available() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "45625")) {
            return (Boolean) change.ipc$dispatch("45625", new Object[]{this});
        }
        // No field is required, so any parsed result counts as usable.
        return true;
    }
}
