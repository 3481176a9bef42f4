/*
 * Reports per-token page lifecycle states to a ThumbnailCache module taken from ModuleFactory.
 * registerPage attaches track info, a PagePlugin, an optional MessageRouter and a callback that
 * fills Message2 contexts, then emits CREATED. The remaining dispatch methods emit ATTACHED,
 * FOCUSED, VISIBLED, INVISIBLED, DETACHED and END for a token; FOCUSED and END carry a timestamped
 * source. hasPageData reads the token's context back. Each method defers to ipc$dispatch when
 * AndroidInstantRuntime supports its id.
 */
package com.lorradex.mediaplayer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adloader.ThumbnailCache;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.config.AdSwitch;
import com.lorradex.context.Context2;
import com.lorradex.context.Message2;
import com.lorradex.router2.MessageRouter;
import com.lorradex.router2.PagePlugin;
import com.lorradex.state.PageState;
import com.lorradex.lifecycle2.ContextRegistry;
import com.lorradex.lifecycle2.ModuleFactory;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.util.AdInfoParser;

@VersionInfo(version = {0, 1, 788, 72})
public class PageLifecycle {
    // Hot-patch hook used by the instant-run runtime.
    private static transient IpChange $ipChange;

    // A null adInfo makes this a no-op and no CREATED is sent. The switch is read once, here, so
    // MessageRouter is attached to this token only if AdSwitch.isEnabled() is true at registration
    // time. All registration finishes before dispatchCreated runs.
    public static void registerPage(AdInfo adInfo, String name, int index, String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190077")) {
            ipChange.ipc$dispatch("190077", new Object[]{adInfo, name, Integer.valueOf(index), token});
        } else if (adInfo != null) {
            ThumbnailCache tracker = getTracker();
            tracker.putTrackInfo(token, adInfo.getTrackInfo());
            tracker.addPlugin(token, new PagePlugin());
            if (AdSwitch.isEnabled()) {
                tracker.addPlugin(token, new MessageRouter());
            }
            tracker.addContextCallback(token, new ContextRegistry.ContextCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onContext(Context2 context) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "190138")) {
                        ipChange.ipc$dispatch("190138", new Object[]{this, context});
                    } else if (context instanceof Message2) {
                        Message2 message2 = (Message2) context;
                        message2.adInfo = adInfo;
                        message2.index = index;
                        message2.name = name;
                        message2.extra = adInfo.getExtra();
                        message2.info = AdInfoParser.parse(adInfo);
                    }
                }
            });
            dispatchCreated(token);
        }
    }

    public static void dispatchCreated(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190095")) {
            ipChange.ipc$dispatch("190095", new Object[]{token});
            return;
        }
        ThumbnailCache tracker = getTracker();
        if (tracker != null) {
            tracker.dispatch(token, PageState.CREATED);
        }
    }

    // ATTACHED, VISIBLED, INVISIBLED and DETACHED are sent untimed, with no source.
    public static void dispatchAttached(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190040")) {
            ipChange.ipc$dispatch("190040", new Object[]{token});
            return;
        }
        ThumbnailCache tracker = getTracker();
        if (tracker != null) {
            tracker.dispatch(token, PageState.ATTACHED);
        }
    }

    // Example: dispatchFocused("p", 1) sends FOCUSED for token p with a TimedParams holding the
    // current time in milliseconds and a "source" attribute of 1.
    public static void dispatchFocused(String token, int source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190104")) {
            ipChange.ipc$dispatch("190104", new Object[]{token, Integer.valueOf(source)});
            return;
        }
        ThumbnailCache tracker = getTracker();
        if (tracker != null) {
            TimedParams timedParams = new TimedParams(System.currentTimeMillis());
            timedParams.setAttribute("source", Integer.valueOf(source));
            tracker.dispatchTimed(token, PageState.FOCUSED, timedParams);
        }
    }

    public static void dispatchVisible(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190070")) {
            ipChange.ipc$dispatch("190070", new Object[]{token});
            return;
        }
        ThumbnailCache tracker = getTracker();
        if (tracker != null) {
            tracker.dispatch(token, PageState.VISIBLED);
        }
    }

    public static void dispatchInvisible(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190028")) {
            ipChange.ipc$dispatch("190028", new Object[]{token});
            return;
        }
        ThumbnailCache tracker = getTracker();
        if (tracker != null) {
            tracker.dispatch(token, PageState.INVISIBLED);
        }
    }

    public static void dispatchDetached(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190057")) {
            ipChange.ipc$dispatch("190057", new Object[]{token});
            return;
        }
        ThumbnailCache tracker = getTracker();
        if (tracker != null) {
            tracker.dispatch(token, PageState.DETACHED);
        }
    }

    // ViewTracker.dispatchEnd forwards here with its own source whenever that source is 1 or 2.
    public static void dispatchEnd(String token, int source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190042")) {
            ipChange.ipc$dispatch("190042", new Object[]{token, Integer.valueOf(source)});
            return;
        }
        ThumbnailCache tracker = getTracker();
        if (tracker != null) {
            TimedParams timedParams = new TimedParams(System.currentTimeMillis());
            timedParams.setAttribute("source", Integer.valueOf(source));
            tracker.dispatchTimed(token, PageState.END, timedParams);
        }
    }

    // Fetches the module at fixed index 5 and casts it to ThumbnailCache.
    public static ThumbnailCache getTracker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190118")) {
            return (ThumbnailCache) ipChange.ipc$dispatch("190118", new Object[0]);
        }
        return (ThumbnailCache) ModuleFactory.getModule(5);
    }

    // Returns true only when the token's context is a Message2 whose pageData is set; a null or
    // differently typed context yields false because the instanceof test fails.
    public static boolean hasPageData(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190034")) {
            return ((Boolean) ipChange.ipc$dispatch("190034", new Object[]{token})).booleanValue();
        }
        Context2 context = getTracker().getContext(token);
        return (context instanceof Message2) && ((Message2) context).pageData != null;
    }
}
