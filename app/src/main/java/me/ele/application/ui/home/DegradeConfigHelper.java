/*
 * Reads one string setting from the Orange remote config and falls back first to a copy saved in
 * Hawk, then to a fixed default. The first getValue call registers a ConfigUpdateListener for the
 * group. On each update, that listener writes a changed, non-empty value into Hawk under the same
 * key, so later reads still have a value when Orange returns none. The helper and the listener
 * share no fields; they are linked only through that Hawk key.
 */
package me.ele.application.ui.home;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.log.LogUtil2;

public class DegradeConfigHelper {

    public DegradeConfigHelper(String group, @NonNull String key, String defaultValue) {
        this.group = group;
        this.defaultValue = defaultValue;
        this.key = key;

    }

    private final String group;
    private final String defaultValue;
    private final String key;
    private String cachedValue;
    private boolean listenerRegistered;

    public String getValue() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime reports support for this hook, the call is handed to
        // ipc$dispatch and the body below is skipped; the same guard opens every method here.
        if (AndroidInstantRuntime.support(ipChange, "69367")) {
            return (String) ipChange.ipc$dispatch("69367", new Object[]{this});
        }
        // An empty or null key returns the default at once, without registering a listener or
        // reading any store.
        if (TextUtils.isEmpty(key)) {
            LogUtil2.verbose("DegradeHelper", "key is empty");
            return defaultValue;
        }
        // The flag limits registration to one per helper instance; a second helper on the same
        // group registers its own listener.
        if (!this.listenerRegistered) {
            OrangeConfig.getInstance()
                    .registerListener(new String[]{group}, new ConfigUpdateListener(group, key, defaultValue), true);
            this.listenerRegistered = true;
        }
        // Passing null as the default lets a missing Orange value be told apart from a real one,
        // so only then is Hawk consulted.
        cachedValue = OrangeConfig.getInstance().getConfig(group, key, null);
        if (cachedValue == null) {
            cachedValue = Hawk.get(key, defaultValue);
        }
        return cachedValue;
    }

    public static class ConfigUpdateListener implements OConfigListener {
        private static transient IpChange $ipChange;
        private final String key;
        private final String group;
        private final String defaultValue;
        private String lastValue;

        private ConfigUpdateListener(String group, String key, String defaultValue) {
            this.key = key;
            this.group = group;
            this.defaultValue = defaultValue;
        }

        @Override
        public void onConfigUpdate(String name, Map<String, String> map) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "69417")) {
                ipChange.ipc$dispatch("69417", new Object[]{this, name, map});
                return;
            }
            String config = OrangeConfig.getInstance().getConfig(group, key, defaultValue);
            if (!TextUtils.isEmpty(config)) {
                // lastValue starts as null, so the first non-empty value is always stored; a
                // repeated "a" is then skipped.
                if (!config.equals(lastValue)) {
                    Hawk.put(key, config);
                }
            }
            // Empty values also update lastValue, so "a", then "", then "a" writes "a" to Hawk
            // twice.
            lastValue = config;
        }
    }

    private static transient IpChange $ipChange;
}
