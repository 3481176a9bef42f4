/*
 * Runs the header of a pull-to-refresh layout that has a second stage, the "floor", reached by
 * pulling further down. The base class reports drags and lifecycle events through onSwiping,
 * onScroll, onEndSwipe, onEnter and onStop. These hooks move the target, place liveLayout,
 * liveImageLayout and gifContainer from the current target offset, and choose a state from two
 * thresholds. setState then decides which hint text and which loading view are shown. Views are
 * looked up in createStage, so most setters must run after it. enterFloor sets inFloor and runs
 * the floor animation, and resetFloor clears it.
 */
package me.ele.components.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.R;
import me.ele.design.DimenUtils;
import me.ele.design.UiUtils;
import me.ele.design.loading.AlscLoadingView;

/**
 * Pull-to-refresh header with five display states, a refresh threshold and a deeper floor
 * threshold, and an optional listener told about floor progress.
 */
public class LiveRefreshManager extends EMSwipeRefreshLayout.RefreshManager {

    /**
     * Starting value, so the first setState call with any real state passes the "changed" test.
     */
    public static final int STATE_UNKNOWN = -1;

    /** 进入刷新状态 */
    public static final int STATE_LOADING = 0;

    /**
     * Set by enterFloor. updateViews shows no hint for it, and updateLoadingState sets every
     * loading view's image alpha to 0.
     */
    public static final int STATE_PREPARE_FLOOR = 1;

    /**
     * Set by onReset and resetFloor, and by onSwiping while the pull force stays at or below the
     * refresh trigger.
     */
    public static final int STATE_IDLE = 2;

    /** 下拉准备进入二楼 */
    public static final int STATE_PULLING_FLOOR = 3;

    /**
     * Set while the offset is at or past the floor trigger. setState calls
     * FloorListener.onFloorArmed whenever it applies this state.
     */
    public static final int STATE_FLOOR = 4;

    /**
     * Converted to pixels as floorDistance, which is used only as the divisor when scaling the
     * floor animation's duration.
     */
    private static final int FLOOR_DISTANCE_DP = 300;

    /**
     * Serves as both the resting offset while refreshing and the distance that triggers a refresh.
     */
    private static final int TARGET_OFFSET_DP = 60;

    private static final int FLOOR_TRIGGER_DP = 130;

    /** 白色 */
    @ColorInt
    private static final int WHITE_COLOR = 0xFFFFFFFF;

    /**
     * The state last applied. setState compares against it to skip repeated updates unless
     * auto-pull or manual refresh is on.
     */
    private int state = STATE_UNKNOWN;

    /**
     * Each hint is stored here and written to its TextView by setHints. floorHint goes to
     * autoPullText, the text shown in auto-pull and manual-refresh mode.
     */
    private CharSequence pullHint = "下拉刷新";

    private CharSequence refreshingHint = "正在刷新";

    private CharSequence releaseHint = "松手刷新，继续下拉进入二楼";

    private CharSequence releaseFloorHint = "松手进入二楼";

    private CharSequence floorHint = "下拉进入二楼";

    private Resources resources;

    /**
     * This and the view fields below are assigned in createStage. Until then they are null, and
     * only some setters check for that.
     */
    private TextView autoPullText;

    /**
     * loadingView to loadingView4 pair with the refreshing, pull, release and release-to-floor
     * texts, and loadingView5 pairs with autoPullText. updateViews shows at most one pair.
     */
    private AlscLoadingView loadingView;

    private LinearLayout skipContainer;

    private RelativeLayout topJumpLayout;

    private ImageView backIcon;

    private ImageView refreshBgView;

    private ViewGroup liveLayout;

    private FrameLayout liveImageLayout;
    private TextView refreshingText;

    private TextView pullText;

    private TextView releaseText;

    private TextView releaseFloorText;

    private View floorContainer;

    private TUrlImageView floorGif;

    private FrameLayout gifContainer;

    /**
     * Pixel form of 45.5dp, added when computing the top of liveImageLayout and gifContainer so
     * the image sits lower than half its height above the offset.
     */
    private int floorOffset = 0;

    private ImageView liveImage;

    /**
     * Maps the pull fraction in onSwiping to liveLayout alpha, using bounds 0.5 and 1.0.
     */
    private RangeInterpolator easing = new RangeInterpolator();

    private AlscLoadingView loadingView2;

    private AlscLoadingView loadingView3;
    private AlscLoadingView loadingView4;

    private AlscLoadingView loadingView5;

    private int floorDistance;

    /**
     * Pixel form of FLOOR_TRIGGER_DP, handed to the base class as the floor trigger distance.
     */
    private int floorTriggerDistance;

    /**
     * The animators are created lazily on first use and then reused, so each listener is added
     * only once.
     */
    private ValueAnimator refreshAnimator;

    private ValueAnimator resetAnimator;

    private ValueAnimator offsetAnimator;

    private ValueAnimator floorAnimator;

    /**
     * True from enterFloor until resetFloor. While it is set, onSwiping stops after reporting
     * progress and onEndSwipe does nothing.
     */
    private boolean inFloor;

    /**
     * When true, setState ignores new states unless auto-pull or manual refresh is enabled.
     */
    private boolean stateLocked;

    /**
     * Only stored here and read back by isReturning.
     */
    private boolean returning;

    private FloorListener floorListener;

    /**
     * Set by setFloorImage. The swipe and scroll code changes floorGif alpha and scale only when
     * this is true.
     */
    private boolean floorGifVisible = false;

    /**
     * Last value seen by the refresh and reset update listeners. It is reset to 0 before each
     * start so the first delta is measured from zero.
     */
    private int animOffset;

    private boolean autoPull = false;

    private boolean manualRefresh = false;

    /**
     * Turns each dp constant into pixels with density and adds 0.5 before truncating. At density 3
     * this gives 180px for the target and refresh trigger, 900px for floorDistance, 390px for the
     * floor trigger and 137px for floorOffset.
     */
    public LiveRefreshManager(Context context) {
        super(context);
        resources = context.getResources();
        int offset = (int) (TARGET_OFFSET_DP * resources.getDisplayMetrics().density + 0.5f);
        setTargetFinalOffset(offset);
        setDistanceToTriggerRefresh(offset);
        // A rate of 0.6 is passed to the base class for overscroll.
        setOverscrollRate(0.6f);
        floorDistance = (int) (FLOOR_DISTANCE_DP * resources.getDisplayMetrics().density + 0.5f);
        floorTriggerDistance =
            (int) (FLOOR_TRIGGER_DP * resources.getDisplayMetrics().density + 0.5f);
        setDistanceToTriggerFloor(floorTriggerDistance);

        floorOffset = (int) (45.5F * resources.getDisplayMetrics().density + 0.5f);
    }

    public void setAutoPull(boolean autoPull) {
        this.autoPull = autoPull;
    }

    public void setManualRefresh(boolean manualRefresh) {
        this.manualRefresh = manualRefresh;
    }

    public boolean isManualRefresh() {
        return manualRefresh;
    }

    /**
     * liveImage exists only after createStage, so this and setLiveBackgroundColor must be called
     * after it.
     */
    public void setLiveBitmap(Bitmap bitmap) {
        liveImage.setImageBitmap(bitmap);
    }

    public void setLiveBackgroundColor(int color) {
        liveImage.setBackgroundColor(color);
    }

    public void setFloorBackground(BitmapDrawable backgroundBd) {
        if (floorGif != null) {
            floorGif.setBackground(backgroundBd);
        }
    }

    public ImageView getLiveImage() {
        return liveImage;
    }

    public boolean isAutoPull() {
        return autoPull;
    }

    /**
     * Inflates the stage, looks up every view this class uses, and installs two layout listeners.
     * Each listener removes itself on its first call, so it runs only once.
     */
    @Override
    protected View createStage(ViewGroup container) {
        View stage = LayoutInflater.from(container.getContext())
            .inflate(R.layout.design_layout_live, container, false);
        liveImage = (ImageView) stage.findViewById(R.id.live_image1);
        liveImageLayout = (FrameLayout) stage.findViewById(R.id.layout_live_image);
        liveImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            /**
             * Called when the layout bounds of a view changes due to layout processing.
             *
             * @param v
             *            The view whose bounds have changed.
             * @param left
             *            The new value of the view's left property.
             * @param top
             *            The new value of the view's top property.
             * @param right
             *            The new value of the view's right property.
             * @param bottom
             *            The new value of the view's bottom property.
             * @param oldLeft
             *            The previous value of the view's left property.
             * @param oldTop
             *            The previous value of the view's top property.
             * @param oldRight
             *            The previous value of the view's right property.
             * @param oldBottom
             *            The previous value of the view's bottom property.
             */
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                // Removing the listener first keeps this one-shot. Slingshot distance is two
                // thirds of the image height minus the target final offset, for example 600px ×
                // 2/3 − 180 = 220px.
                liveImage.removeOnLayoutChangeListener(this);
                setSlingshotDistance((int) ((bottom - top) * (2f / 3) - getTargetFinalOffset()));
            }

        });
        floorGif = (TUrlImageView) stage.findViewById(R.id.floor_gif);
        // The GIF height follows the container width by a fixed factor. If the container has not
        // been measured yet, getWidth returns 0 and so does this height.
        floorGif.getLayoutParams().height = (int) (container.getWidth() * 0.9066666666666666);
        gifContainer = (FrameLayout) stage.findViewById(R.id.gif_container);
        floorContainer = stage.findViewById(R.id.floor_container);
        liveLayout = (ViewGroup) stage.findViewById(R.id.live_layout);
        refreshingText = (TextView) stage.findViewById(R.id.refreshing);
        // Called before the pull, release and loading views are looked up, so an override sees
        // only the views assigned above this point.
        initLayoutState();

        pullText = (TextView) stage.findViewById(R.id.pull_to_refesh);
        releaseText = (TextView) stage.findViewById(R.id.release_to_refesh);
        releaseFloorText = (TextView) stage.findViewById(R.id.release_to_floor);
        autoPullText = (TextView) stage.findViewById(R.id.tv_auto_pull_refresh);
        loadingView = (AlscLoadingView) stage.findViewById(R.id.loading_view);
        loadingView2 = (AlscLoadingView) stage.findViewById(R.id.loading_view2);
        loadingView3 = (AlscLoadingView) stage.findViewById(R.id.loading_view3);
        loadingView4 = (AlscLoadingView) stage.findViewById(R.id.loading_view4);
        loadingView5 = (AlscLoadingView) stage.findViewById(R.id.loading_view5);

        topJumpLayout = (RelativeLayout) stage.findViewById(R.id.layout_top_jump);
        backIcon = (ImageView) stage.findViewById(R.id.iv_back);
        skipContainer = (LinearLayout) stage.findViewById(R.id.skip_container);
        refreshBgView = (ImageView) stage.findViewById(R.id.iv_refresh_bgview);

        liveLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            /**
             * Called when the layout bounds of a view changes due to layout processing.
             *
             * @param v
             *            The view whose bounds have changed.
             * @param left
             *            The new value of the view's left property.
             * @param top
             *            The new value of the view's top property.
             * @param right
             *            The new value of the view's right property.
             * @param bottom
             *            The new value of the view's bottom property.
             * @param oldLeft
             *            The previous value of the view's left property.
             * @param oldTop
             *            The previous value of the view's top property.
             * @param oldRight
             *            The previous value of the view's right property.
             * @param oldBottom
             *            The previous value of the view's bottom property.
             */
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                liveLayout.removeOnLayoutChangeListener(this);
                FrameLayout.LayoutParams
                    lp =
                    (FrameLayout.LayoutParams) refreshBgView.getLayoutParams();
                if (lp != null) {
                    // After the first layout of liveLayout, the background view's height is forced
                    // to 32dp.
                    lp.height = UiUtils.dpToPx(v.getContext(), 32);
                    refreshBgView.setLayoutParams(lp);
                }
            }

        });
        return stage;
    }

    /**
     * When isGif is false, full alpha and scale are restored once, because the swipe code stops
     * touching floorGif in that case.
     */
    public void setFloorImage(String gifUrl, boolean isGif) {
        setFloorImageUrl(gifUrl);
        floorGifVisible = isGif;
        if (!floorGifVisible) {
            floorGif.setAlpha(1.0f);
            floorGif.setScaleX(1.0f);
            floorGif.setScaleY(1.0f);
        }
    }

    public void setFloorImageUrl(String gifUrl) {
        // An empty or null URL hides only floorGif and leaves gifContainer's visibility as it was.
        // A non-empty URL makes both visible.
        if (TextUtils.isEmpty(gifUrl)) {
            floorGif.setVisibility(View.GONE);
        } else {
            gifContainer.setVisibility(View.VISIBLE);
            floorGif.setVisibility(View.VISIBLE);
            floorGif.setSkipAutoSize(true);
            floorGif.setImageUrl(gifUrl);
        }
    }

    /**
     * Each flag toggles its view between VISIBLE and GONE. The back icon is tinted white and both
     * click listeners are replaced on every call, even for hidden views.
     */
    public void setActionButtons(boolean backable, boolean displaySkipBtn,
                                 View.OnClickListener skipListener, View.OnClickListener backListener) {
        if (backable) {
            topJumpLayout.setVisibility(View.VISIBLE);
        } else {
            topJumpLayout.setVisibility(View.GONE);
        }
        if (displaySkipBtn) {
            skipContainer.setVisibility(View.VISIBLE);
        } else {
            skipContainer.setVisibility(View.GONE);
        }
        backIcon.setColorFilter(WHITE_COLOR);
        backIcon.setOnClickListener(backListener);
        skipContainer.setOnClickListener(skipListener);
    }

    public View getLiveLayout() {
        return liveLayout;
    }

    /**
     * Null checks let this run before createStage. setLoadingColor also skips missing views.
     */
    public void setTextColor(@ColorInt int color) {
        if (refreshingText != null) {
            refreshingText.setTextColor(color);
        }

        if (pullText != null) {
            pullText.setTextColor(color);
        }
        if (releaseText != null) {
            releaseText.setTextColor(color);
        }
        if (releaseFloorText != null) {
            releaseFloorText.setTextColor(color);
        }
        if (autoPullText != null) {
            autoPullText.setTextColor(color);
        }

        setLoadingColor(color);
    }

    public void setRefreshingText(String refreshText) {
        applyRefreshText(refreshText);
    }

    /**
     * Stores all five hints and pushes them into whichever TextViews already exist. createStage
     * does not write them, so views looked up later keep their layout text until this is called
     * again.
     */
    public void setHints(CharSequence floorHint, CharSequence pullHint, CharSequence refreshingHint,
                         CharSequence releaseHint, CharSequence releaseFloorHint) {
        this.floorHint = floorHint;
        this.pullHint = pullHint;
        this.refreshingHint = refreshingHint;
        this.releaseHint = releaseHint;
        this.releaseFloorHint = releaseFloorHint;
        if (refreshingText != null) {
            refreshingText.setText(this.refreshingHint);
        }

        if (pullText != null) {
            pullText.setText(this.pullHint);
        }
        if (releaseText != null) {
            releaseText.setText(this.releaseHint);
        }
        if (releaseFloorText != null) {
            releaseFloorText.setText(this.releaseFloorHint);
        }
        if (autoPullText != null) {
            autoPullText.setText(this.floorHint);
        }
    }

    public void setFloorListener(FloorListener l) {
        floorListener = l;
    }

    /**
     * Top padding is 15dp for a transparent theme and 30dp otherwise. setPadding also sets left,
     * right and bottom padding to 0, and the call is skipped when the top padding already matches.
     */
    public void setPullPadding(boolean isTransparentTheme) {
        int padding = DimenUtils.dpToPx(isTransparentTheme ? 15.0f : 30.0f);
        if (liveLayout != null && liveLayout.getPaddingTop() != padding) {
            liveLayout.setPadding(0, padding, 0, 0);
        }
    }

    /**
     * Same as setPullPadding but with a raw pixel value, so left, right and bottom padding are
     * also reset to 0.
     */
    public void setLivePaddingTop(int topPadding) {
        if (liveLayout != null && liveLayout.getPaddingTop() != topPadding) {
            liveLayout.setPadding(0, topPadding, 0, 0);
        }
    }

    /**
     * && binds tighter than ||, so an update runs when the state changed and is not locked, or
     * when auto-pull or manual refresh is on. In those modes even a repeated state redraws the
     * views and calls onFloorArmed again for STATE_FLOOR.
     */
    public void setState(final int state) {
        if (this.state != state && !stateLocked || isAutoPull() || isManualRefresh()) {
            this.state = state;
            updateViews(state);
            updateLoadingState(state);
            if (floorListener != null && this.state == STATE_FLOOR) {
                floorListener.onFloorArmed();
            }
        }
    }

    public void setStateLocked(boolean stateLocked) {
        this.stateLocked = stateLocked;
    }

    public boolean isStateLocked() {
        return stateLocked;
    }

    public boolean isReturning() {
        return returning;
    }

    public void setReturning(boolean returning) {
        this.returning = returning;
    }

    /**
     * 设置背景色透明度
     */
    private void setFloorAlpha(float alpha) {
        // Scales the fade so the background view's alpha never goes above 0.42 for inputs of 0 to
        // 1. For example, 0.5 gives 0.21.
        refreshBgView.setAlpha(0.42f * alpha);
    }

    /**
     * Only alpha is changed, never visibility, so layout and view positions stay the same when
     * hints switch.
     */
    private void showView(View view) {
        view.setAlpha(1.0f);
    }

    private void hideView(View view) {
        view.setAlpha(0.0f);
    }

    /**
     * Hides every loading view and hint, then shows one matching pair. Auto-pull or manual mode
     * always shows autoPullText with loadingView5, whatever the state. STATE_PREPARE_FLOOR and
     * STATE_UNKNOWN leave everything hidden.
     */
    private void updateViews(int state) {
        hideView(loadingView);
        hideView(loadingView2);
        hideView(loadingView3);
        hideView(loadingView4);
        hideView(loadingView5);

        hideView(autoPullText);
        hideView(refreshingText);
        hideView(pullText);
        hideView(releaseText);
        hideView(releaseFloorText);
        if (isAutoPull() || isManualRefresh()) {
            showView(autoPullText);
            showView(loadingView5);
        } else {
            if (state == STATE_LOADING) {
                showView(refreshingText);
                showView(loadingView);
            } else if (state == STATE_IDLE) {
                showView(pullText);
                showView(loadingView2);
            } else if (state == STATE_PULLING_FLOOR) {
                showView(releaseText);
                showView(loadingView3);
            } else if (state == STATE_FLOOR) {
                showView(releaseFloorText);
                showView(loadingView4);
            }
        }
    }

    /**
     * Only STATE_PREPARE_FLOOR gets image alpha 0. Only STATE_LOADING gets LOADING mode, and every
     * other state gets CUSTOM.
     */
    private void updateLoadingState(int state) {
        if (state == STATE_PREPARE_FLOOR) {
            setLoadingAlpha(0);
        } else {
            setLoadingAlpha(255);
        }
        if (state == STATE_LOADING) {
            setLoadingMode(AlscLoadingView.LoadingMode.LOADING);
        } else {
            setLoadingMode(AlscLoadingView.LoadingMode.CUSTOM);
        }
    }

    /**
     * Cancels the refresh and reset animators, then animates from 0 to the gap between the current
     * offset and the target final offset. Duration is 1000 × |gap in dp| ÷
     * getAnimateDipsPerSecond, rounded. For example, a 180px gap at density 3 is 60dp, which at
     * 300 dips per second gives 200ms.
     */
    private void startRefreshAnimation() {
        cancelAnimators();
        animOffset = 0;
        if (refreshAnimator == null) {
            refreshAnimator = new ValueAnimator();
            refreshAnimator.setInterpolator(new LinearInterpolator());
            refreshAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    final int delta = value - animOffset;
                    animOffset = value;
                }

            });
        }

        int offset = getTargetFinalOffset() - getCurrentTargetOffsetTopAndBottom();
        refreshAnimator.setIntValues(0, offset);
        refreshAnimator.setDuration((int) (1000 * Math.abs(offset / resources.getDisplayMetrics()
                .density) / getAnimateDipsPerSecond() + 0.5f));
        refreshAnimator.start();
    }

    /**
     * Animates from 0 to minus the current offset, with the same dp-based duration as the refresh
     * animation. When it ends, liveLayout is faded to alpha 0. The end listener is added once, at
     * creation.
     */
    private void startResetAnimation() {
        cancelAnimators();
        animOffset = 0;
        if (resetAnimator == null) {
            resetAnimator = new ValueAnimator();
            resetAnimator.setInterpolator(new LinearInterpolator());
            resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    final int delta = value - animOffset;
                    animOffset = value;
                }

            });
            resetAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    hideView(liveLayout);
                }

            });
        }

        int offset = -getCurrentTargetOffsetTopAndBottom();
        resetAnimator.setIntValues(0, offset);
        resetAnimator.setDuration((int) (1000 * Math.abs(offset / resources.getDisplayMetrics()
                .density) / getAnimateDipsPerSecond() + 0.5f));
        resetAnimator.start();
    }

    /**
     * Animates the target offset from its current value to the bottom of liveImageLayout inside
     * floorContainer. Each frame moves the target by the gap to the animated value and lifts
     * liveImageLayout and gifContainer together. When the animation ends, onFloorAnimationEnd is
     * sent. This animator is not included in cancelAnimators.
     */
    private void startFloorAnimation() {
        if (floorAnimator == null) {
            floorAnimator = new ValueAnimator();
            floorAnimator.setInterpolator(new LinearInterpolator());
            floorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int targetOffset = (int) animation.getAnimatedValue();
                    final int delta = targetOffset - getCurrentTargetOffsetTopAndBottom();
                    offsetTargetTopAndBottom(delta);
                    // Top becomes min(0, −h/2 + floorOffset + offset/2), so the image never goes
                    // below top 0. For example, h=600, floorOffset=137, offset=900 gives 287,
                    // which is clamped to 0.
                    final int topDelta =
                        Math.min(0, -liveImageLayout.getHeight() / 2 + floorOffset
                                     + getCurrentTargetOffsetTopAndBottom() / 2)
                            - liveImageLayout.getTop();
                    liveImageLayout.offsetTopAndBottom(topDelta);
                    gifContainer.offsetTopAndBottom(topDelta);
                }

            });
            floorAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (floorListener != null) {
                        floorListener.onFloorAnimationEnd();
                    }
                }

            });
        }
        final int targetOffset = floorContainer.getTop() + floorContainer.getPaddingTop() + liveImageLayout
            .getHeight();

        float density = resources.getDisplayMetrics().density;
        float duration = Math.abs(getCurrentTargetOffsetTopAndBottom() - targetOffset) / density;
        floorAnimator.setIntValues(getCurrentTargetOffsetTopAndBottom(), targetOffset);
        // Distance in dp is divided by floorDistance in pixels and scaled by 0.55. At density 3,
        // 900px is 300dp, and 1000 × 300 ÷ 900 × 0.55 is about 183ms.
        floorAnimator.setDuration((int) (1000 * duration / floorDistance * 0.55f + 0.5f));
        floorAnimator.start();
    }

    /**
     * Stops only the refresh and reset animators, so a running floor animation is left alone.
     */
    private void cancelAnimators() {
        if (refreshAnimator != null && refreshAnimator.isRunning()) {
            refreshAnimator.cancel();
        }
        if (resetAnimator != null && resetAnimator.isRunning()) {
            resetAnimator.cancel();
        }
    }

    public boolean isInFloor() {
        return inFloor;
    }

    public void setInFloor(boolean inFloor) {
        this.inFloor = inFloor;
    }

    @Override
    protected void onStart() {
    }

    /**
     * Sets the loading state first so its hint shows as the header settles, then calls the base
     * positioning and starts this class's refresh animator.
     */
    @Override
    protected void onEnter() {
        setState(STATE_LOADING);
        animateToCorrectPosition();
        startRefreshAnimation();
    }

    @Override
    protected void onReset() {
        setState(STATE_IDLE);
    }

    @Override
    protected void onStop() {
        animateToStartPosition();
        startResetAnimation();
    }

    /**
     * Does nothing unless in the floor. The first offset call moves the target up by the image
     * height. The second passes minus whatever offset remains, bringing it back to zero. Listener
     * and loading progress reset to 0 only when a listener is set.
     */
    public void resetFloor() {
        if (inFloor) {
            hideView(liveLayout);
            offsetTargetTopAndBottom(-liveImageLayout.getHeight());
            offsetTargetTopAndBottom(-getCurrentTargetOffsetTopAndBottom());
            setState(STATE_IDLE);
            inFloor = false;

            if (floorListener != null) {
                floorListener.onPullProgress(0);
                setLoadingProgress(0);
            }
        }
    }

    /**
     * The flag is set before the state change and animation, so repeated calls and later swipe
     * callbacks return early instead of starting the floor twice.
     */
    private void enterFloor() {
        if (inFloor) {
            return;
        }
        inFloor = true;
        setState(STATE_PREPARE_FLOOR);
        startFloorAnimation();

        if (floorListener != null) {
            floorListener.onFloorEntered();
        }
    }

    /**
     * Reports raw progress on every swipe. Below 100%, the loading views get half the progress and
     * the floor GIF is hidden. Once in the floor nothing else happens; otherwise the header is
     * shown, faded and repositioned, and the state is updated.
     */
    @Override
    protected void onSwiping(float animateForce, float percent, int offset, int extraOffset) {
        floorListener.onPullProgress(percent);
        if (percent < 1f) {
            setLoadingProgress(percent / 2);
            if (floorGifVisible && floorGif.getVisibility() == View.VISIBLE) {
                floorGif.setAlpha(0f);
            }

        }
        if (isInFloor()) {
            return;
        }

        cancelAnimators();
        showView(liveLayout);

        // Negative force counts as zero. alphaPercent is force over half the refresh trigger, so
        // with a trigger of 180, a force of 45 gives 0.5.
        float easingPercent = animateForce < 0 ? 0 : animateForce;
        float alphaPercent = easingPercent / (getDistanceToTriggerRefresh() / 2);
        alphaPercent = alphaPercent * (animateForce < 0 ? 0 : 1);
        liveLayout.setAlpha(easing.computeRangeValue(alphaPercent, 0.5f, 1.0f));
        int currentTop = getCurrentTargetOffsetTopAndBottom();
        // The target moves by this swipe's offset, then liveLayout's top is aligned to the new
        // target offset.
        offsetTargetTopAndBottom(offset);

        int currentTop2 = getCurrentTargetOffsetTopAndBottom();
        final int topDelta = currentTop2 - liveLayout.getTop();
        liveLayout.offsetTopAndBottom(topDelta);
        // The image layer moves at half speed. For example, h=600, floorOffset=137, offset=180
        // gives −300 + 137 + 90 = −73 for the new top, and gifContainer gets the same delta.
        final int liveImageTopDelta =
            -liveImageLayout.getHeight() / 2 + floorOffset + getCurrentTargetOffsetTopAndBottom() / 2
            - liveImageLayout.getTop();
        liveImageLayout.offsetTopAndBottom(liveImageTopDelta);
        gifContainer.offsetTopAndBottom(liveImageTopDelta);

        // While refreshing, the state and GIF are left as they are. Only a fresh pull picks idle,
        // pulling or floor.
        if (!isRefreshing()) {
            // update state
            if (animateForce > getDistanceToTriggerRefresh()) {
                if (getCurrentTargetOffsetTopAndBottom() < getDistanceToTriggerFloor()) {
                    // t is the fraction through the band from refresh trigger to floor trigger,
                    // minus 0.5, clamped at 0 and doubled. With a trigger of 180 and a floor of
                    // 390, an offset of 337 gives about 0.495, so the GIF shows at about 0.99
                    // alpha and scale. Below 285 it stays hidden.
                    float t =
                        Math.max(
                            getCurrentTargetOffsetTopAndBottom()
                            - getDistanceToTriggerRefresh(), 0f)
                        / (getDistanceToTriggerFloor()
                           - getDistanceToTriggerRefresh()) - 0.5f;
                    t = Math.max(t, 0f) / 0.5f;
                    if (floorGifVisible) {
                        if (floorGif.getVisibility() == View.VISIBLE) {
                            if (floorGif.getVisibility() == View.VISIBLE) {
                                floorGif.setAlpha(t * 2f);
                                floorGif.setScaleX(Math.min(t * 2f, 1.0f));
                                floorGif.setScaleY(Math.min(t * 2f, 1.0f));
                            }
                        }
                    }

                    setState(STATE_PULLING_FLOOR);
                } else {
                    // 2级截图显示全部图片
                    if (floorGifVisible) {
                        floorGif.setAlpha(1f);
                        floorGif.setScaleX(1f);
                        floorGif.setScaleY(1f);
                    }

                    // Because onFloorReached is called on every swipe at or past the floor
                    // trigger, a listener receives it repeatedly.
                    setState(STATE_FLOOR);
                    if (floorListener != null) {
                        floorListener.onFloorReached();
                    }
                }
                // The loading progress stays 0.5 until 80% of the band, then climbs linearly to
                // 0.8 at 120%. For example, 100% gives (0.2 ÷ 0.4) × 0.3 + 0.5 = 0.65.
                float loadingPercent =
                    Math.min(
                        Math.max(((float) getCurrentTargetOffsetTopAndBottom()
                                  - getDistanceToTriggerRefresh())
                                 / (getDistanceToTriggerFloor()
                                    - getDistanceToTriggerRefresh()) - 0.8f, 0f), 0.4f) / 0.4f
                    * 0.3f + 0.5f;
                setLoadingProgress(loadingPercent);
            } else {
                setState(STATE_IDLE);
            }
            setFloorAlphaByOffset();
        }
    }

    /**
     * Background alpha rises with offset divided by getFlushReturnDistance (capped at 1) up to the
     * refresh trigger. It then falls linearly to 0 at the floor trigger and stays 0 beyond. With
     * 180 and 390, an offset of 285 gives 0.5, which setFloorAlpha turns into 0.21.
     */
    private void setFloorAlphaByOffset() {
        int curTop2 = getCurrentTargetOffsetTopAndBottom();
        if (curTop2 <= getDistanceToTriggerRefresh()) {
            float f = Math.min(getCurrentTargetOffsetTopAndBottom()
                               * 1.0f / getFlushReturnDistance(), 1.0f);
            setFloorAlpha(f);
        } else if (curTop2 <= getDistanceToTriggerFloor()) {
            float curDy = curTop2 - getDistanceToTriggerRefresh();
            setFloorAlpha(1f - curDy * 1.0f
                                / (getDistanceToTriggerFloor()
                                   - getDistanceToTriggerRefresh()));
        } else {
            setFloorAlpha(0f);
        }
    }

    /**
     * On release: ignored in the floor. While refreshing, a pull past the trigger settles back to
     * the refresh position. Otherwise, past the trigger starts a refresh below the floor trigger
     * or enters the floor at or above it, and anything else cancels.
     */
    @Override
    protected void onEndSwipe(float animateForce) {
        if (isInFloor()) {
            return;
        }

        if (isRefreshing()) {
            if (animateForce > getDistanceToTriggerRefresh()) {
                animateToCorrectPosition();
                startRefreshAnimation();
            }
        } else {
            if (animateForce > getDistanceToTriggerRefresh()) {
                if (getCurrentTargetOffsetTopAndBottom() < getDistanceToTriggerFloor()) {
                    setRefreshing(true, true);
                } else {
                    enterFloor();
                }
            } else {
                cancelRefresh();
            }
        }
    }

    /**
     * Sets the target offset to scrollTop directly instead of by a delta. Progress is |scrollTop|
     * ÷ mTotalDragDistance, capped at 1. For example, 90 over 180 reports 0.5, and the loading
     * views get 0.25.
     */
    @Override
    protected void onScroll(int scrollTop) {
        offsetTargetTopAndBottom(scrollTop - getCurrentTargetOffsetTopAndBottom());
        float progress = Math.min(1, Math.abs(scrollTop * 1.0f / mTotalDragDistance));
        floorListener.onPullProgress(progress);
        setLoadingProgress(progress / 2);

        // The GIF ramp matches onSwiping between the two triggers. At or below the refresh trigger
        // it is hidden with scale 0, and at or past the floor trigger it is left unchanged.
        if (floorGifVisible && floorGif.getVisibility() == View.VISIBLE) {
            if (scrollTop > getDistanceToTriggerRefresh()) {
                if (getCurrentTargetOffsetTopAndBottom() < getDistanceToTriggerFloor()) {
                    float t =
                        Math.max(
                            getCurrentTargetOffsetTopAndBottom()
                            - getDistanceToTriggerRefresh(), 0f)
                        / (getDistanceToTriggerFloor()
                           - getDistanceToTriggerRefresh()) - 0.5f;
                    t = Math.max(t, 0f) / 0.5f;

                    floorGif.setAlpha(t * 2f);
                    floorGif.setScaleX(Math.min(t * 2f, 1.0f));
                    floorGif.setScaleY(Math.min(t * 2f, 1.0f));
                }
            } else {

                floorGif.setAlpha(0f);
                floorGif.setScaleX(0.0f);
                floorGif.setScaleY(0.0f);
            }
        }

        // Repositions liveLayout, the image layer and gifContainer with the same formulas as
        // onSwiping.
        final int topDelta = getCurrentTargetOffsetTopAndBottom() - liveLayout.getTop();
        liveLayout.offsetTopAndBottom(topDelta);
        final int liveImageTopDelta =
            -liveImageLayout.getHeight() / 2 + floorOffset + getCurrentTargetOffsetTopAndBottom() / 2
            - liveImageLayout.getTop();
        liveImageLayout.offsetTopAndBottom(liveImageTopDelta);
        gifContainer.offsetTopAndBottom(liveImageTopDelta);
    }

    /**
     * Public path back to the start position, also used by onEndSwipe when a pull is too short.
     */
    public void cancelRefresh() {
        animateToStartPosition();
        startResetAnimation();
    }

    private void setLoadingColor(int color) {
        if (loadingView != null) {
            loadingView.setLoadingColor(color);
        }
        if (loadingView2 != null) {
            loadingView2.setLoadingColor(color);
        }
        if (loadingView3 != null) {
            loadingView3.setLoadingColor(color);
        }
        if (loadingView4 != null) {
            loadingView4.setLoadingColor(color);
        }
        if (loadingView5 != null) {
            loadingView5.setLoadingColor(color);
        }
    }

    /**
     * Unlike setLoadingColor, this and the mode and progress setters do no null checks, so they
     * need createStage to have run.
     */
    private void setLoadingAlpha(int alpha) {
        loadingView.setImageAlpha(alpha);
        loadingView2.setImageAlpha(alpha);
        loadingView3.setImageAlpha(alpha);
        loadingView4.setImageAlpha(alpha);
        loadingView5.setImageAlpha(alpha);
    }

    private void setLoadingMode(AlscLoadingView.LoadingMode mode) {
        loadingView.setLoadingMode(mode);
        loadingView2.setLoadingMode(mode);
        loadingView3.setLoadingMode(mode);
        loadingView4.setLoadingMode(mode);
        loadingView5.setLoadingMode(mode);
    }

    private void setLoadingProgress(@FloatRange(from = 0, to = 1) float progress) {
        loadingView.setLoadingProcess(progress);
        loadingView2.setLoadingProcess(progress);
        loadingView3.setLoadingProcess(progress);
        loadingView4.setLoadingProcess(progress);
        loadingView5.setLoadingProcess(progress);
    }

    /**
     * Does nothing before createStage. setPadding here sets top padding to 0, which replaces any
     * value from setPullPadding or setLivePaddingTop.
     */
    public void setLiveLayoutHeight(int height, int paddingBottom) {
        if (liveLayout == null) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) liveLayout.getLayoutParams();
        if (lp != null) {
            lp.height = height;
            liveLayout.setLayoutParams(lp);
        }
        liveLayout.setPadding(0, 0, 0, paddingBottom);
    }

    /**
     * Empty here. setRefreshingText routes through it, so a subclass can override it to apply the
     * text.
     */
    public void applyRefreshText(String refreshText) {
    }

    /**
     * Empty here. It is called from createStage once refreshingText has been looked up.
     */
    public void initLayoutState() {
    }

    /**
     * onFloorReached comes from onSwiping, onPullProgress from onSwiping, onScroll and resetFloor,
     * onFloorArmed from setState, onFloorEntered from enterFloor, and onFloorAnimationEnd from the
     * end of the floor animator.
     */
    public interface FloorListener {
        void onFloorReached();

        void onPullProgress(float progress);

        void onFloorArmed();

        void onFloorEntered();

        void onFloorAnimationEnd();
    }
}
