/*
 * Throttle state for one URL: its interval in seconds, start and finish elapsed times, and an
 * in-flight flag. CacheHelper reads and writes these through the setters, and
 * recordStart/recordEnd perform the same updates in one call. Only the flag accessors are
 * synchronized on this record, which is the same monitor that CacheHelper.getCachedResponse holds.
 * The timestamps are plain fields.
 */
package me.ele.android.network.gateway.frequency;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FrequencyRecord implements Serializable {

    private String url;

    /**
     * Interval in seconds; Gson reads and writes it under the name "val".
     */
    @SerializedName("val")
    private int ignoredInterval;

    private long startElapsedTime;

    /**
     * Stays 0 until the first request completes; CacheHelper reads 0 as "never finished".
     */
    private long finalElapsedTime;

    private boolean beingRequest;

    public FrequencyRecord(String url, int ignoredInterval) {
        this.url = url;
        this.ignoredInterval = ignoredInterval;
    }

    public String getUrl() {
        return url;
    }

    public long getStartElapsedTime() {
        return startElapsedTime;
    }

    /**
     * Same effect as CacheHelper.markRequestStart, but it sets the flag without taking the
     * record's lock.
     */
    public void recordStart() {
        beingRequest = true;
        startElapsedTime = SystemClock.elapsedRealtime();
    }

    public long getFinalElapsedTime() {
        return finalElapsedTime;
    }

    public void recordEnd() {
        beingRequest = false;
        finalElapsedTime = SystemClock.elapsedRealtime();
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIgnoredInterval() {
        return ignoredInterval;
    }

    public void setIgnoredInterval(int ignoredInterval) {
        this.ignoredInterval = ignoredInterval;
    }

    public void setStartElapsedTime(long startElapsedTime) {
        this.startElapsedTime = startElapsedTime;
    }

    public void setFinalElapsedTime(long finalElapsedTime) {
        this.finalElapsedTime = finalElapsedTime;
    }

    public synchronized void setBeingRequest(boolean beingRequest) {
        this.beingRequest = beingRequest;
    }

    /**
     * Converts seconds to milliseconds in int arithmetic, e.g. 5 gives 5000. Values above about
     * 2147483 seconds overflow.
     */
    public int getIgnoredValMillisecond() {
        return ignoredInterval * 1000;
    }

    public synchronized boolean isBeingRequest() {
        return beingRequest;
    }

    @Override
    public String toString() {
        return "FrequencyRequest{" +
                "url='" + url + '\'' +
                ", ignoredInterval=" + ignoredInterval +
                ", startElapsedTime=" + startElapsedTime +
                ", finalElapsedTime=" + finalElapsedTime +
                ", beingRequest=" + beingRequest +
                '}';
    }
}
