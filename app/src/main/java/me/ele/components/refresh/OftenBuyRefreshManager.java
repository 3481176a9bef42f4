/*
 * Draws a pull-to-refresh header whose title and loading indicator follow a three-step status
 * (pull, release, refreshing) while its root view slides with the drag. createStage inflates the
 * layout, sizes the root so it sits fully above the parent, and applies any colors, texts and
 * offsets that were set before the views existed. The swipe callbacks move the target and header,
 * fade the content in over the first stretch of drag, and switch status by distance. onEndSwipe
 * chooses between starting a refresh and springing back, and onEnter, onStop and onReset move the
 * header between the refreshing and idle states.
 */
package me.ele.components.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.base.DebugConfig;
import me.ele.base.log.LogUtil2;
import me.ele.design.DimenUtils;
import me.ele.design.DensityUtils;
import me.ele.design.loading.AlscLoadingView;

@Keep
public class OftenBuyRefreshManager extends EMSwipeRefreshLayout.RefreshManager {

    /**
     * Mutable holder for the three status texts; updateByStatus reads its fields directly, so a
     * setter called after setTexts shows only at the next status change or setTexts call.
     */
    public static class RefreshTexts {
        private String pullText = "下拉刷新";

        private String releaseText = "松开刷新";

        private String refreshingText = "刷新中";

        public String getPullText() {
            return pullText;
        }

        public void setPullText(String pullText) {
            this.pullText = pullText;
        }

        public String getReleaseText() {
            return releaseText;
        }

        public void setReleaseText(String releaseText) {
            this.releaseText = releaseText;
        }

        public String getRefreshingText() {
            return refreshingText;
        }

        public void setRefreshingText(String refreshingText) {
            this.refreshingText = refreshingText;
        }
    }

    private static final String TAG = "OftenBuyRefreshManager";
    /**
     * Status codes 0, 1 and 2, chosen by enterStatus and mapped to a text and loading mode in
     * updateByStatus.
     */
    private static final int PULL_REFRESH_STATUS = 0;
    private static final int LOOSEN_REFRESH_STATUS = PULL_REFRESH_STATUS + 1;
    private static final int REFRESHING_STATUS = LOOSEN_REFRESH_STATUS + 1;
    /**
     * LAYOUT_CONTENT渐显的距离
     */
    private static final int ALPHA_OFFSET = DimenUtils.dpToPxRounded(74);
    /**
     * 触发刷新的距离：53
     */
    private static int TRIGGER_REFRESH_DISTANCE = DimenUtils.dpToPxRounded(53);
    /**
     * LAYOUT_CONTENT最终置顶的位置：53
     */
    private static int FINAL_OFFSET = DensityUtils.dp2px(53);
    /**
     * LAYOUT_ROOT松开后弹跳的距离：96
     */
    private static final int SLINGSHOT_DISTANCE = DensityUtils.dp2px(96);

    /**
     * Gates logD; set once in the constructor.
     */
    private boolean LOG;
    private int mCurrentStatus = PULL_REFRESH_STATUS;
    /**
     * Initial downward translation of the header root, 100dp unless a constructor or
     * setContentOffset sets it.
     */
    private int contentOffset = DimenUtils.dpToPxRounded(100);
    private int backgroundColor = 0;
    @NonNull
    private RefreshTexts texts = new RefreshTexts();

    private int color = AlscLoadingView.DEFAULT_LOADING_COLOR;

    private AlscLoadingView vLoading;
    private TextView tvTitle;
    private View vBackground;
    private ViewGroup layoutContent;
    private ViewGroup layoutRoot;

    public OftenBuyRefreshManager(Context context) {
        super(context);
        // If DebugConfig cannot be loaded at runtime, logging stays off instead of the constructor
        // failing.
        try {
            LOG = DebugConfig.debug;
        } catch (NoClassDefFoundError e) {
            LOG = false;
        }
    }

    /**
     * @param contentOffset LAYOUT_ROOT的初始偏移
     */
    public OftenBuyRefreshManager(Context context, int contentOffset) {
        super(context);
        try {
            LOG = DebugConfig.debug;
        } catch (NoClassDefFoundError e) {
            LOG = false;
        }
        this.contentOffset = contentOffset;
    }

    @Override
    public View createStage(ViewGroup parent) {
        logD("createStage: ");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.alsc_design_oftenbuy_refresh, parent, false);
        layoutRoot = view.findViewById(R.id.layout_root);
        // The root is pushed down by contentOffset and the background pulled up by the same
        // amount, so the background stays where the stage places it while the content moves.
        layoutRoot.setTranslationY(contentOffset);
        vBackground = view.findViewById(R.id.v_background);
        vBackground.setTranslationY(-contentOffset);
        vBackground.setBackgroundColor(backgroundColor);

        layoutContent = view.findViewById(R.id.layout_content);
        tvTitle = layoutContent.findViewById(R.id.tv_title);
        vLoading = layoutContent.findViewById(R.id.v_loading);
        // Every instance gets the same final offset (53dp), trigger distance (53dp) and slingshot
        // (96dp).
        setTargetFinalOffset(FINAL_OFFSET);
        setDistanceToTriggerRefresh(TRIGGER_REFRESH_DISTANCE);
        setSlingshotDistance(SLINGSHOT_DISTANCE);
        setOverscrollRate(0.35f);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutRoot.getLayoutParams();
        // Height and negative top margin are equal, so the root sits just above the parent's top
        // edge; with contentOffset 100dp this is 53 + 96 + 100 = 249dp, and translationY then
        // brings it into view.
        layoutParams.topMargin = -(FINAL_OFFSET + SLINGSHOT_DISTANCE + contentOffset);
        layoutParams.height = FINAL_OFFSET + SLINGSHOT_DISTANCE + contentOffset;
        layoutRoot.setLayoutParams(layoutParams);
        // Applies texts and color stored before the views existed, since setTexts and setColor
        // skip views that are still null.
        updateByStatus();
        setColor(color);
        return view;
    }

    @Override
    public void onEnter() {
        logD("onEnter: ");
        // Shows the refreshing text and switches the indicator to LOADING before the header moves
        // to its resting position.
        enterStatus(REFRESHING_STATUS);
        animateToCorrectPosition();
    }

    @Override
    public void onReset() {
        logD("onReset: ");
        // Writes the status directly, unlike enterStatus, and shows the content that onStop hid.
        mCurrentStatus = PULL_REFRESH_STATUS;
        if (vLoading != null) {
            vLoading.setLoadingMode(AlscLoadingView.LoadingMode.CUSTOM);
        }
        if (layoutContent != null) {
            layoutContent.setVisibility(View.VISIBLE);
            layoutContent.setAlpha(1f);
        }
    }

    @Override
    public void onStart() {
        logD("onStart: ");
        super.onStart();
    }

    @Override
    public void onStop() {
        logD("onStop: ");
        super.onStop();
        // The content is hidden so it is not visible while the header returns to its start
        // position.
        animateToStartPosition();
        if (layoutContent != null) {
            layoutContent.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSwiping(float dragDistance, float dragPercent, int offset, int distanceY) {
        logD("onSwiping: dragDistance->" + dragDistance + ", dragPercent->" + dragPercent + ", offset->" + offset + ", distanceY->" + distanceY);
        // Moves the target by the frame delta, while the header root is placed at the absolute
        // distance plus contentOffset.
        offsetTargetTopAndBottom(offset);
        layoutRoot.setTranslationY(distanceY + contentOffset);

        // While refreshing, only positions update, so the refreshing text and LOADING mode stay
        // until the refresh ends.
        if (isRefreshing()) {

            return;
        }
        if (distanceY <= ALPHA_OFFSET) {
            // Fades in linearly over ALPHA_OFFSET (74dp): at 37dp of drag the alpha is 0.5.
            layoutContent.setAlpha(distanceY * 1.0f / ALPHA_OFFSET);
            layoutContent.setVisibility(View.VISIBLE);
        } else {
            layoutContent.setAlpha(1f);
            layoutContent.setVisibility(View.VISIBLE);
        }

        if (distanceY <= FINAL_OFFSET) {
            enterStatus(PULL_REFRESH_STATUS);
            // Fills the indicator up to half as the drag reaches FINAL_OFFSET: at 26.5dp of 53dp
            // the progress is 0.25; past that it stays at 0.5 and the status becomes release.
            vLoading.setLoadingProcess(distanceY * 1.0f / FINAL_OFFSET * 0.5f);
        } else {
            enterStatus(LOOSEN_REFRESH_STATUS);
            vLoading.setLoadingProcess(0.5f);
        }
    }

    @Override
    public void onEndSwipe(float dragDistance) {
        logD("onEndSwipe: " + dragDistance);
        if (isRefreshing()) {
            //正在刷新
            if (dragDistance > getDistanceToTriggerRefresh()) {
                animateToCorrectPosition();
            }
        } else {
            if (dragDistance > getDistanceToTriggerRefresh()) {
                // Past the trigger distance a refresh starts; otherwise the header animates back
                // to the start.
                this.setRefreshing(true, true);
            } else {
                animateToStartPosition();
            }
        }
    }


    @Override
    public void onScroll(int distanceY) {
        logD("onScroll: " + distanceY);
        if (layoutRoot != null) {
            layoutRoot.setTranslationY(distanceY + contentOffset);
        }
    }

    public void setColor(@ColorInt int color) {
        // Stored so createStage can apply it to views created later.
        this.color = color;
        if (tvTitle != null) {
            tvTitle.setTextColor(color);
        }
        if (vLoading != null) {
            vLoading.setLoadingColor(color);
        }
    }

    public void setTexts(@NonNull RefreshTexts texts) {
        this.texts = texts;
        updateByStatus();
    }

    public void setContentOffset(int contentOffset) {
        if (layoutRoot != null) {
            // Moves the root by the change in offset only, keeping the current drag: at
            // translation 130 with offset 100 (a drag of 30), a new offset of 80 gives 110.
            layoutRoot.setTranslationY(layoutRoot.getTranslationY() - this.contentOffset + contentOffset);
            vBackground.setTranslationY(-contentOffset);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutRoot.getLayoutParams();
            layoutParams.topMargin = -(FINAL_OFFSET + SLINGSHOT_DISTANCE + contentOffset);
            layoutParams.height = FINAL_OFFSET + SLINGSHOT_DISTANCE + contentOffset;
            layoutRoot.setLayoutParams(layoutParams);

        }
        this.contentOffset = contentOffset;
    }

    /**
     * Stored so createStage can apply it if the background does not exist yet.
     */
    public void setBackgroundColor(int backgroundColor) {
        if (vBackground != null) {
            vBackground.setBackgroundColor(backgroundColor);
        }
        this.backgroundColor = backgroundColor;
    }

    private void enterStatus(int status) {
        // Skipping an unchanged status keeps onSwiping from resetting the text and mode on every
        // frame.
        if (status != mCurrentStatus) {
            mCurrentStatus = status;
            updateByStatus();
        }
    }

    private void updateByStatus() {
        String text;
        AlscLoadingView.LoadingMode loadingMode;
        switch (mCurrentStatus) {
            case PULL_REFRESH_STATUS:
                text = texts.pullText;
                loadingMode = AlscLoadingView.LoadingMode.CUSTOM;
                break;
            case LOOSEN_REFRESH_STATUS:
                text = texts.releaseText;
                loadingMode = AlscLoadingView.LoadingMode.CUSTOM;
                break;
            case REFRESHING_STATUS:
                text = texts.refreshingText;
                loadingMode = AlscLoadingView.LoadingMode.LOADING;
                break;
            default:
                text = texts.pullText;
                loadingMode = AlscLoadingView.LoadingMode.CUSTOM;
                break;
        }
        // Null checks are needed because setTexts can call this before createStage.
        if (tvTitle != null) {
            tvTitle.setText(text);
        }
        if (vLoading != null) {
            vLoading.setLoadingMode(loadingMode);
        }
    }

    private void logD(String msg) {
        // Checks the flag before calling the logger, though callers still build the message
        // string.
        if (LOG) {
            LogUtil2.d(TAG, msg);
        }
    }

}
