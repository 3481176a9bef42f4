/* Stand-in for the open device id SDK: the OAID comes from a vendor's id service, which is not here; it
 * answers null as the SDK does on a device without one. */
package com.alibaba.openid;

import android.content.Context;

public class OpenDeviceId {
    public static String getOAID(Context context) {
        return null;
    }
}
