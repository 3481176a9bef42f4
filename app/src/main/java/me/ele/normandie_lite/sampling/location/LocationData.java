/*
 * Gathers location readings as four lists (speed, bearing, accuracy and timestamp) plus one status
 * value. Each add method appends to its own list only, so nothing keeps the lists the same length.
 * The getters return the lists themselves, so callers read and change the same storage.
 */
package me.ele.normandie_lite.sampling.location;

import java.util.ArrayList;
import java.util.List;

public class LocationData {
    public static final int UNKNOWN = -1;
    /**
     * Stays UNKNOWN (-1) until setStatus is called.
     */
    private int status = UNKNOWN;
    /**
     * Each list is created empty with the object and never replaced, so its getter never returns
     * null.
     */
    private List<Float> speeds = new ArrayList<>();
    private List<Float> bearings = new ArrayList<>();
    private List<Float> accuracies = new ArrayList<>();
    private List<Long> timestamps = new ArrayList<>();


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Float> getSpeeds() {
        return speeds;
    }

    public void addSpeed(float speed) {
        speeds.add(speed);
    }

    public List<Float> getBearings() {
        return bearings;
    }

    public List<Float> getAccuracies() {
        return accuracies;
    }

    public List<Long> getTimestamps() {
        return timestamps;
    }
    public void addBearing(float bearing) {
        bearings.add(bearing);
    }

    public void addAccuracy(float accuracy) {
        accuracies.add(accuracy);
    }

    public void addTimestamp(long timestamp) {
        timestamps.add(timestamp);
    }
}
