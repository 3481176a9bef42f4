package com.taobao.android.weex_uikit.ui;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a node's props. A background copy also records every put since the last commit, so the
 * batch can be replayed on the main copy through the commit listener. Written after the program's
 * own com.taobao.android.muise_sdk.ui.MUSNodeProperty, for this package's UINode.
 */
public class MUSNodeProperty<T extends MUSNodeProperty> {
    @NonNull
    public UINode target;

    @NonNull
    public Map<String, Object> propMap = new HashMap<>();
    @Nullable
    private Map<String, Object> updateMap;

    public boolean background;

    private OnCommitListener listener;

    public MUSNodeProperty(@NonNull UINode target) {
        this.target = target;
    }

    public boolean isBackground() {
        return background;
    }

    public void markBackground() {
        background = true;
    }

    public void setOnCommitListener(OnCommitListener listener) {
        this.listener = listener;
    }

    /** Writes the value without recording it as an update, so it is never committed. */
    public void setDefault(String key, Object value) {
        propMap.put(key, value);
    }

    /** An empty key is dropped. A null value is stored as an entry. */
    public void put(String key, @Nullable Object value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        propMap.put(key, value);
        if (background) {
            if (updateMap == null) {
                updateMap = new HashMap<>();
            }
            updateMap.put(key, value);
        }
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public final <V> V get(String key) {
        return (V) propMap.get(key);
    }

    /** Queues the pending updates as one task; puts made later start a fresh batch. */
    public void commit(@NonNull List<Runnable> taskList) {
        beforeCommit();
        if (updateMap != null && !updateMap.isEmpty()) {
            final Map<String, Object> updates = updateMap;
            updateMap = null;
            taskList.add(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCommit(updates);
                    }
                }
            });
        }
    }

    protected void beforeCommit() {
    }

    protected void apply(@NonNull Map<String, Object> updateMap) {
        this.propMap.putAll(updateMap);
    }

    /** Replaces the target's whole map. Values are shared by reference, not copied. */
    protected void cloneInto(@NonNull T prop) {
        prop.propMap.clear();
        prop.propMap.putAll(this.propMap);
    }

    public interface OnCommitListener {
        void onCommit(@NonNull Map<String, Object> props);
    }
}
