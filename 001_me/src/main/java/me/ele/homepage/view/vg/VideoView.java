/*
 * A video view that plays a clip over a parent card and then shrinks it toward a child card's
 * on-screen frame before removing itself. The constructor runs setup(), which prepares the player
 * and, unless isDowngradeAnimation() is true, configures the player's own exit animation at the
 * child's size. start() sizes the view, adds it to the FrameLayout and begins playback. Scroll
 * events reach update() and player progress reaches onProgressChanged(), and either can launch an
 * exit animation. The exit animations end in finish(), which tears down the player and detaches
 * the view. Progress, state, clicks, errors and zoom start/end go out as named actions on the
 * child model's render result.
 */
package me.ele.homepage.view.vg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nullable;

import me.ele.android.lmagex.g_2;
import me.ele.android.lmagex.k.d;
import me.ele.android.lwalle.g.e;
import me.ele.android.vangoghplayer.OnGLVideoListener;
import me.ele.android.vangoghplayer.PlayState;
import me.ele.android.vangoghplayer.VGVideoView;
import me.ele.base.h_2;
import me.ele.base.utils.k;
import me.ele.base.utils.u;
import me.ele.base.w;
import me.ele.homepage.utils.g;
import me.ele.homepage.utils.l;
import me.ele.homepage.utils.o;
import me.ele.naivetoast.NaiveToast;

/**
 * Acts as its own click listener, registered in setup(), and its own GL player listener,
 * registered in start() just before playback begins.
 */
public class VideoView extends VGVideoView implements View.OnClickListener, OnGLVideoListener {

    private static final String TAG = "VideoView";
    /**
     * Container that start() adds this view to; finish() removes the view from whatever ViewGroup
     * parent it has at that moment.
     */
    private final FrameLayout mLayout;
    /**
     * Supplies the props cardRadius and horizontalMargin, and the parent position that update()
     * checks and that startAnimating() uses as the animation's starting width.
     */
    private final d mParentModel;
    /**
     * Target of the shrink animation, and the model whose render result receives every runAction
     * call from this class.
     */
    private final d mChildModel;
    /**
     * Frames captured at construction. start() always uses them, while setup() and
     * startAnimating() re-read live screen positions through getPosition() when g.a().aa() is
     * positive.
     */
    private final RectF mParentFrame;
    private final RectF mChildFrame;
    private final a_2 mParams;
    /**
     * Only the aspect ratio matters; both ratios below divide one side by the other.
     */
    private final Size mVideoSize;
    /**
     * Set only by startAnimating() and cleared only by finish(). It keeps a second exit animation
     * from starting and stops update() from moving scrollY mid-animation.
     */
    private boolean animate;
    /**
     * Once set, update() ignores all further scroll events.
     */
    private boolean finished;
    private boolean playCompleted;
    /**
     * 播放状态，用于上报
     * {@link #generateUtParams(VideoView, String)}
     */
    private boolean _status_SuccessPlay;
    /**
     * Last currentTime reported to onProgressChanged(), copied into the error report as
     * currentTime.
     */
    private long _status_PlayDuration;
    private boolean _status_CompletePlay;

    /**
     * Only stores the arguments and runs setup(); the view is not attached or playing until
     * start() is called.
     */
    public VideoView(FrameLayout layout, d parentModel, d childModel, RectF parentFrame, RectF childFrame, a_2 params, Size videoSize) {
        super(layout.getContext());

        mLayout = layout;
        mParentModel = parentModel;
        mChildModel = childModel;
        mParentFrame = parentFrame;
        mChildFrame = childFrame;
        mParams = params;
        mVideoSize = videoSize;

        setup();
    }

    private void setup() {
        // isZoomIn is true only when commonParams passes k.b and its creativeType equals "ZOOMIN".
        // initVideoView then receives the negation, so any other or missing creativeType passes
        // true.
        boolean isZoomIn = false;
        Map<String, Object> commonParams = mParams.getCommonParams();
        if (k.b(commonParams)) {
            Object creativeType = commonParams.get("creativeType");
            isZoomIn = Objects.equals(creativeType, "ZOOMIN");
        }

        // initVideoView is bracketed by the me.ele.base.j.a_2.a calls, and its elapsed time since
        // initStart is logged.
        long initStart = System.currentTimeMillis();
        me.ele.base.j.a_2.a("initVGVideoView");
        initVideoView(!isZoomIn);
        me.ele.base.j.a_2.a();
        w.c("HomePage", TAG, "初始化VideoView耗时：%s", e.consume(initStart));

        setOnClickListener(this);

        // In the non-downgrade mode the exit animation belongs to the player and is configured
        // here, up front, with the child size. In downgrade mode startAnimating() builds it later
        // instead.
        if (!isDowngradeAnimation()) {
            RectF childFrame = mChildFrame;
            // A positive g.a().aa() swaps the constructor frame for the child's live on-screen
            // rectangle.
            if (g.a().aa() > 0) {
                childFrame = getPosition(mChildModel);
            }
            // Without a usable target size the shrink cannot be set up. The failure is reported
            // with failureType "2" and the view is torn down at once.
            if (childFrame == null || childFrame.width() <= 0 || childFrame.height() <= 0) {
                w.b("HomePage", TAG, "获取到child的位置为null");

                invokeError(mChildModel, mParams, -1, -1, generateUtParams(this, "2"));
                finish();
            }
            // video animator
            else {
                // The zoom progress is scaled by 1000 into an animator duration, so 0.8 gives 800.
                // No fallback applies here, so zero stays zero.
                int duration = (int) (mParams.getZoomProgress() * 1000);
                init3dVideoAnimator(childFrame.width(), childFrame.height(), duration);
            }
        }
    }

    public boolean isAnimate() {
        return animate;
    }

    public boolean isPlayCompleted() {
        return playCompleted;
    }

    public boolean isFinished() {
        return finished;
    }

    public void start() {
        // The 12 defaults apply only when props is null. When props exists but lacks a key,
        // fastjson's getFloatValue yields 0.
        float radius = 12;
        float margin = 12;
        JSONObject props = mParentModel.getProps();
        if (null != props) {
            radius = props.getFloatValue("cardRadius");
            margin = props.getFloatValue("horizontalMargin");
        }
        float cornerRadius = u.b(radius);
        float hMargin = u.b(margin);

        // Worked example: a 720x1280 video in a 1080-wide parent gives height = (int)(1080 *
        // 1280/720) = 1920.
        float heightWidthRatio = (float) mVideoSize.getHeight() / (float) mVideoSize.getWidth();
        float widthHeightRatio = (float) mVideoSize.getWidth() / (float) mVideoSize.getHeight();

        int width = (int) mParentFrame.width();
        int height = (int) (width * heightWidthRatio);

        // The rectangle passed to setViewSize is a visible band as tall as the child and centred
        // vertically in the video. With height 1920 and a child 600 tall, top = (1920-600)/2 = 660
        // and bottom = 1260.
        float left = mParentFrame.left + hMargin;
        float right = mParentFrame.width() - hMargin;
        float top = (height - mChildFrame.height()) / 2;
        float bottom = mChildFrame.height() + top;

        setViewSize(width, height, widthHeightRatio, new RectF(left, top, right, bottom));
        setRoundedCornerRadius(cornerRadius);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.leftMargin = (int) mParentFrame.left;
        // Shifting the view up by that same top offset puts the band's top edge on the child's
        // top. With a child top of 900 and top 660, topMargin is 240.
        layoutParams.topMargin = (int) (mChildFrame.top - top);
        mLayout.addView(this, layoutParams);

        // The listener is attached before setVideoPath and startVideo, so callbacks from this
        // playback reach the view.
        setOnGLVideoListener(this);
        setVideoPath(mParams.getUrl());
        startVideo();
    }

    public void update(g_2 card, String method, Object params) {
        // Events are dropped unless the view is still attached with a parent and finish() has not
        // run. Inside, method must be non-null, because switching on a null String throws.
        if (null != getParent() && isAttachedToWindow() && !isFinished()) {

            if (h_2.a) {
                w.c("HomePage", TAG, "%s滚动：%s", method, JSON.toJSONString(params));
            }

            // A non-positive threshold disables scroll following, and the first event goes
            // straight to the exit animation via the else branch.
            int threshold = g.a().aa();
            if (threshold > 0) {
                RectF rect = getPosition(mParentModel);
                // A parent whose top has reached or passed the screen's top edge is reported as a
                // failure of type "2" and sent to the exit animation.
                if (null != rect && rect.top <= 0) {
                    invokeError(mChildModel, mParams, -1, -1, generateUtParams(this, "2"));
                    startAnimatingWhenScroll();
                    return;
                }
                int top = 0;
                switch (method) {
                    case "on-page-scroll":
                    case "LMAGEX_EVENT_TRANSITION_SWIPING": {
                        // Only the two swipe/scroll events carry offsetY, and it must be an
                        // Integer; any other type or method leaves top at 0. A params value that
                        // is not a Map throws a ClassCastException here.
                        Map map = (Map) params;
                        Object topObject = map.get("offsetY");
                        if (topObject instanceof Integer) {
                            top = u.a((float) ((Integer) topObject).intValue());
                        }
                        break;
                    }
                    case "on-outside-scroll-view-scrolling": {
                        break;
                    }
                }
                // Example with threshold 50: offsetY mapped to -30 stays within it and moves
                // scrollY to -30, while 80 starts the exit animation.
                if (Math.abs(top) <= threshold) {
                    if (!isAnimate()) {
                        setScrollY(top);
                    }
                } else {
                    startAnimatingWhenScroll();
                }
            } else {
                startAnimatingWhenScroll();
            }
        }
    }

    private void startAnimatingWhenScroll() {
        // The scroll-triggered exit uses its own progress value, with 300 as the fallback duration
        // when that value yields zero or less.
        int duration = (int) (mParams.getScrollZoomProgress() * 1000);
        if (duration <= 0) {
            duration = 300;
        }
        // Downgrade mode builds the animation in startAnimating(). Otherwise the duration goes to
        // the inherited startExitAnimationWhenScroll(), which plays the player animation
        // configured in setup().
        if (isDowngradeAnimation()) {
            startAnimating(duration);
        } else {
            startExitAnimationWhenScroll(duration);
        }
    }

    /**
     * 退出动画
     *
     * @param duration 动画时长
     */
    private void startAnimating(int duration) {
        // Nothing resets animate except finish(), so only the first call per view builds anything.
        // Later calls, such as repeated progress callbacks, return here.
        if (isAnimate()) {
            return;
        }
        animate = true;

        JSONObject props = mParentModel.getProps();
        // The 12 default is used only when props is null.
        float hMarginPixel = u.b(null != props ? props.getFloatValue("horizontalMargin") : 12);

        int videoWidth = mVideoSize.getWidth();
        int videoHeight = mVideoSize.getHeight();
        float heightWidthRatio = (float) videoHeight / (float) videoWidth;

        RectF parentFrame;
        RectF childFrame;
        // Both frames must come from the same source, live or captured, so that the scale and
        // offsets are consistent.
        if (g.a().aa() > 0) {
            parentFrame = getPosition(mParentModel);
            childFrame = getPosition(mChildModel);
        } else {
            parentFrame = mParentFrame;
            childFrame = mChildFrame;
        }
        // Either rectangle missing aborts the animation, reports failureType "2" and finishes
        // without animating.
        if (null == parentFrame || null == childFrame) {
            w.b("HomePage", TAG, "获取到parent或者child的位置为null");

            invokeError(mChildModel, mParams, -1, -1, generateUtParams(this, "2"));
            finish();
            return;
        }

        // The start size is the video scaled to the parent width, and the end size is the child
        // frame.
        float inWidth = parentFrame.width();
        float inHeight = heightWidthRatio * inWidth;
        float outWidth = childFrame.width();
        float outHeight = childFrame.height();
        float maskX = childFrame.left;
        // maskFrame's right edge is parent width minus margin. Example: parent 1080, margin 36,
        // child left 36 and child width 480 give a mask width of 1008, scaleX 480/1008 ≈ 0.476 and
        // translationX -(1008-480)/2 = -264.
        float maskY = (inHeight - childFrame.height()) / 2;
        float maskWidth = parentFrame.width() - hMarginPixel;
        float maskHeight = childFrame.height() + maskY;
        RectF maskFrame = new RectF(maskX, maskY, maskWidth, maskHeight);
        // Branch order matters: g.a().ac() selects the curtain path, else g.a().ab() the player
        // animation, else the default scale-and-fade. Each branch returns, so only one runs.
        boolean openCurtainAnimator = g.a().ac();
        w.c("HomePage", TAG, "startAnimating, curtainAnimator: %s, duration: %s",
                        openCurtainAnimator, duration);
        if (openCurtainAnimator) {
            // An AtomicBoolean lets the anonymous listener below read a flag that is set after its
            // declaration, since a reassigned local could not be captured.
            final AtomicBoolean isZoomIn = new AtomicBoolean();
            Map<String, Object> commonParams = mParams.getCommonParams();
            if (k.b(commonParams)) {
                Object creativeType = commonParams.get("creativeType");
                isZoomIn.set(Objects.equals(creativeType, "ZOOMIN"));
            }

            // A zero-width mask keeps scale at 1 instead of dividing by zero.
            float scaleX = (maskFrame.width() == 0) ? 1 : outWidth / maskFrame.width();
            ObjectAnimator zoom1Animator = ObjectAnimator.ofFloat(this, "scaleX", 1, scaleX);
            zoom1Animator.setInterpolator(new AccelerateInterpolator());

            float translationX = -((maskFrame.width() - outWidth) / 2);
            ObjectAnimator move1Animator = ObjectAnimator.ofFloat(this, "translationX", 0, translationX);
            move1Animator.setInterpolator(new AccelerateInterpolator());
            // Drives a value from 1 down to 0 that the update listener maps onto alpha or player
            // geometry.
            ValueAnimator curtainAnimator = ObjectAnimator.ofFloat(1, 0);
            curtainAnimator.setInterpolator(new AccelerateInterpolator());
            curtainAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                // Snapshot of the start width and half the width difference, taken when the
                // listener is created.
                final float a = inWidth;
                final float b = (maskFrame.width() - outWidth) / 2;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    // Alpha follows the value down to 0.5 and then holds there, so the curtain
                    // path never fully fades the view.
                    float newAlpha = Math.max(fraction, 0.5f);
                    if (isZoomIn.get()) {
                        setAlpha(newAlpha);
                    } else {
                        //缩小除以2
                        fraction = (float) Math.round(fraction * 1000) / 1000;
                        // Example with a = 1080 and b = 264: at fraction 1 this gives 0, and at
                        // fraction 0 it gives 264/2160 ≈ 0.122. Geometry changes go through
                        // onAnimationChanged rather than view properties.
                        float scaleX = (b * (1.0f - fraction)) / (a * 2);
                        onAnimationChanged(scaleX, newAlpha);
                    }
                }
            });

            List<Animator> list = new ArrayList<>();
            // Only ZOOMIN moves and scales the view itself. Other creatives animate through
            // onAnimationChanged alone.
            if (isZoomIn.get()) {
                list.add(zoom1Animator);
                list.add(move1Animator);
            }
            list.add(curtainAnimator);
            final AnimatorSet curtainSet = new AnimatorSet();
            curtainSet.playTogether(list);
            curtainSet.setDuration(duration);
            // Unlike the default path, the end callback finishes after the delay from postFinish()
            // rather than immediately.
            curtainSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    w.d("HomePage", TAG, "Curtain动画结束播放：%s, %s", mParams.getId(), mParams.getUrl());
                    sendZoomStatus(2);
                    postFinish();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    w.d("HomePage", TAG, "Curtain动画开始播放：%s, %s", mParams.getId(), mParams.getUrl());
                    sendZoomStatus(1);
                }

                // Any failure while reporting is caught and logged, so a render-side exception
                // cannot escape from an animator callback. The same helper is repeated in each of
                // the three listeners.
                private void sendZoomStatus(int status) {
                    try {
                        me.ele.android.lmagex.mist.e renderResult = (me.ele.android.lmagex.mist.e) mChildModel.getRenderResult();
                        if (null != renderResult) {
                            Map params = new HashMap();
                            params.put("id", mParams.getId());
                            params.put("zoomStatus", status);   //1: 动画开始 2: 动画结束
                            renderResult.runAction("3d-animation-zoom-status", params);
                        }
                    } catch (Throwable e) {
                        w.b("HomePage", TAG, "sendAction fail: 3d-animation-zoom-status: %s", status);
                    }
                }
            });
            curtainSet.start();
            w.c("HomePage", TAG, "startAnimating, animation3dCurtainAnimator");
            return;
        }

        boolean openVideoAnimator = g.a().ab();
        w.c("HomePage", TAG, "startAnimating, videoAnimator: %s, duration: %s",
                        openVideoAnimator, duration);
        // Re-configures the player animation with the current child size and duration and starts
        // it. finish() then comes from the listener's b() callback.
        if (openVideoAnimator) {
            init3dVideoAnimator(childFrame.width(), childFrame.height(), duration);
            startAnimation();
            w.c("HomePage", TAG, "startAnimating, animation3dVideoAnimator");
            return;
        }

        float scaleX = (maskFrame.width() == 0) ? 1 : outWidth / maskFrame.width();
        // Heights are compared using the parent-width video height. Example: inHeight 1920 and a
        // child 600 tall give scaleY 0.3125, with 1 used when inHeight is zero.
        float scaleY = (inHeight == 0) ? 1 : outHeight / inHeight;
        ObjectAnimator zoomAnimator = ObjectAnimator.ofFloat(this, "scaleX", 1, scaleX);
        zoomAnimator.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator zoomYAnimator = ObjectAnimator.ofFloat(this, "scaleY", 1, scaleY);
        zoomYAnimator.setInterpolator(new AccelerateInterpolator());
        float translationX = -((maskFrame.width() - outWidth) / 2);
        // Moves the view by the scrollY that update() applied, scaled like the content; a scrollY
        // of -30 with scaleY 0.3125 gives 9.375.
        float translationY = -getScrollY() * scaleY;
        ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, translationX);
        moveAnimator.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator moveYAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, translationY);
        moveYAnimator.setInterpolator(new AccelerateInterpolator());
        // This path fades to fully transparent, while the curtain path stops at 0.5 alpha.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        alphaAnimator.setInterpolator(new AccelerateInterpolator());

        List<Animator> list = new ArrayList<>();
        list.add(zoomAnimator);
        list.add(zoomYAnimator);
        list.add(moveAnimator);
        list.add(moveYAnimator);
        list.add(alphaAnimator);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(list);
        animatorSet.setDuration(duration);
        // Start and end report zoom status 1 and 2, and the end calls finish() directly with no
        // delay.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                w.d("HomePage", TAG, "动画结束播放：%s, %s", mParams.getId(), mParams.getUrl());
                sendZoomStatus(2);
                finish();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                w.d("HomePage", TAG, "动画开始播放：%s, %s", mParams.getId(), mParams.getUrl());
                sendZoomStatus(1);
            }

            private void sendZoomStatus(int status) {
                try {
                    me.ele.android.lmagex.mist.e renderResult = (me.ele.android.lmagex.mist.e) mChildModel.getRenderResult();
                    if (null != renderResult) {
                        Map params = new HashMap();
                        params.put("id", mParams.getId());
                        params.put("zoomStatus", status);   //1: 动画开始 2: 动画结束
                        renderResult.runAction("3d-animation-zoom-status", params);
                    }
                } catch (Throwable e) {
                    w.b("HomePage", TAG, "sendAction fail: 3d-animation-zoom-status: %s", status);
                }
            }
        });
        animatorSet.start();
        w.c("HomePage", TAG, "startAnimating, default");
    }

    private void init3dVideoAnimator(float width, float height, int duration) {
        // The target rectangle sits at the origin and carries only the child's width and height.
        setAnimationData(new RectF(0, 0, width, height), duration);
        setOnExitAnimalListener(new me.ele.android.vangoghplayer.e() {
            @Override
            public void b() {
                w.d("HomePage", TAG, "视频动画结束播放：%s, %s", mParams.getId(), mParams.getUrl());
                sendZoomStatus(2);
                VideoView.this.finish();
            }

            @Override
            public void a() {
                w.d("HomePage", TAG, "视频动画开始播放：%s, %s", mParams.getId(), mParams.getUrl());
                sendZoomStatus(1);
            }

            private void sendZoomStatus(int status) {
                try {
                    me.ele.android.lmagex.mist.e renderResult = (me.ele.android.lmagex.mist.e) mChildModel.getRenderResult();
                    if (null != renderResult) {
                        Map params = new HashMap();
                        params.put("id", mParams.getId());
                        params.put("zoomStatus", status);   //1: 动画开始 2: 动画结束
                        renderResult.runAction("3d-animation-zoom-status", params);
                    }
                } catch (Throwable e) {
                    w.b("HomePage", TAG, "sendAction fail: 3d-animation-zoom-status: %s", status);
                }
            }
        });
    }

    private void postFinish() {
        // The delay comes from g.a().ad() and runs on this view's message queue.
        int delay = g.a().ad();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, delay);
    }

    public void finish() {
        // Playback is stopped before the player is destroyed, and only then is the view detached.
        // Several paths can reach this method, and each run repeats all steps.
        stopVideo();
        destroyVideo();
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        // Clearing animate together with setting finished makes update() ignore later events.
        animate = false;
        finished = true;

        l.b().b("3d_scene_card_animation");
    }

    @Override
    public void onCompletion() {
        // Recorded for the error report's completePlay value.
        _status_CompletePlay = true;

        playCompleted = true;
        w.c("HomePage", TAG, "onCompletion: %s, %s", mParams.getId(), mParams.getUrl());
        // A fallback check runs g.a().Z() ms after completion, and finish() is called by it when
        // its condition holds.
        int delay = g.a().Z();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // When h_2.a is set, a toast and two log calls also record the forced removal.
                if (getParent() instanceof ViewGroup || !isFinished()) {
                    if (h_2.a) {
                        NaiveToast.makeText("debug提示：裸眼3D视频播放完成1秒后View未移除，强行移除", 1500).show();
                        w.b("HomePage", TAG, "裸眼3D视频播放完成1秒后View未移除，强行移除");
                        o.a("RemoveCheck", TAG, "裸眼3D视频播放完成1秒后View未移除，强行移除");
                    }
                    finish();
                }
            }
        };
        postDelayed(runnable, delay);
    }

    @Override
    public void onError(int what, int extra) {
        // The player's what and extra codes are reported with failureType "2" before the view is
        // torn down.
        invokeError(mChildModel, mParams, what, extra, generateUtParams(this, "2"));
        o.a("onError", TAG, "Video#onError, what: %s, extra: %s", what, extra);
        finish();
    }

    /**
     * GL视频播放状态参数，用于错误上报
     */
    public static Map<String, Object> generateUtParams(VideoView view, String failureType) {
        // With a null view every field reports its not-played default. Otherwise the flags become
        // "1" or "0" strings, and currentTime stays a number.
        Map<String, Object> ut_params = new HashMap<>();
        ut_params.put("failureType", failureType);
        if (null != view) {
            ut_params.put("success", view._status_SuccessPlay ? "1" : "0");
            ut_params.put("currentTime", view._status_PlayDuration);
            ut_params.put("completePlay", view._status_CompletePlay ? "1" : "0"); // 播放完成
        } else {
            ut_params.put("success", "0");
            ut_params.put("currentTime", 0);
            ut_params.put("completePlay", "0");
        }
        return ut_params;
    }

    public static void invokeError(d child, a_2 params, int what, int extra, Map<String, Object> utParams) {
        try {
            // Every step sits inside the try. A null child, a render result of another type or a
            // failing runAction is caught and logged, so the caller never sees an exception.
            me.ele.android.lmagex.mist.e renderResult = (me.ele.android.lmagex.mist.e) child.getRenderResult();
            if (null != renderResult) {
                Map ext = new HashMap();
                ext.put("id", params.getId());
                // what and extra are each sent twice, under two key names, as strings; -1 becomes
                // "-1".
                ext.put("what", String.valueOf(what));
                ext.put("extra", String.valueOf(extra));
                ext.put("error", String.valueOf(what));
                ext.put("errorMessage", String.valueOf(extra));
                // utParams is merged last, so any key it shares with the entries above replaces
                // them.
                ext.putAll(utParams);
                renderResult.runAction("3d-animation-error", ext);
            }
        } catch (Throwable throwable) {
            w.b("HomePage", TAG, "sendAction fail: 3d-animation-error");
        }
    }

    @Override
    public void onProgressChanged(int currentTime, int progress, int total) {
        // The first progress callback marks the play as successful for later error reports.
        _status_SuccessPlay = true;
        _status_PlayDuration = currentTime;

        // Example: total 10000 and currentTime 9600 give a remainder of 400. That is within the
        // fallback limit of 500, so in downgrade mode startAnimating(500) begins.
        int remainTime = total - currentTime;
        int limit = (int) (mParams.getZoomProgress() * 1000);
        if (limit <= 0) {
            limit = 500;
        }
        w.c("HomePage", TAG, "onProgressChanged: %s/%s=%s, remainder: %s, limit: %s, %s, %s",
                        currentTime, total, progress, remainTime, limit, mParams.getId(), mParams.getUrl());

        // The check repeats on every callback near the end, but the animate guard in
        // startAnimating() lets only the first one build an animation. An exception from building
        // it finishes the view.
        if (limit >= remainTime && isDowngradeAnimation()) {
            try {
                startAnimating(limit);
            } catch (Throwable e) {
                w.a("HomePage", TAG, e, "startAnimating()执行动画挂了");
                finish();
            }
        }

        // Progress is forwarded on every callback, whether or not an animation started above.
        try {
            me.ele.android.lmagex.mist.e renderResult = (me.ele.android.lmagex.mist.e) mChildModel.getRenderResult();
            if (null != renderResult) {
                Map params = new HashMap();
                params.put("id", mParams.getId());
                params.put("playerCurrentTime", currentTime);
                params.put("playerDuration", total);
                renderResult.runAction("3d-animation-progress", params);
            }
        } catch (Throwable e) {
            w.b("HomePage", TAG, "sendAction fail: 3d-animation-progress");
        }
    }

    @Override
    public void onPlayStateChanged(PlayState playState) {
        try {
            // The PlayState's value is forwarded unchanged as playerStatus.
            me.ele.android.lmagex.mist.e renderResult = (me.ele.android.lmagex.mist.e) mChildModel.getRenderResult();
            if (null != renderResult) {
                Map params = new HashMap();
                params.put("id", mParams.getId());
                params.put("playerStatus", playState.getValue());
                renderResult.runAction("3d-animation-state-sync", params);
            }
        } catch (Throwable e) {
            w.b("HomePage", TAG, "sendAction fail: 3d-animation-state-sync");
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Clicks are only forwarded to the child render result with the id; nothing local
            // changes.
            me.ele.android.lmagex.mist.e renderResult = (me.ele.android.lmagex.mist.e) mChildModel.getRenderResult();
            if (null != renderResult) {
                Map params = new HashMap();
                params.put("id", mParams.getId());
                renderResult.runAction("3d-animation-click", params);
            }
        } catch (Throwable e) {
            w.b("HomePage", TAG, "sendAction fail: 3d-animation-click");
        }
    }

    /**
     * MIST Card or LMagex Card
     */
    @Nullable
    public static RectF getPosition(d model) {
        // An empty type returns null. "mist" in any letter case is measured through the render
        // result's convert view, and every other type through the bind card's card view. A render
        // object of an unexpected type also gives null.
        String type = model.getType();
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        switch (type.toLowerCase()) {
            case "mist": {
                Object renderResult = model.getRenderResult();
                if (renderResult instanceof me.ele.android.lmagex.mist.e) {
                    return getPosition(((me.ele.android.lmagex.mist.e) renderResult).getConvertView());
                }
                break;
            }
            default: {
                me.ele.android.lmagex.render.a_2 bindCard = model.getBindCard();
                if (bindCard instanceof me.ele.android.lmagex.render.d) {
                    return getPosition(((me.ele.android.lmagex.render.d) bindCard).getCardView());
                }
                break;
            }
        }
        return null;
    }

    /**
     * Android View
     */
    @Nullable
    public static RectF getPosition(View view) {
        // The rectangle uses screen coordinates: getLocationOnScreen gives the top-left corner and
        // the view's width and height give the rest. Example: a view at (36, 400) sized 480x600
        // gives RectF(36, 400, 516, 1000).
        if (null == view) {
            return null;
        }
        //存放左上角的x,y坐标
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        return new RectF(left, top, right, bottom);
    }

}
