// Stand-in for the model runtime's device-class contract (com.taobao.mrt.service.MRTDeviceLevelService).
package com.taobao.mrt.service;

/** Tells the runtime how capable the device is; the host supplies it. */
public interface MRTDeviceLevelService {
    String getDeviceLevel();
}
