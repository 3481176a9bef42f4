/*
 * Reports an ad exposure with the same input checks and SPM building as the click action: data
 * must be a map whose "adParams" entry is a map, otherwise the callback gets onError
 * "ERROR_PARAMS". Instead of generating an id, it copies "adUuid" from adParams into
 * "alsc_exp_id". It records only the SPM, with no page id, before handing params and args to
 * O2OAdsUtils.handleExposure between TraceUtil2.log and flush.
 */
package me.ele.android.emagex.action;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.o2oads.O2OAdsUtils;

/**
 * @desc 广告曝光
 *
 */
public class AdExposeAction implements Action3 {

    @Override
    public String getName() {
        return "adExpose";
    }

    @Override
    public Object invoke(PageContext2 context, Object data, Map sender, ActionCallback callback) {
        NodeEvent nodeEvent = null;
        if (sender.get("MistEvent") instanceof NodeEvent) {
            nodeEvent = (NodeEvent) sender.get("MistEvent");
        }
        View view = nodeEvent != null ? nodeEvent.view : null;
        trackAdExpose(context, view, data, callback);
        return null;
    }

    private void trackAdExpose(final PageContext2 context, View view, Object args, ActionCallback callback) {
        if (!(args instanceof Map)) {
            callback.onError(context, "ERROR_PARAMS", null);
            return;
        }
        Map argsMap = (Map) args;

        Object extraParams = argsMap.get("adParams");
        if (!(extraParams instanceof Map)) {
            callback.onError(context, "ERROR_PARAMS", null);
            return;
        }
        TraceUtil2.log("trackADExpo");
        Object spmCs = argsMap.get("spm_c");
        Object spmDs = argsMap.get("spm_d");
        String spmCD = spmCs + "." + spmDs;

        JSONObject extraParamsJson = (JSONObject) JSON.toJSON(extraParams);
        // getString returns null when adUuid is absent, so alsc_exp_id is then stored as null.
        String adUUID = extraParamsJson.getString("adUuid");
        Map argsValue = (Map) ((Map) extraParams).get("args");
        if (null == argsValue) {
            argsValue = new HashMap();
        }
        argsValue.put("alsc_exp_id", adUUID);
        // The SPM prefix comes from the page resolved from the exposed view, or from the context's
        // lifecycle owner when the event carried no view; e.g. page SPM "a.b" with spm_c "c" and
        // spm_d "d" gives "a.b.c.d".
        if (null != view) {
            Object page = ViewUtils.traversePageContext(view);
            // 曝光时，记录上 SPM
            argsValue.put("spm", LTracker.getPageSpm(page) + "." + spmCD);
        } else {
            // 曝光时，记录上 SPM
            argsValue.put("spm", LTracker.getPageSpm(context.getLifecycleOwner()) + "." + spmCD);
        }
        O2OAdsUtils.handleExposure(extraParamsJson, argsValue);
        TraceUtil2.flush();
    }
}
