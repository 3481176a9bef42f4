/*
 * Decides when to run an on-device rerank or refresh of the channel feed and runs it through
 * PageEventTrigger. The controller passed to the constructor supplies feed size, the highest
 * exposed index, the input context and result handling, and receives this trigger back through
 * setListener. triggerRerank and triggerRefresh check skip flags, a running flag per kind and
 * position thresholds from JarvisConfig. doRerank and doRefresh then set the flag, fire the page
 * event with the context map and, in the callback, hand the result to the controller, report the
 * outcome and clear the flag. reset clears both flags and the controller's exposure state.
 */
package me.ele.foodchannel.emagex.edge;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lwalle.PageEventTrigger;
import me.ele.component.exposure.ExposureContext;
import me.ele.foodchannel.emagex.edge.result.TrackItem;

public class EdgeTrigger {

    public static final String scrollEndEvent = "scrollEnd";
    public static final String feedsEdgeAiName = "ChannelFeedsEdgeAi";
    /**
     * Log tags for the two kinds of run; EdgeLog also appends them to the event code in its posted
     * log lines.
     */
    public static final String rerankLogTag = "CHANNEL_EFRerank";
    public static final String refreshLogTag = "CHANNEL_EFRefresh";
    public static final String pageAppearEvent = "pageAppear";

    /**
     * Set when an event is fired and cleared in its callback or by reset; while set, further
     * trigger calls of that kind return at once. volatile so a write made in the callback is
     * visible to the thread that calls the trigger next.
     */
    private volatile boolean rerankRunning = false;
    private volatile boolean refreshRunning = false;

    private EdgeRerankController listener;

    /**
     * Registers itself with the controller; with a null controller the trigger methods do nothing,
     * though reset still clears the flags.
     */
    public EdgeTrigger(EdgeRerankController listener) {
        this.listener = listener;
        if (listener != null) {
            listener.setListener(this);
        }
    }

    public void onScrollEnd() {
        if (listener != null) {
            listener.registerScrollEnd();
        }
    }

    public void onPageAppear() {
        if (listener != null) {
            listener.unregisterScrollEnd();
        }
    }

    /**
     * Clears both running flags without waiting for a pending callback, so a new run can start
     * while an older one is still outstanding.
     */
    public void reset() {
        if (listener != null) {
            listener.resetExposure();
        }
        rerankRunning = false;
        refreshRunning = false;
    }

    /**
     * Guards run in order: no controller, controller says skip, a rerank already running, empty
     * feed.
     */
    public void triggerRerank(String from) {
        if (listener == null) {
            return;
        }
        if (listener.shouldSkipRerank()) {
            return;
        }
        if (rerankRunning) {
            return;
        }
        int sizeAll = listener.getChildCount();
        if (sizeAll <= 0) {
            return;
        }
        int lastExpos = listener.getMaxExposedIndex();
        // A rerank runs only while enough unexposed items remain: with 20 children and
        // sortMinDistance 2, the last exposed index must be 17 or less, leaving at least indices
        // 18 and 19 unseen; otherwise prefetch code "1005" is reported for "remark".
        if (lastExpos < sizeAll - JarvisConfig.getSortMinDistance()) {
            ExposureContext context = listener.rerank(from);
            // A null context is logged and nothing runs, so the running flag stays clear.
            if (context == null) {
                EdgeLog.logError(refreshLogTag, "input model null:" + from);
                return;
            }
            doRerank(context);
        } else {
            listener.reportPrefetch("1005", "remark", null);
        }
    }

    public void triggerRefresh(String from) {
        if (listener == null) {
            return;
        }
        if (listener.shouldSkipRefresh()) {
            return;
        }
        if (refreshRunning) {
            return;
        }
        int sizeAll = listener.getChildCount();
        int maxExposedIndex = listener.getMaxExposedIndex();
        if (sizeAll <= 0) {
            return;
        }
        // Number of children after the last exposed one: 30 children with maxExposedIndex 9 gives
        // 20.
        int sizeNotExpos = sizeAll - (maxExposedIndex + 1);
        int rangeMax = JarvisConfig.getRangeMax();
        int triggerMinValue = JarvisConfig.getTriggerMinValue();
        // Both bounds are inclusive; with the defaults 5 and 80, the 20 from the example above
        // triggers a refresh.
        if (sizeNotExpos >= triggerMinValue && sizeNotExpos <= rangeMax) {
            ExposureContext context = listener.refreshRerank(from);
            if (context == null) {
                EdgeLog.logError(refreshLogTag, "input model null:" + from);
                return;
            }
            doRefresh(context);
        } else {
            String reason = "POSITION_OUT_OF_RANGE_"
                    + triggerMinValue
                    + ","
                    + rangeMax
                    + ",sizeNotExpos:" + sizeNotExpos;
            EdgeLog.logInfo(refreshLogTag, "not in range, reject:" + reason);
            // Below the minimum reports prefetch code "1005"; above the maximum reports "1006".
            if (sizeNotExpos < triggerMinValue) {
                listener.reportPrefetch("1005", "refresh", null);
            }
            if (sizeNotExpos > rangeMax) {
                listener.reportPrefetch("1006", "refresh", null);
            }
        }
    }

    /**
     * The flag is set before the event fires, and startTime is captured so TrackItem and the error
     * reports can measure the run.
     */
    private void doRerank(final ExposureContext context) {
        rerankRunning = true;
        final String action = context.getAction();
        final long startTime = System.currentTimeMillis();
        PageEventTrigger.getInstance().trigger("Page_APP_Native_Channel", "channel_native_scrollEnd", context.toMap(), new PageEventTrigger.TriggerCallback() {

            @Override
            public void onSuccess(Map map) {
                Object result = map.get("result");
                // Only a String or fastjson JSON result is accepted; anything else goes through
                // onFailure, which also clears the flag.
                if (result instanceof String || result instanceof JSON) {
                    String realResult = result.toString();
                    TrackItem item = new TrackItem(context, realResult, action, startTime);
                    // Exceptions from applyRerank are caught and reported, so the flag is still
                    // cleared and the end report still sent.
                    try {
                        listener.applyRerank(item, context);
                    } catch (Exception e) {
                        EdgeLog.logException(rerankLogTag, "edge rerank, throw exception:", e);
                        listener.reportRerankError(context.getAction(), startTime, "channel_native_scrollEnd", "HANDLE_DATA_THROW_EX", e.getLocalizedMessage());
                    }
                    rerankRunning = false;
                    listener.reportPrefetchEnd("2000", "remark", null);
                } else {
                    onFailure("ResultFormat", "The result is error, must be a String or JSON");
                }
            }

            @Override
            public void onFailure(String errorReport, String errMsg) {
                rerankRunning = false;
                EdgeLog.logError(rerankLogTag, "edge rerank," + "errorReport:" + "channel_native_scrollEnd" + ", errType:" + errorReport + ",errMsg:" + errMsg);
                listener.reportRerankError(context.getAction(), startTime, "channel_native_scrollEnd", errorReport, errMsg);

                HashMap<String, String> extra = new HashMap<>();
                extra.put("error", errorReport);
                extra.put("type", errMsg);
                listener.reportPrefetch("2000", "remark", extra);
            }
        });
    }

    private void doRefresh(final ExposureContext context) {
        // Same flow as doRerank, with the refresh event and applyRefresh.
        refreshRunning = true;
        final String action = context.getAction();
        EdgeLog.logInfo(refreshLogTag, "real >>trigger action:" + action);
        context.setAction(action);
        final long startTime = System.currentTimeMillis();

        PageEventTrigger.getInstance().trigger("Page_Native_Channel_Refresh", "refresh_channel_native_scrollEnd", context.toMap(), new PageEventTrigger.TriggerCallback() {

            @Override
            public void onSuccess(Map map) {
                Object result = map.get("result");
                if (result instanceof String || result instanceof JSON) {
                    String realResult = result.toString();
                    EdgeLog.logDebug(refreshLogTag, "edge refresh,trigger notify event:" + "refresh_channel_native_scrollEnd" + ", result:" + realResult);
                    TrackItem item = new TrackItem(context, realResult, action, startTime);
                    try {
                        // Catches Throwable, wider than doRerank's Exception, so errors thrown
                        // while applying the refresh also clear the flag.
                        listener.applyRefresh(item, context);
                    } catch (Throwable e) {
                        EdgeLog.logException(refreshLogTag, "edge refresh, throw exception:", e);
                        listener.reportRerankError(context.getAction(), startTime, "refresh_channel_native_scrollEnd", "HANDLE_DATA_THROW_EX", e.getLocalizedMessage());
                    }
                    refreshRunning = false;
                    listener.reportPrefetchEnd("2000", "refresh", null);
                } else {
                    onFailure("ResultFormat", "The result is error, must be a String or JSON");
                }
            }

            @Override
            public void onFailure(String errorReport, String errMsg) {
                EdgeLog.logError(refreshLogTag, "edge refresh,errorReport:" + "refresh_channel_native_scrollEnd" + ", errType:" + errorReport + ",errMsg:" + errMsg);
                listener.reportRerankError(context.getAction(), startTime, "refresh_channel_native_scrollEnd", errorReport, errMsg);

                refreshRunning = false;
                HashMap<String, String> extra = new HashMap<>();
                extra.put("error", errorReport);
                extra.put("type", errMsg);
                listener.reportPrefetch("2000", "remark", extra);
            }
        });
    }


}
