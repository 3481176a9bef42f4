/* Stand-in for the open device id SDK's device checks. */
package com.alibaba.openid.util;

import android.os.Build;

public class DeviceUtil {
    public static boolean isHuaweiPhone() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
