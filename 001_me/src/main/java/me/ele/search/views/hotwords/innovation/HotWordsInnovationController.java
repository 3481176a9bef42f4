/*
 * Drives the hot-words header on the search page. bind stores the header, recommended-word and
 * barrage views and takes the shared HotWordsHeaderState from SearchSession; the other methods
 * read those fields, so bind has to run first. updateHotWords and refresh read the factors from
 * that state to create or update a HeadRecommendView. updateHotWords also pins the header or
 * slides it up by setting the container's translationY. Item clicks either open a URL or start a
 * search through the listener. applyBgStyle paints a header image or color from the response onto
 * background views owned by XSearchActivity.
 */
package me.ele.search.views.hotwords.innovation;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.HomeFactorsData;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.model.SearchIPResponse;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.page.HotWordsPage;
import me.ele.search.page.edgerec.SearchTracker;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.views.hotwords.AbsSearchWordsView;
import me.ele.search.views.hotwords.HeadRecommendView;
import me.ele.search.views.lottie.LottieResourceManager;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;
import me.ele.search.xsearch.session.SearchSession;

public class HotWordsInnovationController {
    /**
     * Every method checks this hook first; when it supports the method's key, the call is
     * forwarded and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    private FrameLayout barrageLayout;
    private View bgContentView;
    /**
     * When true, snapHeaderIfNeeded slides the header back even if the inner scroll view is not at
     * its top.
     */
    public boolean autoScrollBack = false;
    private FrameLayout container;
    /**
     * Set by applyBgStyle once a header bgStyle is found, cleared on each updateHotWords;
     * applyPendingBgStyle only acts while it is true.
     */
    private boolean bgStyleApplied;
    private AbsSearchWordsView.WordsClickListener searchListener;
    private HotKeywordResponse hotKeywordResponse;
    private LottieAnimationView askPetImage;
    private View bgView;
    private AskpetManager askpetManager;
    private FrameLayout recWordContainer;
    /**
     * Same object the SearchSession hands out; holds the parsed factors, the header height and the
     * pinned flag.
     */
    private HotWordsHeaderState stateHolder;

    public void bind(CoordinatorLayout root, FrameLayout headerContainer, FrameLayout content, FrameLayout danmakuWall, FrameLayout emptyView, FrameLayout barrage) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6574")) {
            ipChange.ipc$dispatch("6574", new Object[]{this, root, headerContainer, content, danmakuWall, emptyView, barrage});
            return;
        }
        this.container = headerContainer;
        this.recWordContainer = content;
        this.barrageLayout = barrage;
        // Every later method reads this reference; refresh is the only one that checks it for
        // null.
        this.stateHolder = SearchSession.getInstance(headerContainer.getContext()).getHotwordsPanel();
        // 4 is View.INVISIBLE: the barrage is hidden but still takes its layout space.
        this.barrageLayout.setVisibility(4);
        this.askPetImage = (LottieAnimationView) barrageLayout.findViewById(R.id.sc_hot_word_barrage_image_askpet);
        AskpetManager askpetManager2 = new AskpetManager();
        this.askpetManager = askpetManager2;
        // The tag lets code that only holds the Lottie view reach its manager.
        askPetImage.setTag(askpetManager2);
    }

    public void setSearchListener(AbsSearchWordsView.WordsClickListener wordsClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6585")) {
            ipChange.ipc$dispatch("6585", new Object[]{this, wordsClickListener});
            return;
        }
        this.searchListener = wordsClickListener;
    }

    public void refresh() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6580")) {
            ipChange.ipc$dispatch("6580", new Object[]{this});
        } else if (this.stateHolder == null) {
        } else {
            HomeFactorsData factors = this.stateHolder.getFactors();
            if (factors.isShowRecoWordView()) {
                showRecWords(factors, true, false);
            } else {
                // 8 is View.GONE, so the hidden row frees its space.
                this.recWordContainer.setVisibility(8);
            }
        }
    }

    private void showRecWords(HomeFactorsData factors, boolean refreshWords, boolean reboundDanmaku) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6556")) {
            ipChange.ipc$dispatch("6556", new Object[]{this, factors, Boolean.valueOf(refreshWords), Boolean.valueOf(reboundDanmaku)});
        } else if (!(this.recWordContainer.getChildCount() < 2 || !(this.recWordContainer.getChildAt(1) instanceof HeadRecommendView))) {
            ((HeadRecommendView) this.recWordContainer.getChildAt(1)).updateView(factors, refreshWords, reboundDanmaku, factors.guideTrack);
        } else {
            // Reached when the container has fewer than two children or its child at index 1 is
            // not a HeadRecommendView; the reuse branch only looks at index 1. The new view is
            // added at width -1 (MATCH_PARENT) and the two-row header height.
            HeadRecommendView headRecommendView = new HeadRecommendView(this.recWordContainer.getContext());
            this.recWordContainer.addView(headRecommendView, -1, ResourceHelper.getDimension(R.dimen.sc_search_innovation_header_height_2));
            headRecommendView.setOnItemClickListener(new HeadRecommendView.OnItemActionListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onItemClick(View v, HomeFactorsData.RecWord recWord, int position, @Nullable SrpPredictClickHelper srpPredictClickHelper) {
                    View view = v;
                    int i = position;
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6615")) {
                        ipChange.ipc$dispatch("6615", new Object[]{this, view, recWord, Integer.valueOf(i), srpPredictClickHelper});
                        return;
                    }
                    HomeFactorsData.RecWord recWord2 = recWord;
                    // A word with a URL opens it through the scheme dispatcher and flags the
                    // current page; otherwise it starts a search through the listener, if one is
                    // set, with source value 21.
                    if (StringUtils2.isNotEmpty(recWord2.url)) {
                        SchemeDispatcher.dispatchUrl(HotWordsInnovationController.this.container.getContext(), recWord2.url);
                        SearchGlobal.getInstance(HotWordsInnovationController.this.recWordContainer.getContext()).setCurrentPageWithFlag("SEARCH_HOT_HEADER_REC", true);
                    } else if (HotWordsInnovationController.this.searchListener != null) {
                        SearchParams params = new SearchParams.Builder().fromSource(recWord2).build();
                        HotWordsInnovationController.this.searchListener.onSearchWordClick(recWord.word, recWord.recWordFactors, 21, SearchTracker.buildRecWordRefer(recWord.searchExtraParams, recWord2), params, srpPredictClickHelper);
                    }
                }

                @Override
                public void onItemPress(View v, HomeFactorsData.RecWord recWord, int position, @NonNull SrpPredictClickHelper helper) {
                    int i = position;
                    @NonNull SrpPredictClickHelper srpPredictClickHelper = helper;
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6625")) {
                        ipChange.ipc$dispatch("6625", new Object[]{this, v, recWord, Integer.valueOf(i), srpPredictClickHelper});
                    } else if (!StringUtils2.isNotEmpty(recWord.url) && HotWordsInnovationController.this.searchListener != null) {
                        SearchParams params = new SearchParams.Builder().fromSource(recWord).build();
                        HotWordsInnovationController.this.searchListener.onSearchWordClickNonNull(recWord.word, recWord.recWordFactors, 21, SearchTracker.buildRecWordRefer(recWord.searchExtraParams, recWord), params, srpPredictClickHelper);
                    }
                }
            });
            // The first update happens right after the click listener is attached, and only a
            // newly created view triggers the header snap.
            headRecommendView.updateView(factors, refreshWords, reboundDanmaku, factors.guideTrack);
            snapHeaderIfNeeded();
        }
    }

    public int updateHotWords(HotKeywordResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6601")) {
            return ((Integer) ipChange.ipc$dispatch("6601", new Object[]{this, response})).intValue();
        }
        // Cleared before this response is processed, so a style applied for an older response does
        // not count for this one.
        this.bgStyleApplied = false;
        this.hotKeywordResponse = response;
        HomeFactorsData factors = this.stateHolder.getFactors();
        // The return value is 1 when the recommended-word row is shown and 0 otherwise.
        int result = 0;
        if (factors.isShowRecoWordView()) {
            showRecWords(factors, true, false);
            this.recWordContainer.setVisibility(0);
            result = 1;
        }
        // Fetched again from the session rather than taken from stateHolder, so the null check is
        // kept before clearing the stored word states.
        HotWordsHeaderState hotWordsHeaderState = SearchSession.getInstance(this.recWordContainer.getContext()).getHotwordsPanel();
        if (hotWordsHeaderState != null) {
            hotWordsHeaderState.getRecWordStates().clear();
        }
        this.barrageLayout.setVisibility(4);
        LottieResourceManager.isReady("main");
        if (!this.stateHolder.getFactors().isShowRecoWordView()) {
            this.stateHolder.setPinned(false);
            // Unpinned: the header is moved fully up. For example, with header height 120 and
            // translationY -50, -50 > -120, so it becomes -120; at -150 it is left alone.
            if (this.container.getTranslationY() > (-this.stateHolder.getHeaderHeight())) {
                this.container.setTranslationY(-this.stateHolder.getHeaderHeight());
            }
        } else {
            this.stateHolder.setPinned(true);
            // Pinned: a header pushed down below 0 is clamped back to 0, and the row is made fully
            // opaque again.
            if (this.container.getTranslationY() > 0.0f) {
                this.container.setTranslationY(0.0f);
                this.recWordContainer.setAlpha(1.0f);
            }
        }
        // 1 means the recommended-word row was shown, 0 means it was not.
        return result;
    }

    public void applyPendingBgStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6583")) {
            ipChange.ipc$dispatch("6583", new Object[]{this});
        } else if (this.bgStyleApplied && this.hotKeywordResponse != null) {
            applyBgStyle(this.hotKeywordResponse);
        }
    }

    private void applyBgStyle(HotKeywordResponse response) {
        HotKeywordResponse hotKeywordResponse2 = response;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6594")) {
            ipChange.ipc$dispatch("6594", new Object[]{this, hotKeywordResponse2});
            return;
        }
        // Full opacity is restored first, so every early return leaves the bar undimmed.
        if (this.bgView != null) {
            this.bgView.setAlpha(1.0f);
        }
        // A page-level background image leaves the header style untouched
        if (hotKeywordResponse2.meta != null && hotKeywordResponse2.meta.bgStyle != null && StringUtils2.isNotEmpty(hotKeywordResponse2.meta.bgStyle.image)) {
            return;
        }
        // Only a header-level bgStyle triggers styling; the flag is set before the image or color
        // work, so it stays set even if loading later fails.
        if (hotKeywordResponse2.header.meta != null && hotKeywordResponse2.header.meta.bgStyle != null) {
            this.bgStyleApplied = true;
            SearchIPResponse.BgStyle bgStyle = hotKeywordResponse2.header.meta.bgStyle;
            // The two background views are the activity's fakeBackgroundBar and
            // fakeDanmakuBackgroundBar; they are fetched again on every call whose context is an
            // XSearchActivity.
            if (this.bgView == null || this.bgContentView == null || (this.recWordContainer.getContext() instanceof XSearchActivity)) {
                XSearchActivity activity = (XSearchActivity) this.recWordContainer.getContext();
                this.bgView = activity.fakeBackgroundBar;
                this.bgContentView = activity.fakeDanmakuBackgroundBar;
            }
            // An image takes precedence over a color; it loads asynchronously, so the views change
            // later in a callback.
            if (StringUtils2.isNotEmpty(bgStyle.image)) {
                EleImageLoader.load(bgStyle.image).listener(new ImageLoadListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "6544")) {
                            ipChange.ipc$dispatch("6544", new Object[]{this, bitmapDrawable});
                            return;
                        }
                        // The content view gets the image and the bar is dimmed to half;
                        // resetBgView then undoes the dimming unless the current page is
                        // HotWordsPage.
                        HotWordsInnovationController.this.bgContentView.setBackground(bitmapDrawable);
                        HotWordsInnovationController.this.bgView.setAlpha(0.5f);
                        HotWordsInnovationController.this.resetBgView();
                        SearchViewUtils.setTransparentStatusBar((Activity) HotWordsInnovationController.this.container.getContext());
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "6540")) {
                            ipChange.ipc$dispatch("6540", new Object[]{this, throwable});
                            return;
                        }
                        super.onFailure(throwable);
                        // The reference is dropped so the next applyBgStyle fetches the views from
                        // the activity again.
                        HotWordsInnovationController.this.bgView.setAlpha(1.0f);
                        HotWordsInnovationController.this.bgView = null;
                    }
                }).execute();
            } else if (StringUtils2.isNotEmpty(bgStyle.color)) {
                try {
                    // The color comes without '#', so it is prefixed; "FF5500" becomes "#FF5500".
                    // Color.parseColor throws IllegalArgumentException on bad input, which the
                    // catch below handles.
                    this.bgContentView.setBackgroundColor(Color.parseColor("#" + bgStyle.color));
                    this.bgView.setAlpha(0.5f);
                    resetBgView();
                    SearchViewUtils.setTransparentStatusBar((Activity) this.container.getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the bar goes back to full opacity and the reference is dropped,
                    // as in the image failure path.
                    this.bgView.setAlpha(1.0f);
                    this.bgView = null;
                }
            } else {
                // A bgStyle with neither image nor color leaves the bar fully opaque.
                this.bgView.setAlpha(1.0f);
            }
        }
    }

    private void resetBgView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6568")) {
            ipChange.ipc$dispatch("6568", new Object[]{this});
            return;
        }
        // The half-transparent bar is kept only while the search controller's current page is a
        // HotWordsPage; a null controller leaves it alone.
        if (this.recWordContainer != null && (this.recWordContainer.getContext() instanceof XSearchActivity)) {
            XSearchActivity activity = (XSearchActivity) this.recWordContainer.getContext();
            if (!(activity.getSearchController() == null || activity.getSearchController().getCurrentPage() instanceof HotWordsPage)) {
                this.bgView.setAlpha(1.0f);
            }
        }
    }

    public void restoreHeader(boolean resetBg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6577")) {
            ipChange.ipc$dispatch("6577", new Object[]{this, Boolean.valueOf(resetBg)});
            return;
        }
        // Only a pinned header is clamped: a positive offset goes back to 0 and the row becomes
        // opaque.
        if (this.stateHolder.isPinned() && this.container.getTranslationY() > 0.0f) {
            this.container.setTranslationY(0.0f);
            this.recWordContainer.setAlpha(1.0f);
        }
        // resetBg chooses whether the background bar also returns to full opacity.
        if (this.bgView != null && resetBg) {
            this.bgView.setAlpha(1.0f);
        }
    }

    private void snapHeaderIfNeeded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6590")) {
            ipChange.ipc$dispatch("6590", new Object[]{this});
            return;
        }
        // The scroll view is looked up inside the header container; if it is absent, only the
        // autoScrollBack branch can apply.
        NestedScrollView wrapContainer = (NestedScrollView) this.container.findViewById(R.id.sc_hot_word_scroll_view);
        // A partly hidden header, with negative translationY, is animated back to 0 when the
        // scroll view is at its top; autoScrollBack forces the same slide regardless of scroll
        // position.
        if (wrapContainer != null && wrapContainer.getScrollY() <= 0 && this.container.getTranslationY() < 0.0f) {
            animateTranslationY(this.container.getTranslationY(), 0.0f);
        } else if (this.autoScrollBack && this.container.getTranslationY() < 0.0f) {
            animateTranslationY(this.container.getTranslationY(), 0.0f);
        }
    }

    private void animateTranslationY(float from, float to) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6564")) {
            ipChange.ipc$dispatch("6564", new Object[]{this, Float.valueOf(from), Float.valueOf(to)});
            return;
        }
        // Each call starts a new 500 ms linear animator from the current offset to the target and
        // does not cancel an earlier one still running.
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(this.container, "translationY", new float[]{from, to});
        translateAnim.setDuration(500);
        translateAnim.setInterpolator(new LinearInterpolator());
        translateAnim.start();
    }

    /**
     * After the hook check the method has no body, so release frees nothing.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6570")) {
            ipChange.ipc$dispatch("6570", new Object[]{this});
            return;
        }
    }
}
