package me.ele.tabcontainer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.taobao.tao.log.TLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.R;
import me.ele.base.ActivityTracker;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.tabcontainer.TabTrackEvent;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.TabContainerRedPointManager;
import me.ele.tabcontainer.tab.EmptyTabMarker;
import me.ele.tabcontainer.tab.TabIndexHolder;
import me.ele.tabcontainer.model.TabContainerResponse;
import me.ele.tabcontainer.model.TabIcons;
import me.ele.tabcontainer.voice.VoiceReasons;
import me.ele.tabcontainer.widget.BadgeView;
import me.ele.tabcontainer.widget.MessageBadgeView;

/**
 * @ClassName HomeTab
 * @Description 底部Tab
 */
public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    private TabContainerManager.PromoteInfo elderActivePromote;
    private HomeSwitchAdapter homeSwitchAdapter;
    protected List<TextView> homeTabTexts;
    private MessageBadgeView messageBadgeView;
    private View redLayout;
    /**
     * Tab监听回调
     **/
    private TabChangeListener tabChangeListener;
    protected TabContainerRedPointManager tabContainerRedPointManager;
    /**
     * Added to the AI click anchor only when non-empty.
     */
    private String voiceSessionIdForClickTracking;
    protected List<LottieAnimationView> homeLottieViews = new ArrayList<>();
    /**
     * 当前选择项
     **/
    private int currentIndex = 0;
    /**
     * 等待跳转页面路由
     **/
    private int pendingIndex = 0;

    private boolean isSkinMode;
    //用于只打开一次
    private AtomicBoolean skinModeFirst;

    /**
     * Keyed by tab index. Only index 1 is read, for the super tab animation.
     */
    private final Map<Integer, ImageView> superViewMap = new HashMap<>();

    private boolean isSuperTab;
    /**
     * Matched against "weakPromote" and "middlePromote" when the AI entry is clicked.
     */
    private String currentPromoteType;
    private boolean zhudongfuwuActive;
    private boolean isElderMode;
    private boolean isAiMode;

    public static class TabEventData {
        public String name;
        public String value;
        public int index;
        public Map<String, Object> params;
    }

    private static class TabAction {
        final int index;
        final String name;
        final boolean enabled;
        final boolean animated;
        final Runnable callback;

        TabAction(int index, String name, boolean enabled, boolean animated, Runnable callback) {
            this.index = index;
            this.name = name;
            this.enabled = enabled;
            this.animated = animated;
            this.callback = callback;
        }
    }

    /**
     * Exposes the session id as its reason code.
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

    public interface TabChangeListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onTabClicked(int index);
    }

    /**
     * Tracking for a tab click, keyed by tab index. Nothing is tracked when homeSwitchAdapter is
     * null. The adapter's tab list is indexed directly, so tabIndex must be within it whenever it
     * is non-empty.
     */
    private void trackTabClick(View view, String eventName, String spmD, int tabIndex) {
        TabContainerResponse.TrackData trackData =
                (TabContainerResponse.TrackData) TabContainerManager.getInstance().getTrackDataList().get(tabIndex);
        TabIcons tabIcons = null;
        if (tabContainerRedPointManager != null) {
            tabIcons = (TabIcons) tabContainerRedPointManager.getRedPoints().get(tabIndex);
        }
        Map<String, String> anchor = new HashMap<>();
        if (homeSwitchAdapter == null) {
            return;
        }
        homeSwitchAdapter.refresh();
        List<HomeTab2> homeTabs = homeSwitchAdapter.getTabs();
        if (homeTabs != null && homeTabs.size() > 0) {
            HomeTab2 homeTab2 = homeTabs.get(tabIndex);
            anchor.put("tab_title", homeTab2.getTitle());
            if (null != homeTab2.getSchemeParams()) {
                anchor.put("url", homeTab2.getSchemeParams().get("baseScheme"));
            }
        }

        if (trackData != null && tabIcons != null && tabIcons.isRedPointShowing()) {
            // The red-point bizParams go in after tab_title and url, so a bizParams key of the
            // same name overrides them.
            anchor.putAll(JSON.parseObject(trackData.getBizParams(), Map.class));
            final String TAB_CLICK_EVENT_NAME = "Click-" + tabIcons.getType() + "Change";
            // A red point on the home tab (index 0) is only logged. Other tabs report the change
            // event twice: once under the bizParams spmC/spmD, once under "tabbar".
            if (tabIndex != 0) {
                trackTabClick(view, TAB_CLICK_EVENT_NAME, trackData.getSpmC(), trackData.getSpmD(), anchor);
                trackTabClick(view, TAB_CLICK_EVENT_NAME, "tabbar", spmD, anchor);
            } else {
                TLog.logi("TabContainerModule", "HOMETAB", "home show red ignore");
            }
        } else if (tabIndex == 0) {
            List<HomeTab2> tabs = homeSwitchAdapter.getTabs();
            if (tabs != null && tabs.size() > 0) {
                // While the first tab shows the back-to-top animation file, a click on it is not
                // tracked.
                if (TextUtils.equals(tabs.get(0).getLottieFile(), "home_back_to_top.json")) {
                    TLog.logi("TabContainerModule", "HOMETAB", "home show to top ignore");
                } else {
                    trackTabClick(view, eventName, "tabbar", spmD, anchor);
                }
            }

        } else {
            trackTabClick(view, eventName, "tabbar", spmD, anchor);
        }
    }

    @Override
    public void onClick(View v) {
        TLog.logi("TabContainerModule", "HOMETAB", "[DIAGNOSE_AITAB] onClick viewId=" + v.getId()
                + " isAiMode=" + isAiMode + " isElderMode=" + isElderMode + " currentIndex=" + currentIndex);
        boolean needLogin = false;
        // Stays -1 when no branch below matches, for example an AI view clicked outside AI mode.
        int currentClick = -1;
        // 首页
        if (v.getId() == R.id.home_bottom_tab_1_text || v.getId() == R.id.c_img_1 || v.getId() == R.id.img_1_substitute || v.getId() == R.id.bgView_1) {
            trackTabClick(v, "Button-ClickHome", "tab1", 0);
            EventTracker2.onEvent(v, 442);
            currentClick = 0;
        }
        else if (!isAiMode && (v.getId() == R.id.home_bottom_tab_2_text || v.getId() == R.id.c_img_2 || v.getId() == R.id.img_2_substitute || v.getId() == R.id.bgView_2)) {
            // 适老化模式下 tab2 为 AI 入口时，点击跳转 AI 页
            if (isElderMode && HomeTab2.isElderAiEnabled()) {
                // The elder AI entry opens the AI chat and returns at once. No tab is selected, no
                // login is checked and no TabIndexHolder is posted.
                trackTabClick(v, "Button-ClickElderAiEntry", "tab2", 1);
                // 存在弱站消时上报弱站消点击
                if (elderActivePromote != null) {
                    UTTrackerUtil.trackClick(
                            v,
                            "Click-AiButtonWeakPromote",
                            elderWeakTrackingArgs(),
                            createAiSpmProvider("ruozhanxiao")
                    );
                    reportAiPromoteCdp(CdpManager.BEHAVIOR_AD_CLICK);
                }
                String elderTabInput = HomeTab2.getElderAiInput();
                if (TextUtils.isEmpty(elderTabInput)) {
                    AiChatNavigator.open(getContext());
                } else {
                    AiChatNavigator.openWithInput(getContext(), elderTabInput);
                }
                return;
            }
            // 发现
            trackTabClick(v, "Button-ClickDiscovery", "tab2", 1);
            EventTracker2.onEvent(v, 443);
            currentClick = 1;
        }
        // 消息
        else if (v.getId() == R.id.home_bottom_tab_message_text || v.getId() == R.id.c_img_message || v.getId() == R.id.img_message_substitute || v.getId() == R.id.bgView_message) {
            // The message tab sits at index 1 in AI mode and at 2 otherwise, because the discovery
            // tab is not handled in AI mode.
            int tabIndex;
            if (isAiMode) {
                trackTabClick(v, "Button-ClickMessage", "tab2", 1);
                tabIndex = 1;
            } else {
                trackTabClick(v, "Button-ClickMessage", "tab3", 2);
                tabIndex = 2;
            }
            needLogin = true;
            EventTracker2.onEvent(v, 446);
            if (messageBadgeView != null) {
                messageBadgeView.setSelected(true);
            }
            currentClick = tabIndex;
        }
        // AI
        else if (v.getId() == R.id.home_bottom_tab_ai_text_spacer || v.getId() == R.id.ai_entry_text || v.getId() == R.id.c_img_ai || v.getId() == R.id.img_ai_substitute || v.getId() == R.id.bgView_ai) {
            if (isAiMode) {
                // AI 模式下点击 AI 入口，打开 AI 对话页
                HashMap<String, String> anchor = new HashMap<>();
                anchor.put("tab_title", getAiTabTitle());
                anchor.put("AI_action", "点击");
                anchor.put("is_voicepermission", getVoicePermissionStr());
                anchor.put("tab_bar_index", "2");
                if (!TextUtils.isEmpty(voiceSessionIdForClickTracking)) {
                    anchor.put("voice_session_id", voiceSessionIdForClickTracking);
                }
                UTTrackerUtil.trackClick(v, "Button-ClickAI", anchor, createAiSpmProvider("tab3"));
                // weakPromote and middlePromote are checked separately. The zhudongfuwu report
                // below hangs off the middlePromote check, so it also fires together with a weak
                // promote.
                if ("weakPromote".equals(currentPromoteType)) {
                    HashMap<String, String> promoteAnchor = new HashMap<>();
                    promoteAnchor.put("tab_title", getAiTabTitle());
                    promoteAnchor.put("is_voicepermission", getVoicePermissionStr());
                    promoteAnchor.put("AI_action", getAiAction());
                    putAiChatAdInfos(promoteAnchor);
                    UTTrackerUtil.trackClick(v, "Click-AiButtonWeakPromote", promoteAnchor, createAiSpmProvider("ruozhanxiao"));
                }
                if ("middlePromote".equals(currentPromoteType)) {
                    HashMap<String, String> promoteAnchor = new HashMap<>();
                    promoteAnchor.put("is_voicepermission", getVoicePermissionStr());
                    promoteAnchor.put("AI_action", getAiAction());
                    promoteAnchor.put("tab_title", getAiTabTitle());
                    String aiPromoteQueryForClick = getAiPromoteQuery();
                    String middleTypeForClick = getMiddleZhanxiaoTypeForClick();
                    promoteAnchor.put("query", aiPromoteQueryForClick);
                    promoteAnchor.put("type", middleTypeForClick);
                    putAiChatAdInfos(promoteAnchor);
                    UTTrackerUtil.trackClick(v, "Click-AiButtonMediumPromote", promoteAnchor, createAiSpmProvider("middlezhanxiao"));
                    // [AiPromote] 日志埋点：中站消点击上报完成
                    TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] handleClick: middle promote click reported, "
                            + "type=" + middleTypeForClick
                            + ", queryLen=" + aiPromoteQueryForClick.length());
                } else if (zhudongfuwuActive) {
                    // 主动服务点击上报
                    TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] handleClick: zhudongfuwu window active, report dispatch promote click");
                    reportDispatchPromoteClick(AiChatNavigator.getDispatchPromoteId());
                }
                // The CDP click is reported on every AI entry click in AI mode, whatever the
                // promote type.
                reportAiPromoteCdp(CdpManager.BEHAVIOR_AD_CLICK);
                // 查询窗口已关闭：仅跳 AI 页，不携带 query
                if (!isPromoteClickQueryWindowOpen()) {
                    TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] promote window closed, jump without query, "
                            + "currentPromoteType=" + currentPromoteType + ", zhudongfuwuActive=" + zhudongfuwuActive);
                    AiChatNavigator.open(getContext());
                    return;
                }
                // 查询窗口打开时，有推广 query 则携带 query 跳转
                String aiPromoteQuery = getAiPromoteQuery();
                boolean hasPromoteQuery = !TextUtils.isEmpty(aiPromoteQuery);
                TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] promote window open, AI entry click jump, "
                        + "currentPromoteType=" + currentPromoteType + ", zhudongfuwuActive=" + zhudongfuwuActive
                        + ", queryLen=" + aiPromoteQuery.length()
                        + ", withVoiceQuery=" + hasPromoteQuery);
                if (hasPromoteQuery) {
                    AiChatNavigator.openWithQuery(getContext(), aiPromoteQuery);
                } else {
                    AiChatNavigator.open(getContext());
                }
                return;
            }
        }
        // 购物车
        else if (v.getId() == R.id.home_bottom_tab_3_text || v.getId() == R.id.c_img_3 || v.getId() == R.id.img_3_substitute || v.getId() == R.id.bgView_3) {
            int tabIndex;
            // In elder mode the cart index shifts: 2 when the elder AI entry takes tab 2,
            // otherwise 1. Outside elder mode it is always 3.
            if (isElderMode) {
                if (HomeTab2.isElderAiEnabled()) {
                    tabIndex = 2;
                } else {
                    tabIndex = 1;
                }
                trackTabClick(v, "Button-ClickCart", "tab3", tabIndex);
            } else {
                if (isAiMode) {
                    tabIndex = 3;
                    trackTabClick(v, "Button-ClickCart", "tab4", 3);
                } else {
                    trackTabClick(v, "Button-ClickCart", "tab4", 3);
                    tabIndex = 3;
                }
            }
            needLogin = true;
            EventTracker2.onEvent(v, 444);
            currentClick = tabIndex;
        }
        // 我的
        else if (v.getId() == R.id.home_bottom_tab_4_text || v.getId() == R.id.c_img_4 || v.getId() == R.id.img_4_substitute || v.getId() == R.id.bgView_4) {
            int tabIndex;
            // Same shift for the mine tab: 3 or 2 in elder mode, 4 otherwise. The quanyi click is
            // tracked only outside elder mode.
            if (isElderMode) {
                if (HomeTab2.isElderAiEnabled()) {
                    tabIndex = 3;
                } else {
                    tabIndex = 2;
                }
                trackTabClick(v, "Button-ClickMine", "tab4", tabIndex);
            } else {
                if (isAiMode) {
                    tabIndex = 4;
                    trackTabClick(v, "Button-ClickMine", "tab5", 4);
                } else {
                    tabIndex = 4;
                    trackTabClick(v, "Button-ClickMine", "tab5", 4);
                }
                trackMineQuanyiClick(v);
            }
            EventTracker2.onEvent(v, 445);
            currentClick = tabIndex;
        }
        // Only message and cart require login. The chosen index is parked in pendingIndex and the
        // login page is started with request code 204. onEvent(EmptyTabMarker) replays the
        // selection once logged in.
        if (needLogin) {
            AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
            if (!accountFacade.isLoggedIn()) {
                pendingIndex = currentClick;
                ActivitySchemeRequest.createFromString(ActivityTracker.getInstance2().getCurrentActivity(), "eleme://login").setRequestCode(204).start();
                return;
            }
        }
        // A click on the tab already shown first goes to setOnClickCurrent, and is then selected
        // again below.
        if (currentIndex == currentClick) {
            setOnClickCurrent(currentClick);
        }
        // CDP feedback and the CLICK tab event are sent only while the clicked tab shows a red
        // point. Both the main and the sub feedback code are reported.
        if (tabContainerRedPointManager != null) {
            if (tabContainerRedPointManager.getRedPoints().get(currentClick) != null
                    && ((TabIcons) tabContainerRedPointManager.getRedPoints().get(currentClick)).isRedPointShowing()) {
                // 处理CDP反馈 - 点击反馈
                TabContainerResponse.BottomTab bottomTab =
                        (TabContainerResponse.BottomTab) TabContainerManager.getInstance().getBottomTabs().get(currentClick);
                if (bottomTab != null && bottomTab.isNeedCDPFeedBack()) {
                    CdpManager.getInstance().reportFeedback(bottomTab.getCdpFeedBackCode(), bottomTab.getCdpFeedBackId(), CdpManager.BEHAVIOR_AD_CLICK, true);
                    CdpManager.getInstance().reportFeedback(bottomTab.getSubCdpFeedBackCode(), bottomTab.getSubCdpFeedBackId(), CdpManager.BEHAVIOR_AD_CLICK, true);
                }
                postTabEvent("CLICK", currentClick);
            }
        }
        // The super tab animation is used only for index 1, outside elder mode, and only when an
        // image is registered for index 1.
        if (!isElderMode && isSuperTab && currentClick == 1 && superViewMap.get(1) != null) {
            final int selectedIndex = currentClick;
            if (redLayout != null) {
                // The bar is raised to 80dp so the animation is not clipped. The second listener
                // restores 68dp.
                LayoutParams redLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil2.dpToPx(80.0F));
                redLayout.setLayoutParams(redLayoutParams);
                redLayout.requestLayout();
                ViewAnimator2.getInstance().playSuperTabAnimation(superViewMap.get(1), ScreenUtil2.dpToPx(10.0F), new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Index 1 of the lottie and text lists must exist here. Both fade in over
                        // 300ms once the first animation ends.
                        ViewAnimator2.getInstance().playShowAnimation(homeLottieViews.get(1), 300L);
                        ViewAnimator2.getInstance().playShowAnimation(homeTabTexts.get(1), 300L);
                        if (isSkinMode) {
                            if (skinModeFirst.get()) {
                                return;
                            }
                        }
                        setSelectPage(1, false);

                    }

                }, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The red point is cleared only when the second animation ends, not at
                        // click time.
                        tabContainerRedPointManager.clearRedPoint(selectedIndex);
                        LayoutParams redLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil2.dpToPx(68.0F));
                        redLayout.setLayoutParams(redLayoutParams);
                        redLayout.requestLayout();
                        LogUtil2.error("HOMETAB", "onAnimationEnd");
                    }
                });
            }
            // compareAndSet lets this immediate selection happen only once per true setting of
            // skinModeFirst.
            if (isSkinMode && skinModeFirst.compareAndSet(true, false)) {
                setSelectPage(1, false);
            }
        } else {
            // [诊断]
            TLog.logi("TabContainerModule", "HOMETAB", "[DIAGNOSE_AITAB] onClick setSelectPage index=" + currentClick + " isAiMode=" + isAiMode);
            setSelectPage(currentClick);
        }
        // Posted on every path that reaches here, including after the animated super tab branch.
        EventBusWrapper.getDefault().post(new TabIndexHolder(currentClick));
    }


    /**
     * Runs on the UI thread via a post, and acts only when an account is logged in. pendingIndex
     * is not reset here, so a repeated event re-selects the last parked tab, or tab 0 if none was
     * parked.
     */
    public void onEvent(final EmptyTabMarker emptyTabMarker) {
        MainHandler2.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
                if (accountFacade != null && accountFacade.isLoggedIn()) {
                    if (currentIndex == pendingIndex) {
                        setOnClickCurrent(pendingIndex);
                    }
                    AppLogger.logInfo("TabContainerModule",
                            "HOMETAB", true,
                            "login success, setSelectPage " + pendingIndex);
                    setSelectPage(pendingIndex);
                    EventBusWrapper.getDefault().post(new TabIndexHolder(pendingIndex));
                }
            }
        });
    }

    /**
     * The bottom tab config, when present, travels with the event as Gson JSON.
     */
    private void postTabEvent(String action, int index) {
        TabTrackEvent tabTrackEvent = new TabTrackEvent(action, index);
        TabContainerResponse.BottomTab bottomTab =
                (TabContainerResponse.BottomTab) TabContainerManager.getInstance().getBottomTabs().get(index);
        if (bottomTab != null) {
            tabTrackEvent.setBottomTabJson(new Gson().toJson(bottomTab));
        }
        EventBusWrapper.getDefault().post(tabTrackEvent);
    }

    /**
     * 整个底部Tab的长按事件
     */
    @Override
    public boolean onLongClick(View v) {
        if (tabChangeListener != null) {
            tabChangeListener.onTabClicked(0);
            return true;
        }
        return false;
    }

    private void hide(@NonNull View view) {
        BadgeView.attach(view).hide();
    }

    /**
     * Badge sits 25dp from the top. Its right margin is 5dp on the home tab and 8dp on the others.
     */
    private void show(int index, @NonNull View view) {
        BadgeView.attach(view)
                .setLayoutGravity(Gravity.RIGHT | Gravity.TOP)
                .setMargins(0, ScreenUtil2.dpToPx(25.0F), index == 0 ? ScreenUtil2.dpToPx(5.0F) : ScreenUtil2.dpToPx(8.0F), 0)
                .setCornerRadius(8)
                .setOverflow(4)
                .show();
    }

    /**
     * Keeps the badge reference so onClick can mark it selected when the message tab is clicked.
     */
    private void addMessageView(View view) {
        messageBadgeView = MessageBadgeView
                .attach(view)
                .addRule(RelativeLayout.ALIGN_PARENT_TOP)
                .addRule(RelativeLayout.ALIGN_TOP)
                .addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                .addRule(RelativeLayout.ALIGN_LEFT)
                .setMargins(ScreenUtil2.dpToPx(3.0F), ScreenUtil2.dpToPx(18.0F), 0, 0);
        messageBadgeView.show();
    }

    private void hideMessageView(View view) {
        MessageBadgeView.attach(view).hide();
    }


}
