/*
 * Layers a background image, an optional filter-bar overlay and an optional result background over
 * the scene layer container of a search result child page, and keeps them in step with app bar
 * movement. A successful handleSearchResult sets up the auction area background and overlay, loads
 * the background image after a short delay, applies the first scene layer widget's background, and
 * updates the header list's blank height. Events posted through the widget bus refresh headers,
 * move the overlay, fade the image with app bar offset and trigger alignSceneLayer.
 * alignSceneLayer animates the app bar to a fully expanded or collapsed scene layer through the
 * header presenter. The fields sceneAlpha, lastSceneAlpha, pendingLayout and stickyMboxVisible,
 * shared across these handlers, decide whether that alignment runs and where it ends.
 */
package me.ele.search.xsearch.mbox;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.childpage.normal.BaseSrpNormalChildPagePresenter;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.BaseSrpNormalChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.BaseSrpSceneChildPageView;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ISceneLayerHeightProvider;
import com.taobao.android.searchbaseframe.business.srp.header.BaseSrpHeaderWidget;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;

import java.util.Collections;

import me.ele.R;
import me.ele.base.http.MainHandler2;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.page.result.SearchResultBackgrounds;
import me.ele.search.page.result.SrpScrollHelper;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.performance.WarmupImproveV2;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.XSearchMedicalListView;
import me.ele.search.xsearch.muise.SearchMuiseWidget;
import me.ele.search.biz.holder.SearchStateHolders;

public class MboxChildPagePresenter extends BaseSrpNormalChildPagePresenter {
    private static final String TAG = "ChildPagePresenter";
    /**
     * Factory for the framework; it ignores its argument and returns a new presenter on each call.
     */
    public static final Creator<Void, BaseSrpNormalChildPagePresenter> CREATOR = new Creator<Void, BaseSrpNormalChildPagePresenter>() {
        @NonNull
        @Override
        public BaseSrpNormalChildPagePresenter create(Void aVoid) {
            return new MboxChildPagePresenter();
        }
    };
    /**
     * Created lazily by updateOverlay, which runs before the delayed runnable in
     * handleSearchResult touches this view.
     */
    private EleImageView backgroundImageView;
    /**
     * Fraction of the scene layer hidden by the app bar, from 0 to 1, recomputed on every
     * AppBarMove event and driven directly by the alignment animation.
     */
    private float sceneAlpha = 1.0f;
    // lastSceneAlpha用来记录最上一次的完整展开或收起状态，sceneAlpha首位会是1
    private float lastSceneAlpha = 1.0f;
    /**
     * Kept here as well as in the base class; while it is null the alpha tracking, overlay margin
     * updates and alignment all do nothing.
     */
    private ISceneLayerHeightProvider sceneLayerHeightProvider = null;
    /**
     * Rebuilt for every alignment, because cancelScrollAnimator nulls it before each new run.
     */
    private ValueAnimator scrollAnimator;
    // 动画方向，2 显示, 1 隐藏, 0 无
    private int animationDirection = 0;
    /**
     * Cached once created; it is detached from the scene layer container when not needed, but not
     * discarded.
     */
    private View overlayView;
    /**
     * Re-entrancy guard for handleSearchResult, cleared by a posted resetHandling on a later
     * main-thread turn.
     */
    private boolean handlingSearchResult = false;
    /**
     * Found and cached on first use in scrollHeaderTo; stays null if the header widget's presenter
     * is of another type.
     */
    private MboxHeaderPresenter headerPresenter;
    /**
     * Set when alignment is refused or the app bar cannot move; while true alignSceneLayer returns
     * at once. A new search result or a RefreshList event clears it.
     */
    private boolean pendingLayout = false;
    /**
     * Created only by ensureResultBackground, which runs only when the empty state is shown;
     * setResultVisible is a no-op until then.
     */
    private View resultBackgroundView;
    /**
     * Built once with its listeners and reused for every fade of the result background.
     */
    private ValueAnimator alphaAnimator;
    /**
     * Set from IntFlagPair events; while true alignSceneLayer does not run.
     */
    private boolean stickyMboxVisible = false;

    /**
     * resetPage passes null here, which also disables alpha tracking and alignment in this class.
     */
    @Override
    public void setSceneLayerHeightProvider(ISceneLayerHeightProvider provider) {
        super.setSceneLayerHeightProvider(provider);
        sceneLayerHeightProvider = provider;
    }

    @Override
    public void handleSearchResult(boolean success, boolean append) {
        // A second call before the posted reset runs is dropped entirely, including the call to
        // the base class.
        if (handlingSearchResult) {
            return;
        }
        handlingSearchResult = true;
        // let handlingSearchResult reset back to false
        MainHandler2.MAIN_HANDLER.post(this::resetHandling);
        super.handleSearchResult(success, append);
        // Cleared so a fresh result may be aligned again after an earlier refusal.
        pendingLayout = false;
        if (success) {
            showAuctionBackground();
        }
        // Built and run inline, so these steps finish before updateBlankHeight below.
        new SafeRunnable() {
            @Override
            public void runSafe() {
                if (success) {
                    // Must run before the delayed runnable, because it creates backgroundImageView
                    // and attaches it to the scene layer container.
                    updateOverlay();
                    // Runs 100 ms later and reads the datasource at that time, not at posting
                    // time.
                    MainHandler2.MAIN_HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            XSearchDatasource datasource = (XSearchDatasource) ((WidgetModelAdapter) MboxChildPagePresenter.this.getWidget().getModel()).getScopeDatasource();
                            String backgroundUrl = SearchViewUtils.getNavigationBarImageUrl(datasource);
                            if (StringUtils2.isNotEmpty(backgroundUrl)) {
                                // The loaded bitmap goes into the background, not the image
                                // drawable, so any old drawable is cleared first.
                                backgroundImageView.setImageDrawable(null);
                                EleImageLoader.load(ImageUrlBuilder.of(backgroundUrl))
                                        .listener(new ImageLoadListener() {
                                    @Override
                                    public void onSuccess(@NonNull BitmapDrawable bitmap) {
                                        DebugLog.logDebug(TAG, "load image onSuccess ");
                                        backgroundImageView.setBackground(bitmap);
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {
                                        DebugLog.logDebug(TAG, "onFailure " + throwable.getMessage());
                                    }
                                }).start();
                            } else {
                                // With no navigation bar image URL, the edit text background from
                                // the result delegate is used instead.
                                backgroundImageView.setBackground(datasource.getResultDelegate().getEditTextBackground());
                            }
                            // With a height provider the image starts transparent and fades in as
                            // the app bar moves; without one it stays opaque. Setting
                            // lastSceneAlpha too makes alignment treat this as a settled state,
                            // and the FloatHolder event shares the value.
                            sceneAlpha = sceneLayerHeightProvider == null ? 1.0f : 0.0f;
                            lastSceneAlpha = sceneAlpha;
                            backgroundImageView.setAlpha(sceneAlpha);
                            getWidget().postEvent(new SearchStateHolders.FloatHolder(sceneAlpha));
                        }
                    }, 100L);
                    // Only the first scene layer widget is handled, and only when it is a
                    // SearchMuiseWidget in a scene child page view.
                    if (CollectionUtils2.isCollectionNotEmpty(((BaseSrpNormalChildPageWidget) MboxChildPagePresenter.this.getWidget()).mSceneLayerWidgets)) {
                        IViewWidget widget = ((BaseSrpNormalChildPageWidget) MboxChildPagePresenter.this.getWidget()).mSceneLayerWidgets.get(0);
                        if (widget instanceof SearchMuiseWidget && MboxChildPagePresenter.this.getIView() instanceof BaseSrpSceneChildPageView) {
                            SearchMuiseWidget muiseWidget = (SearchMuiseWidget) widget;
                            muiseWidget.updateBgView(((BaseSrpSceneChildPageView) MboxChildPagePresenter.this.getIView()).getSceneLayerContainer());
                            muiseWidget.showBgImage(((BaseSrpSceneChildPageView) MboxChildPagePresenter.this.getIView()).getSceneLayerContainer());
                            // 是否是不透明muise背景
                            if (muiseWidget.isAlwaysOpaque() && backgroundImageView != null) {
                                backgroundImageView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }.runSafe();

        // Runs after the inline block, so the bottom margin and blank height follow the views set
        // above.
        if (success) {
            updateBlankHeight();
        }
    }

    private void resetHandling() {
        handlingSearchResult = false;
    }

    /**
     * A list refresh clears any refused alignment and rebuilds headers.
     */
    public void onEventMainThread(SearchEvent.RefreshList refreshEvent) {
        pendingLayout = false;
        refreshHeaders();
    }

    /**
     * Rebuilds the header widgets only after a search reset and only for a result that exists and
     * has not failed. Each of the four module-name lists in the theme bean is walked in turn;
     * empty names and names with no module in the result are skipped.
     */
    private void refreshHeaders() {
        XSearchDatasource datasource = (XSearchDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        if (!datasource.isSearchReset()) {
            return;
        }

        BaseSearchResult result = (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().getTotalSearchResult();
        if (result == null) {
            return;
        }

        if (result.isFailed()) {
            return;
        }
        // 获取布局信息
        ResultLayoutInfoBean themeBean = result.getThemeBean();
        // 收起Header
        for (String module : themeBean.foldHeaders) {
            if (TextUtils.isEmpty(module)) {
                continue;
            }
            BaseTypedBean moduleItem = result.getMod(module);
            if (moduleItem == null) {
                continue;
            }
            getWidget().addFoldHeader(moduleItem);
        }
        // 底部收起Header
        for (String module : themeBean.bottomFoldHeaders) {
            if (TextUtils.isEmpty(module)) {
                continue;
            }
            BaseTypedBean moduleItem = result.getMod(module);
            if (moduleItem == null) {
                continue;
            }
            getWidget().addBottomFoldHeader(moduleItem);
        }
        // 半吸顶Header
        for (String module : themeBean.halfStickyHeaders) {
            if (TextUtils.isEmpty(module)) {
                continue;
            }
            BaseTypedBean moduleItem = result.getMod(module);
            if (moduleItem == null) {
                continue;
            }
            getWidget().addHalfStickyHeader(moduleItem);
        }
        for (String module : themeBean.stickyHeaders) {
            if (TextUtils.isEmpty(module)) {
                continue;
            }
            BaseTypedBean moduleItem = result.getMod(module);
            if (moduleItem == null) {
                continue;
            }
            getWidget().addStickyHeader(moduleItem);
        }
        // Shares the fold, half-sticky and bottom-fold widget lists, with an empty list in the
        // third slot; the sticky widgets added above are not passed.
        getWidget().postEvent(SearchStateHolders.ViewWidgetLists.of(((BaseSrpNormalChildPageWidget) getWidget()).mFoldWidgets,
                ((BaseSrpNormalChildPageWidget) getWidget()).mHalfStickyWidgets, Collections.emptyList(),
                ((BaseSrpNormalChildPageWidget) getWidget()).mBottomFoldWidgets));
        // Comes after the headers are added, because updateFoldBackground reads the first fold
        // widget.
        updateFoldBackground();
    }

    /**
     * The bottom margin is always updated. The blank view height changes only when FPS is enabled,
     * and it only grows. Example: a sticky container of 120 px and an app bar of 480 px give 600;
     * an existing height of 650 stays, while 500 becomes 600. Missing layout params also lead to
     * setting it.
     */
    private void updateBlankHeight() {
        XSearchDatasource datasource = (XSearchDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        if (datasource.isDestroyed() || datasource.getSrpLayout() == null) {
            return;
        }
        SrpScrollHelper mBoxHelper = datasource.getSrpLayout().getMBoxHelper();
        Activity activity = getWidget().getActivity();
        boolean fpsEnable = SearchGlobal.getInstance(getWidget().getActivity()).isFpsEnabled();
        // 修改bottom margin
        mBoxHelper.updateBottomMargin(SearchGlobal.getInstance(activity).isShowEmpty());
        if (!fpsEnable) {
            return;
        }
        PartnerRecyclerView headerListRecycler = mBoxHelper.getHeaderListRecycler();
        if (headerListRecycler != null && headerListRecycler.getBlankView() != null) {
            // 更新blankView高度
            int footHeight = 0;
            footHeight += SrpScrollHelper.sumVisibleHeight(mBoxHelper.getStickyContainer2());
            footHeight += SrpScrollHelper.sumVisibleHeight(mBoxHelper.getAppBarLayout());
            if ((headerListRecycler.getBlankView().getLayoutParams() != null
                    && footHeight <= headerListRecycler.getBlankView().getLayoutParams().height)) {
                return;
            }
            headerListRecycler.setBlankHeight(footHeight);
        }
    }

    /**
     * Clears every header kind, including scene headers, drops the height provider and posts a
     * fully opaque FloatHolder. The sceneAlpha fields keep their values until the next result.
     */
    public void resetPage() {
        if (getWidget() == null) {
            return;
        }

        getWidget().removeAllBottomFoldHeaders();
        getWidget().removeAllFoldHeaders();
        getWidget().removeAllStickyHeaders();
        getWidget().removeAllHalfStickyHeaders();
        getWidget().removeAllSceneHeaders();
        setSceneLayerHeightProvider(null);
        getWidget().postEvent(new SearchStateHolders.FloatHolder(1.0f));
    }

    /**
     * When the optimize-two switch is on and the datasource is an XSearchDatasource, warmup cells
     * are injected before super.bindData, so binding sees them. Afterwards the auction area's top
     * margin is set to the top offset including the tab.
     */
    @Override
    public void bindData() {
        if (SearchGlobal.getInstance(getWidget().getActivity()).isOptimizeTwo() && ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource() instanceof XSearchDatasource) {
            XSearchDatasource datasource = (XSearchDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
            WarmupImproveV2 helper = SearchViewUtils.getWarmupHelper(datasource);
            if (helper != null) {
                helper.injectWarmupCells(datasource);
            }
        }
        super.bindData();
        // The casts here need a scene child page view and an XSearchActivity host.
        View auction = ((BaseSrpSceneChildPageView) getIView()).getAuctionArea();
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) auction.getLayoutParams();
        marginParams.topMargin = SearchViewUtils.getTopOffsetWithTab((XSearchActivity) getWidget().getActivity(), true);
        auction.setLayoutParams(marginParams);
    }

    /**
     * Skipped for other datasource types. The auction area gets the inner gradient, a medical list
     * view updates its own background only when its recycler exists, and the page root's
     * background is cleared before the fold header background is refreshed.
     */
    private void showAuctionBackground() {
        if (!(((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource() instanceof XSearchDatasource)) {
            return;
        }
        XSearchDatasource datasource = (XSearchDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        SearchResultBackgrounds bg = datasource.getResultDelegate();
        GradientDrawable gd = bg.createInnerGradient();
        ((BaseSrpSceneChildPageView) getIView()).getAuctionArea().setBackground(gd);
        BaseSrpListWidget listWidget = ((BaseSrpNormalChildPageWidget) getWidget()).searchWidget(BaseSrpListWidget.class);
        if (listWidget != null && listWidget.getIView() instanceof XSearchMedicalListView
                && listWidget.getRecyclerView() != null) {
            ((XSearchMedicalListView) listWidget.getIView()).updateBackground(getWidget().getActivity());
        }
        datasource.getResultDelegate().clearBackground(getIView().getView());
        updateFoldBackground();
    }

    /**
     * Acts only when the datasource reports a fold sort header, and only on the first fold widget
     * when it is a SearchMuiseWidget with a view.
     */
    private void updateFoldBackground() {
        if (!(((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource() instanceof XSearchDatasource)) {
            return;
        }
        XSearchDatasource datasource = (XSearchDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        if (!datasource.hasFoldSortHeader()) {
            return;
        }
        IViewWidget widget = ((BaseSrpNormalChildPageWidget) getWidget()).mFoldWidgets.get(0);
        if (widget instanceof SearchMuiseWidget && widget.getView() != null) {
            // Under the ComprehensiveStyleV2 switch the muise widget restores its default
            // background; otherwise it gets the card gradient.
            boolean isNewStyle = AbTestManager.getInstance(getWidget().getActivity()).getSrpFlag(PageFeatureSwitch.ComprehensiveStyleV2);
            if (isNewStyle) {
                ((SearchMuiseWidget) widget).setDefaultBackground();
            } else {
                widget.getView().setBackground(datasource.getResultDelegate().createCardGradient());
            }
        }
    }

    /**
     * Attaches the background image view full size to the scene layer container, shows the result
     * background in the empty state, and adds or removes the overlay.
     */
    private void updateOverlay() {
        if (backgroundImageView == null) {
            backgroundImageView = new WidthBoundedView(getWidget().getActivity());
        }

        FrameLayout sceneLayout = ((BaseSrpSceneChildPageView) getIView()).getSceneLayerContainer();
        // The parent checks keep each view from being added twice; Android throws when a view that
        // already has a parent is added.
        if (backgroundImageView.getParent() == null) {
            sceneLayout.addView(backgroundImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        XSearchDatasource datasource = (XSearchDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        SearchResultBackgrounds bg = datasource.getResultDelegate();
        if (SearchGlobal.getInstance(getWidget().getActivity()).isShowEmpty()) {
            ensureResultBackground();
            // Only the color is set here; visibility and alpha stay as they were, which is GONE
            // and 0 on creation, until setResultVisible changes them.
            resultBackgroundView.setBackgroundColor(datasource.getResultDelegate().getInitialColor());
        } else if (resultBackgroundView != null) {
            resultBackgroundView.setVisibility(View.GONE);
        }

        // The overlay appears only when the filter bar is shown and result backgrounds are
        // disabled; in any other case it is detached if attached.
        if (datasource.isFilterBarShown() && !bg.isEnabled()) {
            if (overlayView == null) {
                overlayView = new View(getWidget().getActivity());
                overlayView.setBackgroundColor(ResourceHelper.getColor(R.color.sc_search_common_background));
            }
            if (overlayView.getParent() == null) {
                ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                sceneLayout.addView(overlayView, layoutParams);
            }
            // The margin is recomputed on each call, so a new scene layer height takes effect on
            // the next result.
            if (overlayView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) overlayView.getLayoutParams();
                // Places the overlay below the top offset and the scene layer, plus a 12dp gap.
                // For example, 88 plus 300 plus 36 (12dp at density 3) gives 424px. It must match
                // the SearchStateHolders.QuadHolder handler.
                layoutParams.topMargin = SearchViewUtils.getTopOffset((XSearchActivity) getWidget().getActivity())
                        + (sceneLayerHeightProvider != null ? sceneLayerHeightProvider.getSceneLayerHeight() : 0)
                        + ScreenUtil2.dpToPx(12.0f);
                overlayView.setLayoutParams(layoutParams);
            }
        } else if (overlayView != null && overlayView.getParent() != null) {
            sceneLayout.removeView(overlayView);
        }
    }

    /**
     * Creates the view hidden and fully transparent so setResultVisible can fade it in. Its height
     * is the bottom inset plus 12 dp plus SrpScrollHelper.zeroPx; for example an inset of 60 px at
     * density 3 gives 60 + 36, plus zeroPx.
     */
    private void ensureResultBackground() {
        if (resultBackgroundView == null) {
            resultBackgroundView = new View(getWidget().getActivity());
            resultBackgroundView.setBackgroundColor(ResourceHelper.getColor(R.color.sc_result_background));
            resultBackgroundView.setVisibility(View.GONE);
            resultBackgroundView.setAlpha(0f);
        }
        if (resultBackgroundView.getParent() == null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SearchViewUtils.getBottomInset(getWidget().getActivity()) + ScreenUtil2.dpToPx(12.0f) + SrpScrollHelper.zeroPx);
            ((BaseSrpSceneChildPageView) getIView()).getSceneLayerContainer().addView(resultBackgroundView, lp);
        }
    }

    /**
     * Moves both background views by the same amount; the overlay is not moved.
     */
    public void setContentTranslationY(float y) {
        if (backgroundImageView != null) {
            backgroundImageView.setTranslationY(y);
        }
        if (resultBackgroundView != null) {
            resultBackgroundView.setTranslationY(y);
        }
    }

    /**
     * 动画显示结果背景。
     *
     * @param visible 是否显示结果背景
     * @param animate 是否动画
     */
    public void setResultVisible(boolean visible, boolean animate) {
        // Nothing happens before ensureResultBackground has created the view.
        if (resultBackgroundView == null) {
            return;
        }
        // Immediate path: it stops any fade, sets alpha and visibility, updates the status bar and
        // always posts FlagWrapper. A cancel also fires onAnimationEnd, whose visibility choice
        // the next two lines override.
        if (!animate) {
            if (alphaAnimator != null && alphaAnimator.isRunning()) {
                alphaAnimator.cancel();
                animationDirection = 0;
            }
            resultBackgroundView.setAlpha(visible ? 1f : 0f);
            resultBackgroundView.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                // A shown result background uses a light status bar; hiding it restores the page's
                // own status bar style.
                SearchViewUtils.setStatusBarDark(getWidget().getActivity(), false);
            } else {
                SearchViewUtils.updateStatusBarStyle(getWidget().getActivity());
            }
            getWidget().postEvent(new SearchStateHolders.FlagWrapper(visible));
            return;
        }

        // Listeners are added only here, so each update and end callback is registered once.
        if (alphaAnimator == null) {
            alphaAnimator = new ValueAnimator();
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    resultBackgroundView.setAlpha(value);
                }
            });

            alphaAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Visibility follows the alpha reached, so a fade-out ends GONE and a fade-in
                    // ends VISIBLE.
                    resultBackgroundView.setVisibility(resultBackgroundView.getAlpha() == 0f ? View.GONE : View.VISIBLE);
                    animationDirection = 0;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    animationDirection = 0;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        // A call in the same direction as the running fade is ignored, so repeated calls do not
        // restart it. A call in the other direction falls through and reverses.
        if (alphaAnimator.isRunning() && (visible && animationDirection == 2
                || !visible && animationDirection == 1)) {
            return;
        }

        // Cancelled before the start value is read, so a reversal starts from the partial alpha.
        // For example, a fade-out cut at 0.6 fades in from 0.6.
        alphaAnimator.cancel();

        final float alpha = visible ? 1f : 0f;
        final float startValue = resultBackgroundView.getAlpha();
        // Already at the target, so only visibility is fixed. No status bar change and no
        // SearchStateHolders.FlagWrapper event are sent.
        if (startValue == alpha) {
            resultBackgroundView.setVisibility(startValue == 0f ? View.GONE : View.VISIBLE);
            return;
        }
        if (visible) {
            SearchViewUtils.setStatusBarDark(getWidget().getActivity(), false);
        } else {
            SearchViewUtils.updateStatusBarStyle(getWidget().getActivity());
        }
        getWidget().postEvent(new SearchStateHolders.FlagWrapper(visible));
        // Made visible before the fade starts, so a fade-in is drawn from its first frame.
        resultBackgroundView.setVisibility(View.VISIBLE);
        animationDirection = visible ? 2 : 1;
        alphaAnimator.setFloatValues(startValue, alpha);
        // Every fade lasts 100 ms, however far it has to go.
        alphaAnimator.setDuration(100);
        alphaAnimator.start();
    }

    /**
     * sceneAlpha is the app bar's moved offset over the scene layer height, clamped to 1. Example:
     * a height of 300 and an offset of -150 give 0.5, and -450 gives 1. A height of 0 with a
     * nonzero offset gives infinity, which the clamp turns into 1.
     */
    @Override
    public void onEventMainThread(PageEvent.AppBarMove event) {
        super.onEventMainThread(event);

        if (event != null && backgroundImageView != null && sceneLayerHeightProvider != null) {
            int offset = event.movedOffset;
            int totalHeight = sceneLayerHeightProvider.getSceneLayerHeight();
            sceneAlpha = (float) Math.abs(offset) / totalHeight;
            // 最大值为1.0f
            if (sceneAlpha > 1.0f) {
                sceneAlpha = 1.0f;
            }

            // 完全展开或收起时记录下来
            if (sceneAlpha == 0f || sceneAlpha == 1.0f) {
                lastSceneAlpha = sceneAlpha;
            }
            backgroundImageView.setAlpha(sceneAlpha);
            getWidget().postEvent(new SearchStateHolders.FloatHolder(sceneAlpha));
        }
    }

    /**
     * Applies the same overlay top margin as updateOverlay, so the overlay follows a changed scene
     * layer height; it does nothing without a provider.
     */
    public void onEventMainThread(SearchStateHolders.QuadHolder quadEvent) {
        if (quadEvent == null || sceneLayerHeightProvider == null) {
            return;
        }
        if (overlayView != null && overlayView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) overlayView.getLayoutParams();
            layoutParams.topMargin = SearchViewUtils.getTopOffset((XSearchActivity) getWidget().getActivity())
                    + (sceneLayerHeightProvider != null ? sceneLayerHeightProvider.getSceneLayerHeight() : 0)
                    + ScreenUtil2.dpToPx(12.0f);
            overlayView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Removes the four header kinds but, unlike resetPage, keeps scene headers and the height
     * provider.
     */
    public void onEventMainThread(SearchStateHolders.DefaultHolder emptyHolder) {
        if (emptyHolder == null) {
            return;
        }
        getWidget().removeAllBottomFoldHeaders();
        getWidget().removeAllFoldHeaders();
        getWidget().removeAllStickyHeaders();
        getWidget().removeAllHalfStickyHeaders();
    }

    /**
     * Only the value 0 starts alignment; other values are ignored.
     */
    public void onEventMainThread(SearchStateHolders.IntWrapper wrapper) {
        if (wrapper.value == 0) {
            alignSceneLayer();
        }
    }

    /**
     * Without an app bar layout the event is dropped, so stickyMboxVisible keeps its old value.
     */
    public void onEventMainThread(SearchStateHolders.IntFlagPair pair) {
        MainSearchAppBarLayout layout = getAppBarLayout();
        if (layout == null) {
            return;
        }

        stickyMboxVisible = pair.getEnabled();
        layout.setStickyMboxHeight(pair.getCount());
    }

    /**
     * Nulling the field means the next alignment builds a fresh animator and does not pile up
     * listeners.
     */
    private void cancelScrollAnimator() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    /**
     * Stops when alignment is pending, no provider or scene widget exists, or the sticky mbox is
     * showing. It also stops if the datasource is destroyed or lacks a layout, in chat mode, or
     * while the muise widget is animating.
     */
    private void alignSceneLayer() {
        if (pendingLayout || sceneLayerHeightProvider == null || CollectionUtils2.isCollectionEmpty(((BaseSrpNormalChildPageWidget) getWidget()).mSceneLayerWidgets) || stickyMboxVisible) {
            return;
        }

        IWidget widget = ((BaseSrpNormalChildPageWidget) getWidget()).mSceneLayerWidgets.get(0);
        XSearchDatasource datasource = (XSearchDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        if (datasource.isDestroyed() || datasource.getSrpLayout() == null) {
            return;
        }
        if (datasource.chatMode) {
            return;
        }
        // widget正在动画中时不处理
        if (widget instanceof SearchMuiseWidget
                && ((SearchMuiseWidget) widget).isAnimating()) {
            return;
        }

        SrpScrollHelper srpScrollHelper = datasource.getSrpLayout().getMBoxHelper();
        MainSearchAppBarLayout appBarLayout = srpScrollHelper.getAppBarLayout();
        PartnerRecyclerView recyclerView = srpScrollHelper.getHeaderListRecycler();

        if (appBarLayout == null || recyclerView == null || sceneLayerHeightProvider == null || appBarLayout.getPartner() == null) {
            return;
        }
        // Any earlier alignment is stopped before a new target is chosen, so two animators never
        // drag the app bar at once.
        cancelScrollAnimator();

        // 对齐
        int bottomItemOffset = appBarLayout.getPartner().getBottomItemOffset();
        // With a bottom item offset of 0 while the app bar has moved less than the scene layer
        // height, alignment is refused and marked pending. Example: a height of 300 and a current
        // offset of -100 give 300 > 100, so it returns.
        if (bottomItemOffset != Integer.MAX_VALUE && (bottomItemOffset == 0
                && sceneLayerHeightProvider.getSceneLayerHeight() > -appBarLayout.getCurrentOffset())) {
            // 列表处于收起状态时不做对齐
            pendingLayout = true;
            return;
        }

        // Returns to the last settled state when within 0.333 of it, else goes to the other
        // extreme. Example: last 0 and current 0.2 go back to 0, while current 0.5 goes to 1. Last
        // 1 and current 0.6 differ by 0.4, so the target is 0.
        float endAlpha = Math.abs(lastSceneAlpha - sceneAlpha) < 0.333f ? lastSceneAlpha : Math.abs(1f - lastSceneAlpha);
        if (sceneAlpha == endAlpha) {
            return;
        }

        // cancelScrollAnimator above has just nulled the field, so this always builds a new
        // animator with a single update listener.
        if (scrollAnimator == null) {
            scrollAnimator = new ValueAnimator();
        }

        // Each linear 200 ms frame turns the animated alpha into an app bar position through
        // onScrollAnimationUpdate.
        scrollAnimator.setFloatValues(sceneAlpha, endAlpha);
        scrollAnimator.setDuration(200L);
        scrollAnimator.setInterpolator(new LinearInterpolator());
        scrollAnimator.addUpdateListener(animation -> onScrollAnimationUpdate(appBarLayout, animation));
        scrollAnimator.start();
    }

    private void onScrollAnimationUpdate(MainSearchAppBarLayout appBarLayout, ValueAnimator animation) {
        if (sceneLayerHeightProvider == null) {
            return;
        }

        final float offset = (float) animation.getAnimatedValue();
        // Maps the animated fraction to a negative app bar offset. Example: a height of 300 at 0.5
        // gives -150, and 1 gives -300.
        scrollHeaderTo(appBarLayout, (int) (- sceneLayerHeightProvider.getSceneLayerHeight() * offset));
    }

    /**
     * Drags the app bar toward the target through the cached header presenter, bounded by the
     * minimum scroll offset and 0. A drag that moves nothing toward a nonzero target that differs
     * from the current offset marks the layout pending and stops the animation.
     */
    private void scrollHeaderTo(MainSearchAppBarLayout appBarLayout, int to) {
        if (headerPresenter == null) {
            BaseSrpHeaderWidget headerWidget = ((BaseSrpNormalChildPageWidget) getWidget()).searchWidget(BaseSrpHeaderWidget.class);
            if (headerWidget != null && headerWidget.getPresenter() instanceof MboxHeaderPresenter) {
                headerPresenter = (MboxHeaderPresenter) headerWidget.getPresenter();
            }
        }
        if (headerPresenter != null) {
            int offset = appBarLayout.getCurrentOffset();
            int dy = headerPresenter.dragAppBar(appBarLayout, to, appBarLayout.getScrollOffsetMin(), 0);
            if (to != 0 && to != offset && dy == 0) {
                pendingLayout = true;
                cancelScrollAnimator();
            }
        }
    }

    /**
     * Returns null when the datasource has no SRP layout yet.
     */
    @Nullable
    private MainSearchAppBarLayout getAppBarLayout() {
        XSearchDatasource datasource = (XSearchDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        return datasource.getSrpLayout() == null ? null : datasource.getSrpLayout()
                .getMBoxHelper().getAppBarLayout();
    }
}
