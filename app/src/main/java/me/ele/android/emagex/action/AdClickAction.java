/*
 * Reports an ad click. It takes the tapped view from the sender's "MistEvent" entry and checks
 * that the data is a map holding an "adParams" map. It then writes a new click id, the page id and
 * a full SPM string into the "args" map of those params, and passes both to
 * O2OAdsUtils.handleClick between TraceUtil2.log and flush. The page comes from the view when
 * there is one, otherwise from the context's lifecycle owner. Only bad input reaches the callback,
 * as onError "ERROR_PARAMS"; the successful path returns without calling it.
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
 * @desc 广告点击
 *
 */
public class AdClickAction implements Action3 {

    @Override
    public String getName() {
        return "adClick";
    }

    @Override
    public Object invoke(PageContext2 context, Object data, Map sender, ActionCallback callback) {
        NodeEvent nodeEvent = null;
        if (sender.get("MistEvent") instanceof NodeEvent) {
            nodeEvent = (NodeEvent) sender.get("MistEvent");
        }
        // A missing entry, or one that is not a NodeEvent, leaves the view null, which sends
        // trackAdClick to the lifecycle-owner branch.
        trackAdClick(context, nodeEvent != null ? nodeEvent.view : null, data, callback);
        return null;
    }

    private void trackAdClick(final PageContext2 context, View view, Object args, ActionCallback callback) {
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

        TraceUtil2.log("trackADClick");
        Object spmCs = argsMap.get("spm_c");
        Object spmDs = argsMap.get("spm_d");
        // Joins the C and D parts with a dot, e.g. spm_c "b1" and spm_d "d2" give "b1.d2"; an
        // absent key is concatenated as the text "null".
        String spmCD = spmCs + "." + spmDs;

        String clkId = O2OAdsUtils.generateUuid();
        JSONObject extraParamsJson = (JSONObject) JSON.toJSON(extraParams);
        // When adParams already has an "args" map, the ids below are written into that same map;
        // otherwise a fresh map is filled and handed on.
        Map argsValue = (Map) ((Map) extraParams).get("args");
        if (null == argsValue) {
            argsValue = new HashMap();
        }
        argsValue.put("alsc_clk_id", clkId);
        if (null != view) {
            Object page = ViewUtils.traversePageContext(view);
            argsValue.put("alsc_pvid", LTracker.getPageId(page));
            // 点击时，记录上 SPM
            argsValue.put("spm", LTracker.getPageSpm(page) + "." + spmCD);
        } else {
            argsValue.put("alsc_pvid", LTracker.getPageId(context.getLifecycleOwner()));
            // 点击时，记录上 SPM
            argsValue.put("spm", LTracker.getPageSpm(context.getLifecycleOwner()) + "." + spmCD);
        }
        O2OAdsUtils.handleClick(extraParamsJson, argsValue);
        TraceUtil2.flush();
    }

}
