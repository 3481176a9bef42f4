package me.ele.hb.a.util;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import me.ele.hb.location.model2.LocationResult;

/**
 * Keeps the recent location history and finds drift: earlier locations that lie far from the
 * newest one although they were taken only shortly before it.
 */
public final class LocationFilter {

    static final int MAX_HISTORY = 10;
    static final float DRIFT_DISTANCE_METERS = 1000f;
    static final long DRIFT_WINDOW_MS = 60_000L;

    public static final class FilterResult {
        /**
         * The history with the newest location last, at most MAX_HISTORY entries.
         */
        public final List<LocationResult> locations;
        /**
         * How many kept locations drifted from the newest one; 0 for none.
         */
        public final int driftIndex;

        FilterResult(List<LocationResult> locations, int driftIndex) {
            this.locations = locations;
            this.driftIndex = driftIndex;
        }
    }

    private LocationFilter() {
    }

    public static FilterResult filterLocations(List<LocationResult> history, LocationResult latest) {
        List<LocationResult> locations = new ArrayList<>();
        if (history != null) {
            for (LocationResult item : history) {
                if (item != null) {
                    locations.add(item);
                }
            }
        }
        int drift = 0;
        double[] newest = latest == null ? null : coordinates(latest);
        if (newest != null) {
            for (LocationResult item : locations) {
                double[] point = coordinates(item);
                if (point == null || latest.getTimestamp() - item.getTimestamp() > DRIFT_WINDOW_MS) {
                    continue;
                }
                float[] distance = new float[1];
                Location.distanceBetween(point[0], point[1], newest[0], newest[1], distance);
                if (distance[0] > DRIFT_DISTANCE_METERS) {
                    drift++;
                }
            }
            locations.add(latest);
        }
        while (locations.size() > MAX_HISTORY) {
            locations.remove(0);
        }
        return new FilterResult(locations, drift);
    }

    private static double[] coordinates(LocationResult location) {
        try {
            return new double[]{Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude())};
        } catch (RuntimeException e) {
            return null;
        }
    }
}
