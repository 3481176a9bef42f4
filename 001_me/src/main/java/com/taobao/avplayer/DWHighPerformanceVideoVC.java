/*
 * Wraps a TextureVideoView, forwards most playback, seek, listener and query calls to it, and adds
 * animated full-screen switching and a stepped volume fade-in on top. Full-screen switches run
 * toFullScreen or toNormalScreen, which move the video's parent container between its original
 * parent and the window's decor view. They then animate translation, rotation and size, and finish
 * in an End runnable that records the new screen type. mAnimationRunning and the two AnimatorSets
 * block overlapping switches. One Handler runs the deferred animation starts, the End runnables
 * and the volume steps, and destroy clears it. Because the wrapper registers itself as lifecycle
 * listener, start and play events trigger the fade-in.
 */
package com.taobao.avplayer;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.taobao.adapter.FirstRenderAdapter;
import com.taobao.avplayer.common.DWScreenOrientationListenerImp;
import com.taobao.avplayer.player.BaseVideoView;
import com.taobao.avplayer.player.TextureVideoView;
import com.taobao.media.DWViewUtil;
import com.taobao.media.MediaSystemUtils;
import com.taobao.mediaplay.common.IMediaBackKeyEvent;
import com.taobao.mediaplay.common.IMediaInfoAuthEventAdapter;
import com.taobao.mediaplay.model.MediaInfoAuthRegister;
import com.taobao.mediaplay.player.IMediaRetryListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.taobaoavsdk.AVSDKLog;
import com.taobao.taobaoavsdk.HitTestRequest;
import com.taobao.taobaoavsdk.HitTestResult;
import com.taobao.taobaoavsdk.LogContext;
import com.taobao.taobaoavsdk.cache.ApplicationUtils;
import com.taobao.taobaoavsdk.util.AndroidUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import tv.danmaku.ijk.media.player.InnerStartFuncListener;

public class DWHighPerformanceVideoVC implements IDWVideo, IDWVideoLifecycleListener2, IMediaBackKeyEvent, IMediaInfoAuthEventAdapter {

    private static final String TAG = "DWHighPerformanceVideoVC";
    /**
     * Arms the built-in fade: volumeFadeIn starts a fade only while this is true and clears it at
     * once, and mute(true) sets it again, so each mute/unmute cycle produces at most one fade.
     */
    private boolean mVolumeFadeIn = true;//渐显
    /**
     * Switch for the built-in fade, set through setOpenVolumeFadeIn; when false, unmuting applies
     * the full volume at once.
     */
    private boolean mOpenVolumeFadeIn = true;//打开渐显
    /**
     * Set to true only by setGradualVolumeWithConfig when it gets a positive time; while true, the
     * built-in fade and volumeFadeInWithCustomParams both return early and setVolume applies the
     * value unscaled.
     */
    private boolean mSwitchFadeIn = false;
    /**
     * Steps taken by mVolumeRun; each step sets mVolume times (count * 0.2 + 0.2), so steps 1 to 4
     * give 0.4, 0.6, 0.8 and 1.0 times mVolume.
     */
    private int mFadeInCount = 0;
    private final float mBeginVol = 0.2f;//渐显默认初始音量值
    private final float mEndVol = 1.0f;//渐显默认目标音量值

    private final int mFadeInTime = 2000;//默认渐显时长：2S
    private final int mFadeInInterval = 500 ;//默认渐显间隔：500ms

    private final boolean mSetFadeInParams = false;//是否设置了额外的渐显参数

    /**
     * Shared player context: supplies the activity, the video token, the current and initial
     * screen types, and the normal-size box mWidth by mHeight that every size animation starts
     * from or returns to.
     */
    private final DWContext mDWContext;
    private final LogContext mLogContext;
    /**
     * Set only when an instant first full-screen entry measured a window top of 0; it then holds
     * the status-bar height, and toNormalScreen uses it once as the return top offset before
     * zeroing it.
     */
    private int mInitNormalVideoViewLocHeight;
    private FrameLayout mDecorView;
    private final BaseVideoView mVideoView;

    /**
     * Parent and grandparent of the video view, captured on the first full-screen or normal switch
     * and reused afterwards; containerView is the view that gets moved and animated, and rootView
     * is where it is put back.
     */
    private ViewGroup rootView;
    private ViewGroup containerView;
    /**
     * Window position of rootView, captured in toFullScreen; it is both the start offset when
     * entering full screen and the target offset when returning, and portraitFullToLandscapeFull
     * reuses it.
     */
    private int[] mNormallocation = new int[2];
    /**
     * Target box of the container for the current transition, recomputed by each transition from
     * DWViewUtil helpers; the size listeners scale from the normal or start size toward these
     * values.
     */
    private int mFullWidth;
    private int mFullHeight;
    /**
     * Set when the user switched to full screen while the device was upright; while set, a
     * PORTRAIT reading does not pull landscape full screen back to normal. It is cleared once the
     * sensor reports landscape in landscape full screen.
     */
    private boolean mFullScreenOutside;
    /**
     * Set when the user left full screen while the device was not upright; while set, landscape
     * readings in NORMAL do not re-enter full screen. It is cleared once the sensor reports
     * PORTRAIT in NORMAL.
     */
    private boolean mNormalScreenOutside;
    private DWScreenOrientationListenerImp mDWScreenOrientationListener;
    /**
     * Latest sensor reading, stored even while a transition runs; toggleScreen reads it to decide
     * which outside flag to set.
     */
    DWScreenOrientationListenerImp.Orientation mOrientation;
    /**
     * Container translation saved only when entering portrait full screen, and put back on the
     * container after each return to normal.
     */
    private float translationX, translationY;
    /**
     * UI visibility options returned by hideNavigationBar when entering full screen, handed back
     * to setNavigationBar on exit to restore the bars.
     */
    private int mLastUiOptions;
    /**
     * Most recent set for entering full screen; the full-to-full rotations reuse this field, so
     * isRunning on it also covers them.
     */
    private AnimatorSet mNormaltoFullSet;
    private AnimatorSet mFulltoNormalSet;
    /**
     * Duration in ms of normal/full switches; rotations between full-screen types use 400 ms
     * instead.
     */
    private final int TOGGLESCREEN_ANIMATION = 200;
    /**
     * Cleared by the first full-screen entry whose initial screen type matches that entry; that
     * entry runs in 1 ms, so a player configured to start full screen appears there without a
     * visible animation.
     */
    private boolean mFirstAnimation = true;
    /**
     * True from the start of a transition until its End runnable runs. It also covers the gap
     * before the posted AnimatorSet start and after the set ends, which isRunning alone would
     * miss. Volatile because it is read from sensor callbacks.
     */
    private volatile boolean mAnimationRunning;
    private OnStartListener mOnStartListener;
    /**
     * Once-per-transition guards, reset in toFullScreen, so the cutout mode and the status-bar
     * flag are written only once each while the size listener fires every frame.
     */
    private boolean displayCutout;

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds this object. It is shared by animation starts, End runnables and both fade runnables.
     */
    private final Handler mHandler = new Handler();

    /**
     * Target volume; the fades multiply or step toward it, and unmuting sets it to
     * BaseVideoView.VOLUME_MULTIPLIER unless switch fade-in keeps a positive value.
     */
    private float mVolume;
    private boolean mMute;
    /**
     * Finer screen state than DWContext's screen type: it separates the two landscape directions,
     * which the sensor handler needs to pick the rotation sign.
     */
    private DWVideoScreenType2 mDwVideoScreenType2 = DWVideoScreenType2.NORMAL;
    /**
     * PORTRAIT_FULL_SCREEN only after portrait full screen was entered from normal, and reset to
     * NORMAL on return; a PORTRAIT reading in landscape full screen rotates back to portrait full
     * when set, and otherwise goes to normal.
     */
    private DWVideoScreenType2 mLastPortraitFullVideoScreenType2 = DWVideoScreenType2.NORMAL;
    /**
     * Built lazily by the first fade and reused; mute and setVolume cancel it by this reference.
     */
    private Runnable mVolumeRun;
    private RetryListener mRetryListener;
    private boolean statusBarHide;
    private AtomicInteger mFadeInCountNew;//自定义渐显中用来记录setVolume的次数
    private Runnable mVolumeFadeInCustomRun;//自定义渐显的任务


    /**
     * Uses the token-aware TextureVideoView constructor only when the context has a non-empty
     * token. Sensor-driven rotation is wired only when the context asks for the old player UI.
     */
    DWHighPerformanceVideoVC(DWContext dwContext, boolean useHighPerformanceMode) {
        mDWContext = dwContext;
        mLogContext = new LogContext(this, mDWContext.getVideoToken());
        AVSDKLog.e(mLogContext, "Create TextureVideoView");
        if (!TextUtils.isEmpty(dwContext.getVideoToken())) {
            mVideoView = new TextureVideoView(mDWContext, true, dwContext.getVideoToken());
        } else {
            mVideoView = new TextureVideoView(mDWContext, true);
        }
        AVSDKLog.e(mLogContext, "Create TextureVideoView finished");
        // useHighPerformanceMode becomes the initial looping flag; setVideoLoop can change it
        // later.
        mVideoView.setLooping(useHighPerformanceMode);
        // Registering itself routes onVideoStart and onVideoPlay into volumeFadeIn; the other
        // callbacks below are empty.
        mVideoView.registerIVideoLifecycleListener(this);

        if (mDWContext.mNeedOldPlayerUI) {
            // Any exception while wiring the sensor is swallowed, leaving
            // mDWScreenOrientationListener null; the player then switches only through
            // toggleScreen and the back key.
            try {
                mDWScreenOrientationListener = new DWScreenOrientationListenerImp(mDWContext.getActivity());
                mDWScreenOrientationListener.setOrientationEventListener(new DWScreenOrientationListenerImp.OrientationCustomListener() {
                    @Override
                    public void onOrientationChanged(DWScreenOrientationListenerImp.Orientation orientation) {
                        mOrientation = orientation;
                        // Readings that arrive during a transition are dropped, not queued; only
                        // mOrientation keeps the latest value.
                        if (!toggleCompleted()) {
                            return;
                        }
                        // First clears a stale outside flag once the device actually matches the
                        // mode the user chose; the switch checks below then run with the updated
                        // flags.
                        if ((orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_90 || orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_270) && mDWContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN && mFullScreenOutside) {
                            mFullScreenOutside = false;
                        } else if (orientation == DWScreenOrientationListenerImp.Orientation.PORTRAIT && mDWContext.screenType() == DWVideoScreenType.NORMAL && mNormalScreenOutside) {
                            mNormalScreenOutside = false;
                        }

                        // Upright device in landscape full screen (and not held there by the
                        // user): if portrait full screen came first, rotate back into it,
                        // otherwise return to normal. Both outside flags are cleared afterwards.
                        if (orientation == DWScreenOrientationListenerImp.Orientation.PORTRAIT && mDWContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN && !mFullScreenOutside) {
                            if (mLastPortraitFullVideoScreenType2 == DWVideoScreenType2.PORTRAIT_FULL_SCREEN) {
                                landscapeFullToPortraitFull(mDwVideoScreenType2 == DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_90 ? FullOritation.LANDSCAPE_FULL90_TO_PORTRAIT_FULL : FullOritation.LANDSCAPE_FULL270_TO_PORTRAIT_FULL);
                            } else {
                                toggleScreen();
                            }

                            mFullScreenOutside = false;
                            mNormalScreenOutside = false;
                        } else if (orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_90 && mDWContext.screenType() == DWVideoScreenType.NORMAL && !mNormalScreenOutside) {
                            toFullScreen(false, false);
                            mLastUiOptions = DWViewUtil.hideNavigationBar(mDWContext.getActivity().getWindow());
                        } else if (orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_270 && mDWContext.screenType() == DWVideoScreenType.NORMAL && !mNormalScreenOutside) {
                            toFullScreen(false, true);
                            mLastUiOptions = DWViewUtil.hideNavigationBar(mDWContext.getActivity().getWindow());
                        } else if (orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_270 && mDwVideoScreenType2 == DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_90) {

                            landscapeFulltoFullScreen(FullOritation.LANDSCAPE_FULL90_TO_LANDSCAPE_FULL270);

                        } else if (orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_90 && mDwVideoScreenType2 == DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_270) {
                            landscapeFulltoFullScreen(FullOritation.LANDSCAPE_FULL270_TO_LANDSCAPE_FULL90);
                        } else if (orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_90 && mDwVideoScreenType2 == DWVideoScreenType2.PORTRAIT_FULL_SCREEN) {
                            portraitFullToLandscapeFull(FullOritation.PORTRAIT_FULL_TO_LANDSCAPE_FULL90);
                            if (mFullScreenOutside) {
                                mFullScreenOutside = false;
                            }
                        } else if (orientation == DWScreenOrientationListenerImp.Orientation.LANDSCAPE_270 && mDwVideoScreenType2 == DWVideoScreenType2.PORTRAIT_FULL_SCREEN) {
                            portraitFullToLandscapeFull(FullOritation.PORTRAIT_FULL_TO_LANDSCAPE_FULL270);
                            if (mFullScreenOutside) {
                                mFullScreenOutside = false;
                            }
                        }
                    }
                });
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * Pre-sets the flag for the mode the button is about to enter, so a sensor reading that
     * disagrees does not undo the user's switch.
     */
    public void setScreenButtonClicked() {
        if (mDWContext.screenType() == DWVideoScreenType.NORMAL) {
            mFullScreenOutside = true;
        } else {
            mNormalScreenOutside = true;
        }
    }

    /**
     * Same three checks as the head of toggleScreen; returns false while either AnimatorSet runs
     * or any transition has not reached its End runnable.
     */
    boolean toggleCompleted() {
        if (mNormaltoFullSet != null && mNormaltoFullSet.isRunning()) {
            return false;
        } else if (mFulltoNormalSet != null && mFulltoNormalSet.isRunning()) {
            return false;
        } else if (mAnimationRunning) {
            return false;
        }
        return true;
    }

    /**
     * When the activity has requested reverse landscape, there is no animation: the container is
     * made full-size and centered, portrait is requested from the system, and the End step runs.
     * Otherwise the container rotates from plus or minus 90 back to 0 over 400 ms while moving to
     * the window origin.
     */
    private void landscapeFullToPortraitFull(FullOritation fullOritation) {
        if (mDWContext.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            mAnimationRunning = true;

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            containerView.setLayoutParams(params);
            containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mDWContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            landscapeFullToPortraitFullEnd();
            return;
        }
        mAnimationRunning = true;
        ObjectAnimator animator = null;
        if (fullOritation == FullOritation.LANDSCAPE_FULL90_TO_PORTRAIT_FULL) {
            animator = ObjectAnimator.ofFloat(containerView, "rotation", -90F, 0F);
        } else {
            animator = ObjectAnimator.ofFloat(containerView, "rotation", 90F, 0F);
        }
        containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Start and target sizes come from the same two helpers, so the per-frame size formula
        // below keeps the width and height at these values while the view rotates.
        mFullHeight = DWViewUtil.getPortraitScreenWidth();
        mFullWidth = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
        final int startWidth = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
        final int startHeight = DWViewUtil.getPortraitScreenWidth();
        // Moves the container back by its captured window offset; for example, a location of (0,
        // 300) gives a translation of (0, -300).
        int xDistance = -mNormallocation[0];
        int yDistance = -mNormallocation[1];

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(containerView, "translationX", xDistance);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(containerView, "translationY", yDistance);
        containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mNormaltoFullSet = new AnimatorSet();
        final int time = 400;
        mNormaltoFullSet.setDuration(time);
        mNormaltoFullSet.play(animator);
        mNormaltoFullSet.play(animatorX);
        mNormaltoFullSet.play(animatorY);

        // The start is posted so it runs on a later message, after the listeners below are
        // attached.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mNormaltoFullSet.start();
            }
        });

        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fractionTemp = (float) animation.getAnimatedValue();
                // The rotation runs from plus or minus 90 down to 0; taking its absolute value
                // gives a 90-to-0 progress for either direction.
                fractionTemp = (fractionTemp < 0 ? -1 : 1) * fractionTemp;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) containerView.getLayoutParams();
                params.width = (int) (startWidth + (mFullWidth - startWidth) * fractionTemp / 90);
                params.height = (int) (startHeight + (mFullHeight - startHeight) * fractionTemp / 90);
                containerView.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both finish the transition, so an interrupted rotation still
                // clears mAnimationRunning and resets the layer type.
                landscapeFullToPortraitFullEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                landscapeFullToPortraitFullEnd();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Posted so the state change runs after the final layout pass is queued. It marks both screen
     * types as portrait full, notifies the video view, drops the hardware layer and releases the
     * transition guard.
     */
    private void landscapeFullToPortraitFullEnd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                containerView.requestLayout();
                mDwVideoScreenType2 = DWVideoScreenType2.PORTRAIT_FULL_SCREEN;
                mDWContext.setVideoScreenType(DWVideoScreenType.PORTRAIT_FULL_SCREEN);
                mVideoView.onVideoScreenChanged(DWVideoScreenType.PORTRAIT_FULL_SCREEN);
                containerView.setLayerType(View.LAYER_TYPE_NONE, null);
                mAnimationRunning = false;
            }
        });
    }

    /**
     * In reverse landscape the system is asked for the target landscape direction with no
     * animation; otherwise the container turns 180 degrees, 90 to -90 or -90 to 90, over 400 ms.
     * DWContext's screen type stays LANDSCAPE_FULL_SCREEN either way.
     */
    private void landscapeFulltoFullScreen(FullOritation fullOritation) {
        if (mDWContext.getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            mAnimationRunning = true;
            containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            if (fullOritation == FullOritation.LANDSCAPE_FULL270_TO_LANDSCAPE_FULL90) {
                mDWContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);

            } else {
                mDWContext.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            }
            landscapeFulltoFullEnd(fullOritation);
            return;
        }
        ObjectAnimator animator = null;
        if (fullOritation == FullOritation.LANDSCAPE_FULL270_TO_LANDSCAPE_FULL90) {
            animator = ObjectAnimator.ofFloat(containerView, "rotation", 90F, -90F);
        } else {
            animator = ObjectAnimator.ofFloat(containerView, "rotation", -90F, 90F);
        }
        mAnimationRunning = true;
        containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mNormaltoFullSet = new AnimatorSet();
        final int time = 400;
        mNormaltoFullSet.setDuration(time);
        mNormaltoFullSet.play(animator);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mNormaltoFullSet.start();
            }
        });

        animator.setDuration(time);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                landscapeFulltoFullEnd(fullOritation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                landscapeFulltoFullEnd(fullOritation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Records only the landscape direction: 270-to-90 and portrait-to-90 give
     * LANDSCAPE_FULL_SCREEN_90, and every other value gives 270. Unlike the other End steps, it
     * neither changes DWContext's screen type nor notifies the video view.
     */
    private void landscapeFulltoFullEnd(final FullOritation fullOritation) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                containerView.requestLayout();
                if (fullOritation == FullOritation.LANDSCAPE_FULL270_TO_LANDSCAPE_FULL90 || fullOritation == FullOritation.PORTRAIT_FULL_TO_LANDSCAPE_FULL90) {
                    mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_90;
                } else {
                    mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_270;
                }
                containerView.setLayerType(View.LAYER_TYPE_NONE, null);
                mAnimationRunning = false;
            }
        });
    }

    /**
     * Requires the video view to have both a parent and a grandparent; otherwise nothing happens.
     * normalToPortrait selects an unrotated grow to portrait full screen. When false, left picks
     * the rotation sign of a landscape turn.
     */
    private void toFullScreen(final boolean normalToPortrait, final boolean left) {
        displayCutout = false;
        statusBarHide = false;
        if (getView() != null && getView().getParent() != null && getView().getParent().getParent() != null) {
            mAnimationRunning = true;
            // The empty branch keeps the views captured on the first switch; they are looked up
            // only when both fields are still null.
            if (containerView != null || rootView != null) {

            } else {
                containerView = (ViewGroup) getView().getParent();
                rootView = (ViewGroup) containerView.getParent();
            }

            containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mNormallocation = new int[2];
            // Taken before the container leaves rootView, so it is the on-screen origin that both
            // directions of animation measure from.
            rootView.getLocationInWindow(mNormallocation);

            if (normalToPortrait) {
                translationX = containerView.getTranslationX();
                translationY = containerView.getTranslationY();
            }

            mDecorView = (FrameLayout) mDWContext.getActivity().getWindow().getDecorView();

            if (normalToPortrait) {
                mFullHeight = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
                mFullWidth = DWViewUtil.getPortraitScreenWidth();

            } else {
                mFullHeight = DWViewUtil.getRealWithInPx(mDWContext.getActivity());
                mFullWidth = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
            }

            // Moves the container into the decor view at its old size and window position, so it
            // appears unmoved before the animation starts; if it is already outside rootView, this
            // step is skipped.
            if (containerView.getParent() == rootView) {
                rootView.removeView(containerView);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) containerView.getLayoutParams();
                params.gravity = Gravity.NO_GRAVITY;
                params.width = mDWContext.mWidth;
                params.height = mDWContext.mHeight;
                if (params.topMargin != mNormallocation[1]) {
                    params.topMargin = mNormallocation[1];
                }
                if (params.leftMargin != mNormallocation[0]) {
                    params.leftMargin = mNormallocation[0];
                }
                mDecorView.addView(containerView, params);
                // When the player reports state 4, it is seeked to the full duration without
                // notifying listeners after the move.
                if (mDWContext.getVideo().getVideoState() == 4) {
                    mVideoView.seekToWithoutNotify(getDuration(), false);
                }
            }

            int shiftHeight = 0;
            // Below API 18 the status-bar height is added to the vertical target.
            if (Build.VERSION.SDK_INT < 18) {
                shiftHeight = DWViewUtil.getStatusBarHeight(mDWContext.getActivity());
            }
            if (normalToPortrait) {
                startPortraitFullAnimation(-mNormallocation[0], shiftHeight - mNormallocation[1]);
            } else {
                // Turning a W by H box 90 degrees about its center shifts its visible edges by (W
                // - H) / 2. With W=2000, H=1080 and a location of (0, 300), the translation is x =
                // (1080 - 2000) / 2 - 0 = -460 and y = (2000 - 1080) / 2 - 300 = 160, which puts
                // the rotated box at the window's top-left.
                startLandscapeFullAnimation((mFullHeight - mFullWidth) / 2 - mNormallocation[0], shiftHeight + ((mFullWidth - mFullHeight) / 2 - mNormallocation[1]), left);
            }

        }
    }

    /**
     * Grows the container without rotation: a 0-to-90 ValueAnimator serves as progress while the
     * translation moves it to the window origin.
     */
    private void startPortraitFullAnimation(int xDistance, int yDistance) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(containerView, "translationX", xDistance);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(containerView, "translationY", yDistance);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 90);

        mNormaltoFullSet = new AnimatorSet();
        int time = TOGGLESCREEN_ANIMATION;
        // On the first switch of a player whose initial type is portrait full, the duration drops
        // to 1 ms. A top of 0 is then recorded as the status-bar height for the later return.
        if (mFirstAnimation && mDWContext.getInitScreenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN) {
            time = 1;
            mFirstAnimation = false;
            if (mNormallocation[1] == 0) {
                mInitNormalVideoViewLocHeight = mNormallocation[1] + DWViewUtil.getStatusBarHeight(mDWContext.getActivity());
            }
        }
        mNormaltoFullSet.setDuration(time);
        mNormaltoFullSet.play(animator);
        mNormaltoFullSet.play(animatorX);
        mNormaltoFullSet.play(animatorY);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mNormaltoFullSet.start();
            }
        });
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fractionTemp = (float) animation.getAnimatedValue();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) containerView.getLayoutParams();
                // Linear size: for example, mHeight 600, mFullHeight 2000 and progress 45 give 600
                // + 1400 * 45 / 90 = 1300.
                params.width = (int) (mDWContext.mWidth + (mFullWidth - mDWContext.mWidth) * fractionTemp / 90);
                params.height = (int) (mDWContext.mHeight + (mFullHeight - mDWContext.mHeight) * fractionTemp / 90);

                containerView.requestLayout();
                // After progress passes 20, API 18 hides the status bar with FLAG_FULLSCREEN and
                // API 28+ lets the layout extend into the display cutout; each is applied once per
                // transition.
                if (fractionTemp > 20 && Build.VERSION.SDK_INT == 18 && !statusBarHide) {
                    mDWContext.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    statusBarHide = true;
                }
                if (fractionTemp > 20 && Build.VERSION.SDK_INT >= 28 && !displayCutout) {
                    WindowManager.LayoutParams attributes = mDWContext.getActivity().getWindow().getAttributes();
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    mDWContext.getActivity().getWindow().setAttributes(attributes);
                    displayCutout = true;
                }
            }
        });
        // The end listener is on the progress animator; because the set gives every child the same
        // duration, it fires together with the translations.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startPortraitFullEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                startPortraitFullEnd();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * left=true turns 0 to 90 and ends as LANDSCAPE_FULL_SCREEN_270; left=false turns 0 to -90 and
     * ends as LANDSCAPE_FULL_SCREEN_90.
     */
    private void startLandscapeFullAnimation(int xDistance, int yDistance, boolean left) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(containerView, "translationX", xDistance);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(containerView, "translationY", yDistance);
        ObjectAnimator animator = null;
        if (left) {
            animator = ObjectAnimator.ofFloat(containerView, "rotation", 0F, 90F);
        } else {
            animator = ObjectAnimator.ofFloat(containerView, "rotation", 0F, -90F);
        }
        mNormaltoFullSet = new AnimatorSet();
        int time = TOGGLESCREEN_ANIMATION;
        // As in the portrait case, a player whose initial type is landscape full gets a 1 ms first
        // switch.
        if (mFirstAnimation && mDWContext.getInitScreenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN) {
            time = 1;
            mFirstAnimation = false;
            if (mNormallocation[1] == 0) {
                mInitNormalVideoViewLocHeight = mNormallocation[1] + DWViewUtil.getStatusBarHeight(mDWContext.getActivity());
            }
        }
        mNormaltoFullSet.setDuration(time);
        mNormaltoFullSet.play(animator);
        mNormaltoFullSet.play(animatorX);
        mNormaltoFullSet.play(animatorY);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mNormaltoFullSet.start();
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fractionTemp = (float) animation.getAnimatedValue();
                fractionTemp = (fractionTemp < 0 ? -1 : 1) * fractionTemp;
                // New params are built each frame with the margins fixed at the captured location,
                // so the box grows from that anchor while rotation and translation carry it to the
                // centre.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.width = (int) (mDWContext.mWidth + (mFullWidth - mDWContext.mWidth) * fractionTemp / 90);
                params.height = (int) (mDWContext.mHeight + (mFullHeight - mDWContext.mHeight) * fractionTemp / 90);

                params.topMargin = mNormallocation[1];
                params.leftMargin = mNormallocation[0];

                containerView.setLayoutParams(params);
                if (fractionTemp > 20 && Build.VERSION.SDK_INT == 18 && !statusBarHide) {
                    mDWContext.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    statusBarHide = true;
                }
                if (fractionTemp > 20 && Build.VERSION.SDK_INT >= 28 && !displayCutout) {
                    WindowManager.LayoutParams attributes = mDWContext.getActivity().getWindow().getAttributes();
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    mDWContext.getActivity().getWindow().setAttributes(attributes);
                    displayCutout = true;
                }
            }
        });
        // Here the completion listener is on the whole set rather than on one child.
        mNormaltoFullSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startLandscapeFullEnd(left);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                startLandscapeFullEnd(left);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    /**
     * Marks landscape full screen with its direction and notifies the video view. It registers
     * this object for back-key handling unless the context hooks the back key itself, so back
     * returns to normal.
     */
    private void startLandscapeFullEnd(final boolean left) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                containerView.requestLayout();
                mDWContext.setVideoScreenType(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
                if (left) {
                    mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_270;
                } else {
                    mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_90;
                }
                mVideoView.onVideoScreenChanged(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
                if (mDWContext != null && !mDWContext.mHookKeyBackToggleEvent) {
                    mDWContext.registerKeyBackEventListener(DWHighPerformanceVideoVC.this);
                }
                containerView.setLayerType(View.LAYER_TYPE_NONE, null);
                mAnimationRunning = false;
            }
        });


    }

    /**
     * Also records portrait full as the last full mode, which lets a later landscape-to-portrait
     * sensor turn come back here instead of to normal.
     */
    private void startPortraitFullEnd() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                containerView.requestLayout();
                mDWContext.setVideoScreenType(DWVideoScreenType.PORTRAIT_FULL_SCREEN);
                mVideoView.onVideoScreenChanged(DWVideoScreenType.PORTRAIT_FULL_SCREEN);
                mDwVideoScreenType2 = DWVideoScreenType2.PORTRAIT_FULL_SCREEN;
                mLastPortraitFullVideoScreenType2 = DWVideoScreenType2.PORTRAIT_FULL_SCREEN;
                if (mDWContext != null && !mDWContext.mHookKeyBackToggleEvent) {
                    mDWContext.registerKeyBackEventListener(DWHighPerformanceVideoVC.this);
                }
                containerView.setLayerType(View.LAYER_TYPE_NONE, null);
                mAnimationRunning = false;

            }
        });
    }

    /**
     * Uses the rotation sign paired with the end state: PORTRAIT_FULL_TO_LANDSCAPE_FULL90 turns 0
     * to -90, the other turns 0 to 90, matching startLandscapeFullAnimation.
     */
    private void portraitFullToLandscapeFull(FullOritation fullOritation) {
        mAnimationRunning = true;
        ObjectAnimator animator = null;
        if (fullOritation == FullOritation.PORTRAIT_FULL_TO_LANDSCAPE_FULL90) {
            animator = ObjectAnimator.ofFloat(containerView, "rotation", 0F, -90F);
        } else {
            animator = ObjectAnimator.ofFloat(containerView, "rotation", 0F, 90F);
        }
        containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mFullHeight = DWViewUtil.getPortraitScreenWidth();
        mFullWidth = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
        final int startWidth = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
        final int startHeight = DWViewUtil.getPortraitScreenWidth();

        // Same centre-rotation offset as toFullScreen's landscape path, reusing the location
        // captured when full screen was first entered; no status-bar shift is added here.
        int xDistance = (mFullHeight - mFullWidth) / 2 - mNormallocation[0];
        int yDistance = (mFullWidth - mFullHeight) / 2 - mNormallocation[1];

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(containerView, "translationX", xDistance);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(containerView, "translationY", yDistance);
        containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        mNormaltoFullSet = new AnimatorSet();
        final int time = 400;
        mNormaltoFullSet.setDuration(time);
        mNormaltoFullSet.play(animator);
        mNormaltoFullSet.play(animatorX);
        mNormaltoFullSet.play(animatorY);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mNormaltoFullSet.start();
            }
        });

        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fractionTemp = (float) animation.getAnimatedValue();
                fractionTemp = (fractionTemp < 0 ? -1 : 1) * fractionTemp;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) containerView.getLayoutParams();
                params.width = (int) (startWidth + (mFullWidth - startWidth) * fractionTemp / 90);
                params.height = (int) (startHeight + (mFullHeight - startHeight) * fractionTemp / 90);
                containerView.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                portraitFullToLandscapeFullEnd(fullOritation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                portraitFullToLandscapeFullEnd(fullOritation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Sets the landscape direction the same way as landscapeFulltoFullEnd, then also moves
     * DWContext to LANDSCAPE_FULL_SCREEN and notifies the video view.
     */
    private void portraitFullToLandscapeFullEnd(final FullOritation fullOritation) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                containerView.requestLayout();
                if (fullOritation == FullOritation.LANDSCAPE_FULL270_TO_LANDSCAPE_FULL90 || fullOritation == FullOritation.PORTRAIT_FULL_TO_LANDSCAPE_FULL90) {
                    mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_90;
                } else {
                    mDwVideoScreenType2 = DWVideoScreenType2.LANDSCAPE_FULL_SCREEN_270;
                }
                mDWContext.setVideoScreenType(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
                mVideoView.onVideoScreenChanged(DWVideoScreenType.LANDSCAPE_FULL_SCREEN);
                containerView.setLayerType(View.LAYER_TYPE_NONE, null);
                mAnimationRunning = false;
            }
        });


    }

    /**
     * The transitions compare these constants directly; the string values are only exposed through
     * getValue.
     */
    public enum FullOritation {
        LANDSCAPE_FULL90_TO_PORTRAIT_FULL("landscape90_portrait"),
        LANDSCAPE_FULL270_TO_PORTRAIT_FULL("landscape270_portrait"),
        LANDSCAPE_FULL90_TO_LANDSCAPE_FULL270("landscape90_landscape270"),
        LANDSCAPE_FULL270_TO_LANDSCAPE_FULL90("landscape270_landscape90"),
        PORTRAIT_FULL_TO_LANDSCAPE_FULL270("portrait_landscape270"),
        PORTRAIT_FULL_TO_LANDSCAPE_FULL90("portrait_landscape90");
        private final String value;

        private FullOritation(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }


    /**
     * Needs the same parent chain as toFullScreen. The portrait flag decides between shrinking
     * back from portrait full and rotating back from landscape full. The window flags set while
     * entering are undone before the animation starts.
     */
    private void toNormalScreen(final boolean portrait) {

        if (getView() != null && getView().getParent() != null && getView().getParent().getParent() != null) {
            mAnimationRunning = true;
            if (containerView != null || rootView != null) {

            } else {
                containerView = (ViewGroup) getView().getParent();
                rootView = (ViewGroup) containerView.getParent();
            }
            // Uses the status-bar height stored by an instant first entry as the return top, once.
            if (mInitNormalVideoViewLocHeight != 0) {
                mNormallocation[1] = mInitNormalVideoViewLocHeight;
                mInitNormalVideoViewLocHeight = 0;
            }

            if (containerView != null) {
                containerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            mDecorView = (FrameLayout) mDWContext.getActivity().getWindow().getDecorView();

            // API 18 clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS; API 28+ sets the cutout
            // mode back to 0.
            if (Build.VERSION.SDK_INT == 18) {
                WindowManager.LayoutParams attributes = mDWContext.getActivity().getWindow().getAttributes();
                attributes.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mDWContext.getActivity().getWindow().setAttributes(attributes);
                mDWContext.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

            if (Build.VERSION.SDK_INT >= 28) {
                WindowManager.LayoutParams attributes = mDWContext.getActivity().getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode = 0;
                mDWContext.getActivity().getWindow().setAttributes(attributes);
            }

            int shiftHeight = 0;
            // Below API 18 the landscape return lifts the target by half the status-bar height.
            if (Build.VERSION.SDK_INT < 18 && !portrait) {
                shiftHeight = -DWViewUtil.getStatusBarHeight(mDWContext.getActivity()) / 2;
            }

            if (portrait) {

                mFullHeight = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
                mFullWidth = DWViewUtil.getPortraitScreenWidth();
                startNormalfromPortraitAnimation(mNormallocation[0], shiftHeight + mNormallocation[1]);

            } else {
                mFullHeight = DWViewUtil.getRealWithInPx(mDWContext.getActivity());
                mFullWidth = DWViewUtil.getVideoWidthInLandscape(mDWContext.getActivity());
                // Example: mFullHeight 1080, mWidth 1080, mFullWidth 2000, mHeight 600 and a
                // location of (0, 300) give x = 0 + 0 = 0 and y = -(2000 - 600) / 2 + 300 = -400.
                startNormalfromLandscapeAnimation(-(mFullHeight - mDWContext.mWidth) / 2 + mNormallocation[0], shiftHeight + (-(mFullWidth - mDWContext.mHeight) / 2 + mNormallocation[1]));

            }
        }

    }

    /**
     * Shrinks from the full box to mWidth by mHeight with a 90-to-0 progress over 200 ms, while
     * translating from 0 to the given distances; fresh params carry no margins or gravity. Unlike
     * the entry animations, the set starts right away instead of through the handler.
     */
    private void startNormalfromPortraitAnimation(int xDistance, int yDistance) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(containerView, "translationX", 0, xDistance);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(containerView, "translationY", 0, yDistance);
        containerView.setTranslationY(translationY);
        containerView.setTranslationX(translationX);
        mFulltoNormalSet = new AnimatorSet();
        ValueAnimator animator = ValueAnimator.ofFloat(90, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fractionTemp = (float) animation.getAnimatedValue();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.width = (int) (mDWContext.mWidth + (mFullWidth - mDWContext.mWidth) * fractionTemp / 90);
                params.height = (int) (mDWContext.mHeight + (mFullHeight - mDWContext.mHeight) * fractionTemp / 90);

                containerView.setLayoutParams(params);

            }
        });

        mFulltoNormalSet.setDuration(TOGGLESCREEN_ANIMATION);
        mFulltoNormalSet.play(animator);
        mFulltoNormalSet.play(animatorX);
        mFulltoNormalSet.play(animatorY);
        mFulltoNormalSet.start();
        mFulltoNormalSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startNormalfromPortraitEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                startNormalfromPortraitEnd();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * The rotation target is 0 with no start value, so it begins from whatever angle the container
     * holds, plus or minus 90. Its absolute value drives the shrink, and centered gravity keeps
     * the box centered while it shrinks.
     */
    private void startNormalfromLandscapeAnimation(int xDistance, int yDistance) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(containerView, "translationX", xDistance);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(containerView, "translationY", yDistance);
        containerView.setTranslationY(translationY);
        containerView.setTranslationX(translationX);
        mFulltoNormalSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(containerView, "rotation", 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fractionTemp = (float) animation.getAnimatedValue();
                fractionTemp = (fractionTemp < 0 ? -1 : 1) * fractionTemp;
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.width = (int) (mDWContext.mWidth + (mFullWidth - mDWContext.mWidth) * fractionTemp / 90);
                params.height = (int) (mDWContext.mHeight + (mFullHeight - mDWContext.mHeight) * fractionTemp / 90);
                params.gravity = Gravity.CENTER;
                containerView.setLayoutParams(params);

            }
        });
        mFulltoNormalSet.setDuration(TOGGLESCREEN_ANIMATION);
        mFulltoNormalSet.play(animator);
        mFulltoNormalSet.play(animatorX);
        mFulltoNormalSet.play(animatorY);
        mFulltoNormalSet.start();

        mFulltoNormalSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                startNormalfromLandscapeEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                startNormalfromLandscapeEnd();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * The navigation bar is restored at once, and back-key handling is dropped right after
     * posting. The posted part puts the container back into rootView, full-size and centered,
     * re-applies the saved translation, repeats the state-4 seek done on entry, and sets every
     * screen-type field to NORMAL.
     */
    private void startNormalfromPortraitEnd() {
        DWViewUtil.setNavigationBar(mDWContext.getActivity().getWindow(), mLastUiOptions);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (containerView.getParent() != rootView) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    containerView.requestLayout();
                    if (containerView.getParent() != null && containerView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) containerView.getParent()).removeView(containerView);
                        rootView.addView(containerView, params);
                    }
                    if (mDWContext.getVideo().getVideoState() == 4) {
                        mVideoView.seekToWithoutNotify(getDuration(), false);
                    }
                    containerView.setTranslationX(translationX);
                    containerView.setTranslationY(translationY);
                    containerView.requestLayout();
                    mAnimationRunning = false;
                }
                mLastPortraitFullVideoScreenType2 = DWVideoScreenType2.NORMAL;
                mDWContext.setVideoScreenType(DWVideoScreenType.NORMAL);
                mDwVideoScreenType2 = DWVideoScreenType2.NORMAL;
                mVideoView.onVideoScreenChanged(DWVideoScreenType.NORMAL);
                containerView.setLayerType(View.LAYER_TYPE_NONE, null);

            }
        });
        if (mDWContext != null && !mDWContext.mHookKeyBackToggleEvent) {
            mDWContext.unregisterKeyBackEventListener(this);
        }
    }

    /**
     * Same finishing work as the portrait return; both return paths end in NORMAL with
     * mLastPortraitFullVideoScreenType2 reset.
     */
    private void startNormalfromLandscapeEnd() {
        DWViewUtil.setNavigationBar(mDWContext.getActivity().getWindow(), mLastUiOptions);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (containerView.getParent() != rootView) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    containerView.requestLayout();
                    if (containerView.getParent() != null && containerView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) containerView.getParent()).removeView(containerView);
                        rootView.addView(containerView, params);
                    }
                    if (mDWContext.getVideo().getVideoState() == 4) {
                        mVideoView.seekToWithoutNotify(getDuration(), false);
                    }
                    containerView.setTranslationX(translationX);
                    containerView.setTranslationY(translationY);
                    containerView.requestLayout();
                    mAnimationRunning = false;
                }
                mLastPortraitFullVideoScreenType2 = DWVideoScreenType2.NORMAL;
                mDWContext.setVideoScreenType(DWVideoScreenType.NORMAL);
                mDwVideoScreenType2 = DWVideoScreenType2.NORMAL;
                mVideoView.onVideoScreenChanged(DWVideoScreenType.NORMAL);
                containerView.setLayerType(View.LAYER_TYPE_NONE, null);

            }
        });

        if (mDWContext != null && !mDWContext.mHookKeyBackToggleEvent) {
            mDWContext.unregisterKeyBackEventListener(this);
        }
    }

    public String getVideoToken() {
        return (mVideoView != null ? mVideoView.getToken() : null);
    }

    /**
     * Runs on start and play events. It fades only when unmuted, with a non-zero volume, the fade
     * enabled, switch fade-in off and the fade armed. From the 0.2 level set by mute or setVolume,
     * it steps every 500 ms to 0.4, 0.6, 0.8 and 1.0 times mVolume, so the fade takes 2 s.
     */
    private void volumeFadeIn() {
        AVSDKLog.e(mLogContext, "dwHPInstance volumeFadeIn try to setVolume, mMute=" + mMute + ",mVolume=" + mVolume +",!mOpenVolumeFadeIn=" + !mOpenVolumeFadeIn + "，mSwitchFadeIn=" + mSwitchFadeIn);
        if (!mMute && mVolume != 0 && mOpenVolumeFadeIn && !mSwitchFadeIn) {
            if (mVolumeFadeIn) {
                mVolumeFadeIn = false;
                mFadeInCount = 0;
                if (mVolumeRun == null) {
                    mVolumeRun = new Runnable() {
                        @Override
                        public void run() {
                            mFadeInCount++;
                            AVSDKLog.e(mLogContext, "dwHPInstance volumeFadeIn setVolume = " + mVolume * (mFadeInCount * 0.2f + 0.2f));
                            mVideoView.setVolume(mVolume * (mFadeInCount * 0.2f + 0.2f));
                            // Four steps in total; the fourth sets the full mVolume and posts
                            // nothing more.
                            if (mFadeInCount < 4) {
                                mHandler.postDelayed(mVolumeRun, 500);
                            }
                        }
                    };
                }
                mHandler.postDelayed(mVolumeRun, 500);
            }
        }
    }

    //如果需要提供自定义渐显方案，可以使用这个方法 代替上面的 volumeFadeIn()
    public void volumeFadeInWithCustomParams(float beginVol, float endVol, int fadeInTime, int fadeInInterval){
        // Steps from beginVol toward endVol, one step per fadeInInterval. For example, 2000 ms in
        // 500 ms steps gives 4 steps; begin 0.2 and end 1.0 give 0.2 per step, so volumes 0.4,
        // 0.6, 0.8 and 1.0. fadeInInterval must be non-zero, since the integer division throws
        // ArithmeticException on zero.
        if(mSwitchFadeIn){
            AVSDKLog.e(mLogContext, "dwHPInstance volumeFadeInWithCustomParams return, switchFadeIn = " + mSwitchFadeIn);
            return ;
        }

        // A positive end volume clears the mute flag so later unmute logic sees an audible state;
        // it does not change the player itself.
        if (endVol > 0) {
            mMute = false;
        }

        mFadeInCountNew = new AtomicInteger(0);

        final int shouldChangeCount = fadeInTime/fadeInInterval;
        final float eachChangeVolume = (endVol - beginVol) / shouldChangeCount;
        AVSDKLog.e(mLogContext, "endVol = " + endVol +"， beginVol="+beginVol +"shouldChangeCount = " + shouldChangeCount + ", eachChangeVolume="+eachChangeVolume);
        mVolumeFadeInCustomRun = new Runnable() {
            @Override
            public void run() {
                int count = mFadeInCountNew.incrementAndGet();
                float newVolume = beginVol + eachChangeVolume * count;
                AVSDKLog.e(mLogContext, "dwHPInstance VolumeFadeIn New set Volume = " + newVolume );
                mVideoView.setVolume(newVolume);
                if(count < shouldChangeCount){
                    mHandler.postDelayed(this, fadeInInterval);
                }
            }
        } ;
        // Clears every pending message on the shared handler, so a built-in fade step and any
        // queued animation start or End runnable are dropped too.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(mVolumeFadeInCustomRun, fadeInInterval);
    }

    /**
     * Acts only when switchFadeIn is true and gradualTime is positive: both values are stored on
     * the context, this wrapper switches off its own fades, and the settings are passed to the
     * TextureVideoView.
     */
    public void setGradualVolumeWithConfig(int gradualTime, boolean switchFadeIn) {
        AVSDKLog.e(mLogContext, "dwHPInstance setGradualVolumeWithConfig gradualTime = " + gradualTime + "switchFadeIn = " + switchFadeIn );
        if (switchFadeIn && gradualTime > 0) {
            mDWContext.mGradualVolumeTime = gradualTime;
            mDWContext.mSwitchFadeIn = switchFadeIn;
        }

        if (mVideoView != null && mVideoView instanceof TextureVideoView) {
            if(switchFadeIn && gradualTime > 0){
                mSwitchFadeIn = switchFadeIn;
                ((TextureVideoView) mVideoView).setGradualVolumeWithConfig(gradualTime, switchFadeIn);
            }
        }
    }

    @Override
    public void onGetAuthResult(int errCode, String errMsg, int mediaType) {
        // A non-zero error code shows a long toast only in debuggable builds with an application
        // context; the result is passed to the video view whatever the code.
        if (errCode != 0) {
            if (MediaSystemUtils.isApkDebuggable() && mDWContext.mApplicationontext != null) {
                Toast.makeText(mDWContext.mApplicationontext, "【警告】该播放场景鉴权失败，预发环境下已禁止播放。请联系iOS:@张三/Android:@李四", Toast.LENGTH_LONG).show();
            }
        }
        if(mVideoView instanceof TextureVideoView){
            ((TextureVideoView) mVideoView).setAuthInfoResult(errCode,errMsg,mediaType);
        }
    }

    @Override
    public void onVideoStart() {
        volumeFadeIn();
    }

    @Override
    public void onVideoPlay() {
        volumeFadeIn();
    }

    public Map<String, String> getPlayerQos() {
        if (mVideoView != null) {
            return mVideoView.getPlayerQos();
        }
        return null;
    }

    public void videoPlayError(int errorCode, int videoCurPosition) {
        if (mVideoView != null) {
            mVideoView.videoPlayError(errorCode, videoCurPosition);
        }
    }

    /**
     * Consumes the back key only in either full-screen type, using it to return to normal.
     */
    @Override
    public boolean onBackKeyDown(KeyEvent keyEvent) {
        if (mDWContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN ||
                mDWContext.screenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN) {
            toggleScreen();
            return true;
        }
        return false;
    }

    public void registerIMediaRetryListener(IMediaRetryListener iMediaRetryListener) {
        if (mVideoView != null) {
            mVideoView.registerIMediaRetryListener(iMediaRetryListener);
        }
    }

    static interface RetryListener {
        void retry();
    }

    static interface OnStartListener {
        void start();
    }

    void setOnStartListener(OnStartListener listener) {
        mOnStartListener = listener;
    }


    View getView() {
        return mVideoView.getView();
    }

    BaseVideoView getBaseVideoView() {
        return mVideoView;
    }


    @Override
    public void setFov(float x, float y, float z) {
        if (mVideoView != null) {
            mVideoView.setFov(x, y, z);
        }
    }

    @Override
    public void refreshScreen() {
        if (mVideoView != null) {
            mVideoView.refreshScreen();
        }
    }


    @Override
    public List<HitTestResult> hitTest(List<HitTestRequest> requestList) {
        if (mVideoView != null) {
            return mVideoView.hitTest(requestList);
        }
        return null;
    }

    /**
     * The two clauses cover both token cases, so any state 1 returns early and everything else
     * goes to startVideoInner.
     */
    @Override
    public void startVideo() {
        if ((mVideoView.getVideoState() == 1 && TextUtils.isEmpty(mDWContext.getVideoToken()))
                || (!TextUtils.isEmpty(mDWContext.getVideoToken()) && mVideoView.getVideoState() == 1)) {
            return;
        }
        startVideoInner();
    }

    void startVideoInner() {
        // States 5 and 8, or any token, restart through startVideo. State 4, also when the view
        // was recycled in state 4, rewinds to 0 and plays, using the stored position when recycled
        // and a seek otherwise. State 2 plays, and every other state starts.
        if (mVideoView.getVideoState() == 5 || mVideoView.getVideoState() == 8 || !TextUtils.isEmpty(mDWContext.getVideoToken())) {
            mVideoView.startVideo();
        } else {
            if (mVideoView.getVideoState() == 4 || (mVideoView.isRecycled() && mVideoView.getStatebfRelease() == 4)) {
                if (mVideoView.isRecycled()) {
                    mVideoView.setLastPosition(0);
                } else {
                    mVideoView.seekTo(0);
                }
                playVideo();
            } else if (mVideoView.getVideoState() == 2) {
                playVideo();
            } else {
                mVideoView.startVideo();
            }
        }
    }

    public boolean isUseCache() {
        return mVideoView != null && mVideoView.isUseCache();
    }

    public boolean isHitCache() {
        return mVideoView != null && mVideoView.isHitCache();
    }

    public boolean isCompleteHitCache() {
        return mVideoView != null && mVideoView.isCompleteHitCache();
    }

    /**
     * An empty source is logged and ignored; local sources go straight to the view.
     */
    void setVideoSource(String videoSource) {
        if (TextUtils.isEmpty(videoSource)) {
            AVSDKLog.e(mLogContext, "setVideoSource## sorry  VideoSource is Empty  ");
            return;
        }
        if (mDWContext.mPlayContext.mLocalVideo) {
            mVideoView.setVideoPath(videoSource);
        } else {
            // Scheme-relative addresses get "https:" unless the DWInteractive config key
            // httpSchemeForVideoUrl parses as true, in which case they get "http:".
            if (videoSource.startsWith("//")) {
                if (AndroidUtils.parseBoolean(ApplicationUtils.getOrangeConfigWithMock(mDWContext.getActivity(), "DWInteractive", "httpSchemeForVideoUrl", "false"))) {
                    videoSource = "http:" + videoSource;
                } else {
                    videoSource = "https:" + videoSource;
                }
            }
            // Debuggable builds also query play authorisation, with this object as the callback
            // that receives onGetAuthResult.
            if (MediaSystemUtils.isApkDebuggable()) {
                AVSDKLog.e(mLogContext, " start queryVideoAuthData");
                MediaInfoAuthRegister mediaInfoAuthRegister = new MediaInfoAuthRegister(mDWContext.mPlayContext, 2, mDWContext.mUsingInterface.startsWith("TBPlayer"));
                mediaInfoAuthRegister.queryVideoAuthData(videoSource, this);

            }
            mVideoView.setMonitorData(mDWContext.getUTParams());
            mVideoView.setVideoPath(videoSource);
        }
    }

    /**
     * With the enableMuteFix config on (it defaults to "true"), repeating the current mute state
     * is ignored, and muting cancels both fade runnables. With it off, the built-in fade is
     * cancelled on every call and the custom fade is left running.
     */
    public void mute(boolean mute) {
        boolean enable = AndroidUtils.parseBoolean(OrangeConfig.getInstance().getConfig("DWInteractive","enableMuteFix","true"));
        if((enable && mute == mMute)){
            return;
        }
        if(!enable){
            mHandler.removeCallbacks(mVolumeRun);
        }

        if (mVideoView != null && mVideoView instanceof TextureVideoView) {
            ((TextureVideoView) mVideoView).updateMuteNodes(mute);
        }

        if (mute) {
            if(enable){
                mHandler.removeCallbacks(mVolumeRun);
                mHandler.removeCallbacks(mVolumeFadeInCustomRun);
            }
            // Muting re-arms the fade, so the next unmute fades in again.
            mVolumeFadeIn = true;
            mVideoView.setVolume(0);
            mMute = mute;
        } else {
            // Unmuting resets the volume to VOLUME_MULTIPLIER, except that switch fade-in keeps an
            // existing positive volume.
            if (!mSwitchFadeIn) {
                mVolume = BaseVideoView.VOLUME_MULTIPLIER;
            } else {
                if (mVolume <= 0) {
                    mVolume = BaseVideoView.VOLUME_MULTIPLIER;
                }
            }
            mMute = mute;
            // When armed, playback resumes at 0.2 times the volume; the fade itself starts here
            // only in state 1 and otherwise waits for the next start or play event.
            if (mVolumeFadeIn && mOpenVolumeFadeIn) {
                mVideoView.setVolume(mVolume * 0.2f);
                if (mVideoView.getVideoState() == 1) {
                    volumeFadeIn();
                }
            } else {
                mVideoView.setVolume(mVolume);
            }
        }
    }

    /**
     * Changes only the flag, not the player volume; volumeFadeIn and retryVideo read it.
     */
    public void setMute(boolean mute) {
        mMute = mute;
    }

    public boolean getMute() {
        return mMute;
    }

    @Override
    public int getSurfaceWidth() {
        return mVideoView.getSurfaceWidth();
    }

    @Override
    public int getSurfaceHeight() {
        return mVideoView.getSurfaceHeight();
    }

    /**
     * Cancels pending built-in fade steps. While the fade is armed and switch fade-in is off, a
     * non-zero volume is applied at 0.2 times, the level the next fade climbs from.
     */
    @Override
    public void setVolume(float volume) {
        mHandler.removeCallbacks(mVolumeRun);
        mVolume = volume;
        if (mVolumeFadeIn && mVolume != 0 && !mSwitchFadeIn) {
            mVideoView.setVolume(mVolume * 0.2f);
        } else {
            mVideoView.setVolume(mVolume);
        }
    }

    @Override
    public void setSysVolume(float volume) {
        mVideoView.setSysVolume(volume);
    }

    @Override
    public float getSysVolume() {
        return mVideoView.getSysVolume();
    }

    /**
     * Does nothing while any transition is in progress. From normal, an aspect ratio above 1.01 or
     * equal to 0 chooses landscape and the rest portrait: 1.78 gives landscape, while 0.56 and 1.0
     * give portrait. The landscape path always passes left=true, so it ends as
     * LANDSCAPE_FULL_SCREEN_270.
     */
    @Override
    public void toggleScreen() {
        if (mNormaltoFullSet != null && mNormaltoFullSet.isRunning()) {
            return;
        }
        if (mFulltoNormalSet != null && mFulltoNormalSet.isRunning()) {
            return;
        }
        if (mAnimationRunning) {
            return;
        }
        if (mDWContext.screenType() == DWVideoScreenType.NORMAL) {
            boolean portrait = false;

            if (mVideoView.getAspectRatio() > 1.01 || mVideoView.getAspectRatio() == 0) {
                portrait = false;
            } else {
                portrait = true;
            }

            // Until the first switch is done, a player whose initial type is portrait full enters
            // portrait full regardless of ratio.
            if (mDWContext.getInitScreenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN && mFirstAnimation ) {
                portrait = true;
            }

            // Holds full screen against the sensor when the device is upright but the video goes
            // landscape, or when the player was configured to start full screen.
            if (mOrientation == DWScreenOrientationListenerImp.Orientation.PORTRAIT && !portrait) {
                mFullScreenOutside = true;
            } else if (mDWContext.getInitScreenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN || mDWContext.getInitScreenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN) {
                mFullScreenOutside = true;
            } else {
                mFullScreenOutside = false;
            }

            toFullScreen(portrait, true);
            mLastUiOptions = DWViewUtil.hideNavigationBar(mDWContext.getActivity().getWindow());

        } else {
            boolean portrait = false;

            if (mVideoView.getAspectRatio() > 1.01 || mVideoView.getAspectRatio() == 0) {
                portrait = false;
            } else {
                portrait = true;
            }

            if (mDWContext.getInitScreenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN && mFirstAnimation) {
                portrait = true;
            }

            // The portrait return is used only when the current mode really is portrait full;
            // landscape full always takes the rotating return.
            if (portrait && mDWContext.screenType() != DWVideoScreenType.PORTRAIT_FULL_SCREEN) {
                portrait = false;
            }

            // Leaving full screen while the device is not upright holds normal mode against
            // landscape readings.
            if (mOrientation == DWScreenOrientationListenerImp.Orientation.PORTRAIT) {
                mNormalScreenOutside = false;
            } else {
                mNormalScreenOutside = true;
            }
            toNormalScreen(portrait);
            DWViewUtil.setNavigationBar(mDWContext.getActivity().getWindow(), mLastUiOptions);
        }
    }

    @Override
    public void playVideo() {
        mVideoView.playVideo();
    }

    @Override
    public void pauseVideo() {
        mVideoView.pauseVideo(false);
    }

    public void controlAudioFocus(boolean isSwitchControlAudio){
        if(mVideoView != null && mVideoView instanceof TextureVideoView){
            ((TextureVideoView) mVideoView).controlAudioFocus(isSwitchControlAudio);
        }
    }

    @Override
    public void onPlayButtonClick(boolean isPlay) {
        if(mVideoView != null && mVideoView instanceof TextureVideoView){
            ((TextureVideoView) mVideoView).onPlayButtonClick(isPlay);
        }
    }

    @Override
    public void asyncPrepareVideo() {
        mVideoView.asyncPrepare();
    }

    @Override
    public void prepareToFirstFrame() {
        mVideoView.prepareToFirstFrame();
    }

    public void setPlayRate(float rate) {
        mVideoView.setPlayRate(rate);
    }

    @Override
    public void seekTo(int msec) {
        mVideoView.seekTo(msec);
    }

    @Override
    public void seekTo(int msec, boolean skipBegin, boolean needFilter) {
        mVideoView.seekTo(msec, skipBegin, needFilter);
    }
    public void setIVideoSeekCompleteListener(IDWVideoSeekCompleteListener iVideoSeekCompleteListener) {
        if (mVideoView != null && mVideoView instanceof TextureVideoView) {
            ((TextureVideoView) mVideoView).registerIVideoSeekCompleteListener(iVideoSeekCompleteListener);
        }
    }
    @Override
    public void instantSeekTo(int msec) {
        mVideoView.instantSeekTo(msec);
    }

    @Override
    public void closeVideo() {
        mVideoView.closeVideo();
    }

    @Override
    public int getDuration() {
        return mVideoView.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return mVideoView.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mVideoView.getVideoHeight();
    }

    @Override
    public int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    @Override
    public int getVideoState() {
        return mVideoView.getVideoState();
    }

    public long getUTPlayTime() {
        return mVideoView == null ? 0 : mVideoView.getUTPlayTime();
    }

    /**
     * A recycled view reports the state it had before release instead of its current one.
     */
    @Override
    public int getVideoState2() {
        if (mVideoView.isRecycled()) {
            return mVideoView.getStatebfRelease();
        } else {
            return mVideoView.getVideoState();
        }
    }

    /**
     * Retries only in state 3, when the view was recycled in state 3, or when the context has
     * neither a URL nor a token. It notifies the retry listener, restarts, and re-applies volume 0
     * if the wrapper is muted.
     */
    @Override
    public void retryVideo() {
        if (mVideoView.getVideoState() == 3 || (TextUtils.isEmpty(mDWContext.mPlayContext.getVideoUrl()) && TextUtils.isEmpty(mDWContext.getVideoToken()))
                || (mVideoView.isRecycled() && mVideoView.getStatebfRelease() == 3)) {
            if (mRetryListener != null) {
                mRetryListener.retry();
            }
            mVideoView.startVideo();

            if (mMute)
                mVideoView.setVolume(0f);
        }
    }

    @Override
    public void setVideoLoop(boolean looping) {
        if (mVideoView != null) {
            mVideoView.setLooping(looping);
        }
    }

    public void setRetryListener(RetryListener listener) {
        mRetryListener = listener;
    }

    @Override
    public void registerIVideoLifecycleListener(IDWVideoLifecycleListener2 lifecycleListener) {
        mVideoView.registerIVideoLifecycleListener(lifecycleListener);
    }

    @Override
    public void registerIVideoPreCompleteListener(IDWVideoPreCompleteListener iDWVideoPreCompGleteListener) {
        mVideoView.registerIVideoPreCompleteListener(iDWVideoPreCompGleteListener);
    }

    @Override
    public void registerIVideoLoopCompleteListener(IDWVideoLoopCompleteListener iDWVideoLoopCompleteListener) {
        mVideoView.registerIVideoLoopCompleteListener(iDWVideoLoopCompleteListener);
    }

    @Override
    public void unregisterIVideoLoopCompleteListener(IDWVideoLoopCompleteListener iDWVideoLoopCompleteListener) {
        mVideoView.unregisterIVideoLoopCompleteListener(iDWVideoLoopCompleteListener);
    }

    @Override
    public void registerIDWVideoLayerListener(IDWVideoLayerListener iDWVideoLayerListener) {
        mVideoView.registerIDWVideoLayerListener(iDWVideoLayerListener);
    }

    /**
     * Clearing the handler after destroying the view drops pending fade steps and any queued
     * animation start or End runnable.
     */
    public void destroy() {
        mVideoView.destroy();
        if (mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }



    /**
     * The cast holds because the constructor always creates a TextureVideoView; the same applies
     * to the two methods below.
     */
    public void setFirstRenderAdapter(FirstRenderAdapter firstRenderAdapter) {
        if (mVideoView != null) {
            ((TextureVideoView) mVideoView).setFirstRenderAdapter(firstRenderAdapter);
        }
    }

    public void setInnerStartFuncListener(InnerStartFuncListener innerStartFuncListener) {
        if (mVideoView != null) {
            ((TextureVideoView) mVideoView).setInnerStartFuncListener(innerStartFuncListener);
        }
    }

    public void callWithMsg(Map<String, String> map) {
        if (mVideoView != null) {
            ((TextureVideoView) mVideoView).callWithMsg(map);
        }
    }

    public void setOpenVolumeFadeIn(boolean openVolumeFadeIn) {
        mOpenVolumeFadeIn = openVolumeFadeIn;
    }

    public Bitmap getCurrentFrame() {
        if (mVideoView != null) {
            return mVideoView.getCurrentFrame();
        }
        return null;
    }

    public void setAspectRatio(DWAspectRatio aspectRatio){
        if(mVideoView instanceof TextureVideoView){
            ((TextureVideoView) mVideoView).setAspectRatio(aspectRatio);
        }
    }

    /**
     * These lifecycle callbacks have empty bodies; only start and play events do anything in this
     * class, by triggering the fade-in.
     */
    @Override
    public void onVideoClose() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError(Object mPlayQos, int errorCode, int videoPosition) {

    }

    @Override
    public void onVideoInfo(Object mPlayQos, long what, long extra, long extraInfo, Object object) {

    }

    @Override
    public void onVideoPause(boolean isFromUser) {

    }

    @Override
    public void onVideoPrepared(Object mPlayQos) {

    }

    @Override
    public void onVideoProgressChanged(int time, int totalTime, int bufferPercent) {

    }

    @Override
    public void onVideoScreenChanged(DWVideoScreenType screenType) {

    }

    @Override
    public void onVideoSeekTo(int msec) {

    }
}
