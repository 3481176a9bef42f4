/*
 * Handles the "spmExposure" bridge action. Once the event has a view and a DataBinder service is
 * registered, it records an "exposure" with the page config's onTrack, timed inside a systrace
 * section, and then passes the params to the DataBinder's handleAction. A card that supports
 * lesser tracking stops after onTrack, with no way to force it through. On pages that own a cache,
 * bizParams is tagged with _ltracker_iscache first, which changes the caller's map in place.
 */
package me.ele.android.lmagex.bridge.action.tracker;

import android.os.Trace;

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
 * Bridge action "spmExposure".
 */
public class SpmExposureAction implements Handler2<Object> {
    private static transient IpChange $ipChange;

    private static final String EVENT_NAME = "spmExposure";

    private static final String TAG = SpmExposureAction.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(1707115508);
        ReportUtil.addClassCallTime(-1918897165);
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69585")) {
            return (String) change.ipc$dispatch("69585", new Object[]{this});
        }
        return EVENT_NAME;
    }

    @Override
    public Object handle(final PageContext2 pageContext, final Object params, Map<String, Object> inputParams, final Callback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "69596")) {
            return (Object) change.ipc$dispatch("69596", new Object[]{this, pageContext, params, inputParams, callback});
        }
        // The input map must hold the MistEvent entry; the card is read later from its env.
        NodeEvent nodeEvent = (NodeEvent) inputParams.get("MistEvent");
        MagexMistEnv env = (MagexMistEnv) nodeEvent.context.env;

        if (nodeEvent.view == null) {
            if (callback != null) {
                // For a missing view the callback gets the input map back; the missing-adapter
                // error below passes null instead.
                callback.onError(pageContext, "EMPTY_VIEW", inputParams);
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

        // The section shows the cost of onTrack in Android system traces; beginSection and
        // endSection must pair on the same thread.
        Trace.beginSection("LMagexSpmExposure#onTrack");
        PageLifecycleCallback parentPage = pageContext.getPageConfig();
        Map obj = (Map) params;
        parentPage.onTrack("exposure", cardModel, obj);
        Trace.endSection();
        // There is no forceTrack check here: any card with isSupportLesser true ends after onTrack
        // and never reaches handleAction.
        if (cardModel != null && cardModel.isSupportLesser()) {
            return null;
        }

        // The cache flag is written only when bizParams is itself a Map; otherwise the params go
        // on unchanged.
        if (cardModel.getParentPage().isOwnCache() && params != null && ((Map<String, Object>) params).get("bizParams") instanceof Map) {
            ((Map<String, Object>) ((Map<String, Object>) params).get("bizParams")).put("_ltracker_iscache", "1");
        }

        // handleAction receives the params, possibly tagged, with the original callback, and
        // completion is reported from there.
        trackerAdapter.handleAction(pageContext, params, inputParams, callback);

        return null;
    }
}
