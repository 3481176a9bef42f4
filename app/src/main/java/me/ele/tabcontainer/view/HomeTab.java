package me.ele.tabcontainer.view;
import android.content.BroadcastReceiver;
import android.graphics.Paint;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.collection.LruCache;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import me.ele.application.widget.FragmentSwitcher;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.TabContainerRedPointManager;
import me.ele.tabcontainer.accessibility.TabContentDescriber;
import me.ele.tabcontainer.callback.TabConfigUpdateListener;
import me.ele.tabcontainer.model.TabConfig;
import me.ele.tabcontainer.model.TabIcons;
import me.ele.tabcontainer.model.TabItem;
import me.ele.tabcontainer.voice.VoiceReasons;
import me.ele.tabcontainer.voice.VoiceRecognizePanelController;
import me.ele.tabcontainer.widget.MessageBadgeView;
import me.ele.tabcontainer.widget.TextAnimView;

import rx.Subscription;
import rx.subjects.PublishSubject;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import com.alibaba.fastjson.JSONObject;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.tao.log.TLog;
import io.reactivex.functions.Consumer;
import java.util.Collections;
import me.ele.R;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.log.LogUtil2;
import me.ele.tabcontainer.monitor.AiPromoteTracker;
import me.ele.tabcontainer.model.TabContainerResponse;
import me.ele.tabcontainer.preload.PreLoadManager;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import me.ele.component.pops2.cdp.request.CdpManager;
import android.content.res.ColorStateList;
import androidx.core.content.ContextCompat;
import com.alibaba.fastjson.JSON;
import java.net.URLEncoder;
import me.ele.base.image.EleImageLoader;
import me.ele.tabcontainer.config.TabConfigHelper;
import android.content.IntentFilter;
import android.graphics.drawable.StateListDrawable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.util.concurrent.TimeUnit;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.log.LogHelper;
import me.ele.service.tabcontainer.TabActionCallback;
import me.ele.service.tabcontainer.TabLabel;
import me.ele.tabcontainer.TabContainerConfigManager;
import me.ele.tabcontainer.container.event.TabSelectEvent;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import android.os.SystemClock;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.tabcontainer.voice.VoiceRecognitionTracker;
import me.ele.tabcontainer.voice.VoiceSessionIdGenerator;
import android.app.Activity;
import me.ele.base.ActivityTracker;
import me.ele.base.utils.NetworkUtils2;
import me.ele.design.toast.AppToast;
import android.Manifest;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import me.ele.tabcontainer.voice.AudioPermissionFragment;
import android.graphics.drawable.BitmapDrawable;
import com.taobao.phenix.animate.AnimatedLoopListener;
import androidx.annotation.NonNull;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import android.content.res.Configuration;
import android.widget.LinearLayout;
import me.ele.base.log.BaseLogger;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import me.ele.base.utils.MainHandler2;
import org.jetbrains.annotations.NotNull;
import android.animation.ValueAnimator;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.looper.BackgroundHandler;
import android.view.Gravity;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.tabcontainer.util.JsonUrlEncoder;
import me.ele.log.ModuleLogger;
import me.ele.homepage.model2.StringHolder;
import me.ele.service.account.wrapper.AccountSwitchEvent;
import me.ele.service.account.wrapper.AccountStateEvent;
import me.ele.tabcontainer.tab.EmptyTabStub;
import me.ele.tabcontainer.TabTextEllipsizer;
import com.google.gson.Gson;
import me.ele.service.tabcontainer.TabTrackEvent;
import me.ele.tabcontainer.widget.BadgeView;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import me.ele.base.task.TaskCoordinator;
import me.ele.tabcontainer.o2odelicious.CircleBorderProcessor;
import com.airbnb.lottie.LottieDrawable;
import me.ele.log.Logger;
import me.ele.unifyui.SkinManager;
import me.ele.util.SharedPreferencesUtils;
import me.ele.base.entry.EntryType;
import me.ele.tabcontainer.TabContainerLayoutInflater;
import me.ele.tabcontainer.callback.TabStateListener;
import me.ele.service.address.SettingsController;
import java.util.Objects;
import android.view.ViewTreeObserver;
import android.view.LayoutInflater;
import android.util.AttributeSet;
import android.content.Intent;
import android.content.Context;
import java.util.Iterator;
import me.ele.tabcontainer.tab.TabIndexHolder;
import me.ele.service.account.AccountFacade;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.base.utils.EventTracker2;
import io.reactivex.functions.Predicate;
import me.ele.base.utils.ResourceHelper;
import me.ele.tabcontainer.lottie.SkinLottieObservable;
import android.graphics.Color;
import android.view.MotionEvent;
import me.ele.base.utils.ScreenUtil;
import me.ele.tabcontainer.tab.EmptyTabMarker;

/**
 * The tab bar view registers itself as the click and long-click listener for its tab views.
 */
public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Hook checked at the top of patchable methods, as in reason() below. A null value means the
     * plain body runs.
     */
    private transient static IpChange $ipChange;

    // 已解析的 Lottie 动画缓存，最多 20 条
    private static final LruCache<String, LottieComposition> LOTTIE_CACHE = new LruCache<>(20);
    /**
     * These compliance states are 0, 1 and 2. currentComplianceState starts at
     * COMPLIANCE_STATE_RECOMMEND.
     */
    private static final int COMPLIANCE_STATE_RECOMMEND = 0;
    private static final int COMPLIANCE_STATE_REFRESHING = 1;
    private static final int COMPLIANCE_STATE_BACK_TO_TOP = 2;
    private static final String HOME_TAB_TRANSITION_HIDE_JUMP_TOP = "hide_jump_top.json";
    private static final String HOME_TAB_TRANSITION_LOADING_START = "loading_start.json";
    private static final String HOME_TAB_TRANSITION_LOADING_END = "loading_end.json";
    private static final String HOME_TAB_TRANSITION_SHOW_JUMP_TOP = "show_jump_top.json";
    /**
     * Transition timeouts in milliseconds. Loading start uses the same 1667 as the default, and
     * the other transitions are shorter.
     */
    private static final long TRANSITION_TIMEOUT_DEFAULT_MS = 1667L;
    private static final long TRANSITION_TIMEOUT_HIDE_JUMP_TOP_MS = 1367L;
    private static final long TRANSITION_TIMEOUT_LOADING_END_MS = 1600L;
    private static final long TRANSITION_TIMEOUT_LOADING_START_MS = 1667L;
    private static final long TRANSITION_TIMEOUT_SHOW_JUMP_TOP_MS = 1567L;

    private int currentComplianceState = COMPLIANCE_STATE_RECOMMEND;
    private int complianceTransitionToken = 0;
    private boolean complianceTransitionInFlight = false;

    private Runnable complianceTransitionTimeoutRunnable = null;
    private boolean homeRecommendEntranceConsumed = false;
    private boolean homeRecommendEntranceInFlight = false;
    /**
     * volatile makes a write from one thread visible to reads on others without locking.
     */
    private volatile String currentHomeComplianceTarget = null;

    /**
     * View does not override equals or hashCode, so these maps key each LottieAnimationView by
     * identity. Each entry holds a strong reference to its view.
     */
    private final Map<LottieAnimationView, Integer> lottiePlayRequestSeq = new HashMap<>();
    private final Map<LottieAnimationView, String> lastPlayedLottieJson = new HashMap<>();
    private final Map<LottieAnimationView, Long> lastPlayedLottieTime = new HashMap<>();
    private static final long SAME_LOTTIE_REPLAY_INTERVAL_MS = 1000L;

    /**
     * Multiplying by 1000L keeps the arithmetic in long, giving 5000 ms.
     */
    private static final long NUI_PREPARE_TIMEOUT_MS = 5 * 1000L;

    public static final int REQUEST_LOGIN_CODE = 204;
    public static final String KEY_TAB_HEIGHT = "tab_container_height";

    private boolean isOftenBuy = false;
    private final boolean isMessageTabOpen;

    private boolean isAudioPermissionRequesting;

    /**
     * This field is public, static and mutable, so any change affects every HomeTab instance.
     */
    public static int TAB_SIZE = 4;

    private Map<String, LottieComposition> skinLottieMap;

    private static final String HOME_TAB_RECOMMEND_LOTTIE = "home_tab_recommend_selected.json";

    private static final String HOME_TAB_NEW_LOADING = "home_loading_new.json";
    private static final int INIT_TAB = 0;

    private static final int TAB_DISCOVERY_INDEX = 1;
    private static final int MINE_TAB_INDEX = 4;
    public static boolean isModelChanged;

    /**
     * Unicode escapes are resolved before the source is parsed, so this text does not depend on
     * the source file's encoding.
     */
    private static final String HOME_TAB_COMPLIANCE_TEXT_RECOMMEND = "\u63A8\u8350";

    private static final String TAG = "HOMETAB";
    private static final int MAX_TEXT_LEN = 8;
    /**
     * Two clicks within 300 ms of each other count as a double click.
     */
    private static final long DOUBLE_CLICK_INTERVAL = 300L;
    private static final long CROSSFADE_DURATION_MS = 200L;
    private static final long HOME_TAB_RECOMMEND_TEXT_FADE_IN_DELAY_MS = 500L;
    private static final float HOME_TAB_ICON_DEFAULT_SIZE_DP = 50.0F;
    private static final float HOME_TAB_SUBSTITUTE_LEGACY_PADDING_BOTTOM_DP = 6.0F;
    private static final float HOME_TAB_SUBSTITUTE_LEGACY_SIZE_DP = 43.0F;

    /**
     * This value is in dp and must be scaled by display density before it is compared with raw
     * touch coordinates. For example, at density 3.0 it is 300 px.
     */
    private static final float AI_BUTTON_CANCEL_THRESHOLD_DP = 100.0F;
    private static final long AI_BUTTON_LONG_PRESS_DELAY = 200L;
    /**
     * This request code fits within the lower 16 bits required for androidx permission request
     * codes.
     */
    private static final int REQUEST_CODE_AUDIO_PERMISSION = 1001;

    private static final long PROMOTE_DELAY_MS = 1000L;
    private static final String PROMOTE_MIDDLE = "middlePromote";
    private static final String PROMOTE_STRONG = "strongPromote";
    private static final String PROMOTE_WEAK = "weakPromote";

    private static final String ELDER_AI_ENTRY_VIEW_ID = "Button-ClickElderAiEntry";

    private static final long ELDER_PROMOTE_DELAY_MS = 3000L;

    // 单位 dp
    private static final float HOME_TAB_SUBSTITUTE_TRANSITION_ALIGN_OFFSET_DP = 2.5f;
    // 图标容器的默认高度，单位 dp
    private static final int TAB_ICON_CONTAINER_DEFAULT_HEIGHT_DP = 68;
    // 强推广样式下图标容器高度，单位 dp
    private static final int TAB_ICON_CONTAINER_STRONG_PROMOTE_HEIGHT_DP = 72;

    private static final boolean DEBUG_SHOW_LAYOUT_BOUNDS = false;

    /**
     * Keyed by int without boxing. An absent key returns null from get.
     */
    private final SparseArray<Runnable> pendingPlayComplete;
    private View rootView;
    protected List<View> tabFocusdViews;

    protected List<LottieAnimationView> homeLottieViews = new ArrayList<>();
    protected List<ViewGroup> homeImageViewContainers;
    protected List<ImageView> homeImageViews;
    protected List<LottieAnimationView> homeSubImageViews;
    protected List<TextView> homeTabTexts;

    private final List<RelativeLayout> holderViews = new ArrayList<>();
    private final List<RelativeLayout> holderSubViews = new ArrayList<>();

    private HomeSwitchAdapter homeSwitchAdapter;
    private FragmentSwitcher fragmentSwitcher;
    private Paint grayDispatchPaint;
    protected TabContainerRedPointManager tabContainerRedPointManager;

    private View redLayout;

    private List<TabItem> tabConfigModelList;
    private TabIcons homeCachedModel;
    private TabConfig tabSkinModel;

    private boolean isSkinMode;
    private AtomicBoolean isShowSuperIcon;
    private AtomicBoolean skinModeFirst;
    private Disposable disposable;
    private boolean isHomeTabShowTabIcon;
    private boolean isHomeTabReadyShow;
    private boolean isSuperTab;
    private boolean isGrayMode;
    private Disposable lottieDisposable;
    private Runnable cacheShowSuperTask;
    private TabChangeListener tabChangeListener;
    private TabIcons cacheRedModel;
    private TabConfigUpdateListener tabConfigUpdateListener;

    private int currentIndex = 0;
    private int pendingIndex = 0;
    /**
     * PublishSubject only delivers clicks to subscribers present at emission time, so clicks
     * emitted before tabClickSubscription is set are not replayed.
     */
    private PublishSubject<Integer> tabClickSubject = PublishSubject.create();
    /**
     * This is an RxJava 1 Subscription, while disposable and lottieDisposable are RxJava 2
     * Disposables. Each must be released through its own API.
     */
    private Subscription tabClickSubscription;
    /**
     * These maps are keyed by tab index, so each tab has at most one bubble, icon and super view.
     */
    private final Map<Integer, TextAnimView> bubbleViewMap = new HashMap<>();
    private final Map<Integer, TUrlImageView> iconViewMap = new HashMap<>();
    private Map<Integer, ImageView> superViewMap = new HashMap<>();
    /**
     * HashMap capacity 4 with the default load factor 0.75 resizes when the fourth entry goes in.
     * For example, tabs 0 to 2 fit, and adding tab 3 grows the table to 8.
     */
    private final Map<Integer, Boolean> iconStatusMap = new HashMap<>(4);
    private final Map<Integer, Boolean> lottieStatusMap = new HashMap<>(4);

    private String mineConfigIconUrl;
    private String mineConfigLottieAppliedUrl;
    private String mineConfigSelectLottieUrl;
    private String mineConfigSelectSkinnedLottieUrl;
    private ImageView mineDefaultImageView;
    private LottieAnimationView mineDefaultLottieView;
    private LottieAnimationView minePromoteLottieView;
    private int minePlaySeq;

    private RelativeLayout aiButtonContainer;
    private LottieAnimationView aiButtonLottie;
    private LottieAnimationView aiButtonPromoteLottie;
    private View aiButtonBgView;
    private ImageView aiButtonIcon;
    private TextView aiButtonText;
    private TextView aiButtonSloganView;
    private AiPromoteBubbleView aiPromoteBubbleView;
    private View elderAiVoiceEntryView;
    private ImageView elderAiIconView;
    private LottieAnimationView elderAiLottieView;
    private boolean elderAiUsesLottie;
    private boolean elderAiEntryCovered;
    private long elderAiIconGeneration;
    private ImageDownloadTask elderImageLoader;
    private ImageView elderWeakIcon;
    private LottieAnimationView elderWeakLottie;

    private TabContainerManager.TabEventHolder elderActivePromote;
    private TabContainerManager.TabEventHolder elderPendingPromote;
    private TabContainerManager.TabEventHolder elderWaitingPromote;
    private Runnable elderPromoteDelay;
    private Runnable elderPromoteEnd;
    private Runnable elderPromoteTimeout;
    private long elderPromoteGeneration;
    private boolean elderPromoteStarted;
    private boolean elderPromoteWaitingForVisibility;

    private boolean isElderModeChange;
    private AiPromoteAnimator aiButtonPromoteAnimator;
    private boolean aiPromotePlayed;
    private long lastPromotePlayedAt;
    private String currentPromoteType;
    private String currentPromoteAnimUrl;
    private String currentPromoteAppearUrl;
    private String currentPromoteLottieUrl;
    private boolean pendingMediumPromote;
    private boolean mediumPromoteCompleted;
    private boolean weakPromoteApngCompleted;

    private List<TabItem> pendingAiTabConfigUpdate;
    private boolean isVisitable;
    private MessageBadgeView messageBadgeView;
    private boolean messageRedPointWasShown;
    private Runnable pendingPromoteRunnable;
    private String pendingPromoteType;
    private String pendingWeakPromoteApngUrl;
    private String pendingWeakPromoteNormalUrl;
    private String dispatchPendingPromoteType;
    private String dispatchPendingWeakApngUrl;
    private String dispatchPendingNormalUrl;
    private boolean zhudongfuwuActive;
    private TabContentDescriber descriptionDelegate;
    public static final String ROM_HUAWEI = "Huawei";
    public static final String ROM_HONOR = "HONOR";

    private float downRawX;
    private float downRawY;
    private boolean isAiButtonPressed;
    private boolean isLongPressTriggered;
    private Runnable longPressRunnable;
    private Handler aiButtonHandler;
    private boolean isNuiReady;
    private boolean isPreparingNui;
    private Runnable nuiPrepareTimeoutRunnable;
    private int lastKnownScreenWidth;
    /**
     * The icon URL is held in an AtomicReference so a single read or write never sees a half-set
     * value across threads.
     */
    private final AtomicReference<String> entryIconUrlRef;

    private final BroadcastReceiver receiver;
    final BroadcastReceiver skinReceiver;
    final BroadcastReceiver cuiYongReceiver;

    private final HashSet<LottieAnimationView> playingViews;
    /**
     * Each Lottie view has its own FIFO queue of pending actions, kept alongside playingViews,
     * which tracks the views currently playing.
     */
    private final HashMap<LottieAnimationView, LinkedList<PendingTabAction>> lottiePlayQueues;

    private boolean isElderMode;
    private boolean isAiMode;

    /**
     * All callbacks receive the tab index. Select, reselect, double-click and long-click are
     * reported separately.
     */
    public interface TabChangeListener {
        void onTabSelected(int index);

        void onTabReselected(int index);

        void onTabDoubleClicked(int index);

        void onTabLongClicked(int index);

        void onTabUnselected(int i);

        void onTabClicked(int i);
    }

    /**
     * A session context is immutable. Its constructor is private, so only HomeTab can create one.
     */
    public static final class VoiceSessionContext implements VoiceReasons.ReasonCoded {
        private transient static IpChange $ipChange;

        private final String sessionId;
        private final long timestamp;
        private final String source;

        private VoiceSessionContext(String sessionId, long timestamp, String source) {
            this.sessionId = sessionId;
            this.timestamp = timestamp;
            this.source = source;
        }

        /**
         * The reason code for a session is its session id.
         */
        @Override
        public String reason() {
            // When AndroidInstantRuntime reports support for key "61386", the whole body is handed
            // to ipc$dispatch with this as the only argument. Otherwise the code below runs.
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "61386")) {
                return (String) ipChange.ipc$dispatch("61386", new Object[]{this});
            }
            return sessionId;
        }
    }

    private VoiceSessionContext pendingPermissionContext;
    private VoiceSessionState activeVoiceSessionState;
    private VoiceRecognizePanelController voiceController;
    private long voiceSessionGeneration;
    private String voiceSessionIdForClickTracking;

    private final TabContainerManager.MineIconListener mineIconConfigHandler;

    private final TabContainerManager.ConfigCallback greyModeHandler;

    private final TabContainerManager.PromoteView lottiePlayHandler;

    private final TabContainerManager.PromoteGuard promoteCheckHandler;

    private final TabContainerManager.AiEventListener dispatchPromoteHandler;

    /**
     * An immutable record of one queued action for a tab, used by the per-view queues in
     * lottiePlayQueues.
     */
    private static class PendingTabAction {
        final int index;
        final String key;
        final boolean enabled;
        final boolean animated;
        final Runnable action;

        PendingTabAction(int index, final String key, final boolean enabled, final boolean animated, final Runnable action) {
            this.index = index;
            this.key = key;
            this.enabled = enabled;
            this.animated = animated;
            this.action = action;
        }
    }

    /**
     * Start and end geometry are fixed at construction. Only progress, scale, alpha and the state
     * flags change afterwards.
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
        private double progress;
        private float currentScale;
        private float currentAlpha;
        private boolean running;
        private boolean finished;
        private boolean cancelled;
        /**
         * A value of -1 marks a session whose start time has not been recorded yet.
         */
        private long startTime = -1L;
        private boolean paused;
        private boolean cancelled2;

        private VoiceSessionState(
                final VoiceSessionContext owner,
                final long animationDuration,
                final int initialLeft,
                final int initialStartY,
                final int expectedEndX,
                final int expectedEndY,
                final float initialStartScale,
                final float initialEndScale) {
            this.owner = owner;
            this.duration = animationDuration;
            this.left = initialLeft;
            this.startY = initialStartY;
            this.endX = expectedEndX;
            this.endY = expectedEndY;
            this.startScale = initialStartScale;
            this.endScale = initialEndScale;
            // Scale starts at initialStartScale.
            this.currentScale = initialStartScale;
            this.currentAlpha = initialEndScale;
        }

        /**
         * A value of -1 means the open animation has not started.
         */
        private long openAnimStartTime = -1L;

        private float openScale;

        private float displayAlpha;

        private boolean opening;

        private boolean closing;

        private boolean closeCompleted;

        private boolean resetToEntryPending;

        private boolean recordPending;

        // Set once the voice result of this session has been tracked.
        private boolean resultTracked;

        private boolean stopped;

        private float currentStartScale;

        private float currentEndScale;
    }


    public static class PromoteData {
        public String title;
        public String url;
        public int position;
        public Map<String, Object> extras;
    }

    /**
     * Returns the target LottieAnimationView for a given tabIndex and play mode.
     * AI mode maps tabIndex 2 to aibutton_lottie or aibutton_promote_lottie.
     */
    private LottieAnimationView resolveLottieView(int tabIndex, boolean animation) {
        // In AI mode, tab 2 never resolves to homeLottieViews: animated plays go to the promote
        // lottie and the rest to the resident AI lottie.
        if (isAiMode && tabIndex == 2) {
            if (animation) {
                return aiButtonPromoteLottie;
            }
            return aiButtonLottie;
        }
        if (tabIndex >= 0 && tabIndex < homeLottieViews.size()) {
            return homeLottieViews.get(tabIndex);
        }
        // Indexes outside homeLottieViews, including negatives, give null, so callers must check
        // before use.
        return null;
    }

    private void applyDebugLayoutBounds() {
        int tabBg = 0x40FF0000;
        int promoBg = 0x4000FF00;
        int aiBg = 0x4000FF00;
        int ivBg = 0x4000FF00;

        if (this.aiButtonContainer != null && (this.aiButtonContainer.getParent() instanceof View)) {
            ((View) this.aiButtonContainer.getParent()).setBackgroundColor(tabBg);
        }
        if (this.aiButtonPromoteLottie != null) {
            this.aiButtonPromoteLottie.setBackgroundColor(promoBg);
        }
        if (this.aiButtonLottie != null) {
            this.aiButtonLottie.setBackgroundColor(aiBg);
        }
        if (this.aiButtonIcon != null) {
            this.aiButtonIcon.setBackgroundColor(ivBg);
        }
    }

    /**
     * STRONG 促销播放时, 把 aiButtonContainer 父容器高度设为 72dp（按 density 换算）.
     *
     * @param density 当前屏幕 density
     */
    private void expandTabIconContainerForStrongPromote(float density) {
        if (this.aiButtonContainer == null) {
            return;
        }
        ViewGroup tabIconContainer = (ViewGroup) this.aiButtonContainer.getParent();
        if (tabIconContainer == null) {
            return;
        }
        final int baseHeightDp = 72;
        int expandedDp = baseHeightDp;
        // For example, 72dp at density 2.75 is 198 px after truncation.
        int expandedHeightPx = (int) (expandedDp * density);
        ViewGroup.LayoutParams lp = tabIconContainer.getLayoutParams();
        if (lp != null) {
            lp.height = expandedHeightPx;
            tabIconContainer.setLayoutParams(lp);
        }
    }

    /**
     * STRONG 促销结束后, 把 aiButtonContainer 父容器高度恢复为 68dp（按 density 换算）.
     *
     * @param density 当前屏幕 density
     */
    private void restoreTabIconContainerAfterStrongPromote(float density) {
        if (this.aiButtonContainer == null) {
            return;
        }
        ViewGroup tabIconContainer = (ViewGroup) this.aiButtonContainer.getParent();
        if (tabIconContainer == null) {
            return;
        }
        final int baseHeightDp = 68;
        final int defaultContainerHeightPx = (int) (baseHeightDp * density);
        ViewGroup.LayoutParams lp = tabIconContainer.getLayoutParams();
        if (lp != null) {
            lp.height = defaultContainerHeightPx;
            tabIconContainer.setLayoutParams(lp);
        }
    }

    /**
     * Plays the composition once on the given view. When it ends, the view is hidden if
     * resetVisibilityOnComplete is set, onComplete runs, and the next queued request is drained.
     */
    private void playLottieWithCompletion(final LottieAnimationView targetLottieView, int tabIndex,
            LottieComposition composition, @Nullable final Runnable onComplete,
            final boolean resetVisibilityOnComplete) {

        if (targetLottieView == aiButtonPromoteLottie) {
            LottieAnimationView mainLottie = this.aiButtonLottie;
            if (mainLottie != null) {
                // Cancel first so the end action of an earlier fade cannot fire during this one.
                // The alpha is reset to 1 after hiding so a later plain setVisibility(VISIBLE)
                // does not show it transparent.
                mainLottie.animate().cancel();
                mainLottie.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (aiButtonLottie != null) {
                            aiButtonLottie.setVisibility(INVISIBLE);
                            aiButtonLottie.setAlpha(1f);
                        }
                    }
                }).start();
            }
        }

        // STRONG 促销: 播放前把 LayoutParams 放大到 74×62dp、底边距 10dp,
        // 播放结束由下方 onComplete 里的 restore 块恢复为 74×65dp、底边距 0.
        if (targetLottieView == aiButtonPromoteLottie) {
            float density = getResources().getDisplayMetrics().density;
            final int strongWidthDp = 74;
            final int strongHeightDp = 62;
            final int strongBottomMarginDp = 10;
            // The cast truncates. At density 3 this is 222×186 px with a 30 px bottom margin.
            int strongWidthPx = (int) (strongWidthDp * density);
            int strongHeightPx = (int) (strongHeightDp * density);
            int strongBottomMarginPx = (int) (strongBottomMarginDp * density);
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) targetLottieView.getLayoutParams();
            if (lp != null) {
                lp.width = strongWidthPx;
                lp.height = strongHeightPx;
                // 底部留出边距, 把 lottie 整体上移; 不改 aibutton_lottie.
                lp.bottomMargin = strongBottomMarginPx;
                targetLottieView.setLayoutParams(lp);
            }

            // 容器同步放大
            expandTabIconContainerForStrongPromote(density);
        }

        // Show from START frame (alpha=0) and fade in concurrently with playAnimation.
        if (targetLottieView == aiButtonPromoteLottie && this.aiButtonLottie != null) {
            targetLottieView.animate().cancel();
            targetLottieView.setAlpha(0f);
            targetLottieView.setVisibility(VISIBLE);
            // Start fade-in immediately — runs concurrently with playAnimation below
            targetLottieView.animate().alpha(1f).setDuration(200).start();
        } else {
            targetLottieView.setVisibility(VISIBLE);
        }
        targetLottieView.setComposition(composition);
        targetLottieView.setRepeatCount(0);
        targetLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener removes itself. Otherwise every later play on this view would fire
                // stale completions and drain the queue again.
                targetLottieView.removeAnimatorListener(this);
                pendingPlayComplete.remove(tabIndex);
                if (resetVisibilityOnComplete) {
                    // Rewinding to frame 0 makes the next show start from the first frame instead
                    // of the last.
                    targetLottieView.cancelAnimation();
                    targetLottieView.setProgress(0f);
                    if (targetLottieView == aiButtonPromoteLottie && aiButtonLottie != null) {
                        // 先显常态层（从 alpha=0 淡入）
                        aiButtonLottie.setAlpha(0f);
                        aiButtonLottie.setVisibility(VISIBLE);
                        aiButtonLottie.animate().alpha(1f).setDuration(200).start();
                        // 再隐促销层（同步过渡）
                        targetLottieView.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                targetLottieView.setVisibility(GONE);
                                targetLottieView.setAlpha(1f);
                                // STRONG 尺寸复位: 把动画前改过的 LayoutParams
                                // 恢复为 74×65dp、底边距 0.
                                float densityNow = targetLottieView.getResources().getDisplayMetrics().density;
                                final int standardWidthDp = 74;
                                final int standardHeightDp = 65;
                                final int standardBottomMarginDp = 0;
                                RelativeLayout.LayoutParams restoreLp =
                                        (RelativeLayout.LayoutParams) targetLottieView.getLayoutParams();
                                if (restoreLp != null) {
                                    restoreLp.width = (int) (standardWidthDp * densityNow);
                                    restoreLp.height = (int) (standardHeightDp * densityNow);
                                    restoreLp.bottomMargin = (int) (standardBottomMarginDp * densityNow);
                                    targetLottieView.setLayoutParams(restoreLp);
                                }
                                // 容器高度恢复
                                restoreTabIconContainerAfterStrongPromote(densityNow);
                            }
                        }).start();
                    } else {
                        targetLottieView.setVisibility(GONE);
                    }
                }
                // This runs before the view leaves playingViews, so isMinePromoteOverlayActive
                // still reports true inside onComplete. For the AI promote view, the layout
                // restore happens 200 ms after this.
                if (onComplete != null) {
                    onComplete.run();
                }
                playingViews.remove(targetLottieView);
                // Drain the next queued request outside this callback.
                targetLottieView.post(new Runnable() {
                    @Override
                    public void run() {
                        drainNextPlayRequest(targetLottieView);
                    }
                });
            }
        });
        targetLottieView.playAnimation();
    }

    private void drainNextPlayRequest(LottieAnimationView targetLottieView) {
        // Only one request is taken per completion, in FIFO order. The queue is keyed by view
        // identity.
        LinkedList<PendingTabAction> queue = lottiePlayQueues.get(targetLottieView);
        if (queue != null && !queue.isEmpty()) {
            PendingTabAction next = queue.poll();
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] drainQueue: play next tabIndex="
                    + next.index + " url=" + next.key);
            lottiePlayHandler.showTab(next.index, next.key, next.enabled, next.animated, next.action, null);
        }
    }

    /**
     * 清空指定 view 的播放队列并将其移出播放中集合.
     * 队列中剩余任务的 onComplete 会被 run 一次.
     */
    private void clearPlayQueue(LottieAnimationView targetLottieView) {
        // The view leaves playingViews even when it has no queue, so new requests are no longer
        // queued behind it.
        playingViews.remove(targetLottieView);

        LinkedList<PendingTabAction> queue = lottiePlayQueues.get(targetLottieView);
        if (queue != null) {
            while (!queue.isEmpty()) {
                PendingTabAction discarded = queue.poll();
                TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] clearQueue: discard tabIndex="
                        + discarded.index + " url=" + discarded.key);
                // Each discarded action runs exactly once here and never plays. An exception is
                // logged so the rest of the queue is still drained.
                if (discarded.action != null) {
                    try {
                        discarded.action.run();
                    } catch (Exception e) {
                        LogUtil2.warn2("HOMETAB", "clearQueue: onComplete error", e);
                    }
                }
            }
            lottiePlayQueues.remove(targetLottieView);
        }
    }

    private boolean isMineViewAvailable() {
        // Elder mode turns off all mine tab handling. Otherwise all three mine views must exist.
        if (isElderMode) {
            return false;
        }
        return minePromoteLottieView != null && mineDefaultLottieView != null && mineDefaultImageView != null;
    }

    /**
     * 「我的」促销 lottie 在播或可见时返回 true, 此时常驻区应让位隐藏.
     */
    private boolean isMinePromoteOverlayActive() {
        if (minePromoteLottieView == null) {
            return false;
        }
        if (playingViews.contains(minePromoteLottieView)) {
            return true;
        }
        // A finished but still visible promote lottie counts as active until it is hidden.
        return minePromoteLottieView.getVisibility() == VISIBLE;
    }

    private void applyMineIconConfig(@Nullable TabContainerResponse.TabIconConfig config, String source) {
        if (!isMineViewAvailable()) {
            return;
        }
        // Both the icon and the select lottie URL are required. A config without them clears any
        // earlier one. The skinned URL is optional.
        if (config == null || TextUtils.isEmpty(config.getTabIcon()) || TextUtils.isEmpty(config.getTabIconSelect())) {
            clearMineIconConfigViews(source);
            return;
        }
        mineConfigIconUrl = config.getTabIcon();
        mineConfigSelectLottieUrl = config.getTabIconSelect();
        mineConfigSelectSkinnedLottieUrl = config.getTabIconSelectSkinned();
        TLog.logi("TabContainerModule", "HOMETAB", "[MineTab] applyMineIconConfig from=" + source
                + " overlayActive=" + isMinePromoteOverlayActive() + " currentIndex=" + currentIndex);
        // 仅配置变更来源时上报曝光与 CDP
        if ("onMineIconConfigChanged".equals(source)) {
            reportMineQuanyiExposure();
            reportMineIconCdp(CdpManager.BEHAVIOR_AD_SHOW);
        }
        if (isMinePromoteOverlayActive()) {
            hideMineResidentLayer();
            return;
        }
        // The resident lottie animates only when the mine tab (index 4) is current. Otherwise it
        // rests on its first frame.
        showMineResidentLayer(currentIndex == 4, source);
    }

    private void clearMineIconConfigViews(String source) {
        // The icon URL alone marks whether a config existed. With none, the views are left
        // untouched.
        boolean hadConfig = mineConfigIconUrl != null;
        mineConfigIconUrl = null;
        mineConfigSelectLottieUrl = null;
        mineConfigSelectSkinnedLottieUrl = null;
        if (!hadConfig) {
            return;
        }
        TLog.logi("TabContainerModule", "HOMETAB", "[MineTab] clearMineIconConfigViews from=" + source);
        if (isMinePromoteOverlayActive()) {
            hideMineResidentLayer();
            return;
        }
        showMineResidentLayer(currentIndex == 4, source);
    }

    private void hideMineResidentLayer() {
        if (!isMineViewAvailable()) {
            return;
        }
        mineDefaultLottieView.cancelAnimation();
        // INVISIBLE rather than GONE keeps the layout space while the promote overlay covers it.
        mineDefaultLottieView.setVisibility(INVISIBLE);
        mineDefaultImageView.setVisibility(INVISIBLE);
    }

    /**
     * 常驻 Lottie 选用的 composition：皮肤模式下优先用 tabIconSelectSkinned 的缓存，否则用 tabIconSelect。
     */
    @Nullable
    private LottieComposition resolveMineConfigComposition() {
        String refUrl = mineConfigSelectLottieUrl;
        if (TextUtils.isEmpty(refUrl)) {
            return null;
        }
        // The skinned lottie is only preferred in skin mode. A cache miss falls back to the plain
        // select lottie cache rather than loading anything.
        if (isSkinMode && !TextUtils.isEmpty(mineConfigSelectSkinnedLottieUrl)) {
            LottieComposition skinned = TabContainerManager.getInstance()
                    .getCachedLottie(mineConfigSelectSkinnedLottieUrl);
            if (skinned != null) {
                return skinned;
            }
            TLog.logw("TabContainerModule", "HOMETAB",
                    "[MineTab] skinned select lottie cache miss, fallback to tabIconSelect");
        }
        return TabContainerManager.getInstance().getCachedLottie(refUrl);
    }

    /**
     * 展示「我的」常驻层.
     * 有 config 且选用 Lottie composition 已命中缓存时用 config；可 {@code animate} 播放或保持首帧.
     * 同一 URL 已应用过 composition 时不重复 setComposition.
     * 皮肤模式下无 skinned 资源、或无可用 composition 时回落内置 lottie/png.
     *
     * @param animate 是否播放动画（否则停在首帧）
     */
    private void showMineResidentLayer(boolean animate, String source) {
        if (!isMineViewAvailable()) {
            return;
        }
        if (mineConfigIconUrl != null) {
            // In skin mode, a config without a skinned select lottie uses the default (skin pack)
            // lottie instead of the unskinned config one.
            if (isSkinMode && TextUtils.isEmpty(mineConfigSelectSkinnedLottieUrl)) {
                TLog.logi("TabContainerModule", "HOMETAB",
                        "[MineTab] skin mode without skinned select, fallback to default(skin pack) lottie, from=" + source);
                applyMineDefaultComposition(animate, source);
                return;
            }
            LottieComposition configComposition = resolveMineConfigComposition();
            if (configComposition != null) {
                mineDefaultImageView.setVisibility(View.GONE);
                mineDefaultLottieView.setVisibility(VISIBLE);
                // The applied-URL check avoids re-setting the same composition.
                // applyMineDefaultComposition clears it, so returning to the config always sets it
                // again.
                if (!TextUtils.equals(mineConfigLottieAppliedUrl, mineConfigSelectLottieUrl)) {
                    mineDefaultLottieView.setComposition(configComposition);
                    mineConfigLottieAppliedUrl = mineConfigSelectLottieUrl;
                }
                mineDefaultLottieView.setRepeatCount(0);
                if (animate) {
                    mineDefaultLottieView.playAnimation();
                } else {
                    mineDefaultLottieView.cancelAnimation();
                    mineDefaultLottieView.setProgress(0f);
                }
                // Entry 4 is true while a lottie shows the mine tab, and false when the png
                // fallback is shown.
                lottieStatusMap.put(4, true);
                return;
            }
            TLog.logw("TabContainerModule", "HOMETAB",
                    "[MineTab] config select lottie cache miss, fallback to default, from=" + source);
        }
        applyMineDefaultComposition(animate, source);
    }

    private void applyMineDefaultComposition(boolean animate, String source) {
        // Cleared so the next config path calls setComposition again after the default replaced
        // it.
        mineConfigLottieAppliedUrl = null;
        String defaultMineFileName = getDefaultLottieFileName(4);
        LottieComposition defaultComposition = null;
        if (!TextUtils.isEmpty(defaultMineFileName)) {
            defaultComposition = LOTTIE_CACHE.get(defaultMineFileName);
            if (defaultComposition == null) {
                // Loads synchronously on the calling thread when the cache misses. A failed load
                // is not cached and is retried on every call.
                defaultComposition = LottieComposition.Factory.fromFileSync(getContext(), defaultMineFileName);
                if (defaultComposition != null) {
                    LOTTIE_CACHE.put(defaultMineFileName, defaultComposition);
                }
            }
        }
        if (defaultComposition != null) {
            mineDefaultImageView.setVisibility(View.GONE);
            mineDefaultLottieView.setComposition(defaultComposition);
            mineDefaultLottieView.setVisibility(VISIBLE);
            mineDefaultLottieView.setRepeatCount(0);
            if (animate) {
                mineDefaultLottieView.playAnimation();
            } else {
                mineDefaultLottieView.cancelAnimation();
                mineDefaultLottieView.setProgress(0f);
            }
            lottieStatusMap.put(4, true);
        } else {
            mineDefaultLottieView.cancelAnimation();
            mineDefaultLottieView.setVisibility(GONE);
            mineDefaultImageView.setVisibility(VISIBLE);
            // In the png fallback, the selected state stands in for the animated state.
            mineDefaultImageView.setSelected(animate);
            lottieStatusMap.put(4, false);
        }
    }

    private void reassertMineResidentVisibility(String source) {
        if (!isMineViewAvailable()) {
            return;
        }
        if (isMinePromoteOverlayActive()) {
            hideMineResidentLayer();
            return;
        }
        // Without a config the current default layer is left as it is.
        if (mineConfigIconUrl != null) {
            showMineResidentLayer(currentIndex == 4, source);
        }
    }

    /**
     * 促销层空闲且有 config 时, 切到「我的」拉起常驻层.
     *
     * @return true 表示已处理常驻层
     */
    private boolean applyMineSelectedIfConfigActive() {
        if (!isMineViewAvailable()) {
            return false;
        }
        if (mineConfigIconUrl == null) {
            return false;
        }
        if (isMinePromoteOverlayActive()) {
            // Returns true while the overlay is active even though nothing is shown. The resident
            // layer stays yielded to the promote lottie.
            return true;
        }
        showMineResidentLayer(true, "mineSelected");
        return true;
    }

  /**
   * Plays the mine tab promo Lottie once over tab 4. The gate, view and url checks fail fast
   * through notifyMinePlayFailed. A cached composition starts playback synchronously; otherwise it
   * plays after the load completes, unless a newer request arrived meanwhile.
   */
  private void playMinePromoteLottie(String url, boolean autoHide, Runnable onComplete,
      @Nullable TabContainerManager.PromoteView.PromoteFailListener failListener) {

    if (!TabContainerManager.isMineTabPromoteEnabled()) {
      notifyMinePlayFailed("mine_tab_promote_enabled off", onComplete, failListener);
      return;
    }
    if (!isMineViewAvailable()) {
      notifyMinePlayFailed(isElderMode
              ? "elder mode, index 4 unreachable" : "mine overlay view unavailable",
          onComplete, failListener);
      return;
    }
    if (TextUtils.isEmpty(url)) {
      notifyMinePlayFailed("empty url", onComplete, failListener);
      return;
    }

    // Each accepted request bumps the sequence, and the load callbacks compare against it.
    // Requests rejected by the checks above return before this line, so they never invalidate a
    // download already in flight.
    final int seq = ++minePlaySeq;

    // A busy view is cancelled and replaced, never queued. The old playback's end listener still
    // fires on cancel, so its onComplete runs before the new one is started.
    if (minePromoteLottieView.isAnimating() || playingViews.contains(minePromoteLottieView)) {
      TLog.logi("TabContainerModule",
          "HOMETAB",
          "[MineTab] playLottie busy, replace current (no enqueue), url=" + url);
      minePromoteLottieView.cancelAnimation();
      playingViews.remove(minePromoteLottieView);
    }

    LottieComposition cached = TabContainerManager.getInstance().getCachedLottie(url);
    if (cached != null) {
      startMinePromotePlayback(cached, autoHide, onComplete);
      return;
    }

    TabContainerManager.getInstance().downloadLottie(
        Collections.singletonList(url),
        new Consumer<Map<String, LottieComposition>>() {

          /**
           * Consume the given value.
           *
           * @param compositionMap the value
           * @throws Exception on error
           */
          @Override
          public void accept(Map<String, LottieComposition> compositionMap) throws Exception {
            onCompositionsLoaded(compositionMap);
          }

          public void onCompositionsLoaded(Map<String, LottieComposition> compositionMap) {
            // a newer play or remove request makes this download result stale
            if (seq != minePlaySeq) {
              notifyMinePlayFailed("superseded by newer play/remove",
                  onComplete, failListener);
              return;
            }
            LottieComposition lottieComposition =
                TabContainerManager.getInstance().getCachedLottie(url);
            if (lottieComposition != null) {
              startMinePromotePlayback(lottieComposition, autoHide, onComplete);
            } else {
              notifyMinePlayFailed(
                  "download ok but composition null, url=" + url,
                  onComplete, failListener);
            }
          }
        },
        new Consumer<Throwable>() {
          /**
           * Consume the given value.
           *
           * @param error the value
           * @throws Exception on error
           */
          @Override
          public void accept(Throwable error) throws Exception {
            handleClickError(error);
          }

          public void handleClickError(Throwable error) {
            // The error path also reports supersession first, so a stale failure is never reported
            // as a download error for the current request.
            if (seq != minePlaySeq) {
              notifyMinePlayFailed("superseded by newer play/remove",
                  onComplete, failListener);
              return;
            }
            notifyMinePlayFailed(
                "download failed: " + (error != null ? error.getMessage() : "null")
                    + ", url=" + url,
                onComplete, failListener);
          }
        });
  }

  private void startMinePromotePlayback(LottieComposition composition,
      boolean autoHide, Runnable onComplete) {
    playingViews.add(minePromoteLottieView);
    // Slot 4 holds the callback of the latest playback. A newer playback overwrites it, and the
    // end listener below only clears the slot while it still holds its own callback.
    pendingPlayComplete.put(4, onComplete);
    hideMineResidentLayer();
    minePromoteLottieView.setVisibility(VISIBLE);
    minePromoteLottieView.setComposition(composition);
    minePromoteLottieView.setRepeatCount(0);
    minePromoteLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        // Each playback adds a fresh listener, so it detaches itself to fire once and not react to
        // later playbacks.
        minePromoteLottieView.removeAnimatorListener(this);
        playingViews.remove(minePromoteLottieView);
        if (pendingPlayComplete.get(4) == onComplete) {
          pendingPlayComplete.remove(4);
        }
        if (autoHide) {
          minePromoteLottieView.cancelAnimation();
          minePromoteLottieView.setProgress(0f);
          minePromoteLottieView.setVisibility(GONE);
          showMineResidentLayer(currentIndex == 4, "minePlayComplete");
        }
        if (onComplete != null) {
          // The callback runs last, after the view state is restored, so an exception from it
          // cannot leave the view marked as playing.
          try {
            onComplete.run();
          } catch (Exception e) {
            LogUtil2.warn2("HOMETAB",
                "minePromote onComplete error", e);
          }
        }
      }
    });
    minePromoteLottieView.playAnimation();
  }

  private void notifyMinePlayFailed(String reason, Runnable onComplete,
      @Nullable TabContainerManager.PromoteView.PromoteFailListener listener) {
    TLog.logw(
        "TabContainerModule",
        "HOMETAB",
        "[MineTab] playLottie onFailed: " + reason);
    // A fail listener replaces onComplete on failure: when both are given, onComplete is not run
    // for a failed play.
    if (listener != null) {
      try {
        listener.onFailed(reason);
      } catch (Exception e) {
        LogUtil2.warn2("HOMETAB",
            "notifyMinePlayFailed onFailed error", e);
      }
    } else if (onComplete != null) {
      try {
        onComplete.run();
      } catch (Exception e) {
        LogUtil2.warn2("HOMETAB",
            "notifyMinePlayFailed onComplete error", e);
      }
    }
  }

  private void trackMineQuanyiClick(View itemView) {
    if (!TabContainerManager.getInstance().hasMineIconConfig()) {
      return;
    }
    try {
      TabContainerResponse.TrackData trackData =
          TabContainerManager.getInstance().getMineTrackData2();
      Map<String, String> params = buildMineQuanyiTrackParams(trackData);
      // Each field falls back to its default on its own, so a partial TrackData mixes server and
      // default values.
      String controlName = (trackData != null
          && !TextUtils.isEmpty(trackData.getControlName()))
          ? trackData.getControlName()
          : "ctl_quanyitabchange";
      String spmC = (trackData != null && !TextUtils.isEmpty(trackData.getSpmC()))
          ? trackData.getSpmC()
          : "tabbar";
      String spmD = (trackData != null && !TextUtils.isEmpty(trackData.getSpmD()))
          ? trackData.getSpmD()
          : "quanyitabchange";
      trackTabClick(itemView, controlName, spmC, spmD, params);
      TLog.logi("TabContainerModule",
          "HOMETAB",
          "[MineTab] trackMineQuanyiClick viewId=" + controlName + " spmD=" + spmD);
    } catch (Exception e) {
      TLog.logw("TabContainerModule",
          "HOMETAB",
          "[MineTab] trackMineQuanyiClick error: " + e.getMessage());
    }
    // The CDP click is still queued when the tracking above throws, but not when there is no mine
    // icon config.
    reportMineIconCdp(CdpManager.BEHAVIOR_AD_CLICK);
  }

  private void reportMineQuanyiExposure() {
    try {
      TabContainerResponse.TrackData trackData =
          TabContainerManager.getInstance().getMineTrackData2();
      Map<String, String> params = buildMineQuanyiTrackParams(trackData);
      String eventId = (trackData != null
          && !TextUtils.isEmpty(trackData.getExposureName()))
          ? trackData.getExposureName()
          : "exp_quanyitabchange";
      String spmC = (trackData != null && !TextUtils.isEmpty(trackData.getSpmC()))
          ? trackData.getSpmC()
          : "tabbar";
      String spmD = (trackData != null && !TextUtils.isEmpty(trackData.getSpmD()))
          ? trackData.getSpmD()
          : "quanyitabchange";
      bindExposure(eventId, 4, params, spmC, spmD);
      TLog.logi("TabContainerModule",
          "HOMETAB",
          "[MineTab] reportMineQuanyiExposure eventId=" + eventId
              + " spmD=" + spmD);
    } catch (Exception e) {
      TLog.logw("TabContainerModule",
          "HOMETAB",
          "[MineTab] reportMineQuanyiExposure error: " + e.getMessage());
    }
  }

  /**
   * Keys from bizParams win; the two defaults only fill keys that are absent. A bizParams parse
   * failure is logged and leaves an empty map, to which the defaults are still added.
   */
  private Map<String, String> buildMineQuanyiTrackParams(
      @Nullable TabContainerResponse.TrackData trackData) {
    Map<String, String> params = new HashMap<>();
    if (trackData != null && !TextUtils.isEmpty(trackData.getBizParams())) {
      try {
        Map bizMap =
            JSON.parseObject(trackData.getBizParams(), Map.class);
        if (bizMap != null) {
          params.putAll(bizMap);
        }
      } catch (Exception e) {
        TLog.logw("TabContainerModule",
            "HOMETAB",
            "[MineTab] bizParams parse error: " + e.getMessage());
      }
    }
    if (!params.containsKey("isIconChange")) {
      params.put("isIconChange", "true");
    }
    if (!params.containsKey("_alsc_ad_infos")) {
      try {
        JSONObject config = TabConfigHelper.getExtraObject();
        Object alsc = config != null ? config.get("alsc_ad_infos") : null;
        if (alsc != null) {
          // The value is the URL-encoded UTF-8 form of the config entry's string value.
          params.put("_alsc_ad_infos", URLEncoder.encode(alsc.toString(), "UTF-8"));
        }
      } catch (Exception e) {
        TLog.logw("TabContainerModule",
            "HOMETAB",
            "[MineTab] alsc_ad_infos read error: " + e.getMessage());
      }
    }
    return params;
  }

  private void reportMineIconCdp(String behavior) {
    TabContainerResponse.TabIconConfig config =
        TabContainerManager.getInstance().getMineIconConfig();
    // Feedback needs the flag set and both code and id present; any one missing skips the report
    // silently.
    if (config == null
        || !config.isNeedCDPFeedBack()
        || TextUtils.isEmpty(config.getCdpFeedBackCode())
        || TextUtils.isEmpty(config.getCdpFeedBackId())) {
      return;
    }
    CdpManager.getInstance().queueFeedback(
        config.getCdpFeedBackCode(),
        config.getCdpFeedBackId(),
        behavior,
        true);
    TLog.logi("TabContainerModule",
        "HOMETAB",
        "[MineTab] CDP sendToTarget code="
            + config.getCdpFeedBackCode()
            + " id=" + config.getCdpFeedBackId()
            + " action=" + behavior);
  }

  public void setFragmentSwitcher(FragmentSwitcher fragmentSwitcher) {
    this.fragmentSwitcher = fragmentSwitcher;
  }

  /**
   * True only when the unselected icon url is set, a state drawable exists and the badge count is
   * exactly 2.
   */
  private boolean checkElderData(TabItem tabItem) {
    return (TextUtils.isEmpty(tabItem.getUnselectedIconUrl()) ||
        tabItem.getStateDrawable() == null || tabItem.getBadgeCount() != 2) ? false : true;
  }

  private void reapplyMineIconConfigAfterSkinChange(String source) {
    try {
      TabContainerResponse.TabIconConfig config =
          TabContainerManager.getInstance().getMineIconConfig();
      // Elder mode never applies the mine icon config.
      if (config == null || isElderMode) {
        return;
      }
      TLog.logi("TabContainerModule",
          "HOMETAB",
          "[MineTab] reapply mineIconConfig after " + source);
      applyMineIconConfig(config, "skin:" + source);
    } catch (Throwable e) {
      AppLogger.logErrorThrowable("TabContainerModule",
          "HOMETAB",
          e);
    }
  }

  /**
   * In elder mode with the AI tab enabled, logical 1 maps to UI 2 and logical 2 to UI 3. All other
   * indices, and all indices outside that mode, pass through unchanged.
   */
  private int toUiTabIndex(int logicalIndex) {
    if (isElderMode && HomeTab2.isElderAiTabEnabled()) {
      if (logicalIndex == 1) {
        return 2;
      }
      if (logicalIndex == 2) {
        return 3;
      }
    }
    return logicalIndex;
  }

    private static class TabAction {
        final int index;
        final String type;
        final boolean enabled;
        final boolean immediate;
        final Runnable runnable;

        TabAction(int index, String type, boolean enabled, boolean immediate, Runnable runnable) {
            this.index = index;
            this.type = type;
            this.enabled = enabled;
            this.immediate = immediate;
            this.runnable = runnable;
        }
    }

    /**
     * Rebuilds every tab from the config list. tabMap starts with each index below TAB_SIZE except
     * currentIndex; indices not filled by the list are reset to local defaults at the end. The
     * selected tab is never reset this way.
     */
    private void updateTabView(List<TabItem> tabItems) {
        TLog.logi("TabContainerModule", TAG, "[DIAGNOSE_AITAB] updateTabView START size=" + tabItems.size()
                + " isAiMode=" + isAiMode
                + " isElderMode=" + isElderMode
                + " TAB_SIZE=" + TAB_SIZE
                + " currentIndex=" + currentIndex
                + " homeTabTexts.size=" + homeTabTexts.size()
                + " homeLottieViews.size=" + homeLottieViews.size());
        Map<Integer, Integer> tabMap = new HashMap<>();
        for (int i = 0; i < TAB_SIZE; i++) {
            if (i != currentIndex) {
                tabMap.put(i, i);
            }
        }
        // Both tab caches are dropped before the adapter's tabs are rebuilt, so no stale tab from
        // the previous config survives.
        HomeTab2.getCachedTabs(false).clear();
        HomeTab2.getCachedTabs(true).clear();

        homeSwitchAdapter.getTabs().clear();
        homeSwitchAdapter.ensureTabs();
        for (TabItem tabItem : tabItems) {
            int tabIndex = tabItem.getIndex();
            int index = toUiTabIndex(tabIndex);
            
            // 长辈模式下开启 AI 入口时，注入 AICHAT 的跳转链接
            if (isElderMode
                    && HomeTab2.isElderAiTabEnabled()
                    && "AICHAT".equals(tabItem.getSelectedTextColor())
                    && !TextUtils.isEmpty(tabItem.getSelectedIconUrl())) {
                TLog.logi("TabContainerModule", "HOMETAB", "[ElderAiPromote] elder ai entry jumpLink injected (secondary)");
                AiChatNavigator.setCustomUrl(tabItem.getSelectedIconUrl());
            }
            // 长辈模式下跳过 index 1
            if (tabIndex == 1 && isElderMode) continue;

            if (isAiMode && tabIndex == 2) {
                // For the AI entry, the URLs and promote type are read from the TabItem getters
                // used here, not from the fields their names suggest.
                String weakApngUrl = tabItem.getTextColor();
                String midStrongNormalUrl = tabItem.getDarkSelectedTextColor();
                String promoteType = tabItem.getLottieUrl();
                boolean weakPromote = "weakPromote".equals(promoteType);
                // With no explicit resting icon, the weak APNG URL is reused unless this is a weak
                // promote. For example, weakPromote with weakApngUrl "a" and an empty resting URL
                // leaves it null, so the promote and the resting icon never share a URL.
                if (TextUtils.isEmpty(midStrongNormalUrl)) {
                    midStrongNormalUrl = (weakPromote || TextUtils.isEmpty(weakApngUrl)) ? null : weakApngUrl;
                }
                loadAiEntryLottie(midStrongNormalUrl);
                AiChatNavigator.setCustomUrl(tabItem.getSelectedIconUrl());
                if (aiPromoteBubbleView != null) {
                    aiPromoteBubbleView.setBubbleContent(tabItem.getDarkSelectedIconUrl(), tabItem.getLottieAnimationName());
                }

                currentPromoteAnimUrl = tabItem.getUnselectedLottieUrl();
                currentPromoteAppearUrl = tabItem.getDarkIconUrl();
                // Stored after the fallback above, so the reference holds the resolved resting
                // icon, possibly null.
                entryIconUrlRef.set(midStrongNormalUrl);

                if (!TextUtils.isEmpty(promoteType) && canStartPromote(promoteType)) {
                    // orange=1 时只缓存配置，交由首页分发触发；orange=0 时沿用原有自动触发
                    boolean isDispatch = TabContainerManager.isDispatchTabPromoteEnabled();
                    // With dispatch on, the promote is only cached for the homepage to fire later.
                    // With it off, it is scheduled here directly.
                    if (isDispatch) {
                        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] F3 gate: orange=1, hand off to homepage dispatch, cache config, bottom not auto trigger");
                    } else {
                        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] F3 gate: orange=0, use legacy auto trigger");
                    }
                    // A weak promote needs its own APNG URL, and that URL must differ from the
                    // resting icon. Otherwise nothing is cached or scheduled.
                    if (weakPromote && !TextUtils.isEmpty(weakApngUrl) && !TextUtils.equals(weakApngUrl, midStrongNormalUrl)) {
                        if (isDispatch) {
                            cacheDispatchPendingPromote("weakPromote", weakApngUrl, midStrongNormalUrl);
                        } else {
                            schedulePromote("weakPromote", weakApngUrl, midStrongNormalUrl);
                        }
                    } else if ("middlePromote".equals(promoteType)) {
                        if (isDispatch) {
                            cacheDispatchPendingPromote("middlePromote", null, midStrongNormalUrl);
                        } else {
                            schedulePromote("middlePromote", null, midStrongNormalUrl);
                        }
                    } else if ("strongPromote".equals(promoteType)) {
                        if (isDispatch) {
                            cacheDispatchPendingPromote("strongPromote", null, null);
                        } else {
                            schedulePromote("strongPromote", null, null);
                        }
                    }
                }
            }

            LogUtil2.error(TAG, "start updateTabView: " + tabIndex + " uiIndex: " + index + " mode: " + isElderMode);
            // Removes the UI index, not the config index, because tabMap is keyed by UI position.
            tabMap.remove(index);
            if (!TextUtils.isEmpty(tabItem.getSelectedIconUrl())) {
                String scheme = null;
                HomeTab2 selectedHomeTab = homeSwitchAdapter.getTabs().get(index);
                String[] schemeUrl = tabItem.getSelectedIconUrl().split("\\?");
                // index 1 的 scheme 与当前不同时才发送 TabSelectEvent
                if (tabItem.getIndex() == 1 && !isSameBaseScheme(tabItem)) {
                    TabSelectEvent event = new TabSelectEvent();
                    event.setScheme(schemeUrl[0]);
                    EventBusWrapper.getDefault().post(event);
                }

                if (selectedHomeTab != null) {
                    if (schemeUrl.length > 1) {
                        scheme = schemeUrl[1];
                    }
                    // An empty or missing extras map is replaced by a new one holding only
                    // jumpLink. A non-empty map keeps its other entries.
                    if (!CollectionUtils2.isMapEmpty(selectedHomeTab.getExtras())) {
                        selectedHomeTab.getExtras().put("jumpLink", (scheme != null ? scheme : ""));
                    } else {
                        Map<String, String> extras = new HashMap<>();
                        extras.put("jumpLink", (scheme != null ? scheme : ""));
                        selectedHomeTab.setExtras(extras);
                    }
                }
                if (tabItem.getIndex() == 1) {
                    TabLabel tabEvent = new TabLabel(tabItem.getSelectedIconUrl());
                    tabEvent.setDetail(scheme != null ? scheme : "");
                    EventBusWrapper.getDefault().post(tabEvent);
                }
            }
            
            // The AI button has no lottie or icon update. Only its text, tab label and
            // accessibility text follow the config title.
            if (isAiMode && tabIndex == 2) {
                HomeTab2 tab = homeSwitchAdapter.getTabs().get(tabIndex);
                String title = tabItem.getTitle();
                if (aiButtonText != null && !TextUtils.isEmpty(title)) {
                    aiButtonText.setText(title);
                }
                if (tab != null) {
                    tab.setLabel(title);
                }
                View focusView = tabFocusdViews.size() > tabIndex ? tabFocusdViews.get(tabIndex) : null;
                if (focusView != null) {
                    focusView.setContentDescription(title);
                }
            } else if (tabIndex == 4 && isMinePromoteOverlayActive()) {
                // 我的页 promote 浮层展示期间跳过 updateTabInfo，仅更新文字
                TLog.logi("TabContainerModule", TAG, "[MineTab] updateTabView skip updateTabInfo(index=4) during promote overlay, text-only update");
                HomeTab2 selectedHomeTab = homeSwitchAdapter.getTabs().size() > tabIndex
                        ? homeSwitchAdapter.getTabs().get(tabIndex) : null;
                String mineTitle = tabItem.getTitle();
                if (!TextUtils.isEmpty(mineTitle)) {
                    TextView titleView = homeTabTexts.size() > tabIndex ? homeTabTexts.get(tabIndex) : null;
                    if (titleView != null) {
                        titleView.setText(mineTitle);
                    }
                    if (selectedHomeTab != null) {
                        selectedHomeTab.setLabel(mineTitle);
                    }
                    View focusView = tabFocusdViews.size() > tabIndex ? tabFocusdViews.get(tabIndex) : null;
                    if (focusView != null) {
                        focusView.setContentDescription(mineTitle);
                    }
                }
            } else {
                updateTabInfo(index, isSkinMode ? null : tabItem.getLottieComposition(),
                        tabItem.getTitle(), tabItem.getUnselectedIconUrl(), tabItem.getStateDrawable());
            }

        }

        for (Map.Entry<Integer, Integer> entry : tabMap.entrySet()) {
            // Index 0 is never reset to defaults.
            if (entry.getKey() != 0) {
                // mineIconConfig 生效或 promote 浮层展示期间不重置 index=4
                if (entry.getKey() == 4 && (TabContainerManager.getInstance().hasMineIconConfig() || isMinePromoteOverlayActive())) {
                    TLog.logi("TabContainerModule", TAG, "[MineTab] updateTabView resetMap skip index=4 (mineIconConfig active or promote overlay playing)");
                    continue;
                }
                // 按默认 lottie 文件名取缓存，没有缓存时从文件同步加载
                String fileName = getDefaultLottieFileName(entry.getKey());
                LottieComposition composition = null;
                if (!TextUtils.isEmpty(fileName)) {
                    composition = LOTTIE_CACHE.get(fileName);
                    if (composition == null) {
                        composition = LottieComposition.Factory.fromFileSync(getContext(), fileName);
                    }
                }
                List<HomeTab2> selectedHomeTabs = homeSwitchAdapter.getTabs();
                // The tab's existing label is passed as the normal text. The empty elder text
                // makes elder mode fall back to that label too.
                updateTabInfo(entry.getKey(), isSkinMode ? null : composition, selectedHomeTabs.get(entry.getKey()).getLabel(), "", null);
            }
        }
    }

    /**
     * 根据 tab index 获取默认 lottie 文件名
     * 普通模式: index 1→[0], 2→[1], 3→[2], 4→[3]
     * AI模式:   index 1→[1], 2→null(AI按钮), 3→[2], 4→[3]
     */
    private String getDefaultLottieFileName(int index) {
        if (isAiMode) {
            if (index == 1 && PreLoadManager.tabLottieFiles.size() > 1) {
                return PreLoadManager.tabLottieFiles.get(1);
            }
            if (index == 2) {
                return null; // AI模式 index=2 是AI按钮，没有lottie
            }
            if (index >= 3) {
                int prefetchIdx = index - 1;
                if (prefetchIdx < PreLoadManager.tabLottieFiles.size()) {
                    return PreLoadManager.tabLottieFiles.get(prefetchIdx);
                }
            }
        } else {
            if (index >= 1) {
                int prefetchIdx = index - 1;
                if (prefetchIdx < PreLoadManager.tabLottieFiles.size()) {
                    return PreLoadManager.tabLottieFiles.get(prefetchIdx);
                }
            }
        }
        return null;
    }

    private boolean isSameBaseScheme(TabItem tabItem) {
        if (TextUtils.isEmpty(tabItem.getSelectedIconUrl()) || TextUtils.isEmpty(homeSwitchAdapter.getSchemeUrl())) {
            return false;
        }

        String[] addSchemeUrlArray = tabItem.getSelectedIconUrl().split("\\?");
        String[] currentSchemeUrlArray = homeSwitchAdapter.getSchemeUrl().split("\\?");

        // Covers a string made only of '?', which splits to an empty array.
        if (addSchemeUrlArray.length <= 0 || currentSchemeUrlArray.length <= 0) {
            return false;
        }

        return addSchemeUrlArray[0].equals(currentSchemeUrlArray[0]);
    }

    /**
     * 新首页样式下 index 0 的 tab 统一展示为“推荐”。
     */
    private String resolveHomeTabDisplayText(int index, String normalText) {
        if (index == 0
                && HomeTab2.isNewHomeTabStyle(isElderMode, isSkinMode)) {
            return "推荐";
        }
        return normalText;
    }

    /**
     * The index is used unchecked against the adapter's tabs and the text, focus, image and lottie
     * lists, so it must be in range for all of them. Elder mode updates the ImageView icon, and
     * other modes update the lottie view.
     */
    private void updateTabInfo(int index, LottieComposition lottieComposition, String normalText, String elderText, StateListDrawable stateListDrawable) {
        LogUtil2.error("HOMETAB", "updateTabInfo: " + index);
        HomeTab2 selectedHomeTab = homeSwitchAdapter.getTabs().get(index);
        //老年版从接口获取文字
        if (isElderMode) {
            ImageView imageView = homeImageViews.get(index);
            if (imageView != null) {
                if (stateListDrawable != null) {
                    imageView.setImageDrawable(stateListDrawable);
                    selectedHomeTab.setIcon(stateListDrawable);
                } else {
                    //stateListDrawable 为 null 时使用原有的 icon
                    imageView.setImageDrawable(selectedHomeTab.getIcon());
                }
            }
        } else {
            LottieAnimationView lottieAnimationView = homeLottieViews.get(index);
            if (lottieAnimationView != null) {
                setLottieStatus(true, index, lottieComposition);
            }
        }


        //老年版本处理
        String title = isElderMode ? (TextUtils.isEmpty(elderText) ? selectedHomeTab.getLabel() : elderText) : normalText;
        String displayText = resolveHomeTabDisplayText(index, title);

        TextView textView = homeTabTexts.get(index);
        if (textView != null) {
            textView.setText(displayText);
        }

        View tabFocusView = tabFocusdViews.get(index);
        if (tabFocusView != null) {
            tabFocusView.setContentDescription(displayText);
        }

        // The label keeps the unresolved title, so a later resolve still starts from the config
        // text.
        selectedHomeTab.setLabel(title);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs before the handlers below are installed.
        reevaluateElderPromoteVisibility();
        EventBusWrapper.getDefault().register(this);
        // 通知管理器 HomeTab 已 attach
        TabContainerManager.getInstance().onHomeTabAttached();
        // 监听切换模式
        IntentFilter intentFilter = new IntentFilter("me.ele.application.setting");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
        TabContainerManager.setPromoteView(lottiePlayHandler);
        TabContainerManager.getInstance().loadPromoteResource();
        TabContainerManager.setConfigCallback(greyModeHandler);
        // 设置运营位检查守卫
        TabContainerManager.setPromoteGuard(promoteCheckHandler);
        // 设置AI模式事件监听
        TabContainerManager.setEventListener(dispatchPromoteHandler);
        // 注册我的页 icon 配置监听
        TabContainerManager.setMineIconListener(mineIconConfigHandler);
        // 立即用当前缓存的我的页 icon 配置同步一次
        applyMineIconConfig(TabContainerManager.getInstance().getMineIconConfig(), "onAttachedToWindow");
        // In the layout editor preview, red points, the config listener, the voice SDK, the click
        // stream and the pending promote are skipped. The registrations above still run.
        if (isInEditMode()) {
            return;
        }
        tabContainerRedPointManager = (TabContainerRedPointManager) BaseApplication.getInstance(TabActionCallback.class);
        if (tabContainerRedPointManager != null) {
            // One listener per tab for indices 0 to 4, whatever TAB_SIZE is.
            tabContainerRedPointManager.registerListener(0, new TabRedPointCallback());
            tabContainerRedPointManager.registerListener(1, new TabRedPointCallback());
            tabContainerRedPointManager.registerListener(2, new TabRedPointCallback());
            tabContainerRedPointManager.registerListener(3, new TabRedPointCallback());
            tabContainerRedPointManager.registerListener(4, new TabRedPointCallback());
        }
        tabConfigUpdateListener = new TabConfigUpdateCallback();
        TabContainerConfigManager.getInstance().setListener(tabConfigUpdateListener);

        if (isAiMode) {
            LogHelper.info("HOMETAB", "onAttachedToWindow: AI mode, prepare NUI SDK");
            AppLogger.logInfo("TabContainerModule", TAG, "onAttachedToWindow: AI mode, prepare NUI SDK");
            prepareNuiSdk();
        }
        // Clicks are collected until 300 ms pass with no new click, and the batch arrives on the
        // main thread. For clicks at 0, 100 and 200 ms, one list of three is emitted about 500 ms
        // after the first.
        tabClickSubscription = tabClickSubject.buffer(tabClickSubject.debounce(300, TimeUnit.MILLISECONDS))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<Integer>>() {
                    @Override
                    public void call(List<Integer> idList) {
                        handleTabClicks(idList);
                    }

                    protected void handleTabClicks(List<Integer> idList) {
                        if (tabChangeListener != null) {
                            // The list always has at least one id, because debounce only fires
                            // after a click. A single click is a reselect; several clicks report
                            // only the first id as unselected.
                            if (idList.size() == 1) {
                                tabChangeListener.onTabReselected(idList.get(0));
                            } else {
                                tabChangeListener.onTabUnselected(idList.get(0));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable error) {
                        // After an error the subscription ends, and later clicks reach no listener
                        // until the next attach.
                        handleClickError(error);
                    }

                    private void handleClickError(Throwable error) {
                        error.printStackTrace();
                    }
                });
        // attach 后补触发一次待启动的中等运营位
        tryStartPendingMediumPromote();
    }

    public interface OnTabChangeListener {
        void onTabSelected(int index);

        void onTabReselected(int index);

        void onTabUnselected(int index);

        void onTabShown(int index);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The promote state is reset only when the icon still holds an animated drawable. The weak
        // promote type is cleared so that it is not treated as running after reattach.
        if (aiButtonIcon != null && aiButtonIcon.getDrawable() instanceof AnimatedDrawableWrapper) {
            weakPromoteApngCompleted = true;
            if ("weakPromote".equals(currentPromoteType)) {
                currentPromoteType = null;
            }
            aiButtonIcon.animate().cancel();
            aiButtonIcon.setAlpha(1f);
            if (aiButtonLottie != null) {
                aiButtonLottie.animate().cancel();
                aiButtonLottie.pauseAnimation();
                aiButtonLottie.setAlpha(1f);
            }
            loadAiEntryLottie(null); // 重置为默认图标状态
        }

        if (isElderMode) {
            ElderAiLog.log("lifecycle reason=detach token=" + elderPromoteGeneration);
        }
        cancelElderAiPromote();
        clearElderAiEntryIcon();
        elderAiEntryCovered = false;

        // 重置当前选中索引，确保重新进入时从首页开始
        currentIndex = 0;

        // 通知TabContainerManager HomeTab已分离
        TabContainerManager.getInstance().onHomeTabDetached();

        // 每次退出时清除缓存
        HomeTab2.getCachedTabs(false).clear();

        // 清空首页 tab 列表数据
        homeSwitchAdapter.getTabs().clear();


        // Red-point listeners are registered per tab slot, and all five slots, 0 to 4, are
        // removed.
        if (null != tabContainerRedPointManager) {
            tabContainerRedPointManager.unregisterListener(0);
            tabContainerRedPointManager.unregisterListener(1);
            tabContainerRedPointManager.unregisterListener(2);
            tabContainerRedPointManager.unregisterListener(3);
            tabContainerRedPointManager.unregisterListener(4);
        }
        EventBusWrapper.getDefault().unregister(this);
        if (tabClickSubscription != null && !tabClickSubscription.isUnsubscribed()) {
            tabClickSubscription.unsubscribe();
        }
        TabContainerManager.getInstance().release();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);

        // 清空全局监听
        TabContainerManager.setPromoteView(null);
        TabContainerManager.setConfigCallback(null);
        TabContainerManager.setPromoteGuard(null);
        TabContainerManager.setEventListener(null);
        TabContainerManager.setMineIconListener(null);
        // 移除配置更新监听
        TabContainerConfigManager.getInstance().removeListener(tabConfigUpdateListener);

        // 清理进行中的语音会话状态与语音控制器
        VoiceSessionState liveState = activeVoiceSessionState;
        if (liveState != null) {
            // The session is completed before the controller is destroyed below, while the
            // controller still exists.
            completeVoiceSessionIfNeeded(liveState.owner, "view_detached", "not_attempted");
        }
        if (voiceController != null) {
            me.ele.log.LogUtil2.info2("HOMETAB", "onDetachedFromWindow: destroy voiceController");
            AppLogger.logInfo("TabContainerModule", "HOMETAB", "onDetachedFromWindow: destroy voiceController");
            voiceController.destroy();
            voiceController = null;
        }
        // The press and permission flags are cleared so that a reattached view does not start
        // mid-gesture.
        isNuiReady = false;
        isPreparingNui = false;
        cancelNuiPrepareTimeout();
        isAiButtonPressed = false;
        isLongPressTriggered = false;
        isAudioPermissionRequesting = false;
        // A pending long press is removed so it cannot run after detach.
        if (aiButtonHandler != null && longPressRunnable != null) {
            aiButtonHandler.removeCallbacks(longPressRunnable);
            me.ele.log.LogUtil2.warn2("HOMETAB", "onDetachedFromWindow: pending longPressRunnable cleared");
            AppLogger.logWarn("TabContainerModule", "HOMETAB", "onDetachedFromWindow: pending longPressRunnable cleared");
            longPressRunnable = null;
        }
        pendingMediumPromote = false;
        mediumPromoteCompleted = false;
        zhudongfuwuActive = false;
        pendingAiTabConfigUpdate = null;
        resetComplianceStateForViewRebuild();
    }

    /**
     * In AI mode the background view is the entry. Otherwise the elder entry is used only while
     * elder long press is enabled. A null result disables the voice fast path and sends all
     * touches to super.
     */
    private View aiVoiceEntryView() {
        if (isAiMode) {
            return aiButtonBgView;
        }
        return isVoiceLongPressEnabledForEntry() ? elderAiVoiceEntryView : null;
    }

    private boolean isVoiceLongPressEnabledForEntry() {
        return isAiMode || (HomeTab2.isElderAiTabEnabled() && elderAiVoiceEntryView != null);
    }

    private boolean isTouchInAiButton(float rawX, float rawY) {
        return isTouchInView(aiVoiceEntryView(), rawX, rawY);
    }

    /**
     * Bounds are in screen coordinates, to match getRawX/getRawY, and both edges are inclusive.
     * For example, a view at x=100 with width 200 accepts rawX from 100 to 300.
     */
    private static boolean isTouchInView(View view, float rawX, float rawY) {
        if (view == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawX >= location[0] && rawX <= location[0] + view.getWidth()
                && rawY >= location[1] && rawY <= location[1] + view.getHeight();
    }

    private static String createVoiceSessionId() {
        return VoiceSessionIdGenerator.generate();
    }

    /**
     * This maps a navigation result to a terminal reason by delegating to VoiceReasons with its
     * value.
     */
    static String terminalReasonForVoiceRoute(AiChatNavigator.NavigationResult result) {
        return VoiceReasons.mapRouteResult(result.value());
    }

    /**
     * Only actions accepted by VoiceReasons lead to stopAndRecognize on release. It is public and
     * static so the rule can be checked without a view.
     */
    public static boolean shouldSendVoiceRecognitionForAction(int action) {
        return VoiceReasons.shouldSendRecognition(action);
    }

    private VoiceSessionContext beginPendingVoiceSession(
            float x,
            float y,
            int left,
            int startY,
            int endX,
            int endY) {
        long timestamp = SystemClock.elapsedRealtime();
        VoiceSessionState activeSession = activeVoiceSessionState;
        if (activeSession != null) {
            VoiceSessionContext oldSession = activeSession.owner;
            // The REPLACED judge has to be tracked before completion. The running flag lets the
            // judge fire only once, so completing first would record the old session as CANCELLED.
            trackLongPressJudgeIfNeeded(
                    oldSession,
                    false,
                    VoiceReasons.LongPressOutcome.REPLACED);
            completeVoiceSessionIfNeeded(
                    oldSession,
                    "replaced_by_new_session",
                    "not_attempted");
        }

        VoiceSessionContext session = new VoiceSessionContext(
                createVoiceSessionId(),
                ++voiceSessionGeneration,
                "ai_tab");
        activeVoiceSessionState = new VoiceSessionState(
                session,
                timestamp,
                left,
                startY,
                endX,
                endY,
                x,
                y);
        VoiceRecognitionTracker.trackTouchDown(session.sessionId, true);
        LogUtil2.info2("HOMETAB", "voice touch down: session_created=true");
        return session;
    }

    /**
     * Activates a session at most once. Returns false for null, stale, cancelled or already
     * activated sessions. Only an activated session reaches controller.complete or the panel and
     * result tracking.
     */
    private boolean activateVoiceSession(VoiceSessionContext session) {
        if (session == null
                || activeVoiceSessionState == null
                || activeVoiceSessionState.owner != session
                || activeVoiceSessionState.cancelled
                || activeVoiceSessionState.finished) {
            return false;
        }
        activeVoiceSessionState.finished = true;
        return true;
    }

    private void updateVoiceTouchMetrics(float x, float y) {
        VoiceSessionState sessionState = activeVoiceSessionState;
        if (sessionState == null || sessionState.cancelled) {
            return;
        }
        sessionState.currentScale = x;
        sessionState.currentAlpha = y;
        double distance = VoiceReasons.distance(
                x - sessionState.startScale,
                y - sessionState.endScale);
        // Keeps the largest distance from touch-down seen so far, so moving back toward the start
        // never lowers the progress.
        sessionState.progress = Math.max(sessionState.progress, distance);
    }

    private void trackLongPressJudgeIfNeeded(
            VoiceSessionContext session,
            boolean thresholdReached,
            VoiceReasons.LongPressOutcome outcome) {
        // The running flag limits the judge to one event per session, whichever caller gets there
        // first.
        if (!isCurrentVoiceSession(session) || activeVoiceSessionState.running) {
            return;
        }
        VoiceSessionState sessionState = activeVoiceSessionState;
        sessionState.running = true;
        long now = SystemClock.elapsedRealtime();
        if (thresholdReached) {
            sessionState.startTime = now;
        }
        // Clamped so a negative interval is tracked as 0.
        long timeElapsed = Math.max(0L, now - sessionState.duration);
        VoiceRecognitionTracker.RatioPoint touchDown = new VoiceRecognitionTracker.RatioPoint(
                VoiceReasons.averageDelta(
                        sessionState.startScale, sessionState.left, sessionState.endX),
                VoiceReasons.averageDelta(
                        sessionState.endScale, sessionState.startY, sessionState.endY));
        VoiceRecognitionTracker.RatioPoint lastEvent = new VoiceRecognitionTracker.RatioPoint(
                VoiceReasons.averageDelta(
                        sessionState.currentScale, sessionState.left, sessionState.endX),
                VoiceReasons.averageDelta(
                        sessionState.currentAlpha, sessionState.startY, sessionState.endY));
        // The area runs from left to left+endX and from startY to startY+endY. A zero or negative
        // side counts as outside.
        boolean insideAnimationArea = sessionState.endX > 0 && sessionState.endY > 0
                && sessionState.currentScale >= sessionState.left
                && sessionState.currentScale <= sessionState.left + sessionState.endX
                && sessionState.currentAlpha >= sessionState.startY
                && sessionState.currentAlpha <= sessionState.startY + sessionState.endY;
        // Movement is scaled by the shorter side of the area. The 200 below is passed as a fixed
        // threshold in milliseconds.
        int minSide = Math.min(sessionState.endX, sessionState.endY);
        double moveProgress = VoiceReasons.average(sessionState.progress, minSide);
        VoiceRecognitionTracker.trackLongPressJudge(
                session.sessionId,
                new VoiceRecognitionTracker.LongPressSnapshot(
                        thresholdReached,
                        timeElapsed,
                        200L,
                        touchDown,
                        lastEvent,
                        insideAnimationArea,
                        moveProgress),
                outcome);
    }

    private VoiceSessionContext currentVoiceSessionContext() {
        return activeVoiceSessionState != null ? activeVoiceSessionState.owner : null;
    }

    private static String voiceSessionIdOf(VoiceSessionContext session) {
        return session != null ? session.sessionId : null;
    }

    private boolean isActiveVoiceSession(VoiceSessionContext session) {
        return session != null
                && activeVoiceSessionState != null
                && activeVoiceSessionState.owner == session
                && activeVoiceSessionState.owner.timestamp == session.timestamp
                && activeVoiceSessionState.finished
                && !activeVoiceSessionState.cancelled;
    }

    private boolean isCurrentVoiceSession(VoiceSessionContext session) {
        return session != null
                && activeVoiceSessionState != null
                && activeVoiceSessionState.owner == session
                && activeVoiceSessionState.owner.timestamp == session.timestamp
                && !activeVoiceSessionState.cancelled;
    }

    /**
     * Ends the current session once. A second call, or a call for a replaced session, only tracks
     * a stale drop and returns false.
     */
    private boolean completeVoiceSessionIfNeeded(
            VoiceSessionContext session,
            String reason,
            String recognitionStatus) {
        if (!isCurrentVoiceSession(session)) {
            VoiceRecognitionTracker.trackDuplicateDroppedWithSession(
                    "terminal_stale",
                    voiceSessionIdOf(session));
            return false;
        }
        // Counts the threshold as reached only if the start time was set earlier.
        trackLongPressJudgeIfNeeded(
                session,
                activeVoiceSessionState.startTime >= 0,
                VoiceReasons.LongPressOutcome.CANCELLED);
        VoiceSessionState sessionState = activeVoiceSessionState;
        // Cancelling and clearing the active state come before controller.complete. Any call that
        // re-enters during completion then sees the session as stale.
        sessionState.cancelled = true;
        activeVoiceSessionState = null;
        if (pendingPermissionContext == session) {
            pendingPermissionContext = null;
        }
        // The controller only knows sessions that were activated.
        if (sessionState.finished && voiceController != null) {
            voiceController.complete(session);
        }
        VoiceRecognitionTracker.trackTerminal(session.sessionId, reason, recognitionStatus);
        return true;
    }

    private void trackPanelExposed(VoiceSessionContext session) {
        if (!isActiveVoiceSession(session)) {
            VoiceRecognitionTracker.trackDuplicateDroppedWithSession(
                    "panel_exposed_stale",
                    voiceSessionIdOf(session));
            return;
        }
        // paused marks the panel exposure as already tracked, so a second exposure is dropped as a
        // duplicate.
        if (activeVoiceSessionState.paused) {
            VoiceRecognitionTracker.trackDuplicateDroppedWithSession(
                    "panel_exposed_duplicate",
                    session.sessionId);
            return;
        }
        VoiceSessionState sessionState = activeVoiceSessionState;
        if (sessionState.startTime < 0) {
            return;
        }
        sessionState.paused = true;
        long length = Math.max(
                0L,
                SystemClock.elapsedRealtime() - sessionState.startTime);
        VoiceRecognitionTracker.trackPanelExposed(session.sessionId, length);
    }

    private void trackVoiceResultOnce(
            VoiceSessionContext session,
            String stage,
            String reasonCode,
            String reasonMessage,
            String source,
            String errorCode,
            String recognizedText) {
        // Each activated session tracks at most one result. Later results, or results for an ended
        // session, are dropped.
        if (!isActiveVoiceSession(session) || activeVoiceSessionState.resultTracked) {
            VoiceRecognitionTracker.trackDuplicateDroppedWithSession(
                    "result_stale_or_duplicate",
                    voiceSessionIdOf(session));
            return;
        }
        activeVoiceSessionState.resultTracked = true;
        trackVoiceResult(
                stage,
                reasonCode,
                reasonMessage,
                source,
                session.sessionId,
                TextUtils.isEmpty(session.sessionId) ? "0" : "1",
                errorCode,
                session.source,
                recognizedText);
    }

    private void showVoiceRecognizePanel(VoiceSessionContext session) {

        LogUtil2.info2("HOMETAB", "showVoiceRecognizePanel: isNuiReady=" + isNuiReady);
        AppLogger.logInfo("TabContainerModule", "HOMETAB", "showVoiceRecognizePanel: isNuiReady=" + isNuiReady);
        // Gates run in order: session still active, network, controller ready. Each failure ends
        // the session as not_attempted, and nothing further is tracked for it.
        if (!isActiveVoiceSession(session)) {
            VoiceRecognitionTracker.trackDuplicateDroppedWithSession(
                    "show_stale",
                    voiceSessionIdOf(session));
            return;
        }

        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.get())) {
            AppToast.show(getContext(), "当前无网络\n语音功能暂时无法使用");
            VoiceRecognitionTracker.trackAdmissionGate(
                    session.sessionId,
                    false,
                    VoiceReasons.PrerequisiteCheck.NETWORK);
            VoiceRecognitionTracker.trackFailure(
                    0L,
                    "-1005",
                    "当前无网络",
                    session.sessionId);
            completeVoiceSessionIfNeeded(
                    session,
                    "network_unavailable",
                    "not_attempted");
            return;
        }

        if (voiceController == null || !voiceController.isReady()) {

            VoiceRecognitionTracker.trackAdmissionGate(
                    session.sessionId,
                    false,
                    VoiceReasons.PrerequisiteCheck.CONTROLLER_READY);
            // Prepares the SDK but still ends this session, so the user has to press again once
            // the controller is ready.
            prepareNuiSdk(session);

            AppToast.show(getContext(), "语音识别初始化中，请稍候再试");
            completeVoiceSessionIfNeeded(
                    session,
                    "nui_not_ready",
                    "not_attempted");
            return;
        }

        VoiceRecognitionTracker.trackAdmissionGate(
                session.sessionId,
                true,
                VoiceReasons.PrerequisiteCheck.ALL_CHECKS);


        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        // Falls back to this view when no current activity is known.
        ViewGroup anchorView = activity != null ? (ViewGroup) activity.findViewById(android.R.id.content) : this;
        if (!voiceController.showWithToken(anchorView, session)) {
            completeVoiceSessionIfNeeded(
                    session,
                    "panel_show_failed",
                    "not_attempted");
            return;
        }
        // Exposure is tracked only after the panel was shown successfully.
        trackPanelExposed(session);
        HashMap<String, String> trackMap = new HashMap<>();
        trackMap.put("is_success", "");
        trackMap.put("query_length", "0");
        trackMap.put("fail_reason", "");
        trackMap.put("voice_session_id", session.sessionId);
        UTTrackerUtil.trackExpo(aiButtonBgView, "Exposure-AIVoiceStart", trackMap, createAiSpmProvider("AIVoicestart"));
    }

    private void prepareNuiSdk() {
        prepareNuiSdk(null);
    }

    /**
     * Prepares the recognizer at most once at a time. A ready controller is reused, a concurrent
     * call is skipped, and a controller left behind by an unanswered prepare is destroyed and
     * replaced.
     */
    private void prepareNuiSdk(final VoiceSessionContext session) {
        LogUtil2.info2("HOMETAB", "prepareNuiSdk: start, isNuiReady=" + isNuiReady + " isPreparingNui=" + isPreparingNui + " voiceController=" + voiceController);

        if (voiceController != null && voiceController.isReady()) {
            LogUtil2.info2("HOMETAB", "prepareNuiSdk: already ready, skip");
            isNuiReady = true;
            return;
        }

        // 防重入：如果有 prepare 正在进行中，跳过本次
        if (isPreparingNui) {
            LogUtil2.warn2("HOMETAB", "prepareNuiSdk: previous prepare still in progress, skip reentry");
            AppLogger.logWarn("TabContainerModule", "HOMETAB", "prepareNuiSdk: previous prepare still in progress, skip reentry");
            return;
        }

        // 清理上一次可能未完成的 prepare（未收到回调但 isPreparingNui 已被 5s 兜底清除的情况）
        if (voiceController != null) {
            if (activeVoiceSessionState != null) {
                completeVoiceSessionIfNeeded(activeVoiceSessionState.owner, "controller_replaced", "not_attempted");
            }
            LogUtil2.warn2("HOMETAB", "prepareNuiSdk: previous prepare incomplete, destroying old controller for retry");
            voiceController.destroy();
            voiceController = null;
        }

        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();

        // The field is assigned before prepare starts, so a concurrent call sees this controller
        // and the guard above.
        me.ele.tabcontainer.voice.VoiceRecognizePanelController newController = new me.ele.tabcontainer.voice.VoiceRecognizePanelController();
        voiceController = newController;
        newController.setListener(new me.ele.tabcontainer.voice.VoiceRecognizePanelController.RecognitionListener() {
            @Override
            public void onFinalResult(String finalResult) {
                // The active session is read when the callback fires, not captured at creation. A
                // result arriving after the session changed is dropped as stale.
                VoiceSessionContext activeSession = activeVoiceSessionState != null ? activeVoiceSessionState.owner : null;
                if (!isActiveVoiceSession(activeSession)) {
                    me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackDuplicateDroppedWithSession("final_stale", voiceSessionIdOf(activeSession));
                    return;
                }
                me.ele.tabcontainer.view.AiChatNavigator.NavigationResult navigationResult = me.ele.tabcontainer.view.AiChatNavigator.navigateToVoiceSession(
                        getContext(),
                        finalResult,
                        activeSession.sessionId
                );
                String terminalReason = terminalReasonForVoiceRoute(navigationResult);
                // Only an attempted dispatch counts as success, with flag "1" and the text length
                // (for example "hello" gives "5"). Every other navigation result is tracked as
                // "0", with the result value as the failure reason.
                if (navigationResult == me.ele.tabcontainer.view.AiChatNavigator.NavigationResult.DISPATCH_ATTEMPTED) {
                    trackVoiceResultOnce(
                            activeSession,
                            "1",
                            finalResult != null ? String.valueOf(finalResult.length()) : "0",
                            "",
                            finalResult,
                            terminalReason,
                            navigationResult.value()
                    );
                    completeVoiceSessionIfNeeded(activeSession, terminalReason, navigationResult.value());
                } else {
                    trackVoiceResultOnce(
                            activeSession,
                            "0",
                            "0",
                            navigationResult.value(),
                            "",
                            terminalReason,
                            navigationResult.value()
                    );
                    completeVoiceSessionIfNeeded(activeSession, terminalReason, navigationResult.value());
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                VoiceSessionContext activeSession = activeVoiceSessionState != null ? activeVoiceSessionState.owner : null;
                if (!isActiveVoiceSession(activeSession)) {
                    me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackDuplicateDroppedWithSession("error_stale", voiceSessionIdOf(activeSession));
                    return;
                }
                // The numeric ASR error code becomes part of the reason, for example 42 gives
                // "error_42".
                trackVoiceResultOnce(activeSession, "0", "0", "error_" + errorCode, "", "asr_error", "not_attempted");
                completeVoiceSessionIfNeeded(activeSession, "asr_error", "not_attempted");
            }

            @Override
            public void onEmpty() {
                VoiceSessionContext activeSession = activeVoiceSessionState != null ? activeVoiceSessionState.owner : null;
                if (!isActiveVoiceSession(activeSession)) {
                    me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackDuplicateDroppedWithSession("empty_stale", voiceSessionIdOf(activeSession));
                    return;
                }
                trackVoiceResultOnce(activeSession, "0", "0", "empty", "", "empty_result", "not_attempted");
                completeVoiceSessionIfNeeded(activeSession, "empty_result", "not_attempted");
            }
        });
        newController.setPreSendConfig(true, 800L);

        isPreparingNui = true;

        // 兜底：5 秒内若未收到 prepare 回调，主动清除 isPreparingNui，避免永久锁死。
        cancelNuiPrepareTimeout();
        nuiPrepareTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                isPreparingNui = false;
                nuiPrepareTimeoutRunnable = null;
                // A null session means no session to close; only the guard flag is released.
                if (session != null) {
                    if (isActiveVoiceSession(session)) {
                        completeVoiceSessionIfNeeded(session, "prepare_timeout", "not_attempted");
                    } else {
                        me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackDuplicateDroppedWithSession("prepare_timer_stale", voiceSessionIdOf(session));
                    }
                }
            }
        };
        // Without a handler no timeout is posted, and isPreparingNui is then cleared only by a
        // prepare callback.
        if (aiButtonHandler != null) {
            aiButtonHandler.postDelayed(nuiPrepareTimeoutRunnable, NUI_PREPARE_TIMEOUT_MS);
        }

        newController.prepare(activity, new me.ele.tabcontainer.voice.VoiceRecognizePanelController.PrepareCallback2() {
            @Override
            public void onPrepared() {
                // Readiness is recorded even when the session has gone stale, so the next voice
                // session can reuse this controller.
                isNuiReady = true;
                isPreparingNui = false;
                cancelNuiPrepareTimeout();
                if (session != null && !isActiveVoiceSession(session)) {
                    me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackDuplicateDroppedWithSession("prepare_success_stale", voiceSessionIdOf(session));
                    return;
                }
                LogUtil2.info2("HOMETAB", "prepareNuiSdk: NUI SDK ready");
            }

            @Override
            public void onPrepareFailed(String message) {
                isNuiReady = false;
                isPreparingNui = false;
                cancelNuiPrepareTimeout();
                if (session != null && !isActiveVoiceSession(session)) {
                    me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackDuplicateDroppedWithSession("prepare_failure_stale", voiceSessionIdOf(session));
                    return;
                }
                // Failure closes the session only while it is still active. Stale sessions were
                // already returned from above.
                if (session != null) {
                    completeVoiceSessionIfNeeded(session, "prepare_failed", "not_attempted");
                }
                LogUtil2.warn2("HOMETAB", "prepareNuiSdk: failed");
            }
        });
    }

    private void cancelNuiPrepareTimeout() {
        // The field is only nulled when a handler exists to remove the runnable from.
        if (nuiPrepareTimeoutRunnable != null && aiButtonHandler != null) {
            aiButtonHandler.removeCallbacks(nuiPrepareTimeoutRunnable);
            nuiPrepareTimeoutRunnable = null;
        }
    }

    private boolean checkAudioPermission() {
        int permission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
        boolean hasPermission = permission == PackageManager.PERMISSION_GRANTED;
        AppLogger.logInfo("TabContainerModule", "HOMETAB", "checkAudioPermission: " + hasPermission);
        return hasPermission;
    }

    /**
     * Starts the microphone permission flow for an active session. Both the fragment route and the
     * plain activity route end in onRequestAudioPermissionResult with request code 1001.
     */
    private void requestAudioPermission(VoiceSessionContext session) {
        if (!isActiveVoiceSession(session)) {
            me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackDuplicateDroppedWithSession("permission_request_stale", voiceSessionIdOf(session));
            return;
        }
        // The session is parked here until the result arrives, and then it is consumed exactly
        // once.
        isAudioPermissionRequesting = true;
        pendingPermissionContext = session;

        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        AppLogger.logInfo("TabContainerModule", "HOMETAB", "requestAudioPermission, activity=" + activity);

        if (activity instanceof FragmentActivity) {
            me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackPermissionRequest(0, session.sessionId);
            AudioPermissionFragment.requestAudioPermission((FragmentActivity) activity, new AudioPermissionFragment.PermissionResultCallback() {
                @Override
                public void onResult(boolean granted) {
                    onRequestAudioPermissionResult(1001, granted ? new int[]{PackageManager.PERMISSION_GRANTED} : new int[]{PackageManager.PERMISSION_DENIED});
                }
            });
        } else if (activity != null) {
            me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackPermissionRequest(0, session.sessionId);
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECORD_AUDIO},
                    1001);
        } else {
            isAudioPermissionRequesting = false;
            completeVoiceSessionIfNeeded(session, "permission_activity_missing", "not_attempted");
        }
    }

    /**
     * Only request code 1001 is handled. An empty grantResults array counts as a denial.
     */
    public void onRequestAudioPermissionResult(int requestCode, int[] grantResults) {
        AppLogger.logInfo("TabContainerModule", "HOMETAB", "onRequestAudioPermissionResult requestCode=" + requestCode
                + " grantResults=" + (grantResults.length > 0 ? grantResults[0] : "empty"));
        if (requestCode == 1001) {
            isAudioPermissionRequesting = false;
            VoiceSessionContext session = pendingPermissionContext;
            // The pending session is cleared before the stale check, so a late or duplicate result
            // cannot act on it again.
            pendingPermissionContext = null;
            if (!isActiveVoiceSession(session)) {
                me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackDuplicateDroppedWithSession("permission_result_stale", voiceSessionIdOf(session));
                return;
            }
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The permission-request tracker is given 0 when asking, 1 on grant and -1 on
                // denial.
                me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackPermissionRequest(1, session.sessionId);
                // Granting does not restart recognition. The session is closed and a new tap is
                // needed.
                completeVoiceSessionIfNeeded(session, "permission_granted_no_replay", "not_attempted");
            } else {
                me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackFailure(0L, "-1002", "麦克风权限未授权", session.sessionId);
                me.ele.tabcontainer.voice.VoiceRecognitionTracker.trackPermissionRequest(-1, session.sessionId);
                completeVoiceSessionIfNeeded(session, "permission_denied", "not_attempted");
            }
        }
    }

    private void loadLottieForAiButton(final String url) {
        loadLottieForAiButton(url, false);
    }

    private void loadLottieForAiButton(final String url, final boolean loop) {
        if (aiButtonLottie == null || TextUtils.isEmpty(url)) {
            return;
        }

        // A cache hit plays the animation synchronously with no load request.
        LottieComposition cachedComposition = LOTTIE_CACHE.get(url);
        if (cachedComposition != null) {
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] loadLottieForAiButton: cache hit, url=" + url);
            setAiButtonLottieComposition(cachedComposition, loop);
            return;
        }

        List<TabContainerResponse.TabConfig> requestList = new ArrayList<>();
        TabContainerResponse.TabConfig config = new TabContainerResponse.TabConfig();
        // A single-entry request, so the first value in the returned map is taken as this URL's
        // composition.
        config.setIndex(2);
        config.setTabIcon(url);
        requestList.add(config);

        TabContainerManager.getInstance().loadTabLottie(new Consumer<Map<String, LottieComposition>>() {
            @Override
            public void accept(Map<String, LottieComposition> lottieMap) throws Exception {
                onCompositionsLoaded(lottieMap);
            }
            public void onCompositionsLoaded(Map<String, LottieComposition> lottieMap) {
                // An empty or null result leaves the button unchanged and caches nothing.
                if (lottieMap == null || lottieMap.isEmpty()) return;
                LottieComposition composition = lottieMap.values().iterator().next();
                if (composition != null) {
                    LOTTIE_CACHE.put(url, composition);
                    // Re-checked because the callback runs after the load completes.
                    if (aiButtonLottie != null) {
                        setAiButtonLottieComposition(composition, loop);
                    }
                }
            }
        }, requestList);
    }

    private void setAiButtonLottieComposition(LottieComposition composition, boolean loop) {
        if (aiButtonLottie == null) {
            return;
        }
        aiButtonLottie.setComposition(composition);
        aiButtonLottie.loop(loop);
        aiButtonLottie.playAnimation();
        // The gray filter is re-applied after each new composition so it also covers the
        // animation.
        applyGrayFilterToAiViews();
    }

    /**
     * 加载 AI 入口图标
     * @param url Lottie URL，可能为空
     */
    private void loadAiEntryLottie(final String url) {
        // The weak-promote drawable is cleared before either branch decides which view is visible.
        clearWeakPromoteDrawable();
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] loadAiEntryLottie: url=" + url + ", aiButtonLottie=" + (aiButtonLottie != null));
        // An empty URL falls back to the static icon and hides the Lottie view.
        if (TextUtils.isEmpty(url)) {
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] loadAiEntryLottie: url empty, fallback to static icon");
            if (aiButtonLottie != null) {
                aiButtonLottie.setVisibility(GONE);
            }
            if (aiButtonIcon != null) {
                aiButtonIcon.setVisibility(VISIBLE);
                aiButtonIcon.setImageResource(R.drawable.tab_icon_ai_static);
            }
            applyGrayFilterToAiViews();
            return;
        }

        // The Lottie branch loops the animation. Without a Lottie view the icon keeps its current
        // state.
        if (aiButtonLottie != null) {
            aiButtonLottie.setVisibility(VISIBLE);
            if (aiButtonIcon != null) {
                aiButtonIcon.setVisibility(GONE);
            }
            loadLottieForAiButton(url, true);
        }
        applyGrayFilterToAiViews();
    }

    /**
     * All checks must hold: the local elder flag, the HomeTab2 switch, window attachment,
     * non-empty promote data, the manager's elder mode, and the presence of the weak icon view.
     */
    private boolean isElderPromoteAvailable() {
        return isElderMode && HomeTab2.isElderAiTabEnabled()
                && isAttachedToWindow()
                && !HomeTab2.getElderAiPromote().isEmpty()
                && TabContainerManager.getInstance().isElderMode()
                && findViewById(R.id.elder_ai_weak_icon) != null;
    }

    /**
     * Upper bound for loading and starting a promote before it is finished.
     */
    private static final long ELDER_PROMOTE_TIMEOUT_MS = 60_000L;

    public interface TabEventListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onTabLongClicked(int index);
    }

    /**
     * Entry point for promote requests: rejects when the feature is unavailable, parks requests
     * while one is active, and otherwise hands a playable request to the visibility and delay
     * flow.
     */
    private void receiveElderAiPromote(TabContainerManager.TabEventHolder event) {
        ElderAiLog.log("receive token=" + elderPromoteGeneration
                + " request=" + (event != null)
                + " playable=" + (event != null && event.isWeakPromote())
                + " elder=" + isElderMode
                + " enabled=" + HomeTab2.isElderAiTabEnabled()
                + " attached=" + isAttachedToWindow()
                + " modeActive=" + TabContainerManager.getInstance().isElderMode()
                + " slot=" + (findViewById(R.id.elder_ai_weak_icon) != null)
                + " " + ImageUtils.describeUrl(HomeTab2.getElderAiPromote()));
        // Unavailability tears down anything waiting or active, not only this request.
        if (!isElderPromoteAvailable()) {
            ElderAiLog.log("receive_reject reason=unavailable token=" + elderPromoteGeneration);
            cancelElderAiPromote();
            return;
        }
        // While one promote is loading or playing, the latest request, even a null or non-playable
        // one, is parked as pending instead of interrupting it.
        if (elderActivePromote != null) {
            ElderAiLog.log("pending_replace token=" + elderPromoteGeneration
                    + " playable=" + (event != null && event.isWeakPromote()));
            elderPendingPromote = event;
            return;
        }
        if (event == null || !event.isWeakPromote()) {
            // Only playable weak promote requests are considered.
            ElderAiLog.log("receive_reject reason=request_not_weak_or_invalid token="
                    + elderPromoteGeneration);
            return;
        }
        elderWaitingPromote = event;
        // A new request restarts the 3 s delay; bumping the token also disarms the old runnable if
        // it is already queued on the looper.
        if (elderPromoteDelay != null) {
            removeCallbacks(elderPromoteDelay);
            elderPromoteDelay = null;
            elderPromoteGeneration++;
            ElderAiLog.log("delay_reset reason=new_request token=" + elderPromoteGeneration);
        }
        reevaluateElderPromoteVisibility();
    }

    /**
     * The elder animation belongs only to tab index 0 in a focused, visible window.
     */
    private boolean isElderPromoteHomeVisible() {
        // All five conditions must hold; tab index 0 alone is not enough when the window lacks
        // focus or is hidden.
        return isAttachedToWindow()
                && hasWindowFocus()
                && isShown()
                && getWindowVisibility() == View.VISIBLE
                && currentIndex == 0;
    }

    /**
     * Keeps a waiting request until the home surface is visible, and only then schedules its delay.
     */
    private void reevaluateElderPromoteVisibility() {
        // Nothing waiting or active, so visibility changes have no effect.
        if (elderWaitingPromote == null && elderActivePromote == null) {
            return;
        }
        if (!isElderPromoteAvailable()) {
            cancelElderAiPromote();
            return;
        }

        if (elderActivePromote != null) {
            // Visibility loss cancels only during loading; once playback has started it is left to
            // finish.
            if (!elderPromoteStarted && !isElderPromoteHomeVisible()) {
                ElderAiLog.log("visibility_cancel_loading token=" + elderPromoteGeneration);
                cancelElderAiPromote();
            }
            return;
        }

        if (!isElderPromoteHomeVisible()) {
            if (elderPromoteDelay != null) {
                removeCallbacks(elderPromoteDelay);
                elderPromoteDelay = null;
                elderPromoteGeneration++;
                ElderAiLog.log("delay_reset reason=not_visible token="
                        + elderPromoteGeneration);
            }
            // Logged only on the first transition into waiting, not on every re-check.
            if (!elderPromoteWaitingForVisibility) {
                ElderAiLog.log("visibility_wait token=" + elderPromoteGeneration
                        + " focus=" + hasWindowFocus()
                        + " shown=" + isShown()
                        + " window=" + getWindowVisibility()
                        + " index=" + currentIndex);
            }
            elderPromoteWaitingForVisibility = true;
            return;
        }

        if (elderPromoteWaitingForVisibility) {
            ElderAiLog.log("visibility_ready token=" + elderPromoteGeneration);
            elderPromoteWaitingForVisibility = false;
        }
        // A delay already running is left alone; rescheduling would restart the 3 s wait.
        if (elderPromoteDelay != null) {
            return;
        }
        scheduleVisibleElderPromote();
    }

    private void scheduleVisibleElderPromote() {
        // A refused start drops the waiting request instead of retrying it.
        if (!canStartPromote("weakPromote")) {
            elderWaitingPromote = null;
            return;
        }

        // The token is taken before posting so the runnable can tell whether it is still current
        // when it fires.
        final long token = ++elderPromoteGeneration;
        elderPromoteDelay = new Runnable() {
            @Override
            public void run() {
                if (token != elderPromoteGeneration) {
                    ElderAiLog.log("delay_stale token=" + token
                            + " current=" + elderPromoteGeneration);
                    return;
                }
                elderPromoteDelay = null;
                if (!isElderPromoteAvailable()) {
                    cancelElderAiPromote();
                    return;
                }
                if (!isElderPromoteHomeVisible()) {
                    // The deadline fired while hidden: the token moves on and elderWaitingPromote
                    // is kept, so reevaluation parks it until the surface is visible again and
                    // then schedules a fresh full delay.
                    elderPromoteGeneration++;
                    ElderAiLog.log("delay_reset reason=deadline_not_visible token="
                            + elderPromoteGeneration);
                    reevaluateElderPromoteVisibility();
                    return;
                }
                // The request is taken and cleared before starting, so a later reevaluation cannot
                // schedule it a second time.
                TabContainerManager.TabEventHolder event = elderWaitingPromote;
                elderWaitingPromote = null;
                if (event == null || !canStartPromote("weakPromote")) {
                    return;
                }

                ElderAiLog.log("delay_fire token=" + token);
                elderActivePromote = event;
                // Reset so the new run counts as loading until its animation actually starts.
                elderPromoteStarted = false;
                startPromote("weakPromote");
                playElderAiEntryWeakPromote(event.displayLocation, token);
            }
        };
        ElderAiLog.log("delay_scheduled token=" + token
                + " delayMs=" + ELDER_PROMOTE_DELAY_MS);
        postDelayed(elderPromoteDelay, ELDER_PROMOTE_DELAY_MS);
    }

    /**
     * Guards callbacks against stale requests or a replaced view, and cancels loading that is no
     * longer visible.
     */
    private boolean isElderPromoteReadyToStart(long token, ImageView expectedView) {
        if (!isCurrentElderPromote(token, expectedView)) {
            return false;
        }
        if (!elderPromoteStarted && !isElderPromoteHomeVisible()) {
            ElderAiLog.log("visibility_cancel_loading token=" + token + " source=ready");
            cancelElderAiPromote();
            return false;
        }
        return true;
    }

    private boolean isCurrentElderPromote(long token, ImageView expectedView) {
        // A mismatch here is a stale or already finished run, which is ignored without cancelling
        // anything newer.
        if (token != elderPromoteGeneration
                || elderActivePromote == null
                || expectedView != elderWeakIcon) {
            ElderAiLog.log("callback_ignored token=" + token
                    + " current=" + elderPromoteGeneration
                    + " reason=stale_or_no_active_or_view");
            return false;
        }
        // The slot view was replaced by a relayout, or the feature went unavailable, so the
        // current run is cancelled, not just ignored.
        if (expectedView != findViewById(R.id.elder_ai_weak_icon)
                || !isElderPromoteAvailable()) {
            ElderAiLog.log("cancel token=" + token + " reason=layout_or_unavailable");
            cancelElderAiPromote();
            return false;
        }
        return true;
    }

    private void startElderImageLoader(String url, long token, ImageView expectedView,
            ImageDownloadTask.DownloadListener2 listener) {
        // Checked before the download is created, so a stale or replaced run never starts a
        // request.
        if (!isCurrentElderPromote(token, expectedView)) {
            return;
        }
        try {
            elderImageLoader = new ImageDownloadTask(url, token, listener);
            elderImageLoader.start();
        } catch (RuntimeException e) {
            ElderAiLog.log("finish token=" + token
                    + " reason=request_start_failed error="
                    + ElderAiLog.describeError(e));
            finishElderAiPromote(token, expectedView, true);
        }
    }

    private void markElderPromoteStarted(long token, ImageView expectedView,
            View animationView) {
        // Only the first start counts; later calls do not repeat the CDP report or the exposure
        // tracking.
        if (!isElderPromoteReadyToStart(token, expectedView) || elderPromoteStarted) {
            return;
        }
        ElderAiLog.log("play_started token=" + token + " loadTimeoutCancelled=true");
        elderPromoteStarted = true;
        // Playback has begun, so the load timeout must no longer cut it short, however long the
        // animation runs.
        if (elderPromoteTimeout != null) {
            removeCallbacks(elderPromoteTimeout);
        }
        elderPromoteTimeout = null;

        setElderAiEntryCovered(true);
        reportAiPromoteCdp(CdpManager.BEHAVIOR_AD_SHOW);

        HashMap<String, String> args = elderWeakTrackingArgs();
        args.put("query", getAiPromoteQuery());
        UTTrackerUtil.trackExpo(
                animationView,
                "Exposure-AiButtonWeakPromote",
                args,
                createAiSpmProvider("ruozhanxiao")
        );
    }

    private HashMap<String, String> elderWeakTrackingArgs() {
        HashMap<String, String> args = new HashMap<>();
        args.put("tab_title", "AI点外卖");
        args.put("is_voicepermission", getVoicePermissionStr());
        args.put("AI_action", "weakPromote");
        putAiChatAdInfos(args);
        return args;
    }

    /**
     * Runs only if the caller's generation is still current, a promotion is active and the icon is
     * the one it was shown on; a stale timeout or end task posted for an earlier round is dropped
     * here.
     */
    private void finishElderAiPromote(long expectedGeneration, ImageView targetIcon, boolean flushPending) {
        if (expectedGeneration != elderPromoteGeneration
            || elderActivePromote == null
            || targetIcon != elderWeakIcon) {
            ElderAiLog.log("finish_ignored token=" + expectedGeneration + " current=" + elderPromoteGeneration);
            return;
        }

        ElderAiLog.log("restore_normal token=" + expectedGeneration
            + " started=" + elderPromoteStarted
            + " consumePending=" + flushPending
            + " pending=" + (elderPendingPromote != null));

        // Bumping the generation first makes any task already posted for this round fail the check
        // above, even if it slips past removeCallbacks.
        elderPromoteGeneration++;
        if (elderPromoteTimeout != null) {
            removeCallbacks(elderPromoteTimeout);
        }
        elderPromoteTimeout = null;
        if (elderPromoteEnd != null) {
            removeCallbacks(elderPromoteEnd);
        }
        elderPromoteEnd = null;

        if (elderImageLoader != null) {
            elderImageLoader.cancel();
        }
        elderImageLoader = null;

        // Listeners are removed before cancelAnimation so that cancelling does not call back into
        // this promotion.
        if (elderWeakLottie != null) {
            elderWeakLottie.removeAllAnimatorListeners();
            elderWeakLottie.cancelAnimation();
            elderWeakLottie.setVisibility(GONE);
            elderWeakLottie = null;
        }

        Drawable target = targetIcon.getDrawable();
        if (target instanceof AnimatedImageDrawable) {
            AnimatedImageDrawable animated = (AnimatedImageDrawable) target;
            animated.setAnimatedLoopListener(null);
            animated.stop();
        }
        targetIcon.setImageDrawable(null);
        targetIcon.setVisibility(GONE);

        elderWeakIcon = null;
        elderActivePromote = null;
        elderPromoteStarted = false;
        currentPromoteType = null;
        setElderAiEntryCovered(false);

        // 取出 pending 并立刻清空，避免事件被重复消费
        TabContainerManager.TabEventHolder pending = elderPendingPromote;
        elderPendingPromote = null;
        // Pending is replayed only after all state is reset, so receiveElderAiPromote sees an idle
        // tab and starts a fresh round.
        if (flushPending && pending != null) {
            receiveElderAiPromote(pending);
        }
    }

    /**
     * Drops every queued, delayed, active and pending elder promotion; safe to call when nothing
     * is queued.
     */
    private void cancelElderAiPromote() {
        if (elderWaitingPromote != null
            || elderPromoteDelay != null
            || elderActivePromote != null
            || elderPendingPromote != null) {
            ElderAiLog.log("cancel_all token=" + elderPromoteGeneration
                + " delay=" + (elderPromoteDelay != null)
                + " active=" + (elderActivePromote != null)
                + " pending=" + (elderPendingPromote != null)
                + " waiting=" + (elderWaitingPromote != null));
        }
        elderWaitingPromote = null;
        elderPromoteWaitingForVisibility = false;
        if (elderPromoteDelay != null) {
            ElderAiLog.log("delay_cancel token=" + elderPromoteGeneration);
            removeCallbacks(elderPromoteDelay);
        }
        elderPromoteDelay = null;
        // Pending is cleared before finishing, so the active round cannot replay it even by way of
        // the flush flag.
        elderPendingPromote = null;
        if (elderActivePromote != null) {
            // 不回放 pending 事件
            finishElderAiPromote(elderPromoteGeneration, elderWeakIcon, false);
        }
        // Bumped again even when finish already bumped it, so a delay task whose removal raced
        // still fails its generation check.
        elderPromoteGeneration++;
    }

    /**
     * 弱推广：在 AI 按钮位置播放 APNG 动画。动画播完指定轮数后切回 AI 常态 Lottie。
     * 兜底：若 APNG 未能播完，则按 {@link TabContainerManager#getWeakPromoteTimeoutMs()}
     * 到时自动 crossfade 回 Lottie。
     */
    private void playWeakPromoteApng(String apngUrl, String normalLottieUrl) {
        TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] playWeakPromoteApng entry, apngUrl="
            + apngUrl + ", normalLottieUrl=" + normalLottieUrl);
        // With no icon view the APNG step is skipped and only the normal Lottie is loaded.
        if (aiButtonIcon == null) {
            TLog.logi("TabContainerModule", "HOMETAB",
                "[WeakPromote] aiButtonIcon is null, fallback to loadAiEntryLottie");
            loadAiEntryLottie(normalLottieUrl);
            return;
        }

        // 重置完成标记
        weakPromoteApngCompleted = false;

        // 释放之前的弱推广 APNG drawable（如果有）
        clearWeakPromoteDrawable();

        // 弱推广 icon 先保持可见但 alpha=0，等 APNG drawable 设置后再渐显
        aiButtonIcon.setImageDrawable(null);
        // The icon is made VISIBLE at alpha 0 so that it is already laid out when the drawable
        // arrives and only the alpha needs animating.
        aiButtonIcon.setAlpha(0f);
        aiButtonIcon.setVisibility(VISIBLE);
        TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] aiButtonIcon set VISIBLE+alpha=0, lottie visibility="
            + (aiButtonLottie == null ? "null" : aiButtonLottie.getVisibility()));

        // 预加载常态 Lottie 到 LOTTIE_CACHE，为 crossfadeToEntryLottie 铺路
        if (!TextUtils.isEmpty(normalLottieUrl) && aiButtonLottie != null
            && LOTTIE_CACHE.get(normalLottieUrl) == null) {
            preloadLottieComposition(normalLottieUrl);
        }

        TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] EleImageLoader.fetch() start");
        EleImageLoader.load(ImageUrlBuilder.of(apngUrl).skipProcessing())
            .listener(new ImageLoadListener() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable drawable) {
                    TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] onSuccess, drawable="
                        + drawable.getClass().getSimpleName()
                        + ", size=" + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight());
                    swapToApngAndPlay(drawable, normalLottieUrl);
                }

                // On failure nothing is restored here; the timeout below is the only path back to
                // the normal Lottie.
                @Override
                public void onFailure(Throwable e) {
                    TLog.logi("TabContainerModule", "HOMETAB",
                        "[WeakPromote] onFailure, msg=" + (e == null ? "null" : e.getMessage()));
                }
            })
            .fetch();

        // 兜底：超时后强制 crossfade 回常态 Lottie
        long timeoutMs = TabContainerManager.getWeakPromoteTimeoutMs();
        TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] schedule fallback timeout=" + timeoutMs + "ms");
        // The timeout is never removed. weakPromoteApngCompleted ensures that whichever of
        // timeout, last loop or non-APNG path runs first does the crossfade, and the rest do
        // nothing.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!weakPromoteApngCompleted) {
                    TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] fallback timeout fired, force crossfade to entry lottie");
                    weakPromoteApngCompleted = true;
                    crossfadeToEntryLottie(normalLottieUrl);
                }
            }
        }, timeoutMs);
    }

    /**
     * 把 EleImageLoader 返回的 drawable 放到 AI 按钮上播放：APNG 渐显、常态 Lottie 渐隐；
     * 非 APNG 则直接切回常态 Lottie。
     */
    private void swapToApngAndPlay(@NonNull final BitmapDrawable drawable, final String normalLottieUrl) {
        if (aiButtonIcon == null) {
            TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] swapToApngAndPlay aborted, aiButtonIcon null");
            return;
        }

        // 释放之前的 APNG drawable（如果有）
        clearWeakPromoteDrawable();

        if (drawable instanceof AnimatedImageDrawable) {
            AnimatedImageDrawable apngDrawable = (AnimatedImageDrawable) drawable;

            final boolean filtered = ApngFilterSwitch.isEnabled();
            TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] swap branch=APNG, filteredDrawable=" + filtered);

            // Stopped while the listener is attached and the view is set up; playback starts only
            // at the start() call below.
            apngDrawable.stop();
            apngDrawable.setAnimatedLoopListener(new AnimatedLoopListener() {
                @Override
                public boolean onLoopCompleted(int realLoop, int maxLoop) {
                    TLog.logi("TabContainerModule", "HOMETAB",
                        "[WeakPromote] onLoopCompleted realLoop=" + realLoop
                            + ", maxLoop=" + maxLoop
                            + ", apngCompletedFlag=" + weakPromoteApngCompleted);
                    // Returning true keeps playing. With maxLoop 3, loops 1 and 2 continue and
                    // loop 3 triggers the crossfade and stops.
                    if (realLoop < maxLoop) {
                        return true; // 继续下一轮
                    }
                    if (!weakPromoteApngCompleted) {
                        weakPromoteApngCompleted = true;
                        crossfadeToEntryLottie(normalLottieUrl);
                    }
                    return false; // 停止播放
                }
            });

            // The switch chooses between drawing through the wrapper and filtering the bitmap
            // directly; either way the same apngDrawable carries the loop listener.
            if (filtered) {
                final AnimatedDrawableWrapper wrapper = new AnimatedDrawableWrapper(apngDrawable);
                aiButtonIcon.setImageDrawable(wrapper);
            } else {
                apngDrawable.setFilterBitmap(true);
                aiButtonIcon.setImageDrawable(apngDrawable);
            }
            applyGrayFilterToAiViews();
            // VISIBLE + alpha 从 0 渐显到 1，承接 Lottie 的视觉消失
            aiButtonIcon.setVisibility(VISIBLE);
            aiButtonIcon.animate().alpha(1f).setDuration(200).start();

            // Lottie 同步 alpha 1→0 渐隐，配合 APNG 渐显形成交叉淡入淡出
            if (aiButtonLottie != null) {
                // Alpha is reset to 1 once hidden, so the next time the Lottie is made VISIBLE it
                // shows without a separate fade.
                aiButtonLottie.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        aiButtonLottie.setVisibility(GONE);
                        aiButtonLottie.setAlpha(1f);
                    }
                }).start();
            }

            // 启动 APNG 并做 CDP 展示上报与曝光埋点
            apngDrawable.start();

            reportAiPromoteCdp(me.ele.component.pops2.cdp.request.CdpManager.BEHAVIOR_AD_SHOW);
            HashMap<String, String> expoArgs = new HashMap<>();
            expoArgs.put("tab_title", getAiTabTitle());
            expoArgs.put("is_voicepermission", getVoicePermissionStr());
            expoArgs.put("AI_action", "weakPromote");
            String aiPromoteQuery = getAiPromoteQuery();
            expoArgs.put("query", aiPromoteQuery);
            putAiChatAdInfos(expoArgs);
            UTTrackerUtil.trackExpo(aiButtonIcon, "Exposure-AiButtonWeakPromote", expoArgs,
                    createAiSpmProvider("ruozhanxiao"));

            TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] swap done, iconVisibility="
                + aiButtonIcon.getVisibility() + ", iconAlpha=" + aiButtonIcon.getAlpha()
                + ", queryLen=" + aiPromoteQuery.length()
                + ", lottieVisibility=" + (aiButtonLottie == null ? "null" : aiButtonLottie.getVisibility()));
        } else {
            // 非 APNG drawable：直接切回常态 Lottie
            TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] swap branch=NON-APNG ("
                + drawable.getClass().getSimpleName() + "), go entry lottie directly");
            aiButtonIcon.setImageDrawable(drawable);
            aiButtonIcon.setVisibility(VISIBLE);
            aiButtonIcon.animate().alpha(1f).setDuration(200).start();

            if (aiButtonLottie != null) {
                aiButtonLottie.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        aiButtonLottie.setVisibility(GONE);
                        aiButtonLottie.setAlpha(1f);
                    }
                }).start();
            }

            // A static image has no loop to wait for, so the crossfade back starts at once, right
            // after the fade-in above begins.
            if (!weakPromoteApngCompleted) {
                weakPromoteApngCompleted = true;
                crossfadeToEntryLottie(normalLottieUrl);
            }
        }
    }

    /**
     * 预加载常态 Lottie 的 LottieComposition 到 LOTTIE_CACHE，但不让 HomeTab 直接渲染。
     */
    private void preloadLottieComposition(final String lottieUrl) {
        // Only fills LOTTIE_CACHE; nothing is drawn here. Does nothing without a Lottie view or
        // URL.
        if (aiButtonLottie == null || TextUtils.isEmpty(lottieUrl)) {
            return;
        }
        List<TabContainerResponse.TabConfig> configs = new ArrayList<>();
        TabContainerResponse.TabConfig config = new TabContainerResponse.TabConfig();
        config.setIndex(2);
        config.setTabIcon(lottieUrl);
        configs.add(config);
        TabContainerManager.getInstance().loadTabLottie(new Consumer<Map<String, LottieComposition>>() {
            @Override
            public void accept(Map<String, LottieComposition> compositions) throws Exception {
                if (compositions != null && !compositions.isEmpty()) {
                    // Only one config is sent, so the first composition returned is taken as the
                    // one for lottieUrl.
                    LottieComposition c = compositions.values().iterator().next();
                    if (c != null) {
                        LOTTIE_CACHE.put(lottieUrl, c);
                    }
                }
            }
        }, configs);
    }

    /**
     * 释放弱推广 AnimatedDrawableWrapper。
     */
    private void clearWeakPromoteDrawable() {
        if (aiButtonIcon != null && aiButtonIcon.getDrawable() instanceof AnimatedDrawableWrapper) {
            final AnimatedDrawableWrapper wrapper = (AnimatedDrawableWrapper) aiButtonIcon.getDrawable();
            wrapper.release();
            aiButtonIcon.setImageDrawable(null);
        }
    }

    /**
     * 弱推广 APNG 播完后，淡出 APNG 图标，淡入常态 Lottie。
     */
    private void crossfadeToEntryLottie(String normalLottieUrl) {
        TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] crossfadeToEntryLottie entry, lottieUrl="
            + normalLottieUrl + ", iconVisibility="
            + (aiButtonIcon == null ? "null" : aiButtonIcon.getVisibility())
            + ", lottieVisibility=" + (aiButtonLottie == null ? "null" : aiButtonLottie.getVisibility()));
        // Completion is still reported on this path, so callers waiting for it are not left
        // hanging.
        if (aiButtonLottie == null || aiButtonIcon == null) {
            // 缺少视图时直接加载常态入口 Lottie
            loadAiEntryLottie(normalLottieUrl);
            onPromoteCompleted();
            return;
        }

        // 先淡入 Lottie，再淡出 APNG icon
        aiButtonLottie.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(normalLottieUrl)) {
            loadLottieForAiButton(normalLottieUrl, true);
        }
        aiButtonLottie.setAlpha(0f);
        aiButtonLottie.animate().alpha(1f).setDuration(200).start();

        // 淡出 APNG icon：结束时若 drawable 已被替换则不做处理
        final Drawable iconDrawable = aiButtonIcon.getDrawable();
        aiButtonIcon.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (aiButtonIcon.getDrawable() != iconDrawable) {
                    return;
                }
                clearWeakPromoteDrawable();
                aiButtonIcon.setVisibility(GONE);
                aiButtonIcon.setAlpha(1f);
            }
        }).start();

        // 通知推广结束
        onPromoteCompleted();
    }

    public static class TabEventInfo {
        public String name;
        public String value;
        public int index;
        public Map<String, Object> extras;
    }

    /**
     * Immutable holder whose fields are fixed at construction.
     */
    private static class QueuedAction {
        final int id;
        final String tag;
        final boolean enabled;
        final boolean once;
        final Runnable action;

        QueuedAction(int id, String tag, boolean enabled, boolean once, Runnable action) {
            this.id = id;
            this.tag = tag;
            this.enabled = enabled;
            this.once = once;
            this.action = action;
        }
    }

    /**
     * 中展销结束后淡入入口lottie，同时淡出展销lottie与AI图标
     * @param lottieUrl 入口lottie URL
     */
    private void crossfadeToEntryLottieFromMediumPromote(String lottieUrl) {
        // With no entry view there is nothing to cross-fade, so the entry lottie is loaded
        // directly.
        if (aiButtonLottie == null) {
            loadAiEntryLottie(lottieUrl);
            return;
        }
        // Set alpha to 0 before making the view visible so the entry lottie fades in over 200 ms
        // instead of flashing on.
        aiButtonLottie.setAlpha(0f);
        aiButtonLottie.setVisibility(View.VISIBLE);
        // With an empty URL the current lottie content is kept, but it still fades in.
        if (!TextUtils.isEmpty(lottieUrl)) {
            loadLottieForAiButton(lottieUrl, true);
        }
        aiButtonLottie.animate().alpha(1f).setDuration(200).start();
        // Only views that are currently visible are faded out.
        if (aiButtonPromoteLottie != null && aiButtonPromoteLottie.getVisibility() == View.VISIBLE) {
            aiButtonPromoteLottie.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // This runs 200 ms later, so the field is checked again before use.
                    if (aiButtonPromoteLottie != null) {
                        aiButtonPromoteLottie.setVisibility(View.GONE);
                        // Restore alpha after hiding so the view is not invisible the next time it
                        // is shown.
                        aiButtonPromoteLottie.setAlpha(1f);
                    }
                }
            }).start();
        }
        if (aiButtonIcon != null && aiButtonIcon.getVisibility() == View.VISIBLE) {
            aiButtonIcon.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (aiButtonIcon != null) {
                        aiButtonIcon.setVisibility(View.GONE);
                        // Restore alpha after hiding so the icon is not invisible the next time it
                        // is shown.
                        aiButtonIcon.setAlpha(1f);
                    }
                }
            }).start();
        }
    }

    /**
     * 检查是否允许播放展销（长辈模式限制 + orange开关 + 节流 + 互斥）
     * @param promoteType 展销类型："strongPromote"/"middlePromote"/"weakPromote"
     * @return true允许播放，false禁止播放
     */
    private boolean canStartPromote(String promoteType) {
        if (isElderMode) {
            // In elder mode only weakPromote can pass, and only when the elder AI entry switch is
            // on.
            if (!HomeTab2.isElderAiTabEnabled() || !"weakPromote".equals(promoteType)) {
                ElderAiLog.log("gate_reject token=" + elderPromoteGeneration
                        + " reason=entry_disabled_or_not_weak");
                TLog.logi("TabContainerModule", "HOMETAB", "[ElderAiPromote] "
                        + "canStartPromote reject in elder mode: " + promoteType);
                return false;
            }
        }
        
        if (TabContainerManager.isPromoteEnabled(promoteType)) {
            if (isElderMode) {
                ElderAiLog.log("gate_reject token=" + elderPromoteGeneration
                        + " reason=orange_disable_weak_promote");
            }
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] canStartPromote: orange disabled for " + promoteType + ", reject");
            return false;
        }

        long intervalMs = TabContainerManager.getPlaybackIntervalMs();
        long now = SystemClock.elapsedRealtime();
        // A zero timestamp means nothing has played yet, so the first promote is never throttled.
        // elapsedRealtime does not jump when the wall clock changes. Example: with an interval of
        // 30000 ms, a last play at 100000 and now at 120000, the gap of 20000 is under 30000, so
        // the promote is rejected.
        if (lastPromotePlayedAt > 0 && (now - lastPromotePlayedAt) < intervalMs) {
            if (isElderMode) {
                ElderAiLog.log("gate_reject token=" + elderPromoteGeneration
                        + " reason=frequency sinceLastMs=" + (now - lastPromotePlayedAt)
                        + " intervalMs=" + intervalMs);
            }
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] canStartPromote: throttled, reject " + promoteType
                    + ", sinceLast=" + (now - lastPromotePlayedAt) + "ms, interval=" + intervalMs + "ms");
            return false;
        }
        
        // currentPromoteType is cleared only in onPromoteCompleted, so strong, middle and weak
        // promotes never overlap.
        if (currentPromoteType != null) {
            if (isElderMode) {
                ElderAiLog.log("gate_reject token=" + elderPromoteGeneration
                        + " reason=mutex current=" + currentPromoteType);
            }
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] canStartPromote: " + currentPromoteType + " in progress, reject " + promoteType);
            return false;
        }
        if (isElderMode) {
            ElderAiLog.log("gate_pass token=" + elderPromoteGeneration
                    + " intervalMs=" + intervalMs);
        }
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] canStartPromote: pass, type=" + promoteType);
        return true;
    }

    /**
     * 调度延迟播放展销（每次均延迟1s判断权限+节流+互斥，通过后才播放，失败则丢弃）
     * apngUrl/normalUrl只在promoteType=="weakPromote"时使用，其他类型传null即可
     * 延迟结束时若处于长辈模式或canStartPromote不通过，则丢弃。
     * @param promoteType 展销类型
     * @param apngUrl 弱展销APNG资源URL（仅weakPromote使用）
     * @param normalUrl 弱展销普通Lottie URL（仅weakPromote使用）
     */
    private void schedulePromote(final String promoteType, final String apngUrl, final String normalUrl) {
        // Only one delayed promote is outstanding at a time. A new call replaces any earlier one
        // that has not fired yet.
        cancelPendingPromote();
        pendingPromoteType = promoteType;
        pendingWeakPromoteApngUrl = apngUrl;
        pendingWeakPromoteNormalUrl = normalUrl;
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] schedulePromote: type=" + promoteType + ", delay=1000ms");
        
        pendingPromoteRunnable = new Runnable() {
            @Override
            public void run() {
                // 检查是否允许继续播放（权限 + 节流 + 互斥）
                if (isElderMode || !canStartPromote(pendingPromoteType)) {
                    // The check is repeated after the delay, and elder mode discards even a weak
                    // promote at this point. A rejected promote is dropped, not retried.
                    AppLogger.logInfo("TabContainerModule", "HOMETAB", "schedulePromote: cancelled after delay, promote no longer allowed");
                    pendingPromoteRunnable = null;
                    pendingPromoteType = null;
                    return;
                }
                // Copy the pending values into locals before clearing the fields, because playback
                // below reads the copies. Clearing pendingPromoteRunnable here also keeps a later
                // cancelPendingPromote from treating this finished task as still queued.
                final String type = pendingPromoteType;
                final String pendingApngUrl = pendingWeakPromoteApngUrl;
                final String pendingNormalUrl = pendingWeakPromoteNormalUrl;
                pendingPromoteRunnable = null;
                pendingPromoteType = null;
                pendingWeakPromoteApngUrl = null;
                pendingWeakPromoteNormalUrl = null;
                // startPromote runs before any playback, so the mutex and the throttle timestamp
                // are already set while the animation starts.
                startPromote(type);
                TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] schedulePromote fire, type=" + type + ", apngUrl=" + (pendingApngUrl != null ? pendingApngUrl : "null"));
                if ("weakPromote".equals(type)) {
                    playWeakPromoteApng(pendingApngUrl, pendingNormalUrl);
                } else if ("middlePromote".equals(type)) {
                    startMediumPromote();
                } else if ("strongPromote".equals(type)) {
                    triggerStrongPromote();
                }
            }
        };
        // Posted on this view's queue; cancelPendingPromote removes it with removeCallbacks.
        postDelayed(pendingPromoteRunnable, 1000); // 延迟1s后再检查权限开关
    }

    /**
     * 取消待播放的展销
     */
    private void cancelPendingPromote() {
        // Does nothing when no delayed promote is queued, so the log line appears only on a real
        // cancel.
        if (pendingPromoteRunnable != null) {
            removeCallbacks(pendingPromoteRunnable);
            pendingPromoteRunnable = null;
            AppLogger.logInfo("TabContainerModule", "HOMETAB", "cancelPendingPromote: cancelled pending " + pendingPromoteType);
            pendingPromoteType = null;
            pendingWeakPromoteApngUrl = null;
            pendingWeakPromoteNormalUrl = null;
        }
    }

    /**
     * 开始播放展销，记录当前播放类型
     * @param promoteType 展销类型："strongPromote"/"middlePromote"/"weakPromote"
     */
    private void startPromote(String promoteType) {
        currentPromoteType = promoteType;
        // The throttle is measured from the start of a promote, not from its end.
        lastPromotePlayedAt = SystemClock.elapsedRealtime();
        // The tracker fires only for the first promote this view plays.
        boolean isFirstTime = !aiPromotePlayed;
        aiPromotePlayed = true;
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] startPromote: " + promoteType);
        if (isFirstTime) {
            // 监测：首次展销播放
            AiPromoteTracker.trackPromotePlay(promoteType);
        }
    }

    /**
     * 标记当前展销已结束（播放完成/取消/打断），清除互斥锁并消费 pending 更新。
     * 注意：由于三种展销（强/中/弱）互斥不并发，故无需校验 promoteType。
     */
    private void onPromoteCompleted() {
        // 1. 释放互斥锁
        if (currentPromoteType != null) {
            if (isElderMode) {
                ElderAiLog.log("mutex_released token=" + elderPromoteGeneration
                        + " current=" + currentPromoteType);
            }
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] onPromoteCompleted: " + currentPromoteType);
            currentPromoteType = null;
        }
        // 2. 消费展销期间缓存的 pending tab 配置更新
        List<TabItem> pendingUpdate = pendingAiTabConfigUpdate;
        if (pendingUpdate != null) {
            pendingAiTabConfigUpdate = null;
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] onPromoteCompleted: consume pending update size=" + pendingUpdate.size());
            updateTabView(pendingUpdate);
        }
    }

    /**
     * 缓存AI展销的延迟播放意图（不立即播放），等待triggerDispatchPromote触发。
     * 缓存内容：展销类型 + APNG/普通Lottie资源URL。
     * @param promoteType 展销类型
     * @param apngUrl 弱展销APNG资源URL
     * @param normalUrl 弱展销普通lottie URL
     */
    private void cacheDispatchPendingPromote(String promoteType, String apngUrl, String normalUrl) {
        dispatchPendingPromoteType = promoteType;
        dispatchPendingWeakApngUrl = apngUrl;
        dispatchPendingNormalUrl = normalUrl;
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] cacheDispatchPendingPromote: type=" + promoteType
                + ", wait executePromote dispatch");
    }

    /**
     * 取出 cacheDispatchPendingPromote 缓存的展销，通过 canStartPromote 校验后播放。
     */
    private void triggerDispatchPromote() {
        // In elder mode the call returns early and the cached dispatch promote is left as it is.
        if (isElderMode) {
            return;
        }
        String promoteType = dispatchPendingPromoteType;
        // A null or empty cached type means nothing is waiting to be dispatched.
        if (TextUtils.isEmpty(promoteType)) {
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] triggerDispatchPromote: no pending promote, skip");
            return;
        }

        // On rejection the dispatch cache is left in place, so a later triggerDispatchPromote call
        // can retry the same promote.
        if (!canStartPromote(promoteType)) {
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] triggerDispatchPromote: canStartPromote reject "
                    + promoteType);
            return;
        }
        final String apngUrl = dispatchPendingWeakApngUrl;
        final String normalUrl = dispatchPendingNormalUrl;
        dispatchPendingPromoteType = null;
        dispatchPendingWeakApngUrl = null;
        dispatchPendingNormalUrl = null;

        startPromote(promoteType);
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] triggerDispatchPromote fire, type=" + promoteType);
        if ("weakPromote".equals(promoteType)) {
            playWeakPromoteApng(apngUrl, normalUrl);
        } else if ("middlePromote".equals(promoteType)) {
            startMediumPromote();
        } else if ("strongPromote".equals(promoteType)) {
            triggerStrongPromote();
        }
    }

    /**
     * 上报主动服务 zhudongfuwu 曝光与CDP，并将窗口状态置为true（不影响当前展销状态）。
     */
    private void reportDispatchPromoteExposure() {
        if (isElderMode) {
            return;
        }
        // Outside AI mode nothing is reported and zhudongfuwuActive is left unchanged.
        if (!isAiMode) {
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] reportDispatchPromoteExposure: not AI mode, skip");
            return;
        }
        HashMap<String, String> utparams = new HashMap<>();
        utparams.put("is_voicepermission", getVoicePermissionStr());
        utparams.put("AI_action", "zhudongfuwu");
        utparams.put("tab_title", getAiTabTitle());
        String query = getAiPromoteQuery();
        utparams.put("query", query);
        // type=zhudongfuwu，表示当前曝光属于主动服务交互窗口
        utparams.put("type", "zhudongfuwu");
        putAiChatAdInfos(utparams);
        // Without a container the UT exposure is skipped, but the CDP report and the window flag
        // still go ahead.
        if (aiButtonContainer != null) {
            UTTrackerUtil.trackExpo(aiButtonContainer, "Exposure-AiButtonMediumPromote", utparams,
                    createAiSpmProvider("middlezhanxiao"));
        }
        reportAiPromoteCdp(CdpManager.BEHAVIOR_AD_SHOW);
        // Only closePromoteClickQueryWindow clears this flag. Promote completion leaves it set.
        zhudongfuwuActive = true;
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] reportDispatchPromoteExposure: zhudongfuwu exposure reported"
                + ", spmd=middlezhanxiao, type=zhudongfuwu, queryLen=" + query.length()
                + ", zhudongfuwuActive=true");
    }

    /**
     * 通知本次主动服务展销结束：
     * 取消待播展销、清空 dispatch 缓存、关闭 zhudongfuwu 窗口；
     * exposureClick 时上报中展销点击，其他消息跳过上报；
     * 最后清空 defaultQuery 与展销缓存。
     * @param state 消息类型：exposureClick 或其他
     */
    private void notifyDispatchPromoteEnd(String state) {
        if (isElderMode) {
            return;
        }
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] notifyDispatchPromoteEnd, mode=" + state);
        // Ending the window also drops any delayed promote and the dispatch cache, so neither can
        // fire after the window closes.
        cancelPendingPromote();
        dispatchPendingPromoteType = null;
        dispatchPendingWeakApngUrl = null;
        dispatchPendingNormalUrl = null;
        
        // 关闭窗口：exposureClick 延后到下一轮消息循环关闭；其他情况立即关闭
        if ("exposureClick".equals(state)) {
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] notifyDispatchPromoteEnd: exposureClick, defer "
                    + "window close to next loop");
            final String deferState = state;
            post(new Runnable() {
                @Override
                public void run() {
                    closePromoteClickQueryWindow("notifyDispatchPromoteEnd(" + deferState + ", deferred)");
                }
            });
        } else {
            closePromoteClickQueryWindow("notifyDispatchPromoteEnd(mode=" + state + ")");
        }
        
        // 展销点击上报：仅曝光点击时上报（query 无则取 AiChatNavigator 保存的 defaultQuery）
        final String savedDefaultQuery = AiChatNavigator.getPendingQuery();
        if ("exposureClick".equals(state)) {
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] notifyDispatchPromoteEnd: exposureClick, report "
                    + "middle promote click, savedDefaultQueryLen=" + (savedDefaultQuery != null ? savedDefaultQuery.length() : 0));
            reportDispatchPromoteClick(savedDefaultQuery);
        } else {
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] notifyDispatchPromoteEnd: mode"
                    + " not exposureClick, skip click report");
        }
        
        // The query and the promote cache are cleared after the click report, whatever the state.
        AiChatNavigator.clearPendingQuery();
        TabConfigHelper.clearCache();
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] notifyDispatchPromoteEnd: clear defaultQuery and promote "
                + "cache done");
    }

    /**
     * 关闭主动服务查询窗口：清 zhudongfuwuActive 并日志记录。
     * 注意：不负责业务缓存清理，由调用方原地处理。
     * @param tag 触发关闭的分支标识（便于日志追踪）
     */
    private void closePromoteClickQueryWindow(String tag) {
        zhudongfuwuActive = false;
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] zhudongfuwu window CLOSED, reason=" + tag
                + ", currentPromoteType=" + currentPromoteType + "(中/弱展销不受影响)");
    }

    /**
     * 中展销点击上报（由 notifyDispatchPromoteEnd 在 exposureClick 时调用）。
     * @param query 外部透传的query（来自AiChatNavigator.getPendingQuery()）；本地getAiPromoteQuery为空时使用
     */
    private void reportDispatchPromoteClick(String query) {
        HashMap<String, String> utparams = new HashMap<>();
        utparams.put("is_voicepermission", getVoicePermissionStr());
        utparams.put("AI_action", "zhudongfuwu");
        utparams.put("tab_title", getAiTabTitle());
        String q = getAiPromoteQuery();
        // The saved query is used only when the local promote query is empty and the saved one is
        // not.
        if (TextUtils.isEmpty(q) && !TextUtils.isEmpty(query)) {
            q = query;
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] reportDispatchPromoteClick: "
                    + "raw query empty, query fallback to saved defaultQuery, queryLen=" + q.length());
        }
        utparams.put("query", q);
        // type=zhudongfuwu
        utparams.put("type", "zhudongfuwu");
        putAiChatAdInfos(utparams);
        // Without a container the click is not reported.
        if (aiButtonContainer != null) {
            // spmd=middlezhanxiao（与曝光上报共用）
            UTTrackerUtil.trackClick(aiButtonContainer, "Click-AiButtonMediumPromote", utparams,
                    createAiSpmProvider("middlezhanxiao"));
        }
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] reportDispatchPromoteClick: middlezhanxiao"
                + " click reported, type=zhudongfuwu, queryLen=" + q.length());

    }

    public interface TabCallback {
        void onTabClick(int index);

        void onTabReselect(int index);

        void onTabLongClick(int index);

        void onTabShow(int index);
    }

    private void reportAiPromoteCdp(String action) {
        if (!TabConfigHelper.isCdpEnabled()) {
            TLog.logi("TabContainerModule", "HOMETAB", "[AiCDP] skip, cdp switch disabled");
            return;
        }
        TabContainerManager.TabEventHolder cfg = this.elderActivePromote;
        if (cfg != null ? (cfg.aiChatConfig != null && cfg.aiChatConfig.isNeedCDPFeedBack()) : TabConfigHelper.isNeedCdpFeedBack()) {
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
    
    }

    private void triggerStrongPromote() {
        if (isElderMode) {
            return;
        }
        if (this.aiButtonContainer == null) {
            BaseLogger.warn("HOMETAB", "triggerStrongPromote: aiButtonContainer is null");
            return;
        }
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] triggerStrongPromote: posting AiStrongPromoteEvent");
        PromoteData data = new PromoteData();
        EventBusWrapper.getDefault().post(data);
        reportAiPromoteCdp(CdpManager.BEHAVIOR_AD_SHOW);
        onPromoteCompleted();
    
    }

    public void onEvent(PromoteData data) {
        if (!this.isAiMode) {
            return;
        }
        handleStrongPromoteResource(data);
    
    }

    private void handleStrongPromoteResource(PromoteData event) {
        if (event != null && TextUtils.isEmpty(event.url)) {
        }
    
    }

    private void startMediumPromote() {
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
                if (this.tabContainerRedPointManager != null && this.tabContainerRedPointManager.getRedPointModels().get(1) != null && ((TabIcons) this.tabContainerRedPointManager.getRedPointModels().get(1)).isShowBadge()) {
                    this.tabContainerRedPointManager.onTabRemoved(1);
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
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (!AndroidInstantRuntime.support(ipChange, "61477")) {
                            HomeTab.this.mediumPromoteCompleted = true;
                            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] promote window CLOSED, reason=mediumPromote finished (sec5 done)");
                            HomeTab.this.onPromoteCompleted();
                            String entryIcon = HomeTab.this.entryIconUrlRef != null ? (String) HomeTab.this.entryIconUrlRef.get() : null;
                            HomeTab.this.crossfadeToEntryLottieFromMediumPromote(entryIcon);
                            if (HomeTab.this.messageRedPointWasShown && HomeTab.this.tabContainerRedPointManager != null) {
                                TabIcons model = (TabIcons) HomeTab.this.tabContainerRedPointManager.getRedPointModels().get(1);
                                if (model != null) {
                                    HomeTab.this.tabContainerRedPointManager.onTabData(1, model);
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
    
    }

    private void stopMediumPromote() {
        if (this.isAiMode && this.aiButtonPromoteAnimator != null) {
            this.aiButtonPromoteAnimator.cancelSequence();
            loadAiEntryLottie(this.entryIconUrlRef != null ? this.entryIconUrlRef.get() : null);
            if (this.messageRedPointWasShown && this.tabContainerRedPointManager != null) {
                TabIcons model = (TabIcons) this.tabContainerRedPointManager.getRedPointModels().get(1);
                if (model != null) {
                    this.tabContainerRedPointManager.onTabData(1, model);
                }
                this.messageRedPointWasShown = false;
            }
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
        super.onConfigurationChanged(newConfig);
        if (this.aiButtonPromoteAnimator != null && this.aiButtonPromoteAnimator.isAnimating()) {
            int newWidth = getResources().getDisplayMetrics().widthPixels;
            if (this.lastKnownScreenWidth > 0 && newWidth != this.lastKnownScreenWidth) {
                this.aiButtonPromoteAnimator.relayout(newWidth);
            }
            this.lastKnownScreenWidth = newWidth;
        }
    
    }

    @Override // android.view.View
    public void onWindowFocusChanged(boolean hasWindowFocus) {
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
    
    }

    private boolean isSecondSlotTabEnabled() {
        // AI mode never has the second slot. Outside elder mode it always has it. In elder mode it
        // exists only when the elder AI tab is enabled.
        return !this.isAiMode && (!this.isElderMode || HomeTab2.isElderAiTabEnabled());
    }

    private boolean isElderPlainHomeStyle() {
        return this.isElderMode && HomeTab2.isElderAiTabEnabled();
    }

    private boolean isElderPlainHomeState(String tid) {
        // A null tid also counts as the plain state, because TextUtils.equals(null, "...") is
        // false.
        return (TextUtils.equals(tid, "home_loading.json") || TextUtils.equals(tid, "home_back_to_top.json")) ? false : true;
    }

    private void invalidatePendingHomeSubstituteLottie(int index) {
        if (index < 0 || index >= this.homeSubImageViews.size()) {
        } else {
            LottieAnimationView lottieAnimationView = this.homeSubImageViews.get(index);
            if (lottieAnimationView == null) {
                return;
            }
            // The request sequence is advanced before cancelling, so a play request already in
            // flight for this view is not treated as current.
            nextLottiePlayRequestSeq(lottieAnimationView);
            lottieAnimationView.cancelAnimation();
        }
    }

    void setElderAiEntryCovered(boolean covered) {
        this.elderAiEntryCovered = covered;
        updateElderAiEntryPlayback();
    }

    private void updateElderAiEntryPlayback() {
        // Playback needs every one of these conditions. A change to any of them (cover, attach,
        // shown state, window visibility) must end in another call here.
        boolean canPlay = this.isElderMode && HomeTab2.isElderAiTabEnabled() && !this.elderAiEntryCovered && isAttachedToWindow() && isShown() && getWindowVisibility() == 0;
        boolean canUseLottie = this.elderAiLottieView != null && this.elderAiUsesLottie;
        LottieAnimationView lottieAnimationView = this.elderAiLottieView;
        if (lottieAnimationView != null) {
            // The Lottie view is GONE when covered or unused. The static icon below uses INVISIBLE
            // instead, so the slot keeps its layout space. At most one of the two is visible, and
            // neither is visible while covered.
            lottieAnimationView.setVisibility((this.elderAiEntryCovered || !canUseLottie) ? 8 : 0);
            if (canPlay && canUseLottie) {
                if (!this.elderAiLottieView.isAnimating()) {
                    this.elderAiLottieView.playAnimation();
                }
            } else {
                this.elderAiLottieView.pauseAnimation();
            }
        }
        ImageView imageView = this.elderAiIconView;
        if (imageView != null) {
            imageView.setVisibility((this.elderAiEntryCovered || canUseLottie) ? 4 : 0);
            Drawable drawable = this.elderAiIconView.getDrawable();
            if (drawable instanceof AnimatedImageDrawable) {
                // An animated drawable runs only when the Lottie view is not in use, so the two
                // never animate together.
                if (canPlay && !canUseLottie) {
                    ((AnimatedImageDrawable) drawable).start();
                } else {
                    ((AnimatedImageDrawable) drawable).stop();
                }
            }
        }
    }

    private void clearElderAiEntryIcon() {
        // Bumping the generation lets any holder of the earlier value tell that the entry was
        // cleared after it captured it.
        this.elderAiIconGeneration++;
        this.elderAiUsesLottie = false;
        ImageView imageView = this.elderAiIconView;
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            // The animated drawable is stopped before it is detached so it does not keep running
            // off-screen.
            if (drawable instanceof AnimatedImageDrawable) {
                ((AnimatedImageDrawable) drawable).stop();
            }
            this.elderAiIconView.setImageDrawable(null);
        }
        LottieAnimationView lottieAnimationView = this.elderAiLottieView;
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
            this.elderAiLottieView.setImageDrawable(null);
            this.elderAiLottieView.setVisibility(8);
        }
        // The references are dropped after the views are reset, so the next bind has to supply new
        // views.
        this.elderAiIconView = null;
        this.elderAiLottieView = null;
    }

    @Override // android.view.View
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Both the promote state and the entry playback depend on getWindowVisibility(), so both
        // are re-evaluated on every change.
        reevaluateElderPromoteVisibility();
        updateElderAiEntryPlayback();
    }

    private void applyElderAiTabSlot2() {
        if (this.isElderMode) {
            ElderAiLog.log("lifecycle reason=slot_rebind token=" + this.elderPromoteGeneration);
        }
        // The promote is cancelled and the entry is cleared before the early return below. Leaving
        // elder AI mode therefore also tears down what a previous bind left behind.
        cancelElderAiPromote();
        clearElderAiEntryIcon();
        this.elderAiEntryCovered = false;
        if (!this.isElderMode || !HomeTab2.isElderAiTabEnabled()) {
            this.elderAiVoiceEntryView = null;
            return;
        }
        View voice = findViewById(R.id.bgView_2);
        if (voice != null) {
            voice.setVisibility(0);
            voice.setContentDescription("AI点外卖");
        }
        View cimg2 = findViewById(R.id.c_img_2);
        if (cimg2 != null) {
            cimg2.setVisibility(0);
        }
        ImageView icon = (ImageView) findViewById(R.id.img_2);
        if (icon != null) {
            icon.setImageResource(R.drawable.elder_selector_home_bottom_tab_ai_icon);
            icon.setContentDescription("AI点外卖");
            icon.setVisibility(0);
        }
        View sub = findViewById(R.id.img_2_substitute);
        if (sub != null) {
            // INVISIBLE, not GONE, so the substitute still reserves its space and the static AI
            // icon stays aligned.
            sub.setVisibility(4);
        }
        TextView text = (TextView) findViewById(R.id.home_bottom_tab_2_text);
        if (text != null) {
            text.setText("AI点外卖");
            text.setVisibility(0);
        }
        this.elderAiVoiceEntryView = voice;
        // Promote resources are requested only after the voice entry view is recorded.
        TabContainerManager.getInstance().loadPromoteResource();
    }

    private void setMessageVisible(boolean isMessageOpen) {
        TLog.logi("TabContainerModule", "HOMETAB", "setMessageVisible isElderMode" + this.isElderMode + " isMessageOpen" + isMessageOpen);
        // Index 2 is the message slot only when the second slot is enabled and the message views
        // exist. That holds only in this standard-mode branch.
        if (!this.isElderMode && !this.isAiMode && isMessageOpen) {
            // The message view is attached to its holder before the slot views are made visible.
            addMessageView(this.holderViews.get(2));
            this.homeTabTexts.get(2).setVisibility(0);
            this.homeImageViews.get(2).setVisibility(0);
            this.homeSubImageViews.get(2).setVisibility(0);
            this.homeImageViewContainers.get(2).setVisibility(0);
            this.tabFocusdViews.get(2).setVisibility(0);
            this.homeLottieViews.get(2).setVisibility(0);
            this.holderViews.get(2).setVisibility(0);
            this.holderSubViews.get(2).setVisibility(0);
        }
    }

    private void setGray(String mode) {
        // Only "fullScreen" and "halfScreen" turn gray on; any other value, null included, turns
        // it off. When the state is unchanged it returns early, so the layer type and filters are
        // not reapplied.
        boolean newGray = TextUtils.equals(mode, "fullScreen") || TextUtils.equals(mode, "halfScreen");
        TLog.logi("TabContainerModule", "HOMETAB", "set homefragment grayMode: " + newGray);
        if (newGray == isGrayMode) return;
        isGrayMode = newGray;
        TLog.logi("TabContainerModule", "HOMETAB", "tab is not null set homefragment gray: " + mode);
        // The layer type follows the mode and is dropped back to none when gray is turned off.
        setLayerType(newGray ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
        // The AI views get their own saturation-0 filter on top of the layer in dispatchDraw; a
        // null filter clears it when gray is turned off.
        applyGrayFilterToAiViews();
        invalidate();
    }

    private void applyGrayFilterToAiViews() {
        ColorMatrixColorFilter colorFilter = null;
        if (isGrayMode) {
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0);
            colorFilter = new ColorMatrixColorFilter(colorMatrix);
        }

        if (aiButtonIcon != null) {
            aiButtonIcon.setColorFilter(colorFilter);
        }
        if (aiButtonLottie != null) {
            aiButtonLottie.setColorFilter(colorFilter);
        }
        if (aiButtonPromoteLottie != null) {
            aiButtonPromoteLottie.setColorFilter(colorFilter);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The paint is created once and reused. saveLayer with null bounds covers the whole
        // canvas, so every child is drawn offscreen and composited through the filter on restore.
        // The save and restore calls must stay paired.
        if (isGrayMode) {
            // Draw the children through a desaturating layer
            if (grayDispatchPaint == null) {
                grayDispatchPaint = new Paint();
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0);
                grayDispatchPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            }
            canvas.saveLayer(null, grayDispatchPaint);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    public void setHomeTabReadyShow(boolean isReadyShow) {
        isHomeTabReadyShow = isReadyShow;
        TLog.logi("TabContainerModule", "HOMETAB", "setHomeTabReadyShow " + isHomeTabReadyShow + " " + (homeCachedModel != null));
        // A model cached while the tab was not ready is shown once it becomes ready, then dropped
        // so it is shown at most once.
        if (isReadyShow && homeCachedModel != null) {
            showRed(0, homeCachedModel);
            homeCachedModel = null;
        }
    }

    public void stopLottie(int position) {
        LottieAnimationView l = homeLottieViews.get(position);
        if (l != null) {
            final LottieAnimationView sub = homeSubImageViews.get(position);
            sub.cancelAnimation();
        }
    }

    private void updateDefaultTab(Runnable onfinish) {
        // Any earlier load is disposed first, so an older result cannot be applied after a newer
        // request. Only one subscription is held.
        if (disposable != null) {
            disposable.dispose();
        }
        // Load the default lottie files of tabs 1.. off the main thread
        disposable = Observable.create(new ObservableOnSubscribe<Map<Integer, LottieComposition>>() {
            @Override
            public void subscribe(@NotNull ObservableEmitter<Map<Integer, LottieComposition>> emitter) throws Exception {
                Map<Integer, LottieComposition> map = new HashMap<>();
                // Tab 0 is skipped. An empty file name or a failed load leaves that index out of
                // the map, so its view is not touched.
                for (int i = 1; i < homeImageViews.size(); i++) {
                    String defaultLottieName = getDefaultLottieFileName(i);
                    if (!TextUtils.isEmpty(defaultLottieName)) {
                        LottieComposition composition = LOTTIE_CACHE.get(defaultLottieName);
                        if (composition != null) {
                            map.put(i, composition);
                        } else {
                            // This blocking file load is acceptable only because subscribe runs on
                            // the io scheduler.
                            composition = LottieComposition.Factory.fromFileSync(getContext(), defaultLottieName);
                            if (composition != null) {
                                map.put(i, composition);
                            }
                        }
                    }
                }
                // There is a single onNext and no onComplete. A throw above reaches the error
                // consumer, which only logs, so onfinish then never runs.
                emitter.onNext(map);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<Integer, LottieComposition>>() {
            @Override
            public void accept(Map<Integer, LottieComposition> integerLottieCompositionMap) throws Exception {
                onCompositionsLoaded(integerLottieCompositionMap);
            }

            public void onCompositionsLoaded(Map<Integer, LottieComposition> integerLottieCompositionMap) throws Exception {
                AppLogger.logInfo("TabContainerModule", "HOMETAB", "accept setLottieStatus ");
                for (Map.Entry<Integer, LottieComposition> entry : integerLottieCompositionMap.entrySet()) {
                    setLottieStatus(true, entry.getKey(), entry.getValue());
                }
                // onfinish runs on the main thread, only after a successful load and after every
                // status has been applied.
                if (onfinish != null) {
                    onfinish.run();
                }
                AppLogger.logInfo("TabContainerModule", "HOMETAB", "accept setLottieStatus finish: ");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleLoadError(throwable);
            }

            public void handleLoadError(Throwable throwable) throws Exception {
                AppLogger.logErrorThrowable("TabContainerModule", "HOMETAB", throwable);
            }
        });
    }

    /**
     * The counter starts from 0 when the view has no entry, so the first request for a view gets
     * 1, the next 2, and so on. Only the newest number counts as current.
     */
    private int nextLottiePlayRequestSeq(@NonNull LottieAnimationView target) {
        Integer lastSeq = this.lottiePlayRequestSeq.get(target);
        int reqSeq = (lastSeq != null ? lastSeq.intValue() : 0) + 1;
        this.lottiePlayRequestSeq.put(target, Integer.valueOf(reqSeq));
        return reqSeq;
    }

    /**
     * A missing entry counts as not latest. An async load whose number has since been passed by a
     * newer request must not play.
     */
    private boolean isLatestLottiePlayRequest(@NonNull LottieAnimationView target, int reqSeq) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "61207")
                ? ((Boolean) ipChange.ipc$dispatch(
                "61207", new Object[]{this, target, Integer.valueOf(reqSeq)})).booleanValue()
                : this.lottiePlayRequestSeq.get(target) != null && ((Integer) this.lottiePlayRequestSeq.get(
                target)).intValue() == reqSeq;
    }

    /**
     * This is true only for the same file on the same view less than 1000 ms after the last mark.
     * If the last play was at 5000 ms, a call at 5800 is skipped and a call at 6000 plays.
     * elapsedRealtime is monotonic, so wall-clock changes do not affect the window.
     */
    private boolean isSameLottieWithinReplayInterval(@NonNull LottieAnimationView target, @NonNull String lottieJson) {
        boolean z = true;
        if (!TextUtils.equals(this.lastPlayedLottieJson.get(target), lottieJson)) {
            return false;
        }
        Long lastPlayedTime = this.lastPlayedLottieTime.get(target);
        if (lastPlayedTime == null || SystemClock.elapsedRealtime() - lastPlayedTime.longValue() >= 1000) {
            z = false;
        }
        return z;
    }

    private void markLottiePlayed(@NonNull LottieAnimationView target, @NonNull String lottieJson) {
        this.lastPlayedLottieJson.put(target, lottieJson);
        this.lastPlayedLottieTime.put(target, Long.valueOf(SystemClock.elapsedRealtime()));
    }

    /**
     * A null view is accepted and ignored.
     */
    private void clearLottiePlayedMark(@Nullable LottieAnimationView target) {
        if (target != null) {
            this.lastPlayedLottieJson.remove(target);
            this.lastPlayedLottieTime.remove(target);
        }
    }

    private void playLottieAnimation(@NonNull LottieAnimationView view, @NonNull final String lottieFileName,
                                     final boolean needReaper) {
        // 同一 lottie 1s 内不重复播放
        if (isSameLottieWithinReplayInterval(view, lottieFileName)) {
            TLog.logi("TabContainerModule", "HOMETAB", "skip duplicate lottie play within interval: " + lottieFileName);
            return;
        }
        markLottiePlayed(view, lottieFileName);
        final int reqSeq = nextLottiePlayRequestSeq(view);
        // home_loading clears the ready flag. Only the end listener of a home_loading play sets it
        // back.
        if (TextUtils.equals(lottieFileName, "home_loading.json")) {
            isHomeTabReadyShow = false;
        }
        LottieComposition lottieComposition = LOTTIE_CACHE.get(lottieFileName);
        // In skin mode, outside elder mode, the cache is ignored. Only three file names map to
        // skin keys, and every other file is forced to null, so it is loaded from assets. A skin
        // map miss also falls through to the asset load.
        if (isSkinMode && !isElderMode) {
            if (TextUtils.equals(lottieFileName, "home_loading.json")) {
                lottieComposition = skinLottieMap.get("home_refresh");
            } else if (TextUtils.equals(lottieFileName, "home_back_to_top.json")) {
                lottieComposition = skinLottieMap.get("home_up");
            } else if (TextUtils.equals(lottieFileName, "home_direct_to_list.json")) {
                lottieComposition = skinLottieMap.get("home_tab");
            } else {
                lottieComposition = null;
            }
            AppLogger.logInfo("TabContainerModule", "HOMETAB", String.format("load skin lottie from skinLottieMap is null %s", lottieComposition == null));
        }

        AppLogger.logInfo("TabContainerModule", "HOMETAB", "start play home lottie : " + lottieFileName);

        // This value is used as the delay in milliseconds between the background load and the
        // main-thread play.
        int scoreBasedSize = DeviceLevel.getScoreBasedSize();
        if (lottieComposition == null) {
            AppLogger.logInfo("TabContainerModule", "HOMETAB", "from cache home lottie is null");
            BackgroundHandler.post(new LaunchRunnable("LottieComposition.Factory#fromFileSync") {
                @Override
                public void execute() {
                    final LottieComposition finalComposition = LottieComposition.Factory.fromFileSync(
                            getContext(), lottieFileName);
                    // A failed load is not cached, so the next play tries again. Play still
                    // proceeds with a null composition, and the view keeps its current one.
                    if (finalComposition != null) {
                        LOTTIE_CACHE.put(lottieFileName, finalComposition);
                    }
                    AppLogger.logInfo("TabContainerModule", "HOMETAB", "get home lottie  fromFileSync: ");
                    MainHandler2.uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AppLogger.logInfo("TabContainerModule", "HOMETAB", "and start play home lottie " + currentIndex);
                            // Async results play only if tab 0 is still current, the file is not a
                            // stale compliance lottie, and no newer request was made for this
                            // view. The cached path below checks only staleness.
                            if (currentIndex == 0 && !isStaleHomeComplianceLottie(lottieFileName)
                                    && isLatestLottiePlayRequest(view, reqSeq)) {
                                lottieAnimationViewPlay(view, finalComposition, lottieFileName, needReaper);
                            } else if (currentIndex == 0 && !isStaleHomeComplianceLottie(lottieFileName)
                                    && !isLatestLottiePlayRequest(view, reqSeq)) {
                                TLog.logi("TabContainerModule", "HOMETAB",
                                        "skip stale lottie replay: " + lottieFileName + " seq=" + reqSeq);
                            }
                        }
                    }, scoreBasedSize);
                }
            });
        } else if (!isStaleHomeComplianceLottie(lottieFileName)) {
            lottieAnimationViewPlay(view, lottieComposition, lottieFileName, needReaper);
        }
    }

    private void lottieAnimationViewPlay(@NonNull LottieAnimationView view,
                                         @Nullable LottieComposition composition, String lottieFileName,
                                         boolean needReaper) {
        TLog.logi("TabContainerModule", "HOMETAB", "start lottieAnimationViewPlay " + currentIndex);
        view.cancelAnimation();
        view.setVisibility(View.VISIBLE);
        if (composition != null) {
            view.setComposition(composition);
        } else {
            TLog.logi("TabContainerModule", "HOMETAB", "lottieAnimationViewPlay composition is null");
        }

        // With needReaper set the animation loops forever, so it never ends by completing.
        view.setRepeatCount(needReaper ? ValueAnimator.INFINITE : 0);
        // Clear earlier listeners so they do not pile up across plays, and so the end callback
        // only reacts to the file played now.
        view.removeAllAnimatorListeners();
        view.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                TLog.logi("TabContainerModule", "HOMETAB", "lottie onAnimationStart " + lottieFileName);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                TLog.logi("TabContainerModule", "HOMETAB", "lottie onAnimationEnd " + lottieFileName);
                if (TextUtils.equals(lottieFileName, "home_loading.json")) {
                    setHomeTabReadyShow(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        view.playAnimation();
    }

    private void updateTab(int i, ColorStateList colorStateList, Drawable drawable, String title, String lottieFileName, boolean needReaper) {
        // In the new style, a selected tab 0 is fully handled by the compliance path. An
        // unselected tab 0 gets its default icon layout back and its compliance state reset to 0
        // before the normal path runs.
        if (i == 0 && HomeTab2.isNewHomeTabStyle(isElderMode, isSkinMode)) {
            if (homeImageViewContainers.get(i).isSelected()) {
                applyComplianceState(i, classifyComplianceState(lottieFileName), colorStateList, true);
                return;
            }
            restoreHomeIconDefaultLayout(i);
            currentComplianceState = 0;
        }
        // The lottie path needs a selected tab, a non-empty file name, and for tab 0 not the elder
        // plain home state. It hides the text and icon while the lottie shows. If anything throws,
        // control falls through to the static path below.
        if (homeImageViewContainers.get(i).isSelected()
                && !TextUtils.isEmpty(lottieFileName)
                && !(i == 0 && isElderPlainHomeStyle() && isElderPlainHomeState(lottieFileName))) {
            try {
                TLog.logi("TabContainerModule", "HOMETAB", "updateTab: container is selected");
                homeSubImageViews.get(i).setVisibility(View.VISIBLE);
                playLottieAnimation(homeSubImageViews.get(i), lottieFileName, needReaper);
                homeTabTexts.get(i).setVisibility(View.INVISIBLE);
                homeImageViews.get(i).setVisibility(View.INVISIBLE);
                return;
            } catch (Throwable th) {
                LogUtil2.log("HOMETAB", "LOTTIE", 4, "updateTab " + LogUtil2.stackToString(th));
            }
        }
        // Clearing the replay mark lets the next selection play the same lottie at once instead of
        // being skipped by the 1 s window.
        homeSubImageViews.get(i).setVisibility(View.INVISIBLE);
        clearLottiePlayedMark(homeSubImageViews.get(i));
        if (i == 0 && isElderPlainHomeStyle()) {
            invalidatePendingHomeSubstituteLottie(i);
        }
        // A tab with no icon status entry keeps its current text visibility.
        if (iconStatusMap.get(i) != null) {
            if (!iconStatusMap.get(i)) {
                homeTabTexts.get(i).setVisibility(View.VISIBLE);
            } else {
                homeTabTexts.get(i).setVisibility(View.INVISIBLE);
            }
        }
        // Outside elder mode only tab 0's icon is made visible here. In elder mode every tab's
        // icon is.
        if (!isElderMode) {
            if (i == 0) {
                TLog.logi("TabContainerModule", "HOMETAB", "updateTab: set homeImageViews visiable");
                homeImageViews.get(i).setVisibility(View.VISIBLE);
            }
        } else {
            homeImageViews.get(i).setVisibility(View.VISIBLE);
        }
        updateTab(i, colorStateList, drawable, title);
    }

    /**
     * state is used as the tab index into every view list. Rendering is refused unless the new
     * home tab style is active.
     */
    private void renderHomeTabComplianceStyle(int state, final ColorStateList colorStateList, final boolean shouldPlayEntrance) {
        if (!HomeTab2.isNewHomeTabStyle(isElderMode, isSkinMode)) {
            TLog.logw("TabContainerModule", "HOMETAB", "[HomeTabCompliance][门禁] renderHomeTabComplianceStyle blocked: isSkin=" + isSkinMode + " isElder=" + isElderMode);
            return;
        }
        homeSubImageViews.get(state).cancelAnimation();
        homeSubImageViews.get(state).setVisibility(View.INVISIBLE);
        clearLottiePlayedMark(homeSubImageViews.get(state));
        homeImageViews.get(state).setVisibility(View.INVISIBLE);
        // A null entry in homeLottieViews is allowed. In that case only the text is updated.
        final LottieAnimationView lottieAnimationView = homeLottieViews.get(state);
        if (lottieAnimationView != null) {
            lottieAnimationView.setVisibility(View.VISIBLE);
            // A view with no composition yet goes through load or fallback. With a composition it
            // either plays the entrance, leaves a running entrance alone, or jumps to the last
            // frame.
            if (lottieAnimationView.getComposition() == null) {
                playRecommendLottieOrFallback(state, lottieAnimationView, shouldPlayEntrance);
            } else if (shouldPlayEntrance) {
                playHomeRecommendEntrance(lottieAnimationView);
            } else if (isHomeRecommendEntrancePlaying(lottieAnimationView)) {
                TLog.logi("TabContainerModule", "HOMETAB", "[HomeTabCompliance][入场] entrance in-flight, skip setProgress(1f)");
            } else {
                lottieAnimationView.setProgress(1.0f);
            }
        }
        final TextView textView = homeTabTexts.get(state);
        // Cancel any running text animation first, so a pending fade cannot override the
        // visibility and alpha set here.
        textView.animate().cancel();
        textView.setVisibility(View.VISIBLE);
        textView.setAlpha(1.0f);
        if (colorStateList != null) {
            textView.setTextColor(colorStateList);
        }
        // The visible text and the accessibility description are set to the same label.
        textView.setText("推荐");
        tabFocusdViews.get(state).setContentDescription("推荐");
    }

    /**
     * Home Tab 名字
     */
    protected static final String HOME_TAB_LABEL_RECOMMEND = "推荐";

    private static final String HOME_TAB_LOTTIE_LOAD_START = "loading_start.json";

    private static final String HOME_TAB_LOTTIE_LOAD_END = "loading_end.json";

    private static final String HOME_TAB_LOTTIE_FOR_SHOW = "show_jump_top.json";

    private static final String HOME_TAB_LOTTIE_FOR_HIDE = "hide_jump_top.json";

    private void checkComplianceStateSync(int position, int targetState) {
        // Only homeLottieViews is bounds-checked. homeSubImageViews and homeTabTexts must have an
        // entry at position, or get() throws.
        LottieAnimationView recommend = (position >= 0 && position < this.homeLottieViews.size()) ? this.homeLottieViews.get(position) : null;
        boolean recommendVisible = recommend != null && recommend.getVisibility() == View.VISIBLE;
        boolean substituteVisible = this.homeSubImageViews.get(position).getVisibility() == View.VISIBLE;
        boolean textVisible = this.homeTabTexts.get(position).getVisibility() == View.VISIBLE;
        // state 0 expects recommend lottie and text shown; any other state expects only the substitute shown
        boolean ok = targetState == 0
                ? recommendVisible && textVisible && !substituteVisible
                : substituteVisible && !recommendVisible && !textVisible;
        String msg = "complianceStateSync" + " expected=" + targetState
                + " recommendV=" + recommendVisible
                + " substituteV=" + substituteVisible
                + " textV=" + textVisible;
        if (ok) {
            TLog.logi("TabContainerModule", "HOMETAB", msg);
        } else {
            TLog.loge("TabContainerModule", "HOMETAB", "[DESYNC] " + msg);
        }
    }

    private void playHomeComplianceTransition(
            int position, String lottieName, int targetState, ColorStateList normalColor) {
        // The in-flight flag is cleared only by the cancel paths or a stale stableAction; a
        // successful render does not clear it here.
        this.complianceTransitionInFlight = true;
        if (targetState == 1) {
            isHomeTabReadyShow = false;
        }
        TLog.logi("TabContainerModule", "HOMETAB", "[HomeTabCompliance][过渡] playHomeComplianceTransition start"
                + " lottie=" + lottieName
                + " targetState=" + targetState);
        final TextView imageView = this.homeTabTexts.get(position);
        LottieAnimationView iconAnimation = this.homeSubImageViews.get(position);
        hideHomeRecommendLottie(position);
        ImageView imageView2 = this.homeImageViews.get(position);
        imageView2.setVisibility(View.INVISIBLE);
        final TextView textView = imageView;
        // Hide transitions (loading_end.json, hide_jump_top.json) bring the recommend text back.
        // All other files fade the text out.
        boolean isHideTransition = TextUtils.equals(lottieName, HOME_TAB_LOTTIE_LOAD_END)
                || TextUtils.equals(lottieName, HOME_TAB_LOTTIE_FOR_HIDE);
        // Stop any running fade first, so its end action cannot overwrite the alpha or visibility
        // set below.
        textView.animate().cancel();
        final Runnable finalFadeInAction;
        if (isHideTransition) {
            // Reset alpha before hiding, so the fade-in always starts from a known value.
            textView.setAlpha(1.0f);
            textView.setVisibility(View.INVISIBLE);
            finalFadeInAction = new Runnable() {
                @Override
                public void run() {
                    // The fade-in runs only in the new tab style. Otherwise the text stays
                    // INVISIBLE from the step above.
                    if (!HomeTab2.isNewHomeTabStyle(isElderMode, isSkinMode)) {
                        TLog.logw("TabContainerModule", "HOMETAB", "[HomeTabCompliance][门禁] promoText fadeIn blocked:"
                                + " isSkin=" + isSkinMode
                                + " isElder=" + isElderMode);
                        return;
                    }
                    textView.setText(HOME_TAB_LABEL_RECOMMEND);
                    if (normalColor != null) {
                        textView.setTextColor(normalColor);
                    }
                    textView.setAlpha(0.0f);
                    textView.setVisibility(View.VISIBLE);
                    long fadeInStartTs = SystemClock.elapsedRealtime();
                    TLog.logi("TabContainerModule", "HOMETAB", "[HomeTabCompliance][过渡] promoText fadeIn start"
                            + " ts=" + fadeInStartTs
                            + " (delay=500ms)");
                    // withStartAction 是在动画真正开始播放时触发
                    textView.animate()
                            .alpha(1f)
                            .setStartDelay(500)
                            .setDuration(200)
                            .withStartAction(new Runnable() {
                                @Override
                                public void run() {
                                    TLog.logi("TabContainerModule", "HOMETAB", "[HomeTabCompliance][过渡] promoText fadeIn end"
                                            + " ts=" + SystemClock.elapsedRealtime()
                                            + " (delay=500ms)"
                                    );
                                }
                            })
                            .start();
                }
            };
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.animate()
                    .alpha(0f)
                    .setStartDelay(0)
                    .setDuration(200)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the fade ends, not when it starts. If the state has
                            // returned to 0 in the meantime, the text stays visible. Alpha is
                            // always restored to 1, so a later show does not start transparent.
                            if (currentComplianceState == 0) {
                                textView.setAlpha(1.0f);
                            } else {
                                textView.setVisibility(View.INVISIBLE);
                                textView.setAlpha(1.0f);
                            }
                        }
                    })
                    .start();
            finalFadeInAction = null;
        }
        // Pre-increment so every callback of this transition captures the new token. Any later
        // transition or cancelHomeComplianceInFlight bumps the counter, and callbacks holding an
        // older token then return without touching views.
        final int token = ++complianceTransitionToken;
        final Runnable stableAction = new Runnable() {
            @Override
            public void run() {
                // A newer transition or a cancel has superseded this one, so do nothing, not even
                // clearing the in-flight flag, which now belongs to the newer run.
                if (token != complianceTransitionToken) {
                    return;
                }
                // The token still matches but the requested state has changed, so rendering would
                // show the wrong state. Drop it and end the in-flight phase here, since no other
                // callback of this run will.
                if (targetState != currentComplianceState) {
                    TLog.loge("TabContainerModule", "HOMETAB", "[HomeTabCompliance][过渡] stale stableAction dropped:"
                            + " targetState=" + targetState
                            + " currentState=" + currentComplianceState
                    );
                    complianceTransitionInFlight = false;
                    cancelComplianceTransitionTimeout();
                    return;
                }
                TLog.logi("TabContainerModule", "HOMETAB", "[HomeTabCompliance][过渡] transition end -> render stable"
                        + " targetState=" + targetState);
                if (renderComplianceStableState(position, targetState, normalColor, true)) {
                    checkComplianceStateSync(position, targetState);
                }
            }
        };
        // Only one timeout may be pending. Remove the previous one before replacing the field, or
        // it would be lost and could no longer be cancelled.
        cancelComplianceTransitionTimeout();
        complianceTransitionTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // Stale timeouts can still fire when removeCallbacks ran too late or the runnable
                // was swapped. The token check keeps them from rendering over a newer transition.
                if (token != complianceTransitionToken) {
                    return;
                }
                // Clear the field before rendering so a later cancelComplianceTransitionTimeout
                // does not try to remove a runnable that has already run.
                complianceTransitionTimeoutRunnable = null;
                TLog.loge("TabContainerModule", "HOMETAB", "[HomeTabCompliance][过渡] timeout fallback -> render stable"
                        + " targetState=" + targetState
                        + " lottie=" + lottieName);
                stableAction.run();
            }
        };
        // This is the fallback for when the lottie end callback never arrives, for example when
        // the composition loads slowly or the view is detached. It renders the stable state after
        // a fixed per-file delay.
        MainHandler2.UiHandler.postDelayed(complianceTransitionTimeoutRunnable, complianceTransitionTimeoutMs(lottieName));
        playComplianceTransitionLottie(iconAnimation, lottieName, token, stableAction, finalFadeInAction);
    }

    /**
     * Timeout in ms for each transition file. Unknown names fall back to 1667ms, the same as
     * loading_start.json. For example, hide_jump_top.json gives up after 1367ms.
     */
    private long complianceTransitionTimeoutMs(String lottieName) {
        if (TextUtils.equals(lottieName, HOME_TAB_LOTTIE_LOAD_START)) {
            return 1667L;
        }
        if (TextUtils.equals(lottieName, HOME_TAB_LOTTIE_LOAD_END)) {
            return 1600L;
        }
        if (TextUtils.equals(lottieName, HOME_TAB_LOTTIE_FOR_SHOW)) {
            return 1567L;
        }
        if (TextUtils.equals(lottieName, HOME_TAB_LOTTIE_FOR_HIDE)) {
            return 1367L;
        }
        return 1667L;
    }

    private void cancelComplianceTransitionTimeout() {
        if (complianceTransitionTimeoutRunnable != null) {
            MainHandler2.UiHandler.removeCallbacks(complianceTransitionTimeoutRunnable);
            complianceTransitionTimeoutRunnable = null;
        }
    }

    private void cancelHomeComplianceInFlight(int position) {
        // Bumping the token invalidates every pending callback of the running transition: timeout,
        // composition load, lottie end and stableAction.
        complianceTransitionToken++;
        cancelComplianceTransitionTimeout();
        complianceTransitionInFlight = false;
        // A negative position only invalidates callbacks. View state is reset only for a valid
        // index.
        if (position < 0) {
            return;
        }
        if (homeTabTexts != null && position < homeTabTexts.size()) {
            TextView tv = homeTabTexts.get(position);
            if (tv != null) {
                tv.animate().cancel();
                tv.setAlpha(1f);
            }
        }
        if (homeSubImageViews != null && position < homeSubImageViews.size()) {
            LottieAnimationView anim = homeSubImageViews.get(position);
            if (anim != null) {
                // Listeners are removed before cancelAnimation, so the cancel triggers none of the
                // transition callbacks.
                anim.removeAllAnimatorListeners();
                anim.cancelAnimation();
                clearLottiePlayedMark(anim);
            }
        }
    }

    private void resetComplianceStateForViewRebuild() {
        // Index 0 is the home tab that carries the compliance transition.
        cancelHomeComplianceInFlight(0);
        currentComplianceState = 0;
        currentHomeComplianceTarget = null;
        homeRecommendEntranceConsumed = false;
        homeRecommendEntranceInFlight = false;
    }

    private void playComplianceTransitionLottie(
            final LottieAnimationView iconAnimation, final String lottieName,
            final int token, final Runnable stableAction, final Runnable finalFadeInAction) {
        // The cache is static and shared by all HomeTab instances, holding at most 20
        // compositions. A hit starts the transition synchronously on the calling thread.
        LottieComposition cached = LOTTIE_CACHE.get(lottieName);
        if (cached != null) {
            startComplianceTransition(iconAnimation, cached, lottieName, true, token, stableAction, finalFadeInAction);
            return;
        }
        // On a cache miss the file is parsed on a background thread, and only a non-null result is
        // cached. The result is always posted back to the UI thread, because the views may only be
        // touched there.
        BackgroundHandler.post(new LaunchRunnable("complianceTransition#fromFileSync") {
            @Override
            public void execute() {
                final LottieComposition composition = LottieComposition.Factory.fromFileSync(HomeTab.this.getContext(), lottieName);
                if (composition != null) {
                    LOTTIE_CACHE.put(lottieName, composition);
                }
                MainHandler2.UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Loading may take longer than a newer transition or cancel. If so, the
                        // token differs and this load is discarded, although it stays in the
                        // cache.
                        if (token != complianceTransitionToken) {
                            return;
                        }
                        // If the composition cannot be loaded, skip the animation and go straight
                        // to the stable render so the tab does not stay in its transition look.
                        if (composition == null) {
                            TLog.loge("TabContainerModule", "HOMETAB", "[HomeTabCompliance][过渡] composition null, skip transition -> stable"
                                    + ", name=" + lottieName);
                            stableAction.run();
                            return;
                        }
                        startComplianceTransition(
                                iconAnimation, composition, lottieName, false, token, stableAction, finalFadeInAction);
                    }
                });
            }
        });
    }

    private void startComplianceTransition(
            final LottieAnimationView iconAnimation, final LottieComposition composition,
            final String lottieName, final boolean cacheHit,
            final int token, final Runnable stableAction, final Runnable finalFadeInAction) {
        // Cancel and strip old listeners before attaching the new one. Otherwise a previous
        // transition's listener could fire its stableAction on this view.
        iconAnimation.cancelAnimation();
        iconAnimation.removeAllAnimatorListeners();
        iconAnimation.setVisibility(View.VISIBLE);
        iconAnimation.setComposition(composition);
        iconAnimation.setRepeatCount(0);
        // The listener is added before playAnimation so the end event cannot be missed, even when
        // the composition is set synchronously from the cache.
        iconAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                // Remember the cancel so the end callback, if it follows, skips the stable render.
                // Only the current token may clear the in-flight flag and timeout.
                cancelled = true;
                if (token == complianceTransitionToken) {
                    cancelComplianceTransitionTimeout();
                    complianceTransitionInFlight = false;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is one-shot. It removes itself so a later replay of this view does
                // not run this transition's stableAction again.
                iconAnimation.removeAnimatorListener(this);
                if (cancelled) {
                    if (token == complianceTransitionToken) {
                        complianceTransitionInFlight = false;
                    }
                    return;
                }
                if (token != complianceTransitionToken) {
                    return;
                }
                stableAction.run();
            }
        });
        // Start the text fade-in right before the lottie plays. Its 500ms start delay is measured
        // from this point, not from when the transition was requested.
        if (finalFadeInAction != null) {
            finalFadeInAction.run();
        }
        long playTs = SystemClock.elapsedRealtime();
        TLog.logi("TabContainerModule", "HOMETAB", "[HomeTabCompliance][过渡] lottie playAnimation"
                + " name=" + lottieName
                + " ts=" + playTs
                + " cacheHit=" + cacheHit);
        iconAnimation.playAnimation();
    }

    private void hideHomeRecommendLottie(int position) {
        if (position >= 0 && position < this.homeLottieViews.size()) {
            LottieAnimationView lottieView = this.homeLottieViews.get(position);
            if (lottieView != null) {
                lottieView.cancelAnimation();
                lottieView.setVisibility(View.GONE);
                clearLottiePlayedMark(lottieView);
            }
        }
    }

    /**
     * True only for a valid index whose recommend lottie already has a composition. A null list or
     * an out-of-range index yields false.
     */
    private boolean hasHomeRecommendComposition(int position) {
        if (this.homeLottieViews == null || position < 0 || position >= this.homeLottieViews.size()) {
            return false;
        }
        LottieAnimationView lottieView = this.homeLottieViews.get(position);
        return lottieView != null && lottieView.getComposition() != null;
    }

    // Re-applies the tab label from the adapter data when the label is or was the recommend text
    private void restoreHomeTabTextFromDataSource(int position) {
        // Every lookup is guarded, so a rebuild or an adapter with fewer tabs turns this into a
        // no-op instead of an exception.
        if (homeTabTexts == null || position < 0 || position >= homeTabTexts.size()) {
            return;
        }
        TextView textView = homeTabTexts.get(position);
        if (textView == null) {
            return;
        }
        HomeSwitchAdapter adapter = homeSwitchAdapter;
        if (adapter == null) {
            return;
        }
        try {
            List<HomeTab2> tabs = adapter.getTabs();
            if (tabs == null || position < 0 || position >= tabs.size()) {
                return;
            }
            HomeTab2 tab = tabs.get(position);
            if (tab == null) {
                return;
            }
            String resolved = resolveHomeTabDisplayText(position, tab.getLabel());
            // Only touch the label when the recommend text is involved, as the new value or as the
            // value now shown. Any other custom label is left alone.
            if (!TextUtils.equals(resolved, HOME_TAB_LABEL_RECOMMEND) &&
                    !TextUtils.equals(textView.getText(), HOME_TAB_LABEL_RECOMMEND)) {
                return;
            }
            textView.setText(resolved);

            if (tabFocusdViews != null && position < tabFocusdViews.size()) {
                View tabFocusView = tabFocusdViews.get(position);
                if (tabFocusView != null) {
                    // Keeps the accessibility description in step with the visible label.
                    tabFocusView.setContentDescription(resolved);
                }
            }
            TLog.logi("TabContainerModule", "HOMETAB", "[HomeTabCompliance][门禁] refresh home tab display text"
                    + " to " + resolved);
        } catch (Throwable e) {
            // Adapter errors are logged and swallowed, so a failed refresh leaves the current text
            // in place.
            AppLogger.logErrorThrowable("TabContainerModule", "HOMETAB", e);
        }
    }

    private void applyHomeSubstituteHeightForNewStyle() {
        if (homeSubImageViews == null || homeSubImageViews.isEmpty()) {
            return;
        }
        // Only the first tab's substitute lottie changes with the style.
        LottieAnimationView home = homeSubImageViews.get(0);
        if (home == null) {
            return;
        }
        // The elder layout has no ll_image1_layout, so the geometry is left as inflated.
        View childRow = findViewById(R.id.ll_image1_layout);
        if (childRow == null) {
            TLog.logi("TabContainerModule", "HOMETAB", "[HomeTabCompliance][几何] applyHomeSubstituteHeight skip: no ll_image1_layout (elder layout)"
                    + " isSkin=" + isSkinMode + " isElder=" + isElderMode);
            return;
        }
        boolean newStyle = HomeTab2.isNewHomeTabStyle(isElderMode, isSkinMode);
        int h50 = ScreenUtil2.dpToPx(50.0f);
        int h43 = ScreenUtil2.dpToPx(43.0f);
        // imageLayout1 is the parent of ll_image1_layout
        View imageLayout1 = childRow.getParent() instanceof View ? (View) childRow.getParent() : null;

        if (newStyle) {
            // New style: 50dp rows, no padding, lottie shifted down by 2.5dp
            setViewHeight(home, h50);
            setViewHeight(childRow, h50);
            setViewHeight(imageLayout1, h50);
            home.setPadding(0, 0, 0, 0);
            home.setTranslationY(ScreenUtil2.dpToPx(2.5f));
        } else {
            // Old style: row of 43dp, lottie matches parent with 6dp bottom padding
            setViewHeight(home, -1);
            setViewHeight(childRow, -1);
            setViewHeight(imageLayout1, h43);
            home.setPadding(0, 0, 0, ScreenUtil2.dpToPx(6.0f));
            home.setTranslationY(0);
            ViewGroup.LayoutParams hlp = home.getLayoutParams();
            // Gravity is only settable on LinearLayout params; other parent types keep their own
            // placement.
            if (hlp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) hlp).gravity = Gravity.BOTTOM;
                home.setLayoutParams(hlp);
            }
        }
        TLog.logi("TabContainerModule", "HOMETAB", "[HomeTabCompliance][几何] applyHomeSubstituteHeight isNewStyle=" + newStyle
                + " isSkin=" + isSkinMode + " isElder=" + isElderMode
                + " translationY=" + home.getTranslationY());
        // Substitute views of the other tabs are always 43dp high, regardless of style
        int[] substituteIds = {R.id.img_2_substitute, R.id.img_message_substitute,
                R.id.img_3_substitute, R.id.img_4_substitute};
        for (int id : substituteIds) {
            View sub = findViewById(id);
            if (sub != null) {
                ViewGroup.LayoutParams lp = sub.getLayoutParams();
                // Views without layout params are skipped rather than given new ones.
                if (lp != null) {
                    lp.height = h43;
                    if (lp instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) lp).gravity = Gravity.BOTTOM;
                    }
                    sub.setLayoutParams(lp);
                }
            }
        }
    }

    /**
     * Null view or null layout params make this a no-op. setLayoutParams is called again so the
     * new height triggers a relayout.
     */
    private static void setViewHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.height = height;
        view.setLayoutParams(lp);
    }

    // Loads the home tab compliance lottie files into the cache on a background thread.
    private void preheatHomeComplianceLottie() {
        // When the runtime reports a replacement for this method id, the call is forwarded to it
        // and the body below is skipped. The same pattern applies to every method here.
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
            @Override
            public void execute() {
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
        tabChangeListener = listener;
    }

    private UTTrackerUtil.BaseSpmTrackable createAiSpmProvider(final String spmd) {
        // Only the last of the four tracking parts varies. The first three are fixed.
        return new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "bottombar";
            }

            @Override
            public String getSpmc() {
                return "tabbar";
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        };
    }

    private void putAiChatAdInfos(Map<String, String> params) {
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
        return checkAudioPermission() ? "1" : "0";
    }

    private String getAiAction() {
        // This never returns null, which keeps tracking parameters non-null.
        return currentPromoteType == null ? "" : currentPromoteType;
    }

    private String getAiPromoteQuery() {
        // An active elder promote without a chat config yields "" rather than the default query.
        // The result is never null.
        String q = (elderActivePromote == null)
                ? TabConfigHelper.getDefaultQuery()
                : (elderActivePromote.aiChatConfig == null ? "" : elderActivePromote.aiChatConfig.getQuery());
        return q == null ? "" : q;
    }

    private boolean isPromoteClickQueryWindowOpen() {
        return currentPromoteType != null || zhudongfuwuActive;
    }

    private String getMiddleZhanxiaoType() {
        return TextUtils.isEmpty(getAiPromoteQuery()) ? "middlezhanxiao" : "querymiddlezhanxiao";
    }

    // The query type is only reported for a click while the promote query window is open.
    private String getMiddleZhanxiaoTypeForClick() {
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
        TLog.logi("TabContainerModule", "HOMETAB", "trackTabClick " + spmdStr);

        UTTrackerUtil.trackClick(v, controlName, properties, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "bottombar";
            }

            @Override
            public String getSpmc() {
                // An empty or null spmcStr falls back to tabbar.
                return !TextUtils.isEmpty(spmcStr) ? spmcStr : "tabbar";
            }

            @Override
            public String getSpmd() {
                return spmdStr;
            }
        });
    }

    public void setOnClickCurrent(int index) {
        // Without a listener, the click is dropped and not emitted.
        if (tabChangeListener != null) {
            tabClickSubject.onNext(index);
        }
    }

    private void loadLottieData(int position) {
        // When the runtime reports a patch for id "61221", the call is handed to $ipChange and the
        // body below does not run. Every method here opens with the same guard under its own id.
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
        // While the home tab shows an icon, selecting it keeps the icon and no lottie is started.
        if (position == 0 && isHomeShowingRedIcon()) {
            TLog.logi("TabContainerModule", "HOMETAB", "home tab show icon, return");
            return;
        }
        setHomeTabLottieInstant(position);
    }

    private void setHomeTabLottieInstant(int position) {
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
                @Override
                public void run() {
                    setGray(text);
                }
            });
        }
    }

    public void onEvent(AccountStateEvent event) {
        // Account state, account switch and EmptyTabStub events all lead to the same tab config
        // request.
        TabContainerManager.getInstance().requestTabConfigIfLocated();
    }

    public void onEvent(AccountSwitchEvent event) {
        TabContainerManager.getInstance().requestTabConfigIfLocated();
    }

    public void onEvent(EmptyTabStub tabSelectedEvent){
        TabContainerManager.getInstance().requestTabConfigIfLocated();
    }

    private void showBubble(final int index, @NotNull TabIcons data, final boolean isSelected) {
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
        TextAnimView bubbleView = bubbleViewMap.get(index);
        if (bubbleView != null) {
            bubbleView.setVisibility(View.GONE);
            removeView(bubbleView);
        }
    }

    public void setHomeSwitchAdapter(@NonNull HomeSwitchAdapter homeSwitchAdapter) {
        this.homeSwitchAdapter = homeSwitchAdapter;
        // Alt mode is set before ensureTabs. The home text is restored only after the tabs exist.
        homeSwitchAdapter.setAltMode(isAiMode);
        homeSwitchAdapter.ensureTabs();
        restoreHomeTabTextFromDataSource(0);
        ModuleLogger.info("TabContainerModule", "HOMETAB", "setHomeSwitchAdapter isAiMode=" + isAiMode);
    }

    private void bindExposure(final boolean isFirstTab, final boolean isSecondTab) {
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
                    @Override
                    public String getSpmc() {
                        return "tabbar";
                    }

                    @Override
                    public String getSpmd() {
                        // Positions are 0-based and spm d is 1-based, e.g. index 0 gives "tab1".
                        return "tab" + (index + 1);
                    }

                    @Override
                    public String getSpmb() {
                        return "bottombar";
                    }

                    @Override
                    public String getSpma() {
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
        super.onVisibilityChanged(changedView, visibility);
        // isVisitable changes between these two calls. reevaluateElderPromoteVisibility runs while
        // the field holds the previous value, updateElderAiEntryPlayback after it holds the new
        // one.
        reevaluateElderPromoteVisibility();
        isVisitable = visibility == View.VISIBLE;
        updateElderAiEntryPlayback();
    }

    private void bindExposure(String eventName, int position, final Map<String, String> args, final String spmc, final String spmd) {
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
                    @Override
                    public String getSpmc() {
                        // An empty spmc falls back to "tabbar". spmd is passed as given, even when
                        // empty.
                        return !TextUtils.isEmpty(spmc) ? spmc : "tabbar";
                    }

                    @Override
                    public String getSpmd() {
                        return spmd;
                    }

                    @Override
                    public String getSpmb() {
                        return "bottombar";
                    }

                    @Override
                    public String getSpma() {
                        return "a2ogi";
                    }
                });
    }

    public static class TabEventData {
        public String name;
        public String value;
        public int index;
        public Map<String, Object> params;
    }

    /**
     * Tracking for a tab click, keyed by tab index. Nothing is tracked when homeSwitchAdapter is
     * null. The adapter's tab list is indexed directly, so tabIndex must be within it whenever it
     * is non-empty.
     */
    private void trackTabClick(View view, String eventName, String spmD, int tabIndex) {
        TabContainerResponse.TrackData trackData =
                (TabContainerResponse.TrackData) TabContainerManager.getInstance().getTrackDataMap().get(tabIndex);
        TabIcons tabIcons = null;
        if (tabContainerRedPointManager != null) {
            tabIcons = (TabIcons) tabContainerRedPointManager.getRedPointModels().get(tabIndex);
        }
        Map<String, String> anchor = new HashMap<>();
        if (homeSwitchAdapter == null) {
            return;
        }
        homeSwitchAdapter.ensureTabs();
        List<HomeTab2> homeTabs = homeSwitchAdapter.getTabs();
        if (homeTabs != null && homeTabs.size() > 0) {
            HomeTab2 homeTab2 = homeTabs.get(tabIndex);
            anchor.put("tab_title", homeTab2.getTitle());
            if (null != homeTab2.getExtras()) {
                anchor.put("url", homeTab2.getExtras().get("baseScheme"));
            }
        }

        if (trackData != null && tabIcons != null && tabIcons.isShowBadge()) {
            // The red-point bizParams go in after tab_title and url, so a bizParams key of the
            // same name overrides them.
            anchor.putAll(JSON.parseObject(trackData.getBizParams(), Map.class));
            final String TAB_CLICK_EVENT_NAME = "Click-" + tabIcons.getTabType() + "Change";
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
                if (TextUtils.equals(tabs.get(0).getTitle(), "home_back_to_top.json")) {
                    TLog.logi("TabContainerModule", "HOMETAB", "home show to top ignore");
                } else {
                    trackTabClick(view, eventName, "tabbar", spmD, anchor);
                }
            }

        } else {
            trackTabClick(view, eventName, "tabbar", spmD, anchor);
        }
    }

    /**
     * The bottom tab config, when present, travels with the event as Gson JSON.
     */
    private void postTabEvent(String action, int index) {
        TabTrackEvent tabTrackEvent = new TabTrackEvent(action, index);
        TabContainerResponse.BottomTab bottomTab =
                (TabContainerResponse.BottomTab) TabContainerManager.getInstance().getBottomTabMap().get(index);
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

    /**
     * Shows the large circular icon for a "superTab" style. It runs at once only when
     * isShowSuperIcon is true; otherwise it is parked for later.
     */
    private void showSuperIcon(final int index, final TabIcons tabIcons) {
        Runnable runnable;
        Runnable showSuperTask = new Runnable() {
            @Override
            public void run() {
                // A badge icon and a super icon never share a tab, so any badge is hidden first.
                if (iconStatusMap.get(index) && iconViewMap.get(index) != null) {
                    hideTabIcon(index, false);
                }
                final RelativeLayout layout = holderSubViews.get(index);
                // The cached view is reused only when the icon URL matches the last one that
                // finished loading. Any other URL gets a new view and a fresh load.
                if (superViewMap.get(index) != null && cacheRedModel != null && TextUtils.equals(tabIcons.getInactiveIcon(), cacheRedModel.getInactiveIcon())) {
                    ImageView imageView = superViewMap.get(index);
                    imageView.setScaleX(1.0f);
                    imageView.setScaleY(1.0f);
                    imageView.setVisibility(0);
                    homeTabTexts.get(index).setVisibility(4);
                    try {
                        // isRedContainerContain returns true when no CircularGifImageView is
                        // attached yet. This prevents a second copy after hideSuperIcon detached
                        // it. Add failures are logged, and the tab is still marked shown.
                        if (isRedContainerContain(layout, 0)) {
                            layout.addView(imageView, createSuperTabIconParams());
                        }
                    } catch (Throwable th) {
                        AppLogger.logError("TabContainerModule", "HOMETAB", true, th.getMessage());
                    }
                    isSuperTab = true;
                    setShowStatus(index, tabIcons);
                    setRedIconLoaded(index);
                    return;
                }
                final CircularGifImageView circularGifImageView = new CircularGifImageView(getContext());
                circularGifImageView.setBorderWidth(ScreenUtil2.dpToPx(3.0f));
                // -1 is 0xFFFFFFFF, an opaque white border.
                circularGifImageView.setBorderColor(-1);
                EleImageLoader.load(tabIcons.getInactiveIcon()).callback(new ImageLoadListener() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                        super.onSuccess(bitmapDrawable);
                        AppLogger.logInfo("TabContainerModule", "HOMETAB", true, "first show super icon image");
                        // State is updated only on a successful load. A failed load leaves the tab
                        // text and default icon as they were.
                        isSuperTab = true;
                        circularGifImageView.setImageDrawable(bitmapDrawable);
                        layout.addView(circularGifImageView, createSuperTabIconParams());
                        superViewMap.put(index, circularGifImageView);
                        homeTabTexts.get(index).setVisibility(4);
                        setShowStatus(index, tabIcons);
                        setRedIconLoaded(index);
                        // Recorded last so the reuse path above only matches icons that actually
                        // reached the screen.
                        cacheRedModel = tabIcons;
                    }
                }).fetch();
            }
        };
        AtomicBoolean atomicBoolean = isShowSuperIcon;
        if (atomicBoolean != null) {
            if (atomicBoolean.get()) {
                showSuperTask.run();
                return;
            } else {
                AppLogger.logInfo("TabContainerModule", "HOMETAB", true, "cuiyong maybe showing, cache this one");
                runnable = showSuperTask;
            }
        } else {
            AppLogger.logInfo("TabContainerModule", "HOMETAB", true, "waiting cuiyong notify");
            runnable = showSuperTask;
        }
        cacheShowSuperTask = runnable;
    }

    /**
     * Shows a small badge icon above the tab text.
     */
    private void showTabIcon(final int index, String urlIcon) {
        boolean z = false;
        TLog.logi("TabContainerModule", "HOMETAB", "show red showTabIcon " + index + "  " + this.currentIndex);
        TabContainerRedPointManager tabContainerRedPointManager2 = this.tabContainerRedPointManager;
        // z marks the case where tab 0 already holds an active model with this same icon. The
        // existing view was only hidden, so it is shown again instead of reloaded.
        if (tabContainerRedPointManager2 != null && index == 0) {
            TabIcons tabIcons = (TabIcons) tabContainerRedPointManager2.getRedPointModels().get(0);
            if (tabIcons != null && tabIcons.isActive() && TextUtils.equals(urlIcon, tabIcons.getCurrentIcon())) {
                z = true;
            }
        }
        // Badge changes for the home tab are dropped while another tab is selected, unless they
        // are that re-show case.
        if (index == 0 && this.currentIndex != 0 && !z) {
            TLog.logi("TabContainerModule", "HOMETAB", "drop this change");
            return;
        }
        // A regular badge replaces any visible super icon on the tab.
        if (this.isSuperTab && this.superViewMap.get(Integer.valueOf(index)) != null) {
            this.superViewMap.get(Integer.valueOf(index)).setVisibility(8);
        }
        this.iconStatusMap.put(Integer.valueOf(index), true);
        TUrlImageView tUrlImageView = this.iconViewMap.get(Integer.valueOf(index));
        RelativeLayout layout = this.holderSubViews.get(index);
        this.homeTabTexts.get(index).setVisibility(4);
        if (tUrlImageView != null) {
            if (z) {
                TLog.logi("TabContainerModule", "HOMETAB", "is fake hide, direct show");
                tUrlImageView.setVisibility(0);
                try {
                    if (isRedContainerContain(layout, 1)) {
                        layout.addView(tUrlImageView, createTabIconParams());
                    }
                } catch (Throwable th) {
                    AppLogger.logError("TabContainerModule", "HOMETAB", true, th.getMessage());
                }
                setRedIconLoaded(index);
                return;
            }
            // Any other existing icon is discarded and replaced by a new view below.
            layout.removeView(tUrlImageView);
        }
        final TUrlImageView tUrlImageView2 = new TUrlImageView(getContext());
        tUrlImageView2.setImageUrl(null);
        // URLs ending in "gif" are loaded as is. All others go through the circular border
        // processor.
        if (urlIcon.endsWith("gif")) {
            tUrlImageView2.setImageUrl(urlIcon);
        } else {
            tUrlImageView2.setImageUrl(urlIcon, new PhenixOptions().bitmapProcessors(new CircleBorderProcessor()));
        }
        // The view is added and recorded before the image arrives, so a later call can find and
        // remove it even if the load never succeeds.
        layout.addView(tUrlImageView2, createTabIconParams());
        this.iconViewMap.put(Integer.valueOf(index), tUrlImageView2);
        tUrlImageView2.succListener(new IPhenixListener() {
            @Override
            public boolean onHappen(PhenixEvent phenixEvent) {
                return handleSuccess((SuccPhenixEvent) phenixEvent);
            }

            public boolean handleSuccess(SuccPhenixEvent succPhenixEvent) {
                // The listener detaches itself, so setRedIconLoaded runs at most once per view.
                tUrlImageView2.succListener(null);
                TLog.logi("TabContainerModule", "HOMETAB", "image onSuccess");
                setRedIconLoaded(index);
                return false;
            }
        });
    }

    /**
     * Returns true when the group has no child of the given kind, meaning a view may be added.
     * Type 0 checks for CircularGifImageView, type 1 for TUrlImageView, and any other type finds
     * nothing. An empty group returns true.
     */
    private boolean isRedContainerContain(ViewGroup viewGroup, int type) {
        boolean z = false;
        int childCount = viewGroup.getChildCount();
        if (childCount == 0) {
            return true;
        }
        int i = 0;
        while (true) {
            if (i >= childCount) {
                z = true;
                break;
            }
            View childAt = viewGroup.getChildAt(i);
            if (type == 0 && (childAt instanceof CircularGifImageView)) {
                break;
            } else if (type == 1 && (childAt instanceof TUrlImageView)) {
                break;
            } else {
                i++;
            }
        }
        return z;
    }

    /**
     * Hides the default tab graphics once an overlay is up. Tab 0 also hides its sub animation and
     * image.
     */
    private void setRedIconLoaded(int index) {
        if (index == 0) {
            this.homeSubImageViews.get(index).setVisibility(8);
            this.homeSubImageViews.get(index).cancelAnimation();
            this.homeSubImageViews.get(index).clearAnimation();
            this.homeImageViews.get(index).setVisibility(8);
        }
        LottieAnimationView lottieAnimationView = this.homeLottieViews.get(index);
        if (lottieAnimationView != null) {
            // INVISIBLE rather than GONE keeps the animation's space in the layout.
            lottieAnimationView.setVisibility(4);
            TLog.logi("TabContainerModule", "HOMETAB", "setVisibility(INVISIBLE)");
        }
    }

    private RelativeLayout.LayoutParams createTabIconParams() {
        // Rules 12 and 14 are ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL. The icon is 34dp square,
        // 8dp above the bottom.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(12);
        layoutParams.addRule(14);
        layoutParams.bottomMargin = ScreenUtil2.dpToPx(8.0f);
        layoutParams.width = ScreenUtil2.dpToPx(34.0f);
        layoutParams.height = ScreenUtil2.dpToPx(34.0f);
        return layoutParams;
    }

    private RelativeLayout.LayoutParams createSuperTabIconParams() {
        // The super icon is 55dp square and sits lower, 4dp above the bottom, so it stands out
        // against the 34dp badge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtil2.dpToPx(55.0f), ScreenUtil2.dpToPx(55.0f));
        layoutParams.addRule(14);
        layoutParams.addRule(12);
        layoutParams.bottomMargin = ScreenUtil2.dpToPx(4.0f);
        return layoutParams;
    }

    /**
     * Restores the text and default animation. The view stays in superViewMap for reuse.
     */
    private void hideSuperIcon(int index) {
        AppLogger.logInfo("TabContainerModule", "HOMETAB", true, "hide Super Icon");
        this.homeTabTexts.get(index).setVisibility(0);
        RelativeLayout layout = this.holderSubViews.get(index);
        ImageView imageView = this.superViewMap.get(index);
        if (layout != null && imageView != null) {
            layout.removeView(imageView);
        }
        this.homeLottieViews.get(index).setVisibility(0);
    }

    /**
     * The style comes from getSelectedIconDark. Each style needs its own fields to be non-empty,
     * and unknown styles or missing fields leave the tab unchanged.
     */
    private void showRed(int index, TabIcons tabIcons) {
        TLog.logi("TabContainerModule", "HOMETAB", "showRed: " + index + "  " + tabIcons.getSelectedIconDark());
        if (TextUtils.equals(tabIcons.getSelectedIconDark(), "redDot")) {
            show(index, this.homeLottieViews.get(index));
            setShowStatus(index, tabIcons);
            this.isSuperTab = false;
        } else if (TextUtils.equals(tabIcons.getSelectedIconDark(), "dynamicAngleMark")) {
            // A dynamic mark needs both the selected icon and getUnselectedIconDark. The badge
            // icon itself is optional.
            if (!TextUtils.isEmpty(tabIcons.getSelectedIcon()) && !TextUtils.isEmpty(tabIcons.getUnselectedIconDark())) {
                if (!TextUtils.isEmpty(tabIcons.getActiveIcon())) {
                    showTabIcon(index, tabIcons.getActiveIcon());
                }
                showBubble(index, tabIcons, true);
                setShowStatus(index, tabIcons);
                this.isSuperTab = false;
            }
        } else if (TextUtils.equals(tabIcons.getSelectedIconDark(), "staticAngleMark")) {
            if (!TextUtils.isEmpty(tabIcons.getSelectedIcon())) {
                if (!TextUtils.isEmpty(tabIcons.getActiveIcon())) {
                    showTabIcon(index, tabIcons.getActiveIcon());
                }
                showBubble(index, tabIcons, false);
                setShowStatus(index, tabIcons);
                this.isSuperTab = false;
            }
        } else if (TextUtils.equals(tabIcons.getSelectedIconDark(), "iconImage")) {
            if (!TextUtils.isEmpty(tabIcons.getActiveIcon())) {
                showTabIcon(index, tabIcons.getActiveIcon());
            }
            setShowStatus(index, tabIcons);
            this.isSuperTab = false;
        } else if (TextUtils.equals(tabIcons.getSelectedIconDark(), "superTab") && !TextUtils.isEmpty(tabIcons.getInactiveIcon())) {
            showSuperIcon(index, tabIcons);
        }
    
    }

    private boolean isLottieView(int position) {
        IpChange ipChange = $ipChange;
        // A tab with no entry counts as not animated.
        return AndroidInstantRuntime.support(ipChange, "61208") ? ((Boolean) ipChange.ipc$dispatch("61208", new Object[]{this, Integer.valueOf(position)})).booleanValue() : this.lottieStatusMap.get(Integer.valueOf(position)) != null && this.lottieStatusMap.get(Integer.valueOf(position)).booleanValue();
    }

    /**
     * Marks the model shown, stores it in the red point manager, and sends ad and tracking
     * exposure for the tab.
     */
    private void setShowStatus(int pos, TabIcons tabIcons) {
        tabIcons.setShowBadge(true);
        TabContainerRedPointManager tabContainerRedPointManager2 = this.tabContainerRedPointManager;
        if (tabContainerRedPointManager2 != null) {
            tabContainerRedPointManager2.getRedPointModels().put(pos, tabIcons);
        }
        TabContainerResponse.BottomTab bottomTab = (TabContainerResponse.BottomTab) TabContainerManager.getInstance().getBottomTabMap().get(pos);
        if (bottomTab != null && bottomTab.isNeedCDPFeedBack()) {
            // Both the main and the sub feedback codes are queued.
            CdpManager.getInstance().queueFeedback(bottomTab.getCdpFeedBackCode(), bottomTab.getCdpFeedBackId(), CdpManager.BEHAVIOR_AD_SHOW, true);
            CdpManager.getInstance().queueFeedback(bottomTab.getSubCdpFeedBackCode(), bottomTab.getSubCdpFeedBackId(), CdpManager.BEHAVIOR_AD_SHOW, true);
        }
        postTabEvent("EXPOSE", pos);
        exposureRedPoint(pos, tabIcons.getUnselectedIcon());
        if (pos == 0) {
            this.isHomeTabShowTabIcon = true;
        }
    }

    /**
     * Skipped entirely unless isVisitable. The work runs through TaskCoordinator, not inline.
     */
    private void exposureRedPoint(final int position, final String type) {
        if (this.isVisitable) {
            TaskCoordinator.execute(new LaunchRunnable("HomeTab#bindExposure") {
                @Override
                public void execute() {
                    String spmC;
                    String spmD;
                    Map bizParams;
                    String spmEvent;
                    TabContainerResponse.TrackData trackData = (TabContainerResponse.TrackData) TabContainerManager.getInstance().getTrackDataMap().get(position);
                    if (trackData != null) {
                        // For type "badge" the event is "Exposure-badgeTabChange".
                        spmEvent = "Exposure-" + type + "TabChange";
                        if (trackData != null) {
                            bizParams = JSON.parseObject(trackData.getBizParams(), Map.class);
                            spmC = trackData.getSpmC();
                            spmD = trackData.getSpmD();
                        } else {
                            bizParams = null;
                            spmC = null;
                            spmD = null;
                        }
                    } else {
                        // Without track data the event still fires, with an empty name and null
                        // parameters.
                        spmEvent = "";
                        bizParams = null;
                        spmC = null;
                        spmD = null;
                    }
                    bindExposure(spmEvent, position, bizParams, spmC, spmD);
                }
            });
        }
    }

    /**
     * Index 1 and 2 have their own files. Every other index, including 0 and negatives, gets the
     * recommend file.
     */
    private String resolveComplianceTargetName(int index) {
        if (index == 1) {
            return "home_loading_new.json";
        } else {
            if (index != 2) {
                return "home_tab_recommend_selected.json";
            }
            return "show_jump_top.json";
        }
    }

    private static final String TAB_CONTAINER_MODULE = "TabContainerModule";

    private static final String AI_TAB_DIAGNOSE = "[DIAGNOSE_AITAB]";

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

    /**
     * Uses the cached composition synchronously if there is one. Otherwise it loads on a
     * background thread and applies the result on the UI thread.
     */
    private void playRecommendLottieOrFallback(final int index, final LottieAnimationView view,
                                               final boolean playEntrance) {
        final int token = complianceTransitionToken;
        LottieComposition cached = LOTTIE_CACHE.get("home_tab_recommend_selected.json");
        if (cached != null) {
            applyRecommendComposition(view, cached, token, playEntrance);
            return;
        }
        BackgroundHandler.post(new LaunchRunnable("homeRecommendLottie#fromFileSync") {
            @Override
            public void execute() {
                final LottieComposition composition = LottieComposition.Factory.fromFileSync(HomeTab.this.getContext(), "home_tab_recommend_selected.json");
                // A failed load is never cached, so the next call tries the file again.
                if (composition != null) {
                    LOTTIE_CACHE.put("home_tab_recommend_selected.json", composition);
                }
                MainHandler2.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A state change happened while loading, so this result is stale.
                        if (token != complianceTransitionToken) {
                            return;
                        }
                        if (composition == null) {
                            // Level 3 skips the L1 and L2 fallbacks and goes straight to the
                            // static image.
                            renderComplianceIconFallback(index, 3);
                            return;
                        }
                        applyRecommendComposition(view, composition, token, playEntrance);
                    }
                });
            }
        });
    }

    private void applyRecommendComposition(LottieAnimationView view, LottieComposition composition,
                                           int token, boolean playEntrance) {
        if (playEntrance) {
            playHomeRecommendEntrance(view);
        } else {
            showLottieEndFrame(view, composition, token);
        }
    }

    private void playHomeRecommendEntrance(final LottieAnimationView view) {
        playLottieAnimation(view, "home_tab_recommend_selected.json", false);
        // Set after playLottieAnimation, so the listener below is what clears it.
        homeRecommendEntranceInFlight = true;
        view.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener removes itself so repeated entrances do not pile up listeners on
                // the view.
                view.removeAnimatorListener(this);
                homeRecommendEntranceInFlight = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                view.removeAnimatorListener(this);
                homeRecommendEntranceInFlight = false;
            }
        });
    }

    /**
     * Clears a stale in-flight flag when the view has stopped without the listener firing. Only a
     * running view counts as playing.
     */
    private boolean isHomeRecommendEntrancePlaying(LottieAnimationView view) {
        if (!homeRecommendEntranceInFlight) {
            return false;
        }
        if (view.isAnimating()) {
            return true;
        }
        homeRecommendEntranceInFlight = false;
        return false;
    }

    /**
     * Any other name, including null, counts as state 0.
     */
    private int classifyComplianceState(String lottieName) {
        if (TextUtils.equals(lottieName, "home_loading.json")) {
            return 1;
        }
        if (TextUtils.equals(lottieName, "home_back_to_top.json")) {
            return 2;
        }
        return 0;
    }

    /**
     * Only the four moves to or from state 0 have a transition asset. A direct 1↔2 move, or a
     * disabled config, returns null and the stable state is rendered at once.
     */
    private String complianceTransitionLottie(int fromState, int toState) {
        if (!HomeTab2.isTransitionEnabled()) {
            return null;
        }
        if (fromState == toState) {
            return null;
        }
        if (fromState == 0 && toState == 1) {
            return "loading_start.json";
        }
        if (fromState == 1 && toState == 0) {
            return "loading_end.json";
        }
        if (fromState == 0 && toState == 2) {
            return "show_jump_top.json";
        }
        if (fromState == 2 && toState == 0) {
            return "hide_jump_top.json";
        }
        return null;
    }

    private void applyComplianceState(int index, int toState, ColorStateList colorStateList,
                                      boolean applyTransition) {
        int fromState = currentComplianceState;
        // Re-entering the same state while a transition runs would restart it, so the request is
        // dropped.
        if (fromState == toState && complianceTransitionInFlight) {
            TLog.logw("TabContainerModule", "HOMETAB",
                    "[HomeTabCompliance][短路] applyComplianceState dropped: inFlight=true"
                            + " state=" + toState + " token=" + complianceTransitionToken
                            + " target=" + currentHomeComplianceTarget
                            + " allowTransition=" + applyTransition);
            return;
        }
        // Only a real state change resets the played mark, and only for a valid index.
        if (fromState != toState && index >= 0 && homeSubImageViews != null
                && index < homeSubImageViews.size()) {
            clearLottiePlayedMark(homeSubImageViews.get(index));
        }
        // State and target are committed before the transition starts, so async fallbacks read the
        // new state.
        currentComplianceState = toState;
        currentHomeComplianceTarget = resolveComplianceTargetName(toState);
        String lottieName = applyTransition
                ? complianceTransitionLottie(fromState, toState) : null;
        TLog.logi("TabContainerModule", "HOMETAB",
                "[HomeTabCompliance][过渡] applyComplianceState from="
                        + fromState + " to=" + toState
                        + " allowTransition=" + applyTransition
                        + " transition=" + lottieName);
        if (lottieName != null) {
            playHomeComplianceTransition(index, lottieName, toState, colorStateList);
            return;
        }
        // A false return means rendering continues asynchronously, and the async callback runs the
        // sync check itself.
        if (renderComplianceStableState(index, toState, colorStateList, false)) {
            checkComplianceStateSync(index, toState);
        }
    }

    /**
     * 终态入场：
     * 只有首次直接渲染到达 recommend 态时才播 entrance；
     * 其余情况（包括过渡结束后到达）都 end-frame 直出。
     */
    private boolean renderComplianceStableState(int index, int state, ColorStateList colorStateList,
                                                boolean fromTransitionEnd) {
        if (!HomeTab2.isNewHomeTabStyle(isElderMode, isSkinMode)) {
            TLog.logw("TabContainerModule", "HOMETAB",
                    "[HomeTabCompliance][门禁] renderComplianceStableState blocked:"
                            + " toState=" + state + " isSkin=" + isSkinMode
                            + " isElder=" + isElderMode
                            + " fromTransition=" + fromTransitionEnd);
            // Even when blocked, the token is bumped so that pending loads from an earlier state
            // are discarded.
            complianceTransitionInFlight = false;
            ++complianceTransitionToken;
            cancelComplianceTransitionTimeout();
            return false;
        }
        complianceTransitionInFlight = false;
        ++complianceTransitionToken;
        cancelComplianceTransitionTimeout();
        // The entrance credit can be used only once per view. It is consumed here whether or not
        // it plays, so arriving first in state 1 or 2 uses it up.
        boolean credit = !homeRecommendEntranceConsumed;
        boolean playEntrance = credit
                && !fromTransitionEnd
                && state == 0;
        homeRecommendEntranceConsumed = true;
        TLog.logi("TabContainerModule", "HOMETAB",
                "[HomeTabCompliance][入场] arriveStable toState=" + state
                        + " src=" + (fromTransitionEnd ? "transitionEnd" : "directRender")
                        + " credit=" + credit
                        + " playEntrance=" + playEntrance);
        switch (state) {
            case 1:
                return renderRefreshingStableForNewStyle(index);
            case 2:
                return renderBackToTopStableForNewStyle(index);
            case 0:
            default:
                renderHomeTabComplianceStyle(index, colorStateList, playEntrance);
                return true;
        }
    }

    private boolean renderRefreshingStableForNewStyle(int index) {
        isHomeTabReadyShow = false;
        hideHomeRecommendLottie(index);
        final TextView textView = homeTabTexts.get(index);
        textView.animate().cancel();
        // Alpha is reset after cancelling, so a half-finished fade does not carry over when the
        // text is shown again.
        textView.setAlpha(1.0f);
        textView.setVisibility(INVISIBLE);
        homeImageViews.get(index).setVisibility(View.INVISIBLE);
        final LottieAnimationView subView = homeSubImageViews.get(index);
        // On a cache hit the loop plays synchronously and returns true. Otherwise the load is
        // asynchronous and the method returns false.
        if (LOTTIE_CACHE.get("home_loading_new.json") != null) {
            subView.setVisibility(View.VISIBLE);
            playLottieAnimation(subView, "home_loading_new.json", true);
            return true;
        }
        final int token = complianceTransitionToken;
        BackgroundHandler.post(new LaunchRunnable("homeLoadingNew#fromFileSync") {
            @Override
            public void execute() {
                final LottieComposition composition = LottieComposition.Factory.fromFileSync(HomeTab.this.getContext(), "home_loading_new.json");
                if (composition != null) {
                    LOTTIE_CACHE.put("home_loading_new.json", composition);
                }
                MainHandler2.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (token != complianceTransitionToken) {
                            return;
                        }
                        if (composition == null) {
                            // Level 1 lets the fallback try the legacy loading asset for the
                            // current state.
                            renderComplianceIconFallback(index, 1);
                            return;
                        }
                        subView.setVisibility(View.VISIBLE);
                        playLottieAnimation(subView, "home_loading_new.json", true);
                        checkComplianceStateSync(index, 1);
                    }
                });
            }
        });
        return false;
    }

    private boolean renderBackToTopStableForNewStyle(int index) {
        final LottieAnimationView subView = homeSubImageViews.get(index);
        hideHomeRecommendLottie(index);
        final TextView textView = homeTabTexts.get(index);
        textView.animate().cancel();
        textView.setAlpha(1.0f);
        textView.setVisibility(INVISIBLE);
        homeImageViews.get(index).setVisibility(View.INVISIBLE);
        final int token = complianceTransitionToken;
        // Back-to-top shows the last frame of the show transition instead of playing it.
        LottieComposition cached = LOTTIE_CACHE.get("show_jump_top.json");
        if (cached != null) {
            showLottieEndFrame(subView, cached, token);
            return true;
        }
        BackgroundHandler.post(new LaunchRunnable("showJumpTopEndFrame#fromFileSync") {
            @Override
            public void execute() {
                final LottieComposition composition = LottieComposition.Factory.fromFileSync(HomeTab.this.getContext(), "show_jump_top.json");
                if (composition != null) {
                    LOTTIE_CACHE.put("show_jump_top.json", composition);
                }
                MainHandler2.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (token != complianceTransitionToken) {
                            return;
                        }
                        if (composition == null) {
                            // Level 1 lets the fallback choose the legacy asset from
                            // currentComplianceState.
                            renderComplianceIconFallback(index, 1);
                            return;
                        }
                        showLottieEndFrame(subView, composition, token);
                        checkComplianceStateSync(index, 2);
                    }
                });
            }
        });
        return false;
    }

    private void showLottieEndFrame(final LottieAnimationView subView, LottieComposition composition,
                                    int token) {
        // Cache-hit callers pass the current token, so this check only rejects stale async
        // callers.
        if (token != complianceTransitionToken) {
            return;
        }
        // Cancel runs before the listeners are removed, so an entrance listener still receives
        // onAnimationCancel and clears its flag.
        subView.cancelAnimation();
        subView.removeAllAnimatorListeners();
        subView.setVisibility(View.VISIBLE);
        subView.setComposition(composition);
        // The composition must be set first. Progress 1 then shows the final frame without
        // playing.
        subView.setProgress(1f);
    }

    /**
     * Fallback levels: 1 tries the legacy asset for state 1 or 2, 2 falls back to the recommend
     * state if its Lottie is ready, and anything else shows the static image. A failure at one
     * level moves to the next.
     */
    private void renderComplianceIconFallback(final int index, int missingLevel) {
        if (index < 0 || index >= homeSubImageViews.size()) {
            return;
        }
        complianceTransitionInFlight = false;
        String assetName = null;
        boolean loop = false;
        // In state 0 there is no L1 asset, so control moves to the L2 check.
        if (missingLevel <= 1) {
            if (currentComplianceState == 2) {
                assetName = "home_back_to_top.json";
                loop = false;
            } else if (currentComplianceState == 1) {
                assetName = "home_loading.json";
                loop = true;
            }
        }
        if (assetName != null) {
            final String finalAssetName = assetName;
            final boolean finalLoop = loop;
            final LottieAnimationView subView = homeSubImageViews.get(index);
            final LottieComposition composition = LOTTIE_CACHE.get(finalAssetName);
            if (composition != null) {
                TLog.logi("TabContainerModule", "HOMETAB",
                        "[FALLBACK] stage=L1 reason=newAssetNull"
                                + " name=" + finalAssetName + " loop=" + finalLoop);
                applyLegacyFallbackComposition(subView, composition, finalLoop);
                return;
            }
            // Bumps the token so this load cancels any other pending load and cannot be overtaken
            // by one.
            final int token = ++complianceTransitionToken;
            BackgroundHandler.post(new LaunchRunnable("complianceFallbackL1#fromFileSync") {
                @Override
                public void execute() {
                    final LottieComposition loaded = LottieComposition.Factory.fromFileSync(
                            HomeTab.this.getContext(), finalAssetName);
                    if (loaded != null) {
                        LOTTIE_CACHE.put(finalAssetName, loaded);
                    }
                    MainHandler2.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (token != complianceTransitionToken) {
                                return;
                            }
                            if (loaded == null) {
                                // The legacy asset is missing too, so the next level is tried.
                                renderComplianceIconFallback(index, 2);
                                return;
                            }
                            TLog.logi("TabContainerModule", "HOMETAB",
                                    "[FALLBACK] stage=L1 reason=newAssetNull"
                                            + " name=" + finalAssetName + " loop=" + finalLoop);
                            applyLegacyFallbackComposition(
                                    homeSubImageViews.get(index), loaded, finalLoop);
                        }
                    });
                }
            });
            return;
        }
        // L2 counts as ready if the legacy view already has a composition or the shared cache
        // holds the recommend asset.
        if (missingLevel <= 2) {
            boolean legacyLottieReady = false;
            if (index >= 0 && index < homeLottieViews.size()) {
                LottieAnimationView legacyLottieView = homeLottieViews.get(index);
                legacyLottieReady = legacyLottieView != null
                        && (legacyLottieView.getComposition() != null
                        || LOTTIE_CACHE.get("home_tab_recommend_selected.json") != null);
            }
            if (legacyLottieReady) {
                TLog.logi("TabContainerModule", "HOMETAB",
                        "[FALLBACK] stage=L2 reason=legacyAssetUnavailable -> recommend stable");
                // The state is forced back to 0 so later transitions start from what is actually
                // on screen.
                currentComplianceState = 0;
                currentHomeComplianceTarget = resolveComplianceTargetName(0);
                renderHomeTabComplianceStyle(index, null, false);
                checkComplianceStateSync(index, 0);
                return;
            }
        }
        TLog.loge("TabContainerModule", "HOMETAB",
                "[FALLBACK] stage=L3 reason=recommendLottieUnavailable -> static img_1");
        LottieAnimationView subView = homeSubImageViews.get(index);
        subView.cancelAnimation();
        subView.setVisibility(View.INVISIBLE);
        hideHomeRecommendLottie(index);
        TextView textView = homeTabTexts.get(index);
        textView.animate().cancel();
        textView.setAlpha(1.0f);
        textView.setVisibility(INVISIBLE);
        homeImageViews.get(index).setVisibility(View.VISIBLE);
        // The static image is the state 0 appearance, so the state is reset to match it.
        currentComplianceState = 0;
        currentHomeComplianceTarget = resolveComplianceTargetName(0);
        LottieAnimationView legacy = index < homeLottieViews.size() ? homeLottieViews.get(index) : null;
        TLog.logi("TabContainerModule", "HOMETAB",
                "[FALLBACK] stage=L3 syncExpected=desync"
                        + " recommendV=" + (legacy != null && legacy.getVisibility() == View.VISIBLE)
                        + " substituteV=" + (subView.getVisibility() == View.VISIBLE)
                        + " textV=" + (textView.getVisibility() == View.VISIBLE));
    }

    /**
     * Looping assets play forever. One-shot assets jump to their final frame.
     */
    private void applyLegacyFallbackComposition(LottieAnimationView subView,
                                                LottieComposition composition,
                                                boolean loop) {
        subView.cancelAnimation();
        subView.removeAllAnimatorListeners();
        subView.setVisibility(View.VISIBLE);
        subView.setComposition(composition);
        subView.setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
        if (loop) {
            subView.playAnimation();
        } else {
            subView.setProgress(1f);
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
            if (isElderMode && HomeTab2.isElderAiTabEnabled()) {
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
                String elderTabInput = HomeTab2.getElderAiQueryText();
                if (TextUtils.isEmpty(elderTabInput)) {
                    AiChatNavigator.openChat(getContext());
                } else {
                    AiChatNavigator.openChatWithInjectedQuery(getContext(), elderTabInput);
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
                    reportDispatchPromoteClick(AiChatNavigator.getPendingQuery());
                }
                // The CDP click is reported on every AI entry click in AI mode, whatever the
                // promote type.
                reportAiPromoteCdp(CdpManager.BEHAVIOR_AD_CLICK);
                // 查询窗口已关闭：仅跳 AI 页，不携带 query
                if (!isPromoteClickQueryWindowOpen()) {
                    TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] promote window closed, jump without query, "
                            + "currentPromoteType=" + currentPromoteType + ", zhudongfuwuActive=" + zhudongfuwuActive);
                    AiChatNavigator.openChat(getContext());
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
                    AiChatNavigator.openChatWithVoiceQuery(getContext(), aiPromoteQuery);
                } else {
                    AiChatNavigator.openChat(getContext());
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
                if (HomeTab2.isElderAiTabEnabled()) {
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
                if (HomeTab2.isElderAiTabEnabled()) {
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
            if (tabContainerRedPointManager.getRedPointModels().get(currentClick) != null
                    && ((TabIcons) tabContainerRedPointManager.getRedPointModels().get(currentClick)).isShowBadge()) {
                // 处理CDP反馈 - 点击反馈
                TabContainerResponse.BottomTab bottomTab =
                        (TabContainerResponse.BottomTab) TabContainerManager.getInstance().getBottomTabMap().get(currentClick);
                if (bottomTab != null && bottomTab.isNeedCDPFeedBack()) {
                    CdpManager.getInstance().cdpFeedback(bottomTab.getCdpFeedBackCode(), bottomTab.getCdpFeedBackId(), CdpManager.BEHAVIOR_AD_CLICK, true);
                    CdpManager.getInstance().cdpFeedback(bottomTab.getSubCdpFeedBackCode(), bottomTab.getSubCdpFeedBackId(), CdpManager.BEHAVIOR_AD_CLICK, true);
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
                ViewAnimator2.getInstance().animateOut(superViewMap.get(1), ScreenUtil2.dpToPx(10.0F), new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Index 1 of the lottie and text lists must exist here. Both fade in over
                        // 300ms once the first animation ends.
                        ViewAnimator2.getInstance().fadeIn(homeLottieViews.get(1), 300L);
                        ViewAnimator2.getInstance().fadeIn(homeTabTexts.get(1), 300L);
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
                        tabContainerRedPointManager.onTabRemoved(selectedIndex);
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

    private void playElderAiEntryWeakPromote(String url, long token) {
        final ImageView icon = (ImageView) findViewById(R.id.elder_ai_weak_icon);
        ElderAiLog.log("load_begin token=" + token
                + " type=" + (ImageUtils.isJsonUrl(url) ? "lottie" : "image")
                + " " + ImageUtils.describeUrl(url));
        // Stored before any loading, because every callback compares its captured view against
        // this field.
        elderWeakIcon = icon;
        icon.setImageDrawable(null);
        icon.setAlpha(1f);
        icon.setVisibility(View.VISIBLE);

        // Covers loading through the first frame of playback; markElderPromoteStarted removes it.
        elderPromoteTimeout = new Runnable() {
            @Override
            public void run() {
                ElderAiLog.log("finish token=" + token + " reason=load_timeout");
                finishElderAiPromote(token, icon, true);
            }
        };
        postDelayed(elderPromoteTimeout, ELDER_PROMOTE_TIMEOUT_MS);

        if (ImageUtils.isJsonUrl(url)) {
            TabContainerManager.getInstance().downloadLottieWithToken(
                    Collections.singletonList(url),
                    new Consumer<Map<String, LottieComposition>>() {
                        @Override
                        public void accept(Map<String, LottieComposition> map) {
                            // The load may complete after the run was cancelled, replaced or
                            // hidden, so it is checked again here.
                            if (!isElderPromoteReadyToStart(token, icon)) {
                                return;
                            }
                            final LottieAnimationView view =
                                    (LottieAnimationView) findViewById(R.id.elder_ai_weak_lottie);
                            // The result map is keyed by the requested url.
                            final LottieComposition composition = map.get(url);
                            if (view == null || composition == null) {
                                ElderAiLog.log("finish token=" + token
                                        + " reason=lottie_missing view=" + (view != null)
                                        + " composition=" + (composition != null));
                                finishElderAiPromote(token, icon, true);
                                return;
                            }

                            ElderAiLog.log("lottie_ready token=" + token
                                    + " repeatCount=0 totalPlays=1");
                            elderWeakLottie = view;
                            view.setComposition(composition);
                            // A repeat count of 0 plays the composition exactly once.
                            view.setRepeatCount(0);
                            view.setProgress(0f);
                            view.addAnimatorListener(new AnimatorListenerAdapter() {
                                private boolean cancelled;

                                @Override
                                public void onAnimationStart(Animator animation) {
                                    markElderPromoteStarted(token, icon, view);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    // Cancel triggers onAnimationEnd too; don't call finish a second time.
                                    ElderAiLog.log("finish token=" + token
                                            + " reason=lottie_cancel");
                                    // Set before finishing so that the onAnimationEnd that follows
                                    // a cancel does not finish again with the other flag.
                                    cancelled = true;
                                    finishElderAiPromote(token, icon, false);
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    if (!cancelled) {
                                        ElderAiLog.log("finish token=" + token
                                                + " reason=lottie_end");
                                        finishElderAiPromote(token, icon, true);
                                    }
                                }
                            });
                            view.setVisibility(View.VISIBLE);
                            view.playAnimation();
                        }
                    },
                    new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            ElderAiLog.log("finish token=" + token
                                    + " reason=lottie_load_failed error="
                                    + ElderAiLog.describeError(throwable));
                            finishElderAiPromote(token, icon, true);
                        }
                    },
                    token);
            return;
        }

        startElderImageLoader(url, token, icon,
                new ImageDownloadTask.DownloadListener2() {
                    @Override
                    public void onLoaded(BitmapDrawable drawable,
                            ImageUtils.AnimationInfo animationInfo) {
                        if (!isElderPromoteReadyToStart(token, icon)) {
                            return;
                        }
                        ElderAiLog.log("image_decoded token=" + token
                                + " class=" + (drawable == null ? "null"
                                : drawable.getClass().getSimpleName())
                                + " loopsDeclared=" + animationInfo.animated
                                + " totalPlays=" + animationInfo.loopCount
                                + " phenixMaxLoops=" + animationInfo.getLoopCount());
                        // A plain bitmap has nothing to play, so the promote finishes immediately.
                        if (!(drawable instanceof AnimatedImageDrawable)) {
                            ElderAiLog.log("finish token=" + token
                                    + " reason=not_animated");
                            finishElderAiPromote(token, icon, true);
                            return;
                        }

                        final AnimatedImageDrawable anim = (AnimatedImageDrawable) drawable;
                        ElderAiLog.log("image_frames token=" + token
                                + " count=" + anim.getFrameCount()
                                + " durationMs=" + anim.getDurationMs());
                        // A single frame or a zero duration cannot loop, so it finishes at once
                        // rather than waiting for the 60 s timeout.
                        if (anim.getFrameCount() <= 1 || anim.getDurationMs() <= 0) {
                            ElderAiLog.log("finish token=" + token
                                    + " reason=invalid_frames_or_duration");
                            finishElderAiPromote(token, icon, true);
                            return;
                        }

                        // Stopped first so the loop limit and listener are in place before start()
                        // begins playback.
                        anim.stop();
                        anim.setMaxLoopCount(animationInfo.getLoopCount());
                        anim.setAnimatedLoopListener(new AnimatedLoopListener() {
                            private long loopStartMs;

                            @Override
                            public boolean onLoopCompleted(int repeatCount, int currentMaxLoop) {
                                if (!isCurrentElderPromote(token, icon)) {
                                    return false;
                                }
                                // Image playback counts as started at the first completed loop,
                                // and the end timer is measured from that moment.
                                if (!elderPromoteStarted) {
                                    loopStartMs = SystemClock.uptimeMillis();
                                    markElderPromoteStarted(token, icon, icon);
                                    // markElderPromoteStarted may have cancelled the run because
                                    // the home surface is hidden, so the state is checked again
                                    // before looping on.
                                    if (!elderPromoteStarted || !isCurrentElderPromote(token, icon)) {
                                        return false;
                                    }
                                }
                                // Returning true keeps the drawable looping; false stops it and
                                // hands the end over to the posted runnable.
                                if (animationInfo.shouldContinue(repeatCount)) {
                                    return true;
                                }
                                elderPromoteEnd = new Runnable() {
                                    @Override
                                    public void run() {
                                        ElderAiLog.log("finish token=" + token
                                                + " reason=image_end");
                                        finishElderAiPromote(token, icon, true);
                                    }
                                };
                                // Remaining time of the declared plays: loopCount 3 and a 1000 ms
                                // loop give 3000 ms; if 1200 ms have passed since loopStartMs,
                                // finish is posted after 1800 ms, clamped to 0 when already
                                // overdue.
                                long totalMs = animationInfo.loopCount
                                        * anim.getDurationMs();
                                long elapsedMs = SystemClock.uptimeMillis() - loopStartMs;
                                postDelayed(elderPromoteEnd,
                                        Math.max(0, totalMs - elapsedMs));
                                return false;
                            }
                        });
                        anim.setFilterBitmap(true);
                        icon.setImageDrawable(anim);
                        // A failure when starting playback ends the run instead of leaving it
                        // waiting for the timeout.
                        try {
                            anim.start();
                        } catch (RuntimeException e) {
                            ElderAiLog.log("finish token=" + token
                                    + " reason=image_start_failed error="
                                    + ElderAiLog.describeError(e));
                            finishElderAiPromote(token, icon, true);
                        }
                    }

                    @Override
                    public void onFailure6() {
                        ElderAiLog.log("finish token=" + token
                                + " reason=image_load_failed");
                        finishElderAiPromote(token, icon, true);
                    }
                });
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
                tabContainerRedPointManager.getRedPointModels().put(0, model);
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
                    tabContainerRedPointManager.onTabSelected(index);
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
                    tabContainerRedPointManager.onTabSelected(0);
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

    public void changeLayoutType(boolean isElder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61134")) {
            change.ipc$dispatch("61134", new Object[]{this, isElder});
            return;
        }
        if (isElderMode) {
            ElderAiLog.log("lifecycle reason=layout_change token=" + elderPromoteGeneration);
        }
        // Any pending elder AI promotion is cancelled before the views it may touch are removed.
        cancelElderAiPromote();
        TLog.logi("TabContainerModule", "HOMETAB", "[DIAGNOSE_AITAB] changeLayoutType START isElder=" + isElder + " isAiMode=" + isAiMode + " currentIndex=" + currentIndex + " TAB_SIZE=" + TAB_SIZE);
        if (HomeTab2.isNewHomeTabStyle(isElderMode, isSkinMode)) {
            resetComplianceStateForViewRebuild();
        }
        clearElderAiEntryIcon();
        elderAiEntryCovered = false;
        // Every list and map keyed by tab index is emptied before init recreates the views, so
        // indices start from 0 again. The recommend-entrance flags are reset so the entrance can
        // run again in the new layout.
        removeAllViews();
        homeTabTexts.clear();
        homeImageViews.clear();
        homeImageViewContainers.clear();
        tabFocusdViews.clear();
        holderViews.clear();
        holderSubViews.clear();
        homeLottieViews.clear();
        iconViewMap.clear();
        bubbleViewMap.clear();
        iconStatusMap.clear();
        homeRecommendEntranceConsumed = false;
        homeRecommendEntranceInFlight = false;
        // Keep the same tab selected after the rebuild, matched by its label
        String currentTabLabel = null;
        List<HomeTab2> tabItems = homeSwitchAdapter.getTabs();
        if (tabItems != null && currentIndex >= 0 && currentIndex < tabItems.size()) {
            currentTabLabel = tabItems.get(currentIndex).getLabel();
        }
        List<HomeTab2> newTabItems = HomeTab2.getCachedTabs(isElder);
        // If the old label is not found, the last new tab is selected, and a null or empty list
        // gives 0. For example, a label missing from five new tabs selects index 4.
        int newIndex = newTabItems != null && !newTabItems.isEmpty() ? newTabItems.size() - 1 : 0;
        if (currentTabLabel != null && newTabItems != null) {
            for (int i = 0; i < newTabItems.size(); i++) {
                if (TextUtils.equals(currentTabLabel, newTabItems.get(i).getLabel())) {
                    newIndex = i;
                    break;
                }
            }
        }
        this.currentIndex = newIndex;
        // Only in the non-elder AI layout, index 2 is moved to 0 and anything at 5 or above is
        // clamped to 4. Other values pass through, so 6 becomes 4, 2 becomes 0 and 3 stays 3.
        if (!isElder && isAiMode) {
            switch (currentIndex) {
                case 0:
                    break;
                case 2:
                    currentIndex = 0;
                    break;
                default:
                    if (currentIndex >= 5) {
                        currentIndex = 4;
                    }
                    break;
            }
        }
        // The fragment switcher and init receive the same adjusted index, so the visible tab and
        // the shown fragment agree.
        fragmentSwitcher.setCurrentItem(currentIndex);
        init(isElder, currentIndex);
        // A second redraw 50 ms later, posted through the view and run on the main thread, picks
        // up children laid out after init.
        postDelayed(new Runnable() {

            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "60928")) {
                    change.ipc$dispatch("60928", new Object[]{this});
                    return;
                }
                invalidate();
            }
        }, 50);
        // Only index 0 is explicitly marked selected here.
        if (currentIndex == 0) {
            setHomeTabSelected(0);
        }
        if (!isElder) {
            // homeLottieViews is refilled by init, so get throws unless init created a lottie for
            // every index the clamping above can produce. Progress 1.0 shows the selected tab at
            // its final frame without playing it.
            homeLottieViews.get(currentIndex).setProgress(1.0f);
        }
    }

  public HomeTab(Context context) {
    this(context, null);
  }

    /**
     * Most fields are set before the anonymous handlers are built, and the two mode flags are read
     * last, just before init.
     */
    public HomeTab(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.currentIndex = 0;
        this.superViewMap = new HashMap<>();
        this.isMessageTabOpen = true;
        this.isHomeTabReadyShow = false;
        this.isGrayMode = false;
        this.isSkinMode = false;
        this.skinModeFirst = new AtomicBoolean(true);
        this.disposable = null;
        this.isSuperTab = false;
        this.skinLottieMap = new HashMap<>();
        this.isAiButtonPressed = false;
        this.isLongPressTriggered = false;
        this.aiButtonHandler = new Handler(Looper.getMainLooper());
        this.isNuiReady = false;
        this.isPreparingNui = false;
        this.messageRedPointWasShown = false;
        this.lastKnownScreenWidth = 0;
        this.entryIconUrlRef = new AtomicReference<>();
        this.pendingMediumPromote = false;
        this.mediumPromoteCompleted = false;
        this.aiPromotePlayed = false;
        this.lastPromotePlayedAt = 0;
        this.currentPromoteType = null;
        this.pendingAiTabConfigUpdate = null;
        this.pendingPromoteRunnable = null;
        this.pendingPromoteType = null;
        this.pendingWeakPromoteApngUrl = null;
        this.pendingWeakPromoteNormalUrl = null;
        this.dispatchPendingPromoteType = null;
        this.dispatchPendingWeakApngUrl = null;
        this.dispatchPendingNormalUrl = null;
        this.zhudongfuwuActive = false;
        this.isAudioPermissionRequesting = false;
        LogUtil2.e("HOMETAB", "start static initializer: ");
        this.receiver = new BroadcastReceiver() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceive(Context context, Intent intent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61520")) {
                    ipChange.ipc$dispatch("61520", new Object[]{this, context, intent});
                    return;
                }
                if (intent.getExtras() != null) {
                    HomeTab.this.isElderModeChange = true;
                    // Only the exact extra "1" means elder mode. A missing or different value
                    // switches elder mode off.
                    boolean equals = "1".equals(intent.getExtras().getString("mode"));
                    HomeTab.this.isElderMode = equals;
                    TLog.logi("TabContainerModule", "HOMETAB", "onReceive isElderMode " + equals);
                    TLog.logi("TabContainerModule", "HOMETAB", "[DIAGNOSE_AITAB] receiver onReceive isElderMode=" + equals + " isAiMode=" + HomeTab.this.isAiMode + " currentIndex=" + HomeTab.this.currentIndex);
                    HomeTab.isModelChanged = true;
                    if (equals) {
                        HomeTab.TAB_SIZE = HomeTab2.isElderAiTabEnabled() ? 4 : 3;
                        // The preload list is cleared before refilling so it holds only the Lottie
                        // files for the new mode.
                        PreLoadManager.tabLottieFiles.clear();
                        PreLoadManager.addDefaultLottieFiles();
                    } else {
                        PreLoadManager.tabLottieFiles.clear();
                        PreLoadManager.addMessageLottieFiles();
                        HomeTab.TAB_SIZE = 5;
                    }
                    TLog.logi("TabContainerModule", "HOMETAB", "[DIAGNOSE_AITAB] receiver before changeLayoutType TAB_SIZE=" + HomeTab.TAB_SIZE + " isAiMode=" + HomeTab.this.isAiMode);
                    // Order matters: the layout changes first, then the adapter gets both modes,
                    // then the switcher is moved back to currentIndex. The cached super icon views
                    // are dropped afterwards on every mode change.
                    HomeTab.this.changeLayoutType(equals);
                    TLog.logi("TabContainerModule", "HOMETAB", "[DIAGNOSE_AITAB] receiver after changeLayoutType, before rebuildFragment");
                    HomeTab.this.homeSwitchAdapter.setModes(equals, HomeTab.this.isAiMode);
                    TLog.logi("TabContainerModule", "HOMETAB", "[DIAGNOSE_AITAB] receiver after rebuildFragment isElderMode=" + equals + " isAiMode=" + HomeTab.this.isAiMode);
                    HomeTab.this.fragmentSwitcher.setCurrentItem(HomeTab.this.currentIndex);
                    HomeTab.this.superViewMap.clear();
                    // Leaving elder mode resets the config caches before asking for config again.
                    // Entering it clears the stored config JSON when the first cached item fails
                    // checkElderData; only the first item is checked, and an empty or null list
                    // leaves the JSON untouched.
                    if (!equals) {
                        TabContainerManager.getInstance().resetConfigCaches();
                        TLog.logi("TabContainerModule", "HOMETAB", "[DIAGNOSE_AITAB] receiver exit elder: resetConfigCaches done, calling requestTabConfig");
                        TabContainerManager.getInstance().requestTabConfigIfLocated();
                        TLog.logi("TabContainerModule", "HOMETAB", "[DIAGNOSE_AITAB] receiver exit elder: requestTabConfig called, returning");
                    } else if (HomeTab.this.tabConfigModelList != null && HomeTab.this.tabConfigModelList.size() > 0 && !HomeTab.this.checkElderData(HomeTab.this.tabConfigModelList.get(0))) {
                        TabContainerManager.getInstance().setLastTabConfigJson("");
                    }
                }
            }
        };
        this.pendingPlayComplete = new SparseArray<>();
        this.currentPromoteLottieUrl = null;
        this.minePlaySeq = 0;
        this.playingViews = new HashSet<>();
        this.lottiePlayQueues = new HashMap<>();
        this.mineIconConfigHandler = new TabContainerManager.MineIconListener() {
            private static transient IpChange $ipChange;

            @Override // me.ele.tabcontainer.TabContainerManager.MineIconListener
            public void onMineIconChanged(@Nullable TabContainerResponse.TabIconConfig tabIconConfig) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61382")) {
                    ipChange.ipc$dispatch("61382", new Object[]{this, tabIconConfig});
                    return;
                }
                HomeTab.this.applyMineIconConfig(tabIconConfig, "onMineIconConfigChanged");
            }
        };
        this.lottiePlayHandler = new TabContainerManager.PromoteView() {
            private static transient IpChange $ipChange;

            @Override // me.ele.tabcontainer.TabContainerManager.PromoteView
            public void showPromoteEvent(TabContainerManager.TabEventHolder promoteEvent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61712")) {
                    ipChange.ipc$dispatch("61712", new Object[]{this, promoteEvent});
                    return;
                }
                HomeTab.this.receiveElderAiPromote(promoteEvent);
            }

            @Override // me.ele.tabcontainer.TabContainerManager.PromoteView
            public long getTimeoutMs() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61705")) {
                    return ((Long) ipChange.ipc$dispatch("61705", new Object[]{this})).longValue();
                }
                // This resets the elder AI entry icon and returns the generation token that
                // showPromote must later present. The token is returned whether or not the views
                // were rebound.
                HomeTab.this.clearElderAiEntryIcon();
                if (HomeTab.this.isElderMode && HomeTab2.isElderAiTabEnabled() && HomeTab.this.isAttachedToWindow()) {
                    HomeTab.this.elderAiIconView = (ImageView) HomeTab.this.findViewById(R.id.img_2);
                    HomeTab.this.elderAiLottieView = (LottieAnimationView) HomeTab.this.findViewById(R.id.elder_ai_entry_lottie);
                    if (HomeTab.this.isElderMode && HomeTab2.isElderAiTabEnabled() && HomeTab.this.elderAiIconView != null) {
                        HomeTab.this.elderAiIconView.setImageResource(R.drawable.elder_selector_home_bottom_tab_ai_icon);
                        HomeTab.this.elderAiIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        HomeTab.this.updateElderAiEntryPlayback();
                    }
                    return HomeTab.this.elderAiIconGeneration;
                }
                return HomeTab.this.elderAiIconGeneration;
            }

            @Override // me.ele.tabcontainer.TabContainerManager.PromoteView
            public void showPromote(long j, Drawable drawable, LottieComposition lottieComposition) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61709")) {
                    ipChange.ipc$dispatch("61709", new Object[]{this, Long.valueOf(j), drawable, lottieComposition});
                } else if (j != HomeTab.this.elderAiIconGeneration || !HomeTab.this.isAttachedToWindow() || !HomeTab.this.isElderMode || !HomeTab2.isElderAiTabEnabled() || HomeTab.this.elderAiIconView == null || HomeTab.this.elderAiIconView != HomeTab.this.findViewById(R.id.img_2)) {
                    if (drawable instanceof AnimatedImageDrawable) {
                        ((AnimatedImageDrawable) drawable).stop();
                    }
                } else {
                    // Lottie is used when both the composition and the Lottie view exist.
                    // Otherwise the static drawable is used, and an animated drawable is stopped
                    // first so it shows as a still image. When both are null, the icon is left as
                    // is.
                    if (lottieComposition == null || HomeTab.this.elderAiLottieView == null) {
                        if (drawable != null) {
                            if (drawable instanceof AnimatedImageDrawable) {
                                ((AnimatedImageDrawable) drawable).stop();
                            }
                            HomeTab.this.elderAiIconView.setImageDrawable(drawable);
                        }
                    } else {
                        HomeTab.this.elderAiLottieView.setComposition(lottieComposition);
                        HomeTab.this.elderAiUsesLottie = true;
                        // A repeat count of -1 is Lottie's infinite repeat, so the entry animation
                        // loops until it is stopped.
                        HomeTab.this.elderAiLottieView.setRepeatCount(-1);
                    }
                    HomeTab.this.updateElderAiEntryPlayback();
                }
            }

            @Override // me.ele.tabcontainer.TabContainerManager.PromoteView
            public void showTab(int i, String str, boolean z, boolean z2, Runnable runnable, @Nullable TabContainerManager.PromoteView.PromoteFailListener promoteFailListener) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61714")) {
                    ipChange.ipc$dispatch("61714", new Object[]{this, Integer.valueOf(i), str, Boolean.valueOf(z), Boolean.valueOf(z2), runnable, promoteFailListener});
                    return;
                }
                TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] playLottie: tabIndex=" + i + ", url=" + str + ", isStrong=" + z + ", removeAfter=" + z2 + ", strongDisabled=" + TabContainerManager.isStrongPromoteDisabled());
                // Routing order matters. Tab 4 always goes to the mine path, whatever the mode. In
                // elder mode, strong requests and tab 1 (when the elder AI tab is on) are skipped.
                // With strong promotes disabled, strong requests and tab 2 in AI mode are skipped.
                // Every skip still runs the completion, so a caller waiting on it is not left
                // hanging.
                if (i == 4) {
                    HomeTab.this.playMinePromoteLottie(str, z2, runnable, promoteFailListener);
                } else if (HomeTab.this.isElderMode && (z || (HomeTab2.isElderAiTabEnabled() && i == 1))) {
                    if (runnable != null) {
                        runnable.run();
                    }
                } else if (TabContainerManager.isStrongPromoteDisabled() && (z || (HomeTab.this.isAiMode && i == 2))) {
                    TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] playLottie: strong promote disabled, skip");
                    if (runnable != null) {
                        runnable.run();
                    }
                } else {
                    AiPromoteTracker.trackExternalPlay(i, z, str);
                    final LottieAnimationView resolveLottieView = HomeTab.this.resolveLottieView(i, z);
                    // With no target view or an empty URL, nothing is marked busy and the
                    // completion runs at once.
                    if (resolveLottieView == null || TextUtils.isEmpty(str)) {
                        if (runnable != null) {
                            runnable.run();
                        }
                    } else if (HomeTab.this.playingViews.contains(resolveLottieView)) {
                        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] playLottie: view busy, enqueue request tabIndex=" + i + " url=" + str);
                        LinkedList<PendingTabAction> linkedList = HomeTab.this.lottiePlayQueues.get(resolveLottieView);
                        if (linkedList == null) {
                            linkedList = new LinkedList<>();
                            HomeTab.this.lottiePlayQueues.put(resolveLottieView, linkedList);
                        }
                        linkedList.add(new PendingTabAction(i, str, z, z2, runnable));
                    } else {
                        // The view is marked busy before any loading starts, so a second request
                        // for it that arrives during the download is queued rather than played
                        // over this one.
                        HomeTab.this.playingViews.add(resolveLottieView);
                        if (resolveLottieView == HomeTab.this.aiButtonPromoteLottie) {
                            HomeTab.this.currentPromoteLottieUrl = str;
                        }
                        // The completion is stored under the tab index so canShowTab can run it
                        // early. Only one completion is kept per tab, and a later put for the same
                        // index replaces the earlier one.
                        HomeTab.this.pendingPlayComplete.put(i, runnable);
                        // A cache hit plays synchronously. Only a miss triggers a download, with
                        // both result callbacks releasing the view on every non-playing outcome.
                        final LottieComposition cachedLottie = TabContainerManager.getInstance().getCachedLottie(str);
                        if (cachedLottie != null) {
                            HomeTab.this.playLottieWithCompletion(resolveLottieView, i, cachedLottie, runnable, z2);
                            return;
                        }
                        // Final copies for use inside the download callbacks.
                        final int i2 = i;
                        final String str2 = str;
                        final boolean z3 = z;
                        final Runnable runnable2 = runnable;
                        final boolean z4 = z2;
                        TabContainerManager.getInstance().downloadLottie(Collections.singletonList(str), new Consumer() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void accept(Object o) throws Exception {
                                onCompositionsLoaded((Map) o);
                            }

                            public void onCompositionsLoaded(Map<String, LottieComposition> map) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "61755")) {
                                    ipChange.ipc$dispatch("61755", new Object[]{this, map});
                                    return;
                                }
                                // The composition is read back from the cache rather than from the
                                // callback map. Elder mode is checked again because the mode can
                                // change while the download runs. If it has, the busy mark and the
                                // stored completion are released and the completion runs without
                                // playing.
                                LottieComposition cachedLottie = TabContainerManager.getInstance().getCachedLottie(str2);
                                if (HomeTab.this.isElderMode && (z3 || (HomeTab2.isElderAiTabEnabled() && i2 == 1))) {
                                    HomeTab.this.pendingPlayComplete.remove(i2);
                                    HomeTab.this.playingViews.remove(resolveLottieView);
                                    if (runnable2 != null) {
                                        runnable2.run();
                                    }
                                } else if (cachedLottie != null) {
                                    HomeTab.this.playLottieWithCompletion(resolveLottieView, i2, cachedLottie, runnable2, z4);
                                } else {
                                    HomeTab.this.pendingPlayComplete.remove(i2);
                                    if (runnable2 != null) {
                                        runnable2.run();
                                    }
                                    HomeTab.this.playingViews.remove(resolveLottieView);
                                    HomeTab.this.drainNextPlayRequest(resolveLottieView);
                                }
                            }
                        }, new Consumer() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void accept(Object o) throws Exception {
                                handleClickError((Throwable) o);
                            }

                            public void handleClickError(Throwable th) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "61670")) {
                                    ipChange.ipc$dispatch("61670", new Object[]{this, th});
                                    return;
                                }
                                Logger.w("HOMETAB", "LottiePlayHandler: play download failed", th);
                                // Cleanup order on error: drop the stored completion, run it, free
                                // the view, then drain. Draining last means the next request finds
                                // the view free.
                                HomeTab.this.pendingPlayComplete.remove(i2);
                                if (runnable2 != null) {
                                    runnable2.run();
                                }
                                HomeTab.this.playingViews.remove(resolveLottieView);
                                HomeTab.this.drainNextPlayRequest(resolveLottieView);
                            }
                        });
                    }
                }
            }

            @Override // me.ele.tabcontainer.TabContainerManager.PromoteView
            public boolean canShowTab(final int i) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61717")) {
                    return ((Boolean) ipChange.ipc$dispatch("61717", new Object[]{this, Integer.valueOf(i)})).booleanValue();
                }
                TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] removeLottie: tabIndex=" + i);
                if (HomeTab.this.isAiMode && i == 2) {
                    // The value 8 is View.GONE. If the promote view is absent or already gone, the
                    // base AI button is simply restored at full opacity with no fade.
                    if (HomeTab.this.aiButtonPromoteLottie == null || HomeTab.this.aiButtonPromoteLottie.getVisibility() == 8) {
                        if (HomeTab.this.aiButtonLottie != null) {
                            HomeTab.this.aiButtonLottie.animate().cancel();
                            HomeTab.this.aiButtonLottie.setAlpha(1.0f);
                            HomeTab.this.aiButtonLottie.setVisibility(0);
                        }
                    } else {
                        HomeTab.this.aiButtonPromoteLottie.animate().cancel();
                        if (HomeTab.this.aiButtonPromoteLottie.isAnimating()) {
                            HomeTab.this.aiButtonPromoteLottie.cancelAnimation();
                        }
                        // The base button fades in from zero only when it is not already fully
                        // visible. This avoids a flicker when it was never hidden.
                        if (HomeTab.this.aiButtonLottie != null && (HomeTab.this.aiButtonLottie.getVisibility() != 0 || HomeTab.this.aiButtonLottie.getAlpha() != 1.0f)) {
                            HomeTab.this.aiButtonLottie.animate().cancel();
                            HomeTab.this.aiButtonLottie.setAlpha(0.0f);
                            HomeTab.this.aiButtonLottie.setVisibility(0);
                            HomeTab.this.aiButtonLottie.animate().alpha(1.0f).setDuration(200).start();
                        }
                        // The promote view fades out over 200 ms and only then becomes GONE. Its
                        // alpha is reset to 1 so the next play starts visible, and its size goes
                        // back to 74 by 65 dp; at density 3.0 that is 222 by 195 px.
                        HomeTab.this.aiButtonPromoteLottie.animate().alpha(0.0f).setDuration(200).withEndAction(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "61374")) {
                                    ipChange.ipc$dispatch("61374", new Object[]{this});
                                } else if (HomeTab.this.aiButtonPromoteLottie != null) {
                                    HomeTab.this.aiButtonPromoteLottie.setVisibility(8);
                                    HomeTab.this.aiButtonPromoteLottie.setAlpha(1.0f);
                                    float f = HomeTab.this.getResources().getDisplayMetrics().density;
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) HomeTab.this.aiButtonPromoteLottie.getLayoutParams();
                                    if (layoutParams != null) {
                                        layoutParams.width = (int) (74.0f * f);
                                        layoutParams.height = (int) (65.0f * f);
                                        layoutParams.bottomMargin = 0;
                                        HomeTab.this.aiButtonPromoteLottie.setLayoutParams(layoutParams);
                                    }
                                    HomeTab.this.restoreTabIconContainerAfterStrongPromote(f);
                                }
                            }
                        }).start();
                    }
                    // The stored completion runs after the visuals are reset. Its exceptions are
                    // caught and logged, so clearPlayQueue below is still reached.
                    HomeTab.this.currentPromoteLottieUrl = null;
                    Runnable runnable = HomeTab.this.pendingPlayComplete.get(i);
                    if (runnable != null) {
                        HomeTab.this.pendingPlayComplete.remove(i);
                        try {
                            runnable.run();
                        } catch (Exception e) {
                            Logger.w("HOMETAB", "removeLottie: onComplete error", e);
                        }
                    }
                    HomeTab.this.clearPlayQueue(HomeTab.this.aiButtonPromoteLottie);
                    return true;
                } else if (i == 4) {
                    if (!HomeTab.this.isMineViewAvailable()) {
                        TLog.logw("TabContainerModule", "HOMETAB", "[MineTab] removeLottie: target unavailable" + (HomeTab.this.isElderMode ? " (elder mode)" : ""));
                        return false;
                    }
                    // The mine sequence counter is bumped on every removal, before the running
                    // animation is cancelled.
                    HomeTab.this.minePlaySeq = HomeTab.this.minePlaySeq + 1;
                    if (HomeTab.this.minePromoteLottieView.isAnimating()) {
                        HomeTab.this.minePromoteLottieView.cancelAnimation();
                    }
                    // Unlike the tab 2 path, the mine view is freed here, its progress is reset
                    // and it is hidden. The resident layer is shown only when the mine tab is the
                    // selected one.
                    HomeTab.this.playingViews.remove(HomeTab.this.minePromoteLottieView);
                    HomeTab.this.minePromoteLottieView.setProgress(0.0f);
                    HomeTab.this.minePromoteLottieView.setVisibility(8);
                    HomeTab.this.showMineResidentLayer(HomeTab.this.currentIndex == 4, "removeLottie");
                    Runnable runnable2 = HomeTab.this.pendingPlayComplete.get(4);
                    if (runnable2 != null) {
                        HomeTab.this.pendingPlayComplete.remove(4);
                        try {
                            runnable2.run();
                        } catch (Exception e2) {
                            Logger.w("HOMETAB", "removeLottie(MINE): onComplete error", e2);
                        }
                    }
                    HomeTab.this.clearPlayQueue(HomeTab.this.minePromoteLottieView);
                    return true;
                } else {
                    // Other tabs use the non-strong view. Progress is reset to 0 so a later play
                    // starts from the beginning.
                    LottieAnimationView resolveLottieView = HomeTab.this.resolveLottieView(i, false);
                    if (resolveLottieView != null) {
                        resolveLottieView.cancelAnimation();
                        resolveLottieView.setProgress(0.0f);
                        resolveLottieView.setVisibility(8);
                    }
                    Runnable runnable3 = HomeTab.this.pendingPlayComplete.get(i);
                    if (runnable3 != null) {
                        HomeTab.this.pendingPlayComplete.remove(i);
                        try {
                            runnable3.run();
                        } catch (Exception e3) {
                            Logger.w("HOMETAB", "removeLottie: onComplete error", e3);
                        }
                    }
                    if (resolveLottieView != null) {
                        HomeTab.this.clearPlayQueue(resolveLottieView);
                    }
                    return true;
                }
            }
        };
        this.greyModeHandler = new TabContainerManager.ConfigCallback() {
            private static transient IpChange $ipChange;

            @Override // me.ele.tabcontainer.TabContainerManager.ConfigCallback
            public void onLoaded(boolean z) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61615")) {
                    ipChange.ipc$dispatch("61615", new Object[]{this, Boolean.valueOf(z)});
                    return;
                }
                // true maps to "fullScreen"; false maps to the empty string.
                HomeTab.this.setGray(z ? "fullScreen" : "");
            }
        };
        this.promoteCheckHandler = new TabContainerManager.PromoteGuard() {
            private static transient IpChange $ipChange;

            @Override // me.ele.tabcontainer.TabContainerManager.PromoteGuard
            public boolean check() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61463")) {
                    return ((Boolean) ipChange.ipc$dispatch("61463", new Object[]{this})).booleanValue();
                }
                // When dispatch promotes are enabled, this always allows. Otherwise it needs AI
                // mode, the first tab selected, and no promote type currently in progress.
                if (TabContainerManager.isDispatchTabPromoteEnabled()) {
                    TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] canPlayAIChatStrongPromoteAnimation: dispatch enabled, return true");
                    return true;
                } else if (!HomeTab.this.isAiMode) {
                    return false;
                } else if (HomeTab.this.currentIndex != 0) {
                    return false;
                } else {
                    return HomeTab.this.currentPromoteType == null;
                }
            }
        };
        this.dispatchPromoteHandler = new TabContainerManager.AiEventListener() {
            private static transient IpChange $ipChange;

            @Override // me.ele.tabcontainer.TabContainerManager.AiEventListener
            public void onReady() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61487")) {
                    ipChange.ipc$dispatch("61487", new Object[]{this});
                    return;
                }
                // Each event is posted to the view's message queue so the work runs on the UI
                // thread, after the current frame of work.
                HomeTab.this.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "61681")) {
                            ipChange.ipc$dispatch("61681", new Object[]{this});
                        } else {
                            HomeTab.this.triggerDispatchPromote();
                        }
                    }
                });
            }

            @Override // me.ele.tabcontainer.TabContainerManager.AiEventListener
            public void onReset() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61486")) {
                    ipChange.ipc$dispatch("61486", new Object[]{this});
                    return;
                }
                HomeTab.this.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "61721")) {
                            ipChange.ipc$dispatch("61721", new Object[]{this});
                        } else {
                            HomeTab.this.reportDispatchPromoteExposure();
                        }
                    }
                });
            }

            @Override // me.ele.tabcontainer.TabContainerManager.AiEventListener
            public void onError(final String str) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61485")) {
                    ipChange.ipc$dispatch("61485", new Object[]{this, str});
                    return;
                }
                HomeTab.this.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "61369")) {
                            ipChange.ipc$dispatch("61369", new Object[]{this});
                        } else {
                            HomeTab.this.notifyDispatchPromoteEnd(str);
                        }
                    }
                });
            }
        };
        this.skinReceiver = new BroadcastReceiver() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceive(Context context, Intent intent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61534")) {
                    ipChange.ipc$dispatch("61534", new Object[]{this, context, intent});
                    return;
                }
                LogUtil2.e("HOMETAB", "SkinReceiver#onReceive");
                AppLogger.logInfo("TabContainerModule", "HOMETAB", "SkinReceiver#onReceive");
                try {
                    HashMap map = (HashMap) intent.getExtras().getSerializable("black-gold-vip-skin");
                    // The tab bar skin comes from the skin manager's "TabBar" entry. It is applied
                    // only when that entry is non-empty, parses into a TabConfig, and the account
                    // is logged in. Otherwise an existing skin is reset, and nothing changes when
                    // none is applied.
                    JSONObject jSONObject = SkinManager.getInstance().getValueByKeyPath("TabBar", new JSONObject());
                    AppLogger.logInfo("TabContainerModule", "HOMETAB", String.format("TabBar data:%s ", jSONObject.toJSONString()));
                    TabConfig tabConfig = JSONObject.parseObject(jSONObject.toJSONString(), TabConfig.class);
                    AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
                    if (jSONObject.size() <= 0 || tabConfig == null || accountFacade == null || !accountFacade.isLogin()) {
                        if (HomeTab.this.isSkinMode) {
                            HomeTab.this.resetSkin();
                        }
                    } else {
                        HomeTab.this.updateSkin(tabConfig, false);
                    }
                } catch (Throwable th) {
                    AppLogger.logErrorThrowable("TabContainerModule", "HOMETAB", th);
                }
            }
        };
        this.cuiYongReceiver = new BroadcastReceiver() {
            private static transient IpChange $ipChange;

            @Override
            public void onReceive(Context context, Intent intent) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61515")) {
                    ipChange.ipc$dispatch("61515", new Object[]{this, context, intent});
                    return;
                }
                try {
                    if (intent != null && intent.getExtras() != null) {
                        // The params extra is read as text with braces stripped and split on '='.
                        // For example, "{enableShow=true}" gives key "enableShow" and value true.
                        // A missing params extra or a value without '=' throws and ends in the
                        // catch below.
                        String[] split = Objects.requireNonNull(intent.getExtras().get("params")).toString().replaceAll("[{}]", "").split("=");
                        String str = split[0];
                        boolean parseBoolean = Boolean.parseBoolean(split[1]);
                        LogUtil2.e("HOMETAB", "cuiyong receive key: " + str + " value: " + parseBoolean);
                        AppLogger.logInfo("TabContainerModule", "HOMETAB", "cuiyong receive key: " + str + " value: " + parseBoolean);
                        // Only key "enableShow" with value true allows the super icon. Any other
                        // key or value hides it, but only while the super tab is active.
                        if (!TextUtils.equals(str, "enableShow") || !parseBoolean) {
                            HomeTab.this.isShowSuperIcon = new AtomicBoolean(false);
                            if (HomeTab.this.isSuperTab) {
                                AppLogger.logInfo("TabContainerModule", "HOMETAB", "ready show cuiyong hide superIcon");
                                HomeTab.this.hideSuperIcon(1);
                                return;
                            }
                            return;
                        }
                        HomeTab.this.isShowSuperIcon = new AtomicBoolean(true);
                        // The deferred show task runs at most once and is then cleared, so a
                        // repeat broadcast does not show the icon twice.
                        if (HomeTab.this.cacheShowSuperTask != null) {
                            AppLogger.logInfo("TabContainerModule", "HOMETAB", "run cacheShowSuperTask");
                            HomeTab.this.cacheShowSuperTask.run();
                            HomeTab.this.cacheShowSuperTask = null;
                            return;
                        }
                        AppLogger.logInfo("TabContainerModule", "HOMETAB", "cacheShowSuperTask is null ignore");
                    }
                } catch (Throwable th) {
                    AppLogger.logInfo("TabContainerModule", "HOMETAB", "cuiyong receive: " + th.getMessage());
                }
            }
        };
        this.weakPromoteApngCompleted = false;
        // Elder mode is read from settings. AI mode is never on while elder mode is on.
        this.isElderMode = BaseApplication.getInstance(SettingsController.class).isElderMode();
        this.isAiMode = !this.isElderMode && TabContainerManager.getInstance().isAiMode();
        AppLogger.logInfo("TabContainerModule", "HOMETAB", "HomeTab init isElderMode=" + this.isElderMode + " isAiMode=" + this.isAiMode);
        // init runs after every field, receiver and handler above has been assigned.
        init(this.isElderMode, 0);
    }

    private void init(boolean isElder, int currentIndex) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "61182")) {
            TLog.logi("TabContainerModule", "HOMETAB", "HomeTab init isElder" + isElder + " index " + currentIndex);
            HomeTab2.ensureLoaded();
            HomeTab2.ensureComplianceLoaded();
            ApngFilterSwitch.loadEnabledState();
            preheatHomeComplianceLottie();
            Context context = getContext();
            TabContainerManager.getInstance().setTabLoadListener(new TabStateListener() {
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

  private void resetSkin() {
    AppLogger.logInfo("TabContainerModule",
        "HOMETAB",
        "rest skin");
    isSkinMode = false;
    // The flag is cleared first because the style check reads it.
    if (HomeTab2.isNewHomeTabStyle(isElderMode, isSkinMode)) {
      cancelHomeComplianceInFlight(0);
    }
    applyHomeSubstituteHeightForNewStyle();
    for (int i = 1; i < homeLottieViews.size(); i++) {
      String defaultName = getDefaultLottieFileName(i);
      if (!TextUtils.isEmpty(defaultName)) {
        LottieComposition composition = LOTTIE_CACHE.get(defaultName);
        if (composition != null) {
          homeLottieViews.get(i).setComposition(composition);
        } else {
          // The synchronous asset load runs on the calling thread, and its result is not put into
          // LOTTIE_CACHE. A null result keeps the current composition.
          composition = LottieComposition.Factory.fromFileSync(getContext(), defaultName);
          if (composition != null) {
            homeLottieViews.get(i).setComposition(composition);
          }
        }
      }
    }
    restoreHomeTabTextFromDataSource(0);
    if (currentIndex == 0) {
      reloadTabs(getContext(), false);
    }
    for (int j = 0; j < homeTabTexts.size(); j++) {
      homeTabTexts.get(j).setTextColor(
          ResourceHelper.getColorStateList(R.color.selector_home_bottom_tab_text));
    }
    Drawable bottomTabDrawable = ContextCompat.getDrawable(getContext(),
        R.drawable.selector_home_bottom_tab_home_icon);
    homeImageViews.get(0).setImageDrawable(bottomTabDrawable);
    reapplyMineIconConfigAfterSkinChange("resetSkin");
  }

    private void updateSkin(TabConfig tabConfig, boolean isFirst) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61340")) {
            ipChange.ipc$dispatch("61340", new Object[]{this, tabConfig, Boolean.valueOf(isFirst)});
            return;
        }
        AppLogger.logInfo("TabContainerModule", "HOMETAB", "start update skin");
        // Read the style before isSkinMode is set to true, so this holds the style that was in
        // effect before the skin. Moving it below the assignment would make the teardown below
        // depend on the new state.
        final boolean oldUseNewStyle = HomeTab2.isNewHomeTabStyle(isElderMode, isSkinMode);
        isSkinMode = true;
        applyHomeSubstituteHeightForNewStyle();
        if (oldUseNewStyle) {
            // Tab 0's compliance and recommend state is torn down only when the previous style
            // used it. Otherwise there is nothing on tab 0 to undo.
            cancelHomeComplianceInFlight(0);
            hideHomeRecommendLottie(0);
            restoreHomeTabTextFromDataSource(0);
        }
        tabSkinModel = tabConfig;
        // Drop any earlier skin load, so a slower result from an older config cannot land after
        // this one and overwrite it.
        if (lottieDisposable != null) {
            lottieDisposable.dispose();
        }
        lottieDisposable = Observable.create(new SkinLottieObservable(tabConfig))
                .filter(new Predicate<Map<String, LottieComposition>>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public boolean test(@NotNull Map<String, LottieComposition> skinMap) throws Exception {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "61683")) {
                            return ((Boolean) ipChange.ipc$dispatch("61683", new Object[]{this, skinMap})).booleanValue();
                        }
                        // This runs upstream of observeOn, so it runs on the io scheduler. A
                        // config missing the primary icon or either tab color turns skin mode off,
                        // and returning false drops the emission, so the success consumer never
                        // runs for it. The view work is posted to the main handler.
                        if (tabConfig.tabIcons == null || TextUtils.isEmpty(tabConfig.tabIcons.index)
                                || TextUtils.isEmpty(tabConfig.tabSelectColor)
                                || TextUtils.isEmpty(tabConfig.tabUnselectColor)) {
                            AppLogger.logErrorThrowable("TabContainerModule", "HOMETAB", new Throwable("skin data illegal"));
                            isSkinMode = false;
                            MainHandler2.uiHandler.post(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "61678")) {
                                        ipChange.ipc$dispatch("61678", new Object[]{this});
                                        return;
                                    }
                                    applyHomeSubstituteHeightForNewStyle();
                                    restoreHomeTabTextFromDataSource(0);
                                    if (oldUseNewStyle && currentIndex == 0) {
                                        reloadTabs(getContext(), false);
                                    }
                                }
                            });
                            // Only the first skin attempt falls back to the default tab. Later
                            // failures keep whatever tab content is already shown.
                            if (isFirst) {
                                AppLogger.logInfo("TabContainerModule", "HOMETAB", "first exception,set Default lottie");
                                updateDefaultTab(null);
                            }
                            return false;
                        }
                        return true;
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, LottieComposition>>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void accept(Map<String, LottieComposition> skinMap) throws Exception {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "61540")) {
                            ipChange.ipc$dispatch("61540", new Object[]{this, skinMap});
                            return;
                        }

                        // The skin map is replaced, not merged, so lottie keys absent from the new
                        // skin cannot linger from the previous one.
                        skinLottieMap.clear();
                        skinLottieMap.putAll(skinMap);
                        loadSkinData(tabConfig, skinMap);
                    }
                }, new Consumer<Throwable>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "61532")) {
                            ipChange.ipc$dispatch("61532", new Object[]{this, throwable});
                            return;
                        }
                        // This mirrors the invalid-data branch in the filter. It is already on the
                        // main thread through observeOn, so nothing is posted.
                        AppLogger.logErrorThrowable("TabContainerModule", "HOMETAB", throwable);
                        isSkinMode = false;
                        applyHomeSubstituteHeightForNewStyle();
                        restoreHomeTabTextFromDataSource(0);
                        if (oldUseNewStyle && currentIndex == 0) {
                            reloadTabs(getContext(), false);
                        }
                        if (isFirst) {
                            AppLogger.logInfo("TabContainerModule", "HOMETAB", "first exception,set Default lottie");
                            updateDefaultTab(null);
                        }
                    }
                });
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61185")) {
            ipChange.ipc$dispatch("61185", new Object[]{this});
            return;
        }
        // Builds every per-slot list. Order per list: home, second slot (if enabled), message (if
        // present), AI (AI mode only), slot 3, slot 4. Every list must follow this order, or
        // indices stop lining up across lists.
        clearWeakPromoteDrawable();
        // Children such as the promote bubble are drawn past their parent's bounds, so clipping is
        // turned off.
        setClipChildren(false);
        setClipToPadding(false);
        this.homeTabTexts = new ArrayList();
        TextView t1 = (TextView) findViewById(R.id.home_bottom_tab_1_text);
        TextView t2 = (TextView) findViewById(R.id.home_bottom_tab_2_text);
        TextView t3 = (TextView) findViewById(R.id.home_bottom_tab_message_text);
        TextView t4 = (TextView) findViewById(R.id.home_bottom_tab_3_text);
        TextView t5 = (TextView) findViewById(R.id.home_bottom_tab_4_text);
        this.homeTabTexts.add(t1);
        if (isSecondSlotTabEnabled()) {
            this.homeTabTexts.add(t2);
        }
        if (t3 != null) {
            this.homeTabTexts.add(t3);
        }
        if (this.isAiMode) {
            this.aiButtonText = (TextView) findViewById(R.id.ai_entry_text);
            if (this.aiButtonText != null) {
                this.aiButtonText.setVisibility(0);
                this.homeTabTexts.add(this.aiButtonText);
            }
            TextView aiButtonTextSpacer = (TextView) findViewById(R.id.home_bottom_tab_ai_text_spacer);
            if (aiButtonTextSpacer != null) {
                aiButtonTextSpacer.setVisibility(4);
            }
        }
        this.homeTabTexts.add(t4);
        this.homeTabTexts.add(t5);
        this.homeImageViews = new ArrayList();
        this.homeImageViews.add((ImageView) findViewById(R.id.img_1));
        if (isSecondSlotTabEnabled()) {
            this.homeImageViews.add((ImageView) findViewById(R.id.img_2));
        }
        ImageView messageImage = (ImageView) findViewById(R.id.img_message);
        if (messageImage != null) {
            this.homeImageViews.add(messageImage);
        }
        if (this.isAiMode) {
            this.aiButtonIcon = (ImageView) findViewById(R.id.img_ai);
            if (this.aiButtonIcon != null) {
                this.homeImageViews.add(this.aiButtonIcon);
                this.aiButtonIcon.setImageDrawable(null);
                this.aiButtonIcon.setVisibility(8);
                // Layer type 2 is a hardware layer. Drawing through an anti-aliased,
                // bitmap-filtering paint keeps the cropped AI icon edges smooth when scaled.
                this.aiButtonIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                this.aiButtonIcon.setLayerType(2, paint);
            }
        }
        this.homeImageViews.add((ImageView) findViewById(R.id.img_3));
        this.homeImageViews.add((ImageView) findViewById(R.id.img_4));
        this.homeSubImageViews = new ArrayList();
        LottieAnimationView lottieAnimationView = (LottieAnimationView) findViewById(R.id.img_1_substitute);
        lottieAnimationView.enableMergePathsForKitKatAndAbove(true);
        this.homeSubImageViews.add(lottieAnimationView);
        if (isSecondSlotTabEnabled()) {
            this.homeSubImageViews.add((LottieAnimationView) findViewById(R.id.img_2_substitute));
        }
        LottieAnimationView messageSubImageView = (LottieAnimationView) findViewById(R.id.img_message_substitute);
        if (messageSubImageView != null) {
            this.homeSubImageViews.add(messageSubImageView);
        }
        if (this.isAiMode) {
            LottieAnimationView aiSubImageView = (LottieAnimationView) findViewById(R.id.img_ai_substitute);
            if (aiSubImageView != null) {
                this.homeSubImageViews.add(aiSubImageView);
            }
        }
        this.homeSubImageViews.add((LottieAnimationView) findViewById(R.id.img_3_substitute));
        this.homeSubImageViews.add((LottieAnimationView) findViewById(R.id.img_4_substitute));
        this.homeImageViewContainers = new ArrayList();
        RelativeLayout imgContainer1 = (RelativeLayout) findViewById(R.id.c_img_1);
        RelativeLayout imgContainer2 = (RelativeLayout) findViewById(R.id.c_img_2);
        RelativeLayout imgContainerMessage = (RelativeLayout) findViewById(R.id.c_img_message);
        RelativeLayout imgContainer3 = (RelativeLayout) findViewById(R.id.c_img_3);
        RelativeLayout imgContainer4 = (RelativeLayout) findViewById(R.id.c_img_4);
        this.homeImageViewContainers.add(imgContainer1);
        if (isSecondSlotTabEnabled()) {
            this.homeImageViewContainers.add(imgContainer2);
        }
        if (imgContainerMessage != null) {
            this.homeImageViewContainers.add(imgContainerMessage);
        }
        if (this.isAiMode) {
            this.aiButtonContainer = (RelativeLayout) findViewById(R.id.c_img_ai);
            if (this.aiButtonContainer != null) {
                this.aiButtonContainer.setClickable(false);
                this.aiButtonContainer.setFocusable(false);
                this.homeImageViewContainers.add(this.aiButtonContainer);
                this.aiButtonSloganView = new TextView(getContext());
                this.aiButtonSloganView.setVisibility(8);
                this.aiButtonContainer.addView(this.aiButtonSloganView);
                this.aiPromoteBubbleView = new AiPromoteBubbleView(getContext());
                this.aiPromoteBubbleView.setVisibility(8);
                float density = getResources().getDisplayMetrics().density;
                // -2 is WRAP_CONTENT. Rules 10 and 14 align the bubble to the parent top and
                // centre it horizontally. At density 3.0 the height is 150px and the top margin is
                // 54px.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, (int) (50.0f * density));
                lp.addRule(10);
                lp.addRule(14);
                lp.topMargin = (int) (18.0f * density);
                this.aiPromoteBubbleView.setLayoutParams(lp);
                // The bubble sits outside the container's bounds, so the container must not clip
                // it.
                this.aiButtonContainer.setClipChildren(false);
                this.aiButtonContainer.setClipToPadding(false);
                this.aiButtonContainer.addView(this.aiPromoteBubbleView);
            }
            this.aiButtonPromoteAnimator = new AiPromoteAnimator();
        }
        this.homeImageViewContainers.add(imgContainer3);
        this.homeImageViewContainers.add(imgContainer4);
        this.tabFocusdViews = new ArrayList();
        this.tabFocusdViews.add(findViewById(R.id.bgView_1));
        if (isSecondSlotTabEnabled()) {
            this.tabFocusdViews.add(findViewById(R.id.bgView_2));
        }
        View bgViewMessage = findViewById(R.id.bgView_message);
        if (bgViewMessage != null) {
            this.tabFocusdViews.add(bgViewMessage);
        }
        if (this.isAiMode) {
            this.aiButtonBgView = findViewById(R.id.bgView_ai);
            if (this.aiButtonBgView != null) {
                this.aiButtonBgView.setClickable(false);
                this.aiButtonBgView.setFocusable(false);
                this.tabFocusdViews.add(this.aiButtonBgView);
            }
        }
        this.tabFocusdViews.add(findViewById(R.id.bgView_3));
        this.tabFocusdViews.add(findViewById(R.id.bgView_4));
        String homeText1 = (t1 == null || t1.getText() == null) ? null : t1.getText().toString();
        String displayText1 = resolveHomeTabDisplayText(0, homeText1);
        // The text and the first tab's content description change only when the resolved label
        // differs, which keeps them in sync.
        if (t1 != null && !TextUtils.equals(displayText1, homeText1)) {
            t1.setText(displayText1);
            View firstTabFocusView = this.tabFocusdViews.get(0);
            if (firstTabFocusView != null) {
                firstTabFocusView.setContentDescription(displayText1);
            }
        }
        // Elder mode without the AI tab wires only the first three focus views. Otherwise TAB_SIZE
        // (4) views are wired, so the list must hold at least that many entries.
        int viewCount = (this.isElderMode && !HomeTab2.isElderAiTabEnabled()) ? 3 : TAB_SIZE;
        for (int i = 0; i < viewCount; i++) {
            View view = this.tabFocusdViews.get(i);
            // Only the first tab gets a long-click handler.
            if (i == 0) {
                view.setOnLongClickListener(this);
            }
            view.setOnClickListener(this);
        }
        // This has to run after the click listeners are set. It may hide or relabel slot 2 views
        // but leaves their listeners in place.
        applyElderAiTabSlot2();
        this.homeLottieViews.add((LottieAnimationView) findViewById(R.id.img_1_lottie));
        if (isSecondSlotTabEnabled()) {
            this.homeLottieViews.add((LottieAnimationView) findViewById(R.id.img_2_lottie));
        }
        LottieAnimationView messageLottieView = (LottieAnimationView) findViewById(R.id.img_message_lottie);
        if (messageLottieView != null) {
            this.homeLottieViews.add(messageLottieView);
        }
        if (this.isAiMode) {
            this.aiButtonLottie = (LottieAnimationView) findViewById(R.id.img_ai_lottie);
            if (this.aiButtonLottie != null) {
                this.homeLottieViews.add(this.aiButtonLottie);
            }
            this.aiButtonPromoteLottie = (LottieAnimationView) findViewById(R.id.img_ai_promote_lottie);
        }
        this.homeLottieViews.add((LottieAnimationView) findViewById(R.id.img_3_lottie));
        this.homeLottieViews.add((LottieAnimationView) findViewById(R.id.img_4_lottie));
        // The "mine" defaults point at the same views already added as slot 4.
        this.mineDefaultLottieView = (LottieAnimationView) findViewById(R.id.img_4_lottie);
        this.mineDefaultImageView = (ImageView) findViewById(R.id.img_4);
        this.minePromoteLottieView = (LottieAnimationView) findViewById(R.id.img_4_mine_promote_lottie);
        // Cleared before applying, so no URL from an earlier init affects which config is treated
        // as already applied.
        this.mineConfigIconUrl = null;
        this.mineConfigSelectLottieUrl = null;
        this.mineConfigSelectSkinnedLottieUrl = null;
        this.mineConfigLottieAppliedUrl = null;
        applyMineIconConfig(TabContainerManager.getInstance().getMineIconConfig(), "initViews");
        if (!this.isElderMode) {
            updateLottieView(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "61441")) {
                        ipChange2.ipc$dispatch("61441", new Object[]{this});
                    } else if (!HomeTab.this.isElderModeChange) {
                        PreLoadManager.loadCacheConfig();
                    }
                }
            });
        }
        this.holderViews.add((RelativeLayout) findViewById(R.id.holder_1_view));
        if (isSecondSlotTabEnabled()) {
            this.holderViews.add((RelativeLayout) findViewById(R.id.holder_2_view));
        }
        RelativeLayout holderMessageView = (RelativeLayout) findViewById(R.id.holder_message_view);
        if (holderMessageView != null) {
            this.holderViews.add(holderMessageView);
        }
        if (this.isAiMode) {
            RelativeLayout holderAiView = (RelativeLayout) findViewById(R.id.holder_ai_view);
            if (holderAiView != null) {
                this.holderViews.add(holderAiView);
            }
        }
        this.holderViews.add((RelativeLayout) findViewById(R.id.holder_3_view));
        this.holderViews.add((RelativeLayout) findViewById(R.id.holder_4_view));
        this.holderSubViews.add((RelativeLayout) findViewById(R.id.holder_view_1));
        if (isSecondSlotTabEnabled()) {
            this.holderSubViews.add((RelativeLayout) findViewById(R.id.holder_view_2));
        }
        RelativeLayout holderSubMessageView = (RelativeLayout) findViewById(R.id.holder_view_message);
        if (holderSubMessageView != null) {
            this.holderSubViews.add(holderSubMessageView);
        }
        if (this.isAiMode) {
            RelativeLayout holderSubAiView = (RelativeLayout) findViewById(R.id.holder_view_ai);
            if (holderSubAiView != null) {
                this.holderSubViews.add(holderSubAiView);
            }
        }
        this.holderSubViews.add((RelativeLayout) findViewById(R.id.holder_view_3));
        this.holderSubViews.add((RelativeLayout) findViewById(R.id.holder_view_4));
        this.redLayout = findViewById(R.id.ll_red_layout);
        // The message slot is shown only in the standard layout. Elder and AI layouts never call
        // this here.
        if (!this.isElderMode && !this.isAiMode) {
            setMessageVisible(true);
        }
    }

  private void loadSkinData(TabConfig r,
      Map<String, LottieComposition> lottieCompositions) {
    try {
      AppLogger.logInfo("TabContainerModule",
          "HOMETAB",
          "main updateTabSkin ");
      // Starts at 1 because tab 0 takes a static image, loaded below. Indices above 4 get no key
      // and are only logged. A missing composition keeps that tab's previous Lottie and image.
      for (int j = 1; j < homeLottieViews.size(); j++) {
        String key = null;
        LottieComposition composition = null;
        if (j == 1) {
          key = "CHAOSHI";
          composition = lottieCompositions.get(key);
        } else if (j == 2) {
          key = "IM";
          composition = lottieCompositions.get(key);
        } else if (j == 3) {
          key = "SHOPPINGCART";
          composition = lottieCompositions.get(key);
        } else if (j == 4) {
          key = "MINE";
          composition = lottieCompositions.get(key);
        }
        if (composition != null) {
          homeLottieViews.get(j)
              .setComposition(composition);
          homeImageViews.get(j).setVisibility(View.GONE);
          lottieStatusMap.put(j, true);
        } else {
          AppLogger.logInfo("TabContainerModule",
              "HOMETAB",
              "loadSkinData#lottieComposition is null " + j);
        }
      }
      if (currentIndex == 0) {
        reloadTabs(getContext(), false);
      }
      for (int j = 0; j < homeTabTexts.size(); j++) {
        // ColorStateList picks the first matching state, so pressed and selected must precede the
        // empty default entry.
        int[][] states = new int[][]{
            new int[]{android.R.attr.state_pressed},
            new int[]{android.R.attr.state_selected},
            new int[]{-android.R.attr.state_enabled},
            new int[]{}
        };
        // An unparsable color throws here. The catch below then skips the rest, including the tab
        // 0 icon and the mine icon reapply.
        int[] colors = new int[]{
            Color.parseColor(r.tabSelectColor),
            Color.parseColor(r.tabSelectColor),
            Color.parseColor(r.tabUnselectColor),
            Color.parseColor(r.tabUnselectColor)
        };
        ColorStateList stateList = new ColorStateList(states, colors);
        homeTabTexts.get(j).setTextColor(stateList);
      }

      EleImageLoader.loadFile(r.tabIcons.index)
          .into(homeImageViews.get(0))
          .start();
      // Runs after the skin so the mine icon config is not overwritten by skin assets.
      reapplyMineIconConfigAfterSkinChange("loadSkinData");
    } catch (Throwable e) {
      AppLogger.logErrorThrowable("TabContainerModule",
          "HOMETAB",
          e);
    }
  }

    public void reloadTabs(@NonNull Context context, boolean inOnResume) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61267")) {
            change.ipc$dispatch("61267", new Object[]{this, context, inOnResume});
            return;
        }
        AppLogger.logInfo("TabContainerModule", "HOMETAB", "reloadTabs " + currentIndex);
        Runnable rTemp = new Runnable() {

            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "61733")) {
                    change.ipc$dispatch("61733", new Object[]{this});
                    return;
                }
                List<HomeTab2> items = homeSwitchAdapter.getTabs();
                // With no tabs nothing is updated and content descriptions are not rebuilt. Only
                // tab 0 is refreshed here.
                if (items.size() == 0) {
                    return;
                }

                HomeTab2 tab2 = items.get(0);

                AppLogger.logInfo("TabContainerModule", "HOMETAB", "reloadTabs " + tab2.getTitle());

                if (isHomeTabShowTabIcon && tabContainerRedPointManager != null) {
                    TabIcons model = (TabIcons) tabContainerRedPointManager.getRedPointModels().get(0);
                    // When tab 0 shows back-to-top, a visible badge is marked active and cleared
                    // and the icon flag is dropped before the tab is redrawn.
                    if (TextUtils.equals(tab2.getTitle(), "home_back_to_top.json")) {

                        if (model != null && model.isShowBadge()) {
                            model.setActive(true);
                            tabContainerRedPointManager.onTabRemoved(0);
                            isHomeTabShowTabIcon = false;
                        }

                        updateTab(0, tab2.getTextColor(), tab2.getIcon(), tab2.getLabel(), tab2.getTitle(), inOnResume);
                    } else {
                        if ((model != null && !TextUtils.isEmpty(model.getActiveIcon()) && !TextUtils.equals(model.getSelectedIconDark(), "redDot"))) {// 非红点
                            AppLogger.logInfo("TabContainerModule", "HOMETAB", "home show red icon do nothing");
                        } else {
                            updateTab(0, tab2.getTextColor(), tab2.getIcon(), tab2.getLabel(), tab2.getTitle(), inOnResume);
                            AppLogger.logInfo("TabContainerModule", "HOMETAB", "just show lottie");
                        }
                    }

                } else {
                    updateTab(0, tab2.getTextColor(), tab2.getIcon(), tab2.getLabel(), tab2.getTitle(), inOnResume);
                    if (tabContainerRedPointManager != null) {
                        TabIcons model = (TabIcons) tabContainerRedPointManager.getRedPointModels().get(0);
                        // An active model is registered again and deactivated, except while
                        // often-buy is on.
                        if (model != null && model.isActive() && !isOftenBuy) {
                            tabContainerRedPointManager.getRedPointModels().put(0, model);
                            model.setActive(false);
                        }
                    }
                }
                // Descriptions are rebuilt on every reload from the current image views and tab
                // list.
                descriptionDelegate = new TabContentDescriber(homeImageViews, items);
                descriptionDelegate.applyContentDescriptions();

            }
        };

        // On the main thread this runs inline, so the caller sees the update before returning;
        // from any other thread it is posted.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            rTemp.run();
        } else {
            MainHandler2.UiHandler.post(rTemp);
        }
    }

    private void updateLottieView(Runnable onfinish) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61339")) {
            change.ipc$dispatch("61339", new Object[]{this, onfinish});
            return;
        }
        TabConfig tabConfig;
        // The empty JSONObject default keeps tabBar non-null when the key is missing.
        JSONObject tabBar = SkinManager.getInstance().getValueByKeyPath("TabBar", new JSONObject());
        AppLogger.logInfo("TabContainerModule", "HOMETAB", "updateLottieView#tabBar: " + tabBar.toJSONString());
        tabConfig = JSONObject.parseObject(tabBar.toJSONString(), TabConfig.class);
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        // A skin is used only when TabBar is non-empty, parses, and the user is logged in.
        // onfinish is handed only to the default path.
        if (tabBar.size() > 0 && tabConfig != null && accountFacade != null && accountFacade.isLogin()) {
            updateSkin(tabConfig, true);
        } else {
            updateDefaultTab(onfinish);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int actionMasked = event.getActionMasked();
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        // Touch metrics are updated before the entry-view check, so MOVE, UP and CANCEL are
        // recorded even when no voice entry is present.
        if (actionMasked == MotionEvent.ACTION_MOVE || actionMasked == MotionEvent.ACTION_UP
                || actionMasked == MotionEvent.ACTION_CANCEL) {
            updateVoiceTouchMetrics(rawX, rawY);
        }
        View entryView = aiVoiceEntryView();
        if (entryView == null) {
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                AppLogger.logWarn("TabContainerModule", "HOMETAB",
                        "dispatchTouchEvent ACTION_DOWN fast-path skipped: isAiMode=" + isAiMode
                        + ", aiButtonBgView=" + (aiButtonBgView != null)
                        + ", elderEntry=" + (elderAiVoiceEntryView != null));
            }
            return super.dispatchTouchEvent(event);
        }

        if (actionMasked == MotionEvent.ACTION_DOWN) {
            boolean touchInAiButton = isTouchInAiButton(rawX, rawY);
            int[] location = new int[2];
            entryView.getLocationOnScreen(location);
            AppLogger.logInfo("TabContainerModule", "HOMETAB",
                    "ACTION_DOWN snapshot: rawX=" + rawX + ", rawY=" + rawY + ", inButton=" + touchInAiButton
                    + ", btnLoc=[" + location[0] + "," + location[1] + "], btnSize=[" + entryView.getWidth()
                    + "x" + entryView.getHeight() + "], attached=" + isAttachedToWindow()
                    + ", isAiBtnPressed=" + isAiButtonPressed + ", isLongPressTriggered=" + isLongPressTriggered
                    + ", isAudioPermReq=" + isAudioPermissionRequesting + ", isPreparingNui=" + isPreparingNui
                    + ", isNuiReady=" + isNuiReady + ", voiceController=" + (voiceController != null)
                    + ", pendingLongPress=" + (longPressRunnable != null));
            if (touchInAiButton) {
                // Only one long-press runnable may be pending. A leftover one from an earlier
                // gesture is removed first so that it cannot fire against the new session.
                if (longPressRunnable != null) {
                    me.ele.log.LogUtil2.warn2("HOMETAB",
                            "ACTION_DOWN: stale longPressRunnable detected, force remove before re-post");
                    AppLogger.logWarn("TabContainerModule", "HOMETAB",
                            "ACTION_DOWN: stale longPressRunnable detected, force remove before re-post");
                    aiButtonHandler.removeCallbacks(longPressRunnable);
                    longPressRunnable = null;
                }
                // A voice session is opened on every DOWN inside the entry, before it is known
                // whether this is a long press. Every later path must close it: the long-press
                // runnable, leaving the entry on MOVE, a short tap, or UP/CANCEL.
                VoiceSessionContext pendingContext = beginPendingVoiceSession(rawX, rawY, location[0], location[1],
                        entryView.getWidth(), entryView.getHeight());
                isAiButtonPressed = true;
                downRawX = rawX;
                downRawY = rawY;
                isLongPressTriggered = false;
                entryView.setPressed(true);
                long downTime = SystemClock.elapsedRealtime();
                longPressRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // This measures how late the runnable ran against the 200 ms delay, for
                        // logging only.
                        long actualDelay = SystemClock.elapsedRealtime() - downTime;
                        if (HomeTab.this.isAttachedToWindow() && HomeTab.this.isVoiceLongPressEnabledForEntry()
                                && HomeTab.this.isAiButtonPressed) {
                            // If activation is refused, this context is treated as stale. The drop
                            // is tracked and nothing else happens: no click tracking, no panel, no
                            // permission request.
                            if (!HomeTab.this.activateVoiceSession(pendingContext)) {
                                VoiceRecognitionTracker.trackDuplicateDroppedWithSession("long_press_stale",
                                        pendingContext.sessionId);
                                return;
                            }
                            HomeTab.this.trackLongPressJudgeIfNeeded(pendingContext, true,
                                    VoiceReasons.LongPressOutcome.QUALIFIED);
                            HomeTab.this.isLongPressTriggered = true;
                            HashMap<String, String> map = new HashMap<>();
                            map.put("tab_title", HomeTab.this.getAiTabTitle());
                            map.put("AI_action", "\u957f\u6309");
                            map.put("is_voicepermission", HomeTab.this.getVoicePermissionStr());
                            // tab_bar_index is sent only in AI mode. The event name and SPM slot
                            // also differ between AI mode and the elder entry.
                            if (HomeTab.this.isAiMode) {
                                map.put("tab_bar_index", "2");
                            }
                            map.put("voice_session_id", pendingContext.sessionId);
                            String eventName = HomeTab.this.isAiMode ? "Button-ClickAI" : "Button-ClickElderAiEntry";
                            UTTrackerUtil.trackClick(entryView, eventName, map,
                                    HomeTab.this.createAiSpmProvider(HomeTab.this.isAiMode ? "tab3" : "tab2"));
                            me.ele.log.LogUtil2.info2("HOMETAB",
                                    "ACTION_DOWN: long press triggered, actualDelay=" + actualDelay + "ms");
                            AppLogger.logInfo("TabContainerModule", "HOMETAB",
                                    "ACTION_DOWN: long press triggered, actualDelay=" + actualDelay + "ms");
                            // Click tracking has already happened at this point, so a long press
                            // is recorded even when microphone permission is missing.
                            if (HomeTab.this.checkAudioPermission()) {
                                HomeTab.this.showVoiceRecognizePanel(pendingContext);
                            } else {
                                VoiceRecognitionTracker.trackAdmissionGate(pendingContext.sessionId, false,
                                        VoiceReasons.PrerequisiteCheck.MICROPHONE);
                                HomeTab.this.requestAudioPermission(pendingContext);
                            }
                            return;
                        }
                        me.ele.log.LogUtil2.warn2("HOMETAB",
                                "long press runnable skipped: attached=" + HomeTab.this.isAttachedToWindow()
                                + ", isAiMode=" + HomeTab.this.isAiMode + ", pressed=" + HomeTab.this.isAiButtonPressed);
                        AppLogger.logWarn("TabContainerModule", "HOMETAB",
                                "long press runnable skipped: attached=" + HomeTab.this.isAttachedToWindow()
                                + ", isAiMode=" + HomeTab.this.isAiMode + ", pressed=" + HomeTab.this.isAiButtonPressed);
                        // A runnable that fails its checks still closes the pending session, so no
                        // session is left open.
                        HomeTab.this.completeVoiceSessionIfNeeded(pendingContext, "long_press_not_activated",
                                "not_attempted");
                    }
                };
                // The long press fires 200 ms after DOWN unless UP, CANCEL or a MOVE outside the
                // entry removes it first. The runnable still re-checks attachment, entry
                // availability and the pressed flag, because the view can detach or leave AI mode
                // while it waits.
                boolean posted = aiButtonHandler.postDelayed(longPressRunnable, 200L);
                AppLogger.logInfo("TabContainerModule", "HOMETAB",
                        "ACTION_DOWN: long press scheduled, delay=200ms, posted=" + posted
                        + ", attached=" + isAttachedToWindow()
                        + ", looperOk=" + (aiButtonHandler.getLooper() == Looper.getMainLooper()));
                // Returning true without calling super keeps the whole gesture here, so child
                // views never see this touch. A short tap is delivered later by calling onClick
                // directly on UP.
                return true;
            }
            return super.dispatchTouchEvent(event);
        }

        if (actionMasked == MotionEvent.ACTION_MOVE) {
            if (isAiButtonPressed) {
                if (isLongPressTriggered && voiceController != null) {
                    // 上滑超过阈值进入取消状态
                    if (rawY - downRawY < -ScreenUtil.dp2px(100.0F)) {
                        voiceController.notifyPressed();
                    } else {
                        voiceController.notifyHover();
                    }
                    return true;
                }
                // Before the long press fires, sliding out of the entry cancels it and closes the
                // session as left_entry. isAiButtonPressed is then false, so later MOVEs go to
                // super.
                if (!isLongPressTriggered) {
                    if (!isTouchInAiButton(rawX, rawY)) {
                        aiButtonHandler.removeCallbacks(longPressRunnable);
                        entryView.setPressed(false);
                        isAiButtonPressed = false;
                        VoiceSessionContext context = currentVoiceSessionContext();
                        trackLongPressJudgeIfNeeded(context, false, VoiceReasons.LongPressOutcome.LEFT_ENTRY);
                        completeVoiceSessionIfNeeded(context, "left_entry", "not_attempted");
                    }
                    // MOVEs that stay inside the entry are consumed as well, so children keep
                    // seeing nothing of this gesture.
                    return true;
                }
            }
            return super.dispatchTouchEvent(event);
        }

        // Other actions, such as extra pointers, go to super unchanged.
        if (actionMasked != MotionEvent.ACTION_UP && actionMasked != MotionEvent.ACTION_CANCEL) {
            return super.dispatchTouchEvent(event);
        }

        if (isAiButtonPressed) {
            aiButtonHandler.removeCallbacks(longPressRunnable);
            entryView.setPressed(false);
            boolean cancelled = actionMasked == MotionEvent.ACTION_CANCEL;
            VoiceSessionContext context = currentVoiceSessionContext();
            if (cancelled) {
                trackLongPressJudgeIfNeeded(context, false, VoiceReasons.LongPressOutcome.CANCELLED);
            } else {
                trackLongPressJudgeIfNeeded(context, false, VoiceReasons.LongPressOutcome.DURATION_NOT_MET);
            }
            // A pending permission request takes priority over the long-press result. The session
            // waiting on it is closed as cancelled or permission_pending.
            if (isAudioPermissionRequesting) {
                isAudioPermissionRequesting = false;
                if (pendingPermissionContext != null) {
                    completeVoiceSessionIfNeeded(pendingPermissionContext,
                            cancelled ? "cancelled" : "permission_pending", "not_attempted");
                }
            } else if (isLongPressTriggered) {
                VoiceSessionContext activeContext = currentVoiceSessionContext();
                // The session is checked for staleness first, so a stale session is never
                // cancelled or sent for recognition.
                if (!isActiveVoiceSession(activeContext)) {
                    VoiceRecognitionTracker.trackDuplicateDroppedWithSession("touch_end_stale",
                            voiceSessionIdOf(activeContext));
                } else if (cancelled) {
                    VoiceRecognitionTracker.trackInputEnd(activeContext.sessionId);
                    trackVoiceResultOnce(activeContext, "0", "0", "cancel", "", "cancelled", "not_attempted");
                    completeVoiceSessionIfNeeded(activeContext, "cancelled", "not_attempted");
                } else if (voiceController != null && voiceController.isPanelActive()) {
                    VoiceRecognitionTracker.trackInputEnd(activeContext.sessionId);
                    trackVoiceResultOnce(activeContext, "0", "0", "cancel", "", "user_cancel", "not_attempted");
                    voiceController.cancel();
                    completeVoiceSessionIfNeeded(activeContext, "user_cancel", "not_attempted");
                } else if (voiceController != null && shouldSendVoiceRecognitionForAction(actionMasked)) {
                    VoiceRecognitionTracker.trackInputEnd(activeContext.sessionId);
                    voiceController.finishNormally();
                } else {
                    completeVoiceSessionIfNeeded(activeContext, "controller_missing", "not_attempted");
                }
                isLongPressTriggered = false;
            } else {
                VoiceSessionContext pendingContext = currentVoiceSessionContext();
                if (cancelled) {
                    completeVoiceSessionIfNeeded(pendingContext, "cancelled", "not_attempted");
                } else if (isTouchInAiButton(rawX, rawY)) {
                    completeVoiceSessionIfNeeded(pendingContext, "not_long_press", "not_attempted");
                    voiceSessionIdForClickTracking = voiceSessionIdOf(pendingContext);
                    try {
                        onClick(entryView);
                    } finally {
                        voiceSessionIdForClickTracking = null;
                    }
                } else {
                    completeVoiceSessionIfNeeded(pendingContext, "left_entry", "not_attempted");
                }
            }
            // This is reached after every UP/CANCEL branch, so the next DOWN starts unpressed.
            isAiButtonPressed = false;
            return true;
        }
        return super.dispatchTouchEvent(event);
    }



    public void switchToOftenBuy(final boolean isSwitchToOftenBuy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61324")) {
            change.ipc$dispatch("61324", new Object[]{this, isSwitchToOftenBuy});
            return;
        }
        Runnable rTemp = new Runnable() {

            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "61659")) {
                    change.ipc$dispatch("61659", new Object[]{this});
                    return;
                }
                // The flag is stored for every tab, but badge handling runs only while tab 0 is
                // selected and a manager exists.
                isOftenBuy = isSwitchToOftenBuy;
                TLog.logi("TabContainerModule", "HOMETAB", "switchToOftenBuy: " + isSwitchToOftenBuy + " isHomeTabReadyShow: " + isHomeTabReadyShow);
                if (currentIndex == 0 && tabContainerRedPointManager != null) {
                    TabIcons model = (TabIcons) tabContainerRedPointManager.getRedPointModels().get(0);
                    if (isSwitchToOftenBuy) {
                        if (model != null && model.isShowBadge()) {
                            model.setActive(true);
                            tabContainerRedPointManager.onTabRemoved(0);
                            isHomeTabShowTabIcon = false;
                            TLog.logi("TabContainerModule", "HOMETAB", "switch to oftenbuy hide red and play normal lottie");
                            playHomeTabIndex0Lottie("home_direct_to_list.json");
                        } else {
                            // With no visible badge the tab is marked not ready, so a cached model
                            // waits for a later setHomeTabReadyShow(true).
                            isHomeTabReadyShow = false;
                            TLog.logi("TabContainerModule", "HOMETAB", "switch to oftenbuy play normal lottie");
                            playHomeTabIndex0Lottie("home_direct_to_list.json");
                        }
                    } else {
                        // On leaving often-buy, an active model is registered again and the tab is
                        // marked ready; otherwise a model cached in the meantime is shown and
                        // cleared.
                        if (model != null && model.isActive()) {
                            isHomeTabReadyShow = true;
                            tabContainerRedPointManager.onTabData(0, model);
                            model.setActive(false);
                        } else if (homeCachedModel != null) {
                            showRed(0, homeCachedModel);
                            homeCachedModel = null;
                        }
                    }
                }
            }
        };
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            rTemp.run();
        } else {
            MainHandler2.UiHandler.post(rTemp);
        }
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
}
