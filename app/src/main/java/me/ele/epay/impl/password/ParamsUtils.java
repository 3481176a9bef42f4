/*
 * Reads payment fields out of a parsed JSON response, choosing key names by ResponseType. For
 * LAUNCHER the ResultKeys names are used; for any other context the PayKeys names are used.
 * cashierType and extraMap are read under one key whatever the context. Launcher list fields such
 * as payActions and payOptionCodes yield only their first element. Missing sections give null, and
 * some of those cases are also logged at warn level.
 */
package me.ele.epay.impl.password;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.epay.mtop.convert.CollectionUtils2;
import me.ele.epay.impl.cashier.ExtraParams;
import me.ele.epay.impl.cashier.HitPayResultParams;
import me.ele.epay.impl.cashier.ResponseType;
import me.ele.epay.impl.params.QueryParams;
import me.ele.epay.xele.json.JsonHelper;

public final class ParamsUtils {

    private static transient IpChange $ipChange;

    private static final String TAG = "ParamsUtils";

    private static final boolean ENABLED = true;

    private ParamsUtils() {
    }

    /**
     * The context is accepted but not used; "cashierType" is read in every context.
     */
    @Nullable
    public static String getCashierType(final ResponseType context,
                                        @NonNull final JSONObject json) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15906")) {
            return (String) ipChange.ipc$dispatch("15906", new Object[]{context, json});
        }
        return JsonHelper.getString(json, CommonKeys.CASHIER_TYPE);

    }

    /**
     * With LAUNCHER the key is "payStatus"; with any other context, or null, it is "payResult".
     */
    @Nullable
    public static String getPayStatus(final ResponseType context,
                                      @NonNull final JSONObject json) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16003")) {
            return (String) ipChange.ipc$dispatch("16003", new Object[]{context, json});
        }
        return JsonHelper.getString(json, ResponseType.LAUNCHER.equals(context)
                ? ResultKeys.PAY_STATUS : PayKeys.PAY_RESULT);
    }

    /**
     * For LAUNCHER the action is the first entry of the "payActions" array. Otherwise it is the
     * "payAction" string.
     */
    @Nullable
    public static String getPayAction(final ResponseType context,
                                      @NonNull final JSONObject json) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15949")) {
            return (String) ipChange.ipc$dispatch("15949", new Object[]{context, json});
        }
        return ResponseType.LAUNCHER.equals(context)
                ? parsePayActionFromLauncher(json) : parsePayAction(json);
    }

    /**
     * For LAUNCHER the code is the first entry of "payOptionCodes". Otherwise it is the
     * "payOptionCode" string.
     */
    @Nullable
    public static String getPayOptionCode(final ResponseType context,
                                          @NonNull final JSONObject json) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15978")) {
            return (String) ipChange.ipc$dispatch("15978", new Object[]{context, json});
        }
        return ResponseType.LAUNCHER.equals(context)
                ? parsePayOptionFromLaunch(json) : parsePayOption(json);
    }

    /**
     * Uses the same key choice as getPayUrlKey: "payUrl" for LAUNCHER, "targetUrl" otherwise. It
     * reads the value as a string.
     */
    @Nullable
    public static String getPayUrl(@NonNull final ResponseType context,
                                   @NonNull final JSONObject json) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16024")) {
            return (String) ipChange.ipc$dispatch("16024", new Object[]{context, json});
        }
        return JsonHelper.getString(json, ResponseType.LAUNCHER.equals(context)
                ? ResultKeys.PAY_URL : PayKeys.TARGET_URL);
    }

    /**
     * Shared by getPayUrlObject. Keep it in step with getPayUrl, which repeats the same choice
     * inline.
     */
    public static String getPayUrlKey(@NonNull final ResponseType paymentContext) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15883")) {
            return (String) ipChange.ipc$dispatch("15883", new Object[]{paymentContext});
        }
        return ResponseType.LAUNCHER.equals(paymentContext) ? ResultKeys.PAY_URL : PayKeys.TARGET_URL;
    }

    /**
     * Reads the same key as getPayUrl, but as a JSON object.
     */
    @Nullable
    public static JSONObject getPayUrlObject(@NonNull final ResponseType context,
                                             @NonNull final JSONObject paramsJson) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16016")) {
            return (JSONObject) ipChange.ipc$dispatch("16016", new Object[]{context, paramsJson});
        }
        return JsonHelper.getJsonObject(paramsJson, getPayUrlKey(context));
    }

    /**
     * Returns an empty string, not null, when the pay-URL object is missing or has no entries.
     * Otherwise it returns whatever JsonHelper.getString gives for "bankTransId" inside that
     * object.
     */
    @Nullable
    public static String getBankTransId(@NonNull final ResponseType context,
                                        @NonNull final JSONObject paramsJson) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16053")) {
            return (String) ipChange.ipc$dispatch("16053", new Object[]{context, paramsJson});
        }
        final JSONObject payUrlObject = getPayUrlObject(context, paramsJson);
        return payUrlObject == null || payUrlObject.isEmpty() ? "" : JsonHelper.getString(payUrlObject, ResultKeys.BANK_TRANS_ID);
    }

    /**
     * A missing "extraMap" is logged and gives null. Otherwise ExtraParams.fromJson builds the
     * result from that object.
     */
    @Nullable
    public static ExtraParams parseExtraParams(final ResponseType context,
                                               @NonNull final JSONObject paramsJson) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15927")) {
            return (ExtraParams) ipChange.ipc$dispatch("15927", new Object[]{context, paramsJson});
        }
        final JSONObject extraMap = getExtraMap(context, paramsJson);
        if (extraMap == null) {
            logWarn("---[parseExtraParams]---extraMap-is-null---");
            return null;
        }
        return ExtraParams.fromJson(extraMap);
    }

    /**
     * Only LAUNCHER responses are looked at. For any other context the && short-circuits before
     * "nextUrlExtData" is read, and the result is null. The assignment inside the condition keeps
     * the lookup to a single read.
     */
    @Nullable
    public static HitPayResultParams parseNextUrlExtData(final ResponseType context,
                                                     @NonNull final JSONObject paramsJson) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15941")) {
            return (HitPayResultParams) ipChange.ipc$dispatch("15941", new Object[]{context, paramsJson});
        }
        JSONObject nextUrlExtData;
        return ResponseType.LAUNCHER.equals(context)
                && (nextUrlExtData = JsonHelper.getJsonObject(paramsJson, ResultKeys.NEXT_URL_EXT_DATA)) != null
                ? HitPayResultParams.parse(nextUrlExtData) : null;
    }

    /**
     * Reads the same "extraMap" object as parseExtraParams, so one section feeds both ExtraParams
     * and QueryParams.
     */
    @Nullable
    public static QueryParams parseQueryParams(final ResponseType context,
                                               @NonNull final JSONObject paramsJson) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16030")) {
            return (QueryParams) ipChange.ipc$dispatch("16030", new Object[]{context, paramsJson});
        }
        final JSONObject extraMap = getExtraMap(context, paramsJson);
        if (extraMap == null) {
            logWarn("---[parseQueryParams]---extraMap-is-null---");
            return null;
        }
        return QueryParams.fromJson(extraMap);
    }

    /**
     * An empty "payActions" array is logged and gives null. Otherwise element 0 is returned and
     * later elements are ignored.
     */
    @Nullable
    private static String parsePayActionFromLauncher(@NonNull final JSONObject paramsJson) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15953")) {
            return (String) ipChange.ipc$dispatch("15953", new Object[]{paramsJson});
        }
        final JSONArray payActions = JsonHelper.getJsonArray(paramsJson, ResultKeys.PAY_ACTIONS);
        if (CollectionUtils2.isEmpty(payActions)) {
            logWarn("---[parsePayActionFromLauncher]---payActions-is-empty---");
            return null;
        }
        return JsonHelper.getString(payActions, 0);
    }

    private static String parsePayAction(@NonNull final JSONObject paramsJson) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15965")) {
            return (String) ipChange.ipc$dispatch("15965", new Object[]{paramsJson});
        }
        return JsonHelper.getString(paramsJson, PayKeys.PAY_ACTION);
    }

    /**
     * Same pattern as parsePayActionFromLauncher: an empty "payOptionCodes" gives null, otherwise
     * element 0 is returned.
     */
    @Nullable
    private static String parsePayOptionFromLaunch(@NonNull final JSONObject paramsJson) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15988")) {
            return (String) ipChange.ipc$dispatch("15988", new Object[]{paramsJson});
        }
        final JSONArray payOptionCodes = JsonHelper.getJsonArray(paramsJson, ResultKeys.PAY_OPTION_CODES);
        if (CollectionUtils2.isEmpty(payOptionCodes)) {
            logWarn("---[parsePayOptionFromLaunch]---payOptionCodes-is-empty---");
            return null;
        }
        return JsonHelper.getString(payOptionCodes, 0);
    }

    private static String parsePayOption(@NonNull final JSONObject paramsJson) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15995")) {
            return (String) ipChange.ipc$dispatch("15995", new Object[]{paramsJson});
        }
        return JsonHelper.getString(paramsJson, PayKeys.PAY_OPTION_CODE);
    }

    /**
     * The context is ignored; "extraMap" is read for every context.
     */
    @Nullable
    public static JSONObject getExtraMap(final ResponseType context,
                                         @NonNull final JSONObject paramsJson) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15916")) {
            return (JSONObject) ipChange.ipc$dispatch("15916", new Object[]{context, paramsJson});
        }
        return JsonHelper.getJsonObject(paramsJson, CommonKeys.EXTRA_MAP);
    }

    /**
     * Warnings are routed to LogUtils2.warn under this class's tag.
     */
    @SuppressWarnings("SameParameterValue")
    private static void logWarn(@NonNull final String message) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15899")) {
            ipChange.ipc$dispatch("15899", new Object[]{message});
            return;
        }
        LogUtils2.warn(TAG, message);
    }

    /**
     * Keys read the same way whatever the ResponseType.
     */
    private static final class CommonKeys {

        private static final String CASHIER_TYPE = "cashierType";
        private static final String EXTRA_MAP = "extraMap";
    }

    /**
     * Keys used when the context is not LAUNCHER.
     */
    private static final class PayKeys {

        private static final String PAY_ACTION = "payAction";
        private static final String PAY_RESULT = "payResult";
        private static final String PAY_OPTION_CODE = "payOptionCode";
        private static final String TARGET_URL = "targetUrl";
    }

    /**
     * Keys used for LAUNCHER responses. "nextUrlExtData" is read only in that context, and
     * "bankTransId" is read inside the pay-URL object.
     */
    private static final class ResultKeys {

        private static final String PAY_ACTIONS = "payActions";
        private static final String PAY_STATUS = "payStatus";
        private static final String PAY_OPTION_CODES = "payOptionCodes";
        private static final String PAY_URL = "payUrl";
        private static final String NEXT_URL_EXT_DATA = "nextUrlExtData";
        private static final String BANK_TRANS_ID = "bankTransId";
    }
}
