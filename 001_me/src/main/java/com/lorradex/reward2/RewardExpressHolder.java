/*
 * Hosts one template reward ad inside a RecyclerView row and ties the ad's express view, its video
 * controller and a swipe-up hint together. bindAdData resets old state, obtains the express view,
 * wires its render, video-state and size callbacks, and then attaches a RewardAdView whose play
 * callback is wrapped in TimedPlayCallback. Playback starts in startPlayback only once both
 * rendered and visible are true, so either the render callback or setVisible(true) can trigger it,
 * whichever comes second. A five-second delayed message 101 and the 75% progress threshold in
 * TimedPlayCallback both feed startHint, which shows the hint and marks the holder completed.
 * setPlayState must be called before video callbacks arrive, since they use playState without a
 * null check.
 */
package com.lorradex.reward2;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorradex.autotest.AdChecks;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.VersionInfo;
import com.lorradex.banner2.ExpressInteractionListener;
import com.lorradex.banner2.VideoListener;
import com.lorradex.express.FullRewardExpressView;
import com.lorradex.video.VideoController;
import com.lorradex.adview.BaseAdView;
import com.lorradex.ej.RecyclerView;
import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.image.ImageLoader2;
import com.lorradex.handler.ResourceImageLoader;
import com.lorradex.handler.WeakHandler;
import com.lorradex.layout.RewardViewFactory;
import com.lorradex.proxy.ThreadService;
import com.lorradex.reward.PlayState2;
import com.lorradex.ohi.TTProgressBar;
import com.lorradex.ry.TTRatingBar;
import com.lorradex.ry.TTRoundRectImageView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 奖励视频流中单个模板广告的ViewHolder。
 **/
@com.lorradex.meta.VersionInfo(value = {0, 1, 1174, 21})
public class RewardExpressHolder extends RecyclerView.w implements ThreadService.MessageCallback2{
    // Fraction of the screen height that the reported video width must exceed before startHint
    // shows the hint; on a 2000 px tall screen the limit is 1400 px.
    private static final float MAX_VIDEO_RATIO = 0.7f;

    public ViewGroup rootLayout;
    public FrameLayout videoContainer;
    public FrameLayout bottomContainer;
    public FrameLayout expressContainer;
    public FrameLayout endCardContainer;
    public FrameLayout bannerContainer;
    public RewardAdView videoController;
    public FullRewardExpressView expressView;
    public TTProgressBar loadingBar;
    public LinearLayout hintView;
    public final AnimatorSet hintAnimator = new AnimatorSet();
    public boolean hintEnabled;
    public boolean rendered;
    public boolean visible;
    public boolean timerStarted;
    // Main-looper handler with this holder as callback, so delayed message 101 is delivered to
    // handleMessage on the UI thread.
    public final WeakHandler handler = new WeakHandler(Looper.getMainLooper(),this);
    // Set by startHint and reported as state 4 by getVideoState; reset clears it for each new
    // binding.
    public final AtomicBoolean completed = new AtomicBoolean(false);
    // True between onVideoPlayStart and video state 3; read through isPlaying.
    public final AtomicBoolean playing = new AtomicBoolean(false);
    public RewardVideoAdController adData;
    public int dynamicShowType;
    // Integer.MAX_VALUE until the express view reports a width, so the hint-size check in
    // startHint passes by default.
    public int videoWidth = Integer.MAX_VALUE;
    public PlayState2 playState;

    public RewardExpressHolder(View root){
        super(root);
        rootLayout = root.findViewById(R.id.tt_reward_draw_root);
        bannerContainer = root.findViewById(R.id.banner_view_container);
        videoContainer = root.findViewById(R.id.video_view_container);
        bottomContainer = root.findViewById(R.id.ad_view_flag);
        expressContainer = root.findViewById(R.id.tt_reward_draw_express);
        endCardContainer = root.findViewById(R.id.tt_reward_endcard);
        loadingBar = root.findViewById(R.id.loading_bar);

        createHintView(root.getContext());
    }

    /**
     * 设定数据进ViewHolder，并开始初始化ViewHolder的子View。
     */
    public void bindAdData(RewardVideoAdController adData,float expectW,float expectH){
        // Loading bar is shown first and hidden only after a render completes, in either branch
        // below.
        this.adData = adData;
        loadingBar.setVisibility(View.VISIBLE);
        // Must run before getExpressView so the previous express view is recycled and every
        // container is emptied before new views are added.
        reset();
        expressView = adData.getExpressView(expectW, expectH);
        // An ad already marked clicked is laid out at once instead of waiting for onRenderSuccess;
        // both branches then set dynamicShowType, mark rendered and try to start playback.
        if (adData.clicked) {
            if(expressView.shouldShowEndCard()){
                expressContainer.setVisibility(View.GONE);
                endCardContainer.addView(createEndCard(this.yb.getContext(),adData));
                endCardContainer.setVisibility(View.VISIBLE);
            }else {
                expressView.layoutOnMainThread(bannerContainer, false);
            }
            this.dynamicShowType = expressView.getDynamicShowType();
            rendered = true;
            startPlayback();
            loadingBar.setVisibility(View.GONE);
        }else {
            // For an ad not yet clicked, layout is deferred until the express view reports a
            // successful render; the end card replaces the express container when the view asks
            // for one.
            expressView.setExpressInteractionListener(new ExpressInteractionListener() {
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if(expressView.shouldShowEndCard()){
                        expressContainer.setVisibility(View.GONE);
                        endCardContainer.addView(createEndCard(view.getContext(),adData));
                        endCardContainer.setVisibility(View.VISIBLE);
                    }else {
                        expressView.layoutOnMainThread(bannerContainer, false);

                    }
                    dynamicShowType = expressView.getDynamicShowType();

                    rendered = true;
                    startPlayback();
                    loadingBar.setVisibility(View.GONE);
                }
            });
        }
        // Bridges express-view video queries and commands to the RewardAdView created further
        // down; the null checks cover callbacks that arrive before that controller exists.
        expressView.setExpressVideoListenerProxy(new VideoListener() {
            @Override
            public void onVideoStateChanged(int state) {
                if(videoController == null){
                    return;
                }
                // State 2 locks interaction and, while visible, stops play-state timing and
                // pauses; state 3 reverses each of these and resumes playback.
                if(state == 2){
                    videoController.setInteractionLocked(true);
                    if (visible) {
                        playState.stopTiming();
                        pauseVideo();
                    }
                } else if(state == 3){
                    playing.set(false);
                    videoController.setInteractionLocked(false);
                    if (visible) {
                        playState.startTiming();
                        finishPlayback();
                    }
                }
            }

            @Override
            public long getVideoProgress() {
                return videoController.getCurrentPosition();
            }

            // Precedence: completed gives 4; before the timer has started the answer is 2;
            // otherwise error 5, playing 1, loading 2, and anything else 3.
            @Override
            public int getVideoState() {
                if(completed.get()){
                    return 4;
                }
                else if(videoController != null && timerStarted){
                    if (videoController.isVideoError()){
                        return 5;
                    }else if(videoController.isVideoPlaying()){
                        return 1;
                    }else if(videoController.isVideoLoading()){
                        return 2;
                    }
                    videoController.isVideoPaused();
                    return 3;
                }
                return 2;
            }

            @Override
            public int getVideoProgressSeconds() {
                // Milliseconds are truncated to whole seconds, so a position of 4999 ms gives 4.
                if(videoController == null){
                    return 0;
                }
                return  (int) (videoController.getCurrentPosition() / 1000);
            }

            @Override
            public void animateVideo(float scaleX, float scaleY, float pivotX, float pivotY, int duration) {
                // Parameters are passed on by position, so animateExpress receives the pivots in
                // its scaleXTo and scaleYTo slots.
                animateExpress(scaleX,scaleY,pivotX,pivotY,duration);
            }

            @Override
            public void onVideoPause() {

            }

            @Override
            public void onVideoReplay() {

            }

            @Override
            public void onVideoRelease() {

            }

            @Override
            public void setShowControl(boolean showControl) {

            }

            @Override
            public void onVideoSize(int width, int height) {

            }

            @Override
            public void onVideoError(int code, String error) {

            }

            @Override
            public void onPlayStatus(int status) {

            }

            @Override
            public void onVideoReset() {

            }

            @Override
            public void setPauseFromExpressView(boolean val) {

            }

            @Override
            public void onVideoStop() {

            }

            @Override
            public void onVideoPlayStart() {
                // playing is set even when hidden; timing stops and ad sound is turned off only
                // while visible.
                playing.set(true);
                if (!visible) {
                    return;
                }
                playState.stopTiming();
                RewardExpressHolder.this.adData.setSoundEnabled(false);
            }

            @Override
            public void onSeek(int position) {

            }

            @Override
            public void onVideoResume() {

            }

            @Override
            public void onVideoEvent(int code) {
                playState.onEvent(code);
            }

            @Override
            public void onPlayTime(float playTime) {

            }

            @Override
            public void onAdInfo(AdInfo info) {

            }
        });
        expressView.setOnVideoSizeChangeListener(new FullRewardExpressView.OnVideoSizeChangeListener() {
            @Override
            public void onVideoSizeChanged(int width) {
                // Stored for the size check in startHint.
                videoWidth = width;

            }
        });
        // The express view is attached before the controller is created, and the controller is
        // handed to the express view before prepareVideo starts loading.
        expressContainer.addView(expressView);
        videoController = new RewardAdView(rootLayout.getContext(),videoContainer, adData.getMaterial());
        expressView.setVideoController(videoController);
        adData.bindViews(videoContainer, bottomContainer, expressView);
        // The ad's own video callback is wrapped so that progress, completion and the hint signal
        // also reach the play state and startHint; the reward length comes from the ad material.
        videoController.setPlayCallback(new TimedPlayCallback(adData.createVideoCallback(), AdChecks.getRewardSeconds(this.adData.getMaterial()), new TimedPlayCallback.ProgressListener() {
            @Override
            public void onEnabledChanged(boolean enabled) {
                startHint(enabled);
            }

            @Override
            public void onCompleted() {
                playState.onComplete();
            }

            @Override
            public void onProgress(long position, long duration) {
                playState.onProgress(position,duration);
            }
        }, handler));
        videoController.setRewardTime(this.adData.getShowTime());
        expressView.prepareVideo();
    }

    // Builds the end card from the material: app icon or a bundled logo, app name or title, rating
    // count, and a button label, with the whole card forwarding clicks to the bottom bar.
    public View createEndCard(Context context,RewardVideoAdController adData){
        final View endCard  = RewardViewFactory.createEndCardView(context);
        RelativeLayout parent = endCard.findViewById(R.id.tt_ad_end_card_layout);
        TTRoundRectImageView appIcon = endCard.findViewById(R.id.tt_ad_end_card_icon);
        TextView appName = endCard.findViewById(R.id.tt_ad_end_card_title);
        TextView appScore = endCard.findViewById(R.id.tt_ad_end_card_score);
        TextView appButton = endCard.findViewById(R.id.tt_ad_end_card_btn);
        TTRatingBar ratingBar = endCard.findViewById(R.id.tt_ad_end_card_rating);
        // Draws a fixed four filled and one empty star at 15 by 14 dp with 4 dp spacing.
        if(ratingBar != null){
            ratingBar.setStarEmptyNum(1);
            ratingBar.setStarFillNum(4);
            ratingBar.setStarImageWidth(ViewUtils2.dp2px(context, 15.0F));
            ratingBar.setStarImageHeight(ViewUtils2.dp2px(context, 14.0F));
            ratingBar.setStarImagePadding(ViewUtils2.dp2px(context, 4.0F));
            ratingBar.updateStars();
        }
        if(appIcon != null){
            VersionInfo version = adData.getMaterial().getIcon();
            // The network icon is used only when it carries a non-empty label; otherwise a bundled
            // drawable is loaded.
            if(version != null && !TextUtils.isEmpty(version.getLabel())){
                ImageLoader2.load(version).into(appIcon);
            }else {
                ResourceImageLoader.loadDrawable(context,"tt_ad_logo_small",appIcon,320);
            }
        }
        if(appName != null){
            if(adData.getMaterial().getAppInfo() != null && !TextUtils.isEmpty(adData.getMaterial().getAppInfo().getAppName())){
                appName.setText(adData.getMaterial().getAppInfo().getAppName());
            }else {
                appName.setText(adData.getMaterial().getTitle());
            }
        }
        if(appScore != null){
            // Fixed count used when the material has no app info.
            int score = 6870;
            if(adData.getMaterial().getAppInfo() != null){
                score = adData.getMaterial().getAppInfo().getRatingCount();
            }
            // Counts above ten thousand are shown in units of 万 with integer division, so 25000
            // becomes 2万; exactly 10000 is printed in full.
            if(score > 10000){
                appScore.setText(String.format("%1$s个评分", score / 10000 + "万"));
            }else {
                appScore.setText(String.format("%1$s个评分", String.valueOf(score)));
            }
        }
        if(appButton != null){
            String buttonText = "";
            // An explicit button text wins; without one, interaction type 4 gets the download
            // label and every other type gets the details label.
            if(TextUtils.isEmpty(adData.getMaterial().getButtonText())){
                if(adData.getMaterial().getInteractionType() != 4){
                    buttonText = "查看详情";
                }else {
                    buttonText = "立即下载";
                }
            }else {
                buttonText = adData.getMaterial().getButtonText();
            }
            appButton.setText(buttonText);
        }
        // The bottom bar is cast to a click listener, so it must implement View.OnClickListener.
        ViewUtils2.setClickListener(parent,(View.OnClickListener)adData.getBottomBar(),"reward_draw_listener");
        return endCard;
    }

    /**
     * 清空上一次绑定留下的状态与子View。
     */
    private void reset() {
        // Recycles the express view from the previous binding, since bindAdData replaces it right
        // after this call.
        if (expressView != null) {
            expressView.recycle();
        }
        videoWidth = Integer.MAX_VALUE;
        rendered = false;
        // Clearing visible lets the next setVisible(true) pass its same-value check and start
        // playback.
        visible = false;
        timerStarted = false;
        videoContainer.removeAllViews();
        bottomContainer.removeAllViews();
        expressContainer.removeAllViews();
        endCardContainer.removeAllViews();
        completed.set(false);
        playing.set(false);
        // Restores a full match-parent size on the banner container before the new ad lays itself
        // out.
        bannerContainer.setLayoutParams(new FrameLayout.LayoutParams(-1,-1));
        if (videoController != null) {
            videoController.resetPlayer();
        }
    }

    /**
     * 设置当前Holder是否可见：可见时开始播放，不可见时暂停并隐藏提示。
     */
    public void setVisible(boolean visible) {
        // Repeated calls with an unchanged value do nothing, so playback is not restarted or
        // paused twice.
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        if (this.visible) {
            // 现在需要显示，开始播放。
            startPlayback();
        } else {
            // 现在不需要显示，需要暂停。
            pauseVideo(); ViewUtils2.setVisibility(hintView, View.GONE);
            hintAnimator.cancel();
        }
    }

    public void pauseHint() {
        // Each hint control acts only on an animator set that has been started and is in the
        // matching state, so calls before startHint are harmless.
        if (hintAnimator.isStarted() && hintAnimator.isRunning()) {
            hintAnimator.pause();
        }
    }

    public void resumeHint() {
        if (hintAnimator.isStarted() && hintAnimator.isPaused()) {
            hintAnimator.resume();
        }
    }

    public void stopHint() {
        if (hintAnimator.isStarted() && hintAnimator.isRunning()) {
            hintAnimator.cancel();
        }
    }

    public void startPlayback(){
        if(videoController == null){
            return;
        }
        // Both gates are needed: render completion and becoming visible each call here, and only
        // the later of the two gets past this check.
        if (!visible || !rendered) {
            return;
        }
        adData.notifyInteraction();
        expressView.notifyShow();
        // A holder that has already started playing and is now paused is resumed rather than
        // restarted, with mute taken from whether the ad has ended.
        if (timerStarted && videoController.isVideoPaused()) {
            setMute(adData.isEnded());
            finishPlayback();
            return;
        }
        timerStarted = true;
        // Message 101 fires after 5000 ms unless a progress callback removes it first in
        // TimedPlayCallback.onVideoProgress.
        handler.sendEmptyMessageDelayed(101, 5 * 1000);
        adData.reportShow(expressView);
        // Show reporting and startPlay run only on this first-start path, not on the resume path
        // above.
        videoController.startPlay(adData.createRewardParams());
    }

    /**
     * 获取广告数据中的展示时长，未绑定数据时返回-1。
     */
    public long getDuration() {
        // The -1 return lets callers tell an unbound holder from a real duration.
        return adData == null ? -1L : adData.getShowTime();
    }

    /**
     * 暂停视频的播放。
     */
    public void pauseVideo() {
        if (videoController != null) {
            videoController.pause();
        }
    }

    public void finishPlayback() {
        if (videoController != null) {
            videoController.resume();
        }
    }

    public void release() {
        if (expressView != null) {
            expressView.recycle();
        }
        if (videoController != null) {
            videoController.release();
        }
    }

    public void setMute(boolean mute) {
        if (videoController != null) {
            videoController.setMute(mute);
        }
    }

    public VideoController getVideoController(){
        return videoController;
    }

    public boolean isVideoReady() {
        // Reports the interaction lock that video state 2 sets and state 3 clears.
        return videoController != null && videoController.isInteractionLocked();
    }

    public boolean isPlaying() {
        return playing.get();
    }

    private void createHintView(Context context) {
        // Does nothing unless hintEnabled is already true when this runs, leaving hintView null;
        // the callers pass it through ViewUtils2.setVisibility.
        if (!hintEnabled) {
            return;
        }
        hintView = new LinearLayout(context);
        hintView.setClipChildren(false);
        hintView.setGravity(Gravity.CENTER_HORIZONTAL);
        hintView.setOrientation(LinearLayout.VERTICAL);
        ImageView directImg = new ImageView(context);
        ResourceImageLoader.loadDrawable(context, "tt_ic_back_light", directImg,320);
        // Two copies of the same arrow are stacked, the second at 0.7 alpha and pulled up by 8 dp
        // so they overlap.
        hintView.addView(directImg, -1, -2);
        ImageView directImg2 = new ImageView(context);
        ResourceImageLoader.loadDrawable(context, "tt_ic_back_light", directImg2, 320);
        directImg2.setAlpha(0.7f);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(-1, -2);
        layoutParam.topMargin = ViewUtils2.dp2px(context, -8.0f);
        hintView.addView(directImg2, layoutParam);
        TextView hintText = new TextView(context);
        hintText.setGravity(Gravity.CENTER_HORIZONTAL);
        hintText.setTextColor(Color.WHITE);
        hintText.setText("上滑浏览更多内容");
        hintView.addView(hintText);
        FrameLayout.LayoutParams hintLayout = new FrameLayout.LayoutParams(-1, -2);
        hintLayout.gravity = 81;
        hintLayout.bottomMargin = ViewUtils2.dp2px(context, 156.0f);
        // The hint sits 156 dp above the bottom of the root, and the root stops clipping children
        // so the upward translation is not cut off.
        rootLayout.addView(hintView, hintLayout);
        rootLayout.setClipChildren(false);
        hintView.setVisibility(View.GONE);
        // The animator set is only assembled here; startHint starts it.
        startHintAnimation(directImg, directImg2);
    }

    private void startHintAnimation(View directImg, View directImg2) {
        // Each arrow fades with HintInterpolator and drifts upward over 1300 ms, repeating
        // forever; the first waits 700 ms and the second 500 ms, so the second arrow leads by 200
        // ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(directImg, "alpha", new float[]{0.0f, 1.0f});
        alpha.setInterpolator(new HintInterpolator());
        alpha.setDuration(1300L);
        alpha.setStartDelay(700L);
        alpha.setRepeatCount(-1);
        alpha.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator move = ObjectAnimator.ofFloat(directImg, "translationY", new float[]{0.0f, ViewUtils2.dp2px(rootLayout.getContext(), -5.0f)});
        move.setInterpolator(new PathInterpolator(0.2f, 0f, -0.3f, 1f));
        move.setDuration(1300L);
        move.setStartDelay(700L);
        move.setRepeatCount(-1);
        move.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator alpha2 = ObjectAnimator.ofFloat(directImg2, "alpha", new float[]{0.0f, 1.0f});
        alpha2.setInterpolator(new HintInterpolator());
        alpha2.setDuration(1300L);
        alpha2.setStartDelay(500L);
        alpha2.setRepeatCount(-1);
        alpha2.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator move2 = ObjectAnimator.ofFloat(directImg2, "translationY", new float[]{ViewUtils2.dp2px(rootLayout.getContext(), -6.0f)});
        move2.setInterpolator(new PathInterpolator(0.2f, 0f, -0.3f, 1f));
        move2.setDuration(1300L);
        move2.setStartDelay(500L);
        move2.setRepeatCount(-1);
        move2.setRepeatMode(ValueAnimator.RESTART);
        hintAnimator.playTogether(new Animator[]{alpha,alpha2,move,move2});
    }

    public void onEndCardClick(View view) {
        if (adData == null) return;
        if(adData.getBottomBar() == null){
            return;
        }
        adData.getBottomBar().onClick(view);
    }

    // Despite the names, the first pair is the target scale and the second pair is the pivot as a
    // fraction of the measured size.
    public void animateExpress(float scaleXFrom, float scaleYFrom, float scaleXTo, float scaleYTo, int duration){
        if (expressView == null || expressView.getVideoFrameLayout() == null) {
            return;
        }
        int realWidth = expressView.getVideoFrameLayout().getMeasuredWidth();
        int realHeight = expressView.getVideoFrameLayout().getMeasuredHeight();
        // In portrait mode the frame slides up by the height lost to scaling instead of scaling; a
        // height of 1000 px with scale 0.6 moves it by -400 px.
        if (videoController.isPortraitMode()) {
            float toY = -(realHeight * (1.0f - scaleYFrom));
            expressView.getVideoFrameLayout().animate().translationY(toY).setDuration(duration).start();
            return;
        }
        // Scales from full size to the target around the derived pivot, and fill-after keeps the
        // scaled frame once the animation ends.
        ScaleAnimation scaleAni = new ScaleAnimation(1f, scaleXFrom, 1f, scaleYFrom, realWidth * scaleXTo, realHeight * scaleYTo);
        scaleAni.setFillAfter(true);
        scaleAni.setDuration(duration);
        expressView.getVideoFrameLayout().startAnimation(scaleAni);
    }

    /**
     * 延迟显示提示文本
     */
    private void startHint(boolean fromProgress) {
        // A hidden holder never shows the hint or changes completed.
        if (!visible) {
            return;
        }
        // With the default videoWidth this always passes; once a width is reported the hint
        // appears only for video wider than 70% of the screen height.
        if (videoWidth > ViewUtils2.getScreenHeight(yb.getContext()) * MAX_VIDEO_RATIO) {
            ViewUtils2.setVisibility(hintView, View.VISIBLE);
            hintAnimator.start();
        }
        // Only calls marked as from progress set completed, which then makes getVideoState return
        // 4.
        if (fromProgress && !completed.get()) {
            completed.set(true);
        }

    }

    @Override
    public void handleMessage(Message msg) {
        // Delayed start message: shows the hint and asks the ad to show its container.
        if (msg.what == 101) {
            startHint(true);
            if (adData != null) {
                adData.showContainer();
            }
        }
    }

    /**
     * 前38%线性升至1，之后线性降回0。
     */
    @com.lorradex.meta.VersionInfo(value = {0, 1, 1174, 211})
    public static class HintInterpolator implements Interpolator {
        private HintInterpolator() {
        }

        @Override
        public float getInterpolation(float input) {
            // Rises linearly to 1 at 0.38 and falls linearly to 0 at 1; input 0.19 gives 0.5, and
            // 0.69 gives 1.6129 × 0.31, about 0.5.
            if (input <= 0.38f) {
                return input * 2.631579f;
            }
            return input * -1.6129032f + 1.6129032f;
        }
    }

    public void setPlayState(PlayState2 playState) {
        this.playState = playState;
        // Mute is applied at once only if a controller already exists.
        if (this.playState != null && videoController != null) {
            videoController.setMute(this.playState.isMute());
        }
    }

    @com.lorradex.meta.VersionInfo(value = {0, 1, 1174, 306})
    public static class TimedPlayCallback implements BaseAdView.PlayCallback {
        public final BaseAdView.PlayCallback delegate;
        public final ProgressListener listener;
        public final int rewardSeconds;
        public final WeakHandler handler;

        // Once true, notifyListener is silenced until completion or an error clears it.
        public boolean thresholdReached = false;

        public TimedPlayCallback(BaseAdView.PlayCallback delegate, int rewardSeconds, ProgressListener listener, WeakHandler handler) {
            this.delegate = delegate;
            this.listener = listener;
            this.rewardSeconds = rewardSeconds;
            this.handler = handler;
        }

        interface ProgressListener {
            void onEnabledChanged(boolean enabled);

            void onCompleted();

            void onProgress(long position, long duration);
        }

        @Override
        public void onVideoComplete() {
            // Clearing first lets the next playback send enabled signals again.
            thresholdReached = false;
            if (delegate != null) {
                delegate.onVideoComplete();
            }
            if (listener != null) {
                listener.onCompleted();
            }
        }

        @Override
        public void onVideoError(int what, String extra) {
            // Notifies before clearing, so an error after the threshold sends no signal.
            notifyListener(true);
            thresholdReached = false;
            if (delegate != null) {
                delegate.onVideoError(what, extra);
            }
        }

        @Override
        public void onVideoStop() {
            notifyListener(true);
            if (delegate != null) {
                delegate.onVideoStop();
            }
        }

        @Override
        public void onVideoProgress(long position, long duration) {
            // Any progress cancels the pending message 101 posted by startPlayback.
            handler.removeMessages(101);
            // The threshold is 75% of the shorter of the reward length and the video; with 15 s
            // reward and 30000 ms duration it is 11250 ms, and videos of 20000 ms or less never
            // reach it.
            long min = Math.min(rewardSeconds * 1000L, duration);
            if (duration > 20000 && position > (float) min * 0.75f) {
                // Signals false once, because the flag set next blocks every later notifyListener
                // call.
                notifyListener(false);
                thresholdReached = true;
            }
            if (delegate != null) {
                delegate.onVideoProgress(position, duration);
            }
            if (listener != null) {
                listener.onProgress(position, duration);
            }
        }

        @Override
        public void onVideoPause() {
            if (delegate != null) {
                delegate.onVideoPause();
            }
        }

        private void notifyListener(boolean enabled) {
            // Suppression lasts until onVideoComplete or onVideoError resets the flag.
            if (thresholdReached) {
                return;
            }
            if (listener != null) {
                listener.onEnabledChanged(enabled);
            }
        }
    }
}
