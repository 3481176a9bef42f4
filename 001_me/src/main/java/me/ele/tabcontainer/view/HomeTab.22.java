package me.ele.tabcontainer.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.taobao.tao.log.TLog;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import me.ele.base.AppLogger;
import me.ele.tabcontainer.TabContainerRedPointManager;
import me.ele.tabcontainer.model.TabIcons;
import me.ele.tabcontainer.model.TabItem;
import me.ele.tabcontainer.callback.TabConfigUpdateListener;
import me.ele.tabcontainer.voice.VoiceReasons;

/**
 * Bottom tab bar that tracks elder mode, AI mode, the selected index and red points, and handles
 * tab clicks and long clicks.
 */
public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAB_CONTAINER_MODULE = "TabContainerModule";
    private static final String TAG = "HOMETAB";
    private static final String AI_TAB_DIAGNOSE = "[DIAGNOSE_AITAB]";
    private HomeSwitchAdapter homeSwitchAdapter;
    protected TabContainerRedPointManager tabContainerRedPointManager;
    protected List<LottieAnimationView> homeLottieViews = new ArrayList<>();
    private boolean isElderMode;
    private boolean isAiMode;

    private int currentIndex = 0;
    private boolean isSuperTab;
    private boolean isHomeTabShowTabIcon;
    private boolean isHomeTabReadyShow;

    private List<TabItem> tabConfigModelList;

    private TabIcons homeCachedModel;
    private boolean isElderModeChange;

    private String currentPromoteType;
    private List<TabItem> pendingAiTabConfigUpdate;

    public static class PromoteData {
        public String title;
        public String url;
        public int position;
        public Map<String, Object> extras;
    }

    /**
     * Only HomeTab can construct this, since the constructor is private. The session id doubles as
     * the reason code.
     */
    public static final class VoiceSessionContext implements VoiceReasons.ReasonCoded {

        private final String sessionId;

        private final long timestamp;

        private final String source;

        private VoiceSessionContext(String sessionId, long timestamp, String source) {
            this.sessionId = sessionId;
            this.timestamp = timestamp;
            this.source = source;
        }

        @Override
        public String reason() {
            return sessionId;
        }

    }

    /**
     * Per-session state. startTime begins at -1L, and the current scales begin equal to the given
     * start and end scales.
     */
    private static final class VoiceSessionState {

        private final VoiceSessionContext owner;

        private final long duration;

        private final int left;

        private final int startY;

        private final int endX;

        private final int endY;

        private final float startScale;

        private final float endScale;

        private long startTime = -1L;

        private double progress;

        private float currentStartScale;

        private float currentEndScale;

        private boolean paused;

        private boolean cancelled;

        private boolean finished;

        private boolean running;

        private boolean stopped;

        private VoiceSessionState(VoiceSessionContext owner, long duration, int left, int startY, int endX, int endY, float startScale, float endScale) {
            this.owner = owner;
            this.duration = duration;
            this.left = left;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            this.startScale = startScale;
            this.endScale = endScale;
            this.currentStartScale = startScale;
            this.currentEndScale = endScale;
        }

    }

    public class TabConfigUpdateCallback implements TabConfigUpdateListener {
        TabConfigUpdateCallback() {}

        @Override
        public boolean onUpdate(List<TabItem> list) {
            TLog.logi(TAB_CONTAINER_MODULE, TAG, AI_TAB_DIAGNOSE + " onUpdate START size=" + list.size()
                    + " isAiMode=" + isAiMode + " isElderMode=" + isElderMode + " isElderModeChange=" + isElderModeChange
                    + " currentIndex=" + currentIndex);

            for (TabItem model : list) {
                TLog.logi(TAB_CONTAINER_MODULE, TAG, AI_TAB_DIAGNOSE +
                        " onUpdate model index=" + model.getIndex() + " aiDisplayType=" + model.getLottieUrl() +
                        " entryLottieUrl=" + model.getDarkSelectedTextColor() + " tabName=" + model.getTitle() +
                        " jumpLink=" + model.getSelectedIconUrl());
            }
            // Stored by reference before any early return, so even skipped or queued updates
            // replace the kept config.
            tabConfigModelList = list;

            // AI mode is on when the third tab carries an AI display type or an entry animation
            boolean newAiMode = false;
            Iterator<TabItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                TabItem model = iterator.next();
                // getLottieUrl is only null-checked, so an empty value still turns AI mode on.
                // getDarkSelectedTextColor must be non-empty to count.
                if (model.getIndex() == 2 && (model.getLottieUrl() != null || !TextUtils.isEmpty(model.getDarkSelectedTextColor()))) {
                    newAiMode = true;
                    break;
                }
            }
            TLog.logi(TAB_CONTAINER_MODULE, TAG, AI_TAB_DIAGNOSE + " onUpdate newAiMode=" + newAiMode
                    + " current isAiMode=" + isAiMode + " isElderMode=" + isElderMode);

            boolean hasModeChange = false;
            // In elder mode isAiMode is left as it is, whatever the new config says.
            if (newAiMode != isAiMode && !isElderMode) {
                isAiMode = newAiMode;
                TLog.logi(TAB_CONTAINER_MODULE, TAG, AI_TAB_DIAGNOSE + " onUpdate AI mode changed! newAiMode=" + newAiMode
                        + " calling changeLayoutType + rebuildFragment");

                changeLayoutType(isElderMode);
                if (homeSwitchAdapter != null) {
                    TLog.logi(TAB_CONTAINER_MODULE, TAG, AI_TAB_DIAGNOSE + " onUpdate rebuildFragment("
                            + "isElderMode=" + isElderMode + ", isAiMode=" + isAiMode + ")");

                    homeSwitchAdapter.setModes(isElderMode, isAiMode);
                }
                // A mode switch drops any running promote and any queued config, so this list is
                // not queued below and goes straight to updateTabView.
                currentPromoteType = null;
                pendingAiTabConfigUpdate = null;
                cancelPendingPromote();

                if (isAiMode) {
                    me.ele.log.LogHelper.info(TAG, "onUpdate: AI mode activated, prepare NUI SDK");
                    AppLogger.logInfo(TAB_CONTAINER_MODULE, TAG, "onUpdate: AI mode activated, prepare NUI SDK");
                    prepareNuiSdk();
                }
                TLog.logi(TAB_CONTAINER_MODULE, TAG, AI_TAB_DIAGNOSE + " onUpdate AI mode switch complete"
                        + ", will continue to updateTabView");
                // Forces updateTabView even for a single same-index list.
                hasModeChange = true;
            } else {
                TLog.logi(TAB_CONTAINER_MODULE, TAG, AI_TAB_DIAGNOSE + " onUpdate no AI mode change"
                        + " (newAiMode=" + newAiMode + " == isAiMode=" + isAiMode + " or isElderMode=" + isElderMode + ")");
            }

            // The view is left alone here, though tabConfigModelList was already replaced above.
            if (!hasModeChange && list.size() == 1 && list.get(0).getIndex() == currentIndex) {
                TLog.logi(TAB_CONTAINER_MODULE, TAG, AI_TAB_DIAGNOSE + " onUpdate single tab same index, no mode change, return false");
                return false;
            }

            // An empty list skips this check and falls through. A failed check clears the tabs by
            // passing an empty list.
            if (isElderMode && list.size() > 0 && !checkElderData(list.get(0))) {
                TLog.logi(TAB_CONTAINER_MODULE, TAG, AI_TAB_DIAGNOSE + " onUpdate elder mode check failed, return");
                updateTabView(new ArrayList<TabItem>());
                return true;
            }

            // While a promote is running in AI mode, the update is kept for later
            if (isAiMode && currentPromoteType != null) {
                // Only the latest list is held; a newer update overwrites an older queued one.
                pendingAiTabConfigUpdate = list;
                TLog.logi(TAB_CONTAINER_MODULE, TAG, AI_TAB_DIAGNOSE + " onUpdate queued during promote " + currentPromoteType
                        + ", size=" + list.size());
                return true;
            }

            TLog.logi(TAB_CONTAINER_MODULE, TAG, AI_TAB_DIAGNOSE + " onUpdate calling updateTabView with size="
                    + list.size() + " isAiMode=" + isAiMode);
            updateTabView(list);
            TLog.logi(TAB_CONTAINER_MODULE, TAG, AI_TAB_DIAGNOSE + " onUpdate END updateTabView complete");
            return true;
        }
    }

    private static class PendingTabAction {
        final int index;
        final String key;
        final boolean enabled;
        final boolean animated;
        final Runnable action;

        PendingTabAction(int index, String key, boolean enabled, boolean animated, Runnable action) {
            this.index = index;
            this.key = key;
            this.enabled = enabled;
            this.animated = animated;
            this.action = action;
        }
    }

    public interface TabChangeListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onTabClicked(int index);
    }

    public class TabRedPointCallback implements TabContainerRedPointManager.RedPointListener {
        private TabRedPointCallback() {}

        @Override
        public void onRedPointModelUpdated(int index, TabIcons model) {
            // Red points are ignored entirely in elder mode.
            if (isElderMode) return;
            me.ele.base.log.BaseLog.error(TAG, "onShow: " + index + " " + currentIndex);
            // Clears every badge currently shown, and resets isSuperTab, before the new one is
            // applied.
            onPointVisibilityChanged(true);
            isHomeTabShowTabIcon = false;
            TLog.logi(TAB_CONTAINER_MODULE, TAG, "red onShow: " + index + " " + isHomeTabReadyShow);
            // A badge for the selected tab is dropped, except for the home tab at index 0, which
            // goes on.
            if (currentIndex == index && index != 0) {
                homeCachedModel = null;
                TLog.logi(TAB_CONTAINER_MODULE, TAG, "current Tag is showing abandoned this change");
                return;
            }
            // The home tab is not ready yet, so its red point is kept until it is
            if (index == 0 && !isHomeTabReadyShow) {
                // Only the latest home model is cached; a later one replaces it.
                homeCachedModel = model;
                TLog.logi(TAB_CONTAINER_MODULE, TAG, "show home red not ready");
                return;
            }

            // The cache is cleared once a badge is actually shown.
            homeCachedModel = null;
            TLog.logi(TAB_CONTAINER_MODULE, TAG, "show red type " + model.getSelectedIconDark());
            showRed(index, model);
        }

        @Override
        public void onPointVisibilityChanged(boolean visibility) {
            isSuperTab = false;
            // Nothing is hidden if there is no manager or no model map.
            if (tabContainerRedPointManager == null || tabContainerRedPointManager.getRedPointModels() == null) {
                return;
            }

            // Map keys index homeLottieViews directly, so each key must be below its size.
            for (Map.Entry<Integer, TabIcons> entry : tabContainerRedPointManager.getRedPointModels()
                    .entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }

                if (entry.getValue().isShowBadge()) {
                    TabIcons tabIcons = entry.getValue();
                    String selectedIconDark = tabIcons.getSelectedIconDark();
                    // selectedIconDark selects the badge kind. TextUtils.equals handles null, and
                    // unknown kinds are left showing.
                    if (TextUtils.equals(selectedIconDark, "redDot")) {
                        hide(homeLottieViews.get(entry.getKey()));
                    } else if (TextUtils.equals(selectedIconDark, "dynamicAngleMark")
                            || TextUtils.equals(selectedIconDark, "staticAngleMark")
                            || TextUtils.equals(selectedIconDark, "iconImage")) {

                        hideBubble(entry.getKey());
                        // The tab icon is restored only when an active icon is set.
                        if (!TextUtils.isEmpty(tabIcons.getActiveIcon())) {
                            hideTabIcon(entry.getKey(), visibility);
                        }
                    } else if (TextUtils.equals(selectedIconDark, "superTab")) {
                        hideSuperIcon(entry.getKey());
                    }
                }
            }
        }

        @Override
        public void onBadgeShown(int index) {

            hide(homeLottieViews.get(index));

            hideBubble(index);

            hideTabIcon(index, false);

            hideSuperIcon(index);
            AppLogger.logInfo(TAB_CONTAINER_MODULE, TAG, true, "onHide " + index);
        }
    }
}
