package me.ele.tabcontainer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.collection.LruCache;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.taobao.tao.log.TLog;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.looper.BackgroundHandler;
import me.ele.base.utils.MainHandler2;

/**
 * Home tab view that switches between a stable icon for states 0, 1 and 2 and plays Lottie
 * transitions between them. Every asynchronous asset load checks complianceTransitionToken before
 * it touches views.
 */
public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
    protected List<ImageView> homeImageViews;
    protected List<TextView> homeTabTexts;
    protected List<LottieAnimationView> homeSubImageViews;
    private boolean isSkinMode;
    private boolean isElderMode;
    private boolean isHomeTabReadyShow;

    /**
     * Current state: 0 is the default recommend icon, 1 is loading, 2 is back-to-top, matching
     * classifyComplianceState.
     */
    private int currentComplianceState = 0;
    /**
     * Generation counter. Async loads capture it and drop their result on the UI thread if it has
     * changed since, so a stale load cannot overwrite a newer state.
     */
    private int complianceTransitionToken = 0;
    private boolean complianceTransitionInFlight = false;
    private boolean homeRecommendEntranceConsumed = false;
    private boolean homeRecommendEntranceInFlight = false;
    /**
     * Volatile because it is written on the UI thread but may be read from other threads.
     */
    private volatile String currentHomeComplianceTarget = null;

    protected List<LottieAnimationView> homeLottieViews = new ArrayList<>();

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

    /**
     * Shared by all instances and keyed by asset file name. It holds at most 20 compositions,
     * counted by entries, with the least recently used dropped first.
     */
    private static final LruCache<String, LottieComposition> LOTTIE_CACHE = new LruCache<>(20);

    public interface TabChangeListener {

        void onTabSelected(int index);

        void onTabReselected(int index);

        void onTabUnselected(int index);

        void onTabClicked(int index);
    }

    public static class PromoteData {
        public String title;
        public String url;
        public int position;
        public Map<String, Object> extras;
    }
}
