/*
 * Carries one card's tracking description: identifiers, an spm string, a position index, click and
 * exposure flags, free-form extras, an optional TrackExtra and TrackLink, and a lazy-track switch.
 * Flags are kept as strings and read as booleans only when they are exactly "1". Some getters
 * normalise their values: getIndex turns unparseable text into 0, and getExtras replaces a missing
 * map with an empty one. cardId, pageId, spm and index have getters but no setters here, and
 * setBizType and setBizId refuse empty input, so an earlier value survives.
 */
package me.ele.android.lmagex.service.track;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * Track的info类
 *
 */
public class TrackInfo {
    /**
     * Each nested class declares its own $ipChange, so dispatch is decided per class; when support
     * accepts it for a method id, the call goes to ipc$dispatch and the body is skipped.
     */
    private static transient IpChange $ipChange;

    private String cardId;
    private String pageId;
    private String spm;
    /**
     * Stored as text; getIndex converts it on every call rather than caching the number.
     */
    private String index;
    private String bizType;
    private String bizId;
    /**
     * clickable and exposable hold flag strings where "1" is the only value read as true, so
     * "true", "0", "01" and null all read as false.
     */
    private String clickable;
    private String exposable;
    /**
     * extras is a flat string map and is distinct from extra, whose TrackExtra carries its own
     * params map and its visible and enabled flags.
     */
    private Map<String, String> extras;
    private TrackExtra extra;

    /**
     * isLazyTrack reports false unless setLazyTrack(true) has been called.
     */
    private boolean lazyTrack = false;

    private TrackLink link;

    public static class TrackExtra {
        private static transient IpChange $ipChange;

        /**
         * visible and enabled follow the same rule as the outer flags: only the exact string "1"
         * counts as true.
         */
        private String visible;

        private String enabled;

        private Map<String, String> params;

        public Map<String, String> getParams() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "77730")) {
                return (Map) change.ipc$dispatch("77730", new Object[]{this});
            }
            // Returned as stored, with no empty-map fallback, so callers must handle null, unlike
            // TrackInfo.getExtras.
            return params;
        }

        public boolean isEnabled() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "77719")) {
                return ((Boolean) change.ipc$dispatch("77719", new Object[]{this})).booleanValue();
            }
            return "1".equals(enabled);
        }

        public boolean isVisible() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "77711")) {
                return ((Boolean) change.ipc$dispatch("77711", new Object[]{this})).booleanValue();
            }
            return "1".equals(visible);
        }
    }

    public static class TrackLink {
        private static transient IpChange $ipChange;

        /**
         * A plain holder of title, subtitle and icon strings whose setters store any value,
         * including null or empty.
         */
        private String title;
        private String subtitle;
        private String icon;

        public String getTitle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "77494")) {
                return (String) change.ipc$dispatch("77494", new Object[]{this});
            }
            return title;
        }

        public void setTitle(String title) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "77513")) {
                change.ipc$dispatch("77513", new Object[]{this, title});
                return;
            }
            this.title = title;
        }

        public String getSubtitle() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "77499")) {
                return (String) change.ipc$dispatch("77499", new Object[]{this});
            }
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "77519")) {
                change.ipc$dispatch("77519", new Object[]{this, subtitle});
                return;
            }
            this.subtitle = subtitle;
        }

        public String getIcon() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "77487")) {
                return (String) change.ipc$dispatch("77487", new Object[]{this});
            }
            return icon;
        }

        public void setIcon(String icon) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "77505")) {
                change.ipc$dispatch("77505", new Object[]{this, icon});
                return;
            }
            this.icon = icon;
        }
    }

    /**
     * 获取跳转实体
     */
    public TrackLink getLink() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77580")) {
            return (TrackLink) change.ipc$dispatch("77580", new Object[]{this});
        }
        return link;
    }

    public void setLink(TrackLink link) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77684")) {
            change.ipc$dispatch("77684", new Object[]{this, link});
            return;
        }
        // Unlike setBizId, this stores null as given, which clears the link.
        this.link = link;
    }

    public TrackExtra getExtra() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77588")) {
            return (TrackExtra) change.ipc$dispatch("77588", new Object[]{this});
        }
        return extra;
    }

    /**
     * 获取extras，永远不返回null
     */
    public Map<String, String> getExtras() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77541")) {
            return (Map) change.ipc$dispatch("77541", new Object[]{this});
        }
        // The empty map is a new one on each call and is never stored, so writes into it are lost;
        // call setExtras to attach a map. Once a map is set, that same instance is returned, so
        // changes made through it show up here.
        return extras == null ? new HashMap<String, String>() : extras;
    }

    public void setExtras(Map<String, String> extras) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77651")) {
            change.ipc$dispatch("77651", new Object[]{this, extras});
            return;
        }
        this.extras = extras;
    }

    public String getSpm() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77618")) {
            return (String) change.ipc$dispatch("77618", new Object[]{this});
        }
        return spm;
    }

    /**
     * index 无法解析时返回 0
     */
    public int getIndex() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77626")) {
            return ((Integer) change.ipc$dispatch("77626", new Object[]{this})).intValue();
        }
        try {
            // Integer.parseInt rejects null, surrounding spaces and values beyond int range with a
            // NumberFormatException, which is caught below. Example: "7" gives 7 and "-2" gives
            // -2, while null, " 7", "7.0" and "3000000000" all give 0.
            return Integer.parseInt(index);
        } catch (Exception e) {
            return 0;
        }
    }

    public boolean isExposable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77630")) {
            return ((Boolean) change.ipc$dispatch("77630", new Object[]{this})).booleanValue();
        }
        // Calling equals on the literal means a null field does not throw and simply yields false.
        return "1".equals(exposable);
    }

    public boolean isClickable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77641")) {
            return ((Boolean) change.ipc$dispatch("77641", new Object[]{this})).booleanValue();
        }
        return "1".equals(clickable);
    }

    public String getBizId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77548")) {
            return (String) change.ipc$dispatch("77548", new Object[]{this});
        }
        return bizId;
    }

    public String getCardId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77595")) {
            return (String) change.ipc$dispatch("77595", new Object[]{this});
        }
        return cardId;
    }

    public String getPageId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77608")) {
            return (String) change.ipc$dispatch("77608", new Object[]{this});
        }
        return pageId;
    }

    public String getBizType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77572")) {
            return (String) change.ipc$dispatch("77572", new Object[]{this});
        }
        return bizType;
    }

    public void setBizType(String bizType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77677")) {
            change.ipc$dispatch("77677", new Object[]{this, bizType});
            return;
        }
        // TextUtils.isEmpty treats null and "" as empty, so such a call keeps the previous bizType
        // instead of clearing it, and no method here can reset it to null.
        if (TextUtils.isEmpty(bizType)) {
            return;
        }
        this.bizType = bizType;
    }

    public void setBizId(String bizId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77661")) {
            change.ipc$dispatch("77661", new Object[]{this, bizId});
            return;
        }
        // Same rule as setBizType: null or "" is ignored and the existing bizId stays, while any
        // other string, even whitespace, replaces it.
        if (TextUtils.isEmpty(bizId)) {
            return;
        }
        this.bizId = bizId;
    }

    /**
     * 是否延迟触发埋点
     */
    public boolean isLazyTrack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77561")) {
            return ((Boolean) change.ipc$dispatch("77561", new Object[]{this})).booleanValue();
        }
        return lazyTrack;
    }

    public void setLazyTrack(boolean lazyTrack) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "77664")) {
            change.ipc$dispatch("77664", new Object[]{this, Boolean.valueOf(lazyTrack)});
            return;
        }
        this.lazyTrack = lazyTrack;
    }


}
