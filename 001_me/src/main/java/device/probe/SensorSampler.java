/*
 * Takes accelerometer readings on demand and keeps a bounded history of them. recordSample calls
 * collectSample, which returns nothing unless AppInfoUtil2 reports a top activity, then registers
 * this listener, waits for onSensorChanged to flag a reading, and rounds the latest three axis
 * values to two decimals. Registration is counted, so overlapping collections share one listener.
 * buildSampleString joins the newest fifty stored samples into a single string.
 */
package device.probe;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

import p.r.o.x.y.PrivacyApi;

/**
 * 加速度采样管理器
 */
public final class SensorSampler implements SensorEventListener {
    static {
        new DecimalFormat((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
    }

    /**
     * Stays null when the context has no application context; register and unregister then do
     * nothing.
     */
    private SensorManager sensorManager = null;
    /**
     * Number of collections holding the listener: the sensor is registered on the step from 0 to 1
     * and unregistered when the count returns to 0.
     */
    private int listenerCount;
    /**
     * Set to 1 by onSensorChanged and reset to 0 at the end of each collectSample, whose wait loop
     * polls it.
     */
    private int sampleReady = 0;
    /**
     * Holds zeros until the first event, so a collection that times out reports 0.00 for each
     * axis.
     */
    private float[] lastValues = new float[3];
    private ArrayList samples = new ArrayList();
    private volatile static SensorSampler instance = null;

    private SensorSampler(Context context) {
        Context ctx = context.getApplicationContext();
        if (ctx != null) {
            sensorManager = (SensorManager) ctx.getSystemService((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
        }
    }

    /**
     * 注册加速度监听
     */
    private synchronized void registerSensor() {
        try {
            if (sensorManager != null) {
                if (listenerCount == 0) {
                    Sensor sensor = PrivacyApi.getDefaultSensor(sensorManager, Sensor.TYPE_ACCELEROMETER);
                    // On failure the count is left unchanged, so the next caller tries to register
                    // again.
                    boolean registered = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
                    if (!registered) {
                        return;
                    }
                }
                listenerCount += 1;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 取消注册监听
     */
    private synchronized void unregisterSensor() {
        try {
            if (sensorManager != null) {
                listenerCount -= 1;
                if (listenerCount == 0) {
                    sensorManager.unregisterListener(this);
                }
            }
        } catch (Exception ex) {
            com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
        }
    }

    public static SensorSampler getInstance(Context context) {
        // Double-checked locking; the volatile field makes the built instance visible to threads
        // that skip the lock.
        if (instance == null) {
            synchronized (SensorSampler.class) {
                if (instance == null) {
                    instance = new SensorSampler(context);
                }
            }
        }
        return instance;
    }

    /**
     * 记录一次加速度数据
     */
    public synchronized void recordSample() {
        JSONArray sample = collectSample();
        if (sample == null) {
            return;
        }
        samples.add(sample);
        try {
            int size = samples.size();
            // Once 101 samples are stored, only the newest 50 are kept: size 101 keeps indices 51
            // to 100.
            if (size > 100) {
                ArrayList list = new ArrayList(samples.subList(size - 50, size));
                samples.clear();
                samples = list;
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 采集一次加速度数据
     */
    public JSONArray collectSample() {
        boolean foregroundFlag;
        boolean topActivityVisible;
        try {
            Object top = AppInfoUtil2.getTopActivity();
            topActivityVisible = top != null;
            foregroundFlag = topActivityVisible == true ? true : false;
        } catch (Throwable t) {
            foregroundFlag = false;
        }
        // Without a top activity nothing is registered and the caller gets null, which
        // recordSample skips.
        if (foregroundFlag != true) {
            return null;
        }

        registerSensor();
        JSONArray result;
        try {
            synchronized (this) {
                int count = 0;
                // Each pass waits up to one second, so the loop gives up after about ten seconds
                // with no event.
                while (sampleReady == 0 && count < 10) {
                    count += 1;
                    this.wait(1000);
                }
            }
        } catch (Exception e) {
            com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{});
        } finally {
            // Built in finally so a result is produced even if the wait throws; for example 9.8066
            // becomes 9.81.
            result = new JSONArray();
            result.put(new BigDecimal(lastValues[0]).setScale(2, BigDecimal.ROUND_HALF_UP));
            result.put(new BigDecimal(lastValues[1]).setScale(2, BigDecimal.ROUND_HALF_UP));
            result.put(new BigDecimal(lastValues[2]).setScale(2, BigDecimal.ROUND_HALF_UP));
            unregisterSensor();
            // Cleared so the next collection waits for a fresh event instead of reusing this flag.
            sampleReady = 0;
        }
        return result;
    }

    public synchronized String buildSampleString() {
        StringBuilder sb = new StringBuilder();
        try {
            int size = samples.size();
            // An empty history yields null, while a history holding only null entries yields an
            // empty string.
            if (size <= 0) {
                return null;
            }

            int retratio = 50;
            int to = size;
            // Selects the newest 50: with 70 samples from is 20 and indices 20 to 69 are joined;
            // with 30, from is 0.
            int from = to - retratio > 0 ? to - retratio : 0;
            List list = samples.subList(from, to);
            if (list.size() > 0) {
                Iterator iter = list.iterator();
                while (iter.hasNext()) {
                    JSONArray sample = (JSONArray) iter.next();
                    if (sample != null) {
                        sb.append(sample.get(0).toString());
                        sb.append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                        sb.append(sample.get(1).toString());
                        sb.append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                        sb.append(sample.get(2).toString());
                        sb.append((String) com.volcengine.mobsecBiz.matrix.pgla.a(16777217, 0, 0L, "", new byte[]{}));
                    }
                }
            }
            if (sb.length() > 0) {
                // Removes the last character, which comes from the separator appended after the
                // final value.
                sb.delete(sb.length() - 1, sb.length());
            }
        } catch (Throwable t) {
        }
        return sb.toString();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Keeps a reference to the event's array rather than copying its values.
        lastValues = event.values;
        if (sampleReady == 0) {
            sampleReady = 1;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
