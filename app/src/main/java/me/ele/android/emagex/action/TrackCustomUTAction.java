/*
 * Sends a custom user-tracking event for a Mist node. invoke checks for a view and a
 * TrackProcessor service. It drops the event when TrackHandler.isSupportLesser returns true for
 * the card, template node and "NONE", unless bizParams.forceTrack is true. It also tags events
 * from cached pages with "_ltracker_iscache". trackUT validates again, requires ExposureParser to
 * recognise the data, stringifies bizParams and sends eventId, eventName and those params to
 * UTTrackerUtil.customAdvance, flushing TraceUtil2 on every path.
 */
package me.ele.android.emagex.action;

import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.service.track.TrackHandler;
import me.ele.android.lmagex.service.track.TrackProcessor;
import me.ele.android.lmagex.mist.LMagexMistEnv;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.mist.ExposureParser;

public class TrackCustomUTAction implements Action3<Object> {
    private static final String TAG = "u";

    public static final String NAME = "trackCustomUT";

    @Override
    public Object invoke(PageContext2 pageContext, Object data, Map<String, Object> arg, ActionCallback callback) {
        //找不到 view ，action执行无意义
        NodeEvent nodeEvent = (NodeEvent) arg.get("MistEvent");
        // The env cast runs before the view check, so a missing "MistEvent" throws here rather
        // than reaching the callback.
        LMagexMistEnv env = (LMagexMistEnv) nodeEvent.context.env;
        if (nodeEvent.view == null) {
            if (callback != null) {
                callback.onError(pageContext, "EMPTY_VIEW", arg);
            }
            return null;
        }

        TrackProcessor trackProcessor = LMagexInitializer.getService(TrackProcessor.class);
        if (trackProcessor == null) {
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_ADAPTER", null);
            }
            MagexLogger.logDebugPlain(TAG, "trackerAdapter is null");
            return null;
        }
        CardModel cardModel = env.getCardModel();
        // A non-null data must be a Map holding a Map under "bizParams"; a missing bizParams
        // throws at the forceTrack lookup.
        if (data != null) {
            Map<String, Object> map = (Map<String, Object>) data;
            Object forceTrack = ((Map<String, Object>) map.get("bizParams")).get("forceTrack");
            // Only a Boolean true forces tracking; a string "true" does not.
            boolean needForceTrack = forceTrack instanceof Boolean && (Boolean) forceTrack;
            TrackHandler uView = LMagexInitializer.getService(TrackHandler.class);
            TemplateObject templateObject = nodeEvent.getTemplateNodeHost() != null ? nodeEvent.getTemplateNodeHost().getTemplateNode() : null;
            if (uView != null && uView.isSupportLesser(cardModel, templateObject, "NONE")) {
                // A dropped event returns without calling the callback at all.
                if (!needForceTrack) {
                    return null;
                }
            }
        }

        // The marker is written into the caller's bizParams map, so customAdvance later receives
        // "_ltracker_iscache" as "1".
        if (cardModel != null && cardModel.getParentPage().isOwnCache()) {
            if (data != null) {
                Map<String, Object> map = (Map<String, Object>) data;
                Object bizParams = map.get("bizParams");
                if (bizParams instanceof Map) {
                    ((Map) bizParams).put("_ltracker_iscache", "1");
                }
            }
        }

        trackUT(pageContext, data, arg, callback);
        return null;

    }

    public void trackUT(PageContext2 pageContext, Object data, Map<String, Object> arg, ActionCallback callback) {
        TraceUtil2.log("EMagex#TrackCustomUT#trackUT");
        // trackUT is public and can be called directly, so it re-checks arg, data and the node
        // event instead of relying on invoke.
        if (arg == null || !(data instanceof Map)) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", null);
            }
            TraceUtil2.flush();
            return;
        }
        NodeEvent nodeEvent = null;
        if (arg.get("MistEvent") instanceof NodeEvent) {
            nodeEvent = (NodeEvent) arg.get("MistEvent");
        }
        if (nodeEvent == null || nodeEvent.view == null) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", Collections.singletonMap("throwable", new Throwable("nodeEvent is null")));
            }
            TraceUtil2.flush();
            return;
        }
        MagexLogger.logInfo(TAG, data.toString());
        // The parse result is used only as a gate: a null result stops the event with
        // "ERROR_PARAMS".
        if (ExposureParser.parseUserTrack(data) == null) {
            if (callback != null) {
                callback.onError(pageContext, "ERROR_PARAMS", Collections.singletonMap("throwable", new Throwable("UserTrack is null")));
            }
            TraceUtil2.flush();
            return;
        }
        Map<String, Object> map = (Map<String, Object>) data;
        // String.valueOf turns a missing eventId or eventName into the text "null".
        String trackId = String.valueOf(map.get("eventId"));
        String eventName = String.valueOf(map.get("eventName"));
        Map<String, Object> bizParams = (Map<String, Object>) map.get("bizParams");

        Map<String, String> stringBizParams = new HashMap<>();
        if (bizParams != null && !bizParams.isEmpty()) {
            Set<String> keys = bizParams.keySet();
            for (String key : keys) {
                // Each value is stringified, for example {"idx":3,"ok":true} becomes
                // {"idx":"3","ok":"true"}, and a null value becomes "null".
                stringBizParams.put(key, String.valueOf(bizParams.get(key)));
            }
        }
        UTTrackerUtil.customAdvance(trackId, eventName, stringBizParams);

        if (callback != null) {
            callback.onComplete(pageContext, null, null);
        }
        // Flush comes after the callback so any trace logged during completion is included.
        TraceUtil2.flush();
    }

    @Override
    public String getName() {
        return NAME;
    }
}
