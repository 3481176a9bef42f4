/*
 * Shows a description popup for an ad and relays the user's answer to an injected listener. handle
 * registers a listener under adId with AdLauncher, opens the popup through TTDelegateActivity.v,
 * and finishes the request right away. The listener built by createListener forwards confirm, deny
 * and cancel to descPopupListener, then reports the matching event name through reportEvent.
 * reportEvent packs materialMeta and context into the report parameters. All state comes from the
 * ConfigKey-annotated public fields, which this class reads but never assigns.
 */
package com.lorradex.action2;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adlaunch.AdLauncher;
import com.lorradex.autotest.CellHolder;
import com.lorradex.router3.EventReporter;
import com.lorradex.handler.ActionHandler;
import com.lorradex.inject.ConfigKey;
import com.lorradex.inject.Registered;
import com.lorradex.router.Request2;
import com.lorradex.version.VersionInfo;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

import java.util.HashMap;
import java.util.Map;

@Registered
@VersionInfo(version = {0, 1, 75, 57})
public class DescPopupHandler implements ActionHandler {
    // $ipChange is never assigned in this class. Each method first calls
    // AndroidInstantRuntime.support with it and a string id; when that returns true, the call and
    // its arguments go to ipc$dispatch, and that result is returned instead of running the local
    // body.
    private static transient IpChange $ipChange;

    @ConfigKey(scope = "ALL", key = "context")
    public Context context;

    @ConfigKey(scope = "ALL", key = "material_meta")
    public CellHolder materialMeta;

    @ConfigKey(scope = "ALL", key = "confirm_event")
    public String confirmEvent;

    @ConfigKey(scope = "ALL", key = "deny_event")
    public String denyEvent;

    @ConfigKey(scope = "ALL", key = "cancel_event")
    public String cancelEvent;

    @ConfigKey(scope = "ALL", key = "app_manage_model")
    public String appManageModel;

    @ConfigKey(scope = "ALL", key = "ad_id")
    public String adId;

    // Receiver of the popup outcome. When it is null, every callback does nothing, and no event is
    // reported either.
    @ConfigKey(scope = "ALL", key = "function_desc_popup_listener")
    public AdLauncher.AdListener descPopupListener;

    @Override
    public boolean handle(Map<String, Object> params, Map<String, Object> result, Request2 request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195714")) {
            return (Boolean)change.ipc$dispatch("195714", new Object[]{this, params, result, request});
        } else {
            // The listener is registered under adId before the popup is opened, so it already
            // exists by the time the popup is shown.
            AdLauncher.addListener(adId, createListener());
            TTDelegateActivity.v(context, adId, appManageModel);
            // The request is finished as a success at once. The user's choice arrives later
            // through the listener and never goes into result.
            request.notifyFinished(result);
            return true;
        }
    }

    private AdLauncher.AdListener createListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195722")) {
            return (AdLauncher.AdListener)change.ipc$dispatch("195722", new Object[]{this});
        } else {
            // Each callback calls descPopupListener first and reports second. If the listener
            // throws, the report is skipped.
            return new AdLauncher.AdListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onConfirm() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "195755")) {
                        change.ipc$dispatch("195755", new Object[]{this});
                    } else if (descPopupListener == null) {
                    } else {
                        descPopupListener.onConfirm();
                        reportEvent(confirmEvent);
                    }
                }

                @Override
                public void onDeny() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "195747")) {
                        change.ipc$dispatch("195747", new Object[]{this});
                    } else if (descPopupListener == null) {
                    } else {
                        descPopupListener.onDeny();
                        reportEvent(denyEvent);
                    }
                }

                @Override
                public void onCancel() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "195751")) {
                        change.ipc$dispatch("195751", new Object[]{this});
                    } else if (descPopupListener == null) {
                    } else {
                        descPopupListener.onCancel();
                        reportEvent(cancelEvent);
                    }
                }
            };
        }
    }

    // Builds a new parameter map for each report, holding materialMeta and context under the same
    // keys as their config keys. It passes that map to EventReporter with the event name and
    // materialMeta.getReportData().
    private void reportEvent(String event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195727")) {
            change.ipc$dispatch("195727", new Object[]{this, event});
        } else {
            var params = new HashMap<String, Object>();
            params.put("material_meta", materialMeta);
            params.put("context", context);
            EventReporter.report(event, materialMeta.getReportData(), params);
        }
    }
}
