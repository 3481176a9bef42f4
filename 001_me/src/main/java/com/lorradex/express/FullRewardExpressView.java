/*
 * Hosts a video ad inside a native express view and relays player callbacks to an external
 * VideoListener set through setExpressVideoListenerProxy. onRenderSuccess is the hub. It stores
 * the render result and the current view, hands on any cached event listener, and places the video
 * container, which layoutVideo then sizes from the render result's values on the main thread.
 * scheduleInteraction installs a progress callback on the BaseAdView controller that pauses
 * playback once per key at a target time, and setVideoController attaches that callback again when
 * the controller arrives later. Some click types (close, mute, play/pause) are handled here before
 * the parent's handling is used.
 */
package com.lorradex.express;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorradex.video.TTBaseVideoActivity;
import com.lorradex.adconfig3.AdData;
import com.lorradex.adconfig3.AdRequest;
import com.lorradex.adconfig3.AdSource;
import com.lorradex.adlaunch.ViewUtils2;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdChecks;
import com.lorradex.autotest.AdChecker;
import com.lorradex.autotest.AdInfo;
import com.lorradex.banner2.DataSourceWrapper;
import com.lorradex.banner2.ExpressReporter;
import com.lorradex.banner2.FullRewardExpressBackupView;
import com.lorradex.banner2.NativeExpressView;
import com.lorradex.banner2.VideoListener;
import com.lorradex.event.VideoEventHandler;
import com.lorradex.exposure.AdViewBase;
import com.lorradex.exposure.ExpressViewBinder;
import com.lorradex.exposure.TimerLayouts;
import com.lorradex.erj.GestureParam;
import com.lorradex.handler.ImageLoader2;
import com.lorradex.handler.MainHandler2;
import com.lorradex.init2.AppConfig2;
import com.lorradex.player.BaseAdView;
import com.lorradex.progress.AdImageHelper;
import com.lorradex.render2.AdRenderer;
import com.lorradex.report.EventListener2;
import com.lorradex.reward2.RewardAdView;
import com.lorradex.slot.AdSlot;
import com.lorradex.ity.FullSwiperItemView;
import com.lorradex.video.VideoController;

import java.util.HashSet;

/**
 * 模板视频广告容器类
 */
@VersionInfo(value = {0, 1, 128, 809})
public class FullRewardExpressView extends NativeExpressView implements VideoListener {
    
    // Set in onRenderSuccess only when the result reports loaded. layoutVideo and layoutVideoView
    // do nothing while it is null, and hasRenderedVideo treats null as rendered.
    public AdData renderResult; // 保存渲染结果
    // Assigned only through setVideoController, and only when the controller is a BaseAdView.
    // scheduleInteraction and togglePlayPause act on it.
    public BaseAdView videoController;
    // Replaced on each onRenderSuccess and null before the first one. While it is null,
    // setEventListener caches listeners in pendingListener.
    public AdSource currentView; // 当前使用的渲染容器
    // Built by scheduleInteraction and kept so that setVideoController can attach it to a
    // controller supplied afterwards.
    public AdImageHelper.ProgressCallback progressListener; // 进度监听
    public VideoListener expressVideoListener; // 外部视频监听
    public VideoEventHandler videoEventListener; // 视频事件处理
    // Holds a listener given before any render. onRenderSuccess hands it on once and then clears
    // it.
    public EventListener2 pendingListener; // 待设置的事件监听
    public OnVideoSizeChangeListener videoSizeListener; // 视频尺寸监听
    // Keys already fired by scheduleInteraction's callback, so each key pauses the video at most
    // once. reset() clears it.
    public HashSet<String> triggeredKeys = new HashSet<>();
    // Created by the backup callback. getVideoFrameLayout returns its container while the backup
    // is shown.
    public FullRewardExpressBackupView backupView;
    public FullSwiperItemView.SwiperInteractListener interactListener;
    public View easyPlayableView;
    public ImageView playIcon;

    public FullRewardExpressView(Context context, AdInfo adInfo, AdSlot adSlot, String s, boolean b, String s1) {
        super(context, adInfo, adSlot, s, b, s1);
    }

    @Override
    public void init() {
        // Both fields are set before super.init(), so any use of them during the parent's init
        // finds them already set.
        hasVideo = true;
        videoContainer = new FrameLayout(context);
        super.init();
        initBackupListener();
        // Pushes the current mute state into the JS object if one exists once init has finished.
        if(getJsObject()!=null){
            getJsObject().setMuted(muted);
        }
    }

    // This view is moved into the TimerLayouts header when a status-10 render succeeds.
    public void setEasyPlayableContainer(View container) {
        easyPlayableView = container;
    }

    public void setInteractListener(FullSwiperItemView.SwiperInteractListener listener) {
        this.interactListener = listener;
    }

    // On backup, the callback prepares the given view and builds a FullRewardExpressBackupView
    // bound to this ad, then returns true. Any exception during these steps returns false instead,
    // so the backup is reported as not done.
    private void initBackupListener(){
        setBackupListener(new AdRequest() {
            @Override
            public boolean onBackup(ViewGroup viewGroup, int i) {
                try{
                    ((NativeExpressView)viewGroup).prepareBackup();
                    backupView = new FullRewardExpressBackupView(viewGroup.getContext());
                    backupView.bind(adInfo,(NativeExpressView)viewGroup);
                    return true;
                }catch (Exception e){
                    return false;
                }
            }
        });
    }

    // 设置视频事件监听
    public void setExpressVideoListenerProxy(VideoListener listener) {
        this.expressVideoListener = listener;
    }

    @Override
    public void onRenderSuccess(AdSource<? extends View> newView, AdData renderResult) {
        this.currentView = newView; // 更新当前视图
        // Records whether the container went straight into the rendered view. If it did not,
        // layoutVideo places it instead.
        boolean addView = false;
        // A listener set before the first render was cached. Now that currentView exists,
        // setEventListener can route it, and the cache is cleared so it is applied only once.
        if (pendingListener != null) {
            setEventListener(pendingListener);
            pendingListener = null;
        }
        // 关键：渲染完成后设置视频监听（区分模板和自渲染）
        if (newView instanceof DataSourceWrapper) {
            DataSourceWrapper templateView = (DataSourceWrapper) newView;
            // 模板广告设置VideoListener
            if(templateView.getVideoProxy()!=null){
                templateView.getVideoProxy().setVideoListener(this);
            }

            if(templateView.getVideoProxy()!=null){
                templateView.getVideoProxy().setVideoConfig(videoConfig);
            }
        }
        // Views that implement ExpressViewBinder get a reference back to this container.
        if (newView instanceof ExpressViewBinder) {
            ExpressViewBinder nativeView = (ExpressViewBinder) newView;
            nativeView.bindExpressView(this);
        }
        if (renderResult != null && renderResult.isLoaded()) {
            this.renderResult = renderResult;
            // With status 2 and a ViewGroup view, the container is appended directly without
            // explicit layout params. Any other status, or a view that is not a ViewGroup, goes
            // through layoutVideo with add set to true.
            if(renderResult.getStatus()==2){
                View view = renderResult.getView();
                if(view instanceof ViewGroup){
                    // 将视频容器添加到view中
                    ((ViewGroup)view).addView(getVideoContainer());
                    addView = true;
                }
            }
            if(!addView){
                layoutVideo(videoContainer,true);
            }

            // For status 10 with a TimerLayouts result, the event handler's close check defers to
            // the hosting TTBaseVideoActivity's isCloseEnabled. If the context is not that
            // activity, no check is installed.
            if(renderResult.getStatus()==10&&renderResult instanceof TimerLayouts){
                videoEventListener = ((TimerLayouts)renderResult).getListener();
                if(videoEventListener!=null&&context instanceof TTBaseVideoActivity){
                    final TTBaseVideoActivity activity = (TTBaseVideoActivity)context;
                    videoEventListener.setCloseCheck(new VideoEventHandler.CloseCheck() {
                        @Override
                        public boolean canClose() {
                            return activity.isCloseEnabled();
                        }
                    });
                }
            }

            if(renderResult.getStatus()==10&&renderResult instanceof TimerLayouts){
                FrameLayout headerView = ((TimerLayouts)renderResult).getHeader();
                // The view is detached from any current parent first, because Android throws when
                // adding a child that already has a parent.
                if(headerView!=null&&easyPlayableView!=null){
                    if(easyPlayableView.getParent() instanceof ViewGroup){
                        ((ViewGroup) easyPlayableView.getParent()).removeView(easyPlayableView);
                    }
                    headerView.addView(easyPlayableView);
                }

            }
        }
        // The parent's handling runs only after the container and listeners are in place.
        super.onRenderSuccess(newView, renderResult);

        // Reapplies the current visibility now that the rendered views exist.
        updateVisibility(getVisibility());
    }

    // 在主线程中布局视频容器
    public void layoutVideo(final ViewGroup g, final boolean add) {
        // Returns early without a render result. layoutVideoView checks again because posted work
        // may run later.
        if (this.renderResult == null) return;

        // View changes must happen on the UI thread. When called from another thread, the work is
        // posted to a main-looper Handler, so the layout happens after this method returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            layoutVideoView(g, add);
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    layoutVideoView(g,add);
                }
            });
        }
    }

    // Reads four render values as dp and converts them to pixels with ViewUtils2.dpToPx.
    // getLoadTime gives the width, getClickTime the height, getShowTime the top margin and
    // getExpireTime the left margin. For example, load 360, click 200, show 40 and expire 0 give a
    // 360x200 dp box, 40 dp from the top and flush left.
    private void layoutVideoView(final ViewGroup g, final boolean add){
        if (this.renderResult == null) return;
        double expireTime = this.renderResult.getExpireTime();
        double showTime = this.renderResult.getShowTime();
        double loadTime = this.renderResult.getLoadTime();
        double clickTime = this.renderResult.getClickTime();

        int expireTimeSp = ViewUtils2.dpToPx(context, (float) expireTime);
        int showTimeSp = ViewUtils2.dpToPx(context, (float) showTime);
        int loadTimeSp = ViewUtils2.dpToPx(context, (float) loadTime);
        int clickTimeSp = ViewUtils2.dpToPx(context, (float) clickTime);
        // The corner radius is the minimum of getHeight, getEcpm, getWidth and getPrice after
        // conversion, with any non-positive value counted as 0. For example, 12, 8, 10 and 16 dp
        // give dpToPx(8), while 12, 8, 10 and 0 give a radius of 0.
        float height_r = 0;

        if(this.renderResult.getHeight()>0){
            height_r = ViewUtils2.dpToPx(context, this.renderResult.getHeight());
        }

        float ecpm_r = 0;
        if(this.renderResult.getEcpm()>0){
            ecpm_r = ViewUtils2.dpToPx(context, this.renderResult.getEcpm());
        }

        float width_r = 0;
        if(this.renderResult.getWidth()>0){
            width_r = ViewUtils2.dpToPx(context, this.renderResult.getWidth());
        }

        float price_r = 0;
        if(this.renderResult.getPrice()>0){
            price_r = ViewUtils2.dpToPx(context, this.renderResult.getPrice());
        }


        if(ecpm_r<height_r){
            height_r = ecpm_r;
        }
        if(width_r<height_r){
            height_r = width_r;
        }
        if(price_r<height_r){
            height_r = price_r;
        }

        // Existing params are reused and overwritten. New ones are created only when the container
        // has none.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) g.getLayoutParams();
        if(layoutParams==null){
            layoutParams = new FrameLayout.LayoutParams(loadTimeSp,clickTimeSp);
        }
        layoutParams.width = loadTimeSp; // 填充视频容器宽度
        layoutParams.height = clickTimeSp;

        layoutParams.topMargin = showTimeSp;
        layoutParams.leftMargin = expireTimeSp;


        g.setLayoutParams(layoutParams);

        ViewUtils2.setRoundCorner(g, height_r); // 设置圆角

        // With add false, only the size, margins and corner are updated, and the container stays
        // in its current parent.
        if (!add) {
            return;
        }

        // Clears the container's children and detaches it from its old parent before adding it
        // again, since addView rejects a child that still has a parent.
        g.removeAllViews();
        ViewGroup parent = (ViewGroup) g.getParent();
        if (parent != null) {
            parent.removeView(g);
        }

        // Render types 7 or 10 with a TimerLayouts result fill its content frame. The MATCH_PARENT
        // params passed here replace the sized params set above. If the content frame is null, the
        // container stays detached. Every other case goes into contentLayout and keeps the
        // computed size and margins.
        if((currentView.getRenderType() == 7 || currentView.getRenderType() == 10) && renderResult instanceof TimerLayouts){
            FrameLayout perview =  ((TimerLayouts)renderResult).getContent();
            if(perview!=null){
                perview.addView(g, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT)
                );
            }
        }else{
            this.contentLayout.addView(g);
        }
        // The size listener hears the pixel height only when add is true and the height is
        // nonzero.
        if (videoSizeListener != null && clickTimeSp != 0) {
            videoSizeListener.onVideoHeightChanged(clickTimeSp);
        }
    }

    @Override
    public void onMuteChanged(boolean isMuted) {
        // The muted value stored here is what a type-5 click inverts and what resumeOnWindowFocus
        // reapplies.
        super.onMuteChanged(isMuted);
        // 更新静音状态（保证与控制器一致）
        this.muted = isMuted;
        // 透传给外部监听
        if (expressVideoListener != null) {
            expressVideoListener.onMuteChanged(isMuted);
        }
        // 模板广告静音处理
        if(currentView!=null&&currentView instanceof AdRenderer){
            ((AdRenderer)currentView).setMuted(isMuted);
        }
    }

    // onPauseVideo is the only relay here that also calls the parent. The relays that follow only
    // forward to expressVideoListener when it is set and otherwise do nothing.
    @Override
    public void onPauseVideo() {
        super.onPauseVideo();
        if (expressVideoListener != null) {
            expressVideoListener.onPauseVideo();
        }
    }

    @Override
    public void onContinuePlay() {
        if (expressVideoListener != null) {
            expressVideoListener.onContinuePlay();
        }
    }

    @Override
    public void onChangeVideoState(int key) {
        if (expressVideoListener != null) {
            expressVideoListener.onChangeVideoState(key);
        }
    }

    @Override
    public long getVideoProgress() {
        // Progress, state and duration come from the external listener, with 0 returned when none
        // is set.
        if (expressVideoListener != null) {
            return expressVideoListener.getVideoProgress();
        }
        return 0;
    }

    @Override
    public int getVideoState() {
        if (expressVideoListener != null) {
            return expressVideoListener.getVideoState();
        }
        return 0;
    }

    @Override
    public int getVideoDuration() {
        if (expressVideoListener != null) {
            return expressVideoListener.getVideoDuration();
        }
        return 0;
    }

    @Override
    public void onSkipVideo() {
        if (expressVideoListener != null) {
            expressVideoListener.onSkipVideo();
        }
    }

    @Override
    public void onCloseVideo() {
        if (expressVideoListener != null) {
            expressVideoListener.onCloseVideo();
        }
    }

    @Override
    public void onVideoComplete() {
        if (expressVideoListener != null) {
            expressVideoListener.onVideoComplete();
        }
    }

    @Override
    public void onCountDown(int progress) {
        if (expressVideoListener != null) {
            expressVideoListener.onCountDown(progress);
        }
    }

    @Override
    public void onVideoClick(float width, float height, float f, float f1, int i) {
        if (expressVideoListener != null) {
            expressVideoListener.onVideoClick(width,height,f,f1,i);
        }
    }

    @Override
    public void onVideoProgressChanged(int i) {
        if (expressVideoListener != null) {
            expressVideoListener.onVideoProgressChanged(i);
        }
    }

    @Override
    public void onDislike() {
        if (expressVideoListener != null) {
            expressVideoListener.onDislike();
        }
    }

    @Override
    public void onReplay() {
        if (expressVideoListener != null) {
            expressVideoListener.onReplay();
        }
    }

    @Override
    public void onAdInfoChanged(AdInfo adInfo) {
        if (expressVideoListener != null) {
            expressVideoListener.onAdInfoChanged(adInfo);
        }
    }

    // 播放进度到达指定时间时暂停视频并触发对应交互，每个key只触发一次
    @Override
    public void scheduleInteraction(final int s, final String key) {
        // On each tick, distance is |s - position| in the same units as position. The limit is 50,
        // or 200 when the controller is a RewardAdView. The callback fires for an unused key when
        // s is non-negative, s is within duration, and distance is below the limit. If the target
        // is still ahead, the pause is posted after distance so that it lands on s; otherwise it
        // happens at once. For example, s=3000 and position=2960 post the pause after 40, while
        // position=3060 gives distance 60, which is outside 50, so nothing happens.
        progressListener = new AdImageHelper.ProgressCallback() {
            @Override
            public void onProgress(long position, long duration) {
                int distance =  (int)Math.abs(s-position);
                int limit = 50;
                if(videoController instanceof RewardAdView){
                    limit = 200;
                }
                if(s>=0&&distance<=limit&&s<=duration&&distance<limit&&!triggeredKeys.contains(key)){
                    if(s>position){
                        postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // The steps are: pause, notify onInteractionTime, report
                                        // state 2 for playable or interactive ads, then mark the
                                        // pause as coming from the express view.
                                        videoController.pause();
                                        onInteractionTime(s,key);
                                        if(AdChecker.isPlayable(adInfo)||AdChecks.isInteractive(adInfo)){
                                            expressVideoListener.onChangeVideoState(2);
                                        }
                                        if(expressVideoListener!=null){
                                            expressVideoListener.setPauseFromExpressView(true);
                                        }
                                    }
                                },distance
                        );
                    }else{
                        videoController.pause();
                        onInteractionTime(s,key);
                        if(AdChecker.isPlayable(adInfo)||AdChecks.isInteractive(adInfo)){
                            expressVideoListener.onChangeVideoState(2);
                        }
                        if(expressVideoListener!=null){
                            expressVideoListener.setPauseFromExpressView(true);
                        }
                    }
                    // The key is recorded when the pause is scheduled, not when it runs, so later
                    // ticks inside the window do not queue a second pause.
                    triggeredKeys.add(key);
                }
            }
        };
        // Without a controller the callback is only stored, and setVideoController attaches it
        // later with the same interval of 50.
        if (this.videoController != null) {
            videoController.setProgressInterval(50);
            videoController.setProgressCallback(progressListener);
        }
    }

    @Override
    public void onVolumeChanged(float volume) {
        if (expressVideoListener != null) {
            expressVideoListener.onVolumeChanged(volume);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (expressVideoListener != null) {
            expressVideoListener.onVideoSizeChanged(width,height);
        }
    }

    @Override
    public void onVideoPlayTime(int i) {
        if (expressVideoListener != null) {
            expressVideoListener.onVideoPlayTime(i);
        }
    }

    @Override
    public void handleClick(View view, int type, GestureParam gestureParam, int interactType) {
        if (interactListener != null) {
            interactListener.onInteract();
        }
        if(type!=-1&&gestureParam!=null){
            if(type==3){
                onCloseVideo();
                return;
            }
        }
        if(type==5){
            onMuteChanged(!muted);
            return;
        }

        if(type==4){
            togglePlayPause();
            return;
        }
        super.handleClick(view, type, gestureParam, interactType);
    }

    // Acts only for AdRenderer views that have a controller. The centered play icon is shown while
    // paused and hidden once playback resumes.
    private void togglePlayPause() {
        if (!(currentView instanceof AdRenderer)) {
            return;
        }
        if (videoController == null) {
            return;
        }
        if (videoController.isPlaying()) {
            videoController.pause();
            setPlayIconVisible(true);
        } else {
            videoController.resume();
            setPlayIconVisible(false);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        resumeOnWindowFocus(hasWindowFocus);
    }

    @Override
    public void handleCreativeClick(View view, int type, GestureParam gestureParam, int interactType) {
        if (interactListener != null) {
            interactListener.onInteract();
        }
        if(type!=-1&&gestureParam!=null){
            if(type==3){
                onCloseVideo();
                return;
            }
        }
        super.handleCreativeClick(view, type, gestureParam, interactType);
    }

    public FrameLayout getVideoFrameLayout() {
        // While the backup view is shown, video belongs in its container rather than this view's
        // own container.
        if(isBackupShown()){
            return backupView.getVideoContainer();
        }else{
            return videoContainer;
        }
    }

    // 添加外部设置控制器的方法
    public void setVideoController(VideoController controller) {
        // Controllers that are not a BaseAdView are ignored, and the previous controller stays.
        // The reattached progressListener is null if scheduleInteraction has not run yet.
        if (controller instanceof BaseAdView) {
            this.videoController = (BaseAdView) controller;
            this.videoController.setProgressInterval(50);
            this.videoController.setProgressCallback(progressListener); // 重新关联进度监听
        }
    }

    @Override
    public VideoController getVideoController() {
        return this.videoController;
    }

    /**
     * 设置暂停图标显示
     * 此图标在视频暂停时显示，在容器的正中间位置
     */
    public void setPlayIconVisible(boolean show) {
        // The icon is created on the first call and added at the center of videoContainer at 50
        // dp. It uses the AppConfig2 bitmap when available and otherwise loads the image by name.
        // Later calls only switch visibility, and GONE also removes it from layout.
        if(playIcon==null){
            playIcon =  new ImageView(getContext());
            if(AppConfig2.getInstance().getPlayIconBitmap()!=null){
                playIcon.setImageBitmap(AppConfig2.getInstance().getPlayIconBitmap());
            }else{
                ImageLoader2.loadImage(AppContext2.getContext(), "tt_new_play_video", playIcon, 320);
            }


            playIcon.setScaleType(ImageView.ScaleType.FIT_XY);

            int size = ViewUtils2.dpToPx(getContext(), 50f);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
            params.gravity = Gravity.CENTER;
            videoContainer.addView(playIcon, params);
        }
        if(show){
            playIcon.setVisibility(View.VISIBLE);
        }else {
            playIcon.setVisibility(View.GONE);
        }
    }

    // When an AdRenderer view regains focus, a visible play icon means the user paused playback,
    // so the video is kept paused. Otherwise the stored mute state is reapplied through
    // onMuteChanged, which also reaches the external listener and the renderer.
    private void resumeOnWindowFocus(boolean hasWindowFocus) {
        if (!(currentView instanceof AdRenderer)) {
            return;
        }
        if (!hasWindowFocus) {
            return;
        }
        if (playIcon != null && playIcon.getVisibility() == View.VISIBLE && videoController != null) {
            videoController.pause();
            return;
        }
        onMuteChanged(muted);
    }

    // 设置视频尺寸变化监听
    public void setOnVideoSizeChangeListener(OnVideoSizeChangeListener listener) {
        this.videoSizeListener = listener;
    }

    /**
     * 视频尺寸变化监听接口
     */
    public interface OnVideoSizeChangeListener {
        void onVideoHeightChanged(int newHeight);
    }

    @Override
    public void reset() {
        // Clearing the keys lets every scheduled interaction fire again after a reset.
        super.reset();

        triggeredKeys.clear();
    }

    // A TimerLayouts result counts as rendered when its content frame exists. Any other result
    // counts when the width (getLoadTime) and height (getClickTime) used by layoutVideoView are
    // both nonzero.
    public boolean hasRenderedVideo() {
        if (renderResult == null) {
            return true;
        }
        if (renderResult instanceof TimerLayouts) {
            return ((TimerLayouts) renderResult).getContent() != null;
        }
        return renderResult.getLoadTime() != 0 && renderResult.getClickTime() != 0;
    }

    //赋值外部监听，若未赋值将进行缓存
    @Override
    public void setEventListener(EventListener2 listener) {
        // Before the first render the listener is cached. Afterwards it goes to an AdViewBase or
        // ExpressReporter view, and any other view type leaves it unused.
        if (currentView == null) {
            pendingListener = listener;
            return;
        }
        if (currentView instanceof AdViewBase) {
            ((AdViewBase) currentView).setEventListener(listener);
        } else if (currentView instanceof ExpressReporter) {

            ((ExpressReporter) currentView).setEventListener(listener);
        }
    }

    /**
     * 播放器状态变更透传
     */
    public void dispatchPlayerEvent(final String event) {
        // The type check runs both before posting and inside the runnable, because currentView may
        // change between posting and running. Event strings other than the four handled here are
        // ignored.
        if (!(currentView instanceof AdViewBase)) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!(currentView instanceof AdViewBase)) {
                    return;
                }
                AdViewBase adViewBase = (AdViewBase) currentView;
                if ("started".equals(event)) {
                    adViewBase.onPlayerStarted();
                } else if ("paused".equals(event)) {
                    adViewBase.onPlayerPaused();
                } else if ("playing".equals(event)) {
                    adViewBase.onPlayerPlaying();
                } else if ("finished".equals(event)) {
                    adViewBase.onPlayerFinished();
                }
            }
        });
    }

    /**
     * 视频进度透传
     */
    public void dispatchVideoProgress(final long progress, final long duration) {
        if (!(currentView instanceof AdViewBase)) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (currentView instanceof AdViewBase) {
                    ((AdViewBase) currentView).onVideoProgress(progress, duration);
                }
            }
        });
    }

    /**
     * 视频时长透传
     */
    public void dispatchVideoDuration(final int progress, final long duration) {
        if (!(currentView instanceof AdViewBase)) {
            return;
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (currentView instanceof AdViewBase) {
                    ((AdViewBase) currentView).onVideoDuration(progress, duration);
                }
            }
        });
    }

    private void runOnMainThread(Runnable runnable) {
        // Runs the work inline on the main thread and posts it otherwise, so callers on other
        // threads return before it runs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        MainHandler2.getHandler().post(runnable);
    }

    public AdData getRenderResult(){
        return renderResult;
    }

    public void notifyVideoBounds(int width, int height, int left, int top) {
        // videoEventListener is assigned only for status-10 TimerLayouts renders, so both
        // notifications do nothing in other cases.
        if (videoEventListener != null) {
            videoEventListener.updateVideoBounds(width, height, left, top);
        }
    }

    public void notifyVideoComplete() {
        if (videoEventListener != null) {
            videoEventListener.onVideoComplete();
        }
    }

    @Override
    public void setPauseFromExpressView(boolean pause) {

    }
}
