package com.ta.utdid2.device;

import android.content.Context;

/**
 * The device id under this package's name: the same id that com.ut.device.UTDevice keeps.
 */
public class UTDevice {

    public static String getUtdid(Context context) {
        return com.ut.device.UTDevice.getUtdid(context);
    }
}
