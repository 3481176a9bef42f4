/*
 * Builds a failure response carrying a fixed downgrade error code, and tests responses for that
 * code so callers can fall back to the default request.
 */
package com.alibaba.triver.appinfo.channel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.CommonResponse;

import java.util.List;

public class RequestUtils {

    private static final String ERROR_CODE_DOWNGRADE_TO_DEFAULT = "ERR_DOWNGRADE_TO_DEFAULT_REQUEST";

    public static CommonResponse<List<TriverAppModel>, JSONObject> getDowngradeResponse() {
        CommonResponse<List<TriverAppModel>, JSONObject> commonResponse = new CommonResponse<>();
        commonResponse.success = false;
        commonResponse.errorCode = ERROR_CODE_DOWNGRADE_TO_DEFAULT;
        commonResponse.errorMsg = "出现异常降级到mtop请求";
        return commonResponse;
    }

    /**
     * A null response also counts as needing downgrade; other failures with different codes do
     * not.
     */
    public static boolean needDowngrade(CommonResponse<List<TriverAppModel>, JSONObject> commonResponse) {
        if (commonResponse == null) {
            return true;
        }
        if (TextUtils.equals(ERROR_CODE_DOWNGRADE_TO_DEFAULT, commonResponse.errorCode)) {
            return true;
        }
        return false;
    }
}
