// Stand-in for the map search SDK's route type of the same name (com.amap.api.services.route): no route server can be had here.
package com.amap.api.services.route;

import org.json.JSONObject;

/** One step of a walk path. */
public class WalkStep extends RouteStep {
    WalkStep(JSONObject o) {
        super(o);
    }
}
