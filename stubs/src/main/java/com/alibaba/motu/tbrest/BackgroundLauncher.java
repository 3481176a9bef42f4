/* Stand-in for the monitoring SDK's launcher that sends pending reports when the app goes to the background:
   no report server is reachable, so there is nothing to send; it only hands the app to SendService. */
package com.alibaba.motu.tbrest;

import android.app.Application;

import java.util.Map;

public class BackgroundLauncher {
    public void init(Application application, Map<String, Object> params) {
        if (application != null && SendService.getInstance().context == null) {
            SendService.getInstance().context = application;
        }
    }
}
