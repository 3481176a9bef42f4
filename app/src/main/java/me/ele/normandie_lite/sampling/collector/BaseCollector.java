/*
 * Shared helpers for collectors that buffer sampled values into the per-sensor SampleBatch objects
 * held in SamplingConfig2's static map. A collector takes a start time from resolveStartTime,
 * appends values through record or recordWithInterval, and empties batches with resetSensors. The
 * recording methods skip a sensor with no batch in the map, or one whose items are null, and drop
 * the value.
 */
package me.ele.normandie_lite.sampling.collector;

import me.ele.base.log.Logger2;
import me.ele.normandie_lite.sampling.config.SamplingConfig2;
import me.ele.normandie_lite.sampling.model.SampleBatch;
import me.ele.normandie_lite.sampling.util.LocationClock;

public class BaseCollector<T> {

    protected static final byte FLAG_ON = 1;
    protected static final byte FLAG_OFF = 0;
    protected static final float NAN_VALUE = Float.NaN;
    /**
     * Shared monitor for callers that synchronize on the batches; none of the methods here take
     * it.
     */
    public static final Object LOCK = new Object();

    // Uses the sensor's recorded sample time if set, otherwise the current clock time.
    protected long resolveStartTime(String sensor) {
        SampleBatch batch = SamplingConfig2.getSensors().get(sensor);
        if (batch != null && batch.getLastSampleTime() != -1) {
            return batch.getLastSampleTime();
        }
        final long current = LocationClock.getFixTime();
        Logger2.debug("start_sampling", "pb start time = " + current + ", for sensor  = " + sensor);
        return current;
    }

    protected void record(String sensor, int interval, T value, long currentTime) {
        SampleBatch batch = SamplingConfig2.getSensors().get(sensor);
        if (batch != null && batch.getItems() != null) {
            // The first value into an empty batch stamps it with the sensor, interval and time,
            // and later values only append, so the batch keeps its first sample's time.
            if (batch.getItems().size() == 0) {
                batch.update(sensor, interval, currentTime);
            }
            batch.getItems().add(value);
        }
    }

    protected void recordWithInterval(String sensor, int interval, T value, long currentTime, long lastTime) {
        SampleBatch batch = SamplingConfig2.getSensors().get(sensor);
        if (batch != null && batch.getItems() != null) {
            if (batch.getItems().size() == 0) {
                batch.update(sensor, interval, currentTime);
                // The previous upload time is also set only when the first value enters the batch.
                batch.setLastUploadTime(lastTime);
            }
            batch.getItems().add(value);
        }
    }

    /**
     * Expects the sensor to be registered with non-null items; clears the values and sets the
     * scene to an empty string.
     */
    private void resetSensor(String sensor) {
        SampleBatch batch = SamplingConfig2.getSensors().get(sensor);
        batch.getItems().clear();
        batch.setScene("");
    }

    protected void resetSensors(String... sensors) {
        if (null != sensors && sensors.length > 0) {
            for (String sensor : sensors) {
                resetSensor(sensor);
            }
        }
    }
}
