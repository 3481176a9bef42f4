/*
 * Collects tracking data (four spm segments, a page name and a string parameter map) through
 * chained setters, then hands it to UTTrackerUtil to report an exposure, a click or a plain event.
 * Setters only store values, and nothing is read until exposeView, clickView or sendEvent runs.
 * Each report picks one of two SpmProvider objects, depending on whether spma and spmb are both
 * set. Both providers read the builder's fields at call time, so later setter calls change what
 * they return.
 */
package me.ele.account.ui.accountfragment;

import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;

public class SpmTrackBuilder {
    private String spma;
    private String spmb;
    private String spmc;
    private String spmd;
    private String pageName;

    /**
     * Used only when spma and spmb are both non-empty; it returns all four segments, turning null
     * into "".
     */
    private UTTrackerUtil.SpmProvider trackerWithIds = new UTTrackerUtil.SpmAware() {
        @Override
        public String getSpma() {
            return nonNull(spma);
        }

        @Override
        public String getSpmb() {
            return nonNull(spmb);
        }

        @Override
        public String getSpmc() {
            return nonNull(spmc);
        }

        @Override
        public String getSpmd() {
            return nonNull(spmd);
        }
    };

    /**
     * Supplies only spmc and spmd; it is chosen when spma or spmb is missing or empty.
     */
    private UTTrackerUtil.SpmProvider defaultTracker = new UTTrackerUtil.SpmProvider() {
        @Override
        public String getSpmc() {
            return nonNull(spmc);
        }

        @Override
        public String getSpmd() {
            return nonNull(spmd);
        }
    };

    private HashMap<String, String> params = new HashMap<>();

    public static SpmTrackBuilder create() {
        return new SpmTrackBuilder();
    }

    /**
     * A null key is ignored, but a null value is stored as given.
     */
    public SpmTrackBuilder addParam(String key, String value) {
        if (key != null) {
            params.put(key, value);
        }
        return this;
    }

    public SpmTrackBuilder removeParam(String key) {
        params.remove(key);
        return this;
    }

    public SpmTrackBuilder setGandalfId(String id) {
        return addParam("gandalf_id", id);
    }

    public SpmTrackBuilder setSpma(String spma) {
        this.spma = spma;
        return this;
    }

    public SpmTrackBuilder setSpmb(String spmb) {
        this.spmb = spmb;
        return this;
    }

    public SpmTrackBuilder setSpmc(String spmc) {
        this.spmc = spmc;
        return this;
    }

    public SpmTrackBuilder setSpmd(String spmd) {
        this.spmd = spmd;
        return this;
    }

    public SpmTrackBuilder setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public String getPageName() {
        return pageName;
    }

    public UTTrackerUtil.SpmProvider getSpmTracker() {
        // For example, spma "a" with spmb "" fails this check and yields defaultTracker.
        if (!TextUtils.isEmpty(spma) && !TextUtils.isEmpty(spmb)) {
            return trackerWithIds;
        } else {
            return defaultTracker;
        }
    }

    /**
     * Returns the live map, so edits by the caller change later reports.
     */
    public HashMap<String, String> getParams() {
        return params;
    }

    private String nonNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * Lets callers pass a builder that may be null; a null builder tracks nothing.
     */
    public static void expose(View v, SpmTrackBuilder builder) {
        if (builder != null) {
            builder.exposeView(v);
        }
    }

    public static void click(View v, SpmTrackBuilder builder) {
        if (builder != null) {
            builder.clickView(v);
        }
    }

    public void exposeView(View view) {
        // A gandalf id also sends a page event carrying the other params
        if (params != null && !TextUtils.isEmpty(params.get("gandalf_id"))) {
            HashMap<String, Object> args = new HashMap<>();
            args.putAll(params);
            args.remove("gandalf_id");
            // The id must parse as an int; otherwise Integer.valueOf throws NumberFormatException
            // before the exposure tag is set.
            EventTracker2.trackPageEventWithMap(ViewUtils5.getActivity(view), Integer.valueOf(params.get("gandalf_id")).intValue(), args);
        }
        UTTrackerUtil.setExpoTag(view, getPageName(), getParams(), getSpmTracker());
    }

    public void clickView(View view) {
        UTTrackerUtil.trackClick(view, getPageName(), getParams(), getSpmTracker());
    }

    public void sendEvent() {
        // Writes "spm" into the shared map, so later exposeView or clickView calls on this builder
        // also carry it.
        params.put("spm", UTTrackerUtil.getSpm(getSpmTracker()));
        UTTrackerUtil.trackEvent(getPageName(), getParams());
    }
}
