// Stand-in for the APM SDK's first start-up step (com.taobao.monitor.adapter.OtherAppApmInitiator).
package com.taobao.monitor.adapter;

import android.app.Application;

import java.util.HashMap;

/**
 * Starts the APM for an app. With "lazyInitAPMSecondPart" set to "true" the second part is left to
 * TBAPMAdapterLauncherPart2, which the app runs later itself.
 */
public class OtherAppApmInitiator {

    public void init(Application application, HashMap<String, Object> params) {
        Object lazy = params == null ? null : params.get("lazyInitAPMSecondPart");
        if (!"true".equals(String.valueOf(lazy))) {
            new TBAPMAdapterLauncherPart2().init(application, params);
        }
    }
}
