/*
 * Mirrors selected keys of the android_ele_apm Orange config group into a private
 * SharedPreferences file so other code can read them with getPref. ensureRegistered installs one
 * listener. Each config update is handed to ApmContext's background handler, which rereads the
 * whole group and saves every watched key. Saving and reading both need ApmContext's context to be
 * set; without it, updates are dropped and getPref returns an empty string.
 */
package me.ele.apm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 监听 Orange 配置组 android_ele_apm，将关注的配置项同步保存到 SharedPreferences。
 */
public class OrangeConfigSync {
    private static final String PREFS_NAME = "android_ele_apm_sp";
    private static final String EMPTY_VALUE = "";
    public static final String KEY_STOP_DOWNGRADE = "stop_processor_independence_thread_downgrade";
    public static final String VALUE_ENABLED = "1";

    private static final String CONFIG_GROUP = "android_ele_apm";
    /**
     * Keys to mirror; the static block fills it with only the stop-downgrade key.
     */
    private static List<String> downgradeKeys = new ArrayList<>();
    private static final AtomicBoolean registered = new AtomicBoolean(false);

    static {
        downgradeKeys.add(KEY_STOP_DOWNGRADE);
    }

    public static void ensureRegistered() {
        // Only the first call registers, so repeated calls never add duplicate listeners.
        if (registered.compareAndSet(false, true)) {
            registerListener2(downgradeKeys);
        }
    }

    private static void registerListener2(@Nullable final List<String> keys) {
        if (keys == null || keys.size() == 0) {
            return;
        }
        OrangeConfig.getInstance().registerListener(
                new String[]{CONFIG_GROUP},
                new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String group, Map<String, String> apmConfig) {
                        // Posting moves preference writes and logging onto the APM-ELE-Biz handler
                        // thread.
                        ApmContext.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Reads the current group configs rather than the map passed to
                                // onConfigUpdate, then copies each non-empty watched key.
                                Map<String, String> configs = OrangeConfig.getInstance().getConfigs(CONFIG_GROUP);
                                for (String key : keys) {
                                    if (TextUtils.isEmpty(key)) {
                                        continue;
                                    }
                                    String value = configs.get(key);
                                    if (DynamicLogger.isEnabled()) {
                                        DynamicLogger.getInstance().log("ApmConfig", Pair.create(key, value));
                                    }
                                    saveToPrefs(key, value);
                                }
                            }
                        });
                    }
                },
                true);
    }

    private static void saveToPrefs(@NonNull String key, @NonNull String value) {
        Context context = ApmContext.getInstance().getContext();
        if (context == null) {
            return;
        }
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Returns the last saved value, or an empty string when the key was never saved or no context
     * is set.
     */
    public static String getPref(@NonNull String key) {
        Context context = ApmContext.getInstance().getContext();
        if (context == null) {
            return EMPTY_VALUE;
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, EMPTY_VALUE);
    }
}
