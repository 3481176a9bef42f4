/*
 * Receives entries from a ConcurrentHashMapX through PutListener and republishes them to DataHub.
 * onPut casts each entry and hands it to recordStatus. recordStatus stores the value in a shared
 * map on a TaskCoordinator task. Once enabled, each record publishes a snapshot of every status
 * seen so far under a fixed topic.
 */
package me.ele.altriax.listener;

import androidx.annotation.NonNull;

import com.ali.ha.datahub.DataHub;
import com.taobao.android.launcher.common.structure.ConcurrentHashMapX;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.task.TaskCoordinator;

public class StatusDataListener implements ConcurrentHashMapX.PutListener {
    private DataHub dataHub;
    private boolean enabled = false;
    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    @Override
    public void onPut(@NonNull Object key, @NonNull Object value) {
        // The casts run on the caller's thread, so a non-String key or non-Integer value throws
        // ClassCastException there and is never recorded.
        recordStatus((String) key, (Integer) value);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void recordStatus(@NonNull final String key, @NonNull final Integer value) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                // Recorded even while disabled; for example, a=1 stored while disabled followed by
                // b=2 after setEnabled(true) publishes {a=1, b=2}.
                values.put(key, String.valueOf(value));
                if (!enabled) {
                    return;
                }

                if (dataHub == null) {
                    dataHub = DataHub.getInstance();
                }

                if (values != null && values.size() > 0) {
                    HashMap<String, String> valueMap = new HashMap<>(values.size());
                    valueMap.putAll(values);

                    if (valueMap.size() > 0) {
                        dataHub.publish("altriax_real_time_data_tasks_status_outer", valueMap);
                    }
                }
            }
        });
    }
}
