package com.ralrolia.android.econfig.aidl;

import com.ralrolia.android.econfig.EConfigListener;

import java.util.Map;

/**
 * Carries a config listener across the binder: updates reach the wrapped listener. Two stubs are
 * equal when they wrap the same listener, so a new stub finds the registered one.
 */
public class EConfigListenerStub extends ParcelableConfigListener.Stub {
    private final EConfigListener listener;
    private final boolean append;

    public EConfigListenerStub(EConfigListener listener) {
        this(listener, false);
    }

    public EConfigListenerStub(EConfigListener listener, boolean append) {
        this.listener = listener;
        this.append = append;
    }

    public boolean isAppend() {
        return append;
    }

    public EConfigListener getListener() {
        return listener;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onConfigUpdate(String configName, Map configs) {
        if (listener != null) {
            listener.onConfigUpdate(configName, (Map<String, String>) configs);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EConfigListenerStub && ((EConfigListenerStub) o).listener == listener;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(listener);
    }
}
