/*
 * Receives puts from a ConcurrentHashMapX put listener and, once enabled, republishes the full set
 * of integer statuses to DataHub under a fixed key. onPut casts the key to String and the value to
 * Integer, then putStatus hands the store-and-publish step to TaskExecutor2, so the thread doing
 * the put does no publishing itself.
 */
package me.ele.altriax.listener;

import androidx.annotation.NonNull;

import com.ali.ha.datahub.DataHub;
import com.taobao.android.launcher.common.structure.ConcurrentHashMapX;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.task.TaskExecutor2;

public class StatusDataPublisher implements ConcurrentHashMapX.PutListener {
    private DataHub dataHub;
    private boolean enabled = false;
    private final ConcurrentHashMap<String, String> statusValues = new ConcurrentHashMap<>();

    public StatusDataPublisher() {
    }

    @Override
    public void onPut(@NonNull Object key, @NonNull Object value) {
        // A key that is not a String or a value that is not an Integer throws ClassCastException
        // here, before anything is queued.
        putStatus((String) key, (Integer) value);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void putStatus(@NonNull final String key, @NonNull final Integer value) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                // Stored before the enabled check, so statuses recorded while disabled are sent
                // with the next publish after enabling.
                statusValues.put(key, String.valueOf(value));
                if (!enabled) return;
                if (dataHub == null) dataHub = DataHub.getInstance();
                // publish a snapshot of every value collected so far
                if (statusValues != null && statusValues.size() > 0) {
                    // A new local copy, so later puts do not alter the map already passed to
                    // publish.
                    HashMap<String, String> hashMap = new HashMap<>(statusValues.size());
                    hashMap.putAll(statusValues);
                    if (hashMap.size() > 0) {
                        dataHub.publish("altriax_real_time_data_tasks_status_outer", hashMap);
                    }
                }
            }
        });
    }
}
