/*
 * Handles the "spmExposure" action for a template node event. After checking that the event has a
 * view and that a TrackProcessor service is registered, it notifies the page layout's PageCallback
 * of an exposure and then forwards data and context to the processor's onProcess. The layout
 * notification is bracketed by TraceUtil2 log and flush calls. Forwarding is skipped when a
 * TrackHandler accepts the node for code "EXP" and neither the data map nor the root page model's
 * extra info sets forceTrack.
 */
package me.ele.android.lmagex.action.tracking;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.callback3.PageCallback;
import me.ele.android.lmagex.service.track.TrackHandler;
import me.ele.android.lmagex.service.track.TrackProcessor;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;

public class SpmExposureAction implements Action3<Object> {

    private static transient IpChange $ipChange;
    private static final String EXPOSURE_NAME = "spmExposure";
    private static final String LOG_TAG = "c";

    @Override
    public Object invoke(PageContext2 pageContext, Object data, Map<String, Object> context,
                         ActionCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77886")) {
            return ipChange.ipc$dispatch("77886",
                    new Object[]{this, pageContext, data, context, callback});
        } else {
            NodeEvent event = (NodeEvent) context.get("MistEvent");
            // An event with no view ends the action at once, and a non-null callback gets
            // EMPTY_VIEW along with the context map.
            if (event.view == null) {
                if (callback != null) {
                    callback.onError(pageContext, "EMPTY_VIEW", context);
                }
                return null;
            } else {
                TrackProcessor trackerAdapter = LMagexInitializer.getService(TrackProcessor.class);
                // With no processor registered, the action logs a debug line, reports
                // NOT_FOUND_ADAPTER with no map, and returns null.
                if (trackerAdapter == null) {
                    MagexLogger.logDebugPlain(LOG_TAG, "trackerAdapter is null");
                    if (callback != null) {
                        callback.onError(pageContext, "NOT_FOUND_ADAPTER", null);
                    }
                    return null;
                } else {
                    CardModel cardModel = (CardModel) context.get("cardModel");
                    // The trace entry is logged just before onTrack and flushed right after it, so
                    // only the layout callback falls between the two calls.
                    TraceUtil2.log("LMagexSpmExposure#onTrack");
                    PageCallback lifecycleObserver = pageContext.getLayout();
                    lifecycleObserver.onTrack("exposure", cardModel, (Map<String, Object>) data);
                    TraceUtil2.flush();
                    boolean isForceTrack = false;
                    // Reading forceTrack is guarded by an instanceof check and a catch-all.
                    // Unexpected data only leaves isForceTrack false and prints a stack trace, and
                    // the action still goes on.
                    try {
                        if (data != null && data instanceof Map) {
                            Object forceTrackObj = ((Map) data).get("forceTrack");
                            if (forceTrackObj instanceof Boolean && ((Boolean) forceTrackObj).booleanValue()) {
                                isForceTrack = true;
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    boolean isMagexDataTrack = false;
                    // The card model is read without a null check here, so this path needs a
                    // CardModel under "cardModel" in the context.
                    PageModel2 pageModel = cardModel.getParentPage().getRootPageModel();
                    if (pageModel != null && pageModel.getPageInfo() != null && pageModel.getPageInfo().getExtra() != null) {
                        isMagexDataTrack = pageModel.getPageInfo().getExtra().getBooleanValue("forceTrack");
                    }
                    TrackHandler widgetTracker = LMagexInitializer.getService(TrackHandler.class);
                    TemplateObject templateObject = event.getTemplateNodeHost() != null ? event
                            .getTemplateNodeHost().getTemplateNode() : null;
                    // Skip when the lesser tracker supports this node and tracking is not forced
                    if (widgetTracker != null && widgetTracker.isSupportLesser(cardModel, templateObject, "EXP") && !isMagexDataTrack && !isForceTrack) {
                        return null;
                    } else {
                        // When isOwnCache() holds for the parent page, a Map-valued bizParams
                        // inside data is marked with _ltracker_iscache = "1" before forwarding.
                        if (cardModel.getParentPage().isOwnCache() && data != null) {
                            Object bizParams = ((Map) data).get("bizParams");
                            if (bizParams instanceof Map) {
                                ((Map) bizParams).put("_ltracker_iscache", "1");
                            }
                        }
                        // From here, reporting and callback handling belong to onProcess; this
                        // action returns null on every path.
                        trackerAdapter.onProcess(pageContext, data, context, callback);
                        return null;
                    }
                }
            }
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "77877") ? (String) ipChange.ipc$dispatch("77877",
                new Object[]{this}) : EXPOSURE_NAME;
    }

}
