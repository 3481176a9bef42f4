/*
 * Handles the "spmClick" bridge action for a click on a Mist node. Once the event has a view and a
 * DataBinder service is registered, it reports the click to the page config's onTrack and then
 * decides whether to pass it on to the DataBinder's bindValue. A card that supports lesser
 * tracking is skipped at that second step unless the params carry forceTrack true. On pages that
 * own a cache, bizParams is tagged with _ltracker_iscache before the hand-off, which changes the
 * caller's map in place.
 */
package me.ele.android.lmagex.bridge.action.tracker;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.binding.DataBinder;
import me.ele.android.lmagex.bridge.Handler2;
import me.ele.android.lmagex.lifecycle2.PageLifecycleCallback;
import me.ele.android.lmagex.mist.MagexMistEnv;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.utils.LMagexLogger;

/**
 * 上报：CLICK事件
 * <p>
 * Bridge action "spmClick".
 */
public class SpmClickAction implements Handler2<Object> {
    private static transient IpChange $ipChange;

    private static final String EVENT_NAME = "spmClick";

    private static final String TAG = SpmClickAction.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(1019145659);
        ReportUtil.addClassCallTime(-1918897165);
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69576")) {
            return (String) change.ipc$dispatch("69576", new Object[]{this});
        }
        return EVENT_NAME;
    }

    @Override
    public Object handle(PageContext2 pageContext, final Object params, Map<String, Object> inputParams, final Callback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69581")) {
            return (Object) change.ipc$dispatch("69581", new Object[]{this, pageContext, params, inputParams, callback});
        }
        // The input map must hold the MistEvent entry; the card is read later from its env.
        NodeEvent nodeEvent = (NodeEvent) inputParams.get("MistEvent");
        MagexMistEnv env = (MagexMistEnv) nodeEvent.context.env;

        // A click with no view ends with EMPTY_VIEW before any tracking happens.
        if (nodeEvent.view == null) {
            if (callback != null) {
                callback.onError(pageContext, "EMPTY_VIEW", null);
            }
            return null;
        }

        DataBinder trackerAdapter = LMagexManager.getService(DataBinder.class);

        if (trackerAdapter == null) {
            LMagexLogger.error(TAG, "trackerAdapter is null");
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_ADAPTER", null);
            }
            return null;
        }

        CardModel cardModel = env.getCardModel();

        PageLifecycleCallback parentPage = pageContext.getPageConfig();
        // From here on the params are treated as a Map; onTrack gets them before the skip
        // decision, so page-level tracking also sees clicks the DataBinder never receives.
        Map obj = (Map) params;

        parentPage.onTrack("click", cardModel, obj);

        Object _forceTrack = obj.get("forceTrack");

        // Only a real Boolean true forces tracking; a String "true" or a missing key counts as
        // false.
        boolean forceTrack = (_forceTrack instanceof Boolean) ? ((Boolean) _forceTrack).booleanValue() : false;

        //如果强制埋点则无视一切进行埋点
        if (cardModel != null && (cardModel.isSupportLesser() && !forceTrack)) {
            // Reached for a lesser-tracking card without forceTrack: isSupportLesser true with
            // forceTrack false stops here, while forceTrack true goes on to the DataBinder.
            return null;
        }

        // The cache flag is written only when bizParams is itself a Map; otherwise the params go
        // on unchanged.
        if (cardModel.getParentPage().isOwnCache() && params != null && ((Map<String, Object>) params).get("bizParams") instanceof Map) {
            ((Map<String, Object>) ((Map<String, Object>) params).get("bizParams")).put("_ltracker_iscache", "1");
        }

        // The DataBinder receives the params, possibly tagged, together with the original
        // callback, and completion is reported from there.
        trackerAdapter.bindValue(pageContext, params, inputParams, callback);

        return null;
    }
}
