package me.ele.tabcontainer.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.collection.LruCache;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.AppLogger;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.looper.BackgroundHandler;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;

public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    private static transient IpChange $ipChange;

    /**
     * Home Tab 名字
     */
    protected static final String HOME_TAB_LABEL_RECOMMEND = "推荐";

    private static final String HOME_TAB_LOTTIE_LOAD_START = "loading_start.json";
    private static final String HOME_TAB_LOTTIE_LOAD_END = "loading_end.json";
    private static final String HOME_TAB_LOTTIE_FOR_SHOW = "show_jump_top.json";
    private static final String HOME_TAB_LOTTIE_FOR_HIDE = "hide_jump_top.json";
    private static final LruCache<String, LottieComposition> LOTTIE_CACHE = new LruCache<>(20);
    protected List<ImageView> homeImageViews;
    protected List<LottieAnimationView> homeSubImageViews;
    private HomeSwitchAdapter homeSwitchAdapter;
    protected List<TextView> homeTabTexts;
    protected List<View> tabFocusdViews;
    private int currentComplianceState = 0;
    private int complianceTransitionToken = 0;
    private boolean complianceTransitionInFlight = false;
    private Runnable complianceTransitionTimeoutRunnable = null;
    private boolean homeRecommendEntranceConsumed = false;
    private boolean homeRecommendEntranceInFlight = false;
    private volatile String currentHomeComplianceTarget = null;
    protected List<LottieAnimationView> homeLottieViews = new ArrayList<>();
    private boolean isHomeTabReadyShow;
    private boolean isSkinMode;
    private boolean isElderMode;

    public static class PromoteData {
        public String title;
        public String url;
        public int position;
        public Map<String, Object> extras;
    }

    private void checkComplianceStateSync(int position, int targetState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61136")) {
            ipChange.ipc$dispatch("61136", new Object[]{this, Integer.valueOf(position), Integer.valueOf(targetState)});
            return;
        }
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
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61249")) {
            ipChange.ipc$dispatch("61249", new Object[]{this, Integer.valueOf(position), lottieName, Integer.valueOf(targetState), normalColor});
            return;
        }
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
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "61762")) {
                        ipChange.ipc$dispatch("61762", new Object[]{this});
                        return;
                    }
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
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "61507")) {
                                        ipChange.ipc$dispatch("61507", new Object[]{this});
                                        return;
                                    }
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
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "61448")) {
                                ipChange.ipc$dispatch("61448", new Object[]{this});
                                return;
                            }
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
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61689")) {
                    ipChange.ipc$dispatch("61689", new Object[]{this});
                    return;
                }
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
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61501")) {
                    ipChange.ipc$dispatch("61501", new Object[]{this});
                    return;
                }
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
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61147")) {
            return ((Long) ipChange.ipc$dispatch("61147", new Object[]{this, lottieName})).longValue();
        }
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
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61129")) {
            ipChange.ipc$dispatch("61129", new Object[]{this});
            return;
        }
        if (complianceTransitionTimeoutRunnable != null) {
            MainHandler2.UiHandler.removeCallbacks(complianceTransitionTimeoutRunnable);
            complianceTransitionTimeoutRunnable = null;
        }
    }

    private void cancelHomeComplianceInFlight(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61131")) {
            ipChange.ipc$dispatch("61131", new Object[]{this, Integer.valueOf(position)});
            return;
        }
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
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61279")) {
            ipChange.ipc$dispatch("61279", new Object[]{this});
            return;
        }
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
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61247")) {
            ipChange.ipc$dispatch("61247", new Object[]{this, iconAnimation, lottieName, Integer.valueOf(token), stableAction, finalFadeInAction});
            return;
        }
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
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61380")) {
                    ipChange.ipc$dispatch("61380", new Object[]{this});
                    return;
                }
                final LottieComposition composition = LottieComposition.Factory.fromFileSync(HomeTab.this.getContext(), lottieName);
                if (composition != null) {
                    LOTTIE_CACHE.put(lottieName, composition);
                }
                MainHandler2.UiHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "61425")) {
                            ipChange.ipc$dispatch("61425", new Object[]{this});
                            return;
                        }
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
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61316")) {
            ipChange.ipc$dispatch("61316", new Object[]{this, iconAnimation, composition, lottieName, Boolean.valueOf(cacheHit), Integer.valueOf(token), stableAction, finalFadeInAction});
            return;
        }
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
            private static transient IpChange $ipChange;
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61686")) {
                    ipChange.ipc$dispatch("61686", new Object[]{this, animation});
                    return;
                }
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
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "61687")) {
                    ipChange.ipc$dispatch("61687", new Object[]{this, animation});
                    return;
                }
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
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61175")) {
            ipChange.ipc$dispatch("61175", new Object[]{this, Integer.valueOf(position)});
            return;
        }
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
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61172")) {
            return ((Boolean) ipChange.ipc$dispatch("61172", new Object[]{this, Integer.valueOf(position)})).booleanValue();
        }
        if (this.homeLottieViews == null || position < 0 || position >= this.homeLottieViews.size()) {
            return false;
        }
        LottieAnimationView lottieView = this.homeLottieViews.get(position);
        return lottieView != null && lottieView.getComposition() != null;
    }

    // Re-applies the tab label from the adapter data when the label is or was the recommend text
    private void restoreHomeTabTextFromDataSource(int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61286")) {
            ipChange.ipc$dispatch("61286", new Object[]{this, Integer.valueOf(position)});
            return;
        }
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
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61050")) {
            ipChange.ipc$dispatch("61050", new Object[]{this});
            return;
        }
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
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61306")) {
            ipChange.ipc$dispatch("61306", new Object[]{view, Integer.valueOf(height)});
            return;
        }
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

}
