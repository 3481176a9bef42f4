/*
 * Holds the timestamps of one page load and derives cost values from them. Every timestamp
 * defaults to 0, so a cost read before its inputs are set is a raw difference against 0. Only
 * getDomReadyCost clamps negatives to 0. The domready-to-finish and request-to-first-paint costs
 * instead return 0 when the gap exceeds 6000, and the other costs are unclamped differences.
 */
package me.ele.newretail.muise.utils;

import java.util.HashMap;

public class PageTimingRecord {
    private String url;
    private long startTime = 0L;
    private long firstPaintTime = 0L;
    private long domReadyTime = 0L;
    private long finishTime = 0L;
    private long resultTime = 0L;
    private long preRequestTime = 0L;
    private long requestStartTime = 0L;
    private long dataStartTime = 0L;
    private long dataEndTime = 0L;
    private long renderEndTime = 0L;
    private boolean fromCache;
    private boolean fromPreload;
    private boolean hasError;
    /**
     * getExtras returns this map itself, so callers add entries to it directly.
     */
    private HashMap<String, String> extras = new HashMap<>();

    public PageTimingRecord(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setFirstPaintTime(long firstPaintTime) {
        this.firstPaintTime = firstPaintTime;
    }

    public void setDomReadyTime(long domReadyTime) {
        this.domReadyTime = domReadyTime;
    }

    public long getPreRequestTime() {
        return preRequestTime;
    }

    public void setPreRequestTime(long preRequestTime) {
        this.preRequestTime = preRequestTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setResultTime(long resultTime) {
        this.resultTime = resultTime;
    }

    public void setRequestStartTime(long requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    public long getRequestStartTime() {
        return requestStartTime;
    }

    public void setDataStartTime(long dataStartTime) {
        this.dataStartTime = dataStartTime;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromPreload() {
        return fromPreload;
    }

    public void setFromPreload(boolean fromPreload) {
        this.fromPreload = fromPreload;
    }

    public boolean isError() {
        return hasError;
    }

    public void setError(boolean hasError) {
        this.hasError = hasError;
    }

    public void setDataEndTime(long dataEndTime) {
        this.dataEndTime = dataEndTime;
    }

    public long getRenderEndTime() {
        return renderEndTime;
    }

    public void setRenderEndTime(long renderEndTime) {
        this.renderEndTime = renderEndTime;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    public long getDomReadyCost() {
        // For example, start 1000 and domReady 1800 give 800. If domReady was never set, the
        // difference is negative and 0 is returned.
        return domReadyTime - startTime > 0 ? domReadyTime - startTime : 0L;
    }

    public long getDomReadyToFinishCost() {
        // Gaps above 6000 become 0, for example 1800 to 9000 is 7200, which becomes 0. Negative
        // gaps are returned unchanged.
        return finishTime - domReadyTime > 6000 ? 0 : finishTime - domReadyTime;
    }

    public long getDataCost() {
        // There is no clamping; the value is negative if the end time is unset.
        return dataEndTime - dataStartTime;
    }

    public long getResultTime() {
        // Non-positive values are reported as 0.
        return resultTime <= 0L ? 0L : resultTime;
    }

    public long getRequestToFirstPaintCost() {
        return firstPaintTime - requestStartTime > 6000 ? 0 : firstPaintTime - requestStartTime;
    }

    public long getTotalCost() {
        // The total runs from start to the end of data, not to the end of rendering.
        return dataEndTime - startTime;
    }

    public long getFirstPaintCost() {
        // There is no clamping; if first paint is unset, this returns -startTime.
        return firstPaintTime - startTime;
    }

    public long getDataEndTime() {
        return dataEndTime;
    }
}
