// Stand-in for the live SDK's adapter API (com.taobao.taolive.sdk.device.IDeviceInfo): what the host app knows of the device.
package com.taobao.taolive.sdk.device;

public interface IDeviceInfo {

    OutlineInfo getOutlineInfo();
}
