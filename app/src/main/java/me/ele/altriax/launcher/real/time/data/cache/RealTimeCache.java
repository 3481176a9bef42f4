/*
 * Keeps launch-time metrics in two concurrent maps keyed by name, one holding the values and one
 * their string form, and publishes them to DataHub. putString and putObject fill both maps
 * together. publish2 publishes a copy of the string map under DATA_HUB_TOPIC and then traces it
 * through logData. publishTasks separately turns LauncherRuntime's task time and status maps into
 * string maps for their own topics. Each method first asks AndroidInstantRuntime whether its id is
 * supported; if so, it hands the call to $ipChange and skips its own body.
 */
package me.ele.altriax.launcher.real.time.data.cache;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ali.ha.datahub.DataHub;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.real.time.data.util.EventBuffer;

public class RealTimeCache {

    /**
     * Handler checked by every method; when support reports true for the method's id, the call
     * goes to its ipc$dispatch instead of the local code.
     */
    private static transient IpChange $ipChange;

    public static final String EMPTY = "";

    public static final String DATA_HUB_TOPIC = "altriax_real_time_data";
    public static final String TASKS_TIME_TOPIC = "altriax_real_time_data_tasks_time";
    public static final String TASKS_STATUS_TOPIC = "altriax_real_time_data_tasks_status";

    private static final String ON_VALUE = "1";
    private static final String OFF_VALUE = "0";

    /**
     * Values by key; putObject also stores the String.valueOf form here, so entries written
     * through either put method are strings.
     */
    private ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();
    //与values同步保存的字符串形式，用于发布到DataHub
    private ConcurrentHashMap<String, String> stringValues = new ConcurrentHashMap<>();

    static {
        ReportUtil.addClassCallTime(-924646257);
    }

    /**
     * The call is ignored when the key or value is null or empty, since TextUtils.isEmpty covers
     * both cases. So neither map gets an empty key or value, and both maps receive the same entry.
     */
    public void putString(@Nullable String key, @Nullable String value) {
        if (AndroidInstantRuntime.support($ipChange, "110505")) {
            $ipChange.ipc$dispatch("110505", new Object[]{this, key, value});
        } else if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            values.put(key, value);
            stringValues.put(key, value);
        }
    }

    /**
     * Null objects are dropped; anything else is stored as String.valueOf(object), so an Integer
     * 42 becomes "42" in both maps.
     */
    public <T> void putObject(@Nullable String key, @Nullable T object) {
        if (AndroidInstantRuntime.support($ipChange, "110513")){
            $ipChange.ipc$dispatch("110513",new Object[]{this,key,object});
        } else if (!TextUtils.isEmpty(key) && object != null) {
            values.put(key, String.valueOf(object));
            String valueToPut = String.valueOf(object);
            stringValues.put(key, valueToPut);
        }
    }

    /**
     * 发布启动任务的耗时与状态
     */
    void publishTasks() {
        if (AndroidInstantRuntime.support($ipChange, "110492")) {
            $ipChange.ipc$dispatch("110492", new Object[]{this});
        } else {
            DataHub dataHub = DataHub.getInstance();
            // Task times are copied into a plain String map, skipping null or empty keys, with
            // each value turned into its String.valueOf form (120L becomes "120"). Nothing is
            // published when no usable key remains.
            ConcurrentHashMap taskTimes = LauncherRuntime.taskTimes;
            if (taskTimes != null && taskTimes.size() > 0) {
                HashMap<String, String> taskTimesNew = new HashMap<>(taskTimes.size());
                Iterator entries = taskTimes.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    String key = (String) entry.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        taskTimesNew.put(key, String.valueOf(entry.getValue()));
                    }
                }
                if (taskTimesNew.size() > 0) {
                    dataHub.publish(TASKS_TIME_TOPIC, taskTimesNew);
                }
            }

            //task状态为1时记为ON_VALUE，否则记为OFF_VALUE
            ConcurrentHashMap taskStatus = LauncherRuntime.taskStatus;
            if (taskStatus != null && taskStatus.size() > 0) {
                HashMap<String, String> taskStatusNew = new HashMap<>(taskStatus.size());
                Iterator entries = taskStatus.entrySet().iterator();
                while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry) entries.next();
                    String key = (String) entry.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        // A status equal to 1 maps to "1", and any other integer, such as 0 or 2,
                        // maps to "0". The value is cast to Integer before the comparison.
                        taskStatusNew.put(key, (Integer) entry.getValue() == 1 ? ON_VALUE : OFF_VALUE);
                    }
                }
                if (taskStatusNew.size() > 0) {
                    dataHub.publish(TASKS_STATUS_TOPIC, taskStatusNew);
                }
            }

        }
    }


    /**
     * 将字符串形式的缓存publish到DataHub
     */

    public void publish2() {
        if (AndroidInstantRuntime.support($ipChange, "110518")) {
            $ipChange.ipc$dispatch("110518", new Object[]{this});
        } else {
            if (stringValues != null && stringValues.size() != 0) {
                // Publishes a HashMap snapshot of stringValues rather than the concurrent map
                // itself; an empty cache publishes nothing and logs nothing.
                HashMap<String,String> targetMap = new HashMap<>(stringValues.size());
                for (Map.Entry<String, String> en: stringValues.entrySet()) {
                    targetMap.put(en.getKey(),en.getValue());
                }
                DataHub.getInstance().publish(DATA_HUB_TOPIC, targetMap);
                logData();
            }
        }
    }

    public Map<String, Object> getValues() {
        if (AndroidInstantRuntime.support($ipChange, "110526")) {
            return (Map<String, Object>) $ipChange.ipc$dispatch("110526", new Object[]{this});
        } else {
            Map<String, Object> valuesNew = new HashMap<>();
            // With an empty cache a fresh empty HashMap is returned.
            if (values == null || values.size() == 0) {
                return valuesNew;
            }
            for (Map.Entry<String, Object> value : values.entrySet()) {
                valuesNew.put(value.getKey(), value.getValue());
            }
            valuesNew = values;
            return valuesNew;
        }

    }

    /**
     * 开启trace时输出已发布的数据
     */
    private void logData() {
        if (AndroidInstantRuntime.support($ipChange, "110541")) {
            $ipChange.ipc$dispatch("110541", new Object[]{this});
        } else if (!LaunchTimeLog.isTraceEnabled()) {
            return;
        } else {
            if (stringValues != null && stringValues.size() != 0) {
                // The buffer is cleared first and then gets an empty marker entry. Next come the
                // cached entries, wrapped between "data_hub >>" and "data_hub <<" markers under
                // DATA_HUB_TOPIC, and flush writes them out.
                EventBuffer.clear();
                EventBuffer.put(EMPTY, EMPTY);
                EventBuffer.put(DATA_HUB_TOPIC, "data_hub >>");
                for (Map.Entry<String, String> entry : stringValues.entrySet()) {
                    EventBuffer.put(entry.getKey(), entry.getValue());
                }
                EventBuffer.put(DATA_HUB_TOPIC, "data_hub <<");
                EventBuffer.flush();
            }
        }
    }

    /**
     * Returns the stringValues field itself, so changes made through it show up in the next
     * publish2.
     */
    public ConcurrentHashMap<String, String> getStringValues() {
        if (AndroidInstantRuntime.support($ipChange, "110535")) {
            return (ConcurrentHashMap<String, String>) $ipChange.ipc$dispatch("110535", new Object[]{this});
        } else {
            return stringValues;
        }

    }
}
