/*
 * Collects launch task durations and, once enabled, publishes every duration gathered so far to
 * DataHub as one string map under a fixed topic. Each callback does its work inside a task passed
 * to TaskCoordinator.execute. That task writes into the shared concurrent map and then, if
 * enabled, publishes a copy of it.
 */
package me.ele.altriax.listener;

import androidx.annotation.NonNull;

import com.ali.ha.datahub.DataHub;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.task.TaskCoordinator;
import me.ele.base.launcher.task.LaunchRunnable;

public class AsyncTimeDataListener implements LaunchRunnable.TimeListener {
    private DataHub dataHub;
    private boolean enabled = false;
    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onDuration(@NonNull final String key, @NonNull final Long value) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                // Stored before the enabled check, so durations reported while disabled are still
                // in the first map published after setEnabled(true).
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
                        dataHub.publish("altriax_real_time_data_tasks_time_async_outer", valueMap);
                    }
                }
            }
        });
    }
}
