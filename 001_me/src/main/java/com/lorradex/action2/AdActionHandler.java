/*
 * Handles an ad action request whose parameters arrive through config-injected fields: ad id,
 * management model, context, material metadata, an optional permission listener and three event
 * names. handle adds a fresh AdLauncher listener for the ad id, calls TTDelegateActivity.yb and
 * marks the request finished. The listener forwards open, close and error to the injected
 * permission listener and then reports the confirm, deny or cancel event. sendEvent does the
 * reporting through EventReporter, tagged with the material metadata's tag. When no permission
 * listener is set, callbacks are neither forwarded nor reported.
 */
package com.lorradex.action2;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adlaunch.AdLauncher;
import com.app.handler.ActionHandler;
import com.app.inject.ConfigKey;
import com.app.inject.Registered;
import com.lorradex.autotest.AdInfo;
import com.lorradex.meta.VersionInfo;
import com.lorradex.router3.EventReporter;
import com.lorradex.router.Request2;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;

import java.util.HashMap;
import java.util.Map;

@VersionInfo(value = {0, 1, 75, 23})
@Registered
public class AdActionHandler implements ActionHandler {
    // Set by the instant-patch runtime to redirect calls to patched code.
    private static transient IpChange $ipChange;

    @ConfigKey(key = "ad_id", scope = "ALL")
    public String adId;

    @ConfigKey(key = "app_manage_model", scope = "ALL")
    public String appManageModel;

    @ConfigKey(key = "context", scope = "ALL")
    public Context context;

    @ConfigKey(key = "material_meta", scope = "ALL")
    public AdInfo materialMeta;

    @ConfigKey(key = "permission_popup_listener", scope = "ALL")
    public AdLauncher.AdListener permissionListener;

    @ConfigKey(key = "confirm_event", scope = "ALL")
    public String confirmEvent;

    @ConfigKey(key = "deny_event", scope = "ALL")
    public String denyEvent;

    @ConfigKey(key = "cancel_event", scope = "ALL")
    public String cancelEvent;

    // These static accessors read a handler's fields for the anonymous listener built in
    // createListener. A null handler throws NullPointerException.
    public static String getCancelEvent(AdActionHandler handler) {
        return handler.cancelEvent;
    }

    public static String getConfirmEvent(AdActionHandler handler) {
        return handler.confirmEvent;
    }

    public static String getDenyEvent(AdActionHandler handler) {
        return handler.denyEvent;
    }

    public static AdLauncher.AdListener getPermissionListener(AdActionHandler handler) {
        return handler.permissionListener;
    }

    public static void reportEvent(AdActionHandler handler, String event) {
        handler.sendEvent(event);
    }

    // A new listener is returned on each call. It keeps the enclosing handler and reads its fields
    // only when a callback fires, so later changes to the event names or the permission listener
    // are picked up.
    private AdLauncher.AdListener createListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195754")) {
            return (AdLauncher.AdListener) change.ipc$dispatch("195754", new Object[]{this});
        }
        return new AdLauncher.AdListener() {
            // The anonymous class has its own patch hook, separate from the outer class's.
            private static transient IpChange $ipChange;

            @Override // com.lorradex.adlaunch.AdLauncher.AdListener
            public void onOpen() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "195723")) {
                    change.ipc$dispatch("195723", new Object[]{this});
                    return;
                }
                // The permission listener gates everything. If it is null, the callback does
                // nothing, so the confirm event is not reported either.
                AdLauncher.AdListener permissionListener = AdActionHandler.getPermissionListener(AdActionHandler.this);
                if (permissionListener == null) {
                    return;
                }
                // The permission listener is notified before the event is reported. If its onOpen
                // throws, no event is sent.
                permissionListener.onOpen();
                AdActionHandler adActionHandler = AdActionHandler.this;
                adActionHandler.sendEvent(AdActionHandler.getConfirmEvent(adActionHandler));
            }

            @Override // com.lorradex.adlaunch.AdLauncher.AdListener
            public void onClose() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "195711")) {
                    change.ipc$dispatch("195711", new Object[]{this});
                    return;
                }
                // Close follows the same pattern as open, with the deny event.
                AdLauncher.AdListener permissionListener = AdActionHandler.getPermissionListener(AdActionHandler.this);
                if (permissionListener == null) {
                    return;
                }
                permissionListener.onClose();
                AdActionHandler adActionHandler = AdActionHandler.this;
                adActionHandler.sendEvent(AdActionHandler.getDenyEvent(adActionHandler));
            }

            @Override // com.lorradex.adlaunch.AdLauncher.AdListener
            public void onError() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "195719")) {
                    change.ipc$dispatch("195719", new Object[]{this});
                    return;
                }
                // Error follows the same pattern, with the cancel event.
                AdLauncher.AdListener permissionListener = AdActionHandler.getPermissionListener(AdActionHandler.this);
                if (permissionListener == null) {
                    return;
                }
                permissionListener.onError();
                AdActionHandler adActionHandler = AdActionHandler.this;
                adActionHandler.sendEvent(AdActionHandler.getCancelEvent(adActionHandler));
            }
        };
    }

    @Override // com.app.handler.ActionHandler
    public boolean handle(Map<String, Object> map, Map<String, Object> map2, Request2 request2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195749")) {
            return (Boolean) change.ipc$dispatch("195749", new Object[]{this, map, map2, request2});
        }
        // Each handle call creates a new listener and adds it under the current adId.
        AdLauncher.addListener(this.adId, createListener());
        TTDelegateActivity.yb(this.context, this.adId, this.appManageModel);
        // Completion is signalled with map2 right after the launch call, without waiting for any
        // listener callback. The handler returns true on every unpatched path.
        request2.notifyFinished(map2);
        return true;
    }

    // Reporting is skipped when there is no material metadata or when the event name is null or
    // empty. For example, with deny_event unset, onClose still notifies the permission listener
    // but reports nothing.
    private void sendEvent(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "195759")) {
            change.ipc$dispatch("195759", new Object[]{this, str});
            return;
        }
        AdInfo adInfo = this.materialMeta;
        if (adInfo == null || TextUtils.isEmpty(str)) {
            return;
        }
        // The payload carries the metadata and the context under the same keys as their config
        // entries. The context may be null here, since only the metadata is checked.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("material_meta", this.materialMeta);
        hashMap.put("context", this.context);
        // The event is reported under the metadata's tag, together with the payload map.
        EventReporter.report(str, this.materialMeta.getTag(), hashMap);
    }
}
