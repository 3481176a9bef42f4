package me.ele.tabcontainer.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import me.ele.base.AppLogger;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.looper.BackgroundHandler;
import me.ele.base.utils.MainHandler2;
import me.ele.log.LogUtil2;
import me.ele.tabcontainer.model.TabConfig;
import me.ele.tabcontainer.lottie.SkinLottieObservable;

import org.jetbrains.annotations.NotNull;

public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Compositions are keyed by asset file name and shared by every instance. At most 20 are held.
     * Only successful loads are put here.
     */
    private static final LruCache<String, LottieComposition> LOTTIE_CACHE = new LruCache<>(20);
    private static transient IpChange $ipChange;

    private int currentComplianceState = 0;
    /**
     * These maps are keyed by view identity, so each lottie view has its own request counter and
     * replay record.
     */
    private final Map<LottieAnimationView, Integer> lottiePlayRequestSeq = new java.util.HashMap<>();
    private final Map<LottieAnimationView, String> lastPlayedLottieJson = new java.util.HashMap<>();
    private final Map<LottieAnimationView, Long> lastPlayedLottieTime = new java.util.HashMap<>();

    protected List<ImageView> homeImageViews;
    protected List<ViewGroup> homeImageViewContainers;
    protected List<LottieAnimationView> homeSubImageViews;
    protected List<TextView> homeTabTexts;
    protected List<View> tabFocusdViews;
    protected List<LottieAnimationView> homeLottieViews = new ArrayList<>();

    private int currentIndex = 0;

    private Map<String, LottieComposition> skinLottieMap;
    private Disposable lottieDisposable;
    private TabConfig tabSkinModel;
    private boolean isSkinMode;
    private boolean isElderMode;

    /** 各 tab 的 icon 状态：true 时隐藏文字，false 时显示文字 */
    private final Map<Integer, Boolean> iconStatusMap = new HashMap<>(4);

    private boolean isHomeTabReadyShow;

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
                        if (tabConfig.tabIcons == null || TextUtils.isEmpty(tabConfig.tabIcons.primary)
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
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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

    /**
     * The counter starts from 0 when the view has no entry, so the first request for a view gets
     * 1, the next 2, and so on. Only the newest number counts as current.
     */
    private int nextLottiePlayRequestSeq(@NonNull LottieAnimationView target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61228")) {
            return ((Integer) ipChange.ipc$dispatch(
                    "61228", new Object[]{this, target})).intValue();
        }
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
        IpChange ipChange = $ipChange;
        boolean z = true;
        if (AndroidInstantRuntime.support(ipChange, "61214")) {
            return ((Boolean) ipChange.ipc$dispatch(
                    "61214", new Object[]{this, target, lottieJson})).booleanValue();
        }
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
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61227")) {
            ipChange.ipc$dispatch("61227", new Object[]{this, target, lottieJson});
            return;
        }
        this.lastPlayedLottieJson.put(target, lottieJson);
        this.lastPlayedLottieTime.put(target, Long.valueOf(SystemClock.elapsedRealtime()));
    }

    /**
     * A null view is accepted and ignored.
     */
    private void clearLottiePlayedMark(@Nullable LottieAnimationView target) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61140")) {
            ipChange.ipc$dispatch("61140", new Object[]{this, target});
        } else if (target != null) {
            this.lastPlayedLottieJson.remove(target);
            this.lastPlayedLottieTime.remove(target);
        }
    }

    private void playLottieAnimation(@NonNull LottieAnimationView view, @NonNull final String lottieFileName,
                                     final boolean needReaper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61252")) {
            ipChange.ipc$dispatch(
                    "61252", new Object[]{this, view, lottieFileName, Boolean.valueOf(needReaper)});
            return;
        }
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
                private static transient IpChange $ipChange;

                @Override
                public void execute() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "61529")) {
                        ipChange.ipc$dispatch("61529", new Object[]{this});
                        return;
                    }
                    final LottieComposition finalComposition = LottieComposition.Factory.fromFileSync(
                            getContext(), lottieFileName);
                    // A failed load is not cached, so the next play tries again. Play still
                    // proceeds with a null composition, and the view keeps its current one.
                    if (finalComposition != null) {
                        LOTTIE_CACHE.put(lottieFileName, finalComposition);
                    }
                    AppLogger.logInfo("TabContainerModule", "HOMETAB", "get home lottie  fromFileSync: ");
                    MainHandler2.uiHandler.postDelayed(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "61495")) {
                                ipChange.ipc$dispatch("61495", new Object[]{this});
                                return;
                            }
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
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61225")) {
            ipChange.ipc$dispatch("61225",
                    new Object[]{this, view, composition, lottieFileName, Boolean.valueOf(needReaper)});
            return;
        }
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
            private static transient IpChange $ipChange;

            @Override
            public void onAnimationStart(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61468")) {
                    ipChange.ipc$dispatch("61468", new Object[]{this, animation});
                    return;
                }
                TLog.logi("TabContainerModule", "HOMETAB", "lottie onAnimationStart " + lottieFileName);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61466")) {
                    ipChange.ipc$dispatch("61466", new Object[]{this, animation});
                    return;
                }
                TLog.logi("TabContainerModule", "HOMETAB", "lottie onAnimationEnd " + lottieFileName);
                if (TextUtils.equals(lottieFileName, "home_loading.json")) {
                    setHomeTabReadyShow(true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61465")) {
                    ipChange.ipc$dispatch("61465", new Object[]{this, animation});
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61467")) {
                    ipChange.ipc$dispatch("61467", new Object[]{this, animation});
                }
            }
        });
        view.playAnimation();
    }

    private void updateTab(int i, ColorStateList colorStateList, Drawable drawable, String title, String lottieFileName, boolean needReaper) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61341")) {
            ipChange.ipc$dispatch("61341", new Object[]{this, Integer.valueOf(i), colorStateList, drawable, title, lottieFileName, Boolean.valueOf(needReaper)});
            return;
        }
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
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61271")) {
            ipChange.ipc$dispatch("61271", new Object[]{this, Integer.valueOf(state), colorStateList, Boolean.valueOf(shouldPlayEntrance)});
            return;
        }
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

    public interface TabChangeListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int i);

        void onTabClicked(int i);
    }

    public static class PromoteData {
        public String title;
        public String url;
        public int position;
        public Map<String, Object> extras;
    }

    private static class PendingTabAction {
        final int index;
        final Runnable action;
        final String key;
        final boolean enabled;
        final boolean animated;

        PendingTabAction(int index, String key, boolean enabled, boolean animated, Runnable action) {
            this.index = index;
            this.key = key;
            this.enabled = enabled;
            this.animated = animated;
            this.action = action;
        }
    }

    private static final class VoiceSessionState {
        private final VoiceSessionContext owner;
        private final float startScale;
        private final float endScale;
        private final long duration;
        private final int left;
        private final int startY;
        private final int endX;
        private final int endY;
        private long startTime = -1;
        private boolean paused;
        private boolean cancelled2;
        private boolean running;
        private boolean finished;
        private boolean stopped;
        private float currentScale;
        private float currentAlpha;
        private double progress;

        private VoiceSessionState(VoiceSessionContext owner, long duration, int left, int startY, int endX, int endY,
                                  float startScale, float endScale) {
            this.owner = owner;
            this.duration = duration;
            this.left = left;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            this.startScale = startScale;
            this.endScale = endScale;
            this.currentScale = startScale;
            this.currentAlpha = endScale;
        }
    }

}
