/*
 * Plays a scene video as a view layered over a home-page card list, then animates it from the
 * parent card's frame down to a child card's frame and removes itself. The constructor configures
 * the player via setup(); start() sizes and positions the view, adds it to the layout and begins
 * playback. Player callbacks record playback status, start the exit animation when the remaining
 * time drops to the zoom window, and forward progress, state, click and error events as actions to
 * the child card's render instance. Any exit path ends in finish(), which tears down the player,
 * detaches the view and releases the shared "3d_scene_card_animation" task.
 */
package me.ele.homepage.view.scene.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.mist.LMagexMistInstance;
import me.ele.android.vangoghplayer.AnimalListener;
import me.ele.android.vangoghplayer.OnGLVideoListener;
import me.ele.android.vangoghplayer.PlayState;
import me.ele.android.vangoghplayer.VGVideoView;
import me.ele.base.AppLogger;
import me.ele.base.DebugConfig;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomeMutualTaskHelper;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.shopping.ui.home.toolbar.HomeFragmentToolbar;

/**
 * Scene容器中，复用Video播放视频组件，实现播放结束后的退出动画
 */
public class VideoView extends VGVideoView implements View.OnClickListener, OnGLVideoListener {

    /**
     * Static hook read at the top of each method of this class except the constructor; when
     * AndroidInstantRuntime.support accepts the method key, the call goes through ipc$dispatch
     * with the receiver and arguments and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "VideoView";
    private final FrameLayout mLayout;
    private final CardModel mParentModel;
    private final CardModel mChildModel;
    /**
     * Frame of the card the video starts over; its width sets the view width and, with the video
     * aspect ratio, the view height.
     */
    private final RectF mParentFrame;
    /**
     * Frame of the card the video shrinks into; its top anchors the view's vertical position and
     * its size is the animation target.
     */
    private final RectF mChildFrame;
    private final VideoInfo2 mParams;
    private final Size mVideoSize;
    /**
     * Guard set at the start of startAnimating so repeated progress ticks or scrolls do not launch
     * a second animation; finish() clears it again.
     */
    private boolean animate;
    private boolean playCompleted;
    private boolean finished;
    /**
     * The three _status_ fields are filled by player callbacks and read only by generateUtParams
     * when reporting an error.
     */
    private boolean _status_SuccessPlay;
    private boolean _status_CompletePlay;
    private long _status_PlayDuration;

    /**
     * Requires a non-null layout, since its context builds the superclass before any field is
     * assigned; setup() runs last because it reads mParams and mChildFrame.
     */
    public VideoView(FrameLayout mLayout, CardModel mParentModel, CardModel mChildModel, RectF mParentFrame, RectF mChildFrame, VideoInfo2 mParams, Size mVideoSize) {
        super(mLayout.getContext());
        this.mLayout = mLayout;
        this.mParentModel = mParentModel;
        this.mChildModel = mChildModel;
        this.mParentFrame = mParentFrame;
        this.mChildFrame = mChildFrame;
        this.mParams = mParams;
        this.mVideoSize = mVideoSize;
        setup();
    }

    public FrameLayout getLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48144")) {
            return (FrameLayout) change.ipc$dispatch("48144", new Object[]{this});
        }
        return mLayout;
    }

    public RectF getParentFrame() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48148")) {
            return (RectF) change.ipc$dispatch("48148", new Object[]{this});
        }
        return mParentFrame;
    }

    public RectF getChildFrame() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48143")) {
            return (RectF) change.ipc$dispatch("48143", new Object[]{this});
        }
        return mChildFrame;
    }

    /**
     * Chooses the player mode from the "creativeType" entry of the common params, then, unless the
     * superclass reports downgraded animation, prepares the GL exit animation toward the child
     * frame's size.
     */
    private void setup() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48243")) {
            change.ipc$dispatch("48243", new Object[]{this});
            return;
        }
        Map<String, Object> extraInfo = mParams.getCommonParams();
        // Stays null when the map is empty or missing the key, so Objects.equals yields false and
        // initVideoView receives true; only an exact "ZOOMIN" value passes false.
        Object creativeType = null;
        if (CollectionUtils2.isMapNotEmpty(extraInfo)) {
            creativeType = extraInfo.get("creativeType");
        }
        initVideoView(!Objects.equals(creativeType, "ZOOMIN"));
        setOnClickListener(this);

        if (!isDowngradeAnimation()) {
            // 使用3D动画
            int duration = (int) (mParams.getZoomProgress() * 1000);
            init3dVideoAnimator(mChildFrame.width(), mChildFrame.height(), duration);
        }
    }

    public boolean isAnimate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48168")) {
            return (Boolean) change.ipc$dispatch("48168", new Object[]{this});
        }
        return animate;
    }

    public boolean isPlayCompleted() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48180")) {
            return (Boolean) change.ipc$dispatch("48180", new Object[]{this});
        }
        return playCompleted;
    }

    public boolean isFinished() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48173")) {
            return (Boolean) change.ipc$dispatch("48173", new Object[]{this});
        }
        return finished;
    }

    /**
     * Must be called once after construction: it computes the view size and clip rectangle, adds
     * this view to mLayout, attaches itself as the GL listener and starts playback of
     * mParams.getUrl().
     */
    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48258")) {
            change.ipc$dispatch("48258", new Object[]{this});
            return;
        }
        // Fade duration in milliseconds; dismissTime is a seconds string, so "0.8" becomes 800,
        // while a null or unparsable value keeps 500 and only logs.
        long dismissAnimationDuration = 500;
        if (mParams.getDismissTime() != null) {
            try {
                dismissAnimationDuration = (long) (Double.parseDouble(mParams.getDismissTime()) * 1000);
            } catch (NumberFormatException ex) {
                AppLogger.logDebugFormat("HomePage", TAG, "Invalid dismissTime value: %s", mParams.getDismissTime());
            }
        }

        float cardRadius = 12;
        float horizontalMargin = 12;
        JSONObject props = mParentModel.getProps();
        if (props != null) {
            cardRadius = props.getFloatValue("cardRadius");
            horizontalMargin = props.getFloatValue("horizontalMargin");
        }
        // Card radius and margin come from the parent card props in dp and are converted to
        // rounded pixels before use.
        float cornerRadius = ScreenUtil2.dpToPxRounded(cardRadius);
        float margin = ScreenUtil2.dpToPxRounded(horizontalMargin);

        // videoRatio is height over width and scales the parent width into the view height;
        // videoFill is its inverse and is handed to the player.
        float videoRatio = 1F * mVideoSize.getHeight() / mVideoSize.getWidth();
        float videoFill = 1F * mVideoSize.getWidth() / mVideoSize.getHeight();

        // Example: a 1080x1920 video in a 1000 px wide parent frame gives h = 1777; with a 400 px
        // child frame, top = (1777 - 400) / 2 = 688.5, so the clip band is centred vertically in
        // the view.
        int w = (int) mParentFrame.width();
        int h = (int) (w * videoRatio);
        float x = mParentFrame.left + margin;
        // Despite its name, this is the right edge of the clip rectangle, one margin in from the
        // parent frame's width.
        float left = mParentFrame.width() - margin;
        float top = (h - mChildFrame.height()) / 2;
        float bottom = top + mChildFrame.height();
        setViewSize(w, h, videoFill, new RectF(x, top, left, bottom));
        setRoundedCornerRadius(cornerRadius);
        setAlphaAnimalDuration(dismissAnimationDuration);

        // Bounds of the layout inside the page; their top is subtracted below so the margin is
        // relative to mLayout rather than the screen, and it falls back to 0 when no bounds are
        // found.
        RectF viewBounds = HomePageMagexHelper.getViewBounds(mLayout);
        int paddingTop = viewBounds != null ? (int) viewBounds.top : 0;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        layoutParams.leftMargin = (int) mParentFrame.left;
        // Places the view so its centred clip band lands on the child frame: from the child top it
        // removes the band offset, the layout's own padding and the layout's top bound.
        layoutParams.topMargin = (int) (mChildFrame.top - top - mLayout.getPaddingTop() - paddingTop);
        mLayout.addView(this, layoutParams);

        setOnGLVideoListener(this);
        setVideoPath(mParams.getUrl());
        startVideo();
    }

    /**
     * Follows page scrolling: while the child card's top is still below the sticky toolbar the
     * view is shifted up by offset, and once it reaches the toolbar the exit animation starts
     * instead.
     */
    public void scroll(int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48235")) {
            change.ipc$dispatch("48235", new Object[]{this, offset});
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        // 本视频View跟3D卡片容器差距
        float top = (layoutParams.height - mChildFrame.height()) / 2;
        // Example: topMargin 200, band offset 688 and a 150 px sticky toolbar make this true once
        // offset reaches 738.
        boolean reachTopCard = offset + HomeFragmentToolbar.getToolBarStickyHeight() >= layoutParams.topMargin + top;
        if (reachTopCard) {
            AppLogger.logInfo("HomePage", TAG, "滑出屏幕，移除");
            smoothFinish();
        } else {
            AppLogger.logDebugFormat("HomePage", TAG, "scroll: %s", offset);
            // Translation replaces rather than accumulates, so offset must be the total scroll
            // distance since the view was placed.
            setTranslationY(-offset);
        }
    }

    /**
     * Runs one exit animation toward the child frame; the curtain variant, the player's own GL
     * animation and a default property animation are tried in that order according to
     * HomeConfigManager switches.
     */
    private void startAnimating(int dismissAnimationDuration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48265")) {
            change.ipc$dispatch("48265", new Object[]{this, dismissAnimationDuration});
            return;
        }
        if (isAnimate()) {
            return;
        }
        animate = true;

        float horizontalMargin = 12;
        JSONObject props = mParentModel.getProps();
        if (props != null) {
            horizontalMargin = props.getFloatValue("horizontalMargin");
        }
        float margin = ScreenUtil2.dpToPxRounded(horizontalMargin);

        float videoRatio = 1F * mVideoSize.getHeight() / mVideoSize.getWidth();
        int videoWidth = mVideoSize.getWidth();
        int videoHeight = mVideoSize.getHeight();

        // The original frame is where the video starts and the destination frame is the card it
        // collapses into.
        RectF _OriginalFrame = mParentFrame;
        RectF _DestinationFrame = mChildFrame;

        //Initial 初始卡片
        float _OriginalContentWidth = _OriginalFrame.width();
        float _OriginalContentHeight = _OriginalContentWidth * videoRatio;

        //Destination 最终卡片
        float _DestinationContentWidth = _DestinationFrame.width();
        float _DestinationContentHeight = _DestinationFrame.height();
        float _DestinationContentLeft = _DestinationFrame.left;
        // The zoom rectangle spans from the child's left to one margin inside the parent's width
        // and is centred vertically like the clip band set up in start().
        float _DestinationContentRight = _OriginalFrame.width() - margin;
        float _ZoomViewTop = (_OriginalContentHeight - _DestinationFrame.height()) / 2;
        float _ZoomViewBottom = _ZoomViewTop + _DestinationFrame.height();
        RectF _ZoomViewCoordinate = new RectF(_DestinationContentLeft, _ZoomViewTop, _DestinationContentRight, _ZoomViewBottom);

        boolean curtainEnable = HomeConfigManager.getInstance().isAnimation3dCurtainAnimator();
        AppLogger.logInfoFormat("HomePage", TAG, "startAnimating, curtainAnimator: %s, duration: %s", curtainEnable, dismissAnimationDuration);
        if (curtainEnable) {
            // AtomicBoolean is used so the anonymous update listener below can read the flag set
            // after its capture.
            AtomicBoolean _ZoomIn = new AtomicBoolean();
            Map<String, Object> extraInfo = mParams.getCommonParams();
            if (CollectionUtils2.isMapNotEmpty(extraInfo)) {
                Object _ZoomInType = extraInfo.get("creativeType");
                _ZoomIn.set(Objects.equals(_ZoomInType, "ZOOMIN"));
            }

            // 缩放动画
            float _ScaleX = _ZoomViewCoordinate.width() == 0.0F ? 1.0F : _DestinationContentWidth / _ZoomViewCoordinate.width();
            ObjectAnimator _AnimatorScaleX = ObjectAnimator.ofFloat(this, "scaleX", 1F, _ScaleX);
            _AnimatorScaleX.setInterpolator(new AccelerateInterpolator());
            // 左移动画
            float _TranslateX = - (_ZoomViewCoordinate.width() - _DestinationContentWidth) / 2;
            ObjectAnimator _AnimatorTranslateX = ObjectAnimator.ofFloat(this, "translationX", 0F, _TranslateX);
            _AnimatorTranslateX.setInterpolator(new AccelerateInterpolator());
            // 渐变动画
            ValueAnimator _AnimatorAlpha = ObjectAnimator.ofFloat(1F, 0F);
            _AnimatorAlpha.setInterpolator(new AccelerateInterpolator());
            _AnimatorAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;
                final float startWidth = _OriginalContentWidth;
                final float offset = (_ZoomViewCoordinate.width() - _DestinationContentWidth) / 2;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "47829")) {
                        change.ipc$dispatch("47829", new Object[]{this, animation});
                        return;
                    }
                    float factor = (float) animation.getAnimatedValue();
                    // Because alpha never drops below 0.5, the curtain fade ends half visible and
                    // the view disappears only when finish() removes it.
                    float alpha = Math.max(factor, 0.5f); // 至少保留50%不透明度,不要完全隐藏
                    if (_ZoomIn.get()) {
                        setAlpha(alpha);
                    } else {
                        // Rounding the factor to three decimals makes the fraction change in steps
                        // of 0.001 rather than on every tiny update.
                        float align = (float) (Math.round(factor * 1000) / 1000f); // 三位小数，四舍五入取整
                        float translationX = offset * (1F - align) / (startWidth * 2);
                        onAnimationChanged(translationX, alpha);
                    }
                }
            });

            List<Animator> animators = new ArrayList<>();
            // Scale and slide are applied only for ZOOMIN creatives; the other type is moved
            // through onAnimationChanged in the alpha listener.
            if (_ZoomIn.get()) {
                animators.add(_AnimatorScaleX);
                animators.add(_AnimatorTranslateX);
            }
            animators.add(_AnimatorAlpha);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(animators);
            set.setDuration(dismissAnimationDuration);
            set.addListener(new AnimatorListenerAdapter() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animator animation) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "48298")) {
                        change.ipc$dispatch("48298", new Object[]{this, animation});
                        return;
                    }
                    AppLogger.logDebugFormat("HomePage", TAG, "Curtain动画开始播放：%s, %s", mParams.getId(), mParams.getUrl());
                    // zoomStatus 1 marks the start of the collapse and 2 its end, sent to the
                    // child card so its content can react.
                    sendZoomStatus(1);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "48290")) {
                        change.ipc$dispatch("48290", new Object[]{this, animation});
                        return;
                    }
                    AppLogger.logDebugFormat("HomePage", TAG, "Curtain动画结束播放：%s, %s", mParams.getId(), mParams.getUrl());
                    sendZoomStatus(2);
                    finish();
                }

                // Sends the zoom status to the child card's render instance if it is an
                // LMagexMistInstance; any failure, including a cast failure, is only logged so the
                // animation still finishes.
                private void sendZoomStatus(int zoomStatus) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "48306")) {
                        change.ipc$dispatch("48306", new Object[]{this, zoomStatus});
                        return;
                    }
                    try {
                        LMagexMistInstance mistInstance = (LMagexMistInstance) mChildModel.getRenderResult();
                        if (mistInstance != null) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("id", mParams.getId());
                            params.put("zoomStatus", zoomStatus);
                            mistInstance.runAction("3d-animation-zoom-status", params);
                        }
                    } catch (Throwable t) {
                        AppLogger.logWarnFormat("HomePage", TAG, "sendAction fail: 3d-animation-zoom-status: %s", zoomStatus);
                    }
                }
            });
            set.start();

            AppLogger.logInfo("HomePage", TAG, "startAnimating, animation3dCurtainAnimator");

            // Returning here keeps the curtain path from also running the GL or default animation
            // below.
            return;
        }

        boolean videoAnimationEnable = HomeConfigManager.getInstance().isAnimation3dVideoAnimator();
        AppLogger.logInfoFormat("HomePage", TAG, "startAnimating, videoAnimator: %s, duration: %s", videoAnimationEnable, dismissAnimationDuration);
        if (videoAnimationEnable) {
            // Re-targets the player's exit animation to the child frame size with the dismiss
            // duration, replacing the values set in setup(), before starting it.
            init3dVideoAnimator(_DestinationContentWidth, _DestinationContentHeight, dismissAnimationDuration);
            startAnimation();

            AppLogger.logInfo("HomePage", TAG, "startAnimating, animation3dVideoAnimator");
            return;
        }

        // 缩放动画
        float scaleX = _ZoomViewCoordinate.width() == 0.0F ? 1.0F : _DestinationContentWidth / _ZoomViewCoordinate.width();
        // Vertical scale maps the full view height onto the child card height; a zero original
        // height keeps scale 1.
        float scaleY = _OriginalContentHeight == 0.0F ? 1.0F : _DestinationContentHeight / _OriginalContentHeight;
        ObjectAnimator _AnimatorScaleX = ObjectAnimator.ofFloat(this, "scaleX", 1F, scaleX);
        _AnimatorScaleX.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator _AnimatorScaleY = ObjectAnimator.ofFloat(this, "scaleY", 1F, scaleY);
        _AnimatorScaleY.setInterpolator(new AccelerateInterpolator());
        // 平移动画
        float translationX = - (_ZoomViewCoordinate.width() - _DestinationContentWidth) / 2;
        // Scroll distance is scaled by the same factor as the height so the view moves up in step
        // with its shrinking.
        float translationY = - getScrollY() * scaleY; // 按照比例缩小
        ObjectAnimator _AnimatorTranslateX = ObjectAnimator.ofFloat(this, "translationX", 0F, translationX);
        _AnimatorTranslateX.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator _AnimatorTranslateY = ObjectAnimator.ofFloat(this, "translationY", 0F, translationY);
        _AnimatorTranslateY.setInterpolator(new AccelerateInterpolator());
        // 渐变动画
        ObjectAnimator _AnimatorAlpha = ObjectAnimator.ofFloat(this, "alpha", 1F, 0F);
        _AnimatorAlpha.setInterpolator(new AccelerateInterpolator());

        List<Animator> animators = new ArrayList<>();
        animators.add(_AnimatorScaleX);
        animators.add(_AnimatorScaleY);
        animators.add(_AnimatorTranslateX);
        animators.add(_AnimatorTranslateY);
        animators.add(_AnimatorAlpha);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(dismissAnimationDuration);
        // Same status reporting as the curtain path: 1 on start, 2 on end, then finish() removes
        // the view.
        set.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationStart(Animator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "48073")) {
                    change.ipc$dispatch("48073", new Object[]{this, animation});
                    return;
                }
                AppLogger.logDebugFormat("HomePage", TAG, "动画开始播放：%s, %s", mParams.getId(), mParams.getUrl());
                sendZoomStatus(1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "48064")) {
                    change.ipc$dispatch("48064", new Object[]{this, animation});
                    return;
                }
                AppLogger.logDebugFormat("HomePage", TAG, "动画结束播放：%s, %s", mParams.getId(), mParams.getUrl());
                sendZoomStatus(2);
                finish();
            }

            private void sendZoomStatus(int zoomStatus) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "48081")) {
                    change.ipc$dispatch("48081", new Object[]{this, zoomStatus});
                    return;
                }
                try {
                    LMagexMistInstance mistInstance = (LMagexMistInstance) mChildModel.getRenderResult();
                    if (mistInstance != null) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("id", mParams.getId());
                        params.put("zoomStatus", zoomStatus);
                        mistInstance.runAction("3d-animation-zoom-status", params);
                    }
                } catch (Throwable t) {
                    AppLogger.logWarnFormat("HomePage", TAG, "sendAction fail: 3d-animation-zoom-status: %s", zoomStatus);
                }
            }
        });
        set.start();

        AppLogger.logInfo("HomePage", TAG, "startAnimating, default");
    }

    /**
     * Hands the player a target rectangle of the given size at the origin and a duration, and
     * registers a listener that reports zoom status 1 and 2 and calls finish() when the player's
     * exit animation ends.
     */
    private void init3dVideoAnimator(float width, float height, int duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48150")) {
            change.ipc$dispatch("48150", new Object[]{this, width, height, duration});
            return;
        }
        setAnimationData(new RectF(0, 0, width, height), duration);
        setOnExitAnimalListener(new AnimalListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onAnimalStart() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47887")) {
                    change.ipc$dispatch("47887", new Object[]{this});
                    return;
                }
                AppLogger.logDebugFormat("HomePage", TAG, "视频动画开始播放：%s, %s", mParams.getId(), mParams.getUrl());
                sendZoomStatus(1);
            }

            @Override
            public void onAnimalEnd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47879")) {
                    change.ipc$dispatch("47879", new Object[]{this});
                    return;
                }
                AppLogger.logDebugFormat("HomePage", TAG, "视频动画结束播放：%s, %s", mParams.getId(), mParams.getUrl());
                sendZoomStatus(2);
                finish();
            }

            private void sendZoomStatus(int zoomStatus) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47891")) {
                    change.ipc$dispatch("47891", new Object[]{this, zoomStatus});
                    return;
                }
                try {
                    LMagexMistInstance mistInstance = (LMagexMistInstance) mChildModel.getRenderResult();
                    if (mistInstance != null) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("id", mParams.getId());
                        params.put("zoomStatus", zoomStatus);
                        mistInstance.runAction("3d-animation-zoom-status", params);
                    }
                } catch (Throwable t) {
                    AppLogger.logWarnFormat("HomePage", TAG, "sendAction fail: 3d-animation-zoom-status: %s", zoomStatus);
                }
            }
        });
    }

    /**
     * Shortcut for a 150 ms exit, used when the card scrolls under the toolbar.
     */
    public void smoothFinish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48248")) {
            change.ipc$dispatch("48248", new Object[]{this});
            return;
        }
        smoothFinish(150);
    }

    /**
     * Uses this class's property animations when the superclass reports downgraded animation,
     * otherwise the player's own scroll exit animation.
     */
    public void smoothFinish(int duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48252")) {
            change.ipc$dispatch("48252", new Object[]{this, duration});
            return;
        }
        if (isDowngradeAnimation()) {
            startAnimating(duration);
        } else {
            startExitAnimationWhenScroll(duration);
        }
    }

    /**
     * Ends the video for good: stops and destroys the player, detaches from any ViewGroup parent
     * and marks the view finished.
     */
    public void finish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48134")) {
            change.ipc$dispatch("48134", new Object[]{this});
            return;
        }
        stopVideo();
        destroyVideo();
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        animate = false;
        finished = true;//动画彻底结束
        // The shared task is released only here, after the view is gone, so work waiting on it
        // never starts while the video is still on screen.
        HomeMutualTaskHelper.getInstance().finishTask("3d_scene_card_animation");//动画彻底结束才告知等待的任务
    }

    /**
     * Marks playback as complete and schedules a check after the configured delay that forces
     * finish() if the exit animation has not already removed the view.
     */
    @Override
    public void onCompletion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48197")) {
            change.ipc$dispatch("48197", new Object[]{this});
            return;
        }
        _status_CompletePlay = true;
        playCompleted = true;
        AppLogger.logInfoFormat("HomePage", TAG, "onCompletion: %s, %s", mParams.getId(), mParams.getUrl());

        int delay = HomeConfigManager.getInstance().getAnimation3dRemoveDelay();
        postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "47856")) {
                    change.ipc$dispatch("47856", new Object[]{this});
                    return;
                }
                // finish() is forced if the view is still attached or was never marked finished,
                // covering an exit animation that did not run or did not end.
                if (getParent() instanceof ViewGroup || !isFinished()) {
                    AppLogger.logError("HomePage", TAG, false, "裸眼3D视频播放完成1秒后View未移除，强行移除");
                    HomePageTracker.logMessage("RemoveCheck", TAG, "裸眼3D视频播放完成1秒后View未移除，强行移除");
                    finish();
                }
            }
        }, delay);
    }

    /**
     * Reports the player error to the child card with failure type "2" and the current playback
     * status, then tears down the view at once.
     */
    @Override
    public void onError(int what, int extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48203")) {
            change.ipc$dispatch("48203", new Object[]{this, what, extra});
            return;
        }
        invokeError(mChildModel, mParams, what, extra, generateUtParams(this, "2"));
        HomePageTracker.logFormat("onError", TAG, "Video#onError, what: %s, extra: %s", what, extra);
        finish();
    }

    /**
     * Builds the status part of an error report; a null view reports not played, zero time and not
     * completed, and the flags are encoded as "1" or "0" strings.
     */
    public static Map<String, Object> generateUtParams(VideoView videoView, String failureType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48137")) {
            return (Map<String, Object>) change.ipc$dispatch("48137", new Object[]{videoView, failureType});
        }
        Map<String, Object> videoParams = new HashMap<>();
        videoParams.put("failureType", failureType);
        if (videoView != null) {
            videoParams.put("success", videoView._status_SuccessPlay ? "1" : "0");
            videoParams.put("currentTime", videoView._status_PlayDuration);
            videoParams.put("completePlay", videoView._status_CompletePlay ? "1" : "0");
        } else {
            videoParams.put("success", "0");
            videoParams.put("currentTime", 0);
            videoParams.put("completePlay", "0");
        }
        return videoParams;
    }

    /**
     * Sends a "3d-animation-error" action with the error codes as strings; entries in utParams are
     * added last and replace any key with the same name.
     */
    public static void invokeError(CardModel card, VideoInfo2 videoInfo, int what, int extra, Map<String, Object> utParams) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48158")) {
            change.ipc$dispatch("48158", new Object[]{card, videoInfo, what, extra, utParams});
            return;
        }
        try {
            LMagexMistInstance mistInstance = (LMagexMistInstance) card.getRenderResult();
            if (mistInstance != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("id", videoInfo.getId());
                params.put("what", String.valueOf(what));
                params.put("extra", String.valueOf(extra));
                params.put("error", String.valueOf(what));
                params.put("errorMessage", String.valueOf(extra));
                params.putAll(utParams);
                mistInstance.runAction("3d-animation-error", params);
            }
        } catch (Throwable t) {
            AppLogger.logWarn("HomePage", TAG, "sendAction fail: 3d-animation-error");
        }
    }

    /**
     * Each tick marks playback as started, records the current time, may start the exit animation
     * and forwards the progress to the child card.
     */
    @Override
    public void onProgressChanged(int currentTime, int percent, int duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48221")) {
            change.ipc$dispatch("48221", new Object[]{this, currentTime, percent, duration});
            return;
        }
        _status_SuccessPlay = true;
        _status_PlayDuration = currentTime;

        // Example: duration 10000 and currentTime 9600 leave 400 ms; with the 500 ms default
        // window, 500 >= 400 starts the animation, and later ticks are ignored by the animate
        // guard.
        int remainingTime = duration - currentTime;
        int progressDuration = (int) (mParams.getZoomProgress() * 1000);
        if (progressDuration <= 0) {
            progressDuration = 500; // 默认是500ms
        }
        AppLogger.logInfoFormat("HomePage", TAG, "onProgressChanged: %s/%s=%s, remainder: %s, limit: %s, %s, %s", currentTime, duration, percent, remainingTime, progressDuration, mParams.getId(), mParams.getUrl());
        if (progressDuration >= remainingTime) {
            // Only the downgraded mode is started here; the GL mode's exit is driven by the player
            // after setup() configured it.
            if (isDowngradeAnimation()) {
                try {
                    startAnimating(progressDuration);
                } catch (Throwable ex) {
                    // A throw while building the animation ends the video at once rather than
                    // leaving it on screen.
                    AppLogger.logErrorThrowable("HomePage", TAG, ex, "startAnimating()执行动画挂了");
                    finish();
                }
            }
        }

        int _progress = currentTime;
        int _duration = duration;
        try {
            LMagexMistInstance mistInstance = (LMagexMistInstance) mChildModel.getRenderResult();
            if (mistInstance != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("id", mParams.getId());
                params.put("playerCurrentTime", _progress);
                params.put("playerDuration", _duration);
                mistInstance.runAction("3d-animation-progress", params);
            }
        } catch (Throwable t) {
            AppLogger.logWarn("HomePage", TAG, "sendAction fail: 3d-animation-progress");
        }
    }

    /**
     * Forwards each player state change to the child card using the enum constant's name as the
     * status string.
     */
    @Override
    public void onPlayStateChanged(PlayState playState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48209")) {
            change.ipc$dispatch("48209", new Object[]{this, playState});
            return;
        }
        try {
            LMagexMistInstance mistInstance = (LMagexMistInstance) mChildModel.getRenderResult();
            if (mistInstance != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("id", mParams.getId());
                params.put("playerStatus", playState.name());
                mistInstance.runAction("3d-animation-state-sync", params);
            }
        } catch (Throwable t) {
            AppLogger.logWarn("HomePage", TAG, "sendAction fail: 3d-animation-state-sync");
        }
    }

    /**
     * Clicks on the video are not handled locally; they are forwarded to the child card as a
     * "3d-animation-click" action carrying the video id.
     */
    @Override
    public void onClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48186")) {
            change.ipc$dispatch("48186", new Object[]{this, view});
            return;
        }
        try {
            LMagexMistInstance mistInstance = (LMagexMistInstance) mChildModel.getRenderResult();
            if (mistInstance != null) {
                Map<String, Object> params = new HashMap<>();
                params.put("id", mParams.getId());
                mistInstance.runAction("3d-animation-click", params);
            }
        } catch (Throwable t) {
            AppLogger.logWarn("HomePage", TAG, "sendAction fail: 3d-animation-click");
        }
    }
}
