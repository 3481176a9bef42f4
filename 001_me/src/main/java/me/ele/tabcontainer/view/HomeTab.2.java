package me.ele.tabcontainer.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.tao.log.TLog;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import me.ele.R;
import me.ele.application.widget.FragmentSwitcher;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.log.Logger;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.SettingsController;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.monitor.AiPromoteTracker;
import me.ele.tabcontainer.model.TabConfig;
import me.ele.tabcontainer.model.TabContainerResponse;
import me.ele.tabcontainer.model.TabItem;
import me.ele.tabcontainer.preload.PreLoadManager;
import me.ele.tabcontainer.voice.VoiceReasons;
import me.ele.unifyui.SkinManager;

/**
 * Bottom tab bar that handles clicks and long clicks. It also owns the play state for tab promote
 * animations: busy views, per-view queues and completions keyed by tab index.
 */
public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    private static transient IpChange $ipChange;
    /**
     * Set to true on every mode broadcast and never reset in this class.
     */
    public static boolean isModelChanged = false;
    /**
     * This value is static and shared by every instance. The mode receiver rewrites it: 5 outside
     * elder mode, and 4 or 3 in elder mode depending on the elder AI tab.
     */
    public static int TAB_SIZE = 4;
    private LottieAnimationView aiButtonLottie;
    private LottieAnimationView aiButtonPromoteLottie;
    private Runnable cacheShowSuperTask;
    /**
     * This is the generation token compared in showPromote. A result carrying any other value is
     * treated as stale and not shown.
     */
    private long elderAiIconGeneration;
    private ImageView elderAiIconView;
    private LottieAnimationView elderAiLottieView;
    private boolean elderAiUsesLottie;
    private FragmentSwitcher fragmentSwitcher;
    private HomeSwitchAdapter homeSwitchAdapter;
    private boolean isElderModeChange;
    private AtomicBoolean isShowSuperIcon;
    private LottieAnimationView minePromoteLottieView;
    private List<TabItem> tabConfigModelList;
    private int currentIndex;
    private final Map<Integer, ImageView> superViewMap;
    private final boolean isMessageTabOpen;
    private boolean isHomeTabReadyShow;
    private boolean isGrayMode;
    private boolean isSkinMode;
    private AtomicBoolean skinModeFirst;
    private Disposable disposable;
    private boolean isSuperTab;
    private Map<String, LottieComposition> skinLottieMap;
    private boolean isAiButtonPressed;
    private boolean isLongPressTriggered;
    private Handler aiButtonHandler;
    private boolean isNuiReady;
    private boolean isPreparingNui;
    private boolean messageRedPointWasShown;
    private int lastKnownScreenWidth;
    private final AtomicReference<String> entryIconUrlRef;
    private boolean pendingMediumPromote;
    private boolean mediumPromoteCompleted;
    private boolean aiPromotePlayed;
    private long lastPromotePlayedAt;
    private String currentPromoteType;
    private List<TabItem> pendingAiTabConfigUpdate;
    private Runnable pendingPromoteRunnable;
    private String pendingPromoteType;
    private String pendingWeakPromoteApngUrl;
    private String pendingWeakPromoteNormalUrl;
    private String dispatchPendingPromoteType;
    private String dispatchPendingWeakApngUrl;
    private String dispatchPendingNormalUrl;
    private boolean zhudongfuwuActive;
    private boolean isAudioPermissionRequesting;
    private final BroadcastReceiver receiver;
    /**
     * Maps a tab index to the completion of the play running on it. canShowTab runs and removes
     * the completion early when the promote is taken down.
     */
    private final SparseArray<Runnable> pendingPlayComplete;
    private String currentPromoteLottieUrl;
    private int minePlaySeq;
    /**
     * A view is in this set from the moment a play is accepted until that play completes, fails or
     * is removed. It is the busy flag used to decide between queueing and playing.
     */
    private final HashSet<LottieAnimationView> playingViews;
    /**
     * Per-view FIFO queue of requests that arrived while the view was busy. Entries are created on
     * first use.
     */
    private final HashMap<LottieAnimationView, LinkedList<PendingTabAction>> lottiePlayQueues;
    private final TabContainerManager.MineIconListener mineIconConfigHandler;
    private final TabContainerManager.PromoteView lottiePlayHandler;
    private final TabContainerManager.ConfigCallback greyModeHandler;
    private final TabContainerManager.PromoteGuard promoteCheckHandler;
    private final TabContainerManager.AiEventListener dispatchPromoteHandler;
    final BroadcastReceiver skinReceiver;
    final BroadcastReceiver cuiYongReceiver;
    private boolean weakPromoteApngCompleted;
    private boolean isElderMode;
    private boolean isAiMode;

    public interface TabChangeListener {
        void onTabSelected(int i);
        void onTabReselected(int i);
        void onTabUnselected(int i);
        void onTabClicked(int i);
    }

    public static class PromoteData {
        public String title;
        public String url;
        public int position;
        public Map<String, Object> extras;
    }

    /** A play request queued while its target view is still playing. */
    private static class PendingTabAction {
        final int tabIndex;
        final String url;
        final boolean isStrong;
        final boolean removeAfter;
        final Runnable onComplete;

        PendingTabAction(int tabIndex, String url, boolean isStrong, boolean removeAfter, Runnable onComplete) {
            this.tabIndex = tabIndex;
            this.url = url;
            this.isStrong = isStrong;
            this.removeAfter = removeAfter;
            this.onComplete = onComplete;
        }
    }

    /**
     * Immutable reason holder. The private constructor means only HomeTab can create one.
     */
    public static final class VoiceSessionContext implements VoiceReasons.ReasonCoded {
        private static transient IpChange $ipChange;
        private final String reason;
        private final long stamp;
        private final String detail;

        private VoiceSessionContext(String reason, long stamp, String detail) {
            this.reason = reason;
            this.stamp = stamp;
            this.detail = detail;
        }

        @Override // me.ele.tabcontainer.voice.VoiceReasons.ReasonCoded
        public String reason() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "61386")) {
                return (String) ipChange.ipc$dispatch("61386", new Object[]{this});
            }
            String str = this.reason;
            return str;
        }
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
                    HomeTab.this.fragmentSwitcher.setCurrentPosition(HomeTab.this.currentIndex);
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
            public void showPromoteEvent(TabContainerManager.PromoteEvent promoteEvent) {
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
}
