/*
 * Mirrors chosen keys of one OrangeConfig namespace into a private SharedPreferences file, so that
 * getSharedValue can read them later. init registers one listener, guarded by an atomic flag. Each
 * config update posts a task to the ApmContext handler, which reads the whole namespace again and
 * writes the value of every watched key. Reads and writes go through the Context held by
 * ApmContext; while it is null, writes do nothing and reads return an empty string.
 */
package me.ele.apm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ApmConfig {

    private static transient IpChange $ipChange;

    private static final String ORANGE_NAMESPACE = "android_ele_apm";

    private static final String SP_NAME = ORANGE_NAMESPACE + "_sp";

    private static final String EMPTY_VALUE = "";

    public static final String DOWNGRADE_KEY = "stop_processor_independence_thread_downgrade";

    /**
     * Keys copied from the namespace on each update; the static block fills it with DOWNGRADE_KEY
     * only.
     */
    private static List<String> downgradeKeys = new ArrayList<>();

    private static final AtomicBoolean registered = new AtomicBoolean(false);

    public static final String ENABLED_VALUE = "1";

    static {
        downgradeKeys.add(DOWNGRADE_KEY);
    }

    public static void init() {
        // Each method first offers its call to $ipChange and returns early when the runtime
        // reports support for that id.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78009")) {
            change.ipc$dispatch("78009", new Object[0]);
            return;
        }
        // compareAndSet lets only the first init call register, so repeated or concurrent calls
        // add no duplicate listener.
        if (registered.compareAndSet(false, true)) {
            registerListener2(downgradeKeys);
        }
    }

    private static void registerListener2(@Nullable final List<String> keys) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78011")) {
            change.ipc$dispatch("78011", new Object[] { keys });
            return;
        }
        // A null or empty key list registers nothing.
        if (keys == null || keys.size() == 0) {
            return;
        }
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE}, new OConfigListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String namespace, Map<String, String> map) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "78026")) {
                    change1.ipc$dispatch("78026", new Object[] { this, namespace, map });
                    return;
                }
                // The callback does no work itself; the copying runs later on the ApmContext
                // handler.
                ApmContext.getInstance().getHandler().post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change2 = $ipChange;
                        if (AndroidInstantRuntime.support(change2, "77977")) {
                            change2.ipc$dispatch("77977", new Object[] { this });
                            return;
                        }
                        // The map passed to the callback goes unused; the current configs are
                        // fetched again for the namespace.
                        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(ApmConfig.ORANGE_NAMESPACE);
                        for (String key : keys) {
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            String value = configs.get(key);
                            if (DynamicLogger.isEnabled()) {
                                DynamicLogger.getInstance().log("ElemeConfig", Pair.create(key, value));
                            }
                            // Each key gets its own edit, committed with apply, so the write to
                            // disk is asynchronous.
                            saveSharedValue(key, value);
                        }
                    }
                });

            }
        }, true);
    }

    private static void saveSharedValue(@NonNull String key, @NonNull String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "78018")) {
            change.ipc$dispatch("78018", new Object[] { key, value });
            return;
        }
        Context context = ApmContext.getInstance().getContext();
        if (context == null) {
            return;
        }
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    public static String getSharedValue(@NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77996")) {
            return (String) change.ipc$dispatch("77996", new Object[] { key });
        }
        Context context = ApmContext.getInstance().getContext();
        if (context == null) {
            return EMPTY_VALUE;
        }
        // A key that was never stored reads as the empty string, the same result as when no
        // Context is available.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, EMPTY_VALUE);
    }
}
