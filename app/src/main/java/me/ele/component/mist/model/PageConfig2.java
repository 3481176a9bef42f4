/*
 * Holds a page's configuration as fastjson binds it from JSON, each public field filled from the
 * key named in its @JSONField annotation, with a nested PullToRefresh object for the
 * pull-to-refresh settings. Every getter and setter except getExtConfig first reads the static
 * $ipChange handler. When AndroidInstantRuntime.support reports the method's key as supported, the
 * call goes to ipc$dispatch with the receiver and arguments, and any result is cast back.
 * Otherwise the plain field is read or written. Nothing is validated, so any field stays null,
 * false or zero when its key is absent from the JSON.
 */
package me.ele.component.mist.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PageConfig2 {
    /**
     * Static handler read by each dispatching accessor of the outer class. When support reports no
     * handling for an accessor's key, that accessor falls back to its field.
     */
    private static transient IpChange $ipChange;

    /**
     * Pull-to-refresh settings bound from the "pullToRefresh" object. It has its own $ipChange, so
     * its four accessors dispatch independently of the outer class's handler.
     */
    public static class PullToRefresh {
        private static transient IpChange $ipChange;

        /**
         * Bound from the "offset" key and left at 0 when the key is missing; this class enforces
         * no range.
         */
        @JSONField(name = "offset")
        public int offset;

        @JSONField(name = "show")
        public boolean show;

        public boolean isShow() {
            IpChange change = $ipChange;
            // The handler's result is cast to Boolean and unboxed, so a handler that takes this
            // key must return a non-null Boolean.
            return AndroidInstantRuntime.support(change, "55853") ? (Boolean)change.ipc$dispatch("55853", new Object[]{this}) : this.show;
        }

        public int getOffset() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "55849") ? (Integer)change.ipc$dispatch("55849", new Object[]{this}) : this.offset;
        }

        public void setShow(boolean show) {
            IpChange change = $ipChange;
            // Either the handler receives the call or the field is written, not both, so a
            // dispatched call leaves show as it was unless the handler writes it.
            if (AndroidInstantRuntime.support(change, "55863")) {
                change.ipc$dispatch("55863", new Object[]{this, show});
            } else {
                this.show = show;
            }
        }

        public void setOffset(int offset) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "55856")) {
                change.ipc$dispatch("55856", new Object[]{this, offset});
            } else {
                this.offset = offset;
            }
        }
    }

    /**
     * Null when the JSON has no "pullToRefresh" object, so callers of getPullToRefresh must check
     * it before use.
     */
    @JSONField(name = "pullToRefresh")
    public PullToRefresh pullToRefresh;

    @JSONField(name = "reload")
    public boolean reload;

    @JSONField(name = "version")
    public String version;

    /**
     * pageId is bound as an int while logicPageId is kept as a String; this class keeps no link
     * between the two.
     */
    @JSONField(name = "pageId")
    public int pageId;

    @JSONField(name = "logicPageId")
    public String logicPageId;

    @JSONField(name = "sync")
    public boolean sync;

    /**
     * A plain int with no unit or bound applied in this class; 0 when the key is absent.
     */
    @JSONField(name = "syncTimeout")
    public int syncTimeout;

    @JSONField(name = "downloadStrategy")
    public String downloadStrategy;

    @JSONField(name = "renderType")
    public String renderType;

    @JSONField(name = "pageCode")
    public String pageCode;

    @JSONField(name = "sceneCode")
    public String sceneCode;
    /** The page's scene and page names, reported with its monitoring data. */
    @JSONField(name = "sceneName")
    public String sceneName;
    @JSONField(name = "pageName")
    public String pageName;

    /**
     * extra and extConfig stay as raw fastjson JSONObjects, so their inner keys are not checked
     * when the page config is parsed.
     */
    @JSONField(name = "extra")
    public JSONObject extra;

    /** How the page is laid out when it shows as a popup (mask, position, global). */
    @JSONField(name = "extConfig")
    public JSONObject extConfig;

    /**
     * Reads extConfig directly with no $ipChange check, unlike every other accessor here, so the
     * handler cannot redirect it.
     */
    public JSONObject getExtConfig() {
        return this.extConfig;
    }

    public PullToRefresh getPullToRefresh() {
        IpChange change = $ipChange;
        // The dispatched result is cast to PullToRefresh. Without a handler the field is returned
        // as is, possibly null.
        return AndroidInstantRuntime.support(change, "55912") ? (PullToRefresh)change.ipc$dispatch("55912", new Object[]{this}) : this.pullToRefresh;
    }

    public void setPullToRefresh(PullToRefresh pullToRefresh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56003")) {
            change.ipc$dispatch("56003", new Object[]{this, pullToRefresh});
        } else {
            this.pullToRefresh = pullToRefresh;
        }
    }

    public boolean isReload() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "55938") ? (Boolean)change.ipc$dispatch("55938", new Object[]{this}) : this.reload;
    }

    public void setReload(boolean reload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56009")) {
            change.ipc$dispatch("56009", new Object[]{this, reload});
        } else {
            this.reload = reload;
        }
    }

    public String getVersion() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "55933") ? (String)change.ipc$dispatch("55933", new Object[]{this}) : this.version;
    }

    public void setVersion(String version) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56044")) {
            change.ipc$dispatch("56044", new Object[]{this, version});
        } else {
            this.version = version;
        }
    }

    public int getPageId() {
        IpChange change = $ipChange;
        // Unboxes the handler's Integer result; otherwise returns the bound int.
        return AndroidInstantRuntime.support(change, "55898") ? (Integer)change.ipc$dispatch("55898", new Object[]{this}) : this.pageId;
    }

    public void setPageId(int pageId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55989")) {
            change.ipc$dispatch("55989", new Object[]{this, pageId});
        } else {
            this.pageId = pageId;
        }
    }

    public void setLogicPageId(String logicPageId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55982")) {
            change.ipc$dispatch("55982", new Object[]{this, logicPageId});
        } else {
            this.logicPageId = logicPageId;
        }
    }

    public String getLogicPageId() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "55892") ? (String)change.ipc$dispatch("55892", new Object[]{this}) : this.logicPageId;
    }

    public boolean isSync() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "55950") ? (Boolean)change.ipc$dispatch("55950", new Object[]{this}) : this.sync;
    }

    public void setSync(boolean sync) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56026")) {
            change.ipc$dispatch("56026", new Object[]{this, sync});
        } else {
            this.sync = sync;
        }
    }

    public int getSyncTimeout() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "55926") ? (Integer)change.ipc$dispatch("55926", new Object[]{this}) : this.syncTimeout;
    }

    public void setSyncTimeout(int syncTimeout) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56037")) {
            change.ipc$dispatch("56037", new Object[]{this, syncTimeout});
        } else {
            this.syncTimeout = syncTimeout;
        }
    }

    public String getPageCode() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "55904") ? (String)change.ipc$dispatch("55904", new Object[]{this}) : this.pageCode;
    }

    public void setPageCode(String pageCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55996")) {
            change.ipc$dispatch("55996", new Object[]{this, pageCode});
        } else {
            this.pageCode = pageCode;
        }
    }

    public String getSceneCode() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "55921") ? (String)change.ipc$dispatch("55921", new Object[]{this}) : this.sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "56022")) {
            change.ipc$dispatch("56022", new Object[]{this, sceneCode});
        } else {
            this.sceneCode = sceneCode;
        }
    }

    public String getDownloadStrategy() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "55877") ? (String)change.ipc$dispatch("55877", new Object[]{this}) : this.downloadStrategy;
    }

    /**
     * Stores the strategy string as given; this class does not check it against any set of values.
     */
    public void setDownloadStrategy(String downloadStrategy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55960")) {
            change.ipc$dispatch("55960", new Object[]{this, downloadStrategy});
        } else {
            this.downloadStrategy = downloadStrategy;
        }
    }

    public JSONObject getExtra() {
        IpChange change = $ipChange;
        // Without a handler this returns the field's own JSONObject, not a copy, so changes made
        // through it are seen by every holder of this config.
        return AndroidInstantRuntime.support(change, "55882") ? (JSONObject)change.ipc$dispatch("55882", new Object[]{this}) : this.extra;
    }

    public void setExtra(JSONObject extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "55971")) {
            change.ipc$dispatch("55971", new Object[]{this, extra});
        } else {
            this.extra = extra;
        }
    }

}
