/*
 * Turns task timings, delivered as map puts through ConcurrentHashMapX.PutListener, into DataHub
 * publications on TaskExecutor2. Each timing is kept in a shared map; once enabled, every new one
 * publishes a copy of all kept timings under one fixed topic.
 */
package me.ele.altriax.monitor2;

import androidx.annotation.NonNull;

import com.ali.ha.datahub.DataHub;
import com.taobao.android.launcher.common.structure.ConcurrentHashMapX;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.debug.TaskExecutor2;

public class TimeDataPublisher implements ConcurrentHashMapX.PutListener  {

    private boolean enabled = false;
    private DataHub dataHub;
    private final ConcurrentHashMap<String, String> pendingData = new ConcurrentHashMap<>();

    @Override
    public void onPut(@NonNull Object key, @NonNull Object value) {
        String keyS = (String) key;
        Long valueL = (Long) value;
        publishTime(keyS, valueL);
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public void publishTime(@NonNull final String key, @NonNull final Long value) {
        TaskExecutor2.execute(new Runnable() {
            public void run() {
                // Stored before the enabled check, so timings sent while disabled go out with the
                // first publish after enabling.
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
                        dataHub.publish("altriax_real_time_data_tasks_time_outer", data);
                    }
                }
            }
        });
    }
}
