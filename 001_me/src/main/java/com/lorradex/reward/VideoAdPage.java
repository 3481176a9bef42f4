/*
 * Drives one full-screen reward or full-screen video ad page on top of a TTBaseVideoActivity: it
 * builds the cover, controls and end-card views, starts an express-rendered player when the ad's
 * render type calls for it, and answers the player's callbacks through one VideoListener. Most
 * timing questions (played, remaining and skip seconds) are derived from a shared TaskCounter, the
 * player's estimated position and the ad's reward percent. The code relies on setup order:
 * bindControllers and configure must run before setClickListener, createControls and
 * createEndCardPanel and the end-card view must exist before prepareAndShow and startPlayer, since
 * those methods dereference the fields without null checks. Close, dialog and download handling
 * read the same shared state, including process-wide DownloadState flags.
 */
package com.lorradex.reward;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.lorradex.ad.ActionCallback;
import com.lorradex.ad.EndCardController;
import com.lorradex.ad.PlayInfo;
import com.lorradex.ad.VideoAdController;
import com.lorradex.ad.VideoPlayerController;
import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.autotest.AdChecker;
import com.lorradex.autotest.AdHelper;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdMaterialLoader;
import com.lorradex.autotest.AdTypeUtils;
import com.lorradex.autotest.ItemViewState;
import com.lorradex.banner2.ClickCreativeListener;
import com.lorradex.banner2.ClickTrackingAdView;
import com.lorradex.banner2.ExpressInteractionListener;
import com.lorradex.banner2.VideoListener;
import com.lorradex.chain.InteractionFilter;
import com.lorradex.chain2.AdShowCallback;
import com.lorradex.chain2.AdShowResult;
import com.lorradex.chain2.AdShowTask;
import com.lorradex.chain2.DialogBuilderImpl;
import com.lorradex.download2.DownloadState;
import com.lorradex.endcard.BaseRewardPage;
import com.lorradex.endcard.EndCardView;
import com.lorradex.endcard.EndCardView3;
import com.lorradex.endcard.FullRewardController;
import com.lorradex.exclusion.AdExclusionUtils;
import com.lorradex.express.AdRequest;
import com.lorradex.filter.AdFilter;
import com.lorradex.handler.MainHandler2;
import com.lorradex.handler2.ChainAction;
import com.lorradex.handler2.ExtensionListener;
import com.lorradex.imageloader.EventTracker2;
import com.lorradex.layout.RewardViewFactory;
import com.lorradex.meta.VersionInfo;
import com.lorradex.overlay.AdOverlay;
import com.lorradex.util.TaskCounter;
import com.lorradex.touch2.AdListener;
import com.lorradex.touch2.GuardedTouchHandler;
import com.lorradex.uri.AdSerializer;
import com.lorradex.uri.AdUtils;
import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.widget.AbstractEndCardFrameLayout;
import com.lorradex.widget.CommonEndCardFrameLayout;

import java.util.Map;

import org.json.JSONObject;

/**
 * Abstract base for reward/full-screen ad pages; subclasses inherit the timing math and the
 * express-player wiring and can override the no-op hooks near the end, while inherited checks such
 * as consume, isActive and isClosed choose between countdown-driven and player-driven timing.
 */
@VersionInfo(version = {0, 1, 163, 39})
public abstract class VideoAdPage extends BaseComponent {
    // Host activity; almost every user-visible effect (finish, reward, click, loading) is
    // delegated to it.
    public final TTBaseVideoActivity activity;
    public ActionCallback panel;
    public VideoPlayerController player;
    public EndCardController rewardController;
    public VideoAdController tracker;
    public PlayInfo eventListener;
    public BaseRewardPage playerControls;
    public FullRewardController endCardPanel;
    public AbstractEndCardFrameLayout endCardView;
    public GuardedTouchHandler clickListener;
    public ClickTrackingAdView primaryClickHandler;
    public ClickCreativeListener secondaryClickHandler;

    // Slot string set by configure; setClickListener reads it to build both click handlers, so
    // configure must run first.
    public String adSlot;
    public AdInfo adInfo;

    // Screen size from setScreenSize; startPlayer falls back to computeVideoSize when either side
    // is below 10.
    public int width;
    public int height;

    public int orientation;
    public boolean windowConfigured;

    // When true, applyFullScreen never configures the window, shouldUseVideoLayout returns false
    // and updateProgress pushes played seconds to the controls.
    public boolean isPlayable;
    public boolean mute;
    public boolean paused;
    // Shared timer whose played, offset, duration and close seconds feed the timing getters;
    // onSpeedChanged also changes its tick interval.
    public TaskCounter countdown;
    // Toggled by onUserPause/onUserResume and passed to the dialog so it knows whether playback
    // was paused by the user.
    public boolean userPaused = false;
    public boolean playbackDone;
    // Copied from the ad in the constructor; the exact value 100 switches cover, controls,
    // full-screen and visibility logic to their alternate branches.
    public float aspectRatio;
    // Set only when the express view reports render code 0 with extra 0; read back through
    // hasTouchedDown.
    public boolean hasTouched = false;
    // Stays -1 until the first successful express render stores the panel's click type.
    public int clickAction = -1;
    // Integer.MIN_VALUE means no override; getVideoProgress stores the current remaining time here
    // and getRemainingOrOverride prefers it once set.
    public int overrideRemainingTime = Integer.MIN_VALUE;
    // Any negative value means the reward countdown has not been loaded yet; updateRewardCountdown
    // replaces it with the controller's reward seconds on first use.
    public int remainingSeconds = -5;
    // Single listener handed to the express end-card panel in startPlayer; it converts player
    // events into calls on the activity, the panel and the player, and answers the panel's
    // questions about time and state.
    public final VideoListener videoListener = new VideoListener() {
        @Override
        public void onSkip() {
            // The same close event is tracked for both skip and close, but only skip goes through
            // the panel and only close finishes the activity.
            EventTracker2.getInstance().trackEvent(VideoAdPage.this.adInfo, "stats_reward_full_click_express_close");
            VideoAdPage.this.panel.onSkip();
        }

        @Override
        public void onClose() {
            EventTracker2.getInstance().trackEvent(VideoAdPage.this.adInfo, "stats_reward_full_click_express_close");
            VideoAdPage.this.activity.finish();
        }

        @Override
        public long getVideoProgress() {
            // In consume mode progress comes from the countdown total (played plus offset seconds)
            // converted to milliseconds, e.g. 12 played plus 3 offset gives 15000.
            if (VideoAdPage.this.consume(true)) {
                VideoAdPage.this.hashCode();
                return VideoAdPage.this.getTotalDuration() * 1000L;
            }
            // Caching the remaining time here makes later dialogs built by createDialog show the
            // value seen at this progress query.
            VideoAdPage.this.setOverrideRemainingTime(VideoAdPage.this.getRemainingTime(true));
            return VideoAdPage.this.countdown.getElapsedMillis();
        }

        @Override
        public int getPlayTime() {
            return VideoAdPage.this.getTotalDuration();
        }

        // State codes returned: 1 playing, 2 paused, 3 finished or otherwise, 4 playable shown, 5
        // playable or reward finished; the order of checks makes playable states win over player
        // states.
        @Override
        public int getVideoState() {
            if (VideoAdPage.this.consume(true)) {
                // In consume mode there is no real player state, so it reports 3 when play
                // finished and 2 otherwise, then 5 overrides both once the reward is finished.
                int state = VideoAdPage.this.activity.isPlayFinished() ? 3 : 2;
                return !VideoAdPage.this.activity.isRewardFinished() ? state : 5;
            }
            if (VideoAdPage.this.endCardPanel.isPlayableShown()) {
                return 4;
            }
            if (VideoAdPage.this.endCardPanel.isPlayableFinished()) {
                return 5;
            }
            if (VideoAdPage.this.player.isPlaying()) {
                return 1;
            }
            if (VideoAdPage.this.player.isPaused()) {
                return 2;
            }
            if (VideoAdPage.this.player.isCompleted()) {
            }
            return 3;
        }

        @Override
        public void controlVideo(int action) {
            if (action == 1) {
                if (VideoAdPage.this.player.isPaused() || VideoAdPage.this.player.isCompleted() || VideoAdPage.this.player.isError()) {
                    return;
                }
                VideoAdPage.this.activity.playVideo(0L, false);
            } else if (action == 2) {
                VideoAdPage.this.player.pause();
            } else if (action == 3) {
                VideoAdPage.this.player.resume();
            } else if (action == 4) {
                VideoAdPage.this.player.stop();
            } else if (action == 5) {
                if (VideoAdPage.this.player.isPaused() || VideoAdPage.this.player.isCompleted() || VideoAdPage.this.player.isError()) {
                    return;
                }
                VideoAdPage.this.activity.playVideo(0L, false);
            }

        }

        @Override
        public void onRewardClick(int type) {
            // Ads flagged for direct reward grant reward 1 right away instead of running the click
            // action for this type.
            if (AdChecker.shouldRewardDirectly(VideoAdPage.this.adInfo)) {
                VideoAdPage.this.activity.handleReward(1);
            } else {
                VideoAdPage.this.activity.handleAction(type, false);
            }
        }

        @Override
        public void onReportClose() {
            VideoAdPage.this.activity.reportClose(3);
        }

        @Override
        public void onSpeedChanged(float speed) {
            // Countdown ticks faster when the video plays at a higher speed
            if (VideoAdPage.this.countdown != null) {
                // Interval is 1000 divided by speed, so 2.0x gives 500 ms and 0.5x gives 2000 ms;
                // a speed of 0 yields an infinite float that the int cast clamps to
                // Integer.MAX_VALUE.
                VideoAdPage.this.countdown.setInterval((int) (1000.0F / speed));
            }

            VideoAdPage.this.activity.getSpeedController().setSpeed(speed);
        }

        @Override
        public void setPauseFromExpressView(boolean pause) {
            VideoAdPage.this.activity.setPauseFlag(1);
        }

        @Override
        public void onProgressUpdate(int progress) {
            VideoAdPage.this.activity.onProgress(progress);
        }

        @Override
        public void onRenderResult(int code, int extra) {
            // Only a render result of 0/0 marks the page as touched; every result, success or not,
            // is still forwarded to the activity.
            if (code == 0 && extra == 0) {
                VideoAdPage.this.hasTouched = true;
            }

            VideoAdPage.this.activity.onExpressRender(code, extra);
        }

        @Override
        public void onError(int code, String message) {
        }

        @Override
        public void onVideoComplete() {
            VideoAdPage.this.activity.onVideoComplete();
        }

        @Override
        public void onUserPause() {
            VideoAdPage.this.userPaused = true;
        }

        @Override
        public void onUserResume() {
            VideoAdPage.this.userPaused = false;
        }

        @Override
        public void onMuteChanged(boolean muted) {
            // Compares before writing so the panel's mute control is refreshed only when the state
            // really changes.
            if (VideoAdPage.this.mute != muted) {
                VideoAdPage.this.mute = muted;
                VideoAdPage.this.panel.refreshMute();
            }
        }

        @Override
        public void onStateChanged(int state) {
            VideoAdPage.this.activity.notifyVideoState(state);
        }

        @Override
        public void onRefreshPanel() {
            VideoAdPage.this.panel.refresh();
        }

        @Override
        public void onClickPosition(float x1, float y1, float x2, float y2, int type) {
            VideoAdPage.this.activity.recordClick(x1, y1, x2, y2, type);
        }

        @Override
        public void onSubAdClick(AdInfo ad) {
            // Sub-ad clicks are bound to the reward controller with a fresh AdListener using
            // source 7, and its chain action gets a context built for that sub-ad rather than the
            // page's ad.
            if (VideoAdPage.this.rewardController != null && VideoAdPage.this.activity != null) {
                AdListener listener = new AdListener(VideoAdPage.this.activity, ad, VideoAdPage.this.adSlot, 7);
                VideoAdPage.this.rewardController.bindAd(ad, listener);
                listener.getExtension(ChainAction.class).setContext(VideoAdPage.this.activity.createChainContext(ad));
            }
        }
    };

    // Orientation and aspect ratio are read once here; closeIfNeeded and shouldUseVideoLayout read
    // the aspect ratio from adInfo again instead of this copy.
    public VideoAdPage(TTBaseVideoActivity activity, AdInfo adInfo) {
        this.activity = activity;
        this.adInfo = adInfo;
        this.orientation = adInfo.getOrientation();
        this.aspectRatio = adInfo.getAspectRatio();
    }

    // Stores the collaborators that nearly every other method dereferences without null checks;
    // call before any display method.
    public void bindControllers(ActionCallback panel, VideoPlayerController player, EndCardController rewardController, VideoAdController tracker, PlayInfo eventListener) {
        this.panel = panel;
        this.player = player;
        this.rewardController = rewardController;
        this.tracker = tracker;
        this.eventListener = eventListener;
    }

    public void configure(String adSlot, boolean mute, boolean isPlayable, TaskCounter countdown) {
        this.adSlot = adSlot;
        this.mute = mute;
        this.isPlayable = isPlayable;
        this.countdown = countdown;
    }

    public ActionCallback getPanel() {
        return this.panel;
    }

    // Builds the two click handlers around the current adInfo and adSlot, then hands the touch
    // handler to the end-card view, which must already exist (see getEndCardView) or this throws.
    public final void setClickListener(GuardedTouchHandler clickListener) {
        this.clickListener = clickListener;
        this.primaryClickHandler = new ClickTrackingAdView(this.activity, this.adInfo, this.adSlot, AdUtils.getSourceType(this.adSlot)) {
            @Override
            public void onClick(View view, ItemViewState state) {
                // Both handlers return early for blocked clicks before running the base click
                // handling, so no click is tracked for them.
                if (AdInfo.isClickBlocked(adMaterial)) {
                    return;
                }
                // The primary handler reports click type 2 to the activity after every unblocked
                // click.
                super.onClick(view, state);
                VideoAdPage.this.activity.handleClick(2);
            }
        };
        this.secondaryClickHandler = new ClickCreativeListener(this.activity, this.adInfo, this.adSlot, AdUtils.getSourceType(this.adSlot)) {
            @Override
            public void onClick(View view, ItemViewState state) {
                if (AdInfo.isClickBlocked(adMaterial)) {
                    return;
                }
                super.onClick(view, state);
                // The secondary handler reports to the activity only when an InteractionFilter
                // extension exists and accepts the clicked view.
                InteractionFilter filter = extensionHolder.getExtension(InteractionFilter.class);
                if (filter != null && filter.isValidClick(view)) {
                    VideoAdPage.this.activity.handleClick(2);
                }
            }
        };
        this.endCardView.setClickListener(this.clickListener);
    }

    // Runs the inherited initialize step, flags the ad as express when loaded, hides the default
    // chrome, shows the reward controller when valid, then either starts the express player or,
    // for other render types, drops the loading view and lays out the native controls.
    public void prepareAndShow() {
        this.initialize();
        if (this.isLoaded()) {
            AdChecker.setExpressFlag(this.adInfo, true);
        }

        this.hideControls();
        if (this.isValid()) {
            this.rewardController.show();
        }

        if (this.isVideoAd()) {
            this.startPlayer();
        } else {
            this.activity.hideLoading();
            this.reset();
        }

    }

    // Sets top bar, logo, title and cover to hidden (8 is View.GONE) before the inherited start
    // call, so playerControls must already be created.
    private void hideControls() {
        this.panel.setTopBarVisible(false);
        this.playerControls.setLogoVisibility(8);
        this.playerControls.setTitleVisibility(8);
        this.playerControls.setCoverVisibility(8);
        this.start();
    }

    // Chooses between the native controls and the express container from one readiness check: when
    // not ready the native widget is shown and, if the reward controller is not yet showing, its
    // logo, title and close style are set up.
    public void applyLayout() {
        boolean expressReady = this.endCardPanel.isExpressReady();
        if (!this.rewardController.isShowing() && !expressReady) {
            this.setupControls();
        }

        this.rewardController.setExpressView(this.endCardPanel.getExpressView());
        if (expressReady) {
            // Paints the express video frame opaque black behind the rendered content.
            this.endCardPanel.getVideoFrame().setBackgroundColor(-16777216);
        }

        this.playerControls.setWidgetVisible(!expressReady);
        this.endCardPanel.setContainerVisible(expressReady);
        // The top bar stays visible when the native widget is in use or when the inherited
        // isVisible check allows it.
        this.panel.setTopBarVisible(this.isVisible() || !expressReady);
        this.activity.onLayoutReady();
    }

    @Override
    public void reset() {
        this.applyLayout();
    }

    // Builds an express request sized to the page and wires the end-card panel, listeners and
    // click handlers into it; needs endCardPanel, playerControls and both click handlers to exist.
    public void startPlayer() {
        this.activity.setExpressVisibility(0);
        this.panel.setTopBarVisible(this.isVisible());
        float[] size = new float[]{(float) this.width, (float) this.height};
        // Sizes under 10 on either side are treated as unset, e.g. 0 x 0 before setScreenSize, and
        // replaced by computeVideoSize.
        if (size[0] < 10.0F || size[1] < 10.0F) {
            size = this.computeVideoSize();
        }

        int slotId = AdUtils.getSlotId(this.adInfo);
        // Request type 7 is used for reward video and 8 otherwise, with the slot id passed as a
        // string.
        AdRequest request = AdSerializer.buildRequest(this.activity.isRewardVideo() ? 7 : 8, String.valueOf(slotId), size[0], size[1], this.adInfo);

        this.endCardPanel.initExpressView(this.adInfo, request, this.adSlot, this.mute, this.activity.getExpressContainer());
        this.playerControls.setWidgetVisible(false);
        this.endCardPanel.setContainerVisible(true);
        this.endCardPanel.setVideoListener(this.videoListener);
        this.endCardPanel.setEventListener(new ExpressInteractionListener() {
            @Override
            public void onRenderFail(View view, String message, int code) {
                // Render failure shows the reward controller, hides the express view and posts the
                // fallback to the main handler so it runs after this callback returns; the
                // isShowing check lets only the first result act.
                if (!VideoAdPage.this.rewardController.isShowing()) {
                    VideoAdPage.this.rewardController.show();
                    VideoAdPage.this.activity.hideLoading();
                    VideoAdPage.this.activity.setExpressVisibility(8);
                    VideoAdPage.this.panel.setTopBarVisible(true);
                    MainHandler2.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            VideoAdPage.this.activity.showFallback();
                        }
                    });
                }
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onRenderSuccess(View view, float renderWidth, float renderHeight) {
                // On first successful render the panel's click type is stored; type 0 also sets
                // the ad's click flag, and reset then reruns applyLayout with the express view
                // ready.
                if (!VideoAdPage.this.rewardController.isShowing()) {
                    VideoAdPage.this.rewardController.show();
                    VideoAdPage.this.activity.hideLoading();
                    VideoAdPage.this.activity.setExpressVisibility(8);
                    VideoAdPage.this.clickAction = VideoAdPage.this.endCardPanel.getClickType();
                    if (VideoAdPage.this.clickAction == 0) {
                        AdChecker.setClickFlag(VideoAdPage.this.adInfo, true);
                    }

                    VideoAdPage.this.reset();
                }
            }
        });
        // Both handlers share the activity's chain context and register their extension listeners
        // with the activity before being bound to the panel.
        this.primaryClickHandler.getExtension(ChainAction.class).setContext(this.activity.getChainContext());
        this.secondaryClickHandler.getExtension(ChainAction.class).setContext(this.activity.getChainContext());
        ExtensionListener extension = this.primaryClickHandler.getExtension(ExtensionListener.class);
        this.activity.addExtensionListener(extension);
        extension = this.secondaryClickHandler.getExtension(ExtensionListener.class);
        this.activity.addExtensionListener(extension);
        this.endCardPanel.bindInteraction(this.primaryClickHandler, this.secondaryClickHandler);
        this.endCardPanel.finishDisplay();
    }

    // Render type 2 selects the express player path in prepareAndShow and the express video frame
    // in getVideoContainer.
    public boolean isVideoAd() {
        return AdMaterialLoader.getRenderType(this.adInfo) == 2;
    }

    // Same three-part test that getVideoContainer uses to pick the express video frame.
    public boolean isEndCardActive() {
        return this.isVideoAd() && this.endCardPanel != null && this.endCardPanel.isExpressReady();
    }

    public void applyFullScreen() {
        boolean needsWindow = false;
        if (!this.isPlayable) {
            // Non-short-circuit OR evaluates every term; any of end-card page, full-screen ad or
            // aspect ratio other than 100 needs the window configured, but only for non-playable
            // pages.
            needsWindow = this instanceof EndCardPage | AdChecker.isFullScreenAd(this.adInfo) | this.aspectRatio != 100.0F;
        }
        if (needsWindow) {
            this.configureWindow();
        } else {
            // Without window changes the content layout just gets an opaque black background.
            this.activity.getContentLayout().setBackgroundColor(-16777216);
        }
        if (!(this instanceof EndCardPage) && this.aspectRatio != 100.0F) {
            try {
                final View decorView = this.activity.getWindow().getDecorView();
                // Posting to the decor view defers the padding change until after pending layout
                // work; failures while doing so are swallowed.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Half the status bar height is added to both ends of the long axis, e.g.
                        // a 48 px bar adds 24 px top and bottom in orientation 1 or left and right
                        // in orientation 2, skipped in full-screen mode; current padding is read
                        // first, so each call adds on top of it.
                        int halfBar = (int) (ViewUtils2.getStatusBarHeight(VideoAdPage.this.activity) / 2.0F);
                        int paddingLeft = decorView.getPaddingLeft();
                        int paddingRight = decorView.getPaddingRight();
                        int paddingTop = decorView.getPaddingTop();
                        int paddingBottom = decorView.getPaddingBottom();
                        if (VideoAdPage.this.orientation == 1 && !ViewUtils2.isFullScreenMode()) {
                            paddingTop += halfBar;
                            paddingBottom += halfBar;
                        }

                        if (VideoAdPage.this.orientation == 2 && !ViewUtils2.isFullScreenMode()) {
                            paddingLeft += halfBar;
                            paddingRight += halfBar;
                        }

                        decorView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    }
                });
            } catch (Throwable ignored) {
            }

        }
    }

    // Aspect ratio other than 100 uses the ratio-specific video view; otherwise layout type 1 and
    // 3 have their own layouts and 2 or any other value gets the default.
    public View getCoverView() {
        if (this.aspectRatio != 100.0F) {
            return this.createVideoView();
        } else {
            switch (this.adInfo.getLayoutType()) {
                case 1:
                    return RewardViewFactory.createPrimaryLayout(this.activity);
                case 2:
                default:
                    return RewardViewFactory.createDefaultLayout(this.activity);
                case 3:
                    return RewardViewFactory.createSecondaryLayout(this.activity);
            }
        }
    }

    // Created lazily on first call and reused; setClickListener, release and getVideoContainer all
    // depend on this instance.
    public View getEndCardView() {
        if (this.endCardView == null) {
            this.endCardView = new CommonEndCardFrameLayout(this.activity, this.adInfo);
        }

        return this.endCardView;
    }

    public View createPlaceholderView() {
        return RewardViewFactory.createPlaceholderLayout(this.activity);
    }

    // Aspect ratio other than 100 gets EndCardView controls, exactly 100 gets EndCardView3; the
    // result is also kept in playerControls for later use.
    public BaseRewardPage createControls(boolean express) {
        if (this.aspectRatio != 100.0F) {
            this.playerControls = new EndCardView(this.activity, this.adInfo, express);
        } else {
            this.playerControls = new EndCardView3(this.activity, this.adInfo, express);
        }

        return this.playerControls;
    }

    public FullRewardController createEndCardPanel() {
        this.endCardPanel = new FullRewardController(this.activity);
        return this.endCardPanel;
    }

    public void resetEndCard() {
        if (this.endCardPanel != null) {
            this.endCardPanel.resetPlayer();
        }

    }

    public AbstractEndCardFrameLayout getEndCardLayout() {
        return this.endCardView;
    }

    public void setScreenSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // Recycles the express panel if one was created; the force argument has no effect here.
    public void hideEndCard(boolean force) {
        if (this.endCardPanel != null) {
            this.endCardPanel.recycle();
        }

    }

    // Download ads are interaction type 4 with a non-empty download URL; a null URL also counts as
    // empty.
    private boolean isDownloadAd(AdInfo ad) {
        boolean isDownload = ad.getInteractionType() == 4;
        String url = ad.getDownloadUrl();
        return isDownload && !TextUtils.isEmpty(url);
    }

    // Decides whether returning to the page should finish the activity; pages with aspect ratio
    // 100, and non-playable pages whose slot is not set to close on return, are left open.
    public void closeIfNeeded(boolean finish) {
        if (this.adInfo.getAspectRatio() == 100.0F) {
            return;
        }

        boolean closeOnReturn = AppContext2.getInstance().isCloseOnReturn(AdUtils.getSlotId(this.adInfo));
        boolean flag = this.isPlayable;
        if (!flag) {
            if (false == closeOnReturn) {
                return;
            }
        }

        // DownloadState flags are static and shared; when a download was both started and clicked
        // for a download ad, both flags are cleared before finishing so the next page starts
        // clean.
        flag = DownloadState.downloadStarted;
        boolean downloadFlag;
        if (flag) {
            downloadFlag = DownloadState.downloadClicked;
            if (downloadFlag && this.isDownloadAd(this.adInfo)) {
                DownloadState.downloadClicked = false;
                DownloadState.downloadStarted = false;
                this.activity.finish();
                return;
            }
        }

        // A requested finish is honoured only while no download has started, so a running download
        // keeps the page open.
        if (finish) {
            downloadFlag = DownloadState.downloadStarted;
            if (!downloadFlag) {
                this.activity.finish();
                return;
            }
        }

        // Otherwise the reward controller decides, again only when no download has started.
        if (this.rewardController.shouldFinish() && !DownloadState.downloadStarted) {
            this.activity.finish();
        }

    }

    public void pausePlayback() {
        if (this.endCardPanel != null) {
            this.endCardPanel.closeExpress();
        }

    }

    // Destroys the end-card view, mutes the express panel, and destroys the reward controller only
    // when the inherited isEnabled check fails and the controller is not showing.
    public void release() {
        if (this.endCardView != null) {
            this.endCardView.destroy();
        }

        if (this.endCardPanel != null) {
            this.endCardPanel.setMuted(true);
        }

        if (!this.isEnabled() && !this.rewardController.isShowing()) {
            this.rewardController.onDestroy();
        }

    }

    // Restores the native chrome hidden by hideControls: logo backup, close style, skip readiness
    // from the inherited isReady check, and visible (0) logo and title.
    public void setupControls() {
        this.playerControls.loadLogoBackup();
        this.panel.setCloseStyle(this.adInfo.getCloseStyle());
        this.panel.setSkipReady(this.isReady());
        this.playerControls.setLogoVisibility(0);
        this.playerControls.setTitleVisibility(0);
    }

    public FrameLayout getVideoContainer() {
        // Priority: end-card video ads use the end-card view's video area, active express video
        // uses the panel's frame, anything else uses the controls' media container.
        return AdTypeUtils.isEndCardVideo(this.adInfo) ? this.endCardView.getVideoArea() : (this.isVideoAd() && this.endCardPanel != null && this.endCardPanel.isExpressReady() ? this.endCardPanel.getVideoFrame() : this.playerControls.getMediaContainer());
    }

    public void updateControlsVisibility(boolean visible) {
        // The ratio is scaled to thousandths and truncated, e.g. 0.6667 becomes 666; in
        // orientation 1 the ratios 666, 1000, 1500 and 1777 always hide progress, other ratios
        // follow visible, and other orientations always hide it.
        if (this.aspectRatio != 100.0F) {
            int milliSeconds = (int) (1000.0F * this.aspectRatio);
            switch (this.orientation) {
                case 1:
                    if (milliSeconds == 666 || milliSeconds == 1000 || milliSeconds == 1500 || milliSeconds == 1777) {
                        this.playerControls.onPlayProgress(8);
                        return;
                    }

                    this.playerControls.onPlayProgress(visible ? 0 : 8);
                    return;
                default:
                    this.playerControls.onPlayProgress(8);
            }
        } else {
            // With ratio 100 only orientation 1 toggles progress; the logo is shown on visible
            // only for excluded ads.
            if (visible) {
                if (this.orientation == 1) {
                    this.playerControls.onPlayProgress(0);
                }

                if (!AdExclusionUtils.isExcluded(this.adInfo)) {
                    return;
                }

                this.playerControls.setLogoVisibility(0);
            } else if (this.orientation == 1) {
                this.playerControls.onPlayProgress(8);
            }

        }
    }

    // Returns width and height with the longer side along the orientation, minus the status bar
    // height converted to dp.
    public float[] computeVideoSize() {
        int barHeight = ViewUtils2.pxToDp(this.activity, ViewUtils2.getStatusBarHeight(this.activity));
        float[] size = new float[]{(float) this.width, (float) this.height};
        // Swap so that the longer side matches the orientation
        if ((this.orientation == 1) != size[1] > size[0]) {
            // Swaps the two values through their sum without a temporary, e.g. 1080 and 720 in
            // orientation 1 become 720 and 1080.
            size[0] += size[1];
            size[1] = size[0] - size[1];
            size[0] -= size[1];
        }

        // The status bar is taken off the height in orientation 1 and off the width otherwise.
        if (this.orientation == 1) {
            size[1] -= (float) barHeight;
        } else {
            size[0] -= (float) barHeight;
        }

        return size;
    }

    public void updateProgress() {
        if (this.endCardPanel != null) {
            this.endCardPanel.updateCountdown(this.countdown);
        }

        if (this.isPlayable) {
            // Played seconds are the player's estimated position in ms truncated to whole seconds,
            // e.g. 12900 gives 12.
            this.playerControls.setPlayedSeconds((int) (this.player.getEstimatedPosition() / 1000L));
        }

    }

    public void setMuted(boolean muted) {
        this.mute = muted;
        this.player.setMuted(muted);
    }

    public final int getClickAction() {
        return this.clickAction;
    }

    // Convenience overload that builds the dialog as not coming from close.
    public AdShowResult createDialog(AdInfo ad, AdShowCallback callback) {
        return this.createDialog(ad, callback, false);
    }

    // Builds the interruption dialog from the page's current timing and wraps the caller's
    // callback so a null callback is allowed and the activity hears about show and dismiss.
    public final AdShowResult createDialog(AdInfo adInfo, final AdShowCallback callback, boolean fromClose) {
        AdShowTask task = new DialogBuilderImpl(this.activity, adInfo, fromClose);
        // Uses the override cached by getVideoProgress when present, else the limited remaining
        // time.
        task.setRemainingTime(this.getRemainingOrOverride());
        task.setPlayedTime(this.getSkipTime());
        task.setCloseType(this.activity.getDialogMode());
        task.setShowSkip(this.activity.isAutoClose());
        task.setPaused(this.userPaused);
        boolean showSkip;
        // The earlier setShowSkip call is overwritten here: skip is shown only for skippable ads
        // while no finish is pending.
        if (!AdChecker.isDialogSkippable(adInfo) || this.activity.pendingFinish.get()) {
            showSkip = false;
        } else {
            showSkip = true;
        }

        task.setShowSkip(showSkip);
        // The activity is told about the dialog before build runs, and told again through
        // onDismiss when it closes.
        this.activity.onDialogShow();
        return task.build(new AdShowCallback() {
            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.onDismiss();
                }

                VideoAdPage.this.activity.onDialogDismiss();
            }

            @Override
            public void onContinue() {
                if (callback != null) {
                    callback.onContinue();
                }

            }

            @Override
            public void onShow() {
                if (callback != null) {
                    callback.onShow();
                }

            }

            @Override
            public void onAction(int action) {
                if (callback != null) {
                    callback.onAction(action);
                }

            }
        });
    }

    public void setCountdownSeconds(int seconds) {
        this.countdown.setSeconds(seconds);
    }

    public void handleBack() {
        this.isEmpty();
    }

    // Total seconds are played plus offset from the countdown, e.g. 10 played and 2 offset give
    // 12.
    public int getTotalDuration() {
        return this.countdown.getPlayedSeconds() + this.countdown.getOffsetSeconds();
    }

    public int getElapsedSeconds() {
        return this.countdown.getPlayedSeconds();
    }

    public int getDurationSeconds() {
        return this.countdown.getDurationSeconds();
    }

    // Counts down once per call: a negative value is first replaced by the controller's reward
    // seconds, e.g. 3 shows 2s, 1s, 0s on three calls; at zero it grants reward 0 and shows the
    // reward-claimed text, and since the value stays 0 that branch runs on every later call.
    public void updateRewardCountdown() {
        if (this.remainingSeconds < 0) {
            this.remainingSeconds = this.rewardController.getRewardSeconds();
        }

        if (this.remainingSeconds > 0) {
            this.remainingSeconds--;
            this.panel.setSkipText(false, this.remainingSeconds + "s", null, true, true);
        } else if (this.remainingSeconds == 0) {
            this.activity.handleReward(0);
            this.panel.setSkipText(false, "奖励已领取", null, true, true);
        }
    }

    public void markPlaybackDone() {
        this.playbackDone = true;
    }

    // Active pages use the countdown total; otherwise player position seconds plus the start
    // offset.
    public int getSkipTime() {
        return this.isActive() ? this.getTotalDuration() : this.getPlayedSeconds() + this.getStartOffset();
    }

    // Closed pages in countdown mode return the stored reward countdown as is; active pages use
    // reward-percent math in consume mode or total seconds minus total duration floored at 0;
    // other pages use player-based timing.
    public int getRemainingTime(boolean limited) {
        if (this.isClosed() && this.rewardController.isCountdownMode()) {
            return this.remainingSeconds;
        } else if (this.isActive()) {
            if (this.consume(false)) {
                return this.computeRemainingTime(limited);
            } else {
                int remaining = this.getTotalSeconds() - this.getTotalDuration();
                return Math.max(remaining, 0);
            }
        } else {
            return this.getTimeLeft(limited);
        }
    }

    // Limited mode caps the rewarded share of the reward duration at the max duration in seconds,
    // e.g. duration 30 at 50 percent gives 15, minus 6 elapsed leaves 9; unlimited mode uses the
    // full duration; both floor at 0.
    private int computeRemainingTime(boolean limited) {
        float skipFactor = (float) this.adInfo.getRewardPercent() / 100.0F;
        if (limited) {
            double remaining = Math.min(AdHelper.getRewardDuration(this.adInfo) * skipFactor, AdChecker.getMaxDurationMillis() / 1000L);
            return (int) Math.max(remaining - this.getTotalDuration(), 0.0);
        } else {
            return (int) Math.max(AdHelper.getRewardDuration(this.adInfo) - this.getTotalDuration(), 0.0);
        }
    }

    // Like getRemainingTime but the stored countdown is used only once it is non-negative, active
    // non-consume pages use total seconds times reward percent, e.g. 30 at 80 percent minus 10
    // gives 14, and other pages use unlimited player timing.
    public int getLeftSeconds() {
        if (this.isClosed() && this.rewardController.isCountdownMode() && this.remainingSeconds >= 0) {
            return this.remainingSeconds;
        } else {
            if (this.isActive()) {
                float skipFactor = (float) this.adInfo.getRewardPercent() / 100.0F;
                if (this.consume(false)) {
                    return this.computeRemainingTime(true);
                } else {
                    double remaining = (float) this.getTotalSeconds() * skipFactor - (float) this.getTotalDuration();
                    return (int) Math.max(remaining, 0.0D);
                }
            } else {
                return this.computeRemainingSeconds(false);
            }
        }
    }

    // Same as getLeftSeconds except that pages that are not active use the reward-limited player
    // timing.
    public int getCountdownSeconds() {
        if (this.isClosed() && this.rewardController.isCountdownMode() && this.remainingSeconds >= 0) {
            return this.remainingSeconds;
        } else {
            if (this.isActive()) {
                float skipFactor = (float) this.adInfo.getRewardPercent() / 100.0F;
                if (this.consume(false)) {
                    return this.computeRemainingTime(true);
                } else {
                    double remaining = (float) this.getTotalSeconds() * skipFactor - (float) this.getTotalDuration();
                    return (int) Math.max(remaining, 0.0D);
                }
            } else {
                return this.getTimeLeftChecked(true);
            }
        }
    }

    // Limited here selects the unlimited rounded-elapsed path, and unlimited selects the plain
    // remaining-duration path.
    public int getTimeLeft(boolean limited) {
        return limited ? this.computeRemainingSeconds(false) : this.computeRemainingWithoutSkip();
    }

    public int getTimeLeftChecked(boolean limited) {
        return this.computeRemainingSeconds(limited);
    }

    // Player-based remaining seconds from the estimated position, the player duration and the
    // countdown's start offset.
    private int computeRemainingSeconds(boolean limited) {
        long playMillis = this.player.getEstimatedPosition();
        if (limited) {
            // Limited: the rewarded share of the duration, capped by the max duration, minus
            // position plus offset; e.g. 30 s at 80 percent is 24000, minus 10300 plus 2000 leaves
            // 11700, which gives 11 plus 1 for the 700 ms part, so 12.
            long elapsedMillis = playMillis + this.getStartOffset() * 1000L;
            long remainingTime = Math.max(Math.min(AdChecker.getMaxDurationMillis(), (long) (this.player.getDurationSeconds() * 1000.0 * (this.adInfo.getRewardPercent() / 100.0F))) - elapsedMillis, 0L);
            // Round up when more than half a second is left
            return (int) Math.max((int) (remainingTime / 1000L) + ((int) (remainingTime % 1000L) > 500 ? 1L : 0L), 0L);
        }
        // Unlimited: a fractional duration shifts the position back by the missing part of the
        // last second; e.g. 30.5 s gives 30500 and fraction 500, so 10000 ms played becomes 9500,
        // plus 2000 offset, leaving 19000 and 19 after rounding, when the cap is above 30500.
        long maxDuration = Math.min(AdChecker.getMaxDurationMillis(), (long) (this.player.getDurationSeconds() * 1000.0));
        long offsetMillis = this.getStartOffset() * 1000L;
        long fractionMillis = (long) (this.player.getDurationSeconds() % 1.0 * 1000.0);
        return Math.round((maxDuration - ((fractionMillis > 0L ? playMillis - (1000L - fractionMillis) : playMillis) + offsetMillis)) / 1000.0F);
    }

    // Remaining duration rounded up only past 500 ms, then minus the start offset and floored at
    // 0; e.g. 30 s with 12600 played leaves 17400, so 17, minus offset 2 gives 15.
    private int computeRemainingWithoutSkip() {
        long play = this.player.getEstimatedPosition();
        long rem = Math.max((long) (this.player.getDurationSeconds() * 1000.0) - play, 0L);
        int remSeconds = (int) (rem / 1000L) + ((int) (rem % 1000L) <= 500 ? 0 : 1);
        remSeconds -= this.getStartOffset();
        return Math.max(remSeconds, 0);
    }

    public void setOverrideRemainingTime(int remainingTime) {
        this.overrideRemainingTime = remainingTime;
    }

    // Integer.MIN_VALUE is the unset marker, so the limited remaining time is computed fresh until
    // an override is stored.
    public int getRemainingOrOverride() {
        int override = this.overrideRemainingTime;
        return override == Integer.MIN_VALUE ? this.getRemainingTime(true) : override;
    }

    public int getPlayedSeconds() {
        return (int) (this.player.getEstimatedPosition() / 1000L);
    }

    // A custom duration from AdFilter wins over the ad's video duration when one is present.
    public int getTotalSeconds() {
        return AdFilter.hasCustomDuration(this.adInfo) ? AdFilter.getCustomDuration(this.adInfo) : AdChecker.getVideoDuration(this.adInfo);
    }

    // Applies window changes once: title feature off, translucent background, black status bar,
    // translucent status flag cleared and navigation bar hidden; on SDK 26 nothing is done and the
    // flag stays false, so each call checks again.
    public void configureWindow() {
        if (!this.windowConfigured) {

            if (Build.VERSION.SDK_INT != 26) {
                Window window = this.activity.getWindow();
                if (window != null) {
                    this.activity.requestWindowFeature(1);
                    window.setBackgroundDrawable(new ColorDrawable(-2013265920));
                    window.setStatusBarColor(-16777216);
                    window.clearFlags(67108864);
                }

                ViewUtils2.hideNavigationBar(this.activity);
                this.windowConfigured = true;
            }

        }
    }

    // True only for non-playable, orientation 1, full-screen ads whose aspect ratio is not 100.
    public boolean shouldUseVideoLayout() {
        if (this.isPlayable) {
            return false;
        } else {
            return this.orientation == 1 && AdChecker.isFullScreenAd(this.adInfo) && this.adInfo.getAspectRatio() != 100.0F;
        }
    }

    public VideoListener getVideoListener() {
        return this.videoListener;
    }

    public int getStartOffset() {
        return this.countdown.getOffsetSeconds();
    }

    public int getCloseSeconds() {
        return this.countdown.getCloseSeconds();
    }

    public boolean hasTouchedDown() {
        return this.hasTouched;
    }

    // Reports countdown-only ads and reward controllers in countdown mode; handleBack and the
    // inherited logic use this.
    @Override
    public boolean isEmpty() {
        return AdChecker.isCountdownOnly(this.adInfo) || this.rewardController.isCountdownMode();
    }

    // Each tick refreshes the express panel's countdown, then either advances the reward countdown
    // for closed pages in countdown mode or calls the inherited stop.
    public void onTick() {
        if (this.endCardPanel != null) {
            this.endCardPanel.updateCountdown(this.countdown);
        }

        if (this.isClosed() && this.rewardController.isCountdownMode()) {
            this.updateRewardCountdown();
        } else {
            this.stop();
        }
    }

    // The ratio is scaled to thousandths and truncated, e.g. 0.5625 becomes 562; only the
    // landscape branch knows 562 and only the portrait branch knows 1777, while unmatched values
    // get the orientation's default view.
    public View createVideoView() {
        int aspectRatio = (int) (1000.0F * this.aspectRatio);
        switch (this.orientation) {
            case 1:
                switch (aspectRatio) {
                    case 666:
                        return RewardViewFactory.createPortrait2x3(this.activity);
                    case 1000:
                        return RewardViewFactory.createSquare(this.activity);
                    case 1500:
                        return RewardViewFactory.createPortrait3x2(this.activity);
                    case 1777:
                        return RewardViewFactory.createPortrait16x9(this.activity);
                    default:
                        return RewardViewFactory.createPortraitDefault(this.activity);
                }
            default:
                switch (aspectRatio) {
                    case 562:
                        return RewardViewFactory.createLandscape9x16(this.activity);
                    case 666:
                        return RewardViewFactory.createLandscape2x3(this.activity);
                    case 1000:
                        return RewardViewFactory.createSquare(this.activity);
                    case 1500:
                        return RewardViewFactory.createLandscape3x2(this.activity);
                    default:
                        return RewardViewFactory.createLandscapeDefault(this.activity);
                }
        }
    }

    // The hooks from here on do nothing or return fixed defaults; subclasses can override them.
    public void onLoad() {
    }

    public void onShow() {
    }

    public void onReportParams(Map<String, Object> params) {
    }

    public void onEnd() {
    }

    // Defaults to allowing close at any time.
    public boolean isReadyToClose() {
        return true;
    }

    // No overlay by default.
    public AdOverlay getAdOverlay() {
        return null;
    }

    public boolean isInteractive() {
        return false;
    }

    public void onResumed() {
    }

    // No extra padding by default.
    public int getExtraPadding() {
        return 0;
    }

    public boolean shouldHideStatus() {
        return false;
    }

    public void onHide() {
    }

    public void onPageChanged(int page) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onViewAttached(View view) {
    }

    public void onConfigChanged(Map<String, Object> config) {
    }

    public void onJsonEvent(JSONObject event) {
    }
}
