// Stand-in for the APM SDK's launch-type recorder (com.taobao.application.common.data.AppLaunchHelper).
package com.taobao.application.common.data;

/** Records how the app was last launched (cold, hot, ...). */
public class AppLaunchHelper {

    public void setLaunchType(String launchType) {
        if (launchType != null) {
            AppData.VALUES.put("launchType", launchType);
        }
    }
}
