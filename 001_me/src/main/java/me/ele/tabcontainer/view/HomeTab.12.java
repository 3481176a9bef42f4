package me.ele.tabcontainer.view;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.R;
import me.ele.base.ActivityTracker;
import me.ele.base.AppLogger;
import me.ele.base.EventBusWrapper;
import me.ele.base.log.BaseLogger;
import me.ele.base.entry.EntryType;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.log.LogUtil2;
import me.ele.tabcontainer.TabContainerLayoutInflater;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.TabContainerRedPointManager;
import me.ele.tabcontainer.callback.TabStateListener;
import me.ele.tabcontainer.config.TabConfigHelper;
import me.ele.tabcontainer.model.TabIcons;
import me.ele.tabcontainer.preload.PreLoadManager;
import me.ele.tabcontainer.voice.VoiceRecognizePanelController;
import me.ele.util.SharedPreferencesUtils;

public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    private static transient /* synthetic */ IpChange $ipChange;
    public static int TAB_SIZE = 4;
    private RelativeLayout aiButtonContainer;
    private ImageView aiButtonIcon;
    private LottieAnimationView aiButtonLottie;
    private AiPromoteAnimator aiButtonPromoteAnimator;
    private LottieAnimationView aiButtonPromoteLottie;
    private TextView aiButtonText;
    private AiPromoteBubbleView aiPromoteBubbleView;
    private String currentPromoteAnimUrl;
    private String currentPromoteAppearUrl;
    private TabContainerManager.PromoteEvent elderActivePromote;
    protected List<ViewGroup> homeImageViewContainers;
    protected List<ImageView> homeImageViews;
    protected List<TextView> homeTabTexts;
    private boolean isVisitable;
    private View rootView;
    protected TabContainerRedPointManager tabContainerRedPointManager;
    protected List<View> tabFocusdViews;
    private VoiceRecognizePanelController voiceController;
    private final Map<Integer, Boolean> iconStatusMap = new HashMap<>(4);
    private boolean isNuiReady;
    private boolean messageRedPointWasShown;
    private int lastKnownScreenWidth;
    private final AtomicReference<String> entryIconUrlRef;
    private boolean pendingMediumPromote;
    private boolean mediumPromoteCompleted;
    final BroadcastReceiver skinReceiver;
    final BroadcastReceiver cuiYongReceiver;
    private boolean isElderMode;
    private boolean isAiMode;

    public interface TabCallback {
        void onTabClick(int index);

        void onTabReselect(int index);

        void onTabLongClick(int index);

        void onTabShow(int index);
    }

    public static class PromoteData {
        public String url;
        public String title;
        public int position;
        public Map<String, Object> extras;
    }

    private static class PendingTabAction {
        final int index;
        final String tabName;
        final boolean animate;
        final boolean force;
        final Runnable action;

        PendingTabAction(int index2, String tabName2, boolean animate2, boolean force2, Runnable action2) {
            this.index = index2;
            this.tabName = tabName2;
            this.animate = animate2;
            this.force = force2;
            this.action = action2;
        }
    }

    private void reportAiPromoteCdp(String action) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "61273")) {
            if (!TabConfigHelper.isCdpEnabled()) {
                TLog.logi("TabContainerModule", "HOMETAB", "[AiCDP] skip, cdp switch disabled");
                return;
            }
            TabContainerManager.PromoteEvent cfg = this.elderActivePromote;
            if (cfg != null ? (cfg.aiChatConfig != null && cfg.aiChatConfig.isNeedCDPFeedBack()) : TabConfigHelper.isCdpFeedBackNeeded()) {
                String code = cfg != null ? cfg.aiChatConfig.getCdpFeedBackCode() : TabConfigHelper.getCdpFeedBackCode();
                String id = cfg != null ? cfg.aiChatConfig.getCdpFeedBackId() : TabConfigHelper.getCdpFeedBackId();
                String subCode = cfg != null ? cfg.aiChatConfig.getSubCdpFeedBackCode() : TabConfigHelper.getSubCdpFeedBackCode();
                String subId = cfg != null ? cfg.aiChatConfig.getSubCdpFeedBackId() : TabConfigHelper.getSubCdpFeedBackId();
                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(id)) {
                    CdpManager.getInstance().queueFeedback(code, id, action, true);
                    TLog.logi("TabContainerModule", "HOMETAB", "[AiCDP] sendToTarget code=" + code + "" + id + " action=" + action);
                }
                if (!TextUtils.isEmpty(subCode) && !TextUtils.isEmpty(subId)) {
                    CdpManager.getInstance().queueFeedback(subCode, subId, action, true);
                    TLog.logi("TabContainerModule", "HOMETAB", "[AiCDP] sendToTarget subCode=" + subCode + " subId=" + subId + " action=" + action);
                    return;
                }
                return;
            }
            TLog.logi("TabContainerModule", "HOMETAB", "[AiCDP] skip, isNeedCDPFeedBack=false");
        } else {
            ipChange.ipc$dispatch("61273", new Object[]{this, action});
        }
    }

    private void triggerStrongPromote() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "61335")) {
            if (isElderMode) {
                return;
            }
            if (this.aiButtonContainer == null) {
                BaseLogger.warn("HOMETAB", "triggerStrongPromote: aiButtonContainer is null");
                return;
            }
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] triggerStrongPromote: posting AiStrongPromoteEvent");
            PromoteData data = new PromoteData();
            EventBusWrapper.getInstance().post(data);
            reportAiPromoteCdp(CdpManager.BEHAVIOR_AD_SHOW);
            onPromoteCompleted();
        } else {
            ipChange.ipc$dispatch("61335", new Object[]{this});
        }
    }

    public void onEvent(PromoteData data) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "61235")) {
            if (!this.isAiMode) {
                return;
            }
            handleStrongPromoteResource(data);
        } else {
            ipChange.ipc$dispatch("61235", new Object[]{this, data});
        }
    }

    private void handleStrongPromoteResource(PromoteData event) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "61171")) {
            if (event != null && TextUtils.isEmpty(event.url)) {
            }
        } else {
            ipChange.ipc$dispatch("61171", new Object[]{this, event});
        }
    }

    private void startMediumPromote() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "61318")) {
            if (this.isElderMode) {
                return;
            }
            if (this.isAiMode && this.aiButtonPromoteAnimator != null && !this.aiButtonPromoteAnimator.isAnimating()) {
                if (this.mediumPromoteCompleted) {
                    return;
                }
                if (this.aiButtonContainer == null) {
                    BaseLogger.warn("HOMETAB", "startMediumPromote: aiButtonContainer is null");
                } else if (!isActivityFullyVisible()) {
                    LogUtil2.info2("HOMETAB", "startMediumPromote: Activity not fully visible yet, defer");
                    this.pendingMediumPromote = true;
                } else {
                    Map<String, String> args = new HashMap<>();
                    args.put("is_voicepermission", getVoicePermissionStr());
                    args.put("AI_action", "middlePromote");
                    args.put("tab_title", getAiTabTitle());
                    String query = getAiPromoteQuery();
                    String zxType = getMiddleZhanxiaoType();
                    args.put("query", query);
                    args.put("type", zxType);
                    putAiChatAdInfos(args);
                    UTTrackerUtil.trackExpo(this.aiButtonContainer, "Exposure-AiButtonMediumPromote", args, createAiSpmProvider(""));
                    TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] startMediumPromote: exposure reported, type=" + zxType + ", queryLen=" + query.length());
                    reportAiPromoteCdp(CdpManager.BEHAVIOR_AD_SHOW);
                    if (this.tabContainerRedPointManager != null && this.tabContainerRedPointManager.getRedPointMap().get(1) != null && ((TabIcons) this.tabContainerRedPointManager.getRedPointMap().get(1)).isShowBadge()) {
                        this.tabContainerRedPointManager.hideRedPoint(1);
                        this.messageRedPointWasShown = true;
                    }
                    // Horizontal rows holding at least five tabs
                    List<LinearLayout> rowLayouts = new ArrayList<>();
                    for (int i = 0; i < getChildCount(); i++) {
                        View top = getChildAt(i);
                        if (top instanceof LinearLayout) {
                            LinearLayout linear = (LinearLayout) top;
                            if (linear.getOrientation() == 0 && linear.getChildCount() >= 5) {
                                rowLayouts.add(linear);
                            }
                        }
                    }
                    View targetIconView = this.aiButtonIcon;
                    if (targetIconView == null && this.homeImageViews != null && this.homeImageViews.size() > 2) {
                        targetIconView = this.homeImageViews.get(2);
                    }
                    if (this.aiButtonIcon != null) {
                        clearWeakPromoteDrawable();
                        this.aiButtonIcon.setImageResource(R.drawable.tab_icon_ai_static);
                    }
                    this.lastKnownScreenWidth = getResources().getDisplayMetrics().widthPixels;
                    this.aiButtonPromoteAnimator.startFullSequence(this.aiButtonContainer, this.aiButtonPromoteLottie, this.aiButtonPromoteLottie, this.aiButtonText, this.aiPromoteBubbleView, rowLayouts, targetIconView, this.aiButtonLottie, this.currentPromoteAnimUrl, this.currentPromoteAppearUrl, new Runnable() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (!AndroidInstantRuntime.support(ipChange, "61477")) {
                                HomeTab.this.mediumPromoteCompleted = true;
                                TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] promote window CLOSED, reason=mediumPromote finished (sec5 done)");
                                HomeTab.this.onPromoteCompleted();
                                String entryIcon = HomeTab.this.entryIconUrlRef != null ? (String) HomeTab.this.entryIconUrlRef.get() : null;
                                HomeTab.this.crossfadeToEntryLottieFromMediumPromote(entryIcon);
                                if (HomeTab.this.messageRedPointWasShown && HomeTab.this.tabContainerRedPointManager != null) {
                                    TabIcons model = (TabIcons) HomeTab.this.tabContainerRedPointManager.getRedPointMap().get(1);
                                    if (model != null) {
                                        HomeTab.this.tabContainerRedPointManager.showRedPoint(1, model);
                                    }
                                    HomeTab.this.messageRedPointWasShown = false;
                                    return;
                                }
                                return;
                            }
                            ipChange.ipc$dispatch("61477", new Object[]{this});
                        }
                    });
                }
                return;
            }
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] startMediumPromote: skip, isAiMode=" + this.isAiMode + ", animator=" + (this.aiButtonPromoteAnimator != null) + ", animating=" + (this.aiButtonPromoteAnimator != null && this.aiButtonPromoteAnimator.isAnimating()));
        } else {
            ipChange.ipc$dispatch("61318", new Object[]{this});
        }
    }

    private void stopMediumPromote() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "61322")) {
            if (this.isAiMode && this.aiButtonPromoteAnimator != null) {
                this.aiButtonPromoteAnimator.cancelSequence();
                loadAiEntryLottie(this.entryIconUrlRef != null ? this.entryIconUrlRef.get() : null);
                if (this.messageRedPointWasShown && this.tabContainerRedPointManager != null) {
                    TabIcons model = (TabIcons) this.tabContainerRedPointManager.getRedPointMap().get(1);
                    if (model != null) {
                        this.tabContainerRedPointManager.showRedPoint(1, model);
                    }
                    this.messageRedPointWasShown = false;
                }
            }
        } else {
            ipChange.ipc$dispatch("61322", new Object[]{this});
        }
    }

    private boolean isActivityFullyVisible() {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (!AndroidInstantRuntime.support(ipChange, "61192")) {
            Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
            if (activity != null && !activity.isFinishing() && activity.hasWindowFocus()) {
                z = true;
            }
            return z;
        }
        return ((Boolean) ipChange.ipc$dispatch("61192", new Object[]{this})).booleanValue();
    }

    private void tryStartPendingMediumPromote() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "61336")) {
            if (this.pendingMediumPromote && isActivityFullyVisible()) {
                this.pendingMediumPromote = false;
                LogUtil2.info2("HOMETAB", "tryStartPendingMediumPromote: Activity now visible, start medium promote");
                startMediumPromote();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("61336", new Object[]{this});
    }

    @Override // android.view.View
    protected void onConfigurationChanged(Configuration newConfig) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "61233")) {
            super.onConfigurationChanged(newConfig);
            if (this.aiButtonPromoteAnimator != null && this.aiButtonPromoteAnimator.isAnimating()) {
                int newWidth = getResources().getDisplayMetrics().widthPixels;
                if (this.lastKnownScreenWidth > 0 && newWidth != this.lastKnownScreenWidth) {
                    this.aiButtonPromoteAnimator.relayout(newWidth);
                }
                this.lastKnownScreenWidth = newWidth;
            }
        } else {
            ipChange.ipc$dispatch("61233", new Object[]{this, newConfig});
        }
    }

    @Override // android.view.View
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "61245")) {
            super.onWindowFocusChanged(hasWindowFocus);
            reevaluateElderPromoteVisibility();
            if (hasWindowFocus && this.pendingMediumPromote) {
                tryStartPendingMediumPromote();
            }
            if (hasWindowFocus && this.isAiMode) {
                if (this.voiceController == null || !this.voiceController.isReady()) {
                    LogUtil2.info2("HOMETAB", "onWindowFocusChanged: AI mode but NUI not ready, try prepareNuiSdk, isNuiReady=" + this.isNuiReady);
                    AppLogger.logInfo("TabContainerModule", "HOMETAB", "onWindowFocusChanged: AI mode but NUI not ready, try prepareNuiSdk");
                    prepareNuiSdk();
                    return;
                }
                this.voiceController.prewarm();
            }
        } else {
            ipChange.ipc$dispatch("61245", new Object[]{this, Boolean.valueOf(hasWindowFocus)});
        }
    }

    private void init(boolean isElder, int currentIndex) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "61182")) {
            TLog.logi("TabContainerModule", "HOMETAB", "HomeTab init isElder" + isElder + " index " + currentIndex);
            CacheMeta.init();
            CacheMeta.prepare();
            EngineCallback.init();
            preheatHomeComplianceLottie();
            Context context = getContext();
            TabContainerManager.getInstance().addTabStateListener(new TabStateListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // me.ele.tabcontainer.callback.TabStateListener
                public void onFocusChanged(boolean hasWindowFocus) {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "61739")) {
                        if (HomeTab.this.isVisitable) {
                            HomeTab.this.bindExposure(hasWindowFocus, true);
                        }
                    } else {
                        ipChange.ipc$dispatch("61739", new Object[]{this, Boolean.valueOf(hasWindowFocus)});
                    }
                }

                @Override // me.ele.tabcontainer.callback.TabStateListener
                public void onShow() {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "61737")) {
                        if (HomeTab.this.isVisitable) {
                            HomeTab.this.bindExposure(true, false);
                        }
                    } else {
                        ipChange.ipc$dispatch("61737", new Object[]{this});
                    }
                }
            });
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.skinReceiver, new IntentFilter("eleme_global_skin_changed"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(this.cuiYongReceiver, new IntentFilter("out_icon_enable_show"));
            int resourceId = R.layout.home_bottom_layout;
            LayoutInflater tabContainerLayoutInflater = new TabContainerLayoutInflater(context);
            if (isElder) {
                resourceId = R.layout.elder_home_bottom_layout;
                this.isAiMode = false;
            } else if (this.isAiMode) {
                resourceId = R.layout.home_bottom_ai_layout;
            }
            this.rootView = tabContainerLayoutInflater.inflate(resourceId, this, true);
            if (PreLoadManager.tabLottieFiles.size() == 0) {
                PreLoadManager.addMessageLottieFiles();
            }
            initViews();
            applyHomeSubstituteHeightForNewStyle();
            this.homeTabTexts.get(currentIndex).setSelected(true);
            this.homeImageViews.get(currentIndex).setSelected(true);
            this.homeImageViewContainers.get(currentIndex).setSelected(true);
            this.tabFocusdViews.get(currentIndex).setSelected(true);
            setTag(R.id.page_view_key, EntryType.METRIC_NOTE_TYPE);
            View img1 = findViewById(R.id.img_1);
            if (img1 != null) {
                img1.setTag(R.id.page_view_key, EntryType.of("", "", 0));
            }
            View img2 = findViewById(R.id.img_2);
            if (img2 != null) {
                img2.setTag(R.id.page_view_key, EntryType.of("", "", 0));
            }
            View img4 = findViewById(R.id.img_message);
            if (img4 != null) {
                img4.setTag(R.id.page_view_key, EntryType.of("", "", 0));
            }
            View imgAi = findViewById(R.id.img_ai);
            if (imgAi != null) {
                imgAi.setTag(R.id.page_view_key, EntryType.of("", "", 0));
            }
            View img3 = findViewById(R.id.img_3);
            if (img3 != null) {
                img3.setTag(R.id.page_view_key, EntryType.of("", "", 0));
            }
            View img5 = findViewById(R.id.img_4);
            if (img5 != null) {
                img5.setTag(R.id.page_view_key, EntryType.of("", "", 0));
            }
            setClickable(true);
            for (int i = 0; i < HomeTab.TAB_SIZE; i++) {
                this.iconStatusMap.put(Integer.valueOf(i), false);
            }
            // Stores the measured tab container height once it has been laid out
            this.rootView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // android.view.ViewTreeObserver.OnPreDrawListener
                public boolean onPreDraw() {
                    IpChange ipChange = $ipChange;
                    if (!AndroidInstantRuntime.support(ipChange, "61397")) {
                        if (HomeTab.this.rootView.getHeight() != 0) {
                            HomeTab.this.rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                        }
                        SharedPreferencesUtils.putLong("tab_container_height", (long) HomeTab.this.rootView.getHeight());
                        return true;
                    }
                    return ((Boolean) ipChange.ipc$dispatch("61397", new Object[]{this})).booleanValue();
                }
            });
        } else {
            ipChange.ipc$dispatch("61182", new Object[]{this, Boolean.valueOf(isElder), Integer.valueOf(currentIndex)});
        }
    }
}
