package com.alibaba.ariver.commonability.core.service.sensor;

import android.hardware.Sensor;

/** Sends the accelerometer's x, y and z values (m/s²) as the sensor reports them, for web pages. */
public class AccelerometerForH5SensorService extends MotionSensorService {

    public AccelerometerForH5SensorService() {
        super(Sensor.TYPE_ACCELEROMETER);
    }
}
