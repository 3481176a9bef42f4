/*
 * Builds one page of a swipeable full-screen reward ad and ties its express view to a video
 * controller and the hosting activity. The constructor inflates the layout, sizes the page from
 * the ad info and creates the express view. setupExpressView then creates the controller and wraps
 * the item's play callback so that readiness and progress reach the activity and the countdown.
 * Message 102 on the main-looper handler serves as a playback timeout: resumeAfterClose schedules
 * it, any progress report removes it, and handleMessage reports it if it fires. setupExpressView
 * must run before the close, resume and position methods can act, since they need videoController.
 */
package com.lorradex.ity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.base.BaseAdView;
import com.lorradex.imageloader.EventTracker2;
import com.lorradex.express.FullRewardExpressView;
import com.lorradex.handler.WeakHandler;
import com.lorradex.layout.RewardViewFactory;
import com.lorradex.banner2.ExpressInteractionListener;
import com.lorradex.banner2.VideoListener;
import com.lorradex.meta.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.model.AdInfoUtils;
import com.lorradex.reward.VideoAdPage;
import com.lorradex.ad.VideoPlayerController;
import com.lorradex.request.AdRequest;
import com.lorradex.proxy.ThreadService;
import com.lorradex.util.AdRequestFactory;
import com.lorradex.util.AdTypeUtils;
import com.lorradex.video.VideoController;
import com.lorradex.ohi.TTProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(value = {0, 1, 382, 2236})
public class FullSwiperItemView extends FrameLayout implements ThreadService.MessageCallback2, VideoListener {

    public Context context;
    // Start as the constructor's arguments; adjustSize replaces them whenever the item has ad
    // info.
    public float width, height;
    public FullRewardExpressView expressView;
    public SwiperItem itemModel;
    public ViewGroup rootLayout;
    public FrameLayout bottomBarLayout, expressContainer;
    public FrameLayout videoLayout, endCardLayout, videoContainer;
    public RenderResultListener renderResultListener;
    // Derived from the ad info and passed as a string into the ad request.
    public int expressType;
    // isClosed is set only by handleClose and gates resumeAfterClose; isRendered is set there too
    // and gates getPlayState.
    public boolean isClosed, isMuted, isRendered;
    public SwiperInteractListener interactListener;
    public TTProgressBar progressBar;
    public VideoController videoController;

    // Bound to the main looper with this view as its callback, so a delayed 102 reaches
    // handleMessage on the UI thread; VideoCallbackWrapper shares it to cancel that message.
    public final WeakHandler handler = new WeakHandler(Looper.getMainLooper(), this);
    // Updated by the express view's size-change listener registered in setupExpressView.
    public int videoSize;

    // These VideoListener events need no action on this page.
    @Override
    public void onVideoStart() {

    }

    @Override
    public void onVideoProgress(int progress) {

    }

    @Override
    public void onVideoBuffering(int position) {

    }

    @Override
    public void setPauseFromExpressView(boolean is) {

    }

    @Override
    public void onVideoResume() {

    }

    @Override
    public void onVideoEnd() {

    }

    @Override
    public void onVideoPrepared() {

    }

    @Override
    public void onVideoSeek(int time) {

    }

    @Override
    public void onPlaybackSpeedChanged(float speed) {

    }

    @Override
    public void onVideoBounds(float left, float top, float right, float bottom, int lay) {

    }

    @Override
    public void onVideoDuration(int duration) {

    }

    @Override
    public void onVideoSize(int width, int height) {

    }

    @Override
    public void onVideoFailed(int code, String msg) {

    }

    @Override
    public void onAdInfoChanged(AdInfo info) {

    }

    // Fired after user-facing events on this page: a real mute change, close, play and playback
    // timeout.
    public interface SwiperInteractListener {
        void onInteract();
    }

    // Receives the express view's render result, forwarded from setupExpressView.
    public interface RenderResultListener{
        void onRenderResult(View view,float width,float height);
    }

    // Adds the inflated layout as this view's child and caches the sub-views by id; the
    // constructor calls it first because rootLayout's context is needed to build the express view.
    public void initViews() {
        View view = RewardViewFactory.inflateSwiperItem(context);
        addView(view);
        rootLayout = view.findViewById(R.id.ttRewardRootLayout);
        expressContainer = view.findViewById(R.id.ttRewardBottomContainer);
        videoLayout = view.findViewById(R.id.ttRewardExpressVideoLayout);
        endCardLayout = view.findViewById(R.id.ttRewardExpressEndCardLayout);
        videoContainer = view.findViewById(R.id.ttTempPlayContainer);
        bottomBarLayout = view.findViewById(R.id.ttRewardAdBottomLayout);
        progressBar = view.findViewById(R.id.ttRewardAdLoading);
    }

    // Order matters: adjustSize runs before the request is built so the request carries the final
    // width and height.
    public FullSwiperItemView(Context context, SwiperItem item, float w, float h) {
        super(context);
        this.itemModel = item;
        this.width = w;
        this.height = h;
        this.context = context;
        setBackgroundColor(Color.TRANSPARENT);
        initViews();
        expressType = AdTypeUtils.getExpressType(itemModel.getAdInfo());
        // Mute mode 1 means the video starts muted.
        isMuted = item.getAdInfo().getMuteMode() == 1;
        adjustSize();
        AdRequest adRequest = AdRequestFactory.create(8, String.valueOf(expressType), width, height, itemModel.getAdInfo());
        expressView = new FullRewardExpressView(rootLayout.getContext(), itemModel.getAdInfo(), adRequest, itemModel.getExpressConfig(), isMuted, null);
        // Marks the show timer as started as soon as the page is built, before it is rendered.
        expressView.getAdShowTime().setStarted(true);
    }

    // Without ad info the constructor's width and height stay unchanged.
    public void adjustSize() {
        final AdInfo info = itemModel.getAdInfo();
        if (info == null) {
            return;
        }
        float feedAs = info.getSizeRatio();
        final int showType = info.getShowType();
        final float heightPercent = info.getHeightPercent();

        // Returns the available width at index 0 and height at index 1 for this ratio and show
        // type.
        float[] sizeArr = com.lorradex.util.ScreenUtils.getAvailableSize(context.getApplicationContext(), info.getSizeRatio(), info.getShowType());
        float adWidth = sizeArr[0];
        float adHeight = sizeArr[1];


        // A size ratio of 100 takes the whole available area and leaves the layout params as they
        // are.
        if (feedAs == 100) {
            width = adWidth;
            height = adHeight;
            return;
        }

        // Margins come back in left, top, right, bottom order.
        int[] marginArr = com.lorradex.util.ScreenUtils.getMargins(context.getApplicationContext(), feedAs, heightPercent, showType);
        int marginLeft = marginArr[0];
        int marginTop = marginArr[1];
        int marginRight = marginArr[2];
        int marginBottom = marginArr[3];

        // Example: available 1080×1920 with margins 40, 100, 40, 100 gives 1000×1720; the int
        // casts drop any fractional pixels.
        width = (int) (adWidth - marginLeft - marginRight);
        height = (int) (adHeight - marginTop - marginBottom);
        // -1 is MATCH_PARENT, so the page still fills its parent, centered; the reduced size only
        // reaches the ad request.
        LayoutParams params = new LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
    }

    // Does nothing without an item, so the progress bar stays hidden and videoController stays
    // null.
    public void setupExpressView() {
        if (itemModel == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        expressView.setExpressInteractionListener(new ExpressInteractionListener() {
            @Override
            public void onRenderResult(View view, float width, float height) {
                if(renderResultListener!=null){
                    renderResultListener.onRenderResult(view,width,height);
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                super.onAdClicked(view, type);
            }
        });
        expressView.setExpressVideoListenerProxy(this);
        expressView.setInteractListener(interactListener);
        expressView.setOnVideoSizeChangeListener(width -> videoSize = width);
        // A View can have only one parent; re-adding without detaching would throw
        // IllegalStateException.
        if (expressView.getParent() != null) {
            ((ViewGroup) expressView.getParent()).removeView(expressView);
        }
        videoContainer.addView(expressView);
        videoController = new VideoController(rootLayout.getContext(), videoLayout, itemModel.getAdInfo(), null);
        // Wraps the item's own callback with its video timeout and shares this view's handler so
        // progress can cancel the pending timeout.
        VideoCallbackWrapper playCallback = new VideoCallbackWrapper(itemModel.getPlayCallback(),
                AdInfoUtils.getVideoTimeout(itemModel.getAdInfo()), new VideoCallbackWrapper.ProgressListener() {
            @Override
            public void onFinish() {
                // Called from the wrapper's onReady, so the activity learns the page's video is
                // ready.
                if (context instanceof TTBaseVideoActivity) {
                    ((TTBaseVideoActivity) context).onItemVideoReady();
                }
            }

            @Override
            public void onProgress(long current, long total) {
                if (expressView != null) {
                    if (context instanceof TTBaseVideoActivity) {
                        VideoPlayerController controller = ((TTBaseVideoActivity) context).getVideoPlayer();
                        if (controller != null) {
                            // Syncs the activity's player to the reported position, then shows
                            // remaining seconds and the estimated position in whole seconds (12500
                            // ms becomes 12); the last flag is true once current equals total or
                            // playback has started.
                            controller.setPosition(current);
                            expressView.updateCountdown(String.valueOf(controller.getRemainingSeconds()),
                                    (int) (controller.getEstimatedPosition() / 1000), 0, current == total || controller.isPlaybackStarted());
                        }
                    }
                }
            }

        }, handler);
        videoController.setPlayCallback(playCallback);
        videoController.setMute(isMuted);
        expressView.setVideoController(videoController);
        // The item must hold the views before rendering, and rendering comes before onShow.
        itemModel.bindViews(videoLayout, endCardLayout, expressView);
        expressView.renderExpress();
        expressView.onShow();
    }

    // Returns early if no express view exists.
    public void handleClose(boolean isUserop) {
        if (expressView == null) {
            return;
        }
        // With the end card up, the activity shows it; otherwise the express view is laid out into
        // the bottom container.
        if (expressView.isEndCardShown()) {
            if (context instanceof TTBaseVideoActivity) {
                ((TTBaseVideoActivity) context).showEndCard();
            }
        } else {
            expressView.layoutOnMainThread(expressContainer, false);
        }
        // Must be set before resumeAfterClose, which only acts when isClosed is true.
        isClosed = true;
        itemModel.onClose(isUserop);
        resumeAfterClose();
        progressBar.setVisibility(View.GONE);
    }

    // A no-op until setupExpressView has created the controller and handleClose has set isClosed.
    public void resumeAfterClose() {
        if (videoController == null) {
            return;
        }
        if (isClosed) {
            itemModel.onResume();
            expressView.resumeShow();
            isRendered = true;
            // Arms the 5 s timeout only for ads that need one; the wrapper's onProgress or
            // cancelTimeout removes it.
            if (AdInfo.needsPlayTimeout(itemModel.getAdInfo())) {
                // times out unless playback progress arrives within 5 s
                handler.sendEmptyMessageDelayed(102, 5000);
            }
            itemModel.attachExpressView(expressView);
            // Restores the item's saved play position unless the end card is showing.
            if (!expressView.isEndCardShown()) {
                videoController.seekTo(itemModel.getPlayPosition());
            }
        }
    }

    public void pauseVideo() {
        if (videoController == null) return;
        videoController.pause();
    }

    public void resumeVideo() {
        if (videoController != null) {
            videoController.resume();
        }
    }

    // Drops a pending playback timeout so handleMessage will not report it.
    public void cancelTimeout() {
        if (handler != null)
            handler.removeMessages(102);
    }

    // Acts only on a real change, so repeated calls with the same value neither refresh the panel
    // nor fire onInteract.
    @Override
    public void setMuted(boolean isMuted) {
        if (this.isMuted != isMuted) {
            this.isMuted = isMuted;
            if (videoController != null) {
                videoController.setMute(isMuted);
            }
            if (context instanceof TTBaseVideoActivity) {
                ((TTBaseVideoActivity) context).getAdPage().getPanel().refreshMuteState();
            }
            if (interactListener != null) {
                interactListener.onInteract();
            }
        }
    }

    // Sends two events; refresh_num is added only when the ad has refresh info, and a
    // JSONException is ignored so the event still goes out with whatever extras were set.
    @Override
    public void onClose() {
        EventTracker2.getInstance().sendLabelEvent(itemModel.getAdInfo(), "stats_reward_full_click_express_close");
        if (context instanceof TTBaseVideoActivity) {
            ((TTBaseVideoActivity) context).getAdPage().getPanel().onClose();
        }
        JSONObject extend = new JSONObject();
        try {
            AdInfo adInfo = itemModel.getAdInfo();
            if (adInfo != null && adInfo.getRefreshInfo() != null) {
                extend.put("refresh_num", itemModel.getAdInfo().getRefreshInfo().getRefreshNum());
            }
        } catch (JSONException e) {
        }
        EventTracker2.getInstance().sendEvent(itemModel.getAdInfo(), "stats_reward_full_click_native_close", extend);
        if (interactListener != null) {
            interactListener.onInteract();
        }
    }

    // Notifies the listener, logs the close and finishes the hosting activity when the context is
    // one.
    @Override
    public void onNativeClose() {
        if (interactListener != null) {
            interactListener.onInteract();
        }
        JSONObject extend = new JSONObject();
        try {
            AdInfo adInfo = itemModel.getAdInfo();
            if (adInfo != null && adInfo.getRefreshInfo() != null) {
                extend.put("refresh_num", itemModel.getAdInfo().getRefreshInfo().getRefreshNum());
            }
        } catch (JSONException e) {
        }
        EventTracker2.getInstance().sendEvent(itemModel.getAdInfo(), "stats_reward_full_click_express_close", extend);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    // Requires setupExpressView to have created videoController.
    @Override
    public long getCurrentPositionMs() {
        return videoController.getCurrentPosition();
    }

    // Returns 2 before render or without a controller; otherwise 5 when completed, 1 while
    // playing, 2 when paused and 3 otherwise, with completion checked first so a finished video is
    // not read as paused.
    @Override
    public int getPlayState() {
        int playState = 2;
        if (videoController != null && isRendered) {
            if (videoController.isCompleted()) {
                playState = 5;
            } else if (videoController.isPlaying()) {
                playState = 1;
            } else if (videoController.isPaused()) {
                playState = 2;
            } else {
                playState = 3;
                videoController.isIdle();
            }
        }
        return playState;
    }

    // Truncates to whole seconds (4999 ms gives 4) and returns 0 before setup.
    @Override
    public int getPlaySeconds() {
        if (videoController == null) {
            return 0;
        }
        return (int) (videoController.getCurrentPosition() / 1000);
    }


    // Returns early when the activity has no page or panel, so only the listener is told.
    @Override
    public void onPlay() {
        if (interactListener != null) {
            interactListener.onInteract();
        }
        if (context instanceof TTBaseVideoActivity) {
            VideoAdPage adPage = ((TTBaseVideoActivity) context).getAdPage();
            if (adPage == null || adPage.getPanel() == null) {
                return;
            }
            adPage.getPanel().onPlay();
        }
    }

    // Only what 102, the playback timeout, is handled; the item, the activity and the listener are
    // each told.
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 102) {
            if (itemModel != null) {
                itemModel.onPlayTimeout();
            }
            if (context instanceof TTBaseVideoActivity) {
                ((TTBaseVideoActivity) context).onPlayTimeout();
            }
            if (interactListener != null) {
                interactListener.onInteract();
            }
        }
    }

    public void setOnSwiperItemInteractListener(SwiperInteractListener listener) {
        this.interactListener = listener;
    }

    public void setOnSwiperItemRenderResultListener(RenderResultListener listener) {
        this.renderResultListener = listener;
    }

    // Restarts the express view and the video, each only if present.
    public void restartVideo() {
        if (expressView != null) {
            expressView.restart();
        }
        if (videoController != null) {
            videoController.restart();
        }
    }

    // Passes each PlayCallback event on to the item's delegate, which may be null, and adds the
    // page's own hooks for readiness and progress.
    @com.lorradex.meta.VersionInfo(value = {0, 1, 382, 2233})
    public static class VideoCallbackWrapper implements BaseAdView.PlayCallback {
        public final BaseAdView.PlayCallback delegate;
        public final FullSwiperItemView.VideoCallbackWrapper.ProgressListener progressListener;
        public final int timeoutMs;
        public final WeakHandler handler;
        public boolean isWaiting = false;

        public VideoCallbackWrapper(BaseAdView.PlayCallback delegate,
                                    int timeoutMs, FullSwiperItemView.VideoCallbackWrapper.ProgressListener l, WeakHandler handler) {
            this.delegate = delegate;
            this.progressListener = l;
            this.timeoutMs = timeoutMs;
            this.handler = handler;
        }

        // Also tells the progress listener, which reports readiness to the activity.
        @Override
        public void onReady() {
            isWaiting = false;
            if (delegate != null) delegate.onReady();
            if (progressListener != null) progressListener.onFinish();
        }

        @Override
        public void onError(int errorCode, String msg) {
            isWaiting = false;
            if (delegate != null) delegate.onError(errorCode, msg);
        }

        @Override
        public void onBuffering() {
            if (delegate != null) delegate.onBuffering();
        }

        // Removes the pending timeout before forwarding, so any progress report cancels it; unlike
        // delegate, handler is used without a null check.
        @Override
        public void onProgress(long cur, long dur) {
            handler.removeMessages(102);
            if (delegate != null) delegate.onProgress(cur, dur);
            if (progressListener != null) progressListener.onProgress(cur, dur);
        }

        @Override
        public void onComplete() {
            if (delegate != null) delegate.onComplete();
        }

        // onFinish is driven by onReady, not by onComplete.
        interface ProgressListener {
            void onProgress(long cur, long dur);

            void onFinish();
        }
    }


}
