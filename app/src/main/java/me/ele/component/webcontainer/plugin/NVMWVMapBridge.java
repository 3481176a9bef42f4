/*
 * Handles openMapOptionSheet by reading the start and end coordinates from the page's JSON and
 * routing to the third-party maps page with them. Other actions return false.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.router.RouteRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class NVMWVMapBridge extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        // A null action becomes an empty string so the string switch does not throw a
        // NullPointerException.
        action = StringUtils2.nullToEmpty(action);
        switch (action) {
            case "openMapOptionSheet":
                // With empty params the call still returns true, but nothing is sent back through
                // the callback.
                if (!StringUtils2.isEmpty(params)) {
                    Context context = mContext instanceof Activity ? mContext : ActivityTracker.getInstance2().getCurrentActivity();
                    if (context == null) {
                        callback.error("context not found");
                        return true;
                    }

                    String start = null;
                    String dest = null;
                    try {
                        JSONObject object = new JSONObject(params);
                        JSONObject startLoc = object.getJSONObject("startLoc");
                        JSONObject endLoc = object.getJSONObject("endLoc");
                        // Longitude comes first: a startLoc with longitude 121.5 and latitude 31.2
                        // becomes the string 121.5,31.2.
                        start = String.format("%s,%s", startLoc.getDouble("longitude"), startLoc.getDouble("latitude"));
                        dest = String.format("%s,%s", endLoc.getDouble("longitude"), endLoc.getDouble("latitude"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A JSONException, for instance from a missing startLoc or latitude, leaves
                    // start or dest null and ends here.
                    if (StringUtils2.isEmpty(start) || StringUtils2.isEmpty(dest)) {
                        callback.error("params is invaild");
                        return true;
                    }

                    RouteRequest.newBuilder(context, "eleme://third_party_maps")
                            .addParam("start", start)
                            .addParam("dest", dest)
                            .navigate();
                }
                return true;
            default:
                break;
        }
        return false;
    }
}
