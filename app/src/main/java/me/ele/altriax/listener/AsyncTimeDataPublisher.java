/*
 * Records each timed launch task's duration on a background executor and, once enabled, publishes
 * a snapshot of all durations collected so far to DataHub under one fixed key. Durations keep
 * accumulating in a concurrent map while publishing is disabled, so the first publish after
 * enabling also carries earlier tasks.
 */
package me.ele.altriax.listener;

import androidx.annotation.NonNull;

import com.ali.ha.datahub.DataHub;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.task.TaskExecutor2;
import me.ele.base.startup.task.TimedLaunchTask;

public class AsyncTimeDataPublisher implements TimedLaunchTask.TimingListener {
    private boolean enabled = false;
    private final ConcurrentHashMap<String, String> pendingValues = new ConcurrentHashMap<>();


    private DataHub dataHub;

    public AsyncTimeDataPublisher() {

    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onTaskTimed(@NonNull String taskName, @NonNull Long duration) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                // Storing happens before the enabled check so no timing is lost while disabled; a
                // repeated task name overwrites its earlier duration.
                pendingValues.put(taskName, String.valueOf(duration));
                if (!enabled) return;
                // DataHub is fetched lazily on the first enabled run and reused afterwards.
                if (dataHub == null) dataHub = DataHub.getInstance();
                // publish a snapshot of every value collected so far
                if (pendingValues != null && pendingValues.size() > 0) {
                    // Copying into a plain HashMap gives the publish call a fixed snapshot that
                    // later puts from other runs cannot change.
                    HashMap<String, String> hashMap = new HashMap<>(pendingValues.size());
                    hashMap.putAll(pendingValues);
                    if (hashMap.size() > 0) {
                        dataHub.publish("altriax_real_time_data_tasks_time_async_outer", hashMap);
                    }
                }
            }
        });
    }
}
