/*
 * Combines two remote switches into one decision about enabling apreferences. init runs once: it
 * registers an Orange listener that saves the "apreferences_enable_switch" value into private
 * SharedPreferences, reads the saved switch, and asks AliSpeedLauncher.isSpeed through reflection.
 * isEnable later combines the two cached flags. init must be called first, or both reads use the
 * field defaults.
 */
package com.taobao.apreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import p.r.o.x.y.PrivacyApi;

public class RemoteConfig {

    private static final String TAG                                 = "RemoteConfig";
    private static final String ORANGE_CONFIG_NAME                  = "apreferences";
    private static final String APREFERENCES_ORANGE_SP              = "apreferences_orange_sp";
    private static final String APREFERENCES_ENABLE_SWITCH          = "apreferences_enable_switch";
    private static final String TBSPEED_APREFERENCES                = "sp-aPreferences";
    private static              AtomicBoolean   sInitialized        = new AtomicBoolean(false);
    private                     Context         mContext;
    private                     boolean         mOrangeValid;
    private volatile            boolean         mApreferencesEnableByOrange;
    private volatile            boolean         mApreferencesEnableBySpeed;

    /**
     * Checks whether the Orange classes are present; if they are absent, the Orange switch counts
     * as on.
     */
    private RemoteConfig() {
        try {
            Class.forName("com.taobao.orange.OrangeConfig");
            Class.forName("com.taobao.orange.OConfigListener");
            mOrangeValid = true;
        } catch (Exception ex) {
            mOrangeValid = false;
        }
    }

    static RemoteConfig getInstance() {
        return Holder.instance;
    }

    void init(Context context) {
        // compareAndSet lets only the first caller run the setup, so later calls are ignored, even
        // with another Context.
        if (sInitialized.compareAndSet(false, true)) {
            mContext = context;
            OrangeConfig.getInstance().registerListener(new String[]{ORANGE_CONFIG_NAME}, new OConfigListener() {
                @Override
                public void onConfigUpdate(String namespace, Map<String, String> configs) {
                    try {
                        // An empty or missing value leaves the saved switch as it was. Any other
                        // text not equal to "true", ignoring case, is saved as false.
                        String value = OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_NAME, APREFERENCES_ENABLE_SWITCH, null);
                        if (!TextUtils.isEmpty(value)) {
                            boolean enable = Boolean.valueOf(value);
                            SharedPreferences sp = mContext.getSharedPreferences(APREFERENCES_ORANGE_SP, Context.MODE_PRIVATE);
                            // Only the preference is written here. The cached flag is read only in
                            // init, so an update reaches isEnable only when init reads it again.
                            sp.edit().putBoolean(APREFERENCES_ENABLE_SWITCH, enable).apply();
                        }
                    } catch (Exception ex) {
                        ALog.e(TAG, "[onConfigUpdate] error.", ex);
                    }
                }
            }, true);

            SharedPreferences sp = mContext.getSharedPreferences(APREFERENCES_ORANGE_SP, Context.MODE_PRIVATE);
            // Defaults to true when no update has been saved yet.
            mApreferencesEnableByOrange = sp.getBoolean(APREFERENCES_ENABLE_SWITCH, true);

            try {
                Class<?> cls  = Class.forName("com.taobao.android.alispeed.AliSpeedLauncher");
                Method method = cls.getDeclaredMethod("isSpeed", Context.class, String.class);
                // If the lookup or the call fails, the flag keeps its default of false.
                mApreferencesEnableBySpeed = (boolean) PrivacyApi.invoke(method, cls, context, TBSPEED_APREFERENCES);
            } catch (Exception ex) {
                ALog.e(TAG, "[TbSpeedSDK] error.", ex);
            }
        }
    }

    private boolean isAprefsEnableByOrange() {
        if (!mOrangeValid) {
            return true;
        }
        return mApreferencesEnableByOrange;
    }

    private boolean isAprefsEnableBySpeed() {
        return mApreferencesEnableBySpeed;
    }

    boolean isEnable() {
        // Returns true when either switch is off. For example, Orange true and speed false gives
        // !true || !false = true; only both true gives false.
        return !isAprefsEnableByOrange() || !isAprefsEnableBySpeed();
    }

    private static class Holder {
        /**
         * JVM class initialization builds this single instance on the first getInstance call.
         */
        static final RemoteConfig instance = new RemoteConfig();
    }

}
