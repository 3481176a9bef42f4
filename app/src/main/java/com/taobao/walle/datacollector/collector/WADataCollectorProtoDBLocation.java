/*
 * Copies a location reading from the collected data's dictionary into ProtoDB on ProtoDB's own
 * handler thread, then returns whatever the parent class's save returns. The ProtoDB write is
 * queued, so it runs after this method has usually returned.
 */
package com.taobao.walle.datacollector.collector;

import com.ali.edgecomputing.ProtoDB;
import com.ali.edgecomputing.ProtoDBGlobal;

public class WADataCollectorProtoDBLocation extends WADataCollectorSqliteBase {
    public long save() {

        // With no data, nothing is queued and the parent save is skipped.
        if (data == null) {
            return -1;
        }

        // The runnable reads data when it runs, not when it is posted.
        ProtoDBGlobal.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                try {

                    // Missing keys fall back to 0 or an empty string; a value of another boxed
                    // type, such as a Double, throws ClassCastException.
                    float latitude = (data.dataDict.get("latitude") == null) ? 0.0f : (Float) data.dataDict.get("latitude");
                    float longitude = (data.dataDict.get("longitude") == null) ? 0.0f : (Float) data.dataDict.get("longitude");
                    float accuracy = (data.dataDict.get("accuracy") == null) ? 0.0f : (Float) data.dataDict.get("accuracy");
                    String wifiName = (data.dataDict.get("wifiName") == null) ? "" : (String) data.dataDict.get("wifiName");
                    int wifiRSSI = (data.dataDict.get("wifiRSSI") == null) ? 0 : (Integer) data.dataDict.get("wifiRSSI");
                    int cityCode = (data.dataDict.get("cityCode") == null) ? 0 : (Integer) data.dataDict.get("cityCode");
                    
                    ProtoDB.instance().location(latitude,longitude,accuracy,wifiName,wifiRSSI,cityCode);

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        return super.save();
    }
}
