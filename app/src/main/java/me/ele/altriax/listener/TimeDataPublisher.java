/*
 * Receives puts from a ConcurrentHashMapX put listener and, once enabled, republishes every Long
 * duration recorded so far to DataHub under a fixed key. onPut casts the key to String and the
 * value to Long, then putTime queues the store-and-publish step on TaskExecutor2.
 */
package me.ele.altriax.listener;

import androidx.annotation.NonNull;

import com.ali.ha.datahub.DataHub;
import com.taobao.android.launcher.common.structure.ConcurrentHashMapX;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.task.TaskExecutor2;

public class TimeDataPublisher implements ConcurrentHashMapX.PutListener {
    private boolean enabled = false;
    private final ConcurrentHashMap<String, String> timeValues = new ConcurrentHashMap<>();


    private DataHub dataHub;

    public TimeDataPublisher() {

    }

    @Override
    public void onPut(@NonNull Object key, @NonNull Object value) {
        // A non-String key or non-Long value throws ClassCastException here, before any work is
        // queued.
        putTime((String) key, (Long) value);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void putTime(@NonNull final String key, @NonNull final Long value) {
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                // Stored before the enabled check: putTime("a", 5L) while disabled, then
                // setEnabled(true) and putTime("b", 7L), publishes {a=5, b=7}.
                timeValues.put(key, String.valueOf(value));
                if (!enabled) return;
                if (dataHub == null) dataHub = DataHub.getInstance();
                // publish a snapshot of every value collected so far
                if (timeValues != null && timeValues.size() > 0) {
                    HashMap<String, String> hashMap = new HashMap<>(timeValues.size());
                    hashMap.putAll(timeValues);
                    if (hashMap.size() > 0) {
                        dataHub.publish("altriax_real_time_data_tasks_time_outer", hashMap);
                    }
                }
            }
        });
    }
}
