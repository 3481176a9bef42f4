// Stand-in for the map search SDK's answers (com.amap.api.services.core): no search server can be had here.
package com.amap.api.services.core;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a search's answer from the folder that the system property amap.services.dir names: one
 * JSON file a kind of search (walk.json, drive.json, ride.json, bus.json, poi.json). With no folder
 * or no file the search fails with CODE_AMAP_CLIENT_IO_EXCEPTION, as when the server can't be reached.
 */
public final class ResponseFiles {
    private ResponseFiles() {
    }

    public static JSONObject read(String kind) throws AMapException {
        String dir = System.getProperty("amap.services.dir");
        File f = dir == null ? null : new File(dir, kind + ".json");
        if (f == null || !f.isFile()) {
            throw new AMapException("no answer for " + kind + " search", AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION);
        }
        try {
            return new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new AMapException(e.getMessage(), AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION);
        }
    }

    /** A point written as [latitude, longitude]. */
    public static LatLonPoint point(JSONArray a) {
        return a == null ? null : new LatLonPoint(a.optDouble(0), a.optDouble(1));
    }

    public static List<LatLonPoint> points(JSONArray a) {
        List<LatLonPoint> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(point(a.optJSONArray(i)));
        return out;
    }
}
