/*
 * Singleton front for the native calls in CommonUtilJni. Every public method except makeResult
 * first checks ConfigManager's enabled flag. When the flag is off, the method returns null or does
 * nothing, without reaching native code. Holder creates the instance when getInstance first calls
 * Holder.get.
 */
package com.alibaba.security.realidentity;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.security.realidentity.algo.jni.CommonUtilJni;

public class SecurityUtil extends DetectorBase {
    private static final String TAG = "s";
    private final CommonUtilJni commonUtilJni = new CommonUtilJni();

    private SecurityUtil() {}

    public static class Holder {
        private static final SecurityUtil INSTANCE = new SecurityUtil();

        private Holder() {}

        public static SecurityUtil get() {
            return INSTANCE;
        }
    }

    public static SecurityUtil getInstance() {
        return Holder.get();
    }

    /**
     * Not gated by the enabled flag, so it reaches native code even when the flag is off.
     */
    public byte[] makeResult(byte[] data, String first, String second) {
        return this.commonUtilJni.makeResult(data, first, second);
    }

    public void initToken(String token) {
        if (!this.isAvailable()) {
            return;
        }
        this.commonUtilJni.initToken(token);
    }

    /**
     * A null value becomes "" before the flag check, so the native bh call never gets null.
     */
    public void setBh(int type, String value) {
        if (value == null) {
            value = "";
        }
        if (!this.isAvailable()) {
            return;
        }
        this.commonUtilJni.bh(type, value);
    }

    public byte[] genKeyToken(String key) {
        if (!this.isAvailable()) {
            return null;
        }
        return this.commonUtilJni.genKeyToken(key);
    }

    public byte[] dumpBh(boolean clear) {
        if (!this.isAvailable()) {
            return null;
        }
        return this.commonUtilJni.dumpBh(clear);
    }

    /**
     * data.length is read only when enabled; a null array then throws NullPointerException.
     */
    public String dp(byte[] data) {
        if (!this.isAvailable()) {
            return null;
        }
        return this.commonUtilJni.dp(data, data.length);
    }

    private boolean isAvailable() {
        return ConfigManager.getInstance().isEnabled();
    }

    /**
     * Also returns null for a null or empty string, without calling native code.
     */
    public byte[] makeStrResult(String strInfo) {
        if (isAvailable() && !TextUtils.isEmpty(strInfo)) {
            return commonUtilJni.makeStrResult(strInfo);
        }
        return null;
    }

    /**
     * The context argument is not used. The tag is passed with SdkConstants.SDK_ID and a fixed
     * version string.
     */
    public byte[] genVersionTag(Context context, String tag) {
        if (isAvailable()) {
            return this.commonUtilJni.genVersionTag(tag, SdkConstants.SDK_ID, "3.3.0");
        }
        return null;
    }
}
