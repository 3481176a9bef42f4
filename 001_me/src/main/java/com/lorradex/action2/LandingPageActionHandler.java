/*
 * Runs a ChainStep for an ad when material, context and mini-app info are all present. handle
 * checks these with isValid, then builds the step from the fields plus result and request, and
 * runs it with an empty map. The run result decides between notifyFinished and
 * notifyFinishedWith(result, null). A failed check ends the request the same way as a failed run,
 * and handle returns true either way.
 */
package com.lorradex.action2;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.autotest.CellHolder;
import com.lorradex.handler.ActionHandler;
import com.lorradex.inject.ConfigKey;
import com.lorradex.inject.Registered;
import com.lorradex.router.Request2;
import com.app.pi.ChainStep;
import com.lorradex.version.VersionInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Registered
@VersionInfo(version = {0, 1, 75, 29})
public class LandingPageActionHandler implements ActionHandler {
    private static transient IpChange $ipChange;

    // Checked only for null in isValid. It is not passed to ChainStep.
    @ConfigKey(scope = "ALL", key = "wc_miniapp_info")
    public JSONObject wcMiniappInfo;

    @ConfigKey(scope = "ALL", key = "material_meta")
    public CellHolder materialMeta;

    @ConfigKey(scope = "ALL", key = "context")
    public Context context;

    @ConfigKey(scope = "ALL", key = "convert_from_landing_page")
    public boolean convertFromLandingPage;

    @ConfigKey(scope = "ALL", key = "event_tag")
    public String eventTag;

    // Passed unchanged to ChainStep. It is not validated.
    @ConfigKey(scope = "ALL", key = "landing_page_source")
    public int landingPageSource;

    @Override
    public boolean handle(Map<String, Object> params, Map<String, Object> result, Request2 request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195681")) {
            return (Boolean)change.ipc$dispatch("195681", new Object[]{this, params, result, request});
        } else if (!isValid()) {
            request.notifyFinishedWith(result, null);
            return true;
        } else {
            // The request itself is handed to the step, yet handle still notifies it afterwards
            // based on the return value of run.
            var stepHandler = new ChainStep(materialMeta, context, convertFromLandingPage, eventTag, result,
                    request, landingPageSource, false);
            if (stepHandler.run(new HashMap())) {
                request.notifyFinished(result);
            } else {
                request.notifyFinishedWith(result, null);
            }
            return true;
        }
    }

    // Returns false at the first null among materialMeta, context and wcMiniappInfo, in that
    // order. eventTag and landingPageSource are not checked.
    private boolean isValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195688")) {
            return (Boolean)change.ipc$dispatch("195688", new Object[]{this});
        } else if (materialMeta == null) {
            return false;
        } else if (context == null) {
            return false;
        } else {
            return wcMiniappInfo != null;
        }
    }
}
