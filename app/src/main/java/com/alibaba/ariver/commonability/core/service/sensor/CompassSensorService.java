/*
 * Its single method takes magnetic-field and acceleration value arrays together with a Callback.
 */
package com.alibaba.ariver.commonability.core.service.sensor;

import com.alibaba.ariver.commonability.core.adapter.Callback;

public class CompassSensorService {

    public void sendSensorResult(Callback callback, float[] magValues, float[] accValues) { }
}
