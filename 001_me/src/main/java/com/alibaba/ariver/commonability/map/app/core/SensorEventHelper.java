/*
 * Turns device sensor readings into a rotation angle for the current map marker. The constructor
 * picks either the accelerometer plus magnetic-field pair or the single orientation sensor, and
 * registerSensorListener and unRegisterSensorListener attach and detach this listener for that
 * same choice. onSensorChanged throttles events and computes a heading in degrees folded into
 * [-180, 180]. It stores the heading in mAngle when it moves by 3 degrees or more, then pushes 360
 * minus it to the marker through updateMarkerRotate. setCurrentMarker may be called before or
 * after readings arrive, and a stored nonzero angle is applied to the new marker at once.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.alibaba.ariver.commonability.map.app.data.Marker;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import p.r.o.x.y.PrivacyApi;

/**
 * 重力传感器、磁场传感器，计算标注旋转角度
 */
@SuppressLint("DeprecatedSdkApiDetector")
public class SensorEventHelper implements SensorEventListener {

    private static transient IpChange $ipChange;

    private Context mContext;
    /**
     * Time in milliseconds of the last fully processed event. It is written only at the end of
     * onSensorChanged, so events that return early (waiting for the second sensor, or a change
     * under 3 degrees) leave the throttle open for the next event.
     */
    private long mLastTime = 0l;

    /**
     * Minimum gap in milliseconds between processed events; 200 allows about five angle
     * calculations per second.
     */
    private final int TIME_SENSOR = 200;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private Sensor mSensorMagnetic;

    /**
     * Latest accelerometer and magnetic readings; the rotation matrix is computed only once both
     * are non-null.
     */
    private float[] mGravityValues;
    private float[] mGeomagneticValues;
    private final boolean mMultiSensors;
    /**
     * Last accepted heading in degrees within [-180, 180]. A NaN result is also stored as 0, and
     * setCurrentMarker treats 0 as "no reading yet".
     */
    private float mAngle = 0;

    private H5MapMarker mMarker;

    /**
     * multiSensors chooses the sensor set once for the object's lifetime; the register and
     * unregister methods read the same flag, so they always act on the sensors picked here.
     */
    public SensorEventHelper(Context context, boolean multiSensors) {
        mContext = context;
        mMultiSensors = multiSensors;
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (mMultiSensors) {
            mSensor = PrivacyApi.getDefaultSensor(mSensorManager, Sensor.TYPE_ACCELEROMETER);
            mSensorMagnetic = PrivacyApi.getDefaultSensor(mSensorManager, Sensor.TYPE_MAGNETIC_FIELD);
        } else {
            mSensor = PrivacyApi.getDefaultSensor(mSensorManager, Sensor.TYPE_ORIENTATION);
        }
    }

    public void registerSensorListener() {
        // When AndroidInstantRuntime reports support for this method's key, the call and its
        // arguments go to $ipChange and the body below is skipped; the same guard opens every
        // method in this class.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252127")) {
            change.ipc$dispatch("252127", new Object[]{this});
            return;
        }
        if (mSensorManager != null) {

            try {
                if (mMultiSensors) {
                    // Both sensors must be registered, because onSensorChanged waits for at least
                    // one reading of each before computing anything. Any registration failure is
                    // only logged.
                    mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
                    mSensorManager.registerListener(this, mSensorMagnetic, SensorManager.SENSOR_DELAY_NORMAL);
                } else {
                    mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            } catch (Throwable th) {
                RVLogger.e("RVEmbedMapView",  th);
            }
        }
    }

    public void unRegisterSensorListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252134")) {
            change.ipc$dispatch("252134", new Object[]{this});
            return;
        }
        if (mSensorManager != null) {
            if (mMultiSensors) {
                mSensorManager.unregisterListener(this, mSensor);
                mSensorManager.unregisterListener(this, mSensorMagnetic);
            } else {
                mSensorManager.unregisterListener(this, mSensor);
            }
        }
    }

    /**
     * Writes the stored heading to the marker, unless the marker carries its own rotate value.
     */
    protected void updateMarkerRotate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252140")) {
            change.ipc$dispatch("252140", new Object[]{this});
            return;
        }
        //传感器坐标系和高德地图坐标系的时针取向相反
        if (mMarker != null) {
            //如果透传了rotate参数则不再自动更新角度
            if (mMarker.marker == null || mMarker.marker.rotate == null) {
                // Worked values: mAngle 45 gives 315 and mAngle -30 gives 390; the sum is not
                // wrapped here.
                mMarker.setRotateAngle((360 - mAngle));
            }
        }
    }

    /**
     * The new marker is updated immediately only when mAngle is nonzero; otherwise it waits for
     * the next accepted reading.
     */
    public void setCurrentMarker(H5MapMarker marker) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252131")) {
            change.ipc$dispatch("252131", new Object[]{this, marker});
            return;
        }
        mMarker = marker;
        //已有角度时，紧接着更新方向。
        if (mAngle != 0) {
            updateMarkerRotate();
        }
    }

    public H5MapMarker getCurrentMarker() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252096")) {
            return (H5MapMarker) change.ipc$dispatch("252096", new Object[]{this});
        }
        return mMarker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252119")) {
            change.ipc$dispatch("252119", new Object[]{this, event});
            return;
        }
        long nowTime = System.currentTimeMillis();
        // 控制刷新频率
        if (nowTime - mLastTime < TIME_SENSOR) {
            return;
        }
        float x;
        if (mMultiSensors) {
            // Each event fills only one of the two arrays. Until both sensor types have reported,
            // the method returns before touching mLastTime.
            switch (event.sensor.getType()){
                case Sensor.TYPE_MAGNETIC_FIELD:
                    mGeomagneticValues = event.values;
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    mGravityValues = event.values;
                    break;
            }
            if (mGravityValues == null) {
                return;
            }
            if (mGeomagneticValues == null) {
                return;
            }
            // 获取旋转矩阵
            float[] R = new float[9];
            float[] values = new float[3];
            // The inclination matrix is not needed, so null is passed. getOrientation puts the
            // azimuth in radians in values[0].
            SensorManager.getRotationMatrix(R, null, mGravityValues, mGeomagneticValues);
            SensorManager.getOrientation(R, values);
            // Converts radians to degrees in [0, 360). For example, an azimuth of -π/2 gives -90 +
            // 360 = 270, and the fold below turns that into -90.
            x = (float)((values[0] * 180 / Math.PI + 360.0) % 360.0);
            //把区间转换为 [-180 ~ 180]
            if (x > 180) {
                x = x - 360;
            } else if (x < -180) {
                x = 360 + x;
            }
            // Changes smaller than 3 degrees are dropped without updating mLastTime, so small
            // jitter does not redraw the marker.
            if (Math.abs(mAngle - x) < 3.0) {
                return;
            } else {
                mAngle = (Float.isNaN(x) ? 0 : x);
            }
            updateMarkerRotate();
        } else {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ORIENTATION:
                    // The orientation sensor already reports its azimuth in degrees. The screen
                    // rotation offset is added, and Java's % keeps the sign: 350 + 90 = 440 gives
                    // 80, while 20 + (-90) gives -70, which stays inside the range.
                    x = event.values[0];
                    x = (x + getScreenRotationOnPhone(mContext)) % 360;
                    //把区间转换为 [-180 ~ 180]
                    if (x > 180) {
                        x = x - 360;
                    } else if (x < -180) {
                        x = 360 + x;
                    }
                    if (!(Math.abs(mAngle - x) < 3.0)) {
                        mAngle = (Float.isNaN(x) ? 0 : x);
                        updateMarkerRotate();
                    }
                    break;
                default:
                    break;
            }
        }
        // Reached only when an event was fully handled, including the orientation branch when the
        // change was too small.
        mLastTime = nowTime;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252110")) {
            // Accuracy changes are ignored apart from the dispatch guard.
            change.ipc$dispatch("252110", new Object[]{this, sensor, Integer.valueOf(accuracy)});
        }
    }

    /**
     * 获取屏幕旋转角度
     */
    public static int getScreenRotationOnPhone(Context context) {
        // Maps the default display's rotation to degrees. 270 is returned as -90, and 0 is
        // returned when getRotation throws or reports an unknown value.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "252099")) {
            return ((Integer) change.ipc$dispatch("252099", new Object[]{context})).intValue();
        }

        final Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        int rotation = 0;
        try {
            rotation = display.getRotation();
        } catch (Throwable throwable) {
            RVLogger.e(SensorEventHelper.class.getSimpleName(),  throwable);
        }

        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
            default:
                return 0;
        }

    }
}
