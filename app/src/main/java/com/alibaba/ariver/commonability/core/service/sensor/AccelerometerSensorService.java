/*
 * Reports accelerometer readings through a callback by overriding the compass service's result
 * step. Only accValues is used.
 */
package com.alibaba.ariver.commonability.core.service.sensor;

import com.alibaba.ariver.commonability.core.adapter.Callback;
import com.alibaba.fastjson.JSONObject;

public class AccelerometerSensorService extends CompassSensorService {

  @Override
  protected void sendSensorResult(Callback callback, float[] magValues, float[] accValues) {
    float x = accValues[0];
    float y = accValues[1];
    float z = accValues[2];

    JSONObject response = new JSONObject();
    // Each axis is negated and divided by 10; for example, x = 9.8 gives -0.98.
    response.put("x", -x / 10);
    response.put("y", -y / 10);
    response.put("z", -z / 10);

    callback.onTrigger(response, 1);
  }
}
