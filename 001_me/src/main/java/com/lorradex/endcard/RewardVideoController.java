/*
 * Builds the secondary content of the rewarded-video page. Once the base page is set up, it reads
 * the level of the endcard material and builds one of three views: an interaction endcard with a
 * bottom bar (level 4), a fullscreen shop feed (level 2), or an embedded feed in its own frame
 * (level 3). Missing material or any other level hides the content layer and reports a load
 * failure. Each view's load callback hides the activity's content layer and records success or
 * failure in finishedFlag, which isFinished reads. Embedded mode also adds browse, no-more-content
 * and foreground listeners, which maintain endFlag and rewardFlag, and can add a mute toggle.
 */
package com.lorradex.endcard;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.adtype.AdUtils;
import com.lorradex.autotest.AdInfo;
import com.lorradex.init2.AppConfig2;
import com.lorradex.init2.SdkBootstrap;
import com.lorradex.handler.ImageLoader2;
import com.lorradex.manifest.ResourceEntry;
import com.lorradex.meta.VersionInfo;
import com.lorradex.express.PlayableEndcardFrameLayout;
import com.lorradex.rh.RewardLpBottomView;
import com.lorradex.thread.ThreadUtils2;
import com.lorradex.adlaunch.ViewUtils2;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Controller for the rewarded video ad page, showing the endcard,
 * fullscreen feed or embedded feed material.
 */
@VersionInfo(value = {0, 1, 360, 39})
public class RewardVideoController extends BaseRewardPage {
    // Each method in this class starts with the same check. When AndroidInstantRuntime reports
    // support for that method's key, the call and its arguments are forwarded through this object
    // and the local body is skipped. Every anonymous listener below runs the same check against
    // its own field of this name.
    private static transient IpChange $ipChange;

    public com.lorradex.ad.ActionCallback listener;
    public com.lorradex.config.AdConfig2 config;
    // Taken from the ad model at construction. Its level selects which view initView builds, and a
    // null value goes straight to the load-failure path.
    public ResourceEntry adMaterial;
    // At most one of endcardView, fullscreenView and embeddedView is created per instance, chosen
    // by the material level. The others stay null, so the methods below check for null before
    // using any of them.
    public com.lorradex.interaction.InteractionEndcardView endcardView;
    public com.lorradex.feed.ShopFeedHolder fullscreenView;
    public com.lorradex.feed.EmbeddedAdView embeddedView;
    // Derived in initView from the ad tag and passed to every view and to the bottom bar, so it
    // must be set before any show method runs.
    public String slotId;
    // Created only by createBottomLayout on the endcard path and null in the other modes.
    public RewardLpBottomView bottomView;
    // True after the current view reports a successful load and false after a failure.
    public AtomicBoolean finishedFlag;
    // Set once the embedded feed reports that browsing has finished. After that, foreground events
    // clear rewardFlag instead of setting it.
    public AtomicBoolean endFlag;
    // Recomputed on each return to foreground in embedded mode. It can also be overwritten through
    // setRewardFlag.
    public AtomicBoolean rewardFlag;
    // Current state of the overlay mute toggle. It starts false, which matches the unmute icon
    // loaded first.
    public boolean muted;

    public RewardVideoController(TTBaseVideoActivity activity, AdInfo adModel, boolean isLandscape,
                                 com.lorradex.config.AdConfig2 config,
                                 com.lorradex.ad.ActionCallback listener) {
        // The base constructor runs first and supplies the activity and adModel fields used below.
        super(activity, adModel, isLandscape);
        adMaterial = adModel.getEndcardMaterial();
        this.config = config;
        // The content layer becomes visible here and stays visible while the chosen view loads.
        // Whichever load callback fires later hides it again.
        this.activity.setContentVisibility(View.VISIBLE);
        // All three flags start false.
        finishedFlag = new AtomicBoolean();
        endFlag = new AtomicBoolean();
        rewardFlag = new AtomicBoolean();
        this.listener = listener;
    }

    @Override
    public void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211399")) {
            change.ipc$dispatch("211399", new Object[]{this});
            return;
        }
        // Base setup runs before slotId is derived and before any view is attached to rootView.
        super.initView();
        // The slot id is derived in two steps: first the tag's value, then the slot id parsed from
        // that value. The same tag value is also handed to the feed views.
        String adTagValue = com.lorradex.uri.AdUtils.getTagValue(adTag);
        slotId = com.lorradex.uri.AdUtils.getSlotId(adTagValue);

        if (adMaterial == null) {
            // Without material, the failure is posted to the main handler, so it is handled after
            // initView returns rather than inside it.
            SdkBootstrap.getMainHandler().post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "211587")) {
                        change.ipc$dispatch("211587", new Object[]{this});
                        return;
                    }
                    activity.setContentVisibility(View.GONE);
                    activity.handleLoadFailure();
                }
            });
        } else {
            // Handle material based on type
            int materialType = adMaterial.getLevel();
            // Level 4 selects the endcard, 2 the fullscreen feed and 3 the embedded feed. Any
            // other level, such as 1 or 5, falls to the default branch, which fails at once
            // instead of posting like the null case.
            switch (materialType) {
                case 4:
                    showEndcard();
                    break;
                case 2:
                    showFullscreen();
                    break;
                case 3:
                    showEmbedded();
                    break;
                default:
                    activity.setContentVisibility(View.GONE);
                    activity.handleLoadFailure();
                    break;
            }
        }
    }

    // Builds the shop feed directly on rootView with autoplay on and starts loading it. The
    // callback then decides whether the page counts as finished.
    private void showFullscreen() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211326")) {
            change.ipc$dispatch("211326", new Object[]{this});
            return;
        }
        fullscreenView = new com.lorradex.feed.ShopFeedHolder(activity, rootView, config, adModel, slotId, com.lorradex.uri.AdUtils.getTagValue(adTag));
        fullscreenView.setAutoPlay(true);
        fullscreenView.setLoadCallback(new com.lorradex.callback.LoadCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "211496")) {
                    change.ipc$dispatch("211496", new Object[]{this, view});
                    return;
                }
                // On success the content layer is hidden inside the callback itself, with no post
                // to the main thread.
                activity.setContentVisibility(View.GONE);
                finishedFlag.set(true);
            }

            @Override
            public void onFailure(int code) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "211499")) {
                    change1.ipc$dispatch("211499", new Object[]{this, code});
                    return;
                }
                // The failure screen is posted, but finishedFlag is cleared right away. So
                // isFinished can already read false before the failure screen appears.
                SdkBootstrap.getMainHandler().post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "211185")) {
                            change.ipc$dispatch("211185", new Object[]{this});
                            return;
                        }
                        activity.setContentVisibility(View.GONE);
                        activity.handleLoadFailure();
                    }
                });
                finishedFlag.set(false);
            }
        });
        fullscreenView.load();
    }

    // Gives the embedded feed its own frame, MATCH_PARENT in both directions, stacked on rootView
    // above any earlier children. The mute overlay added later sits above this frame.
    private void showEmbedded() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211341")) {
            change.ipc$dispatch("211341", new Object[]{this});
            return;
        }
        FrameLayout frame = new FrameLayout(activity);
        rootView.addView(frame, new FrameLayout.LayoutParams(-1, -1));

        String adTagValue = com.lorradex.uri.AdUtils.getTagValue(adTag);
        embeddedView = new com.lorradex.feed.EmbeddedAdView(activity, frame, config, adModel, slotId, adTagValue);
        embeddedView.setAutoPlay(true);
        embeddedView.setBrowseListener(new com.lorradex.card.BrowseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onBrowseStart() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "211552")) {
                    change.ipc$dispatch("211552", new Object[]{this});
                    return;
                }
                // Browse start is only forwarded to the activity. No flag changes here.
                activity.onBrowseStarted();
            }

            @Override
            public void onBrowseFinish() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "211549")) {
                    change.ipc$dispatch("211549", new Object[]{this});
                    return;
                }
                // Browse end is forwarded to the activity, then endFlag is set so later foreground
                // events stop setting rewardFlag. The feed is also told that browsing finished.
                activity.onBrowseCompleted();
                endFlag.set(true);
                embeddedView.onBrowseFinished();
            }
        });
        embeddedView.setLoadCallback(new com.lorradex.callback.LoadCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "211622")) {
                    change.ipc$dispatch("211622", new Object[]{this, view});
                    return;
                }
                activity.setContentVisibility(View.GONE);
                finishedFlag.set(true);
            }

            @Override
            public void onFailure(int error) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "211628")) {
                    change1.ipc$dispatch("211628", new Object[]{this, error});
                    return;
                }
                SdkBootstrap.getMainHandler().post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "211289")) {
                            change.ipc$dispatch("211289", new Object[]{this});
                            return;
                        }
                        // Unlike the other modes, a load failure here does not call
                        // handleLoadFailure. It keeps the page open, shows the empty state with a
                        // fixed tip and sets the activity's reward state to 0.
                        activity.setContentVisibility(View.GONE);
                        embeddedView.showEmptyState();
                        embeddedView.showTip("\"暂无更多内容，奖励已发放\"");
                        activity.setRewardState(0);
                    }
                });
                finishedFlag.set(false);
            }
        });
        embeddedView.setNoMoreContentListener(new com.lorradex.card.BaseCardHolder.NoMoreContentListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onNoMoreContent() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "211579")) {
                    change1.ipc$dispatch("211579", new Object[]{this});
                    return;
                }
                SdkBootstrap.getMainHandler().post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "211112")) {
                            change.ipc$dispatch("211112", new Object[]{this});
                            return;
                        }
                        // Once the reward has been granted, a fixed tip is shown. Otherwise the
                        // remaining seconds of the reward timer fill the %1$s slot; for example,
                        // 12 seconds left puts 12 into the message.
                        if (activity.isRewardGranted()) {
                            embeddedView.showTip("\"暂无更多内容，奖励已发放\"");
                            return;
                        }
                        String msg = String.format("\"暂无更多内容，继续浏览%1$s秒可得奖励\"",
                                Integer.valueOf(activity.getRewardTimer().getRemainingSeconds()));
                        embeddedView.showTip(msg);
                    }
                });
            }
        });
        // Loading starts before the foreground listener is registered. Both callbacks refer to
        // embeddedView, which is assigned above.
        embeddedView.load();

        AppConfig2.getInstance().getLifecycleManager().addForegroundListener(new com.listeners.ActivityLifecycleManager.ForegroundListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onForeground() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "211130")) {
                    change.ipc$dispatch("211130", new Object[]{this});
                    return;
                }
                // rewardFlag becomes true only when browsing has not yet finished and the feed
                // reports it is still browsing. For example, endFlag false with isBrowsing true
                // gives true, and any other combination gives false.
                if (!endFlag.get() && embeddedView.isBrowsing()) {
                    rewardFlag.set(true);
                } else {
                    rewardFlag.set(false);
                }
            }

            @Override
            public void onBackground() {
                // The background, resume and pause callbacks do nothing beyond the dispatch check.
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "211124")) {
                    change.ipc$dispatch("211124", new Object[]{this});
                }
            }

            @Override
            public void onActivityResumed() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "211133")) {
                    change.ipc$dispatch("211133", new Object[]{this});
                }
            }

            @Override
            public void onActivityPaused() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "211136")) {
                    change.ipc$dispatch("211136", new Object[]{this});
                }
            }
        });

        // Setup mute button overlay
        if (!TextUtils.equals(adMaterial.getUrl(), "3")) {
            // The overlay is skipped only when the material URL equals "3". Any other value,
            // including null, adds it, because TextUtils.equals(null, "3") is false.
            setupEmptyView();
        }
    }

    // Adds an 18dp square image pinned to the top-right corner of rootView with 20dp margins on
    // every side. The dp sizes are converted to pixels and cast to int, which truncates them.
    public void setupEmptyView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211355")) {
            change.ipc$dispatch("211355", new Object[]{this});
            return;
        }

        final ImageView muteBtn = new ImageView(activity);
        float size = ViewUtils2.dpToPx(activity, 18.0f);
        float margin = ViewUtils2.dpToPx(activity, 20.0f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) size, (int) size);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.setMargins((int) margin, (int) margin, (int) margin, (int) margin);
        rootView.addView(muteBtn, params);

        // The first icon is unmute, which matches muted starting as false.
        ImageLoader2.loadImage(activity, "tt_unmute", muteBtn, 320);

        muteBtn.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "211560")) {
                    change1.ipc$dispatch("211560", new Object[]{this, v});
                    return;
                }
                // Each tap flips muted, swaps the icon to match and sends the new state to the
                // embedded feed. showEmbedded assigns embeddedView before it creates this overlay.
                muted = !muted;
                String icon = muted ? "tt_mute" : "tt_unmute";
                ImageLoader2.loadImage(activity, icon, muteBtn, 320);
                embeddedView.setMuted(muted);
            }
        });
    }

    // Builds the bottom layout first, because the endcard view is created inside the container it
    // returns.
    private void showEndcard() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211372")) {
            change.ipc$dispatch("211372", new Object[]{this});
            return;
        }

        // createBottomLayout returns null when rootView is null, and that value is passed on to
        // the endcard view unchanged.
        ViewGroup bottomLayout = createBottomLayout();
        endcardView = new com.lorradex.interaction.InteractionEndcardView(activity, bottomLayout, adMaterial, adModel);
        endcardView.setClickHandler(activity.getClickHandler());
        endcardView.setLoadCallback(new com.lorradex.callback.LoadCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(View view) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "211464")) {
                    change1.ipc$dispatch("211464", new Object[]{this, view});
                    return;
                }
                // Success work is switched to the main thread through ThreadUtils2 rather than the
                // handler post used on failure. The bottom bar, when present, is told that the
                // page has loaded.
                ThreadUtils2.runOnMainThread(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "211169")) {
                            change.ipc$dispatch("211169", new Object[]{this});
                            return;
                        }
                        activity.setContentVisibility(View.GONE);
                        finishedFlag.set(true);
                        if (bottomView != null) {
                            bottomView.onPageLoaded();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int error) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "211468")) {
                    change1.ipc$dispatch("211468", new Object[]{this, error});
                    return;
                }
                SdkBootstrap.getMainHandler().post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "211651")) {
                            change.ipc$dispatch("211651", new Object[]{this});
                            return;
                        }
                        activity.setContentVisibility(View.GONE);
                        activity.handleLoadFailure();
                    }
                });
                // As in the other modes, the flag is cleared at once while the failure screen is
                // posted.
                finishedFlag.set(false);
            }
        });
        endcardView.load();
    }

    // Adds the playable frame to rootView first, then the bottom bar at full width and wrapped
    // height (-1, -2) at the bottom, so the bar is drawn above the frame. Any interaction with the
    // frame hides the bar's guide.
    private ViewGroup createBottomLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211422")) {
            return (ViewGroup) change.ipc$dispatch("211422", new Object[]{this});
        }

        PlayableEndcardFrameLayout layout;
        if (rootView != null) {
            layout = new PlayableEndcardFrameLayout(activity);
            rootView.addView(layout);

            bottomView = new RewardLpBottomView(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
            params.gravity = Gravity.BOTTOM;
            rootView.addView(bottomView, params);

            // Binding uses slotId, so initView has to derive it before this point.
            bottomView.bind(adModel, slotId);

            layout.setInteractionListener(new PlayableEndcardFrameLayout.InteractionListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onInteraction() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "211260")) {
                        change.ipc$dispatch("211260", new Object[]{this});
                        return;
                    }
                    if (bottomView != null) {
                        bottomView.hideGuide();
                    }
                }
            });

            return layout;
        }
        return null;
    }

    // Returns rewardFlag as last set either by the foreground listener or by setRewardFlag.
    public boolean isRewardFlag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211395")) {
            return (Boolean) change.ipc$dispatch("211395", new Object[]{this});
        }
        return rewardFlag.get();
    }

    public void setRewardFlag(boolean flag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211406")) {
            change.ipc$dispatch("211406", new Object[]{this, flag});
            return;
        }

        rewardFlag.set(flag);
    }

    // After the base binding, the two feed views take the activity's click handler, while the
    // endcard takes the passed enterIntercept. originProbe only reaches the base class. Views not
    // yet created are skipped, so a call made before initView affects only the base.
    @Override
    public void bindClickListeners(com.lorradex.touch2.AdClickHandler enterIntercept,
                                  com.lorradex.touch2.AdClickHandler originProbe) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211411")) {
            change.ipc$dispatch("211411", new Object[]{this, enterIntercept, originProbe});
            return;
        }

        super.bindClickListeners(enterIntercept, originProbe);
        if (fullscreenView != null) {
            fullscreenView.setClickHandler(activity.getClickHandler());
        }
        if (embeddedView != null) {
            embeddedView.setClickHandler(activity.getClickHandler());
        }
        if (endcardView != null) {
            endcardView.setClickHandler(enterIntercept);
        }
    }

    // Returns false in the endcard and fullscreen modes, where no embedded view exists.
    public boolean isEmbeddedActive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211335")) {
            return (Boolean) change.ipc$dispatch("211335", new Object[]{this});
        }

        if (embeddedView != null) {
            return embeddedView.isBrowsing();
        }
        return false;
    }

    // Each call returns a new counter starting at zero, and this class keeps no reference to it.
    public AtomicInteger createCounter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211381")) {
            return (AtomicInteger) change.ipc$dispatch("211381", new Object[]{this});
        }

        return new AtomicInteger(0);
    }

    // Acts only in fullscreen mode, and only when AdUtils.supportsCountdown accepts the ad model.
    // Every other case ignores the call.
    public void setCountdown(int seconds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211415")) {
            change.ipc$dispatch("211415", new Object[]{this, seconds});
            return;
        }

        if (fullscreenView != null && AdUtils.supportsCountdown(adModel)) {
            fullscreenView.startCountdown(seconds);
        }
    }

    // Sends the value unchanged as the embedded feed's muted state, and only when
    // AdUtils.supportsMuteControl accepts the ad model. The muted field read by the overlay button
    // is left as it is.
    public void setEndcardSound(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211362")) {
            change.ipc$dispatch("211362", new Object[]{this, enabled});
            return;
        }

        if (embeddedView != null && AdUtils.supportsMuteControl(adModel)) {
            embeddedView.setMuted(enabled);
        }
    }

    // True after a successful load in any mode. False before any callback and after a failure.
    public boolean isFinished() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211350")) {
            return (Boolean) change.ipc$dispatch("211350", new Object[]{this});
        }

        return finishedFlag.get();
    }

    // Only the endcard takes the download listener, so the call has no effect in the other modes.
    @Override
    public void setDownloadListener(DownloadListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211419")) {
            change.ipc$dispatch("211419", new Object[]{this, listener});
            return;
        }

        if (endcardView != null) {
            endcardView.setDownloadListener(listener);
        }
    }

    // pause, resume and stop all act only in embedded mode and do nothing otherwise.
    public void pauseEmbedded() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211376")) {
            change.ipc$dispatch("211376", new Object[]{this});
            return;
        }

        if (embeddedView != null) {
            embeddedView.pause();
        }
    }

    public void resumeEmbedded() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211387")) {
            change.ipc$dispatch("211387", new Object[]{this});
            return;
        }

        if (embeddedView != null) {
            embeddedView.resume();
        }
    }

    public void stopEmbedded() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211329")) {
            change.ipc$dispatch("211329", new Object[]{this});
            return;
        }

        if (embeddedView != null) {
            embeddedView.stop();
        }
    }

    // Destroys the endcard and embedded views if present and hides the bottom bar's guide. The
    // fullscreen feed is not touched here.
    @Override
    public void onPause() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211392")) {
            change.ipc$dispatch("211392", new Object[]{this});
            return;
        }

        if (endcardView != null) {
            endcardView.destroy();
        }
        if (embeddedView != null) {
            embeddedView.destroy();
        }
        if (bottomView != null) {
            bottomView.hideGuide();
        }
    }
}
