/*
 * Base ad loader that is also the AdConfig2 callback target for its own subclass and forwards
 * results to a wrapped listener. load picks the thread: requests whose platform is "mintegral" or
 * "baidu" go through AppUtils2.runAsync, and everything else runs on the caller's thread. Both
 * paths reach runLoad, which clears the flags, calls the subclass's loadAd and then reports the
 * request through ClickTracker. The failed and finished flags let only the first of onAdsLoaded
 * and onAdFailed reach the listener per load, and they drop partial results after a failure.
 */
package com.lorradex.adapter4;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.ad.model.AdBase;
import com.lorradex.error.AdError;
import com.lorradex.cache2.CacheSettingsWrapper;
import com.lorradex.config3.EventDispatcher2;
import com.lorradex.dispatch.ValueSetFunction;
import com.lorradex.util.AppUtils2;
import com.lorradex.tracking.ClickTracker;
import com.lorradex.init2.AppConfig2;
import com.lorradex.nativead.AdConfig2;
import com.lorradex.nativead.AdLoader;
import com.lorradex.request.AdRequest;
import com.lorradex.annotation.VersionInfo;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@VersionInfo(version = {0, 1, 880, 57})
public abstract class BaseAdapter2 extends ValueSetFunction implements AdConfig2, AdLoader {
    // Same dispatch hook as in the other classes: when support accepts an id, that method's body
    // is skipped.
    private static transient IpChange $ipChange = null;
    // Set only by onAdFailed and cleared at the start of each runLoad; while true, onAdsPartial
    // forwards nothing.
    public boolean failed = false;
    // Set by the first onAdsLoaded or onAdFailed, so any later terminal callback in the same load
    // is swallowed.
    public boolean finished = false;
    // May be null; every forwarding method checks before calling it.
    public AdConfig2 listener;

    // Called by the Runnable built in load, which passes the adapter explicitly so runLoad runs
    // against the right instance.
    public static void invokeLoad(BaseAdapter2 baseAdapter2, Context context, AdRequest adRequest, CacheSettingsWrapper cacheSettingsWrapper, Map map) {
        baseAdapter2.runLoad(context, adRequest, cacheSettingsWrapper, map);
    }

    public boolean getFailed() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212897")) {
            return ((Boolean) ipChange.ipc$dispatch("212897", new Object[]{this})).booleanValue();
        }
        return this.failed;
    }

    public boolean getFinished() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212798")) {
            return ((Boolean) ipChange.ipc$dispatch("212798", new Object[]{this})).booleanValue();
        }
        return this.finished;
    }

    // Subclasses perform the actual request here and report through addResult, addResultWithError
    // or the callback methods below.
    public abstract void loadAd(Context context, AdRequest adRequest, CacheSettingsWrapper cacheSettingsWrapper, Map<String, Object> map);

    // Stores the listener as given; no null check, because every forward checks it instead.
    public BaseAdapter2(AdConfig2 adConfig2) {
        this.listener = adConfig2;
    }

    @Override
    public String getCacheKey(Context context, AdRequest adRequest, CacheSettingsWrapper cacheSettingsWrapper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212834")) {
            return (String) ipChange.ipc$dispatch("212834", new Object[]{this, context, adRequest, cacheSettingsWrapper});
        }
        return null;
    }

    @Override
    public final void load(Context context, AdRequest adRequest, CacheSettingsWrapper cacheSettingsWrapper, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212823")) {
            ipChange.ipc$dispatch("212823", new Object[]{this, context, adRequest, cacheSettingsWrapper, map});
        } else if (adRequest == null || !(TextUtils.equals("mintegral", adRequest.getPlatform()) || TextUtils.equals("baidu", adRequest.getPlatform()))) {
            runLoad(context, adRequest, cacheSettingsWrapper, map);
        } else {
            // Mintegral and Baidu loads are handed to AppUtils2.runAsync
            Runnable task = new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "212957")) {
                        ipChange.ipc$dispatch("212957", new Object[]{this});
                        return;
                    }
                    // Runs runLoad on whatever thread AppUtils2.runAsync supplies, so loadAd and
                    // the callbacks may then arrive off the caller's thread.
                    BaseAdapter2.invokeLoad(BaseAdapter2.this, context, adRequest, cacheSettingsWrapper, map);
                }
            };
            AppUtils2.runAsync(task);
        }
    }

    private void runLoad(Context context, AdRequest adRequest, CacheSettingsWrapper cacheSettingsWrapper, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212805")) {
            ipChange.ipc$dispatch("212805", new Object[]{this, context, adRequest, cacheSettingsWrapper, map});
            return;
        }
        // Both flags are reset before loadAd; without this, a reused adapter would keep finished
        // from its previous load and silently drop every new result.
        this.finished = false;
        this.failed = false;
        // When AppConfig2 reports enabled, an exception from loadAd is not caught here and
        // propagates to the caller or the async task instead of becoming onAdFailed.
        if (AppConfig2.getInstance().isEnabled()) {
            loadAd(context, adRequest, cacheSettingsWrapper, map);
            reportResult(adRequest);
            return;
        }
        try {
            loadAd(context, adRequest, cacheSettingsWrapper, map);
            // reportResult runs only if loadAd returns normally, and it runs as soon as loadAd
            // returns, even if the ad is delivered later.
            reportResult(adRequest);
        } catch (Throwable th) {
            // The throwable is wrapped through EventDispatcher2 into an AdError. If loadAd already
            // delivered ads before throwing, finished blocks this second callback, but failed
            // still becomes true.
            onAdFailed(new AdError(EventDispatcher2.wrap(th)));
        }
    }

    private void reportResult(AdRequest adRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212842")) {
            ipChange.ipc$dispatch("212842", new Object[]{this, adRequest});
        } else if (adRequest != null) {
            // Sends the request's platform, placement id and extras to ClickTracker; nothing is
            // sent for a null request.
            ClickTracker.track(adRequest.getPlatform(), adRequest.getPlacementId(), adRequest.getExtras());
        }
    }

    // Wraps one ad in a one-element list so single-ad loaders reuse the list path and its finished
    // check.
    public void addResult(AdBase adBase) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212850")) {
            ipChange.ipc$dispatch("212850", new Object[]{this, adBase});
            return;
        }
        List<AdBase> arrayList = new ArrayList<>(1);
        arrayList.add(adBase);
        onAdsLoaded(arrayList);
    }

    @Override
    public void onAdsLoaded(List<AdBase> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212857")) {
            ipChange.ipc$dispatch("212857", new Object[]{this, list});
        } else if (!this.finished) {
            this.finished = true;
            if (this.listener != null) {
                this.listener.onAdsLoaded(list);
            }
        }
    }

    @Override
    public void onAdFailed(AdError adError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212864")) {
            ipChange.ipc$dispatch("212864", new Object[]{this, adError});
            return;
        }
        // Set before the finished check, so a failure arriving after a successful load still stops
        // later partial results.
        this.failed = true;
        if (!this.finished) {
            this.finished = true;
            if (this.listener != null) {
                this.listener.onAdFailed(adError);
            }
        }
    }

    public void addResultWithError(AdBase adBase, AdError adError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212870")) {
            ipChange.ipc$dispatch("212870", new Object[]{this, adBase, adError});
            return;
        }
        // Same one-element wrapping as addResult, but routed to the partial path with its error.
        List<AdBase> arrayList = new ArrayList<>(1);
        arrayList.add(adBase);
        onAdsPartial(arrayList, adError);
    }

    @Override
    public void onAdsPartial(List<AdBase> list, AdError adError) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212884")) {
            ipChange.ipc$dispatch("212884", new Object[]{this, list, adError});
        } else if (!this.failed && this.listener != null) {
            this.listener.onAdsPartial(list, adError);
        }
    }

    @Override
    public void onAdEvent(AdBase adBase, String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212889")) {
            ipChange.ipc$dispatch("212889", new Object[]{this, adBase, str});
        } else if (this.listener != null) {
            // Events bypass both flags and reach the listener at any time, including after the
            // load finished or failed.
            this.listener.onAdEvent(adBase, str);
        }
    }

    @Override
    public <T> T applyFunction(int i, PluginValueSet pluginValueSet, Class<T> cls) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "212776")) {
            return (T) ipChange.ipc$dispatch("212776", new Object[]{this, Integer.valueOf(i), pluginValueSet, cls});
        }
        return null;
    }
}
