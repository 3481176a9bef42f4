/*
 * Drives the pull-to-refresh header for EMSwipeRefreshLayout. It inflates the header, sizes it
 * from an anchor configuration, and turns drag progress into header translation, content alpha,
 * title text and loading-spinner progress. The base class calls createStage to build the view,
 * onProgressUpdate while dragging, setProgress on release and onOffsetChanged during animations. A
 * three-value state (idle, release, refreshing) selects the title text and loading mode through
 * refreshUi. layoutHeader reads the anchor config only when the stage is created, so loadConfig,
 * setDefaultAnchorPos and setPullOffset2 must run before that to take effect.
 */
package me.ele.newretail.muise.view.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.DebugConfig;
import me.ele.base.log.LogUtil2;
import me.ele.design.DensityUtils;
import me.ele.design.loading.AlscLoadingView;
import me.ele.newretail.muise.view.refresh.anchor.AnchorScrollConfig;

/**
 * 刷新管理器
 */

public class RetailLoadingRefreshManager extends EMSwipeRefreshLayout.RefreshManager {
    private static final String LOG_TAG = "LoadingRefreshManager";

    private static final int STATE_IDLE = 0;
    private static final int STATE_RELEASE = 1;
    private static final int STATE_REFRESHING = 2;

    /**
     * Offset at which the header content reaches full alpha; it is also the extra pull distance
     * when damping is off.
     */
    private static final int HEADER_THRESHOLD = DensityUtils.dp2px(74);
    /**
     * Extra header height and extra pull distance added when damping is on.
     */
    private static final int DAMP_OFFSET = DensityUtils.dp2px(92);

    /**
     * Used only when no config has been loaded, to build a single default anchor.
     */
    private int defaultAnchorPos = DensityUtils.dp2px(120);
    private int state = STATE_IDLE;

    private int pullOffset;
    /**
     * Always 0, so every translation equals the raw offset.
     */
    private final int baseOffset = 0;

    private int headerBackgroundColor = 0;
    @NonNull
    private TextConfig texts = new TextConfig();
    private int loadingColor = AlscLoadingView.DEFAULT_LOADING_COLOR;

    private AnchorScrollConfig config;
    private OffsetListener listener;
    private boolean debugEnabled;
    private ViewGroup headerRoot;
    private View backgroundView;
    private ViewGroup contentLayout;
    /**
     * When true, content stays INVISIBLE (still laid out, not drawn) wherever its visibility is
     * set from this flag.
     */
    private boolean contentHidden;
    private TextView titleView;
    private AlscLoadingView loadingView;

    public RetailLoadingRefreshManager(Context context) {
        super(context);

        // DebugConfig may be absent at runtime; catching NoClassDefFoundError just leaves debug
        // logging off.
        try {
            this.debugEnabled = DebugConfig.enabled;
        } catch (NoClassDefFoundError e) {
            this.debugEnabled = false;
        }
    }

    /**
     * Only raises the header height and extra distance in layoutHeader when larger than the
     * refresh position.
     */
    public void setPullOffset2(int pullOffset) {
        this.pullOffset = pullOffset;
    }

    public void setOffsetListener(OffsetListener listener) {
        this.listener = listener;
    }

    /**
     * Any parse failure, including a null conf, is swallowed and leaves config unchanged, so
     * layoutHeader then falls back to the default anchor if it was still null.
     */
    public void loadConfig(Context context, JSONObject conf) {
        try {
            config = conf.toJavaObject(AnchorScrollConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View createStage(ViewGroup container) {
        View header = LayoutInflater.from(container.getContext())
                .inflate(R.layout.newretail_refresh_header, container, false);
        headerRoot = header.findViewById(R.id.layout_root);
        headerRoot.setTranslationY(baseOffset);

        backgroundView = header.findViewById(R.id.v_background);
        backgroundView.setTranslationY(baseOffset);
        backgroundView.setBackgroundColor(headerBackgroundColor);

        contentLayout = header.findViewById(R.id.layout_content);
        titleView = contentLayout.findViewById(R.id.tv_title);
        loadingView = contentLayout.findViewById(R.id.v_loading);
        // Order matters: layoutHeader needs headerRoot, and refreshUi and setLoadingColor apply
        // the text, mode and colour stored before these views existed.
        layoutHeader();
        refreshUi();
        setLoadingColor(loadingColor);

        return header;
    }

    public void setContentHidden(boolean contentHidden) {
        this.contentHidden = contentHidden;
    }

    /**
     * Example with the default anchor (120dp for both positions, pullOffset 0, damping on):
     * activePos = refreshPos = 120, header height = 120 + 92 = 212, extra distance = 120 - 120 +
     * 92 = 92, trigger = 120, drag rate 0.6, original offset 120, max distance 212.
     */
    private void layoutHeader() {
        // 计算头部大小
        if (config == null) {
            config = new AnchorScrollConfig();
            AnchorScrollConfig.AnchorItem anchorItem = new AnchorScrollConfig.AnchorItem();
            anchorItem.setAnchorActivePos(defaultAnchorPos);
            anchorItem.setActiveMovePos(defaultAnchorPos);
            List<AnchorScrollConfig.AnchorItem> list = new ArrayList<>();
            list.add(anchorItem);
            config.setAnchorList(list);
        }

        AnchorScrollConfig.AnchorItem anchor = findActiveAnchor();
        // A negative activeMovePos means the anchor rests at its own anchorActivePos.
        int activePos = anchor.getActiveMovePos() < 0
                ? anchor.getAnchorActivePos()
                : anchor.getActiveMovePos();
        int refreshPos = Math.max(activePos, anchor.getAnchorActivePos());
        // 头部高度为最大下拉位置加上阻尼距离
        int headerHeight = Math.max(pullOffset, refreshPos) + baseOffset
                + (config.isNoDamp() ? 0 : DAMP_OFFSET);
        // 超出触发位置后的额外下拉距离
        setExtraDistance(Math.max(pullOffset, refreshPos) - anchor.getAnchorActivePos()
                + (config.isNoDamp() ? HEADER_THRESHOLD : DAMP_OFFSET));
        // 超过锚点高度就可以触发刷新
        setTriggerOffset(anchor.getAnchorActivePos());
        // 无阻尼时为 1.0，否则为 0.6f
        float dragRate = config.isNoDamp() ? 1F : 0.6f;
        setDragRate(dragRate);
        setOriginalOffset(activePos);

        setDampingStrategy(config);

        setMaxDistance(headerHeight);

        // The negative top margin equal to the height keeps the whole header above the content
        // until it is translated down.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headerRoot.getLayoutParams();
        layoutParams.topMargin = -headerHeight;
        layoutParams.height = headerHeight;
        headerRoot.setLayoutParams(layoutParams);
    }

    /**
     * Returns the anchor with the largest effective position; ties keep the earlier item, and
     * items at 0 or below are never picked because maxPos starts at 0 and the comparison is
     * strict.
     */
    private AnchorScrollConfig.AnchorItem findActiveAnchor() {
        int maxPos = 0;
        AnchorScrollConfig.AnchorItem anchor = null;
        for (int i = 0; i < config.getAnchorList().size(); i++) {
            AnchorScrollConfig.AnchorItem anchorItem = config.getAnchorList().get(i);
            int activePos = Math.max(
                    anchorItem.getActiveMovePos() < 0
                            ? anchorItem.getAnchorActivePos()
                            : anchorItem.getActiveMovePos(),
                    anchorItem.getAnchorActivePos());
            if (maxPos < activePos) {
                maxPos = activePos;
                anchor = anchorItem;
            }
        }
        return anchor;
    }

    @Override
    protected void setPullOffset(int scrollOffset) {
        logDebug("onEnter: ");
        setState(STATE_REFRESHING);
        animateToPosition(scrollOffset);
    }

    @Override
    protected void startRefreshing() {
        logDebug("onEnter: ");
        setState(STATE_REFRESHING);
        animateToCorrectPosition();
    }

    @Override
    protected void onProgressUpdate(float dragDistance, float totalDragDistance, int moveDistance, int offset) {
        logDebug("onSwiping: dragDistance->" + dragDistance
                + ", dragPercent->" + totalDragDistance
                + ", offset->" + moveDistance
                + ", distanceY->" + offset);

        offsetTarget(moveDistance);
        if (listener != null) {
            listener.onOffset(offset);
        }
        headerRoot.setTranslationY(baseOffset + offset);
        if (!isRefreshing2()) {
            if (offset <= HEADER_THRESHOLD) {
                float percent = offset * 1F / HEADER_THRESHOLD;
                contentLayout.setAlpha(percent);
                contentLayout.setVisibility(contentHidden ? View.INVISIBLE : View.VISIBLE);
            } else {
                contentLayout.setAlpha(1F);
                contentLayout.setVisibility(contentHidden ? View.INVISIBLE : View.VISIBLE);
            }

            if (offset <= getTriggerOffset()) {
                // 尚未达到触发位置
                setState(STATE_IDLE);
                float process = offset * 1F / getTriggerOffset() * 0.5F;
                loadingView.setLoadingProcess(process);
            } else {
                setState(STATE_RELEASE);
                loadingView.setLoadingProcess(0.5F);
            }
        }
    }

    @Override
    protected void onResetFinished() {
        logDebug("onReset: ");
        if (loadingView != null) {
            loadingView.setLoadingMode(AlscLoadingView.LoadingMode.CUSTOM);
        }
        if (contentLayout != null) {
            contentLayout.setVisibility(contentHidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    protected void setPositionReached() {
        logDebug("onStart: ");
        super.setPositionReached();
    }

    @Override
    protected void clearPositionReached() {
        logDebug("onStop: ");
        super.clearPositionReached();
        animateToStart();
        if (contentLayout != null) {
            contentLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setProgress(float scrollValue) {
        logDebug("onEndSwipe: " + scrollValue);
        if (listener != null) {
            listener.onDrag(scrollValue);
        }
        AnchorScrollConfig.AnchorItem anchor = findAnchorBelow(scrollValue);
        if (isRefreshing2()) {
            if (config.isCanSwipeBack()) {
                if (anchor == null) {
                    setRefreshingSilently(false);
                    animateToStart();
                } else {
                    animateToPosition(anchor.getActiveMovePos());
                }
            } else {
                animateToCorrectPosition();
            }
        } else {
            if (scrollValue > config.getAnchorList().get(0).getAnchorActivePos()) {
                if (anchor == null) {
                    setRefreshing4(true, true);
                } else {
                    setRefreshingWithDelay(true, true, anchor.getActiveMovePos());
                }
            } else {
                animateToStart();
            }
        }
    }

    /**
     * Returns the last anchor in list order whose position is strictly below the value, which is
     * the nearest one below only if the list is sorted ascending; returns null when none qualify.
     */
    private AnchorScrollConfig.AnchorItem findAnchorBelow(float activePos) {
        AnchorScrollConfig.AnchorItem anchor = null;
        for (int i = 0; i < config.getAnchorList().size(); i++) {
            AnchorScrollConfig.AnchorItem anchorItem = config.getAnchorList().get(i);
            if (anchorItem.getAnchorActivePos() < activePos) {
                anchor = anchorItem;
            }
        }
        return anchor;
    }

    @Override
    protected void onOffsetChanged(int offset) {
        logDebug("onScroll: " + offset);
        if (listener != null) {
            listener.onOffset(offset);
        }
        if (headerRoot != null) {
            headerRoot.setTranslationY(baseOffset + offset);
        }
    }

    /**
     * Stored as well as applied, so createStage can apply it to views built later.
     */
    public void setLoadingColor(@ColorInt int color) {
        this.loadingColor = color;
        if (titleView != null) {
            titleView.setTextColor(color);
        }
        if (loadingView != null) {
            loadingView.setLoadingColor(color);
        }
    }

    /**
     * Applies immediately if views exist; otherwise createStage picks the texts up through
     * refreshUi.
     */
    public void setTextConfig(@NonNull TextConfig textConfig) {
        this.texts = textConfig;
        refreshUi();
    }

    /**
     * Zero is ignored and keeps the 120dp default.
     */
    public void setDefaultAnchorPos(int defaultAnchorPos) {
        if (defaultAnchorPos != 0) {
            this.defaultAnchorPos = defaultAnchorPos;
        }
    }

    @Override
    public void setPrimaryColor(int color) {
        if (backgroundView != null) {
            backgroundView.setBackgroundColor(color);
        }
        this.headerBackgroundColor = color;
    }

    @Override
    public void setSecondaryColor(int color) {
        // do nothing
    }

    /**
     * refreshUi runs only on a real change, so repeated drag frames in the same state do not reset
     * the text and loading mode.
     */
    private void setState(int state) {
        if (state != this.state) {
            this.state = state;
            refreshUi();
        }
    }

    /**
     * The idle and release states leave the spinner in CUSTOM mode for manual progress; only
     * refreshing uses LOADING.
     */
    private void refreshUi() {
        String text;
        AlscLoadingView.LoadingMode loadingMode;
        switch (state) {
            case STATE_RELEASE:
                text = texts.releaseText;
                loadingMode = AlscLoadingView.LoadingMode.CUSTOM;
                break;
            case STATE_REFRESHING:
                text = texts.refreshingText;
                loadingMode = AlscLoadingView.LoadingMode.LOADING;
                break;
            default:
                text = texts.pullText;
                loadingMode = AlscLoadingView.LoadingMode.CUSTOM;
                break;
        }
        if (titleView != null) {
            titleView.setText(text);
        }
        if (loadingView != null) {
            loadingView.setLoadingMode(loadingMode);
        }
    }

    private void logDebug(String msg) {
        if (this.debugEnabled) {
            LogUtil2.verbose(LOG_TAG, msg);
        }
    }

    @Override
    public void setStatusText(String status) {
        // 不显示状态
    }

    /**
     * onOffset receives every header offset from both dragging and animation; onDrag receives the
     * value at release.
     */
    public interface OffsetListener {
        void onOffset(int offset);

        void onDrag(float value);
    }

    /**
     * Defaults give the titles for the idle, release and refreshing states; setters take effect on
     * the next refreshUi call.
     */
    public static class TextConfig {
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
}
