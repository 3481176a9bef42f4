/*
 * Holds the timestamps recorded during one page open and derives the stage durations from them by
 * subtraction. Callers supply every time through the setters, since nothing here reads a clock.
 * Unset fields stay 0, so a cost read before both of its ends are set can come out as a large or
 * negative number, unless that getter clamps it. extras is a live map that callers fill directly.
 */
package me.ele.newretail.muise.utils;

import java.util.HashMap;

public class PageTiming {

    private String pageName = "";

    private long startTime = 0;   //点击时间
    private long responseTime = 0; //接受数据的时间
    private long readyTime = 0; //onReadyForRender的时间
    private long renderTime = 0; //renderfinish的时间
    private long idleTime = 0; //空闲时间
    private long preloadTime = 0; //预下载执行时间
    private long loadStartTime = 0; //加载启动时间
    private long requestTime = 0; //请求开始
    private boolean isPrefetched; //是否预打开
    private boolean isHit; //是否渲染命中
    private boolean isFailed; //是否渲染失败
    private long endTime = 0; //请求完成时间
    private long finishTime = 0;
    private HashMap<String, String> extras = new HashMap<>();

    public PageTiming(String pageName) {
        this.pageName = pageName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public void setReadyTime(long readyTime) {
        this.readyTime = readyTime;
    }

    public long getPreloadTime() {
        return preloadTime;
    }

    public void setPreloadTime(long preloadTime) {
        this.preloadTime = preloadTime;
    }

    public void setRenderTime(long renderTime) {
        this.renderTime = renderTime;
    }

    public void setIdleTime(long idleTime) {
        this.idleTime = idleTime;
    }


    public void setLoadStartTime(long loadStartTime) {
        this.loadStartTime = loadStartTime;
    }

    public long getLoadStartTime(){
        return loadStartTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public boolean isPrefetchedFlag() {
        return this.isPrefetched;
    }

    public void setPrefetched(boolean prefetched) {
        this.isPrefetched = prefetched;
    }

    public boolean isHitFlag() {
        return this.isHit;
    }

    public void setHit(boolean hit) {
        this.isHit = hit;
    }

    public boolean isFailedFlag() {
        return this.isFailed;
    }

    public void setFailed(boolean failed) {
        this.isFailed = failed;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getFinishTime() {
        return this.finishTime;
    }

    public void setFinishTime(long time) {
        this.finishTime = time;
    }

    public HashMap<String, String> getExtras() {
        return this.extras;
    }

    /**
     * Negative values are clamped to 0. For example, start=1000 with ready unset (0) gives -1000,
     * which is reported as 0.
     */
    public long getReadyCost() {
        long ret = readyTime - startTime;
        return ret > 0? ret: 0;
    }

    /**
     * Values over 6000 are dropped to 0, e.g. ready=1500 and render=8000 gives 6500, which becomes
     * 0. Negative values are not clamped.
     */
    public long getRenderCost() {
        long ret =  renderTime - readyTime;
        return ret > 6 * 1000 ? 0: ret;
    }

    public long getRequestCost() {
        return endTime - requestTime;
    }

    public long getIdleTime() {
        return idleTime > 0 ? idleTime : 0;
    }

    /**
     * Same 6000 cap as getRenderCost, measured from loadStartTime to responseTime.
     */
    public long getLoadCost() {
        long ret = responseTime - loadStartTime;
        return ret > 6 * 1000 ? 0: ret;
    }

    /**
     * Unclamped, so it goes negative when endTime has not been set.
     */
    public long getTotalCost() {
        return endTime - startTime;
    }

    public long getResponseCost() {
        return responseTime - startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
