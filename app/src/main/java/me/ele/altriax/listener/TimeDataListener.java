/*
 * Follows the same flow as the status listener, but for Long timing values. onPut casts each put
 * entry to String and Long, and recordTime stores it as a string on a TaskCoordinator task. Once
 * enabled, each new entry publishes the whole accumulated map to DataHub under its own topic.
 */
package me.ele.altriax.listener;

import androidx.annotation.NonNull;

import com.ali.ha.datahub.DataHub;
import com.taobao.android.launcher.common.structure.ConcurrentHashMapX;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.task.TaskCoordinator;

public class TimeDataListener implements ConcurrentHashMapX.PutListener {
    private DataHub dataHub;
    private boolean enabled = false;
    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();
    @Override
    public void onPut(@NonNull Object key, @NonNull Object value) {
        // The casts run on the caller's thread; a non-String key or non-Long value throws
        // ClassCastException before any task is scheduled.
        recordTime((String) key, (Long) value);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void recordTime(@NonNull final String key, @NonNull final Long value) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                // A repeated key overwrites its earlier time, so each snapshot holds only the
                // latest value per key.
                values.put(key, String.valueOf(value));
                if (!enabled) {
                    return;
                }

                if (dataHub == null) {
                    dataHub = DataHub.getInstance();
                }

                if (values != null && values.size() > 0) {
                    // The copy keeps the published map independent of puts made by later tasks.
                    HashMap<String, String> valueMap = new HashMap<>(values.size());
                    valueMap.putAll(values);

                    if (valueMap.size() > 0) {
                        dataHub.publish("altriax_real_time_data_tasks_time_outer", valueMap);
                    }
                }
            }
        });
    }
}
