/*
 * Adapts one mediated feed ad (an AdBase) and its slot settings to the MediaActionBridge
 * interface, forwarding most getters and setters to the wrapped ad and falling back to null, 0, -1
 * or an empty value when no ad is held. Every method first asks AndroidInstantRuntime whether the
 * static $ipChange supports its id; if so, it passes its receiver and arguments to ipc$dispatch,
 * returns that result and skips its own body. Rendering enters through getView, through
 * registerAllViews and its narrower register overloads, through showFullLayout, or through
 * resetState. The last three call bindViewBinder, which routes the ad's click and close callbacks
 * into handleViewClick and handleAdShow. Those two methods notify the stored interaction and
 * render listeners and write the click and show records. Listeners live in fields and are read
 * when an event fires, so they may be set before or after the ad is bound.
 */
package com.lorradex.ad4;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.action.ActionHandler;
import com.lorradex.ad.model.AdBase;
import com.lorradex.ad.model.AdTypeNames;
import com.lorradex.adcallback.AdCallback;
import com.lorradex.adcallback.AdLoadCallback;
import com.lorradex.banner3.AdDislikeImpl;
import com.lorradex.banner3.ExtraMapFactory;
import com.lorradex.bridge5.ActionRouter;
import com.lorradex.bridge5.InfoRouter;
import com.lorradex.bridge5.ListActionBridge;
import com.lorradex.bridge5.ListenerBridge;
import com.lorradex.bridge5.MediaActionBridge;
import com.lorradex.bridge5.ValueRouter;
import com.lorradex.cache2.CacheSettingsWrapper;
import com.lorradex.callback.StartCallback;
import com.lorradex.callback.StopCallback;
import com.lorradex.collect.ViewInfoCollector;
import com.lorradex.container.ContainerInfo;
import com.lorradex.crypto.AdUtils;
import com.lorradex.crypto.AdUtils2;
import com.lorradex.crypto.AdViewFactory;
import com.lorradex.error.AdError;
import com.lorradex.event5.EventNotifier;
import com.lorradex.imagecache2.AdReporter;
import com.lorradex.imagecache2.ShopHeaderListener;
import com.lorradex.impl.InfoRouterImpl;
import com.lorradex.impl.PayloadWrapper;
import com.lorradex.listener.AdInteractionListener;
import com.lorradex.listener.FunctionHolder;
import com.lorradex.listener.JsonCallback;
import com.lorradex.listener.JsonListener;
import com.lorradex.log.AdLog;
import com.lorradex.log.LogFormatter;
import com.lorradex.logger.AdLogger;
import com.lorradex.meta.VersionInfo;
import com.lorradex.payload.Payload;
import com.lorradex.plugin.MapUtils2;
import com.lorradex.render.AnimationSource;
import com.lorradex.render.StreamWrapper;
import com.lorradex.report.ShowReporter;
import com.lorradex.settings5.AdConfig2;
import com.lorradex.spec.AdBidder;
import com.lorradex.spec.AnimationConfig;
import com.lorradex.store.CacheStore;
import com.lorradex.store.ConfigStore;
import com.lorradex.store.SessionStore;
import com.lorradex.tracker.ClickTracker;
import com.lorradex.ui.ShowCounter;
import com.lorradex.view.AdFormat;
import com.lorradex.view.VideoPlayerView;
import com.lorradex.wrapper.PlayerWrapper;
import com.lorradex.wrapper.TextRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@VersionInfo(version = {0, 1, 545, 39})
public class MediationFeedAdapter extends MediaActionBridge {
    // Static, so it is shared by all adapter instances. Each anonymous inner class below declares
    // its own field of the same name, which shadows this one inside that class.
    private static transient IpChange $ipChange;
    // Set only by getView on its isClicked() branch. getSize, getLevel, the onSizeChange callback
    // and handleAdShow read it, so until getView runs they see null, and size and level then fall
    // back to 0.
    public View adView;
    // Stored by setAdLoadListener, which also hands the same callback to the wrapped ad.
    public AdCallback adLoadListener;
    // Held only so that getResult can build an AdEntry from it.
    public AdDislikeImpl adContext;
    // Set by registerAllViews and showFullLayout before the ad's callbacks are bound.
    // handleViewClick and handleAdShow notify it with this adapter and skip it when it is null.
    public AdInteractionListener interactionListener;
    // Any non-null value receives onSizeChange. Only a StreamWrapper instance also receives
    // onViewClick, onStart on each click and onStop on each show.
    public FunctionHolder renderListener;
    // May be null: nearly every method checks it and falls back to a default, and buildValues then
    // installs no bidder.
    public AdBase mediationAd;
    // Read when each event fires by the bidder installed in buildValues. setMediaListener may
    // therefore be called after construction and still receive every later event.
    public StartCallback mediaListener;
    // Its getName() keys the click, show, session and cache records. handleViewClick and
    // handleAdShow write no records when it is null.
    public CacheSettingsWrapper adSlot;

    // buildValues runs last, so the bidder it installs sees the fields already assigned. With a
    // null ad the adapter still constructs, but it behaves as an empty shell.
    public MediationFeedAdapter(AdDislikeImpl adContext, AdBase mediationAd, CacheSettingsWrapper adSlot) {
        this.adContext = adContext;
        this.mediationAd = mediationAd;
        this.adSlot = adSlot;
        buildValues();
    }

    // Installs an AdBidder that turns each ad-side event into a call on the current mediaListener.
    // It passes this adapter as the source for show, click, close, dismiss and complete, while
    // onError and onProgress forward raw values instead.
    private void buildValues() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189422")) {
            change.ipc$dispatch("189422", new Object[]{this});
            return;
        }
        AdBase ad = this.mediationAd;
        if (ad != null) {
            ad.setBidder(new AdBidder() {
                private static transient IpChange $ipChange;

                @Override
                public void onShow() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "189870")) {
                        change.ipc$dispatch("189870", new Object[]{this});
                        return;
                    }
                    // A null mediaListener simply drops the event; nothing is queued for a
                    // listener set later.
                    if (MediationFeedAdapter.this.mediaListener != null) {
                        MediationFeedAdapter.this.mediaListener.onShow(MediationFeedAdapter.this);
                    }
                }

                @Override
                public void onClick() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "189845")) {
                        change.ipc$dispatch("189845", new Object[]{this});
                        return;
                    }
                    if (MediationFeedAdapter.this.mediaListener != null) {
                        MediationFeedAdapter.this.mediaListener.onClick(MediationFeedAdapter.this);
                    }
                }

                @Override
                public void onClose() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "189864")) {
                        change.ipc$dispatch("189864", new Object[]{this});
                        return;
                    }
                    if (MediationFeedAdapter.this.mediaListener != null) {
                        MediationFeedAdapter.this.mediaListener.onClose(MediationFeedAdapter.this);
                    }
                }

                @Override
                public void onDismiss() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "189833")) {
                        change.ipc$dispatch("189833", new Object[]{this});
                        return;
                    }
                    if (MediationFeedAdapter.this.mediaListener != null) {
                        MediationFeedAdapter.this.mediaListener.onDismiss(MediationFeedAdapter.this);
                    }
                }

                @Override
                public void onComplete() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "189854")) {
                        change.ipc$dispatch("189854", new Object[]{this});
                        return;
                    }
                    if (MediationFeedAdapter.this.mediaListener != null) {
                        MediationFeedAdapter.this.mediaListener.onComplete(MediationFeedAdapter.this);
                    }
                }

                @Override
                public void onError(AdError error) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "189878")) {
                        change.ipc$dispatch("189878", new Object[]{this, error});
                        return;
                    }
                    // s and l1 stay null and -1 unless AdUtils.needsTrace asks for a trace. In
                    // that case l1 holds how long captureTrace took: a capture that starts at 1000
                    // ms and ends at 1004 ms gives 4.
                    String s = null;
                    long currentTimeMillis = System.currentTimeMillis();
                    long l1 = -1;
                    if (AdUtils.needsTrace(MediationFeedAdapter.this.mediationAd)) {
                        s = AdUtils.captureTrace();
                        l1 = System.currentTimeMillis() - currentTimeMillis;
                    }
                    // The report is sent even for a null error. Only the listener forward below
                    // needs a non-null error, and it always passes -1 as the second value.
                    AdReporter.report(MediationFeedAdapter.this.mediationAd, MediationFeedAdapter.this.adSlot, null, 2, 0, s, l1);
                    if (error != null && MediationFeedAdapter.this.mediaListener != null) {
                        MediationFeedAdapter.this.mediaListener.onError(error.code, -1);
                    }
                }

                @Override
                public void onProgress(long j, long j2) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "189888")) {
                        change.ipc$dispatch("189888", new Object[]{this, j, j2});
                        return;
                    }
                    if (MediationFeedAdapter.this.mediaListener != null) {
                        // Both values are passed through unchanged; the adapter is not passed
                        // here.
                        MediationFeedAdapter.this.mediaListener.onProgress(j, j2);
                    }
                }
            });
        }
    }

    @Override
    public void setEnabled(boolean z) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189467")) {
            change.ipc$dispatch("189467", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        // Pure forwarding; with no ad the flag is dropped and nothing remembers it.
        AdBase ad = this.mediationAd;
        if (ad != null) {
            ad.setEnabled(z);
        }
    }

    @Override
    public void showBitmap(Bitmap bitmap, int areaIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189470")) {
            change.ipc$dispatch("189470", new Object[]{this, bitmap, areaIndex});
            return;
        }
        AdBase ad = this.mediationAd;
        if (ad != null) {
            ad.showBitmap(bitmap, areaIndex);
        }
    }

    // Only passes the notifier to the ad's setFeedback; the adapter keeps no reference to it.
    @Override
    public void handleStart(EventNotifier eventNotifier) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189473")) {
            change.ipc$dispatch("189473", new Object[]{this, eventNotifier});
            return;
        }
        AdBase ad = this.mediationAd;
        if (ad != null) {
            ad.setFeedback(eventNotifier);
        }
    }

    @Override
    public void setMediaListener(StartCallback startCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189477")) {
            change.ipc$dispatch("189477", new Object[]{this, startCallback});
            return;
        }
        // Takes effect at once for the bidder from buildValues, because that bidder reads this
        // field on every event.
        this.mediaListener = startCallback;
    }

    // Returns 0.0 when no ad is held.
    @Override
    public double getEcpm() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189490")) {
            return ((Double) change.ipc$dispatch("189490", new Object[]{this})).doubleValue();
        }
        AdBase ad = this.mediationAd;
        if (ad != null) {
            return ad.getEcpm();
        }
        return 0.0d;
    }

    // Builds a fresh PayloadWrapper on every call, even when the ad is null, so two calls never
    // return the same object.
    @Override
    public Payload getPayload() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189402")) {
            return (Payload) change.ipc$dispatch("189402", new Object[]{this});
        }
        return new PayloadWrapper(this.mediationAd);
    }

    // When isClicked() is true, the size is the width of the view rendered by getView. That is 0
    // until getView has created the view, and View.getWidth stays 0 until layout has measured it.
    // Otherwise the ad's getIndex value is returned.
    @Override
    public int getSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189457")) {
            return ((Integer) change.ipc$dispatch("189457", new Object[]{this})).intValue();
        }
        if (this.mediationAd != null) {
            if (this.mediationAd.isClicked()) {
                if (this.adView != null) {
                    return this.adView.getWidth();
                }
                return 0;
            } else if (this.mediationAd != null) {
                return this.mediationAd.getIndex();
            } else {
                return 0;
            }
        }
        return 0;
    }

    // Mirrors getSize: the rendered adView's height when isClicked() is true (0 before getView or
    // before layout), otherwise the ad's getSequence value.
    @Override
    public int getLevel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189378")) {
            return ((Integer) change.ipc$dispatch("189378", new Object[]{this})).intValue();
        }
        if (this.mediationAd != null) {
            if (this.mediationAd.isClicked()) {
                if (this.adView != null) {
                    return this.adView.getHeight();
                }
                return 0;
            } else if (this.mediationAd != null) {
                return this.mediationAd.getSequence();
            } else {
                return 0;
            }
        }
        return 0;
    }

    // getFirstItem, getHeaderItem and getLayoutItem return the ad's own router or bridge objects
    // unchanged, or null without an ad. Unlike getFooterItem and getCallbackHolder, they create
    // nothing.
    @Override
    public ValueRouter getFirstItem() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189445")) {
            return (ValueRouter) change.ipc$dispatch("189445", new Object[]{this});
        } else if (this.mediationAd != null) {
            return this.mediationAd.getValueRouter();
        } else {
            return null;
        }
    }

    @Override
    public Bitmap getBitmap() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189397")) {
            return (Bitmap) change.ipc$dispatch("189397", new Object[]{this});
        } else if (this.mediationAd != null) {
            return this.mediationAd.getBitmap();
        } else {
            return null;
        }
    }

    // getName, getLabel, getTitle and getSubtitle map to AdBase's getChannel, getCtaText, getLabel
    // and getUuid respectively, and each returns null without an ad.
    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189430")) {
            return (String) change.ipc$dispatch("189430", new Object[]{this});
        } else if (this.mediationAd != null) {
            return this.mediationAd.getChannel();
        } else {
            return null;
        }
    }

    @Override
    public String getLabel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189448")) {
            return (String) change.ipc$dispatch("189448", new Object[]{this});
        } else if (this.mediationAd != null) {
            return this.mediationAd.getCtaText();
        } else {
            return null;
        }
    }

    @Override
    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189373")) {
            return (String) change.ipc$dispatch("189373", new Object[]{this});
        } else if (this.mediationAd != null) {
            return this.mediationAd.getLabel();
        } else {
            return null;
        }
    }

    // The ad's score narrowed to int by the cast; 0 when no ad is held.
    @Override
    public int getCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189451")) {
            return ((Integer) change.ipc$dispatch("189451", new Object[]{this})).intValue();
        } else if (this.mediationAd != null) {
            return (int) this.mediationAd.getScore();
        } else {
            return 0;
        }
    }

    // Reports the ad's image height, or 0 without an ad.
    @Override
    public int getColumnCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189366")) {
            return ((Integer) change.ipc$dispatch("189366", new Object[]{this})).intValue();
        } else if (this.mediationAd != null) {
            return this.mediationAd.getImageHeight();
        } else {
            return 0;
        }
    }

    // Reports the ad's image width, or 0 without an ad.
    @Override
    public int getStatus() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189439")) {
            return ((Integer) change.ipc$dispatch("189439", new Object[]{this})).intValue();
        } else if (this.mediationAd != null) {
            return this.mediationAd.getImageWidth();
        } else {
            return 0;
        }
    }

    @Override
    public String getSubtitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189386")) {
            return (String) change.ipc$dispatch("189386", new Object[]{this});
        } else if (this.mediationAd != null) {
            return this.mediationAd.getUuid();
        } else {
            return null;
        }
    }

    // Never null: with no ad it wraps an empty string in a TextRange.
    @Override
    public ValueRouter getFooterItem() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189394")) {
            return (ValueRouter) change.ipc$dispatch("189394", new Object[]{this});
        }
        AdBase ad = this.mediationAd;
        return new TextRange(ad != null ? ad.getSign() : "");
    }

    // Returns a new list that is never null, in which tags take priority over the video. A null
    // tag list gives an empty list. A non-empty tag list gives one TextRange per tag, in order,
    // and ignores the video URL. An empty tag list gives a single TextRange of the video URL with
    // the ad's style and status, or nothing if the URL is null or empty. For example, tags [a, b]
    // give two entries, while tags [] with a URL give one.
    @Override
    public List<ValueRouter> getItemList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189413")) {
            return (List) change.ipc$dispatch("189413", new Object[]{this});
        }
        ArrayList<ValueRouter> arrayList = new ArrayList<>();
        AdBase ad = this.mediationAd;
        List<String> tags2 = ad != null ? ad.getTags() : null;
        AdBase ad2 = this.mediationAd;
        String videoUrl = ad2 != null ? ad2.getVideoUrl() : null;
        if (tags2 != null) {
            if (tags2.size() == 0) {
                if (!TextUtils.isEmpty(videoUrl)) {
                    AdBase ad3 = this.mediationAd;
                    AdBase ad4 = this.mediationAd;
                    arrayList.add(new TextRange(videoUrl, ad3 != null ? ad3.getStyle() : 0,
                            ad4 != null ? ad4.getStatus() : 0));
                }
            } else {
                for (String str : tags2) {
                    arrayList.add(new TextRange(str));
                }
            }
        }
        return arrayList;
    }

    // Returns -1 when no ad is held, unlike the 0 default of getSize and getCount.
    @Override
    public int getOffset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189418")) {
            return ((Integer) change.ipc$dispatch("189418", new Object[]{this})).intValue();
        } else if (this.mediationAd != null) {
            return this.mediationAd.getOrderIndex();
        } else {
            return -1;
        }
    }

    // Returns the ad's rank, or -1 without an ad, matching getOffset's default.
    @Override
    public int getRowCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189370")) {
            return ((Integer) change.ipc$dispatch("189370", new Object[]{this})).intValue();
        } else if (this.mediationAd != null) {
            return this.mediationAd.getRank();
        } else {
            return -1;
        }
    }

    @Override
    public ListActionBridge getHeaderItem() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189389")) {
            return (ListActionBridge) change.ipc$dispatch("189389", new Object[]{this});
        } else if (this.mediationAd != null) {
            return this.mediationAd.getListBridge();
        } else {
            return null;
        }
    }

    // Builds a new InfoRouterImpl on every call, even around a null ad.
    @Override
    public InfoRouter getCallbackHolder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189420")) {
            return (InfoRouter) change.ipc$dispatch("189420", new Object[]{this});
        }
        return new InfoRouterImpl(this.mediationAd);
    }

    @Override
    public ActionRouter getLayoutItem() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189672")) {
            return (ActionRouter) change.ipc$dispatch("189672", new Object[]{this});
        } else if (this.mediationAd != null) {
            return this.mediationAd.getActionRouter();
        } else {
            return null;
        }
    }

    // When isClicked() is true, this renders a fresh view on each call. It reports the slot, fires
    // the ad listener's onShow, stores createView()'s result in adView for size, level and
    // size-change use, attaches ShopHeaderListener, and reports again with the fallback index.
    // Otherwise it returns the ad's getAdView() without any reporting. Calling it twice on the
    // first path repeats both reports and replaces adView.
    @Override
    public View getView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189464")) {
            return (View) change.ipc$dispatch("189464", new Object[]{this});
        } else if (this.mediationAd != null) {
            if (this.mediationAd.isClicked()) {
                AdReporter.report(this.adSlot);
                if (this.mediationAd.getListener() != null) {
                    this.mediationAd.getListener().onShow();
                }
                this.adView = this.mediationAd.createView();
                ShopHeaderListener.attach(this.adView);
                AdBase ad = this.mediationAd;
                AdReporter.report(ad, this.adSlot, ad.getFallbackIndex(), 0);
                return this.adView;
            }
            // On this branch adView is left untouched, so getSize and getLevel keep using getIndex
            // and getSequence.
            return this.mediationAd.getAdView();
        } else {
            return null;
        }
    }

    // Returns null only when no ad is held. The base map is the ad's extra map, or, when the ad
    // has none, a new one from ExtraMapFactory keyed by the slot name ('' without a slot). The
    // result is MapUtils2's merge of that map with the ad's cache map.
    @Override
    public Map<String, Object> getParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189415")) {
            return (Map) change.ipc$dispatch("189415", new Object[]{this});
        }
        AdBase ad = this.mediationAd;
        if (ad == null) {
            return null;
        }
        Map<String, Object> extraMap = ad.getExtraMap();
        if (extraMap == null) {
            CacheSettingsWrapper cacheSettingsWrapper = this.adSlot;
            extraMap = ExtraMapFactory.create(cacheSettingsWrapper != null ? cacheSettingsWrapper.getName() : "");
        }
        // The show-eCPM entry needs isFetching(), which handleAdShow sets through
        // setFetching(true), plus AdUtils2 being enabled and a non-empty formatted string. When
        // the ad supplied its own extra map, the put writes into that map.
        if (this.mediationAd.isFetching() && AdUtils2.isEnabled()) {
            String formatEcpmInfo = AdUtils2.formatEcpmInfo(AdViewFactory.create(this.adSlot, this.mediationAd, true));
            if (!TextUtils.isEmpty(formatEcpmInfo)) {
                extraMap.put("get_show_ecpm_info", formatEcpmInfo);
            }
        }
        return MapUtils2.mergeMaps(extraMap, this.mediationAd.getCacheMap());
    }

    // buildFromActivity and buildFromDialog forward to the ad and return null when none is held.
    @Override
    public ListenerBridge buildFromActivity(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189494")) {
            return (ListenerBridge) change.ipc$dispatch("189494", new Object[]{this, activity});
        }
        AdBase ad = this.mediationAd;
        if (ad != null) {
            return ad.buildFromActivity(activity);
        }
        return null;
    }

    @Override
    public ListenerBridge buildFromDialog(Dialog dialog, Integer[] dialogConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189499")) {
            return (ListenerBridge) change.ipc$dispatch("189499", new Object[]{this, dialog, dialogConfig});
        } else if (this.mediationAd != null) {
            return this.mediationAd.buildFromDialog(dialog, dialogConfig);
        } else {
            return null;
        }
    }

    // Wraps the single view in a one-element list passed as the creative views. The clickable,
    // container and close lists and the extra view are all null.
    @Override
    public void registerView(ViewGroup viewGroup, View adView, AdInteractionListener interactionListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189505")) {
            change.ipc$dispatch("189505", new Object[]{this, viewGroup, adView, interactionListener});
            return;
        }
        List<View> arrayList = new ArrayList<>(1);
        arrayList.add(adView);
        registerAllViews(viewGroup, null, arrayList, null, null, null, interactionListener);
    }

    // list becomes the creative views and list2 the ad containers; there are no clickable views,
    // close views or extra view.
    @Override
    public void registerViews(ViewGroup viewGroup, List<View> list, List<View> list2, AdInteractionListener interactionListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189512")) {
            change.ipc$dispatch("189512", new Object[]{this, viewGroup, list, list2, interactionListener});
            return;
        }
        registerAllViews(viewGroup, null, list, list2, null, null, interactionListener);
    }

    // Same mapping as registerViews, with view also passed through as mediaExtra.
    @Override
    public void registerViewsWithCreative(ViewGroup viewGroup, List<View> list, List<View> list2, View view, AdInteractionListener interactionListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189516")) {
            change.ipc$dispatch("189516", new Object[]{this, viewGroup, list, list2, view, interactionListener});
            return;
        }
        registerAllViews(viewGroup, null, list, list2, null, view, interactionListener);
    }

    // list is the clickable views, list2 the creative views and list3 the ad containers. None of
    // the register overloads supplies close views.
    @Override
    public void registerViewsWithClickables(ViewGroup viewGroup, List<View> list, List<View> list2, List<View> list3, View view, AdInteractionListener interactionListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189527")) {
            change.ipc$dispatch("189527", new Object[]{this, viewGroup, list, list2, list3, view, interactionListener});
            return;
        }
        registerAllViews(viewGroup, list, list2, list3, null, view, interactionListener);
    }

    // checkTemplateAd only logs, so the call goes ahead for either kind of ad. The listener is
    // stored before showAdInternal binds the ad's callbacks, so that clicks and closes can reach
    // it. showAdInternal then runs the callback synchronously with has_view_binder set to false.
    @Override
    public void registerAllViews(ViewGroup creativeContainer, List<View> clickableViews, List<View> creativeViews, List<View> adContainers, List<View> closeViews, View mediaExtra, AdInteractionListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189531")) {
            change.ipc$dispatch("189531", new Object[]{this, creativeContainer, clickableViews, creativeViews, adContainers, closeViews, mediaExtra, listener});
            return;
        }
        checkTemplateAd();
        if (this.mediationAd != null) {
            setInteractionListener(listener);
            showAdInternal(false, new Handler.Callback() {
                private static transient IpChange $ipChange;

                @Override
                public boolean handleMessage(@NonNull Message message) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "189700")) {
                        return ((Boolean) change.ipc$dispatch("189700", new Object[]{this, message})).booleanValue();
                    }
                    // When getErrorMsg() equals the literal compared here, the ad registers all
                    // the views itself. Any other value, null included, goes to showFullLayout
                    // with no activity and no animation config, and with clickableViews in the
                    // last position.
                    if (TextUtils.equals(MediationFeedAdapter.this.mediationAd.getErrorMsg(), "pangle")) {
                        MediationFeedAdapter.this.mediationAd.registerAllViews(creativeContainer, clickableViews, creativeViews, adContainers, closeViews, mediaExtra);
                        // showAdInternal ignores the returned flag, so false has no effect on what
                        // follows.
                        return false;
                    }
                    MediationFeedAdapter.this.mediationAd.showFullLayout(null, creativeContainer, creativeViews, adContainers, closeViews, null, clickableViews);
                    return false;
                }
            });
        }
    }

    // Follows the same flow as registerAllViews, but flags has_view_binder as true. It passes the
    // activity and an AnimationConfig built from animationSource, and leaves the final
    // clickable-view argument null.
    @Override
    public void showFullLayout(Activity activity, ViewGroup viewGroup, List<View> list, List<View> list2, List<View> list3, AdInteractionListener interactionListener, AnimationSource animationSource) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189541")) {
            change.ipc$dispatch("189541", new Object[]{this, activity, viewGroup, list, list2, list3, interactionListener, animationSource});
            return;
        }
        checkTemplateAd();
        if (this.mediationAd != null) {
            setInteractionListener(interactionListener);
            showAdInternal(true, new Handler.Callback() {
                private static transient IpChange $ipChange;

                @Override
                public boolean handleMessage(@NonNull Message message) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "189726")) {
                        return ((Boolean) change.ipc$dispatch("189726", new Object[]{this, message})).booleanValue();
                    }
                    MediationFeedAdapter.this.mediationAd.showFullLayout(activity, viewGroup, list, list2, list3, AnimationConfig.fromSource(animationSource), null);
                    return false;
                }
            });
        }
    }

    // Advisory only: logs a warning when isClicked() is true and never blocks the caller.
    // checkSelfRenderAd warns in the opposite case, so each kind of ad is warned about on exactly
    // one of the two render paths.
    private void checkTemplateAd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189382")) {
            change.ipc$dispatch("189382", new Object[]{this});
            return;
        }
        AdBase ad = this.mediationAd;
        if (ad != null && ad.isClicked()) {
            AdLog.warn("TTMediationSDK", "当前广告为模版广告，不能使用自渲染接口进行渲染，请使用render进行渲染");
        }
    }

    private void checkSelfRenderAd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189376")) {
            change.ipc$dispatch("189376", new Object[]{this});
            return;
        }
        AdBase ad = this.mediationAd;
        if (ad != null && !ad.isClicked()) {
            AdLog.warn("TTMediationSDK", "当前广告为自渲染广告，不能使用模版接口进行渲染，请使用registerViewForInteraction进行渲染");
        }
    }

    private void setInteractionListener(AdInteractionListener interactionListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189552")) {
            change.ipc$dispatch("189552", new Object[]{this, interactionListener});
            return;
        }
        this.interactionListener = interactionListener;
    }

    // Unlike setAdLoadListener, the callback is only handed to the ad and is not kept on the
    // adapter.
    @Override
    public void setLoadCallback(AdLoadCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189560")) {
            change.ipc$dispatch("189560", new Object[]{this, callback});
            return;
        }
        AdBase ad = this.mediationAd;
        if (ad != null) {
            ad.setLoadCallback(callback);
        }
    }

    // Only calls the ad's dismissActivity with the given activity.
    @Override
    public void adjustScale(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189405")) {
            change.ipc$dispatch("189405", new Object[]{this, activity});
            return;
        }
        AdBase ad = this.mediationAd;
        if (ad != null) {
            ad.dismissActivity(activity);
        }
    }

    // Render path for ads whose isClicked() is true; it logs a warning for the other kind and
    // continues. The view callbacks are bound before loadAd, so they are already in place while
    // the ad loads, and the show is reported afterwards when AdConfig2 allows. Unlike
    // showAdInternal, it does not report the slot first or fire the ad listener's onShow.
    @Override
    public void resetState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189423")) {
            change.ipc$dispatch("189423", new Object[]{this});
            return;
        }
        checkSelfRenderAd();
        if (this.mediationAd != null) {
            bindViewBinder();
            this.mediationAd.loadAd();
            reportAdShow(this.mediationAd);
        }
    }

    @Override
    public void setRenderListener(FunctionHolder functionHolder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189577")) {
            change.ipc$dispatch("189577", new Object[]{this, functionHolder});
            return;
        }
        this.renderListener = functionHolder;
    }

    // Needs both an ad and a non-null activity; otherwise the handler is dropped.
    @Override
    public void showWithCallback(Activity activity, ActionHandler actionHandler) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189591")) {
            change.ipc$dispatch("189591", new Object[]{this, activity, actionHandler});
            return;
        }
        AdBase ad = this.mediationAd;
        if (ad != null && activity != null) {
            ad.setReporter(activity, actionHandler);
        }
    }

    @Override
    public void dismissDialog(Dialog dialog, Integer[] dialogConfig) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189408")) {
            change.ipc$dispatch("189408", new Object[]{this, dialog, dialogConfig});
            return;
        }
        AdBase ad = this.mediationAd;
        if (ad != null) {
            ad.dismissDialog(dialog, dialogConfig);
        }
    }

    @Override
    public void showText(String cashType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189601")) {
            change.ipc$dispatch("189601", new Object[]{this, cashType});
            return;
        }
        AdBase ad = this.mediationAd;
        if (ad != null) {
            ad.showText(cashType);
        }
    }

    // Any Throwable from clearAdRefs, Errors included, is swallowed, so clearing never passes a
    // failure to the caller.
    @Override
    public void clearState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189459")) {
            change.ipc$dispatch("189459", new Object[]{this});
            return;
        }
        AdBase ad = this.mediationAd;
        if (ad != null) {
            try {
                ad.clearAdRefs();
            } catch (Throwable th) {
            }
        }
    }

    // Builds a new wrapper on each call from the three constructor inputs.
    @Override
    public ContainerInfo getResult() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189427")) {
            return (ContainerInfo) change.ipc$dispatch("189427", new Object[]{this});
        }
        return new PlayerWrapper(new AdEntry(this.adContext, this.mediationAd, this.adSlot));
    }

    // Keeps the callback on the adapter and also forwards it to the ad; with no ad it is only
    // kept.
    @Override
    public void setAdLoadListener(AdCallback adCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189649")) {
            change.ipc$dispatch("189649", new Object[]{this, adCallback});
            return;
        }
        this.adLoadListener = adCallback;
        AdBase ad = this.mediationAd;
        if (ad != null) {
            ad.setCallback(adCallback);
        }
    }

    // Shared show sequence for registerAllViews and showFullLayout, and its order matters. The
    // view callbacks are bound before c renders or registers the views, so clicks and closes from
    // those views are routed. c then runs synchronously on the calling thread with a null Message,
    // not through a Handler. Only after that are onShow, the trace report and the final report
    // tagged has_view_binder = z sent. Without an ad, a single report with a null ad is sent.
    private void showAdInternal(boolean z, Handler.Callback c) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189657")) {
            change.ipc$dispatch("189657", new Object[]{this, Boolean.valueOf(z), c});
            return;
        }
        AdReporter.report(this.adSlot);
        if (this.mediationAd != null) {
            bindViewBinder();
            if (c != null) {
                c.handleMessage(null);
            }
            // Fires after rendering, so a listener can already see the registered views when
            // onShow arrives.
            if (this.mediationAd.getListener() != null) {
                this.mediationAd.getListener().onShow();
            }
            reportAdShow(this.mediationAd);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("has_view_binder", Boolean.valueOf(z));
            AdBase ad = this.mediationAd;
            AdReporter.report(ad, this.adSlot, ad.getFallbackIndex(), 0, hashMap);
            return;
        }
        AdReporter.report(null, this.adSlot, 0);
    }

    // Picks the callback type by isClicked(). When it is true, a VideoPlayerView also forwards
    // view clicks and size changes; otherwise an AdFormat handles only click and close. In both
    // cases onClick leads to handleViewClick and onClose to handleAdShow.
    private void bindViewBinder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189400")) {
            change.ipc$dispatch("189400", new Object[]{this});
        } else if (this.mediationAd != null) {
            if (this.mediationAd.isClicked()) {
                this.mediationAd.setVideoPlayerView(new VideoPlayerView() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onViewClick(View view, String s, int i) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "189947")) {
                            change.ipc$dispatch("189947", new Object[]{this, view, s, Integer.valueOf(i)});
                            return;
                        }
                        // Only a StreamWrapper render listener receives per-view clicks; any other
                        // listener type ignores them.
                        if (MediationFeedAdapter.this.renderListener instanceof StreamWrapper) {
                            ((StreamWrapper) MediationFeedAdapter.this.renderListener).onViewClick(view, s, i);
                        }
                    }

                    @Override
                    public void onSizeChange(float width, float height) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "189959")) {
                            change.ipc$dispatch("189959", new Object[]{this, width, height});
                            return;
                        }
                        if (MediationFeedAdapter.this.renderListener != null) {
                            // Reports the size against adView, which stays null unless getView
                            // created it. The final argument is always true.
                            MediationFeedAdapter.this.renderListener.onSizeChange(MediationFeedAdapter.this.adView, width, height, true);
                        }
                    }

                    @Override
                    public void onClick(View view) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "189974")) {
                            change.ipc$dispatch("189974", new Object[]{this, view});
                        } else {
                            MediationFeedAdapter.this.handleViewClick(view);
                        }
                    }

                    @Override
                    public void onClose() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "189986")) {
                            change.ipc$dispatch("189986", new Object[]{this});
                        } else {
                            // The ad's close callback is what triggers the show bookkeeping in
                            // handleAdShow.
                            MediationFeedAdapter.this.handleAdShow();
                        }
                    }
                });
            } else {
                this.mediationAd.setAdFormatListener(new AdFormat() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View view) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "189799")) {
                            change.ipc$dispatch("189799", new Object[]{this, view});
                        } else {
                            MediationFeedAdapter.this.handleViewClick(view);
                        }
                    }

                    @Override
                    public void onClose() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "189811")) {
                            change.ipc$dispatch("189811", new Object[]{this});
                        } else {
                            MediationFeedAdapter.this.handleAdShow();
                        }
                    }
                });
            }
        }
    }

    // Skipped entirely unless AdConfig2's singleton reports support. Otherwise it reports with
    // AdUtils.currentTrace() and the constant 2.
    private void reportAdShow(AdBase ad) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189665")) {
            change.ipc$dispatch("189665", new Object[]{this, ad});
            return;
        }
        if (!AdConfig2.getInstance().isSupported()) {
            return;
        }
        AdReporter.report(ad, this.adSlot, AdUtils.currentTrace(), 2);
    }

    // Listeners are notified first, even when no ad or slot is held; the click record and the
    // report need both.
    private void handleViewClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189669")) {
            change.ipc$dispatch("189669", new Object[]{this, view});
            return;
        }
        FunctionHolder functionHolder = this.renderListener;
        if (functionHolder instanceof StreamWrapper) {
            ((StreamWrapper) functionHolder).onStart();
        }
        AdInteractionListener interactionListener = this.interactionListener;
        if (interactionListener != null) {
            interactionListener.onClick(view, this);
        }
        // The trace and its timing are null and -1 unless needsTrace asks for a trace. Then they
        // hold the trace and the milliseconds captureTrace took, for example 2 if it ran from 500
        // to 502 ms.
        if (this.mediationAd != null && this.adSlot != null) {
            String captureTrace = null;
            long currentTimeMillis = System.currentTimeMillis();
            long currentTimeMillis2 = -1;
            if (AdUtils.needsTrace(this.mediationAd)) {
                captureTrace = AdUtils.captureTrace();
                currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            }
            AdLogger.recordClick(this.adSlot.getName());
            AdBase ad = this.mediationAd;
            AdReporter.report(ad, this.adSlot, 0, captureTrace, currentTimeMillis2, ad.getEffectiveId());
        }
    }

    // Runs only when both a slot and an ad are held. It sets fetching on the ad, which getParams
    // checks before adding its eCPM entry, then notifies the render and interaction listeners and
    // logs the show. Only after the store, cache and tracker writes below does it call the ad
    // listener's onAdShow.
    private void handleAdShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189434")) {
            change.ipc$dispatch("189434", new Object[]{this});
        } else if (this.adSlot != null && this.mediationAd != null) {
            this.mediationAd.setFetching(true);
            FunctionHolder functionHolder = this.renderListener;
            if (functionHolder instanceof StreamWrapper) {
                ((StreamWrapper) functionHolder).onStop();
            }
            AdInteractionListener interactionListener = this.interactionListener;
            if (interactionListener != null) {
                interactionListener.onShow(this);
            }
            AdLog.info("TTMediationSDK", LogFormatter.format(this.adSlot.getName(), "show_listen") + "adSlotId：" + this.mediationAd.getSubTitle() + "，广告类型：" + AdTypeNames.nameOf(this.mediationAd.getAdxType()));
            // Concatenating with "" turns a null slot name into the key "null" instead of passing
            // null. The same slot is recorded twice, once as a show and once as a click.
            SessionStore.getInstance().recordShow(this.adSlot.getName() + "");
            SessionStore.getInstance().recordClick(this.adSlot.getName() + "");
            // CacheStore and ConfigStore each save the ad's subtitle under the slot name;
            // ClickTracker then gets the platform id as well.
            CacheStore.getInstance().save(this.adSlot.getName() + "", this.mediationAd.getSubTitle());
            ConfigStore.getInstance().save(this.adSlot.getName() + "", this.mediationAd.getSubTitle());
            ClickTracker.track(this.mediationAd.getPlatformId(), this.adSlot.getName(), this.mediationAd.getSubTitle());
            if (this.mediationAd.getListener() != null) {
                this.mediationAd.getListener().onAdShow(this.mediationAd);
            }
            String captureTrace = null;
            long currentTimeMillis = System.currentTimeMillis();
            long currentTimeMillis2 = -1;
            if (AdUtils.needsTrace(this.mediationAd)) {
                captureTrace = AdUtils.captureTrace();
                currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            }
            // The show and impression counters and ShowCounter are updated only when
            // tryMarkClicked() returns false. Its value is also sent in the report, so a true
            // result still produces a report but no counter updates.
            boolean tryMarkClicked = this.mediationAd.tryMarkClicked();
            if (!tryMarkClicked) {
                AdLogger.recordShow(this.adSlot.getName());
                AdLogger.recordImpression(this.adSlot.getName());
                ShowCounter.record(1, this.adSlot.getName(), this.mediationAd.getLoadCount(), this.mediationAd.getHeight());
            }
            AdBase ad = this.mediationAd;
            // ViewInfoCollector receives adView, which is null for ads shown without getView.
            AdReporter.report(ad, this.adSlot, 0, captureTrace, currentTimeMillis2, tryMarkClicked, 1, ViewInfoCollector.collect(ad, this.adView));
            CacheSettingsWrapper cacheSettingsWrapper = this.adSlot;
            // ShowReporter runs last, after the main report, with the slot name and the ad.
            ShowReporter.report(cacheSettingsWrapper != null ? cacheSettingsWrapper.getName() : "", this.mediationAd);
        }
    }

    // Has no effect beyond the dispatch check; the listener is not stored.
    @Override
    public void setCloseListener(JsonListener jsonListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189623")) {
            change.ipc$dispatch("189623", new Object[]{this, jsonListener});
        }
    }

    // Has no effect beyond the dispatch check; the callback is not stored.
    @Override
    public void setJsonCallback(JsonCallback jsonCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189615")) {
            change.ipc$dispatch("189615", new Object[]{this, jsonCallback});
        }
    }

    // Has no effect beyond the dispatch check; the value is ignored.
    @Override
    public void notifyValue(Double newTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189634")) {
            change.ipc$dispatch("189634", new Object[]{this, newTime});
        }
    }

    // Has no effect beyond the dispatch check; all three arguments are ignored.
    @Override
    public void notifyValueTagged(Double value, String consumeType, String filterAction) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189642")) {
            change.ipc$dispatch("189642", new Object[]{this, value, consumeType, filterAction});
        }
    }

    // Returns null unless the call is dispatched.
    @Override
    public String getArea() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189363")) {
            return (String) change.ipc$dispatch("189363", new Object[]{this});
        }
        return null;
    }

    // Unlike adjustScale(Activity), this overload does nothing beyond the dispatch check.
    @Override
    public void adjustScale(Double scale) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189410")) {
            change.ipc$dispatch("189410", new Object[]{this, scale});
        }
    }

    // Has no effect beyond the dispatch check; the callback is not stored or called.
    @Override
    public void handleListener(StopCallback stopCallback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189484")) {
            change.ipc$dispatch("189484", new Object[]{this, stopCallback});
        }
    }
}
