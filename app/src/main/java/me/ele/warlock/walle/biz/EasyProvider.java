/*
 * Adapts one named EConfig group to the ConfigProvider interface. Values are read straight from
 * EConfig, and EConfig update notices are passed on to every listener added here. This object
 * registers with EConfig lazily, on the first addListener.
 */
package me.ele.warlock.walle.biz;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.tmall.android.dai.adapter.ConfigProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.lwalle.tracker.Logger2;
import me.ele.android.lwalle.util.WalleLog;

public class EasyProvider implements EConfigListener, ConfigProvider {

    private static final String LOG_TAG = "EasyProvider";

    private volatile boolean registered;

    private final String configName;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public EasyProvider(final String configName) {
        this.configName = configName;
    }

    @Override
    public void addListener(@NonNull final Listener listener) {
        // Unregistering before registering keeps this object from being subscribed twice to the
        // same group.
        if (!registered) {
            registered = true;
            EConfig.instance().unregisterListener(new String[]{configName}, this);
            EConfig.instance().registerListener(new String[]{configName}, this, true);
        }
        // A listener already in the list is not added again, so it receives each update once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(@NonNull final Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onConfigUpdate(String group, Map<String, String> changes) {
        if (listeners.isEmpty()) {
            return;
        }
        // Indexed access can throw if a listener is removed while this loop runs; that slot is
        // then skipped. A listener that throws is logged by class name, and the remaining
        // listeners still receive the update.
        for (int i = 0; i < listeners.size(); i++) {
            Listener listener = null;
            try {
                listener = listeners.get(i);
            } catch (Throwable ignored) {
            }
            if (listener != null) {
                try {
                    listener.onUpdate(group, changes);
                } catch (Throwable e) {
                    Logger2.errorThrowableFormat("LWalle", LOG_TAG, e, "onConfigUpdate: %s", listener.getClass().getName());
                }
            }
        }
    }

    @Nullable
    @Override
    public String get(@Nullable String defaultValue) {
        // The single-value form reads the key "value" of this group.
        return get("value", defaultValue);
    }

    @Nullable
    @Override
    public String get(@NonNull String key, @Nullable String defaultValue) {
        // Tries the live config first, then the persisted config, and returns defaultValue only
        // when both are null.
        String value = EConfig.instance().getConfig(configName, key, null);
        if (value == null) {
            value = EConfig.instance().getPersistConfig(configName, key, null);
        }
        return value == null ? defaultValue : value;
    }
}
