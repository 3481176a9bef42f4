// Stand-in for the map search SDK's route type of the same name (com.amap.api.services.route): no route server can be had here.
package com.amap.api.services.route;

import org.json.JSONObject;

/** A bus path: its length in metres and time in seconds. */
public class BusPath extends Path {
    BusPath(JSONObject o) {
        super(o);
    }
}
