/*
 * Collects task timings from LaunchTask callbacks and, while enabled, republishes all of them to
 * DataHub. Each callback runs on TaskExecutor2, stores the value as text, then sends a copy of the
 * whole map.
 */
package me.ele.altriax.monitor2;

import androidx.annotation.NonNull;

import com.ali.ha.datahub.DataHub;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.debug.TaskExecutor2;
import me.ele.base.launch3.LaunchTask;

public class AsyncTimeDataPublisher implements LaunchTask.TaskTimeListener  {

    private boolean enabled = false;
    private DataHub dataHub;
    /**
     * Entries are only added or replaced, never removed, so every publish repeats all earlier
     * timings.
     */
    private final ConcurrentHashMap<String, String> pendingData = new ConcurrentHashMap<>();

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    @Override
    public void onTaskTimed(@NonNull final String key, @NonNull final Long value) {

        TaskExecutor2.execute(new Runnable() {
            public void run() {
                pendingData.put(key, String.valueOf(value));
                // While disabled, timings still accumulate and go out with the first callback
                // after enabling.
                if (!enabled) {
                    return;
                }
                if (dataHub == null) {
                    dataHub = DataHub.getInstance();
                }
                if (pendingData != null && pendingData.size() > 0) {
                    HashMap<String, String> data  = new HashMap<>(pendingData.size());
                    data.putAll(pendingData);
                    if (data.size() > 0) {
                        dataHub.publish("altriax_real_time_data_tasks_time_async_outer", data);
                    }
                }
            }
        });
    }
}
