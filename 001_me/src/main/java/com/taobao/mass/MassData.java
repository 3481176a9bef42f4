/*
 * Builds the byte payload for a mass request on one service: a JSON object with a device id, app
 * key, service name, operation, fixed version "1.0", the app's version name and a "topic" array
 * read from the MassClient singleton, encoded as UTF-8. Any failure is logged and turns into a
 * null return.
 */
package com.taobao.mass;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ta.utdid2.device.UTDevice;
import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.JsonUtility;
import com.taobao.accs.utl.OrangeAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class MassData {
    private static transient IpChange $ipChange;

    private static final String TAG = "MassData";
    public static byte[] buildMassData(Context context, String appKey, String service, String operation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "161624")) {
            return (byte[]) change.ipc$dispatch("161624", new Object[]{context, appKey, service, operation});
        }
        byte[] bytes = null;
        try {
            // The device id is the OrangeAdapter regId only when that switch check passes,
            // otherwise the utdid. If the package info lookup throws, control goes to the catch
            // below and null is returned.
            JSONObject jsonObject = new JsonUtility.JsonObjectBuilder()
                    .put("deviceId", OrangeAdapter.isRegIdSwitchEnableAndValid(context)?OrangeAdapter.getRegId(context):UTDevice.getUtdid(context))
                    .put("appKey", appKey)
                    .put("serviceName", service)
                    .put("operation", operation)
                    .put("version", "1.0")
                    .put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)
                    .build();
            JSONArray jsonArray = new JSONArray();
            // Topics keep the order MassClient returns them in, and a service with no topics still
            // gets an empty "topic" array rather than no key.
            for (String topic : MassClient.getInstance().getTopicsByService(service)) {
                jsonArray.put(topic);
            }
            jsonObject.put("topic", jsonArray);
            String data = jsonObject.toString();
            bytes = data.getBytes("utf-8");
            ALog.i(TAG, "buildMassData", "data",data);
        } catch (Throwable e) {
            ALog.e(TAG, "buildMassData", e);
        }
        return bytes;
    }
}
