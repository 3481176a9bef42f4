/*
 * Runs the hot-words floating layer on the search page: a recommendation-word header, a barrage
 * strip of footprint words with a Lottie ask-pet animation, and an optional background image or
 * color behind them. bindViews must run first; it caches the views, reads the session-wide
 * HotWordsState and hides the layer above its rest position by the header height.
 * updateWithResponse then picks which parts render and sets the state's forceShow flag, which
 * restoreTranslation reads later. When the scroll view is at its top, the layer slides back to
 * rest over 500 ms. Static trackExposure builds exposure events from the word's own parameters,
 * the rainbow buckets and the shared state's trackParams.
 */
package me.ele.search.views.hotwords.innovation;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.ImageLoadCallback2;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.hotkeyword.SearchParams;
import me.ele.search.biz.model.HomeFactorsData;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.model.SearchIPResponse;
import me.ele.search.page.SearchHotWordsPage;
import me.ele.search.page.middle.PageTrackHelper;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SrpViewUtils;
import me.ele.search.views.hotwords.AbsSearchWordsView;
import me.ele.search.views.hotwords.HeadRecommendView;
import me.ele.search.views.lottie.LottieResourceManager;
import me.ele.search.xsearch.config.SearchSession;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;

/**
 * 热搜词浮层管理代理类
 * 推荐词渲染、足迹词弹幕展示与背景样式
 */
public class HotWordsController {


    /**
     * Layer moved only through translationY: a negative value hides it upward, 0 is its rest
     * position, and a positive value pushes it below rest.
     */
    private FrameLayout wordsLayer;
    /**
     * Once created, the HeadRecommendView sits at child index 1, and showRecWordView looks for it
     * at that index to reuse it.
     */
    private FrameLayout headerContainer;

    private FrameLayout barrageLayout;
    private HotWordAskpetController barrageTag;
    private LottieAnimationView askPetAnimation;
    /**
     * Session-scoped state fetched through SearchSession in bindViews; it stays null until then,
     * which preShowRecWords checks for.
     */
    private HotWordsState factorsState;


    private AbsSearchWordsView.WordsClickedListener clickListener; // 点击事件透传
    /**
     * Taken from XSearchActivity.fakeBackgroundBar; it is set to 0.5 alpha while a custom
     * background shows and to 1.0 otherwise, and reset to null after a failed image or color so
     * the next apply fetches it again.
     */
    private View bgView;
    /**
     * Set only when the last response carried a header bgStyle, so refresh() knows whether
     * lastResponse is worth reapplying.
     */
    private boolean bgStyleApplied;
    private HotKeywordResponse lastResponse;
    private View backgroundView; // 热词模块背景
    public boolean autoCollapse = false; // 为true时忽略滚动位置直接复位浮层


    public void bindViews(CoordinatorLayout rootView, FrameLayout wordsLayer, FrameLayout headerContainer, FrameLayout backgroundView, FrameLayout dragViewLayout, FrameLayout barrageLayout) {
        this.wordsLayer = wordsLayer;
        this.headerContainer = headerContainer;
        this.barrageLayout = barrageLayout;
        this.factorsState = SearchSession.getInstance(wordsLayer.getContext()).getHotWords();
        this.barrageLayout.setVisibility(View.INVISIBLE);
        askPetAnimation = barrageLayout.findViewById(R.id.sc_hot_word_barrage_image_askpet);
        barrageTag = new HotWordAskpetController();
        askPetAnimation.setTag(barrageTag);

        // 是否显示Tab
        if (!factorsState.getFactors().isShowRecoWordView()) {
            // With no recommendation row, the root view's top margin is cut to 2 dp.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            params.topMargin = ScreenUtil2.dpToPx(2.0f);
            rootView.setLayoutParams(params);
        }

        // Example: a header height of 120 px gives translationY -120, and collapseIfScrolledTop
        // later animates that to 0.
        this.wordsLayer.setTranslationY(-(factorsState.getHeaderHeight()));
    }


    public void setClickListener(AbsSearchWordsView.WordsClickedListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 渲染推荐词(加载中态)
     */
    public void preShowRecWords() {
        // 为空，还没初始化
        if (factorsState == null) {
            return;
        }
        HomeFactorsData factors = factorsState.getFactors();
        // The factors are read at call time, so before resolveBgWords has run they are the empty
        // defaults that getFactors creates.
        if (!factors.recWordsPreshowSwitch) {
            return; // 创新侧预展示开关
        }
        if (factors.isShowRecoWordView()) {
            // isLoading is true because no response exists yet, and requestPull is false for the
            // same reason.
            showRecWordView(factors, true, false);
        }
    }

    /**
     * 显示推荐词
     *
     * @param factors
     * @param isLoading   是否为加载态
     * @param requestPull 是否请求了气泡卡片
     */
    private void showRecWordView(HomeFactorsData factors, boolean isLoading, boolean requestPull) {
        // An existing view at index 1 is updated in place, so repeated calls do not stack headers;
        // otherwise a new one is added at the taller header height.
        if (headerContainer.getChildCount() >= 2 && headerContainer.getChildAt(1) instanceof HeadRecommendView) {
            HeadRecommendView target = (HeadRecommendView) headerContainer.getChildAt(1);
            target.updateView(factors, isLoading, requestPull, factors.guideTrack);
        } else {
            HeadRecommendView target = new HeadRecommendView(headerContainer.getContext());
            headerContainer.addView(target, FrameLayout.LayoutParams.MATCH_PARENT, ResourceUtil.getDimension(R.dimen.sc_search_innovation_header_height_2));
            target.setOnItemClickListener(new HeadRecommendView.ItemClickListener() {
                @Override
                public void onItemClick(View v, HomeFactorsData.RecWord recWord, int factorType, @Nullable SrpPredictClickHelper predictClickHelper) {
                    // Words with a url open through the scheme dispatcher and mark the current
                    // page; other words go to the listener as a search with source code 21.
                    if (StringUtils2.isNotEmpty(recWord.url)) {
                        SchemeDispatcher.dispatch(wordsLayer.getContext(), recWord.url);
                        SearchGlobal.getInstance(headerContainer.getContext()).setCurrentPageWithFlag("SEARCH_HOT_HEADER_REC", true);
                    } else if (clickListener != null) {
                        SearchParams params = new SearchParams.SearchParamsBuilder().fromSource(recWord).build();
                        Map<String, Object> track = PageTrackHelper.buildRecWordReferTrack(recWord.searchExtraParams, recWord);
                        clickListener.onWordClicked(recWord.word, recWord.recWordFactors, 21, track, params, predictClickHelper);
                    }
                }

                @Override
                public void onItemPress(View v, HomeFactorsData.RecWord recWord, int factorType, @NonNull SrpPredictClickHelper predictClickHelper) {
                    // A press does nothing for url words; for other words the listener gets
                    // onWordSubmitted with the same parameters a click would build.
                    if (StringUtils2.isNotEmpty(recWord.url)) {
                        return;
                    }
                    if (clickListener != null) {
                        SearchParams params = new SearchParams.SearchParamsBuilder().fromSource(recWord).build();
                        Map<String, Object> track = PageTrackHelper.buildRecWordReferTrack(recWord.searchExtraParams, recWord);
                        clickListener.onWordSubmitted(recWord.word, recWord.recWordFactors, 21, track, params, predictClickHelper);
                    }

                }
            });
            target.updateView(factors, isLoading, requestPull, factors.guideTrack);
            // The collapse check runs only when the header is first created, not on in-place
            // updates.
            collapseIfScrolledTop();
        }
    }

    /**
     * 加载专线后再渲染HeaderView
     *
     * @param response
     * @return 按位取位属性
     * 1: 渲染了推荐词
     * 2: 渲染足迹词
     */
    public int updateWithResponse(HotKeywordResponse response) {
        // The result is a bit set: recommendation words shown and barrage drawn gives 0b01 | 0b10
        // = 3, barrage only gives 2, and nothing shown gives 0.
        bgStyleApplied = false;
        lastResponse = response;
        // This requires response, header and pullChatWords all to be non-null, which guards every
        // later response.header dereference in this method and in applyBgStyle.
        boolean hasPullBarrage = (response != null && response.header != null && response.header.pullChatWords != null);
        int flag = 0;

        HomeFactorsData factors = factorsState.getFactors();
        if (factors.isShowRecoWordView()) {
            showRecWordView(factors, true, hasPullBarrage);
            flag = flag | 0b01;
        }

        // 清除发送给领域侧的埋点
        HotWordsState hotWordsState = SearchSession.getInstance(headerContainer.getContext()).getHotWords();
        if (hotWordsState != null) {
            // The shared map is emptied here because putTrackParams merges it into each exposure
            // event.
            hotWordsState.getTrackParams().clear();
        }

        // The barrage is hidden first and made visible again only once it has been refreshed
        // below.
        barrageLayout.setVisibility(View.INVISIBLE);
        // 数据非空处理,是否渲染底部轮播
        boolean isDrawBarrage = hasPullBarrage && LottieResourceManager.isReady("main");

        if (!factorsState.getFactors().isShowRecoWordView() && !isDrawBarrage) {
            factorsState.setForceShow(false); // 再次渲染,重置收起状态
            // With nothing to show, the layer is only ever moved up to the hidden offset, never
            // down, so a layer already hidden further is left alone.
            if (wordsLayer.getTranslationY() > -(factorsState.getHeaderHeight())) {
                wordsLayer.setTranslationY(-(factorsState.getHeaderHeight()));
            }
        } else {
            factorsState.setForceShow(true); // 展开状态下,强制不进行收起操作
            // Any positive offset is clamped to rest and the header is made opaque; a negative
            // offset is left for collapseIfScrolledTop to animate.
            if (wordsLayer.getTranslationY() > 0) {
                wordsLayer.setTranslationY(0);
                headerContainer.setAlpha(1.0f);
            }
        }

        // 足迹词动画播放逻辑控制
        if (isDrawBarrage) {
            flag = flag | 0b10;
            // When there is no recommendation row, the barrage alone triggers the collapse
            // animation, since showRecWordView did not run.
            if (!factorsState.getFactors().isShowRecoWordView()) {
                collapseIfScrolledTop();
            }
            factorsState.setForceShow(true);
            barrageTag.refresh(barrageLayout, wordsLayer, response.header.pullChatWords, this);
            barrageLayout.setVisibility(View.VISIBLE);
            // The background style is applied only when the barrage is actually drawn.
            applyBgStyle(response);
        }
        return flag;
    }

    public void refresh() {
        // This is a no-op unless the previous updateWithResponse found a header bgStyle.
        if (bgStyleApplied && lastResponse != null) {
            applyBgStyle(lastResponse);
        }
    }

    /**
     * 应用热搜词背景图片样式
     *
     * @param response
     */
    private void applyBgStyle(HotKeywordResponse response) {
        // bgView is returned to opaque before any new style is decided.
        if (bgView != null) {
            bgView.setAlpha(1.0f);
        }
        if (response.meta != null && response.meta.bgStyle != null && StringUtils2.isNotEmpty(response.meta.bgStyle.image)) {
            return; // 兼容SRP返回热词背景
        }

        if (response.header.meta != null && response.header.meta.bgStyle != null) {
            bgStyleApplied = true;
            SearchIPResponse.BgStyle bgStyle = response.header.meta.bgStyle;
            // Both views come from the hosting XSearchActivity's fake background bars.
            if (bgView == null || backgroundView == null || headerContainer.getContext() instanceof XSearchActivity) {
                XSearchActivity context = (XSearchActivity) headerContainer.getContext();
                bgView = context.fakeBackgroundBar;
                backgroundView = context.fakeDanmakuBackgroundBar;
            }
            if (StringUtils2.isNotEmpty(bgStyle.image)) {
                // On success the drawable fills backgroundView and bgView drops to half alpha;
                // resetBgAlpha then restores it to opaque unless the hot-words page is showing.
                ImageLoader2.load(bgStyle.image).callback(new ImageLoadCallback2() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable) {
                        backgroundView.setBackground(drawable);
                        bgView.setAlpha(0.5f);
                        resetBgAlpha();
                        SrpViewUtils.setTransparentStatusBar((Activity) wordsLayer.getContext());
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // On failure bgView is made opaque and cleared, so the next apply fetches
                        // it from the activity again.
                        super.onFailure(error);
                        bgView.setAlpha(1.0f);
                        bgView = null;
                    }
                }).fetch();

            } else if (StringUtils2.isNotEmpty(bgStyle.color)) {
                try {
                    // The color arrives without '#', so "FF6600" becomes "#FF6600"; a malformed
                    // value throws, and the catch falls back to an opaque bgView.
                    int color = Color.parseColor("#" + bgStyle.color);
                    backgroundView.setBackgroundColor(color);
                    bgView.setAlpha(0.5f);
                    resetBgAlpha();
                    SrpViewUtils.setTransparentStatusBar((Activity) wordsLayer.getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    bgView.setAlpha(1.0f);
                    bgView = null;
                }
            } else {
                // With neither an image nor a color, bgView simply stays opaque.
                bgView.setAlpha(1.0f);
            }
        }

    }

    private void resetBgAlpha() {
        if (headerContainer != null && headerContainer.getContext() instanceof XSearchActivity) {
            XSearchActivity context = (XSearchActivity) headerContainer.getContext();
            // bgView stays half transparent only while the search controller's view provider is a
            // SearchHotWordsPage; any other provider sets it back to 1.0.
            if (context.getSearchController() != null && !(context.getSearchController().getSearchViewProvider() instanceof SearchHotWordsPage)) {
                bgView.setAlpha(1.0f);
            }
        }
    }

    /**
     * 强制展开时复位浮层位移
     *
     * @param playAnim 是否恢复背景透明度
     */
    public void restoreTranslation(boolean playAnim) {
        // The offset is reset only under forceShow and only when the layer sits below rest;
        // negative offsets are left untouched.
        if (factorsState.isForceShow() && wordsLayer.getTranslationY() > 0) {
            wordsLayer.setTranslationY(0);
            headerContainer.setAlpha(1.0f);
        }

        // playAnim only controls whether bgView's alpha is restored; it plays no animation here.
        if (bgView != null && playAnim) {
            bgView.setAlpha(1.0f);
        }
    }


    /**
     * 满足条件时以动画将浮层移回原位
     */
    private void collapseIfScrolledTop() {
        NestedScrollView scrollView = (NestedScrollView) wordsLayer.findViewById(R.id.sc_hot_word_scroll_view);
        // The layer animates to rest when the scroll view is at or above its top and the layer is
        // hidden. autoCollapse skips the scroll check but still needs a negative offset.
        if (scrollView != null && scrollView.getScrollY() <= 0 && wordsLayer.getTranslationY() < 0) {
            animateTranslationY(wordsLayer.getTranslationY(), 0);
        } else if (autoCollapse) {
            if (wordsLayer.getTranslationY() < 0) {
                animateTranslationY(wordsLayer.getTranslationY(), 0);
            }
        }
    }

    private void animateTranslationY(float start, float end) {
        // The "translationY" property name makes the animator drive setTranslationY; for example,
        // -120 reaches 0 linearly in 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(wordsLayer, "translationY", start, end);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    public static void trackExposure(View v, SearchIPResponse.Word word) {
        if (word != null && v != null) {
            HashMap<String, String> trackParams = new HashMap<>();
            putTrackParams(trackParams, v.getContext(), word);
            String t = "Exposure-Show_SearchAssistantWord";
            // The danmaku type selects the bullet-word event and control names; every other type
            // uses the assistant-word names.
            if (TextUtils.equals(word.type, "danmaku")) {
                t = "Exposure-Show_SearchBulletWord";
            }
            final String controlName = TextUtils.equals(word.type, "danmaku") ? "SearchBulletWord" : "SearchAssistantWord";
            final String trackName = t;
            UTTrackerUtil.SpmAware o = new UTTrackerUtil.SpmAware() {
                @Override
                public String getSpma() {
                    return "a2ogi";
                }

                @Override
                public String getSpmb() {
                    return "11834787";
                }

                @Override
                public String getSpmc() {
                    return controlName;
                }

                @Override
                public String getSpmd() {
                    // spmd is converted from word.spmd with String.valueOf.
                    return String.valueOf(word.spmd);
                }
            };
            // Assistant words report their exposure at once through trackExpo, while bullet words
            // get the exposure attached to the view as a tag through setExpoTag.
            if ("SearchAssistantWord".equals(controlName)) {
                UTTrackerUtil.trackExpo(trackName, trackParams, o);
            } else {
                UTTrackerUtil.setExpoTag(v, trackName, trackParams, o);
            }
        }
    }

    private static void putTrackParams(HashMap<String, String> trackParams, Context context, SearchIPResponse.Word word) {
        if (trackParams == null || context == null || word == null) {
            return;
        }

        // Merge order matters: the word's own parameters go in first, then rainbow, then the
        // session map, so later puts overwrite equal keys.
        if (CollectionUtils2.isNotEmpty(word.trackParams)) {
            trackParams.putAll(word.trackParams);
        }
        trackParams.put("rainbow", SearchTrackUtils.getRainbowBuckets());
        HotWordsState hotWords = SearchSession.getInstance(context).getHotWords();
        if (hotWords != null) {
            trackParams.putAll(hotWords.getTrackParams());
        }
    }

    public void onDestroy() {
    }

}
