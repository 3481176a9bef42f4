// Stand-in for the map search SDK's route type of the same name (com.amap.api.services.route): no route server can be had here.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** One step of a drive path, with the traffic on its stretches ("tmcs"). */
public class DriveStep extends RouteStep {
    private final List<TMC> tmcs = new ArrayList<>();

    DriveStep(JSONObject o) {
        super(o);
        JSONArray a = o.optJSONArray("tmcs");
        for (int i = 0; a != null && i < a.length(); i++) tmcs.add(new TMC(a.optJSONObject(i)));
    }

    public List<TMC> getTMCs() {
        return tmcs;
    }
}
