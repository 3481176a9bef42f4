// Stand-in for the traffic-attribution SDK's logger (com.taobao.flowcustoms.afc.utils.FlowCustomLog).
package com.taobao.flowcustoms.afc.utils;

import android.util.Log;

/** Writes the SDK's messages to the system log under "AFC.tag". */
public class FlowCustomLog {

    public static void d(String tag, String msg) {
        Log.d("AFC." + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e("AFC." + tag, String.valueOf(msg));
    }
}
