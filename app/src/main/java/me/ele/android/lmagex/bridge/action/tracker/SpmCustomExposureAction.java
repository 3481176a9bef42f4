/*
 * Handles the "spmCustomExposure" bridge action. Once the event has a view and a DataBinder
 * service is registered, it records an "exposure" with the page config's onTrack, then hands the
 * params to the DataBinder's notifyResult. A card that supports lesser tracking is skipped before
 * the hand-off unless the params carry forceTrack true. On pages that own a cache, bizParams is
 * tagged with _ltracker_iscache, which changes the caller's map in place.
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
 * 上报：exposure事件
 * <p>
 * Bridge action "spmCustomExposure".
 */
public class SpmCustomExposureAction implements Handler2<Object> {
    private static transient IpChange $ipChange;

    private static final String EVENT_NAME = "spmCustomExposure";

    private static final String TAG = SpmCustomExposureAction.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(-1099707195);
        ReportUtil.addClassCallTime(-1918897165);
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69589")) {
            return (String) change.ipc$dispatch("69589", new Object[]{this});
        }
        return EVENT_NAME;
    }

    @Override
    public Object handle(PageContext2 pageContext, final Object params, Map<String, Object> inputParams, final Callback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69592")) {
            return (Object) change.ipc$dispatch("69592", new Object[]{this, pageContext, params, inputParams, callback});
        }
        // The input map must hold the MistEvent entry; the card is read later from its env.
        NodeEvent nodeEvent = (NodeEvent) inputParams.get("MistEvent");
        MagexMistEnv env = (MagexMistEnv) nodeEvent.context.env;

        if (nodeEvent.view == null) {
            if (callback != null) {
                // Unlike the missing-adapter error below, this error hands the input map back to
                // the callback.
                callback.onError(pageContext, "EMPTY_VIEW", inputParams);
            }
            return null;
        }

        DataBinder trackerAdapter = LMagexManager.getService(DataBinder.class);

        // The callback is told before the error is logged; both happen before any tracking.
        if (trackerAdapter == null) {
            if (callback != null) {
                callback.onError(pageContext, "NOT_FOUND_ADAPTER", null);
            }
            LMagexLogger.error(TAG, "trackerAdapter is null");
            return null;
        }

        CardModel cardModel = env.getCardModel();

        PageLifecycleCallback parentPage = pageContext.getPageConfig();
        Map obj = (Map) params;
        // The page config records the exposure before the skip decision, so it also sees exposures
        // the DataBinder never gets.
        parentPage.onTrack("exposure", cardModel, obj);
        Object _forceTrack = obj.get("forceTrack");

        // Only a real Boolean true forces tracking; a String "true" or a missing key counts as
        // false.
        boolean forceTrack = (_forceTrack instanceof Boolean) ? ((Boolean) _forceTrack).booleanValue() : false;

        //如果强制埋点则无视一切进行埋点
        if (cardModel != null && (cardModel.isSupportLesser() && !forceTrack)) {
            // A lesser-tracking card without forceTrack stops here; with forceTrack true it goes
            // on to notifyResult.
            return null;
        }

        // The cache flag is written only when bizParams is itself a Map; otherwise the params go
        // on unchanged.
        if (cardModel.getParentPage().isOwnCache() && params != null && ((Map<String, Object>) params).get("bizParams") instanceof Map) {
            ((Map<String, Object>) ((Map<String, Object>) params).get("bizParams")).put("_ltracker_iscache", "1");
        }

        // notifyResult receives the params, possibly tagged, with the original callback, and
        // completion is reported from there.
        trackerAdapter.notifyResult(pageContext, params, inputParams, callback);

        return null;
    }
}
