/*
 * Per-URL throttling record: the configured ignore interval in seconds, plus the start time,
 * finish time and in-flight flag that CacheUtils reads to decide whether to serve a stored
 * response. Times come from SystemClock.elapsedRealtime, so they count from boot and are not
 * affected by wall-clock changes. Gson reads the interval from a JSON key named "val".
 */
package me.ele.android.network.gateway.a;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FrequencyRequest implements Serializable {

    private String url;

    @SerializedName("val")
    private int ignoredInterval;

    /**
     * Stays zero until the first start is recorded.
     */
    private long startElapsedTime;

    /**
     * Stays 0 until the first end; CacheUtils reads 0 as "never finished".
     */
    private long finalElapsedTime;

    private boolean beingRequest;

    public FrequencyRequest(String url, int time) {
        this.url = url;
        this.ignoredInterval = time;
    }

    public String getUrl() {
        return url;
    }

    public int getIgnoredInterval() {
        return ignoredInterval;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIgnoredInterval(int ignoredInterval) {
        this.ignoredInterval = ignoredInterval;
    }

    /**
     * Converts seconds to milliseconds in int arithmetic, so 5 becomes 5000; values above 2147483
     * overflow.
     */
    public int getIgnoredValMillisecond() {
        return ignoredInterval * 1000;
    }

    /**
     * Sets the same fields as CacheUtils.markRequestStart; recordEnd matches markRequestEnd.
     */
    public void recordStart() {
        beingRequest = true;
        startElapsedTime = SystemClock.elapsedRealtime();
    }

    public void recordEnd() {
        beingRequest = false;
        finalElapsedTime = SystemClock.elapsedRealtime();
    }

    public long getStartElapsedTime() {
        return startElapsedTime;
    }

    public long getFinalElapsedTime() {
        return finalElapsedTime;
    }

    public void setStartElapsedTime(long startElapsedTime) {
        this.startElapsedTime = startElapsedTime;
    }

    public void setFinalElapsedTime(long finalElapsedTime) {
        this.finalElapsedTime = finalElapsedTime;
    }

    /**
     * Only the flag accessors lock the instance; the time fields are read and written without the
     * lock.
     */
    public synchronized boolean isBeingRequest() {
        return beingRequest;
    }

    public synchronized void setBeingRequest(boolean beingRequest) {
        this.beingRequest = beingRequest;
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
