/*
 * Wraps one banner ad and, optionally, a rotating sequence of banner ads shown in a BannerAdView
 * container. The constructor builds the container and binds its current NativeExpressView:
 * bindView attaches an EmptyView whose callbacks report shows, visibility time and detach, plus
 * click and creative listeners and a backup-view builder. After setSlideInterval, a main-looper
 * WeakHandler posts message 112201 after slideIntervalMs; handleMessage requests a new ad, which
 * is loaded into the container's next view and bound the same way. The timer is re-armed by
 * refreshIfVisible on show, on becoming visible again, or when a request returns nothing. Flags,
 * the timestamp queue and the dislike controller are shared across every rebind.
 */
package com.lorradex.banner2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.lorradex.action.ActionHandler;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdResponse;
import com.lorradex.autotest.LoadRecord;
import com.lorradex.autotest.ResponseInfo;
import com.lorradex.backup.BackupListener;
import com.lorradex.bridge5.ListActionBridge;
import com.lorradex.bridge5.ListenerBridge;
import com.lorradex.channel.Channel;
import com.lorradex.channel.ListBridgeImpl;
import com.lorradex.container.ContainerInfo;
import com.lorradex.containerimpl.ContainerInfoImpl;
import com.lorradex.dialog.EmptyView;
import com.lorradex.dislike.DislikeHelper;
import com.lorradex.dislike2.DislikeWindow;
import com.lorradex.zo.AppDownloadListener;
import com.lorradex.zo.ITTInnerDownloadAdapter;
import com.lorradex.downloader.AdDownloadHelper;
import com.lorradex.exposure2.ExposureHelper;
import com.lorradex.fetch.FetchController;
import com.lorradex.filter.IdFilter;
import com.lorradex.handler.AppLog;
import com.lorradex.handler.WeakHandler;
import com.lorradex.handler2.ExtensionListener;
import com.lorradex.components.ImageLoader2;
import com.lorradex.key.ActionListenerKey;
import com.lorradex.listener.AdLoadCallback;
import com.lorradex.mainthread.StatefulDelegate;
import com.lorradex.media.MediaStatsHelper;
import com.lorradex.network.AdNetwork.ResponseCallback;
import com.lorradex.proxy.ThreadService;
import com.pushsdk.device.PushChannelManager;
import com.lorradex.report.AdEventTracker;
import com.lorradex.report.AdReporter;
import com.lorradex.request.AdRequest;
import com.lorradex.state.AdStateManager;
import com.lorradex.thread.ThreadUtils2;
import com.lorradex.thread3.NamedRunnable;
import com.lorradex.tracking.ExposureTracker;
import com.lorradex.tracking.ViewTracker;
import com.lorradex.uri.UriReporter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Implements MessageCallback2 so that refreshHandler delivers its delayed messages to
 * handleMessage; dialog and downloadProxy are used here without a declaration, so they come from
 * DialogAdBase or an ancestor.
 */
@VersionInfo(value = {0, 1, 171, 366})
public class BannerExpressAd2 extends DialogAdBase implements ThreadService.MessageCallback2 {
    public static final String TAG = "TTBannerExpressAd";
    public final Context context;
    // Listeners and trackers built in bindView copy this value at bind time, which is why
    // setSlideInterval changes it to the slide type and then rebinds the current view.
    public String adType = "banner_ad";

    // FIFO of elapsedRealtime start marks: onShow and becoming visible push one, while becoming
    // hidden and detaching each pop the oldest one and report the time elapsed since it.
    public final Queue<Long> showTimestamps = new LinkedList<>();
    public BannerAdView expressContainer;
    public DislikeWindow dislikeController;
    public AdInfo adModel;
    public ExpressInteractionListener interactionListener;
    // Held weakly, so keeping a reference here does not by itself keep the backup view alive.
    public WeakReference<BannerExpressBackupView> backupViewRef;
    // Stays 0 until setSlideInterval stores a value clamped to 30000..120000 ms.
    public int slideIntervalMs;
    public AdRequest adRequest;


    // Set only through adjustScale and passed to the show report and to both click listeners each
    // time they are checked.
    public Double ecpm = null;
    // These two flags make notifyValue and notifyValueTagged report at most once each for this
    // object.
    public boolean ecpmReported = false;
    public boolean ecpmWithInfoReported = false;

    public ITTInnerDownloadAdapter downloadAdapter;

    // Null unless a positive slide interval was set; every timer method checks for null, and
    // release clears it.
    public WeakHandler refreshHandler;
    // Set only by attach, and applyDislike checks it to decide whether a newly loaded view gets
    // the inner dislike window.
    public ActionHandler downloadDialogListener;
    // True from onShow until onDetach; both click listeners return it from shouldShow, so clicks
    // are counted only while the ad is shown.
    public AtomicBoolean downloadFlag = new AtomicBoolean(false);
    // Makes reportShow run once per attach; onDetach clears it so a later reattach reports again.
    public AtomicBoolean renderFlag = new AtomicBoolean(false);
    // Records whether the bound ad has already been shown; bindDownloadListener clears it so the
    // next rotated ad's first show counts as new.
    public AtomicBoolean repeatFlag = new AtomicBoolean(false);
    // When false, bindView asks each EmptyView to check that it is really shown before reporting.
    public boolean checkShow = false;
    public ClickTrackingAdView clickListener;
    public ClickCreativeListener slideController;
    public NativeExpressView expressView;
    // Volatile so that the EmptyView stored by bindView is visible to whichever thread later reads
    // it in refreshIfVisible or handleMessage.
    public volatile View emptyView;

    public AppDownloadListener appDownloadListener;

    // Order matters: the view is registered with the tracker, initView creates expressContainer,
    // and only then is its current view bound; download registration is left to the EmptyView's
    // onReady.
    public BannerExpressAd2(final Context context, AdInfo adInfo, AdRequest adRequest) {
        this.context = context;
        adModel = adInfo;
        this.adRequest = adRequest;

        // A null adInfo counts as skipping both checks; for example skipsShowCheck false and
        // skipsVisibilityCheck true still give checkShow true, so no show check is requested.
        boolean ztFlag = adInfo == null || adInfo.skipsShowCheck();
        boolean abFlag = adInfo == null || adInfo.skipsVisibilityCheck();

        checkShow = abFlag || ztFlag;

        com.lorradex.mediaplayer.ViewTracker.registerView(adInfo, adRequest, 1, getName());
        initView(context, adInfo, adRequest);
        bindView(expressContainer.getCurView(), adModel, false);
    }

    public void initView(final Context context, AdInfo adInfo, AdRequest adRequest) {
        if (context == null) {
            return;
        }

        expressContainer = new BannerAdView(context, adInfo, adRequest);
    }

    @Override
    public View getView() {
        // Each call marks this ad's state as 1 before handing out the container.
        AdStateManager.getInstance().getState(adModel).setState(1);
        return expressContainer;
    }

    @Override
    public int getMode() {
        // -1 stands for no ad model; otherwise the model decides.
        if (adModel == null) {
            return -1;
        }

        return adModel.getMode();
    }

    @Override
    public ListActionBridge getListBridge() {
        // The channel's ad type is updated to the current adType before it is wrapped, so a bridge
        // taken after setSlideInterval reports the slide type; with no model or channel the result
        // is null.
        if (adModel != null && adModel.getChannel() != null) {
            adModel.getChannel().setAdType(adType);
            return new ListBridgeImpl(adModel.getChannel());
        }
        return null;
    }

    @Override
    public void handleListener(ViewTracker viewTracker) {
        // Both overloads replace interactionListener and push it into the container; onShow reads
        // the field at show time, so the newest listener receives later shows.
        interactionListener = ExpressInteractionListener.create(this, viewTracker);
        expressContainer.setExpressInteractionListener(interactionListener);
    }

    @Override
    public void handleListener(ExposureTracker exposureListener) {
        interactionListener = ExpressInteractionListener.create(this, exposureListener);
        expressContainer.setExpressInteractionListener(interactionListener);
    }

    @Override
    public void setLoadCallback(AdLoadCallback adLoadCallback) {
        // If a download was already registered, its proxy is switched to the new listener at once;
        // otherwise addDownloadListener picks up appDownloadListener when the proxy is created.
        appDownloadListener = AppDownloadListener.Converter.convert(adLoadCallback);

        if (downloadProxy != null) {
            downloadProxy.setListener(appDownloadListener);
        }
    }


    @Override
    public int getLevel() {
        if (adModel == null) {
            return -1;
        }

        return adModel.getInteractionType();
    }

    @Override
    public void refresh() {
        // Re-anchors any existing dislike window to the container, pauses the current view and
        // marks the state as 1 again.
        if (dislikeController != null) {
            dislikeController.setAnchorView(expressContainer);
        }
        expressContainer.pauseCurView();
        AdStateManager.getInstance().getState(adModel).setState(1);
    }

    @Override
    public void release() {

        // The container is destroyed on the main thread because it is a view, while the timer is
        // cancelled and dropped right away so no pending 112201 message can start another request.
        super.release();

        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (expressContainer != null) {
                    expressContainer.destroy();
                }
            }
        });

        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler = null;
        }

        // Undoes the IdFilter.add done on show; an ad id of 0 is used when no model is bound.
        IdFilter.remove(adModel != null ? adModel.getAdId() : 0);
        FetchController.scheduleAction(adModel, 1);
    }

    @Override
    public void attach(Activity activity, final ActionHandler handler) {
        // Nothing happens without a handler or without an activity; otherwise the handler is
        // wrapped so that a failure also sends an end event with code 1 before being forwarded.
        if (handler == null) {
            return;
        }

        if (activity != null) {
            downloadDialogListener = new ActionHandler(null) {
                @Override
                public void onCancel() {
                    handler.onCancel();
                }

                @Override
                public void onSuccess() {
                    handler.onSuccess();
                }

                @Override
                public void onFailure(int code, String reason, boolean retry) {
                    com.lorradex.mediaplayer.ViewTracker.dispatchEnd(getName(), 1);
                    handler.onFailure(code, reason, retry);
                }
            };
            bindDislike(activity, downloadDialogListener);
        }
    }

    @Override
    public void setTitle(String title) {
        AdReporter.reportLabel(adModel, title);
    }

    @Override
    public void attachDialog(Dialog dialog) {
        // The dialog is attached only to the view current at this moment.
        if (dialog == null) {
            AppLog.logDefault("dialog is null, please check");
            return;
        }

        if (expressContainer != null && expressContainer.getCurView() != null) {
            expressContainer.getCurView().setOuterDislike(dialog);
        }
    }

    @Override
    public AdInfo createValues() {
        return adModel;
    }


    @Override
    public ListenerBridge getListenerBridge(final Activity activity) {
        // Lazily builds the dislike window with no callback; a window already made by attach is
        // returned unchanged with its callback intact.
        if (dislikeController == null) {
            bindDislike(activity, null);
        }

        return dislikeController;
    }

    // Needs a non-null adModel, since its channel seeds the window, which is created only once and
    // reused for every rotated ad; the callback is replaced on each call, possibly with null.
    private void bindDislike(Activity activity, final ActionHandler downloadDialogListener) {
        if (dislikeController == null) {
            dislikeController = new DislikeWindow(activity, adModel.getChannel(), adType, false, ImageLoader2.getInstance());
            DislikeHelper.bind(activity, adModel, dislikeController);
        }

        if (dislikeController != null) {
            dislikeController.setAnchorView(expressContainer);
        }

        dislikeController.setCallback(downloadDialogListener);

        if (expressContainer != null && expressContainer.getCurView() != null) {
            expressContainer.getCurView().setDislike(dislikeController);
        }
    }

    // Registers a download only for interaction type 4. The type is checked again on the main
    // thread because bindView may rebind adModel before the posted task runs. Each run creates a
    // fresh adapter in downloadAdapter, resumes it, binds the context when it is an Activity,
    // attaches both click components and the download proxy, then calls init.
    private void registerDownload() {
        if (adModel.getInteractionType() == 4) {
            ThreadUtils2.runOnMainThread(new NamedRunnable("banner_express_register_download") {
                @Override
                public void run() {
                    if (adModel.getInteractionType() == 4) {
                        downloadAdapter = AdDownloadHelper.create(context, adModel, adType);
                        downloadAdapter.onResume();

                        if (context instanceof Activity) {
                            downloadAdapter.setActivity((Activity) context, false);
                        }

                        if (clickListener != null) {
                            clickListener.getComponent(ActionListenerKey.class).attachTo(downloadAdapter);
                        }
                        if (slideController != null) {
                            slideController.getComponent(ActionListenerKey.class).attachTo(downloadAdapter);
                        }
                        addDownloadListener(downloadAdapter, expressView);
                        downloadAdapter.init();
                    }
                }
            });
        }
    }

    /**
     * 启动定时
     */
    private void refreshIfVisible() {
        // Does nothing unless the EmptyView exists, is on screen and a handler exists; old
        // messages are removed first so at most one 112201 is pending, for example firing 45000 ms
        // after a show with a 45000 ms interval.
        if (emptyView == null) {
            return;
        }

        if (!emptyView.isShown()) {
            return;
        }

        if (refreshHandler == null) {
            return;
        }
        refreshHandler.removeCallbacksAndMessages(null);
        refreshHandler.sendEmptyMessageDelayed(112201, slideIntervalMs);
    }

    /**
     * 停止定时
     */
    private void cancelRefresh() {
        // Keeps the handler so that a later refreshIfVisible can restart the timer.
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    // Runs after a new ad is loaded into the next view; the dislike window is moved to the new
    // channel, repeatFlag is cleared, and the view is bound with download registration requested
    // at once.
    private void bindDownloadListener(AdInfo adInfo) {
        if (expressContainer.getNextView() == null) {
            return;
        }
        if (!expressContainer.hasNextView()) {
            return;
        }
        applyDislike(expressContainer.getNextView(), adInfo.getChannel());
        repeatFlag.set(false);
        bindView(expressContainer.getNextView(), adInfo, true);
    }

    // Without a channel neither dislike is touched; the inner window is updated only once attach
    // has set downloadDialogListener, and the outer one only when a dialog exists.
    private void applyDislike(NativeExpressView nextView, Channel cp) {
        if (cp == null) {
            return;
        }

        if (downloadDialogListener != null) {
            dislikeController.updateChannel(cp);

            if (nextView != null) {
                nextView.setDislike(dislikeController);
            }
        }

        if (dialog != null) {
            updateDislikeChannel(cp);

            if (nextView != null) {
                nextView.setOuterDislike(dialog);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindView(final NativeExpressView expressView, final AdInfo adModel, boolean registerDownload) {
        // A null view or model leaves the current binding as it is.
        if (expressView == null) {
            return;
        }

        if (adModel == null) {
            return;
        }

        this.expressView = expressView;
        // The old ad id is removed before the model changes, because onShow adds the id of
        // whichever model is bound.
        if (this.adModel != null) {
            //可以重绑定，所以这里也需要remove
            IdFilter.remove(this.adModel.getAdId());
        }
        this.adModel = adModel;
        BannerExpressAd2 thiz = this;
        // Builds the fallback view for the bound ad. It reads thiz.adModel and downloadAdapter
        // when a backup is requested, not when bindView runs. Any exception, including a viewGroup
        // that is not a NativeExpressView, returns false.
        expressView.setBackupListener(new BackupListener() {
            @Override
            public boolean createBackupView(ViewGroup viewGroup, int type) {
                try {
                    NativeExpressView nativeExpress = (NativeExpressView) viewGroup;
                    nativeExpress.prepareBackup();
                    BannerExpressBackupView expressBackupView = new BannerExpressBackupView(viewGroup.getContext());

                    expressBackupView.bind(thiz.adModel, nativeExpress, downloadAdapter);
                    expressBackupView.setDislikeInner(dislikeController);
                    expressBackupView.setDislikeOuter(dialog);
                    //将后备的dislikeDialog绑定
                    if (thiz.adModel != null) {
                        updateDislikeChannel(adModel.getChannel());
                    }
                    backupViewRef = new WeakReference<>(expressBackupView);
                } catch (Exception e) {
                    return false;
                }
                return true;
            }
        });

        // An EmptyView already among the view's direct children is reused, so rebinding the same
        // view does not stack a second tracker; a new one uses the model's exposure duration
        // instead of the 1000 default.
        EmptyView emptyView = findEmptyView(expressView);
        if (emptyView == null) {
            int content = 1000;
            if (adModel != null) {
                content = adModel.getExposureDuration();
            }
            emptyView = new EmptyView(context, expressView, content);
            emptyView.setAdType(1);
            emptyView.bindAd(this.adModel, adType);
            expressView.addView(emptyView);
        }
        this.emptyView = emptyView;
        // A final copy for the click callbacks below, which set it as their view each time they
        // are checked.
        final EmptyView shownView = emptyView;
        emptyView.setCallback(new EmptyView.Callback() {
            @Override
            public void onReady() {
                registerDownload();
            }

            @Override
            public void onShow(View container, Map<String, Object> trackingData) {
                // The start mark pushed here is popped by onDetach as the show duration.
                if (showTimestamps != null) {
                    showTimestamps.offer(SystemClock.elapsedRealtime());
                }

                Map<String, Object> reportMap = buildReportMap(expressView, adModel);
                // The report map is rebuilt on every show, and show_send_type is copied only when
                // the tracker supplies it.
                if (trackingData != null && trackingData.containsKey("show_send_type")) {
                    reportMap.put("show_send_type", trackingData.get("show_send_type"));
                }
                reportMap.put("is_repeat", repeatFlag.get());

                downloadFlag.set(true);
                if (!renderFlag.get()) {
                    renderFlag.set(true);
                    // Guarded by renderFlag, so this show report, the push config call and
                    // IdFilter.add happen once per attach even if onShow fires again.
                    AdReporter.reportShow(adModel, adType, reportMap, ecpm);
                    PushChannelManager.getInstance().handleConfig();
                    IdFilter.add(adModel != null ? adModel.getAdId() : 0);
                }


                // Example: first show, hasShown false, so the listener is called and exposure is
                // reported; a second show with repeat disabled does neither; with repeat enabled
                // the listener is called again but exposure is still not reported.
                boolean compensate = AppContext2.getSettings().isRepeatShowEnabled();
                boolean hasShown = repeatFlag.getAndSet(true);

                // the show is forwarded only the first time, unless repeated shows are enabled
                if ((!hasShown || compensate) && interactionListener != null) {
                    interactionListener.onAdShow(container, adModel.getInteractionType());
                    if (adModel.isStatsEnabled() && adModel.getStatsInfo() != null) {
                        MediaStatsHelper.getInstance().report(context, adModel.getStatsInfo().getPayload());
                    }
                }

                if (!hasShown) {
                    View host = container != null ? container : expressView;
                    ExposureHelper.reportExposure(adModel, adType, host, adModel.getExposureExtra());
                }
                // Starts or restarts the rotation timer from this show; the current view is then
                // told that the show has happened and finished.
                refreshIfVisible();
                if (expressContainer != null && expressContainer.getCurView() != null) {
                    expressContainer.getCurView().onAdShow();
                    expressContainer.getCurView().onShowComplete();
                }
            }

            @Override
            public void onDetach() {
                // The adapter is destroyed here, yet the field keeps it, so visibility changes
                // before the next registration still reach it.
                if (downloadAdapter != null) {
                    downloadAdapter.onDestroy();
                }

                reportShowDuration(adModel);
                // Clearing both flags blocks clicks until the next show and lets that show be
                // reported again.
                downloadFlag.set(false);
                renderFlag.set(false);
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                if (downloadAdapter != null) {
                    // Visibility drives the adapter, the rotation timer and the visible-time
                    // report together: hidden stops the timer and reports, visible restarts it and
                    // pushes a start mark.
                    if (visible) {
                        downloadAdapter.onResume();
                    } else {
                        downloadAdapter.onPause();
                    }
                }

                if (visible) {
                    refreshIfVisible();
                } else {
                    cancelRefresh();
                }

                reportLoadDuration(visible, adModel);
            }
        });

        // Created with the adModel and adType in force now; shouldShow refreshes the view, report
        // map, type and ecpm at check time and answers with downloadFlag.
        clickListener = new ClickTrackingAdView(context, this.adModel, this.adType, 2);
        final ExtensionListener innerListener = clickListener.getComponent(ExtensionListener.class);
        innerListener.setCallback(new ExtensionListener.Callback() {
            @Override
            public boolean shouldShow() {

                innerListener.setView(shownView);
                innerListener.setReportMap(buildReportMap(expressView, adModel));
                innerListener.setAdType(adType);
                innerListener.setEcpm(ecpm);

                return downloadFlag.get();
            }
        });
        clickListener.attachView(expressView);
        clickListener.getComponent(ActionListenerKey.class).attachTo(this);
        expressView.setClickListener(clickListener);

        // Mirrors the click listener for the creative area, with the same gating and the same
        // attachment to this object.
        slideController = new ClickCreativeListener(context, this.adModel, this.adType, 2);
        final ExtensionListener creativeListener = slideController.getComponent(ExtensionListener.class);
        creativeListener.setCallback(new ExtensionListener.Callback() {
            @Override
            public boolean shouldShow() {
                creativeListener.setView(shownView);
                creativeListener.setReportMap(buildReportMap(expressView, adModel));
                creativeListener.setAdType(adType);
                creativeListener.setEcpm(ecpm);

                return downloadFlag.get();
            }
        });
        slideController.attachView(expressView);
        slideController.getComponent(ActionListenerKey.class).attachTo(this);
        expressView.setClickCreativeListener(slideController);

        // Set only when no skip flag applies, as computed in the constructor.
        if (!checkShow) {
            emptyView.setNeedCheckingShow(true);
        }

        // True only for rotated ads from bindDownloadListener; the first bind waits for the
        // EmptyView's onReady instead.
        if (registerDownload) {
            registerDownload();
        }
    }

    // Parameters are filled from the field this.adModel together with the given view, so the
    // adModel argument does not change the result.
    private Map<String, Object> buildReportMap(NativeExpressView expressView, AdInfo adModel) {
        Map<String, Object> map = new HashMap<>();
        ExpressReporter.fillReportParams(map, this.adModel, expressView);
        return map;
    }


    // Needs both an adapter and a view. The proxy wraps whatever appDownloadListener is set now,
    // with an empty URL when no model exists, and is stored in downloadProxy so setLoadCallback
    // can swap its listener later.
    private void addDownloadListener(ITTInnerDownloadAdapter downloadAdapter, NativeExpressView expressView) {
        if (downloadAdapter == null) {
            return;
        }

        if (expressView == null) {
            return;
        }

        final String downloadUrl = adModel != null ? adModel.getDownloadUrl() : "";
        final DownloadListenerProxy proxy = new DialogAdBase.DownloadListenerProxy(this.appDownloadListener, downloadUrl);
        this.downloadProxy = proxy;
        downloadAdapter.addAppDownloadListener(proxy);
    }

    // Pops the oldest start mark and reports the time since it as event 15; a non-positive mark is
    // dropped without a report, and any exception is ignored.
    private void reportShowDuration(AdInfo ad) {
        if (showTimestamps != null && showTimestamps.size() > 0 && ad != null) {
            try {
                long start = showTimestamps.poll();
                if (start > 0) {
                    long now = SystemClock.elapsedRealtime();
                    String duration = "" + (now - start);
                    AdEventTracker args = new AdEventTracker(adModel, adType);
                    args.setRatio(1.0f);
                    AdReporter.reportDuration(duration, ad, adType, 15, args.build());
                }
            } catch (Exception e) {

            }
        }
    }


    // Becoming visible pushes a mark; becoming hidden pops the oldest and reports event 13, for
    // example a mark at 10000 and hidden at 13500 gives "3500". Hidden with an empty queue reports
    // nothing.
    private void reportLoadDuration(boolean visible, AdInfo adInfo) {
        if (showTimestamps == null) {
            return;
        }

        try {
            if (visible) {
                showTimestamps.offer(SystemClock.elapsedRealtime());
            } else if (showTimestamps.size() > 0) {
                long start = showTimestamps.poll();
                long now = SystemClock.elapsedRealtime();
                String duration = "" + (now - start);
                AdEventTracker args = new AdEventTracker(adModel, adType);
                args.setRatio(1.0f);
                AdReporter.reportDuration(duration, adInfo, adType, 13, args.build());
            }
        } catch (Exception e) {

        }
    }

    // Looks only at direct children and returns the first EmptyView; nested ones are not found,
    // and any throwable gives null.
    private EmptyView findEmptyView(ViewGroup root) {
        if (root == null) {
            return null;
        }

        try {
            for (int i = 0; i < root.getChildCount(); i++) {
                View child = root.getChildAt(i);
                if (child instanceof EmptyView) {
                    return (EmptyView) child;
                }
            }
        } catch (Throwable e) {
            return null;
        }
        return null;
    }

    @Override
    public Map<String, Object> getExtras() {
        // Null when no model is bound.
        if (adModel != null) {
            return adModel.getExtraInfo();
        }
        return null;
    }

    @Override
    public ContainerInfo getContainer() {
        // Each call returns a new instance.
        return new ContainerInfoImpl();
    }

    @Override
    public String getName() {
        // The slot tag is used as the tracker name in the constructor, attach and finalize; it is
        // null without a model.
        if (adModel != null) {
            return adModel.getSlotTag();
        }
        return null;
    }

    @Override
    public void setSlideInterval(int slideInterval) {
        if (slideInterval <= 0) {
            return; //不需要轮播
        }

        // The type is switched and the current view rebound before the handler exists, so
        // listeners carry the slide type; the container's duration is set to 1000.
        adType = "slide_banner_ad";
        bindView(expressContainer.getCurView(), adModel, false);
        expressContainer.setDuration(1000);
        // Clamped to 30000..120000: 10000 becomes 30000, 200000 becomes 120000 and 45000 stays
        // 45000.
        int controlledInterval = slideInterval;
        if (controlledInterval < 30000) {
            controlledInterval = 30000;
        } else if (controlledInterval > 120000) {
            controlledInterval = 120000;
        }

        this.slideIntervalMs = controlledInterval;
        refreshHandler = new WeakHandler(Looper.getMainLooper(), this);
    }

    /**
     * 请求一次广告
     */
    private void requestNewAd() {
        // A random UUID is used both as the record's url and as the request id, so events for this
        // request can be matched to the ad it returns.
        LoadRecord record = new LoadRecord();
        record.level = 2;
        final String requestId = UUID.randomUUID().toString();
        record.url = requestId;

        ExposureHelper.onRequestStart(this.adRequest, true, requestId);
        AppContext2.getAdManager().sendRequest(adRequest, record, 1, new StatefulDelegate(new ResponseCallback() {
            @Override
            public void onResult(AdResponse adResponse, ResponseInfo responseInfo) {
                // Copies the returned ads; an empty result only re-arms the timer, so the current
                // ad stays and another request follows later.
                List<AdInfo> models = new CopyOnWriteArrayList<>(adResponse.getAds());
                if (models.isEmpty()) {
                    refreshIfVisible();
                    return;
                }
                ExposureHelper.tagRequestId(models, requestId);

                // Only the first ad is used; it is loaded into the next view, bound, and that view
                // is paused.
                final AdInfo m = models.get(0);
                m.setRequestId(requestId);
                ExposureHelper.onAdLoaded(m, adType);
                expressContainer.loadNextView(m, adRequest);
                bindDownloadListener(m);
                expressContainer.pauseNextView();
            }

            @Override
            public void onResponse(int i, String s, ResponseInfo responseInfo) {
                // This path only re-arms the timer, so rotation continues without changing the ad.
                refreshIfVisible();
            }
        }));
    }

    @Override
    public void handleMessage(Message msg) {
        // The view is checked again because it may have been hidden after the message was
        // scheduled; other message codes are ignored.
        if (msg.what == 112201) {
            if (emptyView == null) {
                return;
            }
            if (!emptyView.isShown()) {
                return;
            }
            requestNewAd();
        }
    }

    @Override
    public void notifyValue(Double value) {
        // Only the first value is sent; later calls return early.
        if (ecpmReported) {
            return;
        }
        UriReporter.reportValue(adModel, value);
        ecpmReported = true;
    }

    @Override
    public void notifyValueTagged(Double value, String tag, String callback) {
        // Like notifyValue, but tracked by its own flag, so each kind is sent at most once.
        if (ecpmWithInfoReported) {
            return;
        }

        UriReporter.reportTaggedValue(adModel, value, tag, callback);
        ecpmWithInfoReported = true;
    }

    @Override
    public void adjustScale(Double scale) {
        // Nothing is sent here; the value is only passed on by later show reports and click
        // checks.
        ecpm = scale;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        com.lorradex.mediaplayer.ViewTracker.dispatchEnd(getName(), 3);
    }

    @Override
    public void reset() {
    }

    @Override
    public void setData(JSONObject param) {
    }
}
