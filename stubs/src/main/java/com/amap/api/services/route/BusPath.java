// Stand-in for the map search SDK's route type of the same name (com.amap.api.services.route): no route server can be had here.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A bus path: its length in metres, time in seconds and steps. */
public class BusPath extends Path {
    private final List<BusStep> steps = new ArrayList<>();

    BusPath(JSONObject o) {
        super(o);
        JSONArray a = o.optJSONArray("steps");
        for (int i = 0; a != null && i < a.length(); i++) steps.add(new BusStep(a.optJSONObject(i)));
    }

    public List<BusStep> getSteps() {
        return steps;
    }
}
