package me.ele.tabcontainer.view;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.collection.LruCache;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.looper.BackgroundHandler;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.tabcontainer.ElderPromoteManager;
import me.ele.tabcontainer.TabContainerRedPointManager;
import me.ele.tabcontainer.config.TabConfigHelper;
import me.ele.tabcontainer.model.TabIcons;
import me.ele.tabcontainer.model.TabItem;
import me.ele.tabcontainer.util.JsonUrlEncoder;
import rx.subjects.PublishSubject;

public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Shared by all instances and keyed by asset file name. It holds at most 20 compositions, and
     * the least recently used one is evicted first.
     */
    private static final LruCache<String, LottieComposition> LOTTIE_CACHE = new LruCache<>(20);

    protected List<ImageView> homeImageViews;

    protected List<ViewGroup> homeImageViewContainers;

    protected List<TextView> homeTabTexts;

    protected List<LottieAnimationView> homeSubImageViews;

    protected List<LottieAnimationView> homeLottieViews = new ArrayList<>();

    protected List<View> tabFocusdViews;

    private View aiButtonBgView;

    protected TabContainerRedPointManager tabContainerRedPointManager;

    private boolean isHomeTabShowTabIcon;

    private List<TabItem> tabConfigModelList;

    private TabIcons cacheRedModel;

    private ElderPromoteManager.ActivePromote elderActivePromote;

    private TabChangeListener tabChangeListener;

    private boolean homeRecommendEntranceConsumed = false;

    private volatile String currentHomeComplianceTarget = null;

    private boolean isOftenBuy;

    private int currentIndex = 0;

    private PublishSubject<Integer> tabClickSubject = PublishSubject.create();

    private final Map<Integer, ImageView> superViewMap = new HashMap<>();

    private boolean isSkinMode;

    private boolean isSuperTab;

    private String currentPromoteType;

    private boolean zhudongfuwuActive;

    private boolean isElderMode;

    private boolean isAiMode;

    // Loads the home tab compliance lottie files into the cache on a background thread.
    private void preheatHomeComplianceLottie() {
        // When the runtime reports a replacement for this method id, the call is forwarded to it
        // and the body below is skipped. The same pattern applies to every method here.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61258")) {
            change.ipc$dispatch("61258", new Object[]{this});
            return;
        }
        if (!HomeTab2.isNewHomeTabStyle(isElderMode, isSkinMode)) {
            return;
        }
        final String[] lottieNames = {
                "home_tab_recommend_selected.json",
                "loading_start.json",
                "loading_end.json",
                "show_jump_top.json",
                "hide_jump_top.json",
                "home_loading_new.json"
        };
        // Parsing runs on the background handler so the UI thread is not blocked. The runnable
        // keeps a reference to this view until it has run.
        BackgroundHandler.post(new LaunchRunnable("preheatHomeComplianceLottie") {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "61385")) {
                    change1.ipc$dispatch("61385", new Object[]{this});
                    return;
                }
                for (String name : lottieNames) {
                    try {
                        // Names already cached are skipped. If two preheats race, the later put
                        // simply replaces an equal composition.
                        if (TextUtils.isEmpty(name) || LOTTIE_CACHE.get(name) != null) {
                            continue;
                        }
                        LottieComposition composition = LottieComposition.Factory.fromFileSync(HomeTab.this.getContext(), name);
                        if (composition != null) {
                            LOTTIE_CACHE.put(name, composition);
                        }
                    } catch (Throwable t) {
                        TLog.loge("TabContainerModule", "HOMETAB",
                                "preheatHomeComplianceLottie error: " + t.getMessage());
                    }
                }
            }
        });
    }

    // A home compliance lottie is stale when it is not the current compliance target.
    private boolean isStaleHomeComplianceLottie(String lottieName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61216")) {
            return (Boolean) change.ipc$dispatch("61216", new Object[]{this, lottieName});
        }
        if (!HomeTab2.isNewHomeTabStyle(isElderMode, isSkinMode)) {
            return false;
        }
        // With no target set yet, nothing counts as stale. For example, with target
        // home_loading_new.json, home_loading.json is stale but show_jump_top.json is not.
        if (currentHomeComplianceTarget == null) {
            return false;
        }
        boolean isHomeComplianceLottie =
                TextUtils.equals(lottieName, "home_tab_recommend_selected.json")
                        || TextUtils.equals(lottieName, "home_loading.json")
                        || TextUtils.equals(lottieName, "home_loading_new.json")
                        || TextUtils.equals(lottieName, "home_back_to_top.json");
        if (!isHomeComplianceLottie) {
            return false;
        }
        return !TextUtils.equals(lottieName, currentHomeComplianceTarget);
    }

    private void restoreHomeIconDefaultLayout(int homePageIndex) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61285")) {
            change.ipc$dispatch("61285", new Object[]{this, homePageIndex});
            return;
        }
        // Only the home position resets the consumed flag, so the recommend entrance can be shown
        // again.
        if (homePageIndex == 0) {
            homeRecommendEntranceConsumed = false;
        }
        ImageView homeImageView = homeImageViews.get(homePageIndex);
        homeImageView.setImageResource(R.drawable.selector_home_bottom_tab_home_icon);
        ViewGroup.LayoutParams lp = homeImageView.getLayoutParams();
        // The icon is a 50dp square. Layout params must not be null here.
        lp.width = lp.height = ScreenUtil2.dpToPx(50.0F);
        if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
            // A value of 0 removes a rule. Both centering rules are dropped and only horizontal
            // centering is kept.
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            rlp.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        // Reassigning the params is what applies the changed size and rules.
        homeImageView.setLayoutParams(lp);
        homeImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        hideHomeRecommendLottie(homePageIndex);
    }

    private void playHomeTabIndex0Lottie(String lottieName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61251")) {
            change.ipc$dispatch("61251", new Object[]{this, lottieName});
            return;
        }
        // In the elder plain home state, no lottie plays. Only a pending substitute for position 0
        // is invalidated.
        if (isElderPlainHomeStyle() && isElderPlainHomeState(lottieName)) {
            invalidatePendingHomeSubstituteLottie(0);
            return;
        }
        if (HomeTab2.isNewHomeTabStyle(isElderMode, isSkinMode)) {
            applyComplianceState(0, classifyComplianceState(lottieName), null, true);
        } else {
            playLottieAnimation(homeSubImageViews.get(0), lottieName, false);
        }
    }

    private void updateTab(int index, ColorStateList color, Drawable icon, String tabName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61342")) {
            change.ipc$dispatch("61342", new Object[]{this, index, color, icon, tabName});
            return;
        }
        homeTabTexts.get(index).setTextColor(color);
        homeImageViews.get(index).setImageDrawable(icon);
        if (StringUtils2.isNotEmpty(tabName)) {
            // Names longer than 8 characters are cut before the display text is resolved. For
            // example, 10 characters become 8 plus "...", which is 11 in total. An empty name
            // leaves the previous text and content description unchanged.
            if (tabName.length() > 8) {
                tabName = tabName.substring(0, 8) + "...";
            }
            tabName = resolveHomeTabDisplayText(index, tabName);
            homeTabTexts.get(index).setText(tabName);
            // The content description follows the displayed text so accessibility reads the same
            // label.
            tabFocusdViews.get(index).setContentDescription(tabName);
        }
    }

    public void setTabChangeListener(TabChangeListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61305")) {
            change.ipc$dispatch("61305", new Object[]{this, listener});
            return;
        }
        tabChangeListener = listener;
    }

    public static class PromoteData {
        public String title;
        public String url;
        public int position;
        public Map<String, Object> extras;
    }

    private UTTrackerUtil.BaseSpmTrackable createAiSpmProvider(final String spmd) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61148")) {
            return (UTTrackerUtil.BaseSpmTrackable) change.ipc$dispatch("61148", new Object[]{this, spmd});
        }
        // Only the last of the four tracking parts varies. The first three are fixed.
        return new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "61521")) {
                    return (String) change1.ipc$dispatch("61521", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "61522")) {
                    return (String) change1.ipc$dispatch("61522", new Object[]{this});
                }
                return "bottombar";
            }

            @Override
            public String getSpmc() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "61523")) {
                    return (String) change1.ipc$dispatch("61523", new Object[]{this});
                }
                return "tabbar";
            }

            @Override
            public String getSpmd() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "61524")) {
                    return (String) change1.ipc$dispatch("61524", new Object[]{this});
                }
                return spmd;
            }
        };
    }

    private void putAiChatAdInfos(Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61262")) {
            change.ipc$dispatch("61262", new Object[]{this, params});
            return;
        }
        try {
            // An active elder promote supplies its own extra data. Otherwise the config snapshot
            // is used.
            JSONObject extra = (elderActivePromote == null)
                    ? TabConfigHelper.getCdpSnapshot()
                    : elderActivePromote.extraData;
            Object adInfos = (extra != null) ? extra.get("alsc_ad_infos") : null;
            String encoded = JsonUrlEncoder.encodeJsonArray(adInfos);
            // A missing key or absent extra adds no parameter and is only logged. The params map
            // must be mutable.
            if (encoded != null) {
                params.put("_alsc_ad_infos", encoded);
            } else {
                TLog.logi("TabContainerModule", "HOMETAB",
                        "[AiPromote] _alsc_ad_infos absent, raw=" + (extra == null ? "null(cleared-or-not-delivered)" : "present"));
            }
        } catch (Exception e) {
            TLog.logw("TabContainerModule", "HOMETAB",
                    "[AiPromote] alsc_ad_infos read error: " + e.getMessage());
        }
    }

    private String getAiTabTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61166")) {
            return (String) change.ipc$dispatch("61166", new Object[]{this});
        }
        if (tabConfigModelList != null) {
            for (TabItem item : tabConfigModelList) {
                // The first item whose selected text colour value equals AICHAT and whose title is
                // non-empty supplies the title. Otherwise a fixed title is used.
                if ("AICHAT".equals(item.getSelectedTextColor()) && !android.text.TextUtils.isEmpty(item.getTitle())) {
                    return item.getTitle();
                }
            }
        }
        return "AI\u70b9\u5916\u5356";
    }

    private String getVoicePermissionStr() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61170")) {
            return (String) change.ipc$dispatch("61170", new Object[]{this});
        }
        return checkAudioPermission() ? "1" : "0";
    }

    private String getAiAction() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61163")) {
            return (String) change.ipc$dispatch("61163", new Object[]{this});
        }
        // This never returns null, which keeps tracking parameters non-null.
        return currentPromoteType == null ? "" : currentPromoteType;
    }

    private String getAiPromoteQuery() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61165")) {
            return (String) change.ipc$dispatch("61165", new Object[]{this});
        }
        // An active elder promote without a chat config yields "" rather than the default query.
        // The result is never null.
        String q = (elderActivePromote == null)
                ? TabConfigHelper.getDefaultQuery()
                : (elderActivePromote.aiChatConfig == null ? "" : elderActivePromote.aiChatConfig.getQuery());
        return q == null ? "" : q;
    }

    private boolean isPromoteClickQueryWindowOpen() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61211")) {
            return (Boolean) change.ipc$dispatch("61211", new Object[]{this});
        }
        return currentPromoteType != null || zhudongfuwuActive;
    }

    private String getMiddleZhanxiaoType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61168")) {
            return (String) change.ipc$dispatch("61168", new Object[]{this});
        }
        return TextUtils.isEmpty(getAiPromoteQuery()) ? "middlezhanxiao" : "querymiddlezhanxiao";
    }

    // The query type is only reported for a click while the promote query window is open.
    private String getMiddleZhanxiaoTypeForClick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61169")) {
            return (String) change.ipc$dispatch("61169", new Object[]{this});
        }
        // Unlike getMiddleZhanxiaoType, a click reports the query type only while a promote is
        // active or zhudongfuwu is on. A non-empty query with the window closed is downgraded and
        // logged.
        if (isPromoteClickQueryWindowOpen() && !TextUtils.isEmpty(getAiPromoteQuery())) {
            return "querymiddlezhanxiao";
        }
        if (!TextUtils.isEmpty(getAiPromoteQuery())) {
            TLog.logi("TabContainerModule", "HOMETAB",
                    "[AiPromote] click type downgraded querymiddlezhanxiao->middlezhanxiao, window closed");
        }
        return "middlezhanxiao";
    }

    private String getAiLottieType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61164")) {
            return (String) change.ipc$dispatch("61164", new Object[]{this});
        }
        // weakPromote maps to apng and middlePromote to lottie. Any other type, including null,
        // yields "".
        if ("weakPromote".equals(currentPromoteType)) return "apng";
        if ("middlePromote".equals(currentPromoteType)) return "lottie";
        return "";
    }

    private void trackVoiceResult(
            String isSuccess,
            String queryLength,
            String failReason,
            String queryInfo,
            String voiceSessionId,
            String hasVoiceSessionId,
            String terminalReason,
            String outcomeSource,
            String routeResult) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61332")) {
            change.ipc$dispatch("61332", new Object[]{this, isSuccess, queryLength, failReason, queryInfo, voiceSessionId, hasVoiceSessionId, terminalReason, outcomeSource, routeResult});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("is_success", isSuccess);

        params.put("query_length", queryLength);
        params.put("fail_reason", failReason);
        // Only query_info is normalised to "". The other values are passed through as given, null
        // included.
        params.put("query_info", queryInfo == null ? "" : queryInfo);
        params.put("voice_session_id", voiceSessionId);
        params.put("has_voice_session_id", hasVoiceSessionId);
        params.put("terminal_reason", terminalReason);
        params.put("outcome_source", outcomeSource);
        params.put("route_result", routeResult);

        UTTrackerUtil.trackClick(aiButtonBgView, "Click-AIVoiceResult",
                params, createAiSpmProvider("AIVoicestart"));
    }

    private void trackTabClick(View v, String controlName, String spmcStr, String spmdStr,
                               Map<String, String> properties) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61330")) {
            change.ipc$dispatch("61330", new Object[]{this, v, controlName, spmcStr, spmdStr, properties});
            return;
        }
        TLog.logi("TabContainerModule", "HOMETAB", "trackTabClick " + spmdStr);

        UTTrackerUtil.trackClick(v, controlName, properties, new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "61391")) {
                    return (String) change1.ipc$dispatch("61391", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "61393")) {
                    return (String) change1.ipc$dispatch("61393", new Object[]{this});
                }
                return "bottombar";
            }

            @Override
            public String getSpmc() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "61394")) {
                    return (String) change1.ipc$dispatch("61394", new Object[]{this});
                }
                // An empty or null spmcStr falls back to tabbar.
                return !TextUtils.isEmpty(spmcStr) ? spmcStr : "tabbar";
            }

            @Override
            public String getSpmd() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "61395")) {
                    return (String) change1.ipc$dispatch("61395", new Object[]{this});
                }
                return spmdStr;
            }
        });
    }

    private String mineConfigIconUrl;

    public interface TabChangeListener {
        void onTabSelected(int index);

        void onTabReselected(int index);

        void onTabUnselected(int index);

        void onTabClicked(int index);
    }

    public void setOnClickCurrent(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61300")) {
            change.ipc$dispatch("61300", new Object[]{this, index});
            return;
        }
        // Without a listener, the click is dropped and not emitted.
        if (tabChangeListener != null) {
            tabClickSubject.onNext(index);
        }
    }

    public void setSelectPage(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61302")) {
            change.ipc$dispatch("61302", new Object[]{this, index});
            return;
        }
        // The single-argument form always notifies.
        setSelectPage(index, true);
    }

    public void setSelectPage(int index, boolean shouldNotify) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61303")) {
            change.ipc$dispatch("61303", new Object[]{this, index, shouldNotify});
            return;
        }
        TLog.logw("TabContainerModule", "HOMETAB", "setSelectPage: " + index);

        // In AI mode, index 2 is never selected. The call returns before any red point or
        // selection state changes.
        if (isAiMode && index == 2) {
            return;
        }

        if (tabContainerRedPointManager != null && !isElderMode) {
            // Entry 0 of the red point models belongs to the home tab. The list must hold at least
            // one element, or get(0) throws.
            TabIcons model = tabContainerRedPointManager.getRedPointModels().get(0);
            // Selecting home while its red point model is active (and not in often-buy) hands the
            // model to the manager and deactivates it. In that branch markTabSelected is not
            // called.
            if (index == 0
                    && model != null
                    && model.isActive()
                    && !isOftenBuy) {
                tabContainerRedPointManager.registerListener(0, model);
                model.setActive(false);
            } else {
                // Reselecting home while its tab icon is showing switches the lottie to its final
                // state at once.
                if (index == 0
                        && currentIndex == 0
                        && isHomeTabShowTabIcon) {
                    TLog.logi("TabContainerModule", "HOMETAB", "setHomeTabLottieInstant");
                    setHomeTabLottieInstant(index);
                }
                isHomeTabShowTabIcon = false;
                // shouldNotify gates only markTabSelected here. tabChangeListener.onTabSelected
                // further down still fires whenever the index actually changes.
                if (shouldNotify) {
                    tabContainerRedPointManager.markTabSelected(index);
                }
            }
        }

        // Runs before the index check, so it also runs when the index is unchanged. It runs again
        // below once currentIndex holds the new tab.
        reevaluateElderPromoteVisibility();

        // An unchanged or negative index skips the whole switch and only logs. There is no upper
        // bound check, so an index at or beyond the list sizes throws at the first get(index).
        if (currentIndex != index && index >= 0) {
            // When leaving home while its badge is still showing, the model is reactivated so the
            // badge reappears on the unselected tab.
            if (currentIndex == 0 && tabContainerRedPointManager != null && !isElderMode) {
                TabIcons model = tabContainerRedPointManager.getRedPointModels().get(0);
                if (model != null && model.isShowBadge()) {
                    model.setActive(true);
                    tabContainerRedPointManager.markTabSelected(0);
                    isHomeTabShowTabIcon = false;
                }
            }

            // A stale currentIndex beyond the text list (for example after the tabs were rebuilt
            // with fewer items) falls back to 0 so the deselect calls below stay in range.
            if (currentIndex >= homeTabTexts.size()) {
                currentIndex = 0;
            }
            homeTabTexts.get(currentIndex).setSelected(false);
            homeTabTexts.get(index).setSelected(true);
            // Home (0) is excluded. For any other previous tab with a visible lottie, the
            // animation is stopped and rewound to frame 0 so it starts fresh on the next
            // selection.
            if (currentIndex > 0
                    && !isElderMode
                    && homeLottieViews.get(currentIndex).getVisibility() == VISIBLE) {
                homeLottieViews.get(currentIndex).cancelAnimation();
                homeLottieViews.get(currentIndex).setProgress(0f);
            }
            if (this.currentIndex == 4
                    && isMineViewAvailable()
                    && mineConfigIconUrl != null
                    && !isMinePromoteOverlayActive()) {
                showMineResidentLayer(false, "mineUnselected");
            }
            // A failed lottie load only marks the lottie status off. Selection still completes.
            if (index != 0 && !isElderMode) {
                try {
                    loadLottieData(index);
                } catch (Exception e) {
                    TLog.loge("TabContainerModule", "HOMETAB", "Load lottie file failed: " + e.getMessage());
                    setLottieStatus(false, index, null);
                }

            }
            // When leaving home, the static icon is made visible again, in-flight compliance work
            // is cancelled before the default layout is restored, and the text is reloaded from
            // its data source.
            if (currentIndex == 0) {
                TLog.logi("TabContainerModule", "HOMETAB", "currentIndex == 0 set homeimage visiable ");
                homeImageViews.get(currentIndex).setVisibility(VISIBLE);
                homeImageViews.get(currentIndex).setSelected(false);
                if (HomeTab2.isNewHomeTabStyle(isElderMode, isSkinMode)) {
                    cancelHomeComplianceInFlight(currentIndex);
                    restoreHomeIconDefaultLayout(currentIndex);
                }
                if (hasHomeRecommendComposition(currentIndex)) {
                    hideHomeRecommendLottie(currentIndex);
                }
                restoreHomeTabTextFromDataSource(currentIndex);
            }

            homeImageViewContainers.get(currentIndex).setSelected(false);
            homeImageViewContainers.get(index).setSelected(true);
            tabFocusdViews.get(currentIndex).setSelected(false);
            tabFocusdViews.get(index).setSelected(true);
            setHomeTabSelected(index);

            homeSubImageViews.get(currentIndex).setVisibility(INVISIBLE);
            homeTabTexts.get(currentIndex).setVisibility(VISIBLE);

            // In super tab mode, leaving tab 1 with a cached red model resets its animator and
            // shows the super icon again.
            if (!isElderMode && isSuperTab) {
                if (currentIndex == 1 && cacheRedModel != null) {
                    ViewAnimator2.getInstance().reset(superViewMap.get(1));
                    showSuperIcon(1, cacheRedModel);
                }
            }
            // currentIndex is updated only after all cleanup of the previous tab, because every
            // step above reads it as the old tab. Moving this earlier would clean up the newly
            // selected tab instead.
            currentIndex = index;

            reevaluateElderPromoteVisibility();

            if (tabChangeListener != null) {
                tabChangeListener.onTabSelected(index);
            }
        } else {
            TLog.logi("TabContainerModule", "HOMETAB", "currentIndex == index " + index);
        }
    }
}
