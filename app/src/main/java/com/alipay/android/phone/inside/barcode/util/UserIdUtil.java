package com.alipay.android.phone.inside.barcode.util;

import android.text.TextUtils;

import com.alipay.android.phone.inside.commonbiz.ids.OutsideConfig;
import com.alipay.android.phone.inside.storage.pref.EncryptPrefUtil;

import org.json.JSONObject;

/**
 * The wallet user id that the OTP seed was made for, and the check that a code request comes
 * from that same user.
 */
public class UserIdUtil {
    private static final String FILE = "alipay_inside_keys";

    public static void saveUserId(String key, String userId) {
        EncryptPrefUtil.putString(FILE, "userId_" + key, userId);
    }

    /** True when the request's alipayUserId is the one the seed was saved for. */
    public static boolean checkUserId(JSONObject params) {
        String userId = params == null ? null : params.optString("alipayUserId");
        String saved = EncryptPrefUtil.getString(FILE, "userId_" + OutsideConfig.getUserIdKey(), null);
        return !TextUtils.isEmpty(userId) && TextUtils.equals(userId, saved);
    }
}
