package me.ele.o2oads;

import android.view.View;

import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

/**
 * The ad tracking entry points that pages, templates and providers call: exposure, click, deep
 * link and pending-action reset, each done by ViewTracker.
 */
public class AdReset {

    /** Binds a template's CPA exposure action to its view once the view is attached. */
    public static void handleCpaExposure(NodeEvent event, String action, Object eventPara) {
        ViewTracker.bindActionOnAttach(event, action, eventPara);
    }

    /** Reports the exposure of one page of a switching ad and gives the view to tag. */
    public static View prepareExpoTag(View view, int index, Map<String, String> params) {
        return ViewTracker.trackSwitchExpo(view, index, params);
    }

    /** Reports an ad click. */
    public static void resetAd(Map<String, String> params) {
        ViewTracker.trackClick(params);
    }

    /** Reports an ad exposure once the view has been seen. */
    public static void exposeAd(View view, Map<String, String> params) {
        ViewTracker.trackExpo(view, params);
    }

    /** Reports an ad exposure once the view has been seen, for the given source. */
    public static void exposeAd(View view, Map<String, String> params, Object source) {
        ViewTracker.trackExpoWithSource(view, params, source);
    }

    /** Reports the opening of an ad's deep link. */
    public static void trackDeepLink(String from, String scheme) {
        ViewTracker.trackDeepLink(from, scheme);
    }

    /** Clears the pending ad action. */
    public static void reset() {
        ViewTracker.resetActionPending();
    }
}
