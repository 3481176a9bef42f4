/*
 * Handles the "spmCustomExposure" action. Like the plain exposure action, it notifies the page
 * layout and forwards exposure data to a TrackProcessor, but it can aim at a view other than the
 * event's own. A non-empty "viewId" in data is resolved through the event's mist item. That view
 * and an optional "checkVisible" value are then written into the shared context map before
 * TrackProcessor.onFinish receives it. Forwarding is skipped when a TrackHandler accepts the node
 * for "EXP" and neither data nor the root page's extra info sets forceTrack.
 */
package me.ele.android.lmagex.action.tracking;

import android.text.TextUtils;
import android.view.View;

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

public class SpmCustomExposureAction implements Action3<Object> {

    private static transient IpChange $ipChange;
    private static final String CUSTOM_EXPOSURE_NAME = "spmCustomExposure";
    private static final String LOG_TAG = "b";

    @Override
    public Object invoke(PageContext2 pageContext, Object data,
                         Map<String, Object> context, Action3.ActionCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "77879")) {
            return ipChange.ipc$dispatch("77879",
                    new Object[]{this, pageContext, data, context, callback});
        } else {
            NodeEvent event = (NodeEvent) context.get("MistEvent");
            Map<String, Object> mapData = (Map) data;
            View target = null;
            // When present, viewId must be a String; an empty string is treated like a missing one
            // and leaves target null.
            if (mapData.get("viewId") != null) {
                String viewId = (String) mapData.get("viewId");
                if (!TextUtils.isEmpty(viewId)) {
                    target = event.context.getMistItem().getViewById(viewId);
                }
            }

            // The action goes on if either the event's view or the looked-up target exists. Only
            // when both are null does the callback get EMPTY_VIEW, here with the full context map
            // rather than null.
            if (event.view == null && target == null) {
                if (callback != null) {
                    callback.onError(pageContext, "EMPTY_VIEW", context);
                }

                return null;
            } else {
                TrackProcessor trackerAdapter = LMagexInitializer.getService(TrackProcessor.class);
                if (trackerAdapter == null) {
                    if (callback != null) {
                        callback.onError(pageContext, "NOT_FOUND_ADAPTER", (Map) null);
                    }

                    MagexLogger.logDebugPlain(LOG_TAG, "trackerAdapter is null");
                    return null;
                } else {
                    // This path reads the card model's parent page below without checking for
                    // null, so callers must supply a CardModel under "cardModel".
                    CardModel cardModel = (CardModel) context.get("cardModel");
                    PageCallback lifecycleObserver = pageContext.getLayout();
                    lifecycleObserver.onTrack("exposure", cardModel, (Map) data);

                    boolean forceTrack = false;

                    // Only a Boolean true in data forces tracking; any other value or type leaves
                    // forceTrack false.
                    Object forceTrackObj = mapData.get("forceTrack");
                    if (forceTrackObj instanceof Boolean && ((Boolean) forceTrackObj).booleanValue()) {
                        forceTrack = true;
                    }

                    boolean isMagexDataTrack = false;
                    PageModel2 pageModel = cardModel.getParentPage().getRootPageModel();
                    if (pageModel != null && pageModel.getPageInfo() != null && pageModel.getPageInfo().getExtra() != null) {
                        isMagexDataTrack = pageModel.getPageInfo().getExtra().getBooleanValue("forceTrack");
                    }

                    TrackHandler widgetTracker = LMagexInitializer.getService(TrackHandler.class);
                    TemplateObject templateObject = event.getTemplateNodeHost() != null ? event
                            .getTemplateNodeHost().getTemplateNode() : null;
                    // Skip when the lesser tracker supports this node and tracking is not forced
                    if (widgetTracker != null && widgetTracker.isSupportLesser(cardModel, templateObject, "EXP") && !forceTrack && !isMagexDataTrack) {
                        return null;
                    } else {
                        // For a parent page where isOwnCache() holds, a Map-valued bizParams in
                        // data is marked with _ltracker_iscache = "1" so the processor sees the
                        // flag.
                        if (cardModel.getParentPage().isOwnCache() && data != null) {
                            Object bizParams = mapData.get("bizParams");
                            if (bizParams instanceof Map) {
                                ((Map) bizParams).put("_ltracker_iscache", "1");
                            }
                        }

                        // The resolved view is put into the caller's own context map under
                        // "target_view", so onFinish receives it alongside the event.
                        if (target != null) {
                            context.put("target_view", target);
                        }

                        // containsKey decides the copy, so an explicit null checkVisible is still
                        // forwarded, while a missing key leaves the context without that entry.
                        if (mapData.containsKey("checkVisible")) {
                            context.put("checkVisible", mapData.get("checkVisible"));
                        }
                        // Exposure reporting and any later callback calls are left to onFinish;
                        // this action returns null whether it forwards, skips or fails.
                        trackerAdapter.onFinish(pageContext, data, context, callback);

                        return null;
                    }
                }
            }
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "77867") ? (String) ipChange.ipc$dispatch("77867",
                new Object[]{this}) : CUSTOM_EXPOSURE_NAME;
    }

}
