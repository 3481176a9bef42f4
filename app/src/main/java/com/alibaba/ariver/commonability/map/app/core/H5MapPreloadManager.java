/*
 * Single enum instance exposing create and destroy hooks, each taking an App, a Context and a
 * string.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.content.Context;
import com.alibaba.ariver.app.api.App;

public enum H5MapPreloadManager {
    INSTANCE;


    public Object onH5ApplicationCreated(App p0, Context p1, String p2) { return null; }

    public Object onH5ApplicationDestroyed(App p0, Context p1, String p2) { return null; }
}
