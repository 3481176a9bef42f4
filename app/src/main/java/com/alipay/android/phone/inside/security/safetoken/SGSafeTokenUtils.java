/*
 * Wraps the Security Guard safe-token component for two operations: producing a one-time password
 * from a stored token, and storing a token under an auth code. Both fetch the key from
 * SecurityGuardInit.getAuthCode and get the component from SecurityGuardManager for the given
 * context. On a SecException they log its error code and rethrow it; other exceptions pass through
 * unlogged.
 */
package com.alipay.android.phone.inside.security.safetoken;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.safetoken.ISafeTokenComponent;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.security.api.SecurityGuardInit;

public class SGSafeTokenUtils {
    /**
     * Returns the OTP bytes produced by the component; the context key names and values are passed
     * through unchanged.
     */
    public static byte[] getOtpWithAuthCode(Context context, String token, int contextType, String[] blurContextKeys, byte[][] blurContextValues) throws Exception {
        String key = SecurityGuardInit.getAuthCode();
        try {
            ISafeTokenComponent safeTokenComponent = getSafeTokenComponent(context);
            byte[] otp = safeTokenComponent.getOtp(token, contextType, blurContextKeys, blurContextValues, key);
            return otp;
        } catch (SecException e) {
            LoggerFactory.getLogger().log("inside", "SGSafeTokenUtils::getOtpWithAuthCode > ErrorCode: " + e.getErrorCode());
            throw e;
        }
    }

    // 密钥存储
    public static boolean saveTokenWithAuthCode(Context context, String token, String authCode) throws Exception {
        String key = SecurityGuardInit.getAuthCode();
        try {
            ISafeTokenComponent safeTokenComponent = getSafeTokenComponent(context);
            // Passes the token and auth code as given, plus the key from SecurityGuardInit, and
            // returns the component's own success flag.
            boolean flag = safeTokenComponent.saveToken(token, authCode, key, 0);
            return flag;
        } catch (SecException e) {
            LoggerFactory.getLogger().log("inside", "SGSafeTokenUtils::saveTokenWithAuthCode > ErrorCode: " + e.getErrorCode());
            throw e;
        }
    }

    /**
     * 获取安全令牌组件
     */
    private static ISafeTokenComponent getSafeTokenComponent(Context ctx) throws Exception{
        return SecurityGuardManager.getInstance(ctx).getSafeTokenComp();
    }
}
