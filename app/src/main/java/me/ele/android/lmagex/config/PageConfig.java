/*
 * Holds one page's configuration and exposes its fields under accessor names that differ from the
 * field names: getPageName returns host, getTimeout parses statusCode, and isNeedLogin reads
 * visible. Flags stored as strings count as true only when they are exactly "1". Options2 and
 * Tracking are nested holders for extra page options and tracking ids, and they are read the same
 * way.
 */
package me.ele.android.lmagex.config;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PageConfig {

    private String host;
    private String path;
    private Map<String, String> params;
    private Options2 options;

    private String statusCode;
    private String refreshUrl;

    private boolean visible = false;

    //1是0否
    private String show;
    //1是0否
    private String cache;

    private String title;
    private String pageUrl;
    private Tracking target;

    public String getCacheKey() {
        return title;
    }

    //无法解析为数字时返回0
    public int getTimeout() {
        // A null statusCode also makes parseInt throw and so yields 0; "15" gives 15, while "15s"
        // gives 0.
        try {
            return Integer.parseInt(statusCode);
        } catch (Exception e) {
            return 0;
        }
    }

    public Tracking getTrack() {
        return target;
    }

    public void setTrack(Tracking target) {
        this.target = target;
    }

    public Options2 getOptions() {
        return options;
    }

    public Map<String, String> getExtras() {
        // When params is null, each call returns a fresh empty map, so entries put into it are not
        // stored; call setExtras to keep them.
        return params == null ? new HashMap<String, String>() : params;
    }

    public void setExtras(Map<String, String> extras) {
        this.params = extras;
    }

    /**
     * Only the exact string "1" counts; null, "0" or " 1" all give false.
     */
    public boolean isAutoRefresh() {
        return "1".equals(show);
    }

    public boolean isHideTitle() {
        return "1".equals(cache);
    }

    public String getFallbackUrl() {
        return refreshUrl;
    }

    public String getPageName() {
        return host;
    }

    public String getBizName() {
        return path;
    }

    public String getBackUrl() {
        return pageUrl;
    }

    public void setBackUrl(String backUrl) {
        // Null or empty input is ignored and the previous value is kept, so neither this setter
        // nor setFallbackUrl can clear its field.
        if (TextUtils.isEmpty(backUrl)) {
            return;
        }
        this.pageUrl = backUrl;
    }

    public void setFallbackUrl(String fallback) {
        if (TextUtils.isEmpty(fallback)) {
            return;
        }
        this.refreshUrl = fallback;
    }

    public boolean isNeedLogin() {
        return visible;
    }

    public void setNeedLogin(boolean needLogin) {
        this.visible = needLogin;
    }

    public static class Options2 {

        private String animated;
        private String transparent;
        private Map<String, String> extras;

        /**
         * There is no null guard here, unlike PageConfig.getExtras, so this can return null.
         */
        public Map<String, String> getExtraParams() {
            return extras;
        }

        public boolean isPrefetch() {
            return "1".equals(animated);
        }

        public boolean isTransparent() {
            return "1".equals(transparent);
        }
    }

    public static class Tracking {

        private String scheme;
        private String page;
        private String tab;

        public String getEventId() {
            return scheme;
        }

        public void setEventId(String eventId) {
            scheme = eventId;
        }

        public String getEventName() {
            return page;
        }

        public void setEventName(String eventName) {
            this.page = eventName;
        }

        public String getSpm() {
            return tab;
        }

        public void setSpm(String spm) {
            this.tab = spm;
        }
    }

}
