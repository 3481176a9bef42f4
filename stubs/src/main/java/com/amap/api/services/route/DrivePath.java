// Stand-in for the map search SDK's route type of the same name (com.amap.api.services.route): no route server can be had here.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** A drive path: its length in metres, time in seconds and steps. */
public class DrivePath extends Path {
    private final List<DriveStep> steps = new ArrayList<>();

    DrivePath(JSONObject o) {
        super(o);
        JSONArray a = o.optJSONArray("steps");
        for (int i = 0; a != null && i < a.length(); i++) steps.add(new DriveStep(a.optJSONObject(i)));
    }

    public List<DriveStep> getSteps() {
        return steps;
    }
}
