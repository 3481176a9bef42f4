/*
 * Mutable holder for one page's timings: navigation, worker download start, worker evaluate end
 * and page creation. It also holds the manifest URL and an init flag. Timings start at 0 and the
 * URL starts empty, so 0 or "" can mean not yet set. Setters take values as given, with no checks,
 * units or locking.
 */
package com.taobao.pha.core.tabcontainer;

public class PhaCommonPerformanceData {
    /**
     * Changed only through setInit; the other getters and setters work the same whatever its
     * value.
     */
    private boolean isInit = false;

    private long navTime = 0;

    private long workerDownloadStartTime = 0;

    private long workerEvaluateEndTime = 0;

    private long pageCreateTime = 0;

    private String phaManifestUrl = "";

    public long getNavTime() {
        return navTime;
    }

    public void setNavTime(long navTime) {
        this.navTime = navTime;
    }

    public long getWorkerDownloadStartTime() {
        return workerDownloadStartTime;
    }

    public void setWorkerDownloadStartTime(long workerDownloadStartTime) {
        this.workerDownloadStartTime = workerDownloadStartTime;
    }

    public long getWorkerEvaluateEndTime() {
        return workerEvaluateEndTime;
    }

    public void setWorkerEvaluateEndTime(long workerEvaluateEndTime) {
        this.workerEvaluateEndTime = workerEvaluateEndTime;
    }

    public long getPageCreateTime() {
        return pageCreateTime;
    }

    public void setPageCreateTime(long pageCreateTime) {
        this.pageCreateTime = pageCreateTime;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public String getPhaManifestUrl() {
        return phaManifestUrl;
    }

    public void setPhaManifestUrl(String phaManifestUrl) {
        this.phaManifestUrl = phaManifestUrl;
    }
}
