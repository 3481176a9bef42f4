/* Stand-in for the sign-in SDK: facts about this install. */
package com.ali.user.mobile.info;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ut.device.UTDevice;

public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();
    /** The version of the sign-in SDK that this stand-in stands for. */
    private static final String SDK_VERSION = "android_6.0.0";

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /** This install's device id; null before the app has given the SDK a context. */
    public String getUtdid() {
        return DataProviderFactory.getApplicationContext() == null ? null : UTDevice.getUtdid(DataProviderFactory.getApplicationContext());
    }
}
