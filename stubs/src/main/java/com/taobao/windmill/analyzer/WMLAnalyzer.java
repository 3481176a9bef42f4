// Stand-in for the mini-app analyzer (com.taobao.windmill.analyzer.WMLAnalyzer): only the members that the program
// calls. The analyzer's debugging channel is not here; lines go to the device log.
package com.taobao.windmill.analyzer;

import com.alibaba.fastjson.JSONObject;

public class WMLAnalyzer {

    private static final String TAG = "WMLAnalyzer";

    public static class Log {

        /** A debug line of the given kind that is also counted by the monitor. */
        public static void dAndMonitor(String logId, String type, String name, LogStatus status, JSONObject data) {
            android.util.Log.d(TAG, logId + " " + type + "." + name + " " + status + " " + data);
        }
    }
}
