/*
 * Loads an ad through an AdRenderer and, on failure, passes the turn to the next loader in the
 * chain when there is one. The constructor takes a given renderer or builds one, calls
 * traverseUnits with the slot config, and picks a mode. That mode tags each request, load, fill
 * and error recorded on the config's style. load returns true at once, and the anonymous listener
 * reports back through the LoadCallback.
 */
package com.lorradex.adconfig3;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.render2.AdRenderer;
import com.lorradex.settings.AdSettings;
import com.lorradex.settings.SplashSettings;
import com.lorradex.stats.AdStats;
import com.lorradex.ute.ThemeStatusBroadcastReceiver;
import com.lorradex.tracking.EventTracker2;

@VersionInfo(version = {0, 1, 950, 57})
public class ThemedLoader implements AdLoader {
    private static transient IpChange $ipChange;
    public ThemeStatusBroadcastReceiver themeReceiver;
    public AdRenderer controller;
    public Context context;
    public AdConfig2 config;
    public SlotConfig listener;
    public int mode;

    public ThemedLoader(Context ctx, AdConfig2 config, ThemeStatusBroadcastReceiver theme, boolean delay, AdSettings settings, SlotConfig listener, EventTracker2 tracker) {
        this(ctx, config, theme, delay, settings, listener, tracker, null);
    }

    public ThemedLoader(Context ctx, AdConfig2 config, ThemeStatusBroadcastReceiver theme, boolean delay, AdSettings settings, SlotConfig listener, EventTracker2 tracker, AdRenderer controller) {
        this.config = config;
        this.context = ctx;
        this.themeReceiver = theme;
        this.listener = listener;
        // When a renderer is passed in, the delay and tracker arguments go unused. The settings
        // argument is still read for the mode choice below.
        if (controller != null) {
            this.controller = controller;
        } else {
            this.controller = new AdRenderer(this.context, this.themeReceiver, delay, settings, this.config, tracker);
        }
        this.controller.traverseUnits(this.listener);
        // A null settings fails instanceof and gives mode 2, as does any settings that is not a
        // SplashSettings.
        if (settings instanceof SplashSettings) {
            this.mode = 3;
        } else {
            this.mode = 2;
        }
    }

    public void setPaused(boolean paused) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212098")) {
            change.ipc$dispatch("212098", new Object[]{this, Boolean.valueOf(paused)});
        } else {
            this.controller.setDelayed(paused);
        }
    }

    @Override
    public boolean load(final LoadCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212103")) {
            return ((Boolean) change.ipc$dispatch("212103", new Object[]{this, callback})).booleanValue();
        }
        // The request is counted per mode before loading starts, so a splash setup records under
        // mode 3 and any other under mode 2.
        this.config.getStyle().markModeRequest(this.mode);
        this.controller.loadAd(new LoadListener() { // from class: com.lorradex.adconfig3.ThemedLoader.1
            private static transient IpChange $ipChange;

            @Override // com.lorradex.adconfig3.LoadListener
            public void onLoaded(View view, AdData ad) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "212116")) {
                    change1.ipc$dispatch("212116", new Object[]{this, view, ad});
                    return;
                }
                // Results that arrive after the chain is done are dropped before any stats are
                // recorded. So the three marks below count only results that are still used.
                if (callback.isDone()) {
                    return;
                }
                ThemedLoader.this.config.getStyle().markModeLoaded(ThemedLoader.this.mode);
                ThemedLoader.this.config.getStyle().markModeFilled(ThemedLoader.this.mode);
                ThemedLoader.this.config.getStyle().markLoaded();
                AdCallback listener = callback.getCallback();
                // With no listener, the method returns before setDone. The chain then stays open,
                // and a later result from another loader can still be reported.
                if (listener == null) {
                    return;
                }
                listener.onSuccess(ThemedLoader.this.controller, ad);
                callback.setDone(true);
            }

            @Override // com.lorradex.adconfig3.LoadListener
            public void onError(int code, String message) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "212126")) {
                    change1.ipc$dispatch("212126", new Object[]{this, Integer.valueOf(code), message});
                    return;
                }
                // hasNext is read once for the error mark and again for the branch. Example with
                // the chain [this, T]: an error here is marked with true and T.load runs. The
                // listener hears onFail only when this loader is the last one.
                ThemedLoader.this.config.getStyle().markModeError(ThemedLoader.this.mode, code, message, callback.hasNext(ThemedLoader.this));
                if (callback.hasNext(ThemedLoader.this)) {
                    callback.loadNext(ThemedLoader.this);
                    return;
                }
                AdCallback listener = callback.getCallback();
                if (listener == null) {
                    return;
                }
                listener.onFail(code);
            }
        });
        return true;
    }

    @Override // com.lorradex.adconfig3.AdLoader
    public void onVisibilityChanged(boolean changed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212091")) {
            change.ipc$dispatch("212091", new Object[]{this, Boolean.valueOf(changed)});
            return;
        }
        AdRenderer adRenderer = this.controller;
        // The constructor always sets controller, but the field is public and can be reassigned,
        // so it is checked for null here.
        if (adRenderer != null) {
            adRenderer.onVisibilityChanged(changed);
        }
    }

    public AdStats getInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212107")) {
            return (AdStats) change.ipc$dispatch("212107", new Object[]{this});
        }
        AdRenderer adRenderer = this.controller;
        if (adRenderer != null) {
            // Returns whatever the renderer's getRootView gives, typed as AdStats. The result is
            // null only when controller is null.
            return adRenderer.getRootView();
        }
        return null;
    }
}
