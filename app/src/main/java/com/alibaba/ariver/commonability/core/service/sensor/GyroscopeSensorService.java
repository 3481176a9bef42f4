package com.alibaba.ariver.commonability.core.service.sensor;

import android.hardware.Sensor;

/** Sends the gyroscope's x, y and z rates (rad/s). */
public class GyroscopeSensorService extends MotionSensorService {

    public GyroscopeSensorService() {
        super(Sensor.TYPE_GYROSCOPE);
    }
}
