/* Stand-in for the monitoring SDK's launcher that takes the report settings from the configuration service:
   no report server is reachable, so there are no settings to take; it only hands the app to SendService. */
package com.alibaba.motu.tbrest;

import android.app.Application;

import java.util.Map;

public class OrangeRestLauncher {
    public void init(Application application, Map<String, Object> params) {
        if (application != null && SendService.getInstance().context == null) {
            SendService.getInstance().context = application;
        }
    }
}
