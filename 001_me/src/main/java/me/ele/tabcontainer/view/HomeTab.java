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
    private ElderImageLoader elderImageLoader;
    private ImageView elderWeakIcon;
    private LottieAnimationView elderWeakLottie;

    private TabContainerManager.PromoteInfo elderActivePromote;
    private TabContainerManager.PromoteInfo elderPendingPromote;
    private TabContainerManager.PromoteInfo elderWaitingPromote;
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
    }

}
