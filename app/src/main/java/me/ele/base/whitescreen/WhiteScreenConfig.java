/*
 * Mirrors a remote downgrade switch for the white-screen detector into a local shared-preferences
 * boolean. listenDowngradeConfig registers a one-shot OrangeConfig listener that stores true for
 * "1" and false for "0", ignoring other values. isDowngraded reads that flag and returns false
 * until a value has been saved.
 */
package me.ele.base.whitescreen;

import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.lang.ref.WeakReference;
import java.util.Map;

import me.ele.base.BaseApplication;

public class WhiteScreenConfig {

    private static final String PREFS_NAME = "";
    private static final String DOWNGRADE_KEY = "white_screen_detector_downgrade";
    private static final String ORANGE_NAMESPACE = "tech_work";

    public static void listenDowngradeConfig() {
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE}, new OConfigListener() {
            // Held weakly so the listener does not pin the context; if it has been cleared, the
            // update is dropped unsaved.
            final WeakReference<Context> contextRef = new WeakReference<>(BaseApplication.get().getApplicationContext());

            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configs) {
                Map<String, String> groupConfigs = OrangeConfig.getInstance().getConfigs(namespace);
                String value = groupConfigs.get(DOWNGRADE_KEY);
                if (value != null) {
                    Context context = contextRef.get();
                    if (context != null) {
                        if ("0".equals(value)) {
                            saveDowngrade(context, false);
                        } else if ("1".equals(value)) {
                            saveDowngrade(context, true);
                        }
                    }
                }
                // Runs even when the key is absent, so only the first update is seen; later
                // changes need another listenDowngradeConfig call.
                OrangeConfig.getInstance().unregisterListener(new String[]{ORANGE_NAMESPACE}, this);
            }
        }, true);
    }

    private static void saveDowngrade(@NonNull Context context, boolean downgrade) {
        // commit writes synchronously, so isDowngraded sees the new value right after this
        // returns.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(DOWNGRADE_KEY, downgrade).commit();
    }

    public static boolean isDowngraded(@NonNull Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(DOWNGRADE_KEY, false);
    }
}
