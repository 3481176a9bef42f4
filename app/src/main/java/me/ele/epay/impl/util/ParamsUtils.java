/*
 * Reads payment fields from a parsed JSON object, choosing keys by ResponseSource. LAUNCHER input
 * uses the newer layout: payStatus, payUrl, and the payActions and payOptionCodes arrays, of which
 * only the first element is read. Any other source uses the legacy keys payResult, targetUrl,
 * payAction and payOptionCode. cashierType and extraMap use the same key for every source, and
 * ExtraParams and PollQueryParams are both parsed from that one extraMap object. Missing parts
 * yield null, or an empty string for the bank transaction id.
 */
package me.ele.epay.impl.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.epay.util.CollectionUtils2;
import me.ele.epay.impl.cashier.ExtraParams;
import me.ele.epay.impl.cashier.HitPayResultParams;
import me.ele.epay.impl.cashier.PollQueryParams;
import me.ele.epay.impl.cashier.ResponseSource;
import me.ele.epay.xele.json.JsonUtil2;

public final class ParamsUtils {
    private static final boolean DEBUG = true;
    private static final String TAG = "ParamsUtils";

    private ParamsUtils() {
    }

    /**
     * Keys whose name is the same in every source layout.
     */
    private static final class ExtraKeys {
        private static final String KEY_CASHIER_TYPE = "cashierType";
        private static final String KEY_EXTRA_MAP = "extraMap";
    }

    /**
     * Keys read for any source other than LAUNCHER.
     */
    private static final class LegacyKeys {
        private static final String LEGACY_KEY_PAY_ACTION = "payAction";
        private static final String LEGACY_KEY_PAY_OPTION_CODE = "payOptionCode";
        private static final String LEGACY_KEY_PAY_RESULT = "payResult";
        private static final String LEGACY_KEY_TARGET_URL = "targetUrl";
    }

    /**
     * Keys read only when the source is LAUNCHER.
     */
    private static final class ParamKeys {
        private static final String KEY_BANK_TRANS_ID = "bankTransId";
        private static final String KEY_NEXT_URL_EXT_DATA = "nextUrlExtData";
        private static final String KEY_PAY_ACTIONS = "payActions";
        private static final String KEY_PAY_OPTION_CODES = "payOptionCodes";
        private static final String KEY_PAY_STATUS = "payStatus";
        private static final String KEY_PAY_URL = "payUrl";
    }

    @Nullable
    public static String getCashierType(ResponseSource source, @NonNull JSONObject paramsJson) {
        return JsonUtil2.getString(paramsJson, ExtraKeys.KEY_CASHIER_TYPE);
    }

    @Nullable
    public static String getPayStatus(ResponseSource source, @NonNull JSONObject paramsJson) {
        // For example, LAUNCHER reads "payStatus", while any other source, including null, reads
        // "payResult".
        return JsonUtil2.getString(paramsJson, ResponseSource.LAUNCHER.equals(source) ? ParamKeys.KEY_PAY_STATUS : LegacyKeys.LEGACY_KEY_PAY_RESULT);
    }

    @Nullable
    public static String getPayAction(ResponseSource source, @NonNull JSONObject paramsJson) {
        if (ResponseSource.LAUNCHER.equals(source)) {
            return parseLauncherPayAction(paramsJson);
        }
        return parsePayAction(paramsJson);
    }

    @Nullable
    public static String getPayOptionCode(ResponseSource source, @NonNull JSONObject paramsJson) {
        if (ResponseSource.LAUNCHER.equals(source)) {
            return parseLauncherPayOption(paramsJson);
        }
        return parsePayOption(paramsJson);
    }

    @Nullable
    public static String getTargetUrl(@NonNull ResponseSource source, @NonNull JSONObject response) {
        return JsonUtil2.getString(response, ResponseSource.LAUNCHER.equals(source) ? ParamKeys.KEY_PAY_URL : LegacyKeys.LEGACY_KEY_TARGET_URL);
    }

    /**
     * Shared by getUrlObject. getTargetUrl picks the same key but reads it as a string, so which
     * of the two returns a value depends on how the response shapes that field.
     */
    public static String getUrlKey(@NonNull ResponseSource source) {
        return ResponseSource.LAUNCHER.equals(source) ? ParamKeys.KEY_PAY_URL : LegacyKeys.LEGACY_KEY_TARGET_URL;
    }

    @Nullable
    public static JSONObject getUrlObject(@NonNull ResponseSource source, @NonNull JSONObject response) {
        return JsonUtil2.getJsonObject(response, getUrlKey(source));
    }

    /**
     * Returns "" when the URL object is missing or empty. Otherwise it returns whatever
     * JsonUtil2.getString gives for bankTransId inside that object.
     */
    @Nullable
    public static String getBankTransId(@NonNull ResponseSource source, @NonNull JSONObject response) {
        String str;
        JSONObject urlObject = getUrlObject(source, response);
        if (urlObject != null && !urlObject.isEmpty()) {
            str = JsonUtil2.getString(urlObject, ParamKeys.KEY_BANK_TRANS_ID);
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Returns null when extraMap is absent. getQueryParams below reads the same extraMap, so both
     * results come from one object.
     */
    @Nullable
    public static ExtraParams getExtraParams(ResponseSource source, @NonNull JSONObject paramsJson) {
        JSONObject extraMap = getExtraMap(source, paramsJson);
        if (extraMap == null) {
            logWarning("---[parseExtraParams]---extraMap-is-null---");
            return null;
        }
        return ExtraParams.fromJson(extraMap);
    }

    /**
     * Only LAUNCHER responses carry nextUrlExtData; any other source returns null without reading
     * the JSON.
     */
    @Nullable
    public static HitPayResultParams getNextUrlExtData(ResponseSource source, @NonNull JSONObject paramsJson) {
        if (ResponseSource.LAUNCHER.equals(source)) {
            JSONObject jsonObject = JsonUtil2.getJsonObject(paramsJson, ParamKeys.KEY_NEXT_URL_EXT_DATA);
            if (jsonObject != null) {
                return HitPayResultParams.parse(jsonObject);
            }
            return null;
        }
        return null;
    }

    @Nullable
    public static PollQueryParams getQueryParams(ResponseSource source, @NonNull JSONObject paramsJson) {
        JSONObject extraMap = getExtraMap(source, paramsJson);
        if (extraMap == null) {
            logWarning("---[parseQueryParams]---extraMap-is-null---");
            return null;
        }
        return PollQueryParams.fromJson(extraMap);
    }

    @Nullable
    private static String parseLauncherPayAction(@NonNull JSONObject paramsJson) {
        // A missing or empty array gives null. Otherwise only index 0 is used, so ["A","B"] yields
        // "A".
        JSONArray payActions = JsonUtil2.getJsonArray(paramsJson, ParamKeys.KEY_PAY_ACTIONS);
        if (CollectionUtils2.isNullOrEmpty(payActions)) {
            logWarning("---[parsePayActionFromLauncher]---payActions-is-empty---");
            return null;
        }
        return JsonUtil2.getString(payActions, 0);
    }

    private static String parsePayAction(@NonNull JSONObject response) {
        return JsonUtil2.getString(response, LegacyKeys.LEGACY_KEY_PAY_ACTION);
    }

    @Nullable
    private static String parseLauncherPayOption(@NonNull JSONObject paramsJson) {
        // Same rule as payActions: ["X","Y"] yields "X", and extra codes are ignored.
        JSONArray payOptions = JsonUtil2.getJsonArray(paramsJson, ParamKeys.KEY_PAY_OPTION_CODES);
        if (CollectionUtils2.isNullOrEmpty(payOptions)) {
            logWarning("---[parsePayOptionFromLaunch]---payOptionCodes-is-empty---");
            return null;
        }
        return JsonUtil2.getString(payOptions, 0);
    }

    private static String parsePayOption(@NonNull JSONObject response) {
        return JsonUtil2.getString(response, LegacyKeys.LEGACY_KEY_PAY_OPTION_CODE);
    }

    @Nullable
    public static JSONObject getExtraMap(ResponseSource source, @NonNull JSONObject paramsJson) {
        return JsonUtil2.getJsonObject(paramsJson, ExtraKeys.KEY_EXTRA_MAP);
    }

    private static void logWarning(@NonNull String message) {
        LogUtils2.error(TAG, message);
    }
}
