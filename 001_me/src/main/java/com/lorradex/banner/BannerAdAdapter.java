/*
 * Wraps one AdBase ad, with its slot settings and loader data, as an ActivityBridge, and passes
 * events from the ad out to the trackers and callbacks the host registers. The constructor stores
 * its inputs. Through createValues it installs a bidder and an event callback on the ad. These
 * forward lifecycle events to renderListener and ad events to dislikeCallback, reading those
 * fields only when an event fires. ad.isClicked() picks the show path: getView and refresh use the
 * ad's own view and bind listeners on it directly, or else refresh has mediationListener build the
 * view from an AdSlotWrapper whose createView calls back into renderAdWithCallback.
 * bindAdInteraction picks listeners by ad.getFallbackIndex(), and those listeners report shows and
 * clicks through handleBannerShow and reportAdClick.
 */
package com.lorradex.banner;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.action.ActionHandler;
import com.lorradex.banner3.AdLoader;
import com.lorradex.banner3.BannerMapFactory;
import com.lorradex.bridge5.ActivityBridge;
import com.lorradex.bridge5.ListActionBridge;
import com.lorradex.bridge5.ListenerBridge;
import com.lorradex.cache2.CacheSettingsWrapper;
import com.lorradex.callback.AdCallback;
import com.lorradex.callback.AdLoadCallback;
import com.lorradex.click.ClickTracker;
import com.lorradex.container.ContainerInfo;
import com.lorradex.crypto.AdUtils;
import com.lorradex.crypto.AdUtils2;
import com.lorradex.crypto.AdViewFactory;
import com.lorradex.error.AdError;
import com.app.event.AdEventCallback;
import com.lorradex.feedback.BannerCloseCallback;
import com.lorradex.imagecache2.AdReporter;
import com.lorradex.imagecache2.ViewCacheHelper;
import com.lorradex.interaction.AdFormat;
import com.lorradex.interaction.VideoPlayerView;
import com.lorradex.log.AdLog;
import com.lorradex.log.AdLogFormatter;
import com.lorradex.logger.AdLogger;
import com.lorradex.mediation.AdImageLoader;
import com.lorradex.mediation.AnimationSource;
import com.lorradex.meta.VersionInfo;
import com.lorradex.metrics.ShowMetricsHelper;
import com.lorradex.ad.model.AdBase;
import com.lorradex.model.AdTypeNames;
import com.lorradex.plugin.MapUtils2;
import com.lorradex.report.ShowReporter;
import com.lorradex.settings5.AdConfig2;
import com.lorradex.spec.AdBidder;
import com.lorradex.spec.AdLayoutView;
import com.lorradex.spec.AdViewActionListener;
import com.lorradex.spec.AnimationConfig;
import com.lorradex.stats.CacheStore;
import com.lorradex.stats.ConfigStore;
import com.lorradex.stats.SessionStore;
import com.lorradex.tracking.ExposureTracker;
import com.lorradex.tracking.LogTracker;
import com.lorradex.tracking.ViewTracker;
import com.lorradex.ui.ConfigMerger;
import com.lorradex.wrapper.AdSlotWrapper;
import com.lorradex.wrapper.PlayerWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Most methods below first check $ipChange for a handler registered under the method's id, and
 * return its result instead of running their own body when one is supported; the version numbers
 * on the annotation are kept as given.
 */
@VersionInfo(code = {0x0, 0x1, 0xed, 0x48})
public class BannerAdAdapter extends ActivityBridge {
    // Shared by every instance of this class; each anonymous class below declares its own field of
    // the same name, so a handler for them must be set on that class, not here. When null, every
    // method runs its own body.
    private static transient IpChange $ipChange;

    // The wrapped ad; nearly every method checks it for null and then does nothing, returns null,
    // or returns -1.
    public AdBase ad;

    // Set by getView or by refresh on the mediation path; handleBannerShow passes it to
    // ShowMetricsHelper, so metrics use whichever view was produced last, or null if neither ran.
    public View bannerView;

    // Stored by handleListener, which also hands the same callback to the ad itself.
    public AdCallback interactionListener;

    // Slot settings; their getVersion() value keys the per-slot log, session, cache and config
    // records in handleBannerShow and reportAdClick.
    public CacheSettingsWrapper adSlot;

    // Only used by getContainer, to build the AdWrapper it returns.
    public AdLoader nativeAdData;

    // Receives the ad events forwarded by the event callback installed in createValues; set
    // through setCloseListener, and events that arrive while it is null are dropped.
    public AdLoadCallback dislikeCallback;

    // Receives view, scroll, named and click events; both setViewTracker and setExposureTracker
    // write it, so the later call replaces the earlier listener.
    public ViewTracker adListener;

    // Receives the start, stop, pause, resume, close, duration and error-count events forwarded by
    // the bidder from createValues; set by setRenderListener.
    public LogTracker renderListener;

    // Asked by refresh to build the banner view when the ad is not flagged clicked; when null that
    // path only logs and shows nothing.
    public AdImageLoader mediationListener;

    // Fallback index 3 marks the ad clicked here, before any other method reads isClicked(). Such
    // an ad therefore takes the direct-view path in getView and refresh, and gets
    // bindBannerListener from bindAdInteraction. createValues runs last and returns at once for a
    // null ad, which leaves a null ad with no forwarders.
    public BannerAdAdapter(AdLoader nativeBannerData, AdBase ad, CacheSettingsWrapper adSlot, AdImageLoader listener) {
        this.nativeAdData = nativeBannerData;
        this.mediationListener = listener;
        this.ad = ad;
        if (this.ad != null && this.ad.getFallbackIndex() == 3) {
            this.ad.setClicked(true);
        }
        this.adSlot = adSlot;
        createValues();
    }

    // Installs two forwarders on the ad. They read renderListener, dislikeCallback and adSlot from
    // this adapter only when an event arrives, so setRenderListener and setCloseListener may be
    // called at any time after construction. Events raised before a listener is set are lost
    // rather than queued.
    private void createValues() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227824")) {
            change.ipc$dispatch("227824", new Object[]{this});
            return;
        }
        if (this.ad == null) {
            return;
        }
        // Each lifecycle callback maps one-to-one onto the LogTracker method of the same meaning,
        // with a null check on renderListener so events before setRenderListener are ignored.
        this.ad.setBidder(new AdBidder() {
            private static transient IpChange $ipChange;

            @Override
            public void onStart() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "227883")) {
                    change.ipc$dispatch("227883", new Object[]{this});
                    return;
                }
                if (renderListener != null) {
                    renderListener.trackStart();
                }
            }

            @Override
            public void onStop() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "227879")) {
                    change.ipc$dispatch("227879", new Object[]{this});
                    return;
                }
                if (renderListener != null) {
                    renderListener.trackStop();
                }
            }

            @Override
            public void onResume() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "227882")) {
                    change.ipc$dispatch("227882", new Object[]{this});
                    return;
                }
                if (renderListener != null) {
                    renderListener.trackResume();
                }
            }

            @Override
            public void onPause() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "227876")) {
                    change.ipc$dispatch("227876", new Object[]{this});
                    return;
                }
                if (renderListener != null) {
                    renderListener.trackPause();
                }
            }

            @Override
            public void onClose() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "227881")) {
                    change.ipc$dispatch("227881", new Object[]{this});
                    return;
                }
                if (renderListener != null) {
                    renderListener.trackClose();
                }
            }

            @Override
            public void onError(AdError event) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "227884")) {
                    change.ipc$dispatch("227884", new Object[]{this, event});
                    return;
                }
                // tag stays null and cost stays -1 unless AdUtils.shouldTrack(ad) is true. In that
                // case cost is only the time spent inside AdUtils.trackTag(): for example 3 if
                // that call took 3 ms, not the time since the error.
                String tag = null;
                long begin = System.currentTimeMillis();
                long cost = -1L;
                if (AdUtils.shouldTrack(ad)) {
                    tag = AdUtils.trackTag();
                    cost = System.currentTimeMillis() - begin;
                }
                // The error is reported with code 2 even when event is null; only the count
                // forwarding below needs a non-null event and listener.
                AdReporter.reportError(ad, adSlot, null, 2, 0, tag, cost);
                if (event != null && renderListener != null) {
                    // Forwards the error's own code, paired with -1 as the second value.
                    renderListener.trackCounts(event.code, -1);
                }
            }

            @Override
            public void onDuration(long start, long duration) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "227885")) {
                    change.ipc$dispatch("227885", new Object[]{this, start, duration});
                    return;
                }
                if (renderListener != null) {
                    renderListener.trackDuration(start, duration);
                }
            }
        });
        // Forwards each ad event to dislikeCallback under a null check, passing the event's
        // arguments through.
        this.ad.setEventCallback(new AdEventCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onShow() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "227785")) {
                    change.ipc$dispatch("227785", new Object[]{this});
                    return;
                }
                if (dislikeCallback != null) {
                    dislikeCallback.onShow();
                }
            }

            @Override
            public void onDetail(long adId, long instId, int fallbackLayer, int adxType, String title, String desc) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "227786")) {
                    change.ipc$dispatch("227786", new Object[]{this, adId, instId, fallbackLayer, adxType, title, desc});
                    return;
                }
                // Of the six values received, fallbackLayer and adxType are dropped; the remaining
                // four go through in their original order.
                if (dislikeCallback != null) {
                    dislikeCallback.onComplete(adId, instId, title, desc);
                }
            }

            @Override
            public void onComplete(long adId, long instId, String title, String desc) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "227787")) {
                    change.ipc$dispatch("227787", new Object[]{this, adId, instId, title, desc});
                    return;
                }
                if (dislikeCallback != null) {
                    dislikeCallback.onError(adId, instId, title, desc);
                }
            }

            @Override
            public void onFail(long adId, long instId, String title, String desc) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "227784")) {
                    change.ipc$dispatch("227784", new Object[]{this, adId, instId, title, desc});
                    return;
                }
                if (dislikeCallback != null) {
                    dislikeCallback.onFail(adId, instId, title, desc);
                }
            }

            @Override
            public void onProgress(long value1, String value2, String value3) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "227788")) {
                    change.ipc$dispatch("227788", new Object[]{this, value1, value2, value3});
                    return;
                }
                if (dislikeCallback != null) {
                    dislikeCallback.onProgress(value1, value2, value3);
                }
            }

            @Override
            public void onMessage(String reason, String id) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "227789")) {
                    change.ipc$dispatch("227789", new Object[]{this, reason, id});
                    return;
                }
                if (dislikeCallback != null) {
                    dislikeCallback.onMessage(reason, id);
                }
            }

            @Override
            public void onSkip() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "227783")) {
                    change.ipc$dispatch("227783", new Object[]{this});
                }
            }
        });
    }

    // Reports the ad's order index, or -1 when there is no ad.
    @Override
    public int getLevel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227839")) {
            return (Integer) change.ipc$dispatch("227839", new Object[]{this});
        }
        if (ad != null) {
            return ad.getOrderIndex();
        }
        return -1;
    }

    // Two outcomes depend on ad.isClicked(). When false, the ad is reported in a one-element list
    // with code 0 and null is returned, so callers must handle a missing view; such an ad gets its
    // view from refresh instead. When true, the slot is reported, the ad's listener gets onRender,
    // and the ad's own view is prepared through ViewCacheHelper and kept in bannerView. The load
    // report carries whatever boolean ad.tryMarkLoaded() returns.
    @Override
    public View getView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227840")) {
            return (View) change.ipc$dispatch("227840", new Object[]{this});
        }
        if (ad != null) {
            if (!ad.isClicked()) {
                // Capacity 1 because exactly one ad is wrapped.
                List<AdBase> adList = new ArrayList<>(1);
                adList.add(this.ad);
                AdReporter.reportAdList(adList, adSlot, 0);
                return null;
            }
            AdReporter.reportSlot(adSlot);
            if (ad.getListener() != null) {
                ad.getListener().onRender();
            }
            // Kept in the field so the later show report in handleBannerShow can measure this
            // view.
            bannerView = ad.getAdView();
            ViewCacheHelper.prepareView(bannerView);
            AdReporter.reportAdLoaded(ad, adSlot, ad.tryMarkLoaded(), 0);
            return bannerView;
        }
        return null;
    }

    // Reports the ad's rank, or -1 when there is no ad.
    @Override
    public int getMode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227830")) {
            return (Integer) change.ipc$dispatch("227830", new Object[]{this});
        }
        if (ad != null) {
            return ad.getRank();
        }
        return -1;
    }

    // Writes the same field as setExposureTracker; whichever is called last is the one events
    // reach.
    @Override
    public void setViewTracker(ViewTracker listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227841")) {
            change.ipc$dispatch("227841", new Object[]{this, listener});
            return;
        }
        adListener = listener;
    }

    // The ExposureTracker is stored in the ViewTracker field, so it receives every view event this
    // adapter forwards.
    @Override
    public void setExposureTracker(ExposureTracker listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227842")) {
            change.ipc$dispatch("227842", new Object[]{this, listener});
            return;
        }
        adListener = listener;
    }

    // Starts from the ad's own extra map. When that is null, a new map is built from the slot
    // version, using an empty version when there is no slot. The ecpm entry "get_show_ecpm_info"
    // is added only while the ad is fetching, ecpm output is enabled, and the formatted text is
    // non-empty. The result is that map merged with the ad's cache map; with no ad the method
    // returns null.
    @Override
    public Map<String, Object> getExtras() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227837")) {
            return (Map<String, Object>) change.ipc$dispatch("227837", new Object[]{this});
        }
        if (ad != null) {
            Map<String, Object> extraMap = ad.getExtraMap();
            if (extraMap == null) {
                String adVersion = "";
                if (adSlot != null) {
                    adVersion = adSlot.getVersion();
                }
                extraMap = BannerMapFactory.createMap(adVersion);
            }
            if (ad.isFetching() && AdUtils2.isEcpmEnabled()) {
                String ecpmJson = AdUtils2.formatEcpm(AdViewFactory.createEcpmInfo(adSlot, ad, true));
                if (!TextUtils.isEmpty(ecpmJson)) {
                    extraMap.put("get_show_ecpm_info", ecpmJson);
                }
            }
            return MapUtils2.mergeMaps(extraMap, ad.getCacheMap());
        }
        return null;
    }

    // Sets the receiver of ad events forwarded by the event callback from createValues.
    @Override
    public void setCloseListener(AdLoadCallback listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227843")) {
            change.ipc$dispatch("227843", new Object[]{this, listener});
            return;
        }
        dislikeCallback = listener;
    }

    // With a clicked ad, listeners are bound before ad.prepareRender(), so any callback the ad
    // makes during that call finds them installed. The exposure report follows, and for fallback
    // index 3 adListener gets onViewScroll(null, -1f, -2). Without the clicked flag, the view must
    // come from mediationListener, and failure of that path only logs and notifies adListener. A
    // null ad makes this a no-op.
    @Override
    public void refresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227827")) {
            change.ipc$dispatch("227827", new Object[]{this});
            return;
        }
        if (ad != null) {
            if (ad.isClicked()) {
                bindAdInteraction();
                ad.prepareRender();
                reportAdShown(ad);
                // Only fallback index 3 ads, which the constructor marked clicked, send this
                // scroll event; other clicked ads send nothing here.
                if (ad.getFallbackIndex() == 3 && adListener != null) {
                    adListener.onViewScroll(null, -1f, -2);
                }
            } else if (mediationListener != null) {
                try {
                    // The wrapper's createView is where the host's views and containers reach the
                    // ad: it runs renderAdWithCallback with hasViewBinder true, and the callback
                    // lays the ad out into the given parent.
                    AdSlotWrapper adMixer = new AdSlotWrapper(ad) {
                        private static transient IpChange $ipChange;

                        @Override
                        public void createView(Activity context, ViewGroup parent, List<View> clickableViews, List<View> visibleViews, List<View> hiddenViews, AnimationSource animation) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "227800")) {
                                change.ipc$dispatch("227800", new Object[]{this, context, parent, clickableViews, visibleViews, hiddenViews, animation});
                                return;
                            }
                            // renderAdWithCallback invokes this callback synchronously with a null
                            // Message after binding listeners, so showFullLayout runs before
                            // onRender and the exposure report; the false return value is not
                            // used.
                            renderAd(BannerAdAdapter.this, true, new Handler.Callback() {
                                private static transient IpChange $ipChange;

                                @Override
                                public boolean handleMessage(@NonNull Message msg) {
                                    IpChange change = $ipChange;
                                    if (AndroidInstantRuntime.support(change, "227820")) {
                                        return (Boolean) change.ipc$dispatch("227820", new Object[]{this, msg});
                                    }
                                    if (ad != null) {
                                        // The host's animation source is converted to the ad's
                                        // AnimationConfig; the last argument is passed as null.
                                        ad.showFullLayout(context, parent, clickableViews, visibleViews, hiddenViews, AnimationConfig.fromSource(animation), null);
                                    }
                                    return false;
                                }
                            });
                        }
                    };
                    // Whatever view the listener returns becomes bannerView, so handleBannerShow
                    // measures it later.
                    bannerView = mediationListener.createBannerView(adMixer);
                    if (bannerView == null) {
                        AdLog.log("TTMediationSDK", "--==-- 自渲染信息流转模板，getMediationBannerViewFromNativeAd()返回null，将无法展示该广告");
                        if (adListener != null) {
                            // A null view is reported to adListener with a null view, this label
                            // and -99999, and the method returns without storing a usable view.
                            adListener.onViewNamedEvent(null, "渲染失败", -99999);
                        }
                        return;
                    }
                    if (adListener != null) {
                        // A non-null view is handed to adListener through onViewScroll with both
                        // offsets 0.
                        adListener.onViewScroll(bannerView, 0, 0);
                    }
                } catch (Throwable t) {
                    AdLog.log("TTMediationSDK", "--==-- 自渲染信息流转模板，getMediationBannerViewFromNativeAd()发生异常，将无法展示该广告，信息如下：");
                }
            } else {
                AdLog.log("TTMediationSDK", "--==-- 自渲染信息流转模板，开发者未提供MediationNativeToBannerListener，将无法展示该广告");
            }
        }
    }

    // Returns the ad's list action bridge, or null with no ad.
    @Override
    public ListActionBridge getState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227829")) {
            return (ListActionBridge) change.ipc$dispatch("227829", new Object[]{this});
        }
        if (ad != null) {
            return ad.getListActionBridge();
        }
        return null;
    }

    // Builds the ad's listener bridge for this activity, or null with no ad.
    @Override
    public ListenerBridge createPage(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227844")) {
            return (ListenerBridge) change.ipc$dispatch("227844", new Object[]{this, activity});
        }
        if (ad != null) {
            return ad.buildListener(activity);
        }
        return null;
    }

    // Both the ad and the activity must be non-null for the reporter to be set; a null callback is
    // still passed on.
    @Override
    public void attach(Activity activity, ActionHandler callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227845")) {
            change.ipc$dispatch("227845", new Object[]{this, activity, callback});
            return;
        }
        if (ad != null && activity != null) {
            ad.setReporter(activity, callback);
        }
    }

    // Passes the dialog and category ids to the ad unchanged.
    @Override
    public void showDialog(Dialog dialog, Integer[] categoryIds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227846")) {
            change.ipc$dispatch("227846", new Object[]{this, dialog, categoryIds});
            return;
        }
        if (ad != null) {
            ad.bindDialog(dialog, categoryIds);
        }
    }

    // The title is stored on the ad as its adn name.
    @Override
    public void setTitle(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227847")) {
            change.ipc$dispatch("227847", new Object[]{this, title});
            return;
        }
        if (ad != null) {
            ad.setAdnName(title);
        }
    }

    // Passes the mode straight to the ad.
    @Override
    public void setMode(int mode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227848")) {
            change.ipc$dispatch("227848", new Object[]{this, mode});
            return;
        }
        if (this.ad != null) {
            this.ad.setMode(mode);
        }
    }

    // Sets the receiver of lifecycle events forwarded by the bidder from createValues.
    @Override
    public void setRenderListener(LogTracker listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227849")) {
            change.ipc$dispatch("227849", new Object[]{this, listener});
            return;
        }
        renderListener = listener;
    }

    @Override
    public void adjustScale(Double count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227831")) {
            change.ipc$dispatch("227831", new Object[]{this, count});
        }
    }

    @Override
    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227834")) {
            change.ipc$dispatch("227834", new Object[]{this});
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227838")) {
            return (String) change.ipc$dispatch("227838", new Object[]{this});
        }
        return null;
    }

    // Passes the visibility flag to the ad.
    @Override
    public void setVisible(boolean visible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227851")) {
            change.ipc$dispatch("227851", new Object[]{this, visible});
            return;
        }
        if (ad != null) {
            ad.setVisible(visible);
        }
    }

    @Override
    public void notifyValue(Double data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227853")) {
            change.ipc$dispatch("227853", new Object[]{this, data});
        }
    }

    @Override
    public void notifyValueTagged(Double data, String information, String notify) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227854")) {
            change.ipc$dispatch("227854", new Object[]{this, data, information, notify});
        }
    }

    // Any Throwable from ad.clearAdRefs() is caught and ignored, so release does not propagate it;
    // the fields of this adapter are left as they are.
    @Override
    public void release() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227836")) {
            change.ipc$dispatch("227836", new Object[]{this});
            return;
        }
        if (ad != null) {
            try {
                ad.clearAdRefs();
            } catch (Throwable e) {
            }
        }
    }

    // A new wrapper is built on each call from the current nativeAdData, ad and adSlot, including
    // when any of them is null.
    @Override
    public ContainerInfo getContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227826")) {
            return (ContainerInfo) change.ipc$dispatch("227826", new Object[]{this});
        }
        ContainerInfo wrapper = new PlayerWrapper(new AdWrapper(nativeAdData, ad, adSlot));
        return wrapper;
    }

    @Override
    public void setData(JSONObject error) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227852")) {
            change.ipc$dispatch("227852", new Object[]{this, error});
        }
    }

    // The callback is kept on this adapter and also given to the ad, so the ad can call it
    // directly.
    @Override
    public void handleListener(AdCallback listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227855")) {
            change.ipc$dispatch("227855", new Object[]{this, listener});
            return;
        }
        this.interactionListener = listener;
        if (ad != null) {
            ad.setCallback(listener);
        }
    }

    // Bound for fallback index 3. On close, the ad's reporter gets code 0 with a fixed message and
    // false. On view shown, adListener gets onViewEvent and the click report runs. On view
    // clicked, the full show handling in handleBannerShow runs with that view.
    private void bindBannerListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227835")) {
            change.ipc$dispatch("227835", new Object[]{this});
            return;
        }
        if (ad == null) {
            return;
        }
        ad.setFeedback(new BannerCloseCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onClose() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "227814")) {
                    change.ipc$dispatch("227814", new Object[]{this});
                    return;
                }
                // Reads the ad field directly; this listener is only installed after the null
                // check above.
                if (ad.getReporter() != null) {
                    ad.getReporter().reportClose(0, "banner ad closed", false);
                }
            }

            @Override
            public void onViewShown(View clickView) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "227816")) {
                    change.ipc$dispatch("227816", new Object[]{this, clickView});
                    return;
                }
                if (adListener != null) {
                    adListener.onViewEvent(clickView, 0);
                }
                reportAdEvent(BannerAdAdapter.this);
            }

            @Override
            public void onViewClicked(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "227812")) {
                    change.ipc$dispatch("227812", new Object[]{this, view});
                    return;
                }
                handleBannerShow(view);
            }

            @Override
            public void onError(@NonNull AdError error) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "227817")) {
                    change.ipc$dispatch("227817", new Object[]{this, error});
                }
            }
        });
    }

    // Bound for fallback index 5. The clicked flag picks the listener type: VideoPlayerView also
    // forwards named events and scroll offsets, with a null view in the scroll case, while
    // AdFormat handles only shown and close. In both, onViewShown notifies adListener and runs the
    // click report, and onClose runs handleBannerShow with a null view.
    private void bindAdClickListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227828")) {
            change.ipc$dispatch("227828", new Object[]{this});
            return;
        }
        if (ad == null) {
            return;
        }
        if (ad.isClicked()) {
            ad.setVideoListener(new VideoPlayerView() {
                private static transient IpChange $ipChange;

                @Override
                public void onViewNamedEvent(View view, String id, int data) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "227710")) {
                        change.ipc$dispatch("227710", new Object[]{this, view, id, data});
                        return;
                    }
                    if (adListener != null) {
                        adListener.onViewNamedEvent(view, id, data);
                    }
                }

                @Override
                public void onViewScroll(float offsetX, float offsetY) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "227711")) {
                        change.ipc$dispatch("227711", new Object[]{this, offsetX, offsetY});
                        return;
                    }
                    if (adListener != null) {
                        adListener.onViewScroll(null, offsetX, offsetY);
                    }
                }

                @Override
                public void onViewShown(View clickView) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "227712")) {
                        change.ipc$dispatch("227712", new Object[]{this, clickView});
                        return;
                    }
                    if (adListener != null) {
                        adListener.onViewEvent(clickView, 0);
                    }
                    reportAdEvent(BannerAdAdapter.this);
                }

                @Override
                public void onClose() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "227714")) {
                        change.ipc$dispatch("227714", new Object[]{this});
                        return;
                    }
                    handleBannerShow(null);
                }
            });
        } else {
            ad.setFormatListener(new AdFormat() {
                private static transient IpChange $ipChange;

                @Override
                public void onViewShown(View clickView) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "227668")) {
                        change.ipc$dispatch("227668", new Object[]{this, clickView});
                        return;
                    }
                    if (adListener != null) {
                        adListener.onViewEvent(clickView, 0);
                    }
                    reportAdEvent(BannerAdAdapter.this);
                }

                @Override
                public void onClose() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "227671")) {
                        change.ipc$dispatch("227671", new Object[]{this});
                        return;
                    }
                    handleBannerShow(null);
                }
            });
        }
    }

    // Bound for fallback index 4 and any index not handled by another case. Same structure as
    // bindAdClickListener: AdLayoutView for clicked ads also forwards named events and scroll
    // offsets, and AdViewActionListener for the rest handles only shown and close.
    private void bindDislikeListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227832")) {
            change.ipc$dispatch("227832", new Object[]{this});
            return;
        }
        if (ad == null) {
            return;
        }
        if (ad.isClicked()) {
            ad.setLayoutListener(new AdLayoutView() {
                private static transient IpChange $ipChange;

                @Override
                public void onViewNamedEvent(View view, String id, int data) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "227764")) {
                        change.ipc$dispatch("227764", new Object[]{this, view, id, data});
                        return;
                    }
                    if (adListener != null) {
                        adListener.onViewNamedEvent(view, id, data);
                    }
                }

                @Override
                public void onViewScroll(float offsetX, float offsetY) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "227765")) {
                        change.ipc$dispatch("227765", new Object[]{this, offsetX, offsetY});
                        return;
                    }
                    if (adListener != null) {
                        adListener.onViewScroll(null, offsetX, offsetY);
                    }
                }

                @Override
                public void onViewShown(View clickView) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "227766")) {
                        change.ipc$dispatch("227766", new Object[]{this, clickView});
                        return;
                    }
                    if (adListener != null) {
                        adListener.onViewEvent(clickView, 0);
                    }
                    reportAdEvent(BannerAdAdapter.this);
                }

                @Override
                public void onClose() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "227767")) {
                        change.ipc$dispatch("227767", new Object[]{this});
                        return;
                    }
                    handleBannerShow(null);
                }
            });
        } else {
            ad.setViewActionListener(new AdViewActionListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onViewShown(View clickView) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "227734")) {
                        change.ipc$dispatch("227734", new Object[]{this, clickView});
                        return;
                    }
                    if (adListener != null) {
                        adListener.onViewEvent(clickView, 0);
                    }
                    reportAdEvent(BannerAdAdapter.this);
                }

                @Override
                public void onClose() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "227739")) {
                        change.ipc$dispatch("227739", new Object[]{this});
                        return;
                    }
                    handleBannerShow(null);
                }
            });
        }
    }

    // Static entry the listener classes above use to run reportAdClick on a given adapter.
    public static void reportAdEvent(BannerAdAdapter adapter) {
        adapter.reportAdClick();
    }

    // Needs both ad and adSlot; with either null nothing is logged or reported. Logs a click for
    // the slot version, then reports with code 0, the optional track tag and its timing, and the
    // boolean from ad.tryMarkReported().
    private void reportAdClick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227833")) {
            change.ipc$dispatch("227833", new Object[]{this});
            return;
        }
        if (ad != null && adSlot != null) {
            String isTrack = null;
            long trackStart = System.currentTimeMillis();
            long trackTime = -1;
            // Same timing pattern as the bidder's onError: trackTime is -1 unless tracking
            // applies, and then it is only the time spent in AdUtils.trackTag().
            if (AdUtils.shouldTrack(ad)) {
                isTrack = AdUtils.trackTag();
                trackTime = System.currentTimeMillis() - trackStart;
            }
            AdLogger.logClick(adSlot.getVersion());
            AdReporter.reportClick(ad, adSlot, 0, isTrack, trackTime, ad.tryMarkReported());
        }
    }

    // Runs from close and click callbacks. Needs both adSlot and ad, and otherwise returns before
    // touching any state. It marks the ad shown, notifies adListener, logs the slot id and ad
    // type, records the show and click in the per-slot stores and ClickTracker, and tells the ad's
    // listener it was exposed. It then decides the first-show logging and sends the show reports.
    private void handleBannerShow(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227856")) {
            change.ipc$dispatch("227856", new Object[]{this, view});
            return;
        }
        if (this.adSlot == null || ad == null) {
            return;
        }
        ad.setShown(true);
        if (adListener != null) {
            // view is null when this is reached from an onClose callback, so adListener must
            // accept a null view.
            adListener.onViewClick(view, 0);
        }
        StringBuilder logBanner = new StringBuilder();
        logBanner.append(AdLogFormatter.formatTag(adSlot.getVersion(), "show_listen")).append("adSlotId：").append(ad.getSubTitle()).append("，广告类型：").append(AdTypeNames.typeName(ad.getAdxType()));
        AdLog.log("TTMediationSDK", logBanner.toString());
        // Concatenating with "" turns the version into a String key for the store calls below.
        SessionStore.getInstance().recordShow("" + adSlot.getVersion());
        SessionStore.getInstance().recordClick("" + adSlot.getVersion());
        CacheStore.getInstance().recordStat("" + adSlot.getVersion(), ad.getSubTitle());
        ConfigStore.getInstance().recordStat("" + adSlot.getVersion(), ad.getSubTitle());
        ClickTracker.trackClick(ad.getEffectiveId(), adSlot.getVersion(), ad.getSubTitle());
        if (ad.getListener() != null) {
            ad.getListener().onExposed(ad);
        }
        String isTrack = null;
        long trackStart = System.currentTimeMillis();
        long trackTime = -1;
        if (AdUtils.shouldTrack(ad)) {
            isTrack = AdUtils.trackTag();
            trackTime = System.currentTimeMillis() - trackStart;
        }
        // Only when ad.tryMarkClicked() returns false are the show and impression logs and the
        // ConfigMerger record made. AdReporter.reportShow and ShowReporter run either way, with
        // this boolean passed to reportShow.
        boolean showReported = ad.tryMarkClicked();
        if (!showReported) {
            AdLogger.logShow(adSlot.getVersion());
            AdLogger.logImpression(adSlot.getVersion());
            // Records type 1 with the ad's load count and effective price for this slot version.
            ConfigMerger.recordConfig(1, adSlot.getVersion(), ad.getLoadCount(), ad.getEffectivePrice());
        }
        // Metrics are computed from the ad and bannerView, which may be null if neither getView
        // nor the mediation path produced a view.
        AdReporter.reportShow(ad, adSlot, 0, isTrack, trackTime, showReported, 1, ShowMetricsHelper.computeMetrics(ad, bannerView));
        ShowReporter.reportShow(adSlot.getVersion(), ad);
    }

    // Does nothing unless AdConfig2 reports open. Reports the ad passed in, not necessarily the
    // field, with the current source and code 2.
    private void reportAdShown(AdBase ad) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227857")) {
            change.ipc$dispatch("227857", new Object[]{this, ad});
            return;
        }
        if (!AdConfig2.getInstance().isOpen()) {
            return;
        }
        AdReporter.reportExposure(ad, adSlot, AdUtils.currentSource(), 2);
    }

    // Picks listeners by fallback index. For example, index 3 (marked clicked in the constructor)
    // gets bindBannerListener, 5 gets bindAdClickListener, and 4 or any other value such as 0 gets
    // bindDislikeListener. Each call installs new listener objects on the ad, so calling it again
    // replaces what an earlier call set.
    private void bindAdInteraction() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227825")) {
            change.ipc$dispatch("227825", new Object[]{this});
            return;
        }
        if (ad == null) {
            return;
        }
        switch(ad.getFallbackIndex()) {
            case 4:
                bindDislikeListener();
                break;
            case 5:
                bindAdClickListener();
                break;
            case 3:
                bindBannerListener();
                break;
            default:
                bindDislikeListener();
                break;
        }
    }

    // Static entry the AdSlotWrapper built in refresh uses to run renderAdWithCallback on this
    // adapter.
    public static void renderAd(BannerAdAdapter adapter, boolean hasViewBinder, Handler.Callback callback) {
        adapter.renderAdWithCallback(hasViewBinder, callback);
    }

    // The slot is reported before the null check, so it is reported even without an ad. With an
    // ad, the steps run in this order: listeners are bound, the layout callback runs
    // synchronously, onRender is sent, exposure is reported, and the load report carries
    // has_view_binder and the result of ad.tryMarkLoaded(). Without an ad, a null list is reported
    // with code 0.
    private void renderAdWithCallback(boolean hasViewBinder, Handler.Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "227859")) {
            change.ipc$dispatch("227859", new Object[]{this, hasViewBinder, callback});
            return;
        }
        AdReporter.reportSlot(adSlot);
        if (ad != null) {
            bindAdInteraction();
            if (callback != null) {
                callback.handleMessage(null);
            }
            if (ad.getListener() != null) {
                ad.getListener().onRender();
            }
            reportAdShown(ad);
            // A fresh map per call, holding only the has_view_binder flag for this load report.
            Map<String, Object> extra = new HashMap<>();
            extra.put("has_view_binder", hasViewBinder);
            AdReporter.reportAdLoadedExtra(ad, adSlot, ad.tryMarkLoaded(), 0, extra);
        } else {
            AdReporter.reportAdList(null, adSlot, 0);
        }
    }

    // Static accessor returning the field's current value, or null if setCloseListener has not
    // run.
    public static AdLoadCallback getDislikeCallback(BannerAdAdapter adapter) {
        return adapter.dislikeCallback;
    }

    // Static accessor returning the current tracker, or null if neither tracker setter has run.
    public static ViewTracker getAdListener(BannerAdAdapter adapter) {
        return adapter.adListener;
    }

    // Static accessor returning the wrapped ad as passed to the constructor.
    public static AdBase getAd(BannerAdAdapter adapter) {
        return adapter.ad;
    }

    // Static accessor returning the slot settings as passed to the constructor.
    public static CacheSettingsWrapper getAdSlot(BannerAdAdapter adapter) {
        return adapter.adSlot;
    }

    // Static accessor returning the current lifecycle tracker, or null if setRenderListener has
    // not run.
    public static LogTracker getRenderListener(BannerAdAdapter adapter) {
        return adapter.renderListener;
    }

    // Static entry to handleBannerShow with the given view, which may be null.
    public static void dispatchBannerShow(BannerAdAdapter adapter, View view) {
        adapter.handleBannerShow(view);
    }
}
