/*
 * Routes sensor requests by an integer type code to one of four SensorService instances that are
 * created on demand and kept in fields. The codes map as follows: -10 to the H5 accelerometer, 1
 * to the accelerometer, 2 to the compass and 4 to the gyroscope. create must run for a type before
 * registerSensor or unregister(int) can act on it, because both only use a field that create has
 * filled; until then they do nothing. destroy stops every held sensor through unregister and then
 * drops all four references, so a later create builds fresh instances. Every method first offers
 * the call to the $ipChange hook and skips its own body when AndroidInstantRuntime.support accepts
 * that method id.
 */
package com.alibaba.ariver.commonability.device.jsapi.sensor;

import android.content.Context;

import com.alibaba.ariver.commonability.core.adapter.Callback;
import com.alibaba.ariver.commonability.core.service.sensor.AccelerometerForH5SensorService;
import com.alibaba.ariver.commonability.core.service.sensor.AccelerometerSensorService;
import com.alibaba.ariver.commonability.core.service.sensor.CompassSensorService;
import com.alibaba.ariver.commonability.core.service.sensor.GyroscopeSensorService;
import com.alibaba.ariver.commonability.core.service.sensor.SensorService;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SensorServiceManager extends SensorService {
    private static transient IpChange $ipChange;
    /**
     * -10 is the code for the H5 accelerometer in getSensor, create and unregister. Being
     * negative, it cannot collide with the positive codes 1, 2 and 4.
     */
    public static final int TYPE_ACCELEROMETER_FOR_H5 = -10;
    /**
     * Each of the four fields stays null until create is called with its type code, and onDestroy
     * sets it back to null.
     */
    private SensorService mAccelerometerForH5SensorService;
    private SensorService mAccelerometerSensorService;
    private SensorService mCompassSensorService;
    private SensorService mGyroscopeSensorService;

    static {
        ReportUtil.addClassCallTime(-1787216765);
    }

    /**
     * Looks up the service for type i without creating it. For example, registerSensor(4, cb)
     * before any create(4, ...) finds mGyroscopeSensorService null and returns without registering
     * cb.
     */
    public void registerSensor(int i, Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201329")) {
            change.ipc$dispatch("201329", new Object[]{this, i, callback});
            return;
        }
        SensorService sensor = getSensor(i);
        if (sensor == null) {
            return;
        }
        sensor.register(callback);
    }

    /**
     * The nested ternary maps -10, 1, 2 and 4 to the H5 accelerometer, accelerometer, compass and
     * gyroscope fields. Any other code, or a type that has not been created yet, yields null.
     */
    private SensorService getSensor(int i) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "201296") ? (SensorService) change.ipc$dispatch("201296", new Object[]{this, i}) : i != -10 ? i != 1 ? i != 2 ? i != 4 ? null : this.mGyroscopeSensorService : this.mCompassSensorService : this.mAccelerometerSensorService : this.mAccelerometerForH5SensorService;
    }

    @Override // com.alibaba.ariver.commonability.core.service.sensor.SensorService
    @Deprecated
    public void register(Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201322")) {
            change.ipc$dispatch("201322", new Object[]{this, callback});
        }
    }

    /**
     * Reuses an existing instance for the type, so a second create(1, ...) calls create(context,
     * jsonObject) again on the same AccelerometerSensorService rather than building a new one. The
     * service is returned so the caller can hold it directly.
     */
    public SensorService create(int i, Context context, JSONObject jsonObject) {
        IpChange change = $ipChange;
        SensorService sensorService;
        if (AndroidInstantRuntime.support(change, "201276")) {
            return (SensorService) change.ipc$dispatch("201276", new Object[]{this, i, context, jsonObject});
        }
        if (i != -10) {
            if (i == 1) {
                if (this.mAccelerometerSensorService == null) {
                    this.mAccelerometerSensorService = new AccelerometerSensorService();
                }
                sensorService = this.mAccelerometerSensorService;
            } else if (i != 2) {
                if (i != 4) {
                    sensorService = null;
                } else {
                    if (this.mGyroscopeSensorService == null) {
                        this.mGyroscopeSensorService = new GyroscopeSensorService();
                    }
                    sensorService = this.mGyroscopeSensorService;
                }
            } else {
                if (this.mCompassSensorService == null) {
                    this.mCompassSensorService = new CompassSensorService();
                }
                sensorService = this.mCompassSensorService;
            }
        } else {
            if (this.mAccelerometerForH5SensorService == null) {
                this.mAccelerometerForH5SensorService = new AccelerometerForH5SensorService();
            }
            sensorService = this.mAccelerometerForH5SensorService;
        }
        sensorService.create(context, jsonObject);
        return sensorService;
    }

    /**
     * Stops only the one service for type i; a null field or an unrecognised code is ignored
     * without error. The field keeps its instance afterwards, so registerSensor can still reach
     * it.
     */
    public void unregister(int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201339")) {
            change.ipc$dispatch("201339", new Object[]{this, i});
        } else if (i != -10) {
            if (i == 1) {
                SensorService accelerometerService = this.mAccelerometerSensorService;
                if (accelerometerService != null) {
                    accelerometerService.unregister();
                }
            } else if (i == 2) {
                SensorService compassService = this.mCompassSensorService;
                if (compassService != null) {
                    compassService.unregister();
                }
            } else if (i == 4) {
                SensorService gyroscopeService = this.mGyroscopeSensorService;
                if (gyroscopeService != null) {
                    gyroscopeService.unregister();
                }
            }
        } else {
            SensorService h5AccelerometerService = this.mAccelerometerForH5SensorService;
            if (h5AccelerometerService != null) {
                h5AccelerometerService.unregister();
            }
        }
    }

    @Override // com.alibaba.ariver.commonability.core.service.sensor.SensorService
    public void unregister() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201346")) {
            change.ipc$dispatch("201346", new Object[]{this});
            return;
        }
        // Stops every type in the order 1, 4, 2, -10. Each call checks its own field for null, so
        // types that were never created are skipped.
        unregister(1);
        unregister(4);
        unregister(2);
        unregister(-10);
    }

    @Override // com.alibaba.ariver.commonability.core.service.sensor.SensorService
    @Deprecated
    public void onCreate(Context context, JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201310")) {
            change.ipc$dispatch("201310", new Object[]{this, context, jsonObject});
        }
    }

    @Override // com.alibaba.ariver.commonability.core.service.sensor.SensorService
    public void destroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201285")) {
            change.ipc$dispatch("201285", new Object[]{this});
            return;
        }
        // Sensors are stopped before onDestroy clears the fields, because once the references are
        // null unregister can no longer reach the services to stop them.
        unregister();
        onDestroy();
    }

    @Override // com.alibaba.ariver.commonability.core.service.sensor.SensorService
    public void onDestroy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "201317")) {
            change.ipc$dispatch("201317", new Object[]{this});
            return;
        }
        // After these assignments, registerSensor and unregister(int) find nothing until create is
        // called again for a type.
        this.mAccelerometerForH5SensorService = null;
        this.mCompassSensorService = null;
        this.mAccelerometerSensorService = null;
        this.mGyroscopeSensorService = null;
    }
}
