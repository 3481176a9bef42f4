/*
 * Gives samplers shared helpers that work on the SampleRecord objects held in the SamplingKeys
 * registry, looked up by sensor name. addSample and addSampleWithInterval append items and stamp a
 * record when it receives its first item. getStartTime prefers a record's stored start and
 * otherwise falls back to the LocationClock fix time. clearSensors empties records so that the
 * next item starts a fresh batch.
 */
package me.ele.normandie_lite.sampling.sampler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.LogUtil2;
import me.ele.normandie_lite.sampling.config.SamplingKeys;
import me.ele.normandie_lite.sampling.config.model.SampleRecord;
import me.ele.normandie_lite.sampling.util.LocationClock;

public class SamplerBase<T> {
    private static transient IpChange $ipChange;

    public static final Object LOCK = new Object();
    protected final static byte FLAG_ENABLED = 1;
    protected final static byte FLAG_DISABLED = 0;
    /**
     * NaN compares unequal to everything, itself included, so test for this marker with
     * Float.isNaN rather than ==.
     */
    protected static final float INVALID_VALUE = Float.NaN;

    protected long getStartTime(String sensor) {
        if (AndroidInstantRuntime.support($ipChange, "85103")) {
            return ((Long) $ipChange.ipc$dispatch("85103", new Object[]{this, sensor})).longValue();
        }
        SampleRecord sampleRecord = (SampleRecord) SamplingKeys.getSensorRegistry().get(sensor);
        // A missing record or a start time of -1 counts as no stored start, so the current
        // LocationClock fix time is logged and returned instead.
        if (sampleRecord != null && sampleRecord.getStartTime() != -1) {
            return sampleRecord.getStartTime();
        }
        long pbStamp = LocationClock.getFixTime();
        LogUtil2.verbose("start_sampling", "pb start time = " + pbStamp + ", for sensor  = " + sensor);
        return pbStamp;
    }

    protected void addSample(String sensor, int sensorCode, T item, long timestamp) {
        if (!AndroidInstantRuntime.support($ipChange, "85114")) {
            SampleRecord sampleRecord = (SampleRecord) SamplingKeys.getSensorRegistry().get(sensor);
            // Items for an unregistered sensor, or for a record without an item list, are dropped
            // without notice.
            if (sampleRecord != null && sampleRecord.getItems() != null) {
                // The first item of a batch sets the record's sensor and start time
                if (sampleRecord.getItems().size() == 0) {
                    sampleRecord.update(sensor, sensorCode, timestamp);
                }
                sampleRecord.getItems().add(item);
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("85114", new Object[]{this, sensor, Integer.valueOf(sensorCode), item, Long.valueOf(timestamp)});
    }


    protected void addSampleWithInterval(String sensor, int sensorCode, T item, long timestamp, long endTimestamp) {
        if (!AndroidInstantRuntime.support($ipChange, "85139")) {
            SampleRecord sampleRecord = (SampleRecord) SamplingKeys.getSensorRegistry().get(sensor);
            if (sampleRecord != null && sampleRecord.getItems() != null) {
                // Only the first item of a batch sets the end time; endTimestamp on later items is
                // ignored until the record is cleared.
                if (sampleRecord.getItems().size() == 0) {
                    sampleRecord.update(sensor, sensorCode, timestamp);
                    sampleRecord.setEndTime(endTimestamp);
                }
                sampleRecord.getItems().add(item);
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("85139", new Object[]{this, sensor, Integer.valueOf(sensorCode), item, Long.valueOf(timestamp), Long.valueOf(endTimestamp)});
    }

    private void clearSensor(String sensor) {
        if (!AndroidInstantRuntime.support($ipChange, "85092")) {
            // The sensor must be registered; a missing key yields null here and the next line
            // throws NullPointerException.
            SampleRecord sampleRecord = (SampleRecord) SamplingKeys.getSensorRegistry().get(sensor);
            // Emptying the list makes the next add call treat its item as the first of a new
            // batch.
            sampleRecord.getItems().clear();
            sampleRecord.setName("");
            return;
        }
        $ipChange.ipc$dispatch("85092", new Object[]{this, sensor});
    }

    protected void clearSensors(String... sensors) {
        if (AndroidInstantRuntime.support($ipChange, "85083")) {
            $ipChange.ipc$dispatch("85083", new Object[]{this, sensors});
        } else if (sensors != null && sensors.length > 0) {
            for (String sensor : sensors) {
                clearSensor(sensor);
            }
        }
    }
}
