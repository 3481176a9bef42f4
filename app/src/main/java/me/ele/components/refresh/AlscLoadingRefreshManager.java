/*
 * Drives the pull-to-refresh header of an EMSwipeRefreshLayout. createStage inflates the header
 * and sizes it from the trigger and slingshot distances. onSwiping moves and fades the header as
 * the user drags and picks one of five statuses from the distance and the two enable flags.
 * onEndSwipe turns the final distance into a refresh, a move to the second floor, or a spring
 * back. enterStatus and updateByStatus map the current status to a RefreshTexts title and a
 * loading mode. Color, texts, offset and background set before createStage are kept in fields and
 * applied once the views exist.
 */
package me.ele.components.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.base.DebugConfig;
import me.ele.base.log.LogUtil;
import me.ele.design.loading.AlscBeansView;
import me.ele.design.DensityUtils;

/**
 * 支持状态的变化，通过enterStatus的状态不同，会更新title上面的文字和 loading的状态
 */
@Keep
public class AlscLoadingRefreshManager extends EMSwipeRefreshLayout.RefreshManager {

    /**
     * Status values held in mCurrentStatus; updateByStatus maps each to a title and loading mode,
     * and any other int falls to its default case.
     */
    private static final int PULL_REFRESH_STATUS1 = 0;
    private static final int LOOSEN_REFRESH_STATUS2 = 1;
    private static final int REFRESHING_STATUS3 = 2;
    private static final int TRIGGER_SECOND_FLOOR_STATUS3 = 3;
    private static final int WILL_GO_SECOND_FLOOR_STATUS4 = 4;
    /**
     * Drag distance over which the content fades in, e.g. at 37dp the alpha is 37/74 = 0.5.
     */
    private static final int ALPHA_OFFSET = DensityUtils.dp2px(74);
    /**
     * Used as both the settled refreshing offset and the refresh trigger distance, so the header
     * rests where a refresh starts.
     */
    private static final int FINAL_OFFSET = DensityUtils.dp2px(112 + 38);
    private static final int SECOND_OFFSET = DensityUtils.dp2px(240);
    private static final int SLINGSHOT_DISTANCE = DensityUtils.dp2px(92);
    private static final String TAG = "AlscLoadingRefreshManag";
    /**
     * Starts at the pull status, so the first updateByStatus shows the pull text.
     */
    private int mCurrentStatus = PULL_REFRESH_STATUS1;

    private ViewGroup layoutRoot;
    private View vBackground;
    private ViewGroup layoutContent;
    private TextView tvTitle;
    private AlscBeansView vLoading;

    private int contentOffset = 0;
    private int backgroundColor = 0;

    @NonNull
    private RefreshTexts texts = new RefreshTexts();
    private int color = AlscBeansView.DEFAULT_LOADING_COLOR;
    /**
     * With both flags false, onSwiping returns at once and onEndSwipe can only spring back.
     */
    private boolean mEnableRefresh = true;
    private boolean mEnableSecondFloor = false;
    /**
     * When true, the content stays invisible during drags while the root still follows the finger.
     */
    private boolean mAlwaysHideContent = false;
    /**
     * Last drag distance from onSwiping; onEndSwipe prefers it over the distance it is passed
     * whenever it is nonzero.
     */
    private int mDistanceY = 0;

    private boolean LOG;


    public AlscLoadingRefreshManager(Context context) {
        super(context);
        try {
            // DebugConfig may be missing at runtime, so NoClassDefFoundError is caught and logging
            // is turned off.
            LOG = DebugConfig.debug;
        } catch (NoClassDefFoundError e) {
            LOG = false;
        }
    }

    @Override
    public View createStage(final ViewGroup pullLayout) {
        logD("createStage 1");
        View pullView = LayoutInflater.from(pullLayout.getContext()).inflate(R.layout.alsc_design_loading_refresh, pullLayout, false);
        layoutRoot = (ViewGroup) pullView.findViewById(R.id.layout_root);
        // The root moves down by contentOffset and the background moves back up by the same
        // amount, so the background keeps its unshifted place.
        layoutRoot.setTranslationY(contentOffset);
        vBackground = pullView.findViewById(R.id.v_background);
        vBackground.setTranslationY(-contentOffset);
        vBackground.setBackgroundColor(backgroundColor);

        layoutContent = (ViewGroup) pullView.findViewById(R.id.layout_content);
        tvTitle = (TextView) layoutContent.findViewById(R.id.tv_title);
        vLoading = (AlscBeansView) layoutContent.findViewById(R.id.v_loading);
        // These must be set before the margin below, which reads them.
        setTargetFinalOffset(FINAL_OFFSET);
        setDistanceToTriggerRefresh(FINAL_OFFSET);
        setSlingshotDistance(SLINGSHOT_DISTANCE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutRoot.getLayoutParams();
        // Places the root fully above the layout and makes it exactly as tall as the hidden part:
        // with no offset, topMargin is -(150dp + 92dp) = -242dp and height is 242dp.
        layoutParams.topMargin = -(getDistanceToTriggerRefresh() + getSlingshotDistance() + contentOffset);
        layoutParams.height = -layoutParams.topMargin;
        layoutRoot.setLayoutParams(layoutParams);

        // The views exist only from here, so the status text and any color given earlier are
        // applied now.
        updateByStatus();
        setColor(color);
        return pullView;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.mEnableRefresh = enableRefresh;
    }

    public void setEnableSecondFloor(boolean enableSecondFloor) {
        this.mEnableSecondFloor = enableSecondFloor;
    }

    @Override
    protected void onEnter() {
        logD("onEnter: ");
        // Shows the refreshing text and loading animation, then settles at the final offset.
        enterStatus(REFRESHING_STATUS3);
        animateToCorrectPosition();
    }

    @Override
    protected void onReset() {
        logD("onReset: ");
        if (vLoading != null) {
            // Puts the loading view back in its drag-driven mode and shows the content again after
            // onStop hid it.
            vLoading.setLoadingMode(AlscBeansView.LoadingMode.CUSTOM);
        }

        if (layoutContent != null) {
            layoutContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        logD("onStart: ");
        super.onStart();
    }

    @Override
    protected void onStop() {
        logD("onStop: ");
        super.onStop();
        // Content is hidden as the header returns, so no title shows on the way back.
        animateToStartPosition();
        if (layoutContent != null) {
            layoutContent.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onSwiping(float moveY, float dragPercent, int offset, int distance) {
        if (!mEnableRefresh && !mEnableSecondFloor) {
            return;
        }
        // Kept for onEndSwipe, which decides from this distance rather than its own argument.
        mDistanceY = distance;
        offsetTargetTopAndBottom(offset);

        // Includes contentOffset so the header keeps its fixed shift while dragged.
        layoutRoot.setTranslationY(contentOffset + distance);
        // While refreshing, the header still moves but alpha, status and progress stay frozen.
        if (!isRefreshing()) {
            if (distance <= ALPHA_OFFSET) {
                layoutContent.setAlpha(1F * distance / ALPHA_OFFSET);
                layoutContent.setVisibility(mAlwaysHideContent ? View.INVISIBLE : View.VISIBLE);
            } else {
                layoutContent.setAlpha(1F);
                layoutContent.setVisibility(mAlwaysHideContent ? View.INVISIBLE : View.VISIBLE);
            }
            // Pull status covers any distance still under an enabled trigger; with the second
            // floor enabled, that means everything up to its trigger, even past the refresh
            // trigger.
            if ((mEnableRefresh && distance <= getDistanceToTriggerRefresh())
                    || (mEnableSecondFloor && distance <= getDistanceToTriggerSecondFloor())) {
                enterStatus(PULL_REFRESH_STATUS1);

                // Progress climbs to 0.5 at the refresh trigger, e.g. 75dp of a 150dp trigger
                // gives 0.25.
                float process = 0.5F * distance / getDistanceToTriggerRefresh();
                vLoading.setLoadingProcess(process);
            } else if (mEnableSecondFloor && distance > getDistanceToTriggerSecondFloor()) {
                if (mEnableSecondFloor) {
                    enterStatus(TRIGGER_SECOND_FLOOR_STATUS3);
                    // Uses the same formula, so progress passes 0.5 here, e.g. 300dp against a
                    // 150dp trigger gives 1.0.
                    float process = 0.5F * distance / getDistanceToTriggerRefresh();
                    vLoading.setLoadingProcess(process);
                }
            } else {
                enterStatus(LOOSEN_REFRESH_STATUS2);
                // Past the trigger with only refresh enabled, progress is held at the 0.5 reached
                // at the trigger.
                vLoading.setLoadingProcess(0.5F);
            }
        }
    }

    @Override
    protected void onEndSwipe(float distance) {
        // A nonzero recorded drag distance replaces the passed value.
        if (mDistanceY != 0) {
            distance = mDistanceY;
        }
        // A positive fling over 1 replaces the distance, and a negative one collapses it to zero;
        // it is then cleared so a later release does not reuse it.
        if (mFlingEnable) {
            if (mFlingDistance > 1F) {
                distance = mFlingDistance;
            } else if (mFlingDistance < 0F) {
                distance = 0F;
            }
            mFlingDistance = 0F;
        }

        // While refreshing, the header is only re-settled if pulled past the trigger; otherwise it
        // is left as it is.
        if (isRefreshing()) {
            if (distance > getDistanceToTriggerRefresh()) {
                animateToCorrectPosition();
            }
        } else if (distance > getDistanceToTriggerSecondFloor() && mEnableSecondFloor) {
            animateToPosition(getSecondFloorHeight());
            enterStatus(WILL_GO_SECOND_FLOOR_STATUS4);
        } else if (distance > getDistanceToTriggerRefresh() && mEnableRefresh) {
            setTargetFinalOffset(getTargetFinalOffset());
            animateToCorrectPosition();
            setRefreshing(true, true);
        } else {
            // Below both triggers, or with the matching feature off, the header springs back and
            // the status resets to pull.
            animateToStartPosition();
            enterStatus(PULL_REFRESH_STATUS1);
        }
    }

    @Override
    protected void onScroll(int moveY) {
        logD("onScroll: " + moveY);
        if (null != layoutRoot) {
            layoutRoot.setTranslationY(moveY + contentOffset);
        }
    }

    /**
     * 自动下拉刷新
     */
    public void autoPullRefresh() {
        // Overshoots the trigger so the synthetic release lands past it, e.g. a 450px trigger
        // gives 450 / 0.8 + 50 = 612px.
        final int distance = (int) ((double) getDistanceToTriggerRefresh() / 0.8d + 50d);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, distance);
        valueAnimator.setDuration(400);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        // Each frame sends a MOVE 500 + value pixels down at x 400, so the layout sees an
        // accelerating 400ms drag.
        valueAnimator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            //dispatchTouchEvent
            mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 400, 500 + value, 0));
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                //dispatchTouchEvent
                mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 400, 500, 0));
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Cleared just before the final UP, which is sent at the full overshoot distance.
                mRefreshLayout.setInterceptEndSwipe(false);
                mRefreshLayout.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 400, 500 + distance, 0));
            }
        });
        valueAnimator.start();
    }

    public void setColor(@ColorInt int color) {
        // Stored so createStage can apply it when the views do not exist yet.
        this.color = color;
        if (null != tvTitle) {
            tvTitle.setTextColor(color);
        }

        if (null != vLoading) {
            vLoading.setLoadingColor(color);
        }
    }

    public void setTexts(@NonNull RefreshTexts texts) {
        this.texts = texts;
        // Refreshes the title at once for the current status.
        updateByStatus();
    }

    /**
     * @param contentOffset 内容主动偏移值
     */
    public void setContentOffset(int contentOffset) {
        if (null != layoutRoot) {
            // Swaps the old offset for the new one and keeps any drag translation, e.g.
            // translation 300, old 20, new 50 gives 330.
            layoutRoot.setTranslationY(layoutRoot.getTranslationY() - this.contentOffset + contentOffset);
            vBackground.setTranslationY(-contentOffset);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutRoot.getLayoutParams();
            layoutParams.topMargin = -(getDistanceToTriggerRefresh() + getSlingshotDistance() + contentOffset);
            layoutParams.height = -layoutParams.topMargin;
            layoutRoot.setLayoutParams(layoutParams);
        }
        // Stored last because the calculation above needs the old value.
        this.contentOffset = contentOffset;
    }

    /**
     * @param backgroundColor 状态栏填充背景
     */
    public void setBackgroundColor(int backgroundColor) {
        if (null != vBackground) {
            vBackground.setBackgroundColor(backgroundColor);
        }
        // Stored so createStage can apply it to a background created later.
        this.backgroundColor = backgroundColor;
    }

    public void enterStatus(int status) {
        // Same-status calls do nothing, so the many onSwiping frames do not reset the title and
        // loading mode.
        if (status != mCurrentStatus) {
            logD("enterStatus status" + status);
            mCurrentStatus = status;
            updateByStatus();
        }
    }

    private void updateByStatus() {
        String title;
        AlscBeansView.LoadingMode loadingMode;
        switch (mCurrentStatus) {
            case REFRESHING_STATUS3:
                title = texts.refreshingText;
                loadingMode = AlscBeansView.LoadingMode.LOADING;
                break;
            case PULL_REFRESH_STATUS1:
                // With refresh off, the pull status shows the second-floor hint instead.
                title = mEnableRefresh ? texts.pullRefreshText : texts.releaseToSecondFloorHintText;
                loadingMode = AlscBeansView.LoadingMode.CUSTOM;
                break;
            case LOOSEN_REFRESH_STATUS2:
                // Release text says whether the second floor is still ahead; with refresh off it
                // falls back to the second-floor hint.
                title = mEnableRefresh ?
                        mEnableSecondFloor ? texts.releaseToRefreshSecondFloorText : texts.releaseToRefreshText
                        : texts.releaseToSecondFloorHintText;
                loadingMode = AlscBeansView.LoadingMode.CUSTOM;
                break;
            case TRIGGER_SECOND_FLOOR_STATUS3:
                // Without the second floor this status shows the release-to-refresh text.
                title = mEnableSecondFloor ? texts.releaseToSecondFloorText : texts.releaseToRefreshText;
                loadingMode = AlscBeansView.LoadingMode.CUSTOM;
                break;
            case WILL_GO_SECOND_FLOOR_STATUS4:
                title = texts.secondFloorText;
                loadingMode = AlscBeansView.LoadingMode.CUSTOM;
                break;
            default:
                title = texts.pullRefreshText;
                loadingMode = AlscBeansView.LoadingMode.CUSTOM;
                break;
        }

        if (null != tvTitle) {
            tvTitle.setText(title);
        }
        if (null != vLoading) {
            vLoading.setLoadingMode(loadingMode);
        }
    }

    private void logD(String msg) {
        // Only logs when DebugConfig.debug was true at construction.
        if (LOG) {
            LogUtil.d("lyl", TAG + " " + msg);
        }
    }

    public void setAlwaysHideContent(boolean alwaysHideContent) {
        this.mAlwaysHideContent = alwaysHideContent;
    }

    /**
     * Seven titles with defaults; only the pull, release-to-refresh and refreshing texts have
     * accessors here, and updateByStatus reads all seven fields directly.
     */
    public static class RefreshTexts {
        private String pullRefreshText = "下拉刷新";
        private String releaseToSecondFloorHintText = "下拉进入二楼";
        private String releaseToRefreshSecondFloorText = "松开刷新,继续下拉进入二楼";
        private String releaseToRefreshText = "松开刷新";
        private String refreshingText = "正在刷新";
        private String releaseToSecondFloorText = "松开进入二楼";
        private String secondFloorText = "二楼";


        /**
         * @return 获取pullRefreshText的文本
         */
        public String getPullRefreshText() {
            return pullRefreshText;
        }

        /**
         * @param pullRefreshText "下拉刷新"
         */
        public void setPullRefreshText(String pullRefreshText) {
            this.pullRefreshText = pullRefreshText;
        }

        /**
         * @return 获取releaseToRefresh的文本
         */
        public String getReleaseToRefreshText() {
            return releaseToRefreshText;
        }

        /**
         * @param releaseToRefreshText "松开刷新"
         */
        public void setReleaseToRefreshText(String releaseToRefreshText) {
            this.releaseToRefreshText = releaseToRefreshText;
        }

        /**
         * @return 获取refresh的文本
         */
        public String getRefreshingText() {
            return refreshingText;
        }

        /**
         * @param refreshingText "正在刷新"
         */
        public void setRefreshingText(String refreshingText) {
            this.refreshingText = refreshingText;
        }
    }

}
