/*
 * Shows a registration popup for an ad and relays the user's answer to an injected listener.
 * handle registers a listener under adId with AdLauncher, opens the popup through
 * TTDelegateActivity.yb, and finishes the request immediately. The listener from createListener
 * forwards confirm, deny and cancel to registrationPopupListener, then reports the matching event.
 * reportEvent skips reporting when materialMeta is null or the event name is empty. All state
 * comes from the ConfigKey-annotated public fields, which this class reads but never assigns.
 */
package com.lorradex.action2;

import android.content.Context;
import android.text.TextUtils;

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
@VersionInfo(version = {0, 1, 75, 21})
public class RegistrationPopupHandler implements ActionHandler {
    // $ipChange is never assigned in this class. Each method first calls
    // AndroidInstantRuntime.support with it and a string id; when that returns true, the call goes
    // to ipc$dispatch, and that result is used in place of the local body.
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

    // Receiver of the popup outcome. When it is null, the callbacks neither forward the choice nor
    // report an event.
    @ConfigKey(scope = "ALL", key = "registration_popup_listener")
    public AdLauncher.AdListener registrationPopupListener;

    @ConfigKey(scope = "ALL", key = "app_manage_model")
    public String appManageModel;

    @ConfigKey(scope = "ALL", key = "ad_id")
    public String adId;

    @Override
    public boolean handle(Map<String, Object> params, Map<String, Object> result, Request2 request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195750")) {
            return (Boolean)change.ipc$dispatch("195750", new Object[]{this, params, result, request});
        } else {
            // Registering before opening the popup ensures a listener exists under adId before the
            // popup is shown.
            AdLauncher.addListener(adId, createListener());
            // Unlike the description popup, materialMeta is passed to the popup as well.
            TTDelegateActivity.yb(context, adId, appManageModel, materialMeta);
            // The request completes as a success right away. The answer arrives later through the
            // listener and is not written into result.
            request.notifyFinished(result);
            return true;
        }
    }

    private AdLauncher.AdListener createListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195756")) {
            return (AdLauncher.AdListener)change.ipc$dispatch("195756", new Object[]{this});
        } else {
            // Each callback notifies registrationPopupListener first and reports second. If the
            // listener throws, the report is lost.
            return new AdLauncher.AdListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onConfirm() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "195791")) {
                        change.ipc$dispatch("195791", new Object[]{this});
                    } else if (registrationPopupListener == null) {
                    } else {
                        registrationPopupListener.onConfirm();
                        reportEvent(confirmEvent);
                    }
                }

                @Override
                public void onDeny() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "195781")) {
                        change.ipc$dispatch("195781", new Object[]{this});
                    } else if (registrationPopupListener == null) {
                    } else {
                        registrationPopupListener.onDeny();
                        reportEvent(denyEvent);
                    }
                }

                @Override
                public void onCancel() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "195788")) {
                        change.ipc$dispatch("195788", new Object[]{this});
                    } else if (registrationPopupListener == null) {
                    } else {
                        registrationPopupListener.onCancel();
                        reportEvent(cancelEvent);
                    }
                }
            };
        }
    }

    private void reportEvent(String event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195760")) {
            change.ipc$dispatch("195760", new Object[]{this, event});
        } else if (materialMeta == null || TextUtils.isEmpty(event)) {
        } else {
            // A new map is built for each report, with materialMeta and context under their config
            // key names, next to the event and materialMeta.getReportData().
            var params = new HashMap<String, Object>();
            params.put("material_meta", materialMeta);
            params.put("context", context);
            EventReporter.report(event, materialMeta.getReportData(), params);
        }
    }
}
