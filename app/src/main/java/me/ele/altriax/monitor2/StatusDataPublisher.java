/*
 * Turns task status updates, delivered as map puts through ConcurrentHashMapX.PutListener, into
 * DataHub publications on TaskExecutor2. Every status is kept in a shared map; once enabled, each
 * update publishes a copy of all kept statuses under one fixed topic.
 */
package me.ele.altriax.monitor2;

import androidx.annotation.NonNull;

import com.ali.ha.datahub.DataHub;
import com.taobao.android.launcher.common.structure.ConcurrentHashMapX;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.debug.TaskExecutor2;

public class StatusDataPublisher implements ConcurrentHashMapX.PutListener {

    private boolean enabled = false;
    private DataHub dataHub;
    private final ConcurrentHashMap<String, String> pendingData = new ConcurrentHashMap<>();

    @Override
    public void onPut(@NonNull Object key, @NonNull Object value) {
        String keyS = (String) key;
        Integer valueI = (Integer) value;
        publishStatus(keyS, valueI);
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public void publishStatus(@NonNull final String key, @NonNull final Integer value) {
        TaskExecutor2.execute(new Runnable() {
            public void run() {
                // Stored before the enabled check, so updates made while disabled go out with the
                // first publish after enabling; entries are never removed.
                pendingData.put(key, String.valueOf(value));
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
                        dataHub.publish("altriax_real_time_data_tasks_status_outer", data);
                    }
                }
            }
        });
    }
}
