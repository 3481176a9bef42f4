/*
 * A per-URL throttling record: the URL, the number of seconds during which repeat calls are
 * answered from cache, and the elapsed-realtime stamps and in-flight flag that CacheUtils reads
 * and writes. Gson serializes the interval under the name "val", and the class is also
 * Serializable. Instances are shared between request threads, and the flag's getter and setter are
 * synchronized.
 */
package me.ele.android.network.gateway.cache;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FrequencyRequest implements Serializable {
    private String url;
    @SerializedName("val")
    private int ignoredInterval;

    /**
     * Both stamps are SystemClock.elapsedRealtime values. finalElapsedTime stays 0 until a call
     * has finished, which CacheUtils treats as having no window.
     */
    private long startElapsedTime;
    private long finalElapsedTime;

    private boolean beingRequest;

    public FrequencyRequest(String url, int ignoredInterval) {
        this.url = url;
        this.ignoredInterval = ignoredInterval;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return the startElapsedTime
     */
    public long getStartElapsedTime() {
        return startElapsedTime;
    }
    
    /**
     * Sets the same fields as CacheUtils.markRequestStart, but writes the flag directly rather
     * than through the synchronized setter.
     */
    public void recordStart() {
    	beingRequest = true;
    	startElapsedTime = SystemClock.elapsedRealtime();
    }

    /**
     * @return the finalElapsedTime
     */
    public long getFinalElapsedTime() {
        return finalElapsedTime;
    }
    
    public void recordEnd() {
    	beingRequest = false;
    	finalElapsedTime = SystemClock.elapsedRealtime();
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @return the ignoredInterval
     */
    public int getIgnoredInterval() {
        return ignoredInterval;
    }

    /**
     * @param ignoredInterval the ignoredInterval to set
     */
    public void setIgnoredInterval(int ignoredInterval) {
        this.ignoredInterval = ignoredInterval;
    }

    /**
     * @param startElapsedTime the startElapsedTime to set
     */
    public void setStartElapsedTime(long startElapsedTime) {
        this.startElapsedTime = startElapsedTime;
    }

    /**
     * @param finalElapsedTime the finalElapsedTime to set
     */
    public void setFinalElapsedTime(long finalElapsedTime) {
        this.finalElapsedTime = finalElapsedTime;
    }

    /**
     * @param beingRequest the beingRequest to set
     */
    public synchronized void setBeingRequest(boolean beingRequest) {
        this.beingRequest = beingRequest;
    }


    /**
     * Converts seconds to milliseconds, so 5 becomes 5000. CacheUtils adds this to the
     * three-minute stale limit and compares it with the time since the last finish.
     */
    public int getIgnoredValMillisecond() {
        return ignoredInterval * 1000;
    }

    /**
     * @return the beingRequest
     */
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
