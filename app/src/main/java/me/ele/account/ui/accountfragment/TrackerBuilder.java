/*
 * Collects tracking data for a view through chained setters: a page name, up to four SPM segments
 * and a string parameter map. It then hands them to UTTrackerUtil for exposure, click or plain
 * event tracking. getSpmProvider decides which SPM source those calls see. The two anonymous
 * sources read the builder's fields each time they are called, so setters called later still take
 * effect.
 */
package me.ele.account.ui.accountfragment;

import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;

/**
 * 方便构建 tracker 相关的数据
 */

public class TrackerBuilder {

    /**
     * Four-segment source; any null segment is reported as an empty string.
     */
    private UTTrackerUtil.SpmSource fullSpm = new UTTrackerUtil.BaseSpmTrackable() {
        @Override
        public String getSpma() {
            return nullToEmpty(spma);
        }

        @Override
        public String getSpmb() {
            return nullToEmpty(spmb);
        }

        @Override
        public String getSpmc() {
            return nullToEmpty(spmc);
        }

        @Override
        public String getSpmd() {
            return nullToEmpty(spmd);
        }
    };

    /**
     * Fallback source that supplies only spmc and spmd. For example, spma="a" with spmb=null
     * selects this one.
     */
    private UTTrackerUtil.SpmSource partialSpm = new UTTrackerUtil.SpmSource() {
        @Override
        public String getSpmc() {
            return nullToEmpty(spmc);
        }

        @Override
        public String getSpmd() {
            return nullToEmpty(spmd);
        }
    };

    private HashMap<String, String> params; //  打点参数
    private String pageName;
    private String spma;
    private String spmb;
    private String spmc;
    private String spmd;

    public static TrackerBuilder create() {
        return new TrackerBuilder();

    }

    public TrackerBuilder() {
        params = new HashMap<>();
    }

    /**
     * Null keys are silently skipped, while a null value is stored as is.
     */
    public TrackerBuilder putParam(String key, String value) {
        if (key != null) {
            params.put(key, value);
        }
        return this;
    }

    public TrackerBuilder removeParam(String key) {
        params.remove(key);
        return this;
    }

    public TrackerBuilder setGandalfId(String gandalfId) {
        return putParam("gandalf_id", gandalfId);
    }

    public TrackerBuilder setSpma(String spma) {
        this.spma = spma;
        return this;
    }

    public TrackerBuilder setSpmb(String spmb) {
        this.spmb = spmb;
        return this;
    }

    public TrackerBuilder setSpmc(String spmc) {
        this.spmc = spmc;
        return this;
    }

    public TrackerBuilder setSpmd(String spmd) {
        this.spmd = spmd;
        return this;
    }

    public TrackerBuilder setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }


    public String getPageName() {
        return pageName;
    }

    public UTTrackerUtil.SpmSource getSpmProvider() {
        if (!TextUtils.isEmpty(spma) && !TextUtils.isEmpty((spmb))) {
            return fullSpm;
        }
        return partialSpm;
    }

    /**
     * Returns the live map rather than a copy, so changes by the caller affect later tracking
     * calls.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * Static helpers do nothing when the builder is null.
     */
    public static void expose(View view, TrackerBuilder trackerBuilder) {
        if (trackerBuilder != null) {
            trackerBuilder.expose(view);
        }
    }

    public static void trackClick(View view, TrackerBuilder trackerBuilder) {
        if (trackerBuilder != null) {
            trackerBuilder.trackClick(view);
        }
    }

    public void expose(View view) {
        // The gandalf_id value must parse as an integer, or Integer.valueOf throws
        // NumberFormatException. It is passed as the event ID and removed from the copied
        // properties, but stays in params for the exposure tag below.
        if (params != null && !TextUtils.isEmpty(params.get("gandalf_id"))) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.putAll(params);
            properties.remove("gandalf_id");
            EventTracker2.trackPageEventWithMap(ViewUtils5.getActivity(view),
                    Integer.valueOf(params.get("gandalf_id")), properties);

        }
        // Runs whether or not the page event above was sent.
        UTTrackerUtil.setExpoTag(view, getPageName(), getParams(), getSpmProvider());
    }

    public void trackClick(View view) {
        UTTrackerUtil.trackClick(view, getPageName(), getParams(), getSpmProvider());
    }

    public void trackEvent() {
        // Writes "spm" into the shared params map, so the key stays there for later expose or
        // trackClick calls on this builder.
        params.put("spm", UTTrackerUtil.getSpm(getSpmProvider()));
        UTTrackerUtil.trackEvent(getPageName(), getParams());
    }


    private String nullToEmpty(String value) {
        return value != null ? value : "";
    }

}
