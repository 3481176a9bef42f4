// Stand-in for the live SDK's adapter API (com.taobao.taolive.sdk.device.OutlineInfo): the device's rating.
package com.taobao.taolive.sdk.device;

public class OutlineInfo {
    public int deviceLevel;
}
