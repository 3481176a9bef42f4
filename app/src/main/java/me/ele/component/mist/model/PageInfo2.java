/*
 * Page-level settings that fastjson reads from JSON, with each field bound to the key named in its
 * annotation. Getters and setters expose most fields. The nested PullToRefresh holds a show flag
 * and an offset. No field is checked or given a default beyond Java's own.
 */
package me.ele.component.mist.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class PageInfo2 {
    @JSONField(name = "pageId")
    public int pageId;
    @JSONField(name = "logicPageId")
    public String logicPageId;
    @JSONField(name = "sync")
    public boolean sync;
    @JSONField(name = "syncTimeout")
    public int syncTimeout;
    @JSONField(name = "pageCode")
    public String pageCode;
    @JSONField(name = "sceneCode")
    public String sceneCode;
    /** The page's scene and page names, reported with its monitoring data. */
    @JSONField(name = "sceneName")
    public String sceneName;
    @JSONField(name = "pageName")
    public String pageName;
    @JSONField(name = "pullToRefresh")
    public PullToRefresh pullToRefresh;
    @JSONField(name = "downloadStrategy")
    public String downloadStrategy;
    @JSONField(name = "version")
    public String version;

    @JSONField(name = "extra")
    public JSONObject extra;

    @JSONField(name = "reload")
    public boolean reload;

    public PullToRefresh getPullToRefresh() {
        return pullToRefresh;
    }

    public void setPullToRefresh(PullToRefresh pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public boolean isReload() {
        return reload;
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setLogicPageId(String logicPageId) {
        this.logicPageId = logicPageId;
    }

    public String getLogicPageId() {
        return logicPageId;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    public int getSyncTimeout() {
        return syncTimeout;
    }

    public void setSyncTimeout(int syncTimeout) {
        this.syncTimeout = syncTimeout;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public String getDownloadStrategy() {
        return downloadStrategy;
    }

    public void setDownloadStrategy(String downloadStrategy) {
        this.downloadStrategy = downloadStrategy;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    /**
     * When present, show defaults to false and offset to 0 for any missing key.
     */
    public static class PullToRefresh {
        @JSONField(name = "show")
        public boolean show;
        @JSONField(name = "offset")
        public int offset;

        public boolean isShow() {
            return show;
        }

        public int getOffset() {
            return offset;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }
}
