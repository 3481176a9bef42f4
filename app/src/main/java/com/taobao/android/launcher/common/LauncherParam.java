/*
 * Gathers the launcher's runtime facts (package, process names, channel id, version, tag, cold
 * flag) into one shared, string-keyed map. getParams refreshes every entry from the current
 * LauncherRuntime fields and hands back that same map. getParam only reads it, so it sees values
 * as of the latest getParams call.
 */
package com.taobao.android.launcher.common;

import java.util.HashMap;

/**
 * 启动器参数
 */
public class LauncherParam {

     public static final String PACKAGE_NAME = "packageName";

     public static final String PROCESS_NAME = "processName";

     public static final String MAIN_PROCESS = "mainProcess";

     public static final String CHANNEL_PROCESS = "channelProcess";

     public static final String WINDMILL_PROCESS = "windmillProcess";


     public static final String TTID = "ttid";


     /**
      * app版本号
      */
     public static final String APP_VERSION = "appVersion";


     public static final String PACKAGE_TAG = "packageTag";

     public static final String COLD = "cold";

     /**
      * One static map is shared by all callers and is neither copied nor synchronized, so anything
      * a caller puts into the returned map stays visible to later calls.
      */
     private final static HashMap<String,Object> PARAMS_BASIC = new HashMap<String, Object>();

     public static HashMap<String, Object> getParams() {
          return getParams("");
     }

     /**
      * Each call overwrites all nine keys with the current LauncherRuntime values. The methodName
      * argument has no effect on the result.
      */
     public static HashMap<String, Object> getParams( String methodName) {
          PARAMS_BASIC.put(PACKAGE_NAME,LauncherRuntime.packageName);
          PARAMS_BASIC.put(PROCESS_NAME,LauncherRuntime.processName);
          PARAMS_BASIC.put(MAIN_PROCESS,LauncherRuntime.mainProcess);
          PARAMS_BASIC.put(CHANNEL_PROCESS,LauncherRuntime.channelProcess);
          PARAMS_BASIC.put(WINDMILL_PROCESS,LauncherRuntime.windmillProcess);
          PARAMS_BASIC.put(TTID,LauncherRuntime.ttid);
          PARAMS_BASIC.put(APP_VERSION,LauncherRuntime.appVersion);
          PARAMS_BASIC.put(PACKAGE_TAG,LauncherRuntime.packageTag);
          PARAMS_BASIC.put(COLD,LauncherRuntime.cold);
          return PARAMS_BASIC;
     }

     /**
      * A missing key and a key stored with null both return defaultValue. For example, if
      * LauncherRuntime.ttid was null at the last getParams call, getParam(TTID, "x") yields "x".
      * The unchecked cast only fails once the caller uses the result as T.
      */
     public static <T> T getParam(String paramKey, T defaultValue) {
          Object value = PARAMS_BASIC.get(paramKey);
          if (value == null){
               return defaultValue;
          }
          return (T) value;
     }

}
