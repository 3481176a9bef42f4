/*
 * Stores a node's properties as a key-to-value map. Once the object is marked as background, each
 * put is also recorded in a pending update map. commit hands the pending batch, once, to a
 * Runnable appended to the caller's task list. When run, that Runnable passes the batch to the
 * commit listener, which in the holder merges it into another property's map through apply.
 */
package com.taobao.android.muise_sdk.ui;

import com.taobao.android.weex_uikit.ui.UINode;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.taobao.android.weex_framework.util.MUSLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MUSNodeProperty<T extends MUSNodeProperty> {
    private static final String TAG = "MUSNodeProperty";

    @NonNull
    public UINode target;

    @NonNull
    public Map<String, Object> propMap;
    @Nullable
    private Map<String, Object> updateMap;

    public boolean background;

    public MUSNodeProperty(@NonNull UINode target) {
        this.target = target;
        this.propMap = new HashMap<>();
    }

    public boolean isBackground() {
        return background;
    }

    public void markBackground() {
        background = true;
    }

    private OnCommitListener listener;

    public void setOnCommitListener(OnCommitListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (updateMap == null) {
            updateMap = new HashMap<>();
        }
    }

    public void setDefault(String key, Object value) {
        propMap.put(key, value);
    }

    public void put(String key, @Nullable Object value) {
        if (TextUtils.isEmpty(key)) {
            if (MUSLog.isOpen()) {
                MUSLog.e(TAG, "[" + getClass().getSimpleName() + "]-put:key is empty", new Exception());
            }
            return;
        }

        propMap.put(key, value);

        // Only background instances track changes, so a put on a non-background instance leaves
        // nothing for commit to send.
        if (this.background) {
            if (updateMap == null) {
                updateMap = new HashMap<>();
            }
            updateMap.put(key, value);
        }
    }

    @Nullable
    public final <T> T get(String key) {
        return (T)propMap.get(key);
    }

    public void commit(@NonNull List<Runnable> taskList) {
        beforeCommit();

        if (updateMap != null && !updateMap.isEmpty()) {
            // Detaching the map before queuing means the Runnable owns this batch and later puts
            // start a fresh map, so a second commit with no new puts queues nothing.
            Map<String, Object> updates = updateMap;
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

    @WorkerThread
    public void beforeCommit() {
        //children implement
    }

    /**
     * Entries in the incoming map overwrite existing keys and add new ones, and keys absent from
     * it are kept.
     */
    public void apply(@NonNull Map<String, Object> updateMap) {
        this.propMap.putAll(updateMap);
    }

    interface OnCommitListener {
        void onCommit(@NonNull Map<String, Object> props);
    }

    /**
     * Replaces the target's map contents with this one's entries; the values are shared by
     * reference, and the target's pending updates are left untouched.
     */
    public void cloneInto(@NonNull T prop) {
        prop.propMap.clear();
        prop.propMap.putAll(this.propMap);
    }
}
