/*
 * Handles a custom exposure-tracking action whose target may be a view named by "viewId" inside
 * the event's MistItem, not only the event's own view. Once a view and a TrackerAdapter are found,
 * it reports the exposure to the page tracker. The exposure then goes to
 * TrackerAdapter.trackCustomExposure, unless a LesserAdapter supports it under "EXP" and nothing
 * forces tracking. The target view and optional "checkVisible" flag travel through the info map.
 */
package me.ele.android.lmagex.b.a.tracking;

import android.text.TextUtils;
import android.view.View;

import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.android.lmagex.adapter.tracker.LesserAdapter;
import me.ele.android.lmagex.adapter.tracker.TrackerAdapter;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.utils.MistLogger;

public class SpmCustomExposureAction implements ActionHandler<Object> {

    private static final String tag = "b";
    private static final String spmCustomExposureName = "spmCustomExposure";

    @Override
    public Object invoke(PageContext2 page, Object params, final Map<String, Object> info, final ActionCallback callback) {
        NodeEvent event = (NodeEvent) info.get("MistEvent");
        View view = null;
        Map<String, Object> map = (Map<String, Object>) params;
        // A viewId is looked up only when it is a non-empty string. The lookup goes through the
        // MistItem of the event's context.
        if (map.get("viewId") != null && !TextUtils.isEmpty((String) map.get("viewId"))) {
            String viewId = (String) map.get("viewId");

            view = event.context.getMistItem().getViewById(viewId);
        }
        // Either view is enough: the event's own view or the one found by viewId. With neither,
        // the callback gets "EMPTY_VIEW" together with the info map.
        if (null == event.view && view == null) {
            if (null != callback) {
                callback.onFailure(page, "EMPTY_VIEW", info);
            }
            return null;
        }

        TrackerAdapter trackerAdapter = LMagexInitializer.getService(TrackerAdapter.class);
        if (trackerAdapter == null) {
            if (null != callback) {
                callback.onFailure(page, "NOT_FOUND_ADAPTER", null);
            }
            MistLogger.logError(tag, "trackerAdapter is null");
            return null;
        }

        CardModel card = (CardModel) info.get("cardModel");

        page.getTracker().onTrack("exposure", card, (Map) params);

        // forceTrack counts only as Boolean true. The page-level flag needs the whole chain from
        // the root page model to its extra to be non-null.
        boolean isForceTrack = Boolean.TRUE.equals(((Map) params).get("forceTrack"));
        PageModel2 rootPageModel = card.getParentPage().getRootPageModel();
        boolean isForceTrackInPageInfo = rootPageModel != null
                && rootPageModel.getPageInfo() != null
                && rootPageModel.getPageInfo().getExtra() != null
                && rootPageModel.getPageInfo().getExtra().getBooleanValue("forceTrack");

        TemplateObject node = null;
        if (event.getTemplateNodeHost() != null) {
            node = event.getTemplateNodeHost().getTemplateNode();
        }
        LesserAdapter lesserAdapter = LMagexInitializer.getService(LesserAdapter.class);
        // skip when the lesser adapter handles the exposure, unless tracking is forced
        if (lesserAdapter == null || !lesserAdapter.isSupportLesser(card, node, "EXP") || isForceTrack || isForceTrackInPageInfo) {
            // Pages with their own cache mark the bizParams map with "_ltracker_iscache" = "1",
            // changing the caller's params in place.
            if (card.getParentPage().isOwnCache() && params != null) {
                Object bizParams = ((Map) params).get("bizParams");
                if (bizParams instanceof Map) {
                    ((Map) bizParams).put("_ltracker_iscache", "1");
                }
            }

            // The found view and checkVisible are passed by adding them to the shared info map,
            // where they stay afterwards. checkVisible is copied whenever the key exists, even if
            // its value is null.
            if (view != null) {
                info.put("target_view", view);
            }
            if (map.containsKey("checkVisible")) {
                info.put("checkVisible", map.get("checkVisible"));
            }

            trackerAdapter.trackCustomExposure(page, params, info, callback);
        }

        return null;
    }

    @Override
    public String getName() {
        return spmCustomExposureName;
    }
}
