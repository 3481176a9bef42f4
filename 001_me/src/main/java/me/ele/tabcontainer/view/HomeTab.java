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
import me.ele.base.log.LogUtil2;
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
    private final Map<Integer, ImageView> superViewMap = new HashMap<>();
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

    LottieComposition cached = TabContainerManager.getInstance().getCachedComposition(url);
    if (cached != null) {
      startMinePromotePlayback(cached, autoHide, onComplete);
      return;
    }

    TabContainerManager.getInstance().loadCompositions(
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
                TabContainerManager.getInstance().getCachedComposition(url);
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
        return isAiMode || (HomeTab2.isElderVoiceLongPressEnabled() && elderAiVoiceEntryView != null);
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
        return VoiceReasons.terminalReasonFor(result.value());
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

    public static class TabItem {
        public String name;
        public String title;
        public int index;
        public Map<String, Object> extras;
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
            elderImageLoader.startDownload();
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
            if (!ElderAiTabSwitch.isElderAiTabEnabled() || !"weakPromote".equals(promoteType)) {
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
        EventBusWrapper.getInstance().post(data);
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
                    public void run() {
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
    
    }

    private void stopMediumPromote() {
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
    
    }

    private boolean isActivityFullyVisible() {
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
        return !this.isAiMode && (!this.isElderMode || CacheMeta.isElderAiTabEnabled());
    }

    private boolean isElderPlainHomeStyle() {
        return this.isElderMode && CacheMeta.isElderAiTabEnabled();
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
        boolean canPlay = this.isElderMode && CacheMeta.isElderAiTabEnabled() && !this.elderAiEntryCovered && isAttachedToWindow() && isShown() && getWindowVisibility() == 0;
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
        if (!this.isElderMode || !CacheMeta.isElderAiTabEnabled()) {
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
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<Integer, LottieComposition>>() {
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
                AppLogger.logError("TabContainerModule", "HOMETAB", throwable);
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
        if (!HomeTabComplianceConfig.isTransitionEnabled()) {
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
        if (!HomeTabComplianceConfig.isNewHomeTabStyle(isElderMode, isSkinMode)) {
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
}
