/*
 * Reads payment fields out of cashier response JSON, picking the key by response state. A LAUNCHER
 * type reads the main-state keys (payStatus, payUrl, the first entries of payActions and
 * payOptionCodes, nextUrlExtData). Any other type, null included, reads the result-state keys. The
 * cashierType and extraMap keys are read the same way for every type. A missing value comes back
 * as null, and the extraMap and array helpers also log a warning.
 */
package me.ele.epay.impl.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.epay.mtop.convert.CollectionUtils2;
import me.ele.epay.impl.cashier.ExtraParams;
import me.ele.epay.impl.cashier.HitPayResultParams;
import me.ele.epay.impl.cashier.OrderQueryParams;
import me.ele.epay.impl.cashier.ResponseType;
import me.ele.epay.xele.json.SafeJson;

public final class ParamsUtils {

    private static final boolean DEBUG = true;

    /**
     * 标签
     */
    private static final String TAG = "ParamsUtils";

    private ParamsUtils() {
    }

    /**
     * 获取支付方式
     *
     * @param type
     *      响应类型
     * @param params
     *      参数
     * @return 参数
     */
    @Nullable
    public static String getCashierType(
            ResponseType type, @NonNull JSONObject params
    ) {

        // The type argument is not consulted, so both states read cashierType.
        return SafeJson.getString(

                params,

                CashierKeys.CASHIER_TYPE
        );
    }

    /**
     * 获取支付结果(分态)
     * <p>
     * <li>1. "payStatus"主态
     * <li>2. "payResult"结果态
     *
     * @param type
     *      响应类型
     * @param params
     *      参数
     * @return 参数
     */
    @Nullable
    public static String getPayResult(
            ResponseType type, @NonNull JSONObject params
    ) {

        // A LAUNCHER response reads payStatus. Any other value, including null
        // (LAUNCHER.equals(null) is false), reads payResult.
        return SafeJson.getString(

                params,

                ResponseType.LAUNCHER.equals(type) ? 
                        LauncherKeys.PAY_STATUS :
                        ResultKeys.PAY_RESULT
        );
    }

    /**
     * 获取支付行为
     * <p>
     * <li>1. "payActions[0]"收银台主态的
     * <li>2. "payAction"结果态
     *
     * @param type
     *      响应类型
     * @param params
     *      参数
     * @return 参数
     */
    @Nullable
    public static String getPayActionByScene(
            ResponseType type, @NonNull JSONObject params
    ) {

        // The main state keeps actions in an array and only the first one is taken. The result
        // state holds a single payAction string.
        return ResponseType.LAUNCHER.equals(type) ?

                parsePayActionFromLauncher(params) :

                getPayAction(params);

    }

    /**
     * 获取支付选项(分态)
     * <p>
     * <li>1. "payOptionCodes[0]"主态
     * <li>2. "payOptionCode"结果态
     *
     * @param type
     *      响应类型
     * @param params
     *      参数
     * @return 参数
     */
    @Nullable
    public static String getPayOptionCodeByScene(
            ResponseType type, @NonNull JSONObject params
    ) {

        // Same split as getPayActionByScene: the first element of payOptionCodes for LAUNCHER,
        // otherwise the payOptionCode string.
        return ResponseType.LAUNCHER.equals(type) ?

                parsePayOptionFromLaunch(params) :

                getPayOptionCode(params);

    }

    /**
     * 获取支付地址
     *
     * @param type
     *      响应类型
     * @param params
     *      参数
     * @return 参数
     */
    @Nullable
    public static String getTargetUrl(

            @NonNull
                    ResponseType type,

            @NonNull
                    JSONObject params
    ) {

        // 主态：支付地址参数为 `payUrl`
        // 结果态：支付地址参数为 `targetUrl`

        return SafeJson.getString(

                params,

                ResponseType.LAUNCHER.equals(type) ? 
                        LauncherKeys.PAY_URL : ResultKeys.TARGET_URL
        );
    }

    /**
     * 获取支付地址参数名称
     *
     * @param type
     *      响应类型
     * @return 参数名称
     */
    public static String getUrlKey(@NonNull ResponseType type) {

        // 主态：支付地址参数为 `payUrl`
        // 结果态：支付地址参数为 `targetUrl`

        return ResponseType.LAUNCHER.equals(type) ?
                LauncherKeys.PAY_URL : ResultKeys.TARGET_URL;
    }

    /**
     * 获取支付地址信息
     * <p>
     * 参数名称由 {@link #getUrlKey(ResponseType)} 获取
     *
     * @param type
     *      响应类型
     * @param params
     *      参数
     * @return 信息
     */
    @Nullable
    public static JSONObject getUrlJson(

            @NonNull
                    ResponseType type,

            @NonNull
                    JSONObject params
    ) {

        // Uses the key chosen by getUrlKey, so payUrl for LAUNCHER and targetUrl otherwise, but
        // reads it as a nested object where getTargetUrl reads it as a string.
        return SafeJson.getJsonObject(

                params,

                getUrlKey(type)
        );
    }

    /**
     * 提取扩展参数
     *
     * @param type
     *      响应类型
     * @param params
     *      数据
     * @return 扩展参数
     */
    @Nullable
    public static ExtraParams parseExtraParams(

            ResponseType type,

            @NonNull
                    JSONObject params
    ) {

        // extraMap sits under the same key in both states, so type has no effect on the lookup.
        final JSONObject extraMap = getExtraMap(type, params);

        if (null == extraMap) {

            log("---[parseExtraParams]---extraMap-is-null---");

            // Returns before ExtraParams.fromJson, so that parser is only called with a present
            // object.
            return null;
        }

        return ExtraParams.fromJson(extraMap);
    }

    /**
     * 获取NextUrl参数信息，仅主态有效
     *
     * @param type
     *      响应类型
     * @param params
     *      数据
     * @return 参数
     */
    @Nullable
    public static HitPayResultParams parseNextUrlParams(

            ResponseType type,

            @NonNull
                    JSONObject params
    ) {

        // [ x ] 判断是不是主态中调用

        if (!ResponseType.LAUNCHER.equals(type)) {

            // Only the main state carries next-url data, so other types return null without
            // reading params.
            return null;
        }

        // [ x ] 提取 NextUrl详情

        final JSONObject extraMap = SafeJson.getJsonObject(params,

                LauncherKeys.NEXT_URL_EXT_DATA);

        if (null != extraMap) {

            // Parses only when nextUrlExtData is present as a JSON object. Otherwise the method
            // falls through to null.
            return HitPayResultParams.parse(extraMap);
        }

        return null;
    }

    /**
     * 提取支付查询参数
     *
     * @param type
     *      响应类型
     * @param params
     *      数据
     * @return 参数
     */
    @Nullable
    public static OrderQueryParams parseQueryParams(

            ResponseType type,

            @NonNull
                    JSONObject params
    ) {

        // Reads the same extraMap as parseExtraParams. The two methods parse one object into
        // different result types.
        final JSONObject extraMap = getExtraMap(type, params);

        if (null == extraMap) {

            log("---[parseQueryParams]---extraMap-is-null---");

            return null;
        }

        return OrderQueryParams.fromJson(extraMap);
    }

    /**
     * 提取支付行为信息
     *
     * @param params
     *      参数
     * @return 参数
     */
    @Nullable
    private static String parsePayActionFromLauncher(
            @NonNull JSONObject params
    ) {

        final JSONArray actionArray = SafeJson.getJsonArray(

                params,

                LauncherKeys.PAY_ACTIONS
        );

        // An array that CollectionUtils2.isEmpty reports as empty gives null with a warning, so
        // getStringAt is reached only when there is at least one element.
        if (CollectionUtils2.isEmpty(actionArray)) {

            log("---[parsePayActionFromLauncher]---payActions-is-empty---");

            return null;
        }

        // Only index 0 is used. For example, payActions ["A","B"] yields "A" and "B" is ignored.
        return SafeJson.getStringAt(actionArray, 0);
    }

    /**
     * 提取支付行为结果
     *
     * @param params
     *      参数
     * @return 参数
     */
    private static String getPayAction(
            @NonNull JSONObject params
    ) {

        // Result-state counterpart of parsePayActionFromLauncher, read as a plain string field.
        return SafeJson.getString(

                params,

                ResultKeys.PAY_ACTION
        );
    }

    /**
     * Main-state option code: the first element of payOptionCodes, or null when the array is
     * empty.
     */
    @Nullable
    private static String parsePayOptionFromLaunch(
            @NonNull JSONObject params
    ) {

        final JSONArray optionCodeArray =
                SafeJson.getJsonArray(params,

                LauncherKeys.PAY_OPTION_CODES);

        if (CollectionUtils2.isEmpty(optionCodeArray)) {

            log("---[parsePayOptionFromLaunch]---payOptionCodes-is-empty---");

            return null;
        }

        // For example, payOptionCodes ["X","Y"] yields "X".
        return SafeJson.getStringAt(optionCodeArray, 0);
    }

    /**
     * Result-state option code, read directly from payOptionCode.
     */
    private static String getPayOptionCode(
            @NonNull JSONObject params
    ) {

        return SafeJson.getString(params,

                ResultKeys.PAY_OPTION_CODE);
    }

    /**
     * Shared by parseExtraParams and parseQueryParams. The type parameter is ignored and extraMap
     * is always the key used.
     */
    @Nullable
    private static JSONObject getExtraMap(
            ResponseType type, @NonNull JSONObject params
    ) {

        return SafeJson.getJsonObject(params, CashierKeys.EXTRA_MAP);
    }

    private static void log(@NonNull String info) {

        // Every warning from this class goes through LogUtils2 at warn level, tagged with TAG.
        LogUtils2.warn(TAG, info);
    }

    /**
     * Key names used when the response type is anything other than LAUNCHER.
     */
    private static final class ResultKeys {

        private static final String PAY_ACTION = "payAction";

        private static final String PAY_RESULT = "payResult";

        private static final String PAY_OPTION_CODE = "payOptionCode";

        private static final String TARGET_URL = "targetUrl";

    }

    /**
     * Key names used for LAUNCHER responses. payActions and payOptionCodes hold arrays, and only
     * their first element is read.
     */
    private static final class LauncherKeys {

        private static final String PAY_ACTIONS = "payActions";

        private static final String PAY_STATUS = "payStatus";

        private static final String PAY_OPTION_CODES = "payOptionCodes";

        private static final String PAY_URL = "payUrl";

        private static final String NEXT_URL_EXT_DATA = "nextUrlExtData";

    }

    /**
     * Keys read the same way for every response type.
     */
    private static final class CashierKeys {

        private static final String CASHIER_TYPE = "cashierType";

        private static final String EXTRA_MAP = "extraMap";

    }

}
