/*
 * Holds one process-wide device id in a static field; null input is ignored, so a set id cannot be
 * cleared.
 */
package com.dingtalk.mobile.common.netsdkextdependapi.deviceinfo;

/**
 * 设备唯一标识的存取
 */
public class DeviceInfoUtil {

  public static void setDeviceId(String id) {
    if(id == null) {
      return;
    }
    deviceId = id;
  }

  public static final String getDeviceId() {
    return deviceId;
  }


  private static String deviceId;
}
