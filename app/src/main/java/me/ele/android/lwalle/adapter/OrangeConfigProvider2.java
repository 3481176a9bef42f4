/*
 * Adapts one Orange namespace to the ConfigProvider interface. Reads go straight to OrangeConfig
 * by namespace and key. The provider registers itself with Orange when the first listener
 * subscribes, then passes each update on to its own listener list. The list is copy-on-write, so
 * passing on an update walks a snapshot while adds and removes go on beside it.
 */
package me.ele.android.lwalle.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.tmall.android.dai.adapter.ConfigProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.lwalle.tracker.Logger2;

/**
 * Exposes one Orange namespace through the ConfigProvider interface and hands Orange updates on to
 * the listeners.
 */
public class OrangeConfigProvider2 implements OConfigListener, ConfigProvider {

    private static final String LOG_TAG = "OrangeConfigProvider";

    private final String namespace;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set on the first addListener and never cleared, so removing every listener keeps the Orange
     * registration and later updates go to an empty list.
     */
    private volatile boolean registered;

    public OrangeConfigProvider2(String namespace) {
        this.namespace = namespace;
    }

    @Override
    public void addListener(@NonNull Listener listener) {
        // The namespace is registered with Orange on the first listener only.
        if (!registered) {
            registered = true;
            OrangeConfig.getInstance().registerListener(new String[]{namespace}, this, true);
        }
        // A repeat add of a listener equal to one already held is skipped, so each listener hears
        // an update once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(@NonNull Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onConfigUpdate(String group, Map<String, String> changes) {
        for (Listener listener : listeners) {
            try {
                listener.onUpdate(group, changes);
            } catch (Throwable e) {
                // A throwing listener is logged under its class name and the loop goes on, so the
                // remaining listeners still get the update.
                Logger2.errorThrowableFormat("LWalle", LOG_TAG, e, "onConfigUpdate: %s", listener.getClass().getName());
            }
        }
    }

    /** The form without a key reads the key "value". */
    @Nullable
    @Override
    public String get(@Nullable String defaultValue) {
        return get("value", defaultValue);
    }

    @Nullable
    @Override
    public String get(@NonNull String key, @Nullable String defaultValue) {
        return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
    }
}
