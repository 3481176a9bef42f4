/*
 * Handles the "spmClick" action fired by a template node event. It checks that the event has a
 * view and that a TrackProcessor service exists, tells the page layout's PageCallback about the
 * click, and then decides whether to hand the click to the processor's onStart. The context map
 * must hold the NodeEvent under "MistEvent" and may hold the CardModel under "cardModel", while
 * data is read as a map of tracking parameters. The handoff is skipped when a TrackHandler accepts
 * the node through isSupportLesser with code "CLK", unless forceTrack is set in data or in the
 * root page's extra info.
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

public class SpmClickAction implements Action3<Object> {

    private static transient IpChange $ipChange;
    private static final String CLICK_NAME = "spmClick";
    private static final String LOG_TAG = "a";

    @Override
    public Object invoke(PageContext2 pageContext, Object data, Map<String, Object> context,
                         Action3.ActionCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77881")) {
            return ipChange.ipc$dispatch("77881",
                    new Object[]{this, pageContext, data, context, callback});
        } else {
            NodeEvent event = (NodeEvent) context.get("MistEvent");
            // Without a bound view there is nothing to track, so a non-null callback gets
            // EMPTY_VIEW and the action returns null.
            if (event.view == null) {
                if (callback != null) {
                    callback.onError(pageContext, "EMPTY_VIEW", (Map) null);
                }

                return null;
            } else {
                TrackProcessor trackerAdapter = LMagexInitializer.getService(TrackProcessor.class);
                if (trackerAdapter == null) {
                    MagexLogger.logDebugPlain(LOG_TAG, "trackerAdapter is null");
                    if (callback != null) {
                        callback.onError(pageContext, "NOT_FOUND_ADAPTER", (Map) null);
                    }

                    return null;
                } else {
                    CardModel cardModel = (CardModel) context.get("cardModel");
                    PageCallback lifecycleObserver = pageContext.getLayout();
                    // The layout observer is notified before the skip decision below, so it sees
                    // every click that reaches this point, even when the processor is never
                    // called.
                    lifecycleObserver.onTrack("click", cardModel, (Map) data);
                    Map<String, Object> mapData1 = (Map) data;
                    boolean forceTrack = false;

                    // Only a real Boolean true counts; a missing key, a string "true" or any other
                    // type leaves forceTrack false.
                    Object forceTrackObj = mapData1.get("forceTrack");
                    if (forceTrackObj instanceof Boolean && ((Boolean) forceTrackObj).booleanValue()) {
                        forceTrack = true;
                    }

                    boolean isMagexDataTrack = false;
                    // Page-level forcing comes from the forceTrack boolean in the root page
                    // model's page info extra; a null card model, page model, page info or extra
                    // leaves it false.
                    if (cardModel != null) {
                        PageModel2 pageModel = cardModel.getParentPage().getRootPageModel();
                        if (pageModel != null && pageModel.getPageInfo() != null && pageModel.getPageInfo().getExtra() != null) {
                            isMagexDataTrack = pageModel.getPageInfo().getExtra().getBooleanValue("forceTrack");
                        }
                    }

                    TrackHandler widgetTracker = LMagexInitializer.getService(TrackHandler.class);
                    TemplateObject templateObject = event.getTemplateNodeHost() != null ? event
                            .getTemplateNodeHost().getTemplateNode() : null;
                    // Skip when the lesser tracker supports this node and tracking is not forced
                    if (cardModel != null && widgetTracker != null && widgetTracker.isSupportLesser(cardModel, templateObject, "CLK") && !forceTrack && !isMagexDataTrack) {
                        return null;
                    } else {
                        // When isOwnCache() holds for the parent page, a bizParams map inside data
                        // gets _ltracker_iscache set to "1" before being passed on; a bizParams
                        // value that is not a Map is left untouched.
                        if (cardModel != null && cardModel.getParentPage().isOwnCache() && data != null) {
                            Object bizParams = mapData1.get("bizParams");
                            if (bizParams instanceof Map) {
                                ((Map) bizParams).put("_ltracker_iscache", "1");
                            }
                        }
                        // The processor receives the same data, context and callback, so any
                        // completion or error reporting from here on is up to onStart; this action
                        // itself returns null on every path.
                        trackerAdapter.onStart(pageContext, data, context, callback);

                        return null;
                    }
                }
            }
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "77872") ? (String) ipChange.ipc$dispatch("77872",
                new Object[]{this}) : CLICK_NAME;
    }

}
