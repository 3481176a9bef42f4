/*
 * Builds ad view items for one slot type from a batch of ad infos, once the material each info
 * needs has been fetched. load registers the batch's start time in pendingTimestamps, starts one
 * material fetch per info and may arm a timeout. Fetch callbacks go through tryFinish, and the
 * timeout runnable checks the same token; whichever removes the start time first runs
 * loadInBackground, and the other then finds it gone and does nothing. loadInBackground moves to
 * the main thread, where loadItemAt builds the items one index at a time before handing the list
 * to the callback. processMaterial separately queues preload downloads and may report an event for
 * a single info.
 */
package com.lorradex.loader;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.adutil.AdUtils;
import com.lorradex.autotest.AdHelper;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdMaterialLoader;
import com.lorradex.autotest.Settings2;
import com.lorradex.autotest.VersionInfo;
import com.lorradex.banner2.BannerExpressAd;
import com.lorradex.banner2.BannerExpressAd2;
import com.lorradex.banner2.DrawVideoAdView;
import com.lorradex.banner2.ExpressVideoAdHolder;
import com.lorradex.banner2.NativeExpressAdImpl;
import com.lorradex.bridge5.ActivityBridge;
import com.lorradex.cache.CacheDirs;
import com.lorradex.event.EventSender;
import com.lorradex.handler.MainHandler2;
import com.lorradex.image2.ImageLoader2;
import com.lorradex.jsbridge2.NetworkClient;
import com.lorradex.material.MaterialUtils;
import com.lorradex.model.AdRequest;
import com.lorradex.components.LoadRequest;
import com.lorradex.predict.ChannelRouter;
import com.lorradex.request.RequestConfig;
import com.lorradex.template2.TemplateSaver;
import com.lorradex.thread.ThreadUtils2;
import com.lorradex.tracking.AdExclusionUtils;
import com.lorradex.tracking.EventReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@com.lorradex.annotation.VersionInfo(value = {0, 1, 481, 72})
public class MaterialLoader extends BaseLoader<List<ActivityBridge>> {
    // When the instant runtime reports support for a method's id, that method passes its receiver
    // and arguments to this dispatcher and returns the dispatcher's result instead of running its
    // own body.
    private static transient IpChange $ipChange;

    public final int slotType;
    // Each entry is a batch's start time, used as a one-shot token: the batch gets built only by
    // the caller that finds and removes it. It is a concurrent list because the timer runnable and
    // the fetch callbacks both check and remove entries.
    public List<Long> pendingTimestamps = new CopyOnWriteArrayList<>();

    public MaterialLoader(ChannelRouter router, int slotType) {
        super(router);
        this.slotType = slotType;
    }

    @Override
    public void load(final AdRequest request,
                     final List<AdInfo> infos,
                     final LoadCallback<List<ActivityBridge>> callback) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224551")) {
            change.ipc$dispatch("224551", new Object[]{this, request, infos, callback});
            return;
        }

        // An empty batch registers no token and starts no work, so the callback is never invoked
        // for it.
        if (infos == null || infos.isEmpty()) return;

        final long startTime = System.currentTimeMillis();
        pendingTimestamps.add(startTime);

        // These are one-element arrays so the anonymous callbacks below can change the counts.
        // total starts at the batch size and drops by one for each failed fetch.
        final int[] success = {0};
        final int[] total = {infos.size()};

        // After the timeout, items are built with whatever materials are ready
        if (AppContext2.getConfig().getLoadTimeout() > 0) {
            MainHandler2.getTimerHandler().postDelayed(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "224622")) {
                        change1.ipc$dispatch("224622", new Object[]{this});
                        return;
                    }

                    synchronized (this) {
                        // If a callback already finished the batch, the token is gone and the
                        // timeout does nothing; otherwise removing it here stops any later
                        // callback from building the batch a second time.
                        if (pendingTimestamps.contains(startTime)) {
                            pendingTimestamps.remove(startTime);
                            loadInBackground(request, infos, callback);
                        }
                    }
                }
            }, AppContext2.getConfig().getLoadTimeout());
        }

        for (AdInfo info : infos) {
            loadMaterial(info, new com.lorradex.adutil.FetchCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onSuccess(String template) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "224488")) {
                        change1.ipc$dispatch("224488", new Object[]{this, template});
                        return;
                    }

                    synchronized (this) {
                        success[0]++;
                        tryFinish(startTime, request, infos, callback, success[0], total[0]);
                    }
                }

                @Override
                public void onFail() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "224497")) {
                        change1.ipc$dispatch("224497", new Object[]{this});
                        return;
                    }

                    synchronized (this) {
                        total[0]--;
                        tryFinish(startTime, request, infos, callback, success[0], total[0]);
                    }
                }
            });
        }
    }

    // Called after every fetch result with the current counts. Example in load mode 1 with three
    // infos: one failure makes total 2, and the batch is built when the second success makes
    // success 2. If all three fail, success and total both reach 0 and the batch is still built.
    private void tryFinish(long startTime,
                           AdRequest request,
                           List<AdInfo> infos,
                           LoadCallback<List<ActivityBridge>> callback,
                           int success,
                           int total) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224559")) {
            change.ipc$dispatch("224559", new Object[]{this, startTime, request, infos, callback, success, total});
            return;
        }

        // The token is gone if the timeout or an earlier callback already built this batch.
        if (!pendingTimestamps.contains(startTime)) return;

        // Load mode 1 waits until every material has succeeded
        boolean shouldLoad =
                AppContext2.getConfig().getLoadMode() != 1 ||
                        success == total;

        if (!shouldLoad) return;

        pendingTimestamps.remove(startTime);
        loadInBackground(request, infos, callback);
    }

    // Picks one of three fetch paths. Templates are saved through TemplateSaver, infos with
    // settings fetch by version and region, and any other info counts as an immediate success with
    // a null template.
    private void loadMaterial(AdInfo info, com.lorradex.adutil.FetchCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224572")) {
            change.ipc$dispatch("224572", new Object[]{this, info, callback});
            return;
        }

        if (AdMaterialLoader.isTemplate(info)) {
            TemplateSaver.saveTemplate(info, callback);
        } else if (AdMaterialLoader.hasSettings(info)) {
            Settings2 settings = AdMaterialLoader.getSettings(info);
            if (settings != null) AdUtils.fetch(settings.getVersion(), settings.getRegion(), callback);
        } else {
            callback.onSuccess(null);
        }
    }

    // Item creation is moved onto the main thread and starts at index 0 with a fresh list.
    private void loadInBackground(final AdRequest request,
                                  final List<AdInfo> infos,
                                  final LoadCallback<List<ActivityBridge>> callback) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224547")) {
            change.ipc$dispatch("224547", new Object[]{this, request, infos, callback});
            return;
        }

        ThreadUtils2.runOnMainThreadSafe(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {

                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "224514")) {
                    change1.ipc$dispatch("224514", new Object[]{this});
                    return;
                }

                loadItemAt(request, infos, callback, new ArrayList<ActivityBridge>(), 0);
            }
        });
    }

    // Recursive step that builds the item for index and then moves on to index + 1. With three
    // infos, indices 0, 1 and 2 create items and index 3 delivers the list. createItem may return
    // null, and those are skipped, so the list can be shorter than infos.
    private void loadItemAt(final AdRequest request,
                            final List<AdInfo> infos,
                            final LoadCallback<List<ActivityBridge>> callback,
                            final List<ActivityBridge> items,
                            final int index) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224577")) {
            change.ipc$dispatch("224577", new Object[]{this, request, infos, callback, items, index});
            return;
        }

        if (index >= infos.size()) {
            if (callback != null) callback.onLoaded(items);
            return;
        }

        // Adds the created item to the shared list; a null result adds nothing.
        ActivityBridge item = createItem(request, infos.get(index));
        if (item != null) items.add(item);

        // Optionally spreads item creation over separate main-thread messages
        if (AppContext2.getConfig().isSplitCreation() && ThreadUtils2.isMainThread()) {
            MainHandler2.getMainHandler().post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {

                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "224533")) {
                        change1.ipc$dispatch("224533", new Object[]{this});
                        return;
                    }

                    // The same items list is carried across the posted messages, so the order of
                    // the results follows the order of infos.
                    loadItemAt(request, infos, callback, items, index + 1);
                }
            });
        } else {
            loadItemAt(request, infos, callback, items, index + 1);
        }
    }

    @Override
    public void notifyLoaded(AdRequest request, List<AdInfo> infos, List<ActivityBridge> items) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224582")) {
            change.ipc$dispatch("224582", new Object[]{this, request, infos, items});
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            final ActivityBridge material = items.get(i);
            final AdInfo info = infos.get(i);
            if (listener != null) {
                listener.getDispatcher().onMaterialLoaded(request, info, material, false);
            }
        }
    }

    // The item class depends on slotType and on whether the info carries render info. Type 1 gives
    // a banner, type 5 a video holder or a native express view, and type 9 a draw video view. Any
    // other type returns null.
    private ActivityBridge createItem(AdRequest request, AdInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224595")) {
            return (ActivityBridge) change.ipc$dispatch("224595", new Object[]{this, request, info});
        }

        boolean report = AdHelper.getRenderInfo(info) != null;

        switch (slotType) {

            case 1: {
                return report
                        ? new BannerExpressAd(AppContext2.getContext(), info, request)
                        : new BannerExpressAd2(AppContext2.getContext(), info, request);
            }

            case 5: {
                return report
                        ? new ExpressVideoAdHolder(AppContext2.getContext(), info, request, slotType)
                        : new NativeExpressAdImpl(AppContext2.getContext(), info, request, slotType);
            }

            case 9: {
                return new DrawVideoAdView(AppContext2.getContext(), info, request, slotType);
            }

        }

        return null;
    }

    @Override
    public void processMaterial(int adSlot, AdRequest request, AdInfo info) {

        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "224600")) {
            change.ipc$dispatch("224600", new Object[]{this, adSlot, request, info});
            return;
        }

        if (info == null) return;

        // A cache directory is passed only for slot types 3 and 4 with a non-null request;
        // otherwise the downloads are queued with a null purpose.
        String purpose = null;
        if (request != null &&
                (slotType == 3 || slotType == 4)) {
            purpose = CacheDirs.getCacheDir();
        }

        AdExclusionUtils.record(info);

        if (info.isPreloadEnabled()) {
            List<VersionInfo> urls = info.getPreloadList();

            if (urls != null && !urls.isEmpty()) {
                for (VersionInfo v : urls) {
                    // Entries without a label are skipped, because the label is the first argument
                    // of the LoadRequest.
                    if (TextUtils.isEmpty(v.getLabel())) continue;

                    LoadRequest ru = new LoadRequest(v.getLabel(), v.getSource());

                    // Each download is queued with an empty callback, so nothing here waits for
                    // the result.
                    NetworkClient.getInstance().getDataManager().enqueue(ru,
                            ImageLoader2.emptyCallback(),
                            v.getMajor(), v.getMinor(),
                            purpose);
                }
            }
        }

        if (TextUtils.isEmpty(AdHelper.getMaterialKey(info))) return;

        int id = MaterialUtils.getTypeId(info);

        // The type filter is keyed by the decimal string of the type id, for example "7" for id 7.
        boolean show = AppContext2.getConfig().isTypeEnabled(String.valueOf(id));
        if (!show) return;

        boolean allow = AppContext2.getConfig().isEventEnabled();
        if (!allow) return;

        // Builds a config of kind 4 that carries the info and the slot, sends it with no callback
        // and then attaches it to the info.
        RequestConfig config = AdHelper.createConfig(4, info);
        config.setAttribute("material_meta", info);
        config.setAttribute("ad_slot", Integer.valueOf(adSlot));

        EventReporter.send(config, (EventSender.Callback) null);
        EventReporter.attach(info, config);
    }
}
