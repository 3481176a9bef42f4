/*
 * Mirrors selected keys of the android_ele_apm Orange namespace into a private SharedPreferences
 * file, so they can be read synchronously later through loadConfig. start registers one listener.
 * Each update posts work to the AppEnvironment handler thread, which reads the namespace's configs
 * and saves every listed key. Both saving and loading need the Context set in AppEnvironment:
 * without it, saves are dropped and loads return EMPTY_VALUE.
 */
package me.ele.apm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class RemoteConfig {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String EMPTY_VALUE = "";
    public static final String KEY_DOWNGRADE = "stop_processor_independence_thread_downgrade";
    /**
     * Keys copied on each update; only KEY_DOWNGRADE is added, in the static block below.
     */
    private static List<String> downgradeKeys = new ArrayList<>();
    private static final String ORANGE_NAMESPACE = "android_ele_apm";
    private static final String PREFS_NAME = "android_ele_apm_sp";
    /**
     * Ensures the listener is registered only once, however many times start is called.
     */
    private static final AtomicBoolean started = new AtomicBoolean(false);
    public static final String VALUE_ON = "1";

    static {
        ReportUtil.addClassCallTime(723266719);
        downgradeKeys.add(KEY_DOWNGRADE);
    }

    public static void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73470")) {
            ipChange.ipc$dispatch("73470", new Object[0]);
        } else if (started.compareAndSet(false, true)) {
            registerListener(downgradeKeys);
        }
    }

    private static void registerListener(@Nullable final List<String> keys) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73484")) {
            ipChange.ipc$dispatch("73484", new Object[]{keys});
        } else if (keys != null && keys.size() != 0) {
            // The listener only posts work. Reading and saving happen on the AppEnvironment
            // handler thread, one update after another.
            OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE}, new OConfigListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-725383828);
                    ReportUtil.addClassCallTime(-1209827241);
                }

                @Override
                public void onConfigUpdate(String namespace, Map<String, String> configMap) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "73513")) {
                        ipChange.ipc$dispatch("73513", new Object[]{this, namespace, configMap});
                        return;
                    }
                    AppEnvironment.getInstance().getHandler().post(new Runnable() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1309155591);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "73526")) {
                                ipChange.ipc$dispatch("73526", new Object[]{this});
                                return;
                            }
                            // Reads the namespace's current configs instead of the configMap
                            // argument, so each run stores the latest values.
                            Map<String, String> configs = OrangeConfig.getInstance().getConfigs(RemoteConfig.ORANGE_NAMESPACE);
                            for (String key : keys) {
                                // Empty keys in the list are skipped.
                                if (!TextUtils.isEmpty(key)) {
                                    String value = configs.get(key);
                                    if (DynamicLogger.isEnabled()) {
                                        DynamicLogger.getInstance().log("ElemeConfig", Pair.create(key, value));
                                    }
                                    RemoteConfig.saveConfig(key, value);
                                }
                            }
                        }
                    });
                }
            }, true);
        }
    }

    private static void saveConfig(@NonNull String key, @NonNull String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73492")) {
            ipChange.ipc$dispatch("73492", new Object[]{key, value});
            return;
        }
        Context context = AppEnvironment.getInstance().getContext();
        if (context != null) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background; mode 0 is MODE_PRIVATE.
            context.getSharedPreferences(PREFS_NAME, 0).edit().putString(key, value).apply();
        }
    }

    public static String loadConfig(@NonNull String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "73464")) {
            return (String) ipChange.ipc$dispatch("73464", new Object[]{key});
        }
        Context context = AppEnvironment.getInstance().getContext();
        if (context == null) {
            return EMPTY_VALUE;
        }
        // Reads synchronously from the same preferences file and returns EMPTY_VALUE when the key
        // was never saved.
        return context.getSharedPreferences(PREFS_NAME, 0).getString(key, EMPTY_VALUE);
    }
}
