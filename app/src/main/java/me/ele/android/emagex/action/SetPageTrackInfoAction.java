/*
 * Applies page-level tracking info from a script event to the page's lifecycle owner in LTracker.
 * An spmB value sets the page's "spm-cnt" and triggers a page resume, and a pageName renames the
 * page. Each entry of "params" is stringified into the page properties. The callback is required:
 * it gets "ERROR_PARAMS" for a non-JSONObject event and onComplete otherwise.
 */
package me.ele.android.emagex.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;

public class SetPageTrackInfoAction implements Action3<Object> {

    @Override
    public Object invoke(PageContext2 pageContext, Object event, Map<String, Object> arg, ActionCallback callback) {
        if (!(event instanceof JSONObject)) {
            callback.onError(pageContext, "ERROR_PARAMS", null);
            return null;
        }
        JSONObject jsonEvent = (JSONObject) event;
        String pageName = jsonEvent.getString("pageName");
        String spmB = jsonEvent.getString("spmB");
        Map<String, Object> spm = (Map<String, Object>) jsonEvent.get("params");
        Map<String, String> properties = new HashMap<>();
        if (!TextUtils.isEmpty(spmB)) {
            // spmB is appended to a fixed prefix after a dot, and the same value is both stored as
            // a property and passed to onPageResume.
            String spmCnt = "a2ogi." + spmB;
            properties.put("spm-cnt", spmCnt);
            LTracker.onPageResume(pageContext.getLifecycleOwner(), spmCnt);
        }
        if (!TextUtils.isEmpty(pageName)) {
            LTracker.updatePageName(pageContext.getLifecycleOwner(), pageName);
        }
        if (spm != null) {
            Set<String> keys = spm.keySet();
            for (String k : keys) {
                // Values go through toString, so a null value in params throws; a "spm-cnt" key in
                // params overwrites the one set above because it is put later.
                properties.put(k, spm.get(k).toString());
            }
        }
        // An event with neither spmB nor params sends no property update at all.
        if (properties.size() != 0) {
            LTracker.updatePageProperties(pageContext.getLifecycleOwner(), properties);
        }

        callback.onComplete(pageContext, null, null);
        return null;
    }

    @Override
    public String getName() {
        return "setPageTrackInfo";
    }
}
