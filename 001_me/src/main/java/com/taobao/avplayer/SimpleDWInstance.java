/*
 * Defines a DWInstance subtype whose nested builder fills in default adapters and turns off
 * full-screen-shown reporting before any caller configuration.
 */
package com.taobao.avplayer;

import android.app.Activity;

public class SimpleDWInstance extends DWInstance {

    SimpleDWInstance(DWInstanceParams dwInstanceParams) {
        super(dwInstanceParams);
    }

    public static class SimpleBuilder extends Builder {

        public SimpleBuilder(Activity activity) {
            super(activity);
            // These defaults are set right after super(activity), so they are in place before the
            // caller chains any further setters.
            setUserInfoAdapter(new DWUserInfoAdapter());
            setConfigAdapter(new DWConfigAdapter());
            setDWImageAdapter(new DWImageAdapter(activity));
            setReportFullScreenShown(false);
        }
    }

}
