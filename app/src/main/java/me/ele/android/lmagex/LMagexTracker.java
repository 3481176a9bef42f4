/*
 * Declares the tracking hooks the library reports to: exposures, clicks, page appear and
 * disappear, page properties and custom events. Each takes the owner and a JSONObject of
 * parameters; view variants add the view, and named variants also add a name.
 */
package me.ele.android.lmagex;

import com.alibaba.fastjson.JSONObject;

public interface LMagexTracker {
    void trackExposure(Object owner, JSONObject params);

    void trackViewExposure(Object owner, Object view, JSONObject params);

    void trackNamedViewExposure(Object owner, Object view, String name, JSONObject params);

    void trackClick(Object owner, JSONObject params);

    void trackViewClick(Object owner, Object view, JSONObject params);

    void trackNamedViewClick(Object owner, Object view, String name, JSONObject params);

    void trackPageAppear(Object owner, JSONObject params);

    void trackPageDisappear(Object owner, JSONObject params);

    void updatePageProperties(Object owner, JSONObject params);

    void trackCustomEvent(Object owner, JSONObject params);
}
