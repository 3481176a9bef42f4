package me.ele.tabcontainer.view;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.ModuleLogger;
import me.ele.homepage.model2.StringHolder;
import me.ele.service.account.wrapper.AccountSwitchEvent;
import me.ele.service.account.wrapper.AccountStateEvent;
import me.ele.tabcontainer.tab.EmptyTabStub;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.TabContainerRedPointManager;
import me.ele.tabcontainer.TabTextEllipsizer;
import me.ele.tabcontainer.model.TabIcons;
import me.ele.tabcontainer.widget.TextAnimView;

import org.jetbrains.annotations.NotNull;

public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    private View rootView;
    private static transient /* synthetic */ IpChange $ipChange;
    private final Map<Integer, TextAnimView> bubbleViewMap = new HashMap<>();
    private final Map<Integer, TUrlImageView> iconViewMap = new HashMap<>();
    /**
     * Keyed by tab position.
     */
    private final Map<Integer, Boolean> iconStatusMap = new HashMap<>(4);

    private final Map<Integer, Boolean> lottieStatusMap = new HashMap<>(4);
    private boolean isVisitable;
    private HomeSwitchAdapter homeSwitchAdapter;

    private boolean isSkinMode;
    private boolean isElderMode;

    private boolean isAiMode;

    protected TabContainerRedPointManager tabContainerRedPointManager;

    private boolean isHomeTabShowTabIcon;
    private LottieAnimationView mineDefaultLottieView;

    protected List<ImageView> homeImageViews;
    protected List<LottieAnimationView> homeSubImageViews;
    protected List<TextView> homeTabTexts;
    private int currentComplianceState = 0;
    private final List<RelativeLayout> holderViews = new ArrayList<>();
    private final List<RelativeLayout> holderSubViews = new ArrayList<>();
    private int currentIndex = 0;

    public interface TabChangeListener {
        void onTabSelected(int position);
        void onTabReselected(int position);
        void onTabUnselected(int position);
        void onTabClicked(int position);
    }

    private static final class VoiceSessionState {

        private final VoiceSessionContext owner;
        private final long duration;
        private final int left;
        private final int startY;
        private final int endX;
        private final int endY;
        private final float startScale;
        private final float endScale;

        private double progress;
        private float currentScale;
        private float currentAlpha;
        private boolean running;
        private boolean finished;
        private boolean cancelled;
        private boolean paused;
        private boolean cancelled2;
        /**
         * -1 until a start time is set.
         */
        private long startTime = -1L;

        private VoiceSessionState(VoiceSessionContext owner, long duration, int left, int startY, int endX, int endY, float startScale, float endScale) {
            this.owner = owner;
            this.duration = duration;
            this.left = left;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            this.startScale = startScale;
            this.endScale = endScale;
            // The scale starts at startScale.
            this.currentScale = startScale;
            this.currentAlpha = endScale;
        }
    }

    /**
     * The LruCache is sized by entry count (20 compositions), not by bytes, and it is shared
     * across instances because it is static.
     */
    private static final LruCache<String, LottieComposition> LOTTIE_CACHE = new LruCache<>(20);
    protected List<LottieAnimationView> homeLottieViews = new ArrayList<>();

    private void loadLottieData(int position) {
        // When the runtime reports a patch for id "61221", the call is handed to $ipChange and the
        // body below does not run. Every method here opens with the same guard under its own id.
        if (AndroidInstantRuntime.support($ipChange, "61221")) {
            $ipChange.ipc$dispatch("61221", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        // Position 4 is the mine tab. When applyMineSelectedIfConfigActive returns true, it has
        // taken over and no default lottie is loaded.
        if (position == 4 && applyMineSelectedIfConfigActive()) {
            return;
        }
        if (isLottieView(position)) {
            ModuleLogger.info("TabContainerModule", "HOMETAB", String.format("current index %s , already lottie", position));
            lottieAnimationViewPlay(homeLottieViews.get(position), null, null, false);
        } else {
            String defaultLottieFileName = getDefaultLottieFileName(position);
            if (TextUtils.isEmpty(defaultLottieFileName)) {
                setLottieStatus(false, position, null);
                ModuleLogger.info("TabContainerModule", "HOMETAB", "loadLottieData no lottie for index=" + position);
                return;
            }
            // fromFileSync parses on the calling thread. A null result drops the tab back to its
            // static image instead of showing an empty lottie view.
            LottieComposition result = LottieComposition.Factory.fromFileSync(getContext(), defaultLottieFileName);
            if (result != null) {
                // The composition is stored under its file name in a cache shared by all HomeTab
                // instances.
                LOTTIE_CACHE.put(defaultLottieFileName, result);
                setLottieStatus(true, position, result);
                homeLottieViews.get(position).playAnimation();
            } else {
                setLottieStatus(false, position, null);
                ModuleLogger.info("TabContainerModule", "HOMETAB", "PreLoadLottie failed, set Default drawable");
            }
        }
    }

    private void setLottieStatus(boolean isLottie, int position, LottieComposition lottie) {
        if (AndroidInstantRuntime.support($ipChange, "61298")) {
            $ipChange.ipc$dispatch("61298", new Object[]{this, Boolean.valueOf(isLottie), Integer.valueOf(position), lottie});
            return;
        }

        // The lottie view and the static image of a position are always set to opposite
        // visibility. lottieStatusMap records which one is showing.
        LottieAnimationView lottieAnimationView = homeLottieViews.get(position);
        if (isLottie && lottie != null) {
            lottieAnimationView.setComposition(lottie);
        }
        lottieAnimationView.setVisibility(isLottie ? View.VISIBLE : View.GONE);
        homeImageViews.get(position).setVisibility(isLottie ? View.GONE : View.VISIBLE);
        lottieStatusMap.put(position, isLottie);
        // The mine tab's resident view is re-applied after every status change, so it is not left
        // hidden by the toggle above.
        if (position == 4) {
            reassertMineResidentVisibility("setLottieStatus");
        }
    }

    private boolean isHomeShowingRedIcon() {
        if (AndroidInstantRuntime.support($ipChange, "61206")) {
            return (boolean) $ipChange.ipc$dispatch("61206", new Object[]{this});
        }
        // Only the red point model under key 0, the home tab, is checked. "redDot" never counts as
        // an icon. Either angle mark counts only when an active icon is set. "iconImage" always
        // counts. Any other type, or a badge that is not shown, returns false.
        if (tabContainerRedPointManager != null) {
            TabIcons tabIcons = tabContainerRedPointManager.getRedPointModels().get(0);
            if (tabIcons != null && tabIcons.isShowBadge()) {
                if (TextUtils.equals(tabIcons.getSelectedIconDark(), "redDot")) {
                    return false;
                }
                if (TextUtils.equals(tabIcons.getSelectedIconDark(), "dynamicAngleMark") || TextUtils.equals(tabIcons.getSelectedIconDark(), "staticAngleMark")) {
                    return !TextUtils.isEmpty(tabIcons.getActiveIcon());
                } else if (TextUtils.equals(tabIcons.getSelectedIconDark(), "iconImage")) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setHomeTabSelected(int position) {
        if (AndroidInstantRuntime.support($ipChange, "61297")) {
            $ipChange.ipc$dispatch("61297", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        // While the home tab shows an icon, selecting it keeps the icon and no lottie is started.
        if (position == 0 && isHomeShowingRedIcon()) {
            TLog.logi("TabContainerModule", "HOMETAB", "home tab show icon, return");
            return;
        }
        setHomeTabLottieInstant(position);
    }

    private void setHomeTabLottieInstant(int position) {
        if (AndroidInstantRuntime.support($ipChange, "61295")) {
            $ipChange.ipc$dispatch("61295", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        // The outer catch covers a missing adapter or an out-of-range position in
        // getTabs().get(position). Both are logged, not thrown.
        try{
            HomeTab2 tab2 = homeSwitchAdapter.getTabs().get(position);
            // The tab title is used as the lottie file name. An empty title leaves every view as
            // it is.
            if (!TextUtils.isEmpty(tab2.getTitle())) {
                TLog.logi("TabContainerModule", "HOMETAB", "setHomeTabSelected " + position);
                if (position == 0 && isElderPlainHomeStyle() && isElderPlainHomeState(tab2.getTitle())) {
                    invalidatePendingHomeSubstituteLottie(position);
                    return;
                }
                LottieAnimationView animationView = homeSubImageViews.get(position);
                try{
                    animationView.setVisibility(View.VISIBLE);
                    // This rewrites the title on the tab model itself, so "home_loading.json"
                    // stays replaced on later calls too. Elder plain style keeps the loading file.
                    if (!isElderPlainHomeStyle() && TextUtils.equals(tab2.getTitle(), "home_loading.json")) {
                        tab2.setTitle("home_direct_to_list.json");
                    }
                    // In the new home tab style, the title is mapped to a compliance state and
                    // applied there, and the texts and images below are left unchanged.
                    if (position == 0 && HomeTab2.isNewHomeTabStyle(isElderMode, isSkinMode)) {
                        applyComplianceState(position, classifyComplianceState(tab2.getTitle()), tab2.getTextColor(), false);
                        return;
                    }
                    playLottieAnimation(animationView, tab2.getTitle(), false);
                    homeTabTexts.get(position).setVisibility(View.INVISIBLE);
                    homeImageViews.get(position).setVisibility(View.INVISIBLE);
                } catch (Throwable e) {
                    TLog.loge("TabContainerModule", "HOMETAB", "setHomeTabSelected", e);
                    animationView.setVisibility(View.INVISIBLE);
                    homeTabTexts.get(position).setVisibility(View.VISIBLE);
                    homeImageViews.get(position).setVisibility(View.VISIBLE);
                }
            } else {
                TLog.logi("TabContainerModule", "HOMETAB", "tabInfo.getLottieJson() is null");
            }
        }catch (Throwable e){
            ModuleLogger.error("TabContainerModule", "HOMETAB", true, e.getMessage());
        }

    }

    public void onEvent(StringHolder event) {
        if (AndroidInstantRuntime.support($ipChange, "61236")) {
            $ipChange.ipc$dispatch("61236", new Object[]{this, event});
            return;
        }
        if (event == null) {
            TLog.loge("TabContainerModule", "HOMETAB", "event is null set homefragment gray: ");
            return;
        }
        if (rootView == null) {
            TLog.loge("TabContainerModule", "HOMETAB", "rootView is null set homefragment gray: ");
            return;
        }
        // setGray touches views, so off the main thread it is posted to this view's queue. The
        // text is read before posting, so the value at event time is used.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setGray(event.getText());
        } else {
            final String text = event.getText();
            post(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "61429")) {
                        $ipChange.ipc$dispatch("61429", new Object[]{this});
                        return;
                    }
                    setGray(text);
                }
            });
        }
    }

    public void onEvent(AccountStateEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "61237")) {
            $ipChange.ipc$dispatch("61237", new Object[]{this, event});
            return;
        }
        // Account state, account switch and EmptyTabStub events all lead to the same tab config
        // request.
        TabContainerManager.getInstance().requestTabConfigIfLocated();
    }

    public void onEvent(AccountSwitchEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "61238")) {
            $ipChange.ipc$dispatch("61238", new Object[]{this, event});
            return;
        }
        TabContainerManager.getInstance().requestTabConfigIfLocated();
    }

    public void onEvent(EmptyTabStub tabSelectedEvent){
        if (AndroidInstantRuntime.support($ipChange, "61239")) {
            $ipChange.ipc$dispatch("61239", new Object[]{this, tabSelectedEvent});
            return;
        }
        TabContainerManager.getInstance().requestTabConfigIfLocated();
    }

    private void showBubble(final int index, @NotNull TabIcons data, final boolean isSelected) {
        if (AndroidInstantRuntime.support($ipChange, "61309")) {
            $ipChange.ipc$dispatch("61309", new Object[]{this, Integer.valueOf(index), data, Boolean.valueOf(isSelected)});
            return;
        }
        // A bubble needs a non-empty selected text. Otherwise nothing is added and bubbleViewMap
        // is unchanged.
        if (TextUtils.isEmpty(data.getSelectedIcon())) {
            return;
        }
        TLog.logi("TabContainerModule", "HOMETAB", "showBubble");
        RelativeLayout holderView = holderViews.get(index);
        TextAnimView textAnimView = new TextAnimView(getContext());
        holderView.addView(textAnimView, createBubbleParams());
        // The selected bubble gets two ellipsized texts, the unselected one a single text.
        if (isSelected) {
            textAnimView.setData(isSelected, TabTextEllipsizer.ellipsize(index, data.getSelectedIcon()),
                    TabTextEllipsizer.ellipsize(index, data.getUnselectedIconDark()));
        } else {
            textAnimView.setData(isSelected, TabTextEllipsizer.ellipsize(index, data.getSelectedIcon()));
        }
        // The map holds only the latest bubble per index.
        bubbleViewMap.put(index, textAnimView);
    }

    private RelativeLayout.LayoutParams createBubbleParams() {
        if (AndroidInstantRuntime.support($ipChange, "61149")) {
            return (RelativeLayout.LayoutParams)$ipChange.ipc$dispatch("61149", new Object[]{this});
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_LEFT);
        // Offsets the bubble 19dp down and 5dp right inside the tab holder.
        params.topMargin = ScreenUtil2.dpToPx(19.0F);
        params.leftMargin = ScreenUtil2.dpToPx(5.0F);
        return params;
    }

    private void hideTabIcon(int index, boolean showNext) {
        boolean isHomeUseRecommendLottie;
        if (AndroidInstantRuntime.support($ipChange, "61181")) {
            $ipChange.ipc$dispatch("61181", new Object[]{this, Integer.valueOf(index), Boolean.valueOf(showNext)});
            return;
        }

        TLog.logi("TabContainerModule", "HOMETAB", "hideTabIcon is showNext " + showNext);
        // The icon is marked gone before any early return below, so iconStatusMap is updated even
        // when the view is kept.
        iconStatusMap.put(index, false);
        TextView textView = homeTabTexts.get(index);
        // The home tab text is never made visible here.
        if (textView != null && index != 0) {
            textView.setVisibility(View.VISIBLE);
        }
        // The mine tab shows its own default lottie view, not an entry of homeLottieViews. Other
        // indexes are range-checked before use.
        if (index == 4) {
            if (mineDefaultLottieView != null) {
                mineDefaultLottieView.setVisibility(View.VISIBLE);
            }
        } else if (index >= 0 && index < homeLottieViews.size()) {
            // the home tab keeps its lottie hidden while a compliance state or recommend composition is shown
            isHomeUseRecommendLottie = index == 0 && (HomeTab2.isNewHomeTabStyle(isElderMode, isSkinMode) ? currentComplianceState != 0 : hasHomeRecommendComposition(index));
            if (isHomeUseRecommendLottie) {
                TLog.logi("TabContainerModule", "HOMETAB", "[HomeTabCompliance][红点] hideTabIcon keep img_1_lottie hidden, state=" + currentComplianceState);
            } else {
                homeLottieViews.get(index).setVisibility(View.VISIBLE);
            }
        }
        // If the home tab was showing an icon and is the current tab, its lottie is started again
        // at once, so the slot is not left empty.
        if (index == 0 && isHomeTabShowTabIcon && currentIndex == 0) {
            TLog.logi("TabContainerModule", "HOMETAB", "remove home tab icon, show lottie " + currentIndex);
            setHomeTabLottieInstant(0);
        }
        RelativeLayout holderView = holderSubViews.get(index);
        TUrlImageView iconImageView = iconViewMap.get(index);
        if (iconImageView != null) {
            holderView.removeView(iconImageView);
            if (index == 0) {
                if (tabContainerRedPointManager != null) {
                    // An active home model keeps its entry and the icon stays in holderViews. Only
                    // an inactive one is reset to an empty TabIcons.
                    if (tabContainerRedPointManager.getRedPointModels().get(0).isActive()) {
                        TLog.logi("TabContainerModule", "HOMETAB", "home red icon fake hide,just set setVisibility");
                        return;
                    } else {
                        tabContainerRedPointManager.getRedPointModels().put(0, new TabIcons());
                    }
                }
            }

            RelativeLayout holderViews = this.holderViews.get(index);
            if (holderViews != null) {
                holderViews.removeView(iconImageView);
            }
        }
        // Same reason as in setLottieStatus: the mine tab's resident visibility is re-applied
        // last.
        if (index == 4) {
            reassertMineResidentVisibility("hideTabIcon");
        }
    }

    private void hideBubble(int index) {
        if (AndroidInstantRuntime.support($ipChange, "61174")) {
            $ipChange.ipc$dispatch("61174", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        TextAnimView bubbleView = bubbleViewMap.get(index);
        if (bubbleView != null) {
            bubbleView.setVisibility(View.GONE);
            removeView(bubbleView);
        }
    }

    public void setHomeSwitchAdapter(@NonNull HomeSwitchAdapter homeSwitchAdapter) {
        if (AndroidInstantRuntime.support($ipChange, "61294")) {
            $ipChange.ipc$dispatch("61294", new Object[]{this, homeSwitchAdapter});
            return;
        }
        this.homeSwitchAdapter = homeSwitchAdapter;
        // Alt mode is set before ensureTabs. The home text is restored only after the tabs exist.
        homeSwitchAdapter.setAltMode(isAiMode);
        homeSwitchAdapter.ensureTabs();
        restoreHomeTabTextFromDataSource(0);
        ModuleLogger.info("TabContainerModule", "HOMETAB", "setHomeSwitchAdapter isAiMode=" + isAiMode);
    }

    private void bindExposure(final boolean isFirstTab, final boolean isSecondTab) {
        if (AndroidInstantRuntime.support($ipChange, "61074")) {
            $ipChange.ipc$dispatch("61074", new Object[]{this, Boolean.valueOf(isFirstTab), Boolean.valueOf(isSecondTab)});
            return;
        }
        if (homeSwitchAdapter == null || homeSwitchAdapter.getTabs() == null) return;
        // The loop runs over a snapshot of the adapter's list, bounded by the smaller of the view
        // list and the tab list.
        final List<HomeTab2> tempList = new ArrayList<>(homeSwitchAdapter.getTabs());
        int size = tempList.size();
        for (int i = 0; i < Math.min(homeImageViews.size(), size); i++) {
            try {
                // With only isSecondTab set, index 1 is skipped. With only isFirstTab set, only
                // index 1 is tracked. With both or neither set, every non-null tab is tracked.
                if (tempList.get(i) == null || (isSecondTab && !isFirstTab && i == 1) || (!isSecondTab && isFirstTab && i != 1)) {
                    continue;
                }
                Map<String, String> extras = tempList.get(i).getExtras();
                Map<String, String> args = new HashMap<String, String>();
                if (extras != null) {
                    args.put("url", extras.get("baseScheme"));
                }
                args.put("tab_title", tempList.get(i).getLabel());
                final int index = i;
                UTTrackerUtil.trackExpo(homeLottieViews.get(i), "Button-ExposureBottomTab", args, new UTTrackerUtil.BaseSpmTrackable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        if (AndroidInstantRuntime.support($ipChange, "61578")) {
                            return (String)$ipChange.ipc$dispatch("61578", new Object[]{this});
                        }
                        return "tabbar";
                    }

                    @Override
                    public String getSpmd() {
                        if (AndroidInstantRuntime.support($ipChange, "61580")) {
                            return (String)$ipChange.ipc$dispatch("61580", new Object[]{this});
                        }
                        // Positions are 0-based and spm d is 1-based, e.g. index 0 gives "tab1".
                        return "tab" + (index + 1);
                    }

                    @Override
                    public String getSpmb() {
                        if (AndroidInstantRuntime.support($ipChange, "61575")) {
                            return (String)$ipChange.ipc$dispatch("61575", new Object[]{this});
                        }
                        return "bottombar";
                    }

                    @Override
                    public String getSpma() {
                        if (AndroidInstantRuntime.support($ipChange, "61572")) {
                            return (String)$ipChange.ipc$dispatch("61572", new Object[]{this});
                        }
                        return "a2ogi";
                    }
                });
                // In AI mode, the tab at index 2 gets a second exposure event with its own spm
                // provider.
                if (isAiMode && index == 2) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("tab_title", tempList.get(i).getLabel());
                    hashMap.put("AI_action", "");
                    hashMap.put("is_voicepermission", getVoicePermissionStr());
                    hashMap.put("tab_bar_index", "2");
                    UTTrackerUtil.trackExpo(homeLottieViews.get(i), "Exposure-AiTab3", hashMap, createAiSpmProvider("tab3"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull @NotNull View changedView, int visibility) {
        if (AndroidInstantRuntime.support($ipChange, "61244")) {
            $ipChange.ipc$dispatch("61244", new Object[]{this, changedView, Integer.valueOf(visibility)});
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        // isVisitable changes between these two calls. reevaluateElderPromoteVisibility runs while
        // the field holds the previous value, updateElderAiEntryPlayback after it holds the new
        // one.
        reevaluateElderPromoteVisibility();
        isVisitable = visibility == View.VISIBLE;
        updateElderAiEntryPlayback();
    }

    private void bindExposure(String eventName, int position, final Map<String, String> args, final String spmc, final String spmd) {
        if (AndroidInstantRuntime.support($ipChange, "61081")) {
            $ipChange.ipc$dispatch("61081", new Object[]{this, eventName, Integer.valueOf(position), args, spmc, spmd});
            return;
        }
        if (homeSwitchAdapter == null || homeSwitchAdapter.getTabs() == null || args == null) return;
        // For position 4, exposure is bound to the mine default lottie view when it exists.
        // Otherwise the position must index homeLottieViews, or nothing is tracked.
        View exposeTarget = position == 4 && mineDefaultLottieView != null
                ? mineDefaultLottieView
                : null;
        if (exposeTarget == null) {
            if (position < 0 || position >= homeLottieViews.size()) {
                TLog.logw("TabContainerModule", "HOMETAB",
                        "bindExposure index out of range: " + position);
                return;
            }
            exposeTarget = homeLottieViews.get(position);
        }
        UTTrackerUtil.trackExpo(exposeTarget,
                eventName,
                args,
                new UTTrackerUtil.BaseSpmTrackable() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public String getSpmc() {
                        if (AndroidInstantRuntime.support($ipChange, "61667")) {
                            return (String)$ipChange.ipc$dispatch("61667", new Object[]{this});
                        }
                        // An empty spmc falls back to "tabbar". spmd is passed as given, even when
                        // empty.
                        return !TextUtils.isEmpty(spmc) ? spmc : "tabbar";
                    }

                    @Override
                    public String getSpmd() {
                        if (AndroidInstantRuntime.support($ipChange, "61668")) {
                            return (String)$ipChange.ipc$dispatch("61668", new Object[]{this});
                        }
                        return spmd;
                    }

                    @Override
                    public String getSpmb() {
                        if (AndroidInstantRuntime.support($ipChange, "61666")) {
                            return (String)$ipChange.ipc$dispatch("61666", new Object[]{this});
                        }
                        return "bottombar";
                    }

                    @Override
                    public String getSpma() {
                        if (AndroidInstantRuntime.support($ipChange, "61663")) {
                            return (String)$ipChange.ipc$dispatch("61663", new Object[]{this});
                        }
                        return "a2ogi";
                    }
                });
    }

}
