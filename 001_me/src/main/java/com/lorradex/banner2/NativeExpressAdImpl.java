/*
 * Wraps an express-rendered ad view in a FrameLayout that the host gets from getView, and turns
 * the view's lifecycle signals into host callbacks and reports. The constructor builds the
 * NativeExpressView, binds an EmptyView that signals attach, detach, focus and show, and installs
 * an inner listener that forwards render, show and click events to the host's listener with the
 * container as the view. A VideoController routes video and click callbacks back to the express
 * view. The download adapter is created once, on the first attach or show, and only for
 * interaction type 4. Show reporting is gated by flags that are cleared on detach, while win and
 * loss bidding reports each go out at most once.
 */
package com.lorradex.banner2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.adcallback.AdLoadCallback;
import com.lorradex.adconfig3.BackupListener;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdItem;
import com.lorradex.autotest.AdMaterial;
import com.lorradex.autotest.SpecialTypeChecker;
import com.lorradex.autotest.StreamConfig;
import com.lorradex.bridge5.ListActionBridge;
import com.lorradex.bridge5.ListenerBridge;
import com.lorradex.carousel.BaseCarouselView;
import com.lorradex.container.ContainerInfo;
import com.lorradex.dialog.EmptyView;
import com.lorradex.dislike.ActionHandler;
import com.lorradex.dislike2.DislikeWindow;
import com.lorradex.zo.AppDownloadListener;
import com.lorradex.zo.ITTInnerDownloadAdapter;
import com.lorradex.downloader.AdDownloadHelper;
import com.lorradex.fetch.FetchController;
import com.lorradex.filter.IdFilter;
import com.lorradex.erj.GestureParam;
import com.lorradex.handler.AppLog;
import com.lorradex.handler2.ExtensionListener;
import com.lorradex.components.ImageLoader2;
import com.lorradex.init2.AppConfig2;
import com.lorradex.listener.ActionListenerKey;
import com.lorradex.mediaplayer.AdStateTracker;
import com.lorradex.playable.GameManager;
import com.lorradex.playable.VideoController;
import com.pushsdk.device.PushChannelManager;
import com.lorradex.report.AdEventTracker;
import com.lorradex.report.AdReporter;
import com.lorradex.request.AdRequest;
import com.lorradex.thread.ThreadUtils2;
import com.lorradex.thread3.NamedRunnable;
import com.lorradex.timeutil.BrightnessConfig;
import com.lorradex.tracking.ExposureTracker;
import com.lorradex.tracking.ViewTracker;
import com.lorradex.uri.AdUtils;
import com.lorradex.uri.BiddingReporter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 171, 1039})
public class NativeExpressAdImpl extends DialogAdBase {

    // Log tag string; it is not referenced anywhere in this class.
    public static final String TAG = "TTNativeExpressAd";
    // Field initializers run before the constructor body, so this container exists by the time
    // initExpressView adds the express view to it. getView always hands the host this same
    // container, never the inner view.
    public final ViewGroup container = new FrameLayout(AppContext2.getContext());
    // Inner listener handed to the express view. Each event it receives is passed on to
    // interactionHelper with container in place of the original view.
    public final ExpressInteractionListener expressInteractionListener;
    // The host's listener, wrapped; handleListener and setResultCallback both overwrite it, so
    // whichever runs last wins.
    public ExpressInteractionListener interactionHelper;
    // Default of 5 is always replaced by the constructor argument before any other code reads it.
    public int adType = 5;

    public EmptyView emptyView;

    public AdInfo adData;
    public ITTInnerDownloadAdapter downloadAdapter;
    public AppDownloadListener downloadListener;
    public GameManager gameManager;

    public final VideoController videoController;

    public DislikeWindow dislikeWindow;
    public WeakReference<BackupView> dislikeDialogRef;

    // Assigned by a field initializer before the constructor body runs, so initExpressView and
    // bindView already see this tag.
    public String adTag = "embeded_ad";
    // Bid price set through adjustScale; it stays null until then and is passed as-is to the show
    // report and to the show checker.
    public Double ecpm = null;

    public ClickTrackingAdView clickListener;
    public ClickCreativeListener clickCreativeListener;
    public NativeExpressView expressView;
    // Overlay that onRenderSuccess adds on top of the rendered view, sized to the reported render
    // width and height.
    public final FrameLayout expressWrapper;
    public final Context appContext;
    public final AdEventTracker eventTracker;

    // Latch so that notifyValue sends the win report only once.
    public boolean winReported = false;
    // Latch so that notifyValueTagged sends the loss report only once; it is separate from
    // winReported, so one win and one loss can both be sent.
    public boolean lossReported = false;
    // True from the EmptyView show callback until detach, and returned by every show checker
    // installed through setupShowChecker.
    public AtomicBoolean isShown = new AtomicBoolean(false);
    // Limits the show report to one per attachment, because onDetachedFromWindow clears it again.
    public AtomicBoolean showReported = new AtomicBoolean(false);
    // Set by the first forwarded onAdShow and never cleared, which makes every later show a
    // repeat.
    public AtomicBoolean isRepeat = new AtomicBoolean(false);
    /**
     * 防止多次注册
     */
    public volatile boolean downloadRegistered = false;

    // True when the ad data is null or uses either the fixed-width strategy or a nested web view;
    // bindView reads it to decide on EmptyView show checking.
    public boolean needShowCheck = false;

    // initExpressView runs before expressWrapper, eventTracker, expressInteractionListener and
    // videoController are assigned. Code that bindView runs synchronously therefore must not touch
    // them; the callbacks it registers only read them later, when they fire.
    public NativeExpressAdImpl(Context context, AdInfo adData, AdRequest adSlot, int adType) {
        this.adType = adType;
        this.appContext = context;
        this.adData = adData;
        // Null ad data counts as true for both flags, so needShowCheck ends up true, e.g. adData
        // null gives true || true.
        boolean useFixedWidthStrategy = adData == null || adData.useFixedWidthStrategy();
        boolean isNestedWebView = adData == null || adData.isNestedWebView();
        needShowCheck = isNestedWebView || useFixedWidthStrategy;
        AdStateTracker.registerView(adData, adSlot, adType, getName());
        initExpressView(context, adData, adSlot);
        expressWrapper = new FrameLayout(context);
        eventTracker = new AdEventTracker(this.adData, this.adTag);
        expressInteractionListener = new ExpressInteractionListener() {
            @Override
            public void onAdShow(View view, int type) {
                boolean isForce = AppContext2.getSettings().isForceShowCallback();
                // getAndSet lets the first show through and then turns isRepeat on; later shows
                // pass only when the force-show setting is on. If interactionHelper is null, the
                // flag is left untouched because of short-circuit evaluation.
                if (interactionHelper != null && (!isRepeat.getAndSet(true) || isForce)) {
                    interactionHelper.onAdShow(container, type);

                    // Once the host has been told of the show, the ad's material resource is
                    // preloaded, but only when preloading is enabled and a material exists.
                    AdMaterial entity = NativeExpressAdImpl.this.adData.getMaterial();
                    if (NativeExpressAdImpl.this.adData.isPreloadEnabled() && entity != null) {
                        com.lorradex.preload.MaterialPreloader.getInstance().preload(appContext, entity.getResource());
                    }
                }
                // The playable sender is told about every show, repeats included, because this
                // call sits outside the isRepeat gate.
                if (videoController != null && videoController.getPlayableSender() != null) {
                    videoController.getPlayableSender().onShow();
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                if (interactionHelper != null) {
                    interactionHelper.onAdClicked(container, type);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (interactionHelper != null) {
                    interactionHelper.onRenderFail(container, msg, code);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Before the container is rebuilt, the playable layout and video container of the
                // freshly rendered view are bound to the video controller.
                if (NativeExpressAdImpl.this.expressView != null && videoController != null) {
                    expressView.setEasyPlayableSender(videoController.getPlayableSender());
                    videoController.bindPlayable(expressView.getEasyPlayableLayout(), expressView.getVideoContainer());
                }
                attachGameView();
                // Clears whatever the container held, including the express view added at
                // construction, and then adds the rendered view plus the overlay. The float size
                // is truncated, e.g. a width of 320.7 gives 320 pixels.
                container.removeAllViews();
                container.addView(view);
                container.addView(expressWrapper,
                        new FrameLayout.LayoutParams((int) width, (int) height));
                if (interactionHelper != null) {
                    interactionHelper.onRenderSuccess(container, width, height);
                }
            }
        };

        // The controller's callbacks forward to expressView and do nothing while it is null; the
        // getters then return 0.
        videoController = new VideoController(adData, new BaseCarouselView() {
            @Override
            public void onVideoClick(View view) {
                // A video click goes through the inner listener so the host's click callback
                // fires, and it is then reported with the flag set to true.
                expressInteractionListener.onAdClicked(view, adData.getInteractionType());
                com.lorradex.carousel.ClickReporter.report(adData, SpecialTypeChecker.getClickItem(adData),
                        true, null);
            }

            @Override
            public void updateVideoState(int state) {
                if (NativeExpressAdImpl.this.expressView != null) {
                    NativeExpressAdImpl.this.expressView.updateVideoState(state);
                }
            }

            @Override
            public void setPlaybackRate(float rate) {
                if (NativeExpressAdImpl.this.expressView != null) {
                    NativeExpressAdImpl.this.expressView.setPlaybackRate(rate);
                }
            }

            @Override
            public void setVolumeLevel(int level) {
                if (NativeExpressAdImpl.this.expressView != null) {
                    NativeExpressAdImpl.this.expressView.setVolumeLevel(level);
                }
            }

            @Override
            public void onVideoError(int type, String extension) {
                if (NativeExpressAdImpl.this.expressView != null) {
                    NativeExpressAdImpl.this.expressView.onVideoError(type, extension);
                }
            }

            @Override
            public void onVideoComplete() {
                if (NativeExpressAdImpl.this.expressView != null) {
                    NativeExpressAdImpl.this.expressView.onVideoComplete();
                }
            }

            @Override
            public void onVideoStop() {
                if (NativeExpressAdImpl.this.expressView != null) {
                    NativeExpressAdImpl.this.expressView.onVideoStop();
                }
            }

            @Override
            public int getPlayState() {
                if (NativeExpressAdImpl.this.expressView != null) {
                    return NativeExpressAdImpl.this.expressView.getPlayState();
                }
                return 0;
            }

            @Override
            public void setPauseFromExpressView(boolean isPause) {
                if (NativeExpressAdImpl.this.expressView != null) {
                    NativeExpressAdImpl.this.expressView.setPauseFromExpressView(isPause);
                }
            }

            @Override
            public int getVideoDuration() {
                if (NativeExpressAdImpl.this.expressView != null) {
                    return NativeExpressAdImpl.this.expressView.getVideoDuration();
                }
                return 0;
            }

            // Position changes, ad-info updates and video attachment are deliberately ignored
            // here.
            @Override
            public void onPositionChanged(int position) {
            }

            @Override
            public void onAdInfoUpdated(AdInfo adInfo) {
            }

            @Override
            public long getVideoProgress() {
                if (NativeExpressAdImpl.this.expressView != null) {
                    return NativeExpressAdImpl.this.expressView.getVideoProgress();
                }
                return 0;
            }

            @Override
            public void attachVideo(ViewGroup video) {
            }

            @Override
            public void onVideoFailed(int type, int failureCode) {
                if (NativeExpressAdImpl.this.expressView != null) {
                    NativeExpressAdImpl.this.expressView.onVideoFailed(type, failureCode);
                }
            }

            @Override
            public void onClick(View view, int widthInDp, GestureParam param, int type) {
                if (NativeExpressAdImpl.this.expressView != null) {
                    NativeExpressAdImpl.this.expressView.onClick(view, widthInDp, param, type);
                }
            }

            @Override
            public void onCustomClick(View view, int widthInDp, GestureParam param, AdItem customAction) {
                if (NativeExpressAdImpl.this.expressView != null) {
                    // A custom click reaches the express view with type -1, whatever the custom
                    // action is.
                    NativeExpressAdImpl.this.expressView.onClick(view, widthInDp, param, -1);
                }
                // The click counts as a Lottie click only when the gesture parameter is a
                // StreamConfig whose extras set isLottieInternalClick; a missing key reads as
                // false.
                boolean isLottieClick = param instanceof StreamConfig
                        && ((StreamConfig) param).getExtras().optBoolean("isLottieInternalClick", false);
                com.lorradex.carousel.ClickReporter.report(adData, customAction,
                        false, null, isLottieClick);
            }
        });
    }

    // Creates the express view, places it in the container and wires the backup, EmptyView and
    // click listeners through bindView.
    public void initExpressView(Context context, AdInfo adData, AdRequest adSlot) {
        this.expressView = new NativeExpressView(context, adData, adSlot, adTag);
        container.addView(this.expressView);
        bindView(expressView, this.adData);
    }

    @Override
    public View getView() {
        // Every call is logged with the monitor as a view request, not just the first one.
        com.lorradex.monitor.AdMonitor.getInstance().onViewRequested(adData);
        return container;
    }

    @Override
    public int getMode() {
        // -1 means no ad data; otherwise the data's own mode is returned.
        if (adData == null)
            return -1;
        return adData.getMode();
    }

    @Override
    public ListActionBridge getState() {
        // Returns null when there is no dislike info. Otherwise the info is first tagged with
        // adTag, and each call builds a new bridge around it.
        if (adData == null || adData.getDislikeInfo() == null)
            return null;
        adData.getDislikeInfo().setTag(adTag);
        return new com.lorradex.bridgeimpl.ListActionBridgeImpl(adData.getDislikeInfo());
    }

    @Override
    public void handleListener(ViewTracker listener) {
        // Replaces any earlier host listener, then registers the inner listener on the express
        // view again.
        interactionHelper = ExpressInteractionListener.wrap(this, listener);
        expressView.setExpressInteractionListener(expressInteractionListener);
    }

    @Override
    public void setResultCallback(ExposureTracker callback) {
        interactionHelper = ExpressInteractionListener.wrap(this, callback);
        expressView.setExpressInteractionListener(expressInteractionListener);
    }

    @Override
    public void setCloseListener(AdLoadCallback close) {
        // If a download proxy already exists, it picks up the new listener at once; otherwise
        // bindDownloadAdapter reads downloadListener when it creates the proxy.
        downloadListener = AppDownloadListener.Converter.convert(close);
        if (downloadProxy != null) {
            downloadProxy.setListener(downloadListener);
        }
    }

    @Override
    public Map<String, Object> getExtras() {
        return adData != null ? adData.getExtras() : null;
    }

    @Override
    public ContainerInfo getContainer() {
        return new com.lorradex.containerimpl.DefaultContainerInfo();
    }

    @Override
    public String getName() {
        return adData != null ? adData.getName() : null;
    }

    @Override
    public int getLevel() {
        // Returns the ad's interaction type, or -1 when there is no data.
        if (adData == null)
            return -1;
        return adData.getInteractionType();
    }

    @Override
    public void refresh() {
        // The dislike window is pointed at the current express view before rendering, so that a
        // window created earlier stays tied to this view.
        if (dislikeWindow != null) {
            dislikeWindow.setExpressView(expressView);
        }

        expressView.render();
        com.lorradex.monitor.AdMonitor.getInstance().onViewRequested(adData);
    }

    // Runs on each successful render. It only does something when the data carries game info; any
    // earlier game manager is destroyed so only one stays live.
    private void attachGameView() {
        if (adData == null)
            return;
        if (adData.getGameInfo() == null)
            return;
        if (gameManager != null)
            gameManager.destroy();
        gameManager = new GameManager(adData);
        if (!gameManager.isAvailable())
            return;

        ViewGroup gameWrapper = (expressView != null) ? expressView.getGameContainer() : null;
        // The game is attached only when the express view exists and its game container is a
        // FrameLayout; otherwise the new manager is left unattached.
        if (gameWrapper instanceof FrameLayout) {
            gameManager.attach((FrameLayout) gameWrapper, gameWrapper);
        }
    }

    @Override
    public void release() {
        // Teardown order: the parent's release first, then end code 2, then the view, the release
        // event, the download adapter, video and game. Finally the ad id is removed from the
        // filter (0 when there is no data) and a follow-up fetch is scheduled.
        super.release();
        AdStateTracker.dispatchEnd(getName(), 2);
        if (expressView != null) {
            expressView.destroy();
        }
        eventTracker.track(com.lorradex.adlaunch.ViewKey.of(expressView), 16);
        if (downloadAdapter != null) {
            downloadAdapter.onDestroy();
        }
        if (videoController != null) {
            videoController.release();
        }
        if (gameManager != null) {
            gameManager.destroy();
        }

        IdFilter.remove(adData != null ? adData.getAdId() : 0);
        FetchController.scheduleAction(adData, adType);
    }

    @Override
    public void attach(Activity context, final ActionHandler handler) {
        // Nothing happens unless both the activity and the handler are non-null. The wrapper
        // dispatches end code 1 before passing each dislike selection on to the host handler.
        if (handler != null && context != null) {
            initDislike(context, new ActionHandler(null) {
                @Override
                public void onSelected(int actionType, String detail, boolean isFilter) {
                    AdStateTracker.dispatchEnd(NativeExpressAdImpl.this.getName(),
                            1);
                    handler.onSelected(actionType, detail, isFilter);
                }

                @Override
                public void onShow() {
                    handler.onShow();
                }

                @Override
                public void onCancel() {
                    handler.onCancel();
                }
            });
        }
    }

    @Override
    public void setTitle(String title) {
        AdReporter.reportEvent(adData, title);
    }

    @Override
    public void attachDialog(Dialog dialog) {
        // A null dialog is only logged. A non-null one is set as the outer dislike on the express
        // view, if one exists.
        if (dialog == null) {
            AppLog.logDefault("dialog is null, please check");
        } else {
            NativeExpressView view = expressView;
            if (view != null) {
                view.setOuterDislike(dialog);
            }
        }
    }

    @Override
    public AdInfo createValues() {
        return adData;
    }

    @Override
    public ListenerBridge createPage(Activity activity) {
        // Creates the dislike window on first use with a null callback. Later calls return the
        // existing window unchanged, so a callback set through attach is kept.
        if (dislikeWindow == null) {
            initDislike(activity, null);
        }
        return dislikeWindow;
    }

    @Override
    public void setData(JSONObject json) {
        if (expressView != null) {
            expressView.setData(json);
        }
    }

    @Override
    public void reset() {
        if (expressView != null) {
            expressView.resetView();
        }
    }

    // Expects non-null ad data, because the dislike info is read from it. The window is built
    // once, but the callback and the view binding are replaced on every call, so a later attach
    // overrides the handler.
    private void initDislike(Activity context, ActionHandler handler) {
        if (dislikeWindow == null) {
            this.dislikeWindow = new DislikeWindow(context, adData.getDislikeInfo(), adTag,
                    false, ImageLoader2.getInstance());
            com.lorradex.dislikesetup.DislikeHelper.setup(context, adData, this.dislikeWindow);
        }

        if (dislikeWindow != null) {
            dislikeWindow.setExpressView(expressView);
        }
        this.dislikeWindow.setCallback(handler);
        if (expressView != null) {
            expressView.setDislike(dislikeWindow);
        }
    }

    // The first call only sets the flag, and for interaction type 4 it creates the adapter on the
    // main thread. Later calls rebind the existing adapter to both click listeners and add the
    // proxy again. If a later call arrives before the main-thread task has run, the adapter is
    // still null and the call does nothing.
    private void registerDownloadInternal() {
        if (downloadRegistered) {
            if (downloadAdapter != null) {
                if (clickListener != null)
                    clickListener.getComponent(ActionListenerKey.class)
                            .bind(downloadAdapter);
                if (clickCreativeListener != null)
                    clickCreativeListener.getComponent(ActionListenerKey.class)
                            .bind(downloadAdapter);
                // Failures while rebinding on a repeat call are swallowed, so a bad adapter cannot
                // break the attach or show callback that triggered it.
                try {
                    bindDownloadAdapter(downloadAdapter, expressView);
                    downloadAdapter.init();
                    downloadAdapter.addAppDownloadListener(downloadProxy);
                } catch (Exception ignored) {
                }
            }
            return;
        }

        // The flag is set before the type check, so for interaction types other than 4 no adapter
        // is ever created and every later call just returns.
        downloadRegistered = true;
        if (adData.getInteractionType() == 4) {
            ThreadUtils2.runOnMainThread(new NamedRunnable("native_register_download") {
                @Override
                public void run() {
                    downloadAdapter = AdDownloadHelper.createAdapter(appContext, adData, adTag);
                    if (clickListener != null)
                        clickListener.getComponent(ActionListenerKey.class)
                                .bind(downloadAdapter);
                    if (clickCreativeListener != null)
                        clickCreativeListener.getComponent(ActionListenerKey.class)
                                .bind(downloadAdapter);

                    // The adapter gets an activity only when the context the ad was built with is
                    // one.
                    if (appContext instanceof Activity) {
                        downloadAdapter.setActivity((Activity) appContext, false);
                    }
                    bindDownloadAdapter(downloadAdapter, expressView);
                    downloadAdapter.init();
                    downloadAdapter.addAppDownloadListener(downloadProxy);
                }
            });
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindView(final NativeExpressView view, AdInfo adInfo) {
        this.adData = adInfo;

        view.setBackupListener(new BackupListener() {
            @Override
            public boolean onBackup(ViewGroup nativeView, int backupType) {
                // When a backup is requested, a BackupView is built and bound to this ad, its
                // dislike window and its outer dialog. The ad is cached under the data's hash
                // code. It returns true on success and false if any step throws.
                try {
                    ((NativeExpressView) nativeView).prepareBackup();
                    BackupView backupDislikeDialog =
                            new BackupView(
                                    nativeView.getContext());

                    com.lorradex.cache.AdCache.put(adInfo.hashCode(), NativeExpressAdImpl.this);

                    backupDislikeDialog.bind(NativeExpressAdImpl.this.adData,
                            (NativeExpressView) nativeView, downloadAdapter);
                    backupDislikeDialog.setDislikeInner(dislikeWindow);
                    backupDislikeDialog.setDislikeOuter(dialog);
                    if (adData != null) {
                        setDislikeInfo(adData.getDislikeInfo());
                    }
                    // Held weakly so that this ad object does not keep the backup view alive.
                    dislikeDialogRef = new WeakReference<>(backupDislikeDialog);
                    return true;
                } catch (Exception ignored) {
                }
                return false;
            }
        });

        // An EmptyView that is already a direct child is reused, so binding the same view twice
        // does not stack two of them.
        emptyView = findEmptyView(view);
        if (emptyView == null) {
            // Show delay comes from the ad data, or 1000 when there is none.
            int code = adInfo != null ? adInfo.getShowDelay() : 1000;

            emptyView = new EmptyView(appContext,
                    view,
                    code);
            emptyView.setAdType(adType);
            emptyView.bindAd(adData, adTag);
            view.addView(emptyView);
        }

        emptyView.setCallback(new EmptyView.Callback() {
            @Override
            public void onAttachedToWindow() {
                // Attaching to a window triggers download registration and tracking event 14. When
                // the ad asks for it, the brightness level is also applied to the current top
                // activity's window.
                registerDownloadInternal();
                eventTracker.track(com.lorradex.adlaunch.ViewKey.of(view),
                        14);

                if (AdUtils.needsBrightnessControl(adData) == true) {
                    WeakReference<Activity> activityReference = AppConfig2.getInstance().getActivityTracker().getTopActivity();
                    if (activityReference != null) {
                        Activity activity = activityReference.get();
                        if (activity != null) {
                            BrightnessConfig.getInstance().apply(activity.getWindow(), adData, AdUtils.getBrightnessLevel(adData));
                        }
                    }
                }
            }

            @Override
            public void onDetachedFromWindow() {
                // On detach the adapter is destroyed and event 15 tracked. Both show flags are
                // cleared, so the next attach and show reports the show again. Window brightness
                // is restored when the ad controls it.
                if (downloadAdapter != null) {
                    downloadAdapter.onDestroy();
                }
                eventTracker.track(com.lorradex.adlaunch.ViewKey.of(view),
                        15);

                isShown.set(false);
                showReported.set(false);

                if (AdUtils.needsBrightnessControl(adData) == true) {
                    WeakReference<Activity> activityReference = AppConfig2.getInstance().getActivityTracker().getTopActivity();
                    if (activityReference != null) {
                        Activity activity = activityReference.get();
                        if (activity != null) {
                            BrightnessConfig.getInstance().restoreWindow(activity.getWindow(), adData, true);
                        }
                    }
                }
            }

            @Override
            public void onWindowFocusChanged(boolean isVisible) {
                // Focus gain resumes the adapter and focus loss pauses it. Visibility goes to the
                // playable sender and the game, event 12 or 13 is tracked, and brightness is
                // applied again or restored on the activity.
                if (downloadAdapter != null) {
                    if (isVisible) {
                        downloadAdapter.onResume();
                    } else {
                        downloadAdapter.onPause();
                    }
                }

                if (videoController != null && videoController.getPlayableSender() != null)
                    videoController.getPlayableSender().onVisibilityChanged(isVisible);
                if (gameManager != null)
                    gameManager.onVisibilityChanged(isVisible);

                eventTracker.track(com.lorradex.adlaunch.ViewKey.of(view),
                        isVisible ? 12 : 13);

                if (AdUtils.needsBrightnessControl(adData) == true) {
                    if (isVisible) {
                        if (AdUtils.needsBrightnessControl(adData) == true) {
                            WeakReference<Activity> activityReference = AppConfig2.getInstance().getActivityTracker().getTopActivity();
                            if (activityReference != null) {
                                Activity activity = activityReference.get();
                                if (activity != null) {
                                    BrightnessConfig.getInstance().apply(activity.getWindow(), adData, AdUtils.getBrightnessLevel(adData));
                                }
                            }
                        }
                    } else {
                        WeakReference<Activity> activityReference = AppConfig2.getInstance().getActivityTracker().getTopActivity();
                        if (activityReference != null) {
                            Activity activity = activityReference.get();
                            if (activity != null) {
                                BrightnessConfig.getInstance().restoreActivity(activity, adData, true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onShow(View view, Map<String, Object> ext) {
                // Registration also runs here, in case the show arrives before any attach callback
                // has run.
                registerDownloadInternal();
                eventTracker.track(com.lorradex.adlaunch.ViewKey.of(view),
                        11);
                // Tracking parameters are rebuilt for each show. show_send_type is copied only
                // when the ext map carries it.
                Map<String, Object> global = buildTrackingMap();
                global.put("is_repeat", isRepeat.get());
                if (ext != null && ext.containsKey("show_send_type")) {
                    global.put("show_send_type", ext.get("show_send_type"));
                }
                global.put("is_repeat", isRepeat.get());

                isShown.set(true);
                // The show report, the push config call and the filter entry happen once per
                // attachment; the id falls back to 0 when there is no ad data.
                if (!showReported.get()) {
                    showReported.set(true);
                    AdReporter.reportShow(adInfo, adTag, global, ecpm);
                    PushChannelManager.getInstance().handleConfig();
                    IdFilter.add(adInfo != null ? adInfo.getAdId() : 0);
                }

                // This must be read before onAdShow, because onAdShow turns isRepeat on. For
                // example, the first show sees isRepeat false, so the exposure report runs once;
                // later shows skip it.
                boolean needPostEvent = interactionHelper != null && !isRepeat.get();
                expressInteractionListener.onAdShow(view, adInfo.getInteractionType());
                if (needPostEvent) {
                    // If the callback supplies no view, exposure is measured on the container
                    // instead.
                    View innerView = (view == null) ? container : view;
                    com.lorradex.exposure2.ExposureReporter.report(adInfo, adTag, innerView,
                            (adInfo != null && adInfo.isCheckVisible()));
                }

                if (expressView != null) {
                    expressView.markShown();
                    expressView.onExposure();
                }
            }
        });

        // Both click listeners are set up the same way: a show checker is installed, the listener
        // is attached to the view, this ad is bound as its action target, and it is handed to the
        // express view.
        clickListener = new ClickTrackingAdView(appContext, adInfo, adTag,
                AdUtils.getSourceType(adTag));
        setupShowChecker(clickListener.getComponent(ExtensionListener.class));
        clickListener.attachView(view);
        clickListener.getComponent(ActionListenerKey.class).bind(this);
        expressView.setClickListener(clickListener);

        clickCreativeListener = new ClickCreativeListener(appContext, adInfo, adTag,
                AdUtils.getSourceType(adTag));
        setupShowChecker(clickCreativeListener.getComponent(ExtensionListener.class));
        clickCreativeListener.attachView(view);
        clickCreativeListener.getComponent(ActionListenerKey.class).bind(this);
        expressView.setClickCreativeListener(clickCreativeListener);

        // EmptyView show checking is switched on only when needShowCheck is false, meaning the
        // data exists and uses neither the fixed-width strategy nor a nested web view.
        if (!needShowCheck) {
            emptyView.setNeedCheckingShow(true);
        }
    }

    public void setupShowChecker(ExtensionListener expressTracker) {
        // Each check pushes the current EmptyView, a fresh tracking map, the tag and the price
        // into the tracker, so a price set after binding is still passed along. It then answers
        // with isShown.
        expressTracker.setShowChecker(new ExtensionListener.ShowChecker() {
            @Override
            public boolean check() {
                expressTracker.setEmptyView(emptyView);
                expressTracker.setTrackingMap(buildTrackingMap());
                expressTracker.setTag(adTag);
                expressTracker.setPrice(ecpm);
                return isShown.get();
            }
        });
    }

    // Builds a new map on each call, filled from the ad data and the current express view.
    private Map<String, Object> buildTrackingMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        ExpressReporter.fillParams(map, adData, expressView);
        return map;
    }

    // Does nothing unless both the adapter and the view exist. Otherwise it replaces downloadProxy
    // with a new proxy around the current downloadListener and the data's extra, which is empty
    // when there is no data.
    private void bindDownloadAdapter(ITTInnerDownloadAdapter downloadAdapter, NativeExpressView nativeExpressView) {
        if (downloadAdapter != null && nativeExpressView != null) {
            String extra = this.adData != null ? this.adData.getExtra() : "";
            downloadProxy = new DownloadListenerProxy(
                    NativeExpressAdImpl.this.downloadListener, extra);
            downloadAdapter.addAppDownloadListener(downloadProxy);
        }
    }

    // Looks only at direct children and returns the first EmptyView it finds, or null.
    private EmptyView findEmptyView(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof EmptyView) {
                return (EmptyView) child;
            }
        }
        return null;
    }

    @Override
    public void notifyValue(Double winPrice) {
        if (winReported)
            return;
        BiddingReporter.reportWin(adData, winPrice);
        winReported = true;
    }

    @Override
    public void notifyValueTagged(Double winPrice, String failureReason, String failureMessage) {
        if (lossReported)
            return;
        BiddingReporter.reportLoss(adData, winPrice, failureReason, failureMessage);
        lossReported = true;
    }

    // The stored price is used by later show reports and show checks.
    @Override
    public void adjustScale(Double ecpm) {
        this.ecpm = ecpm;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // When the object is garbage-collected, end code 3 is dispatched for this ad's name.
        AdStateTracker.dispatchEnd(getName(), 3);
    }
}
