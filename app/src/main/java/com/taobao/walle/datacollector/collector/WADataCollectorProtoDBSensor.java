/*
 * Sends accelerometer or gyroscope readings from the collected data to ProtoDB on ProtoDB's
 * handler thread, choosing the call by subType. The x, y and z values come from dictionary keys
 * "0", "1" and "2". Unlike the location collector, it does not call the parent save.
 */
package com.taobao.walle.datacollector.collector;

import com.ali.edgecomputing.ProtoDB;
import com.ali.edgecomputing.ProtoDBGlobal;

public class WADataCollectorProtoDBSensor extends WADataCollectorProtoDBBase {
    public long save() {
        if (data == null) {
            return -1;
        }

        ProtoDBGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {

                try {
                    // A null subType throws here and is caught below; any subType other than
                    // "acce" or "gyro" is queued but writes nothing.
                    if (data.subType.equals("acce")) {
                        // Missing axes become 0, so a dictionary with only "0" = 1.5 gives (1.5,
                        // 0, 0).
                        float x = (data.dataDict.get("0") == null) ? 0.0f : (Float) data.dataDict.get("0");
                        float y = (data.dataDict.get("1") == null) ? 0.0f : (Float) data.dataDict.get("1");
                        float z = (data.dataDict.get("2") == null) ? 0.0f : (Float) data.dataDict.get("2");
                        ProtoDB.instance().acceEvent(x,y,z);
                    } else if (data.subType.equals("gyro")) {
                        float x = (data.dataDict.get("0") == null) ? 0.0f : (Float) data.dataDict.get("0");
                        float y = (data.dataDict.get("1") == null) ? 0.0f : (Float) data.dataDict.get("1");
                        float z = (data.dataDict.get("2") == null) ? 0.0f : (Float) data.dataDict.get("2");
                        ProtoDB.instance().gyroEvent(x,y,z);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // Returns 0 once the task is posted, whether or not the later ProtoDB write succeeds.
        return 0;
    }
}
