/*
 * Stores a remote downgrade flag for the white-screen detector in SharedPreferences and reads it
 * back. registerConfigListener subscribes to the ORANGE_NAMESPACE namespace; on the first update
 * it writes the flag and then unregisters itself, so each registration acts on one update.
 * isDowngraded returns the last saved value, or false if nothing was saved.
 */
package me.ele.base.whitescreen;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.lang.ref.WeakReference;
import java.util.Map;

import me.ele.base.BaseApplication;

public class WhiteScreenDowngrade {

    private static final String ORANGE_NAMESPACE = "tech_work";
    private static final String SHARED_PREFS_NAME = "";
    private static final String DOWNGRADE_KEY = "white_screen_detector_downgrade";

    public static void registerConfigListener() {
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE}, new OConfigListener() {
            // Captured when the listener is created, which requires BaseApplication.get() to be
            // usable at registration. If the reference has been cleared by update time, nothing is
            // saved.
            final WeakReference<Context> contextRef = new WeakReference<Context>(BaseApplication.get().getApplicationContext());

            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                // Reads the full current config of the namespace rather than the configs argument
                // passed to the callback.
                Map<String, String> m = OrangeConfig.getInstance().getConfigs(namespace);
                String res = m.get(DOWNGRADE_KEY);
                // Only "0" and "1" change the stored value. A missing key or any other value
                // leaves it as it was, yet the listener still unregisters below.
                if (res != null) {
                    Context context = contextRef.get();
                    if (context != null) {
                        if ("0".equals(res)) {
                            saveDowngrade(context, false);
                        } else if ("1".equals(res)) {
                            saveDowngrade(context, true);
                        }
                    }
                }
                OrangeConfig.getInstance().unregisterListener(new String[]{ORANGE_NAMESPACE}, this);
            }
        }, true);
    }

    private static void saveDowngrade(@NonNull Context context, boolean downgrade) {
        // commit writes synchronously, and its boolean result is ignored.
        context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(DOWNGRADE_KEY, downgrade).commit();
    }

    public static boolean isDowngraded(@NonNull Context context) {
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).getBoolean(DOWNGRADE_KEY, false);
    }
}
