/*
 * Feeds per-token playback lifecycle states into a shared StreamCache module taken from
 * ModuleFactory. registerLoad attaches track info, a LoadPlugin and a context callback to a token,
 * then emits CREATED. Each other method emits one EasyPlayState for that token, and the ones that
 * take a source also attach a timestamped TimedParams. Every method first asks
 * AndroidInstantRuntime whether its id is supported; if so, it hands its arguments to ipc$dispatch
 * and skips its own body. The token is the only link between calls, so registration and every
 * later dispatch must use the same string.
 */
package com.lorradex.mediaplayer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adloader.StreamCache;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.context.AdCategory;
import com.lorradex.context.Context2;
import com.lorradex.router2.LoadPlugin;
import com.lorradex.state.EasyPlayState;
import com.lorradex.lifecycle2.ContextRegistry;
import com.lorradex.lifecycle2.ModuleFactory;
import com.lorradex.lifecycle2.TimedParams;
import com.lorradex.util.AdInfoParser;

@VersionInfo(version = {0, 1, 788, 67})
public class LoadTracker {
    // Hot-patch hook used by the instant-run runtime.
    private static transient IpChange $ipChange;

    // A null adInfo makes this a no-op, so no CREATED state is emitted for that token either.
    // Track info, the plugin and the callback are all registered before dispatchCreated runs, so
    // they are already attached when CREATED is dispatched.
    public static void registerLoad(AdInfo adInfo, String name, int index, int subIndex, String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190105")) {
            ipChange.ipc$dispatch("190105", new Object[]{adInfo, name, Integer.valueOf(index), Integer.valueOf(subIndex), token});
        } else if (adInfo != null) {
            StreamCache tracker = getTracker();
            tracker.putTrackInfo(token, adInfo.getTrackInfo());
            tracker.addPlugin(token, new LoadPlugin());
            tracker.addContextCallback(token, new ContextRegistry.ContextCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onContext(Context2 context) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "190010")) {
                        ipChange.ipc$dispatch("190010", new Object[]{this, context});
                    } else if (context instanceof AdCategory) {
                        AdCategory adCategory = (AdCategory) context;
                        adCategory.adInfo = adInfo;
                        adCategory.index = index;
                        adCategory.name = name;
                        adCategory.subIndex = subIndex;
                        adCategory.info = AdInfoParser.parse(adInfo);
                    }
                }
            });
            dispatchCreated(token);
        }
    }

    public static void dispatchCreated(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190113")) {
            ipChange.ipc$dispatch("190113", new Object[]{token});
            return;
        }
        StreamCache tracker = getTracker();
        // A null tracker means the state is dropped without error; every dispatch method here uses
        // the same guard.
        if (tracker != null) {
            tracker.dispatch(token, EasyPlayState.CREATED);
        }
    }

    // STARTED is sent untimed, as are CREATED, RENDER_STARTED and CLICKED, so no time or source
    // goes with it.
    public static void dispatchStarted(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190065")) {
            ipChange.ipc$dispatch("190065", new Object[]{token});
            return;
        }
        StreamCache tracker = getTracker();
        if (tracker != null) {
            tracker.dispatch(token, EasyPlayState.STARTED);
        }
    }

    // Example: dispatchLoaded("t", 2) builds a TimedParams stamped with the current wall-clock
    // milliseconds, sets its "source" attribute to 2, and passes it with LOADED for token t.
    public static void dispatchLoaded(String token, int source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190130")) {
            ipChange.ipc$dispatch("190130", new Object[]{token, Integer.valueOf(source)});
            return;
        }
        StreamCache tracker = getTracker();
        if (tracker != null) {
            TimedParams timedParams = new TimedParams(System.currentTimeMillis());
            timedParams.setAttribute("source", Integer.valueOf(source));
            tracker.dispatchTimed(token, EasyPlayState.LOADED, timedParams);
        }
    }

    public static void dispatchRenderStarted(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190086")) {
            ipChange.ipc$dispatch("190086", new Object[]{token});
            return;
        }
        StreamCache tracker = getTracker();
        if (tracker != null) {
            tracker.dispatch(token, EasyPlayState.RENDER_STARTED);
        }
    }

    // This follows the same timed pattern as dispatchLoaded, with RENDERED as the state.
    public static void dispatchRendered(String token, int source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190073")) {
            ipChange.ipc$dispatch("190073", new Object[]{token, Integer.valueOf(source)});
            return;
        }
        StreamCache tracker = getTracker();
        if (tracker != null) {
            TimedParams timedParams = new TimedParams(System.currentTimeMillis());
            timedParams.setAttribute("source", Integer.valueOf(source));
            tracker.dispatchTimed(token, EasyPlayState.RENDERED, timedParams);
        }
    }

    // This follows the same timed pattern, with SHOWED as the state.
    public static void dispatchShowed(String token, int source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190099")) {
            ipChange.ipc$dispatch("190099", new Object[]{token, Integer.valueOf(source)});
            return;
        }
        StreamCache tracker = getTracker();
        if (tracker != null) {
            TimedParams timedParams = new TimedParams(System.currentTimeMillis());
            timedParams.setAttribute("source", Integer.valueOf(source));
            tracker.dispatchTimed(token, EasyPlayState.SHOWED, timedParams);
        }
    }

    public static void dispatchClicked(String token) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190047")) {
            ipChange.ipc$dispatch("190047", new Object[]{token});
            return;
        }
        StreamCache tracker = getTracker();
        if (tracker != null) {
            tracker.dispatch(token, EasyPlayState.CLICKED);
        }
    }

    // ViewTracker.dispatchEnd also reaches this method, calling it with source 3 when a view ends
    // with source 2.
    public static void dispatchEnd(String token, int source) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190056")) {
            ipChange.ipc$dispatch("190056", new Object[]{token, Integer.valueOf(source)});
            return;
        }
        StreamCache tracker = getTracker();
        if (tracker != null) {
            TimedParams timedParams = new TimedParams(System.currentTimeMillis());
            timedParams.setAttribute("source", Integer.valueOf(source));
            tracker.dispatchTimed(token, EasyPlayState.END, timedParams);
        }
    }

    // Fetches the module at fixed index 6 and casts it to StreamCache; a module of another type at
    // that index would make the cast throw ClassCastException.
    public static StreamCache getTracker() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190139")) {
            return (StreamCache) ipChange.ipc$dispatch("190139", new Object[0]);
        }
        return (StreamCache) ModuleFactory.getModule(6);
    }
}
