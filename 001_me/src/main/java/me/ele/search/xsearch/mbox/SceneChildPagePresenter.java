/*
 * Drives the scene child page of the search results. Each successful search result restyles the
 * product list area, places a scene image, an optional colour overlay and a blank backing view
 * inside the scene layer container, and lays out the fold, bottom-fold, half-sticky and sticky
 * header modules. App bar move events turn the scrolled distance into the scene image's alpha, and
 * that alpha is posted to other widgets as a FloatHolder event. A list drag then runs an animator
 * that snaps the app bar to a fully shown or fully collapsed scene layer through the header
 * presenter. The alpha, overlay and translation methods do nothing until updateSceneLayer or
 * ensureOverlayView has created the views they act on.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import me.ele.base.http.MainHandlerHolder;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoadCallback2;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.LogUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.event.SearchModels;
import me.ele.search.page.result.SearchBackgroundHelper;
import me.ele.search.page.result.SrpScrollHelper;
import me.ele.search.utils.SrpViewUtils;
import me.ele.search.utils.performance.WarmupImproveV2;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.XSearchListView;
import me.ele.search.xsearch.muise.SearchMuiseWidget;

/**
 * 场景页子页面的Presenter
 */
public class SceneChildPagePresenter extends BaseSrpNormalChildPagePresenter {
    /**
     * Each method first reads this field; when AndroidInstantRuntime.support accepts it with the
     * method's key, the call goes to ipc$dispatch and the rest of the body is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "ChildPagePresenter";
    /**
     * Current alpha of the scene image, from 0 to 1. It is set from the app bar offset divided by
     * the scene layer height, and it is the start value of the snap animation.
     */
    private float sceneAlpha = 1.0f;
    // scene图上一次的alpha，用于记录折叠高度未满的情况
    private float lastSceneAlpha = 1.0f;
    /**
     * Created lazily by updateSceneLayer and added to the scene layer container only while it has
     * no parent. It stays null until the first successful result, so alpha updates are skipped
     * before then.
     */
    private EleImageView sceneImageView;// 场景页图层
    /**
     * Created by ensureOverlayView, hidden and at alpha 0. Its height is the popup bottom inset
     * plus 12 dp plus SrpScrollHelper.smallSpacing, so it covers only the top band of the
     * container.
     */
    private View overlayView;// 背景遮罩
    /**
     * Built on the first animated showOverlay call and reused after that; alphaAnimationState
     * records which direction it is running.
     */
    private ValueAnimator alphaAnimator;
    @Nullable
    private ValueAnimator offsetAnimator;
    /**
     * Full-size view in the common background colour, kept under the list only for round-corner
     * headers without a gradient. Its top margin is the header height plus the scene layer height
     * plus 12 dp.
     */
    private View blankView;
    // 头部总高计算提供
    private ISceneLayerHeightProvider sceneLayerHeightProvider = null;
    // 遮罩透明度动画状态
    private static final int ALPHA_ANIMATE_NONE = 0;
    /**
     * ALPHA_ANIMATE_TRANSPARENT marks a fade toward alpha 0, and ALPHA_ANIMATE_OPAQUE a fade
     * toward alpha 1.
     */
    private static final int ALPHA_ANIMATE_TRANSPARENT = 1;
    private static final int ALPHA_ANIMATE_OPAQUE = 2;
    /**
     * Holds one of the three ALPHA_ANIMATE constants, so showOverlay can ignore a call whose
     * direction is already animating.
     */
    private int alphaAnimationState = 0;
    /**
     * Set on the first call and cleared by a message posted to the main handler, so repeat calls
     * that arrive before that message runs are dropped.
     */
    private boolean searchHandled = false;// 是否已处理搜索完成事件
    /**
     * Once true, startOffsetAnimation does nothing. It is cleared again by a new search result or
     * a RefreshList event.
     */
    private boolean offsetReachedTop = false; // 是否已停止自动偏移
    /**
     * Taken from IndexedFlag events; while it is true, no snap animation starts.
     */
    private boolean mboxHidden = false; // 判断mbox是否隐藏
    /**
     * Looked up and cached the first time applyOffset runs. It stays null if the header widget's
     * presenter is of another type, and then offsets are not applied.
     */
    private MboxHeaderPresenter headerPresenter;

    /**
     * Builds a new presenter on each create call; the Void argument is not used.
     */
    public static final Creator<Void, BaseSrpNormalChildPagePresenter> FACTORY = new Creator<Void, BaseSrpNormalChildPagePresenter>() {
        private static transient IpChange $ipChange;

        @NonNull
        @Override
        public BaseSrpNormalChildPagePresenter create(Void unused) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20532")) {
                return (BaseSrpNormalChildPagePresenter) change.ipc$dispatch("20532", new Object[]{this, unused});
            }
            return new SceneChildPagePresenter();
        }
    };

    /**
     * The provider is handed to the parent and also kept here for the alpha and snap logic. A null
     * provider, as clearHeaders passes, stops alpha tracking and snapping and makes the next scene
     * image start opaque.
     */
    @Override
    public void setSceneLayerHeightProvider(ISceneLayerHeightProvider provider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20790")) {
            change.ipc$dispatch("20790", new Object[]{this, provider});
            return;
        }
        super.setSceneLayerHeightProvider(provider);
        sceneLayerHeightProvider = provider;
    }

    /**
     * Handles a search result at most once per main-loop pass. It then restyles the list, places
     * the scene layer, loads the scene image 100 ms later and updates the blank list height, all
     * only when success is true.
     */
    @Override
    public void handleSearchResult(final boolean success, boolean isNewKeyword) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20718")) {
            change.ipc$dispatch("20718", new Object[]{this, success, isNewKeyword});
            return;
        }
        // 判断重复触发
        if (searchHandled) {
            return;
        }
        searchHandled = true;
        // Clearing the flag in a later main-handler message still lets the next real result be
        // handled; only calls made before that message runs are ignored.
        MainHandlerHolder.mainHandler.post(() -> resetSearchHandled());

        // The base presenter processes the result first, and the steps below then change the
        // page's look.
        super.handleSearchResult(success, isNewKeyword);

        // 重置期望滑动距离
        offsetReachedTop = false;
        if (success) {
            updateAuctionBackground();
        }

        // runSafe is called directly, so this block runs right away on the current thread; only
        // the image load waits.
        new SafeRunnable() {
            private static transient IpChange $ipChange;

            @Override
            public void runSafe() {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "20886")) {
                    change1.ipc$dispatch("20886", new Object[]{this});
                    return;
                }
                if (success) {
                    // 更新scene图层
                    updateSceneLayer();
                    // After 100 ms the navigation bar image URL is read from the datasource and
                    // drawn into the scene image.
                    MainHandlerHolder.mainHandler.postDelayed(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change2 = $ipChange;
                            if (AndroidInstantRuntime.support(change2, "20572")) {
                                change2.ipc$dispatch("20572", new Object[]{this});
                                return;
                            }
                            XSearchDatasource datasource = (XSearchDatasource) ((WidgetModelAdapter) getWidget().getModel())
                                    .getScopeDatasource();
                            final String sceneImage = SrpViewUtils.getNavigationBarImageUrl(datasource);
                            // With a URL, the old drawable is cleared and the loaded bitmap goes
                            // into the background. Without one, the background is cleared and the
                            // helper's custom background drawable is shown instead.
                            if (StringUtils2.isNotEmpty(sceneImage)) {
                                sceneImageView.setImageDrawable(null);
                                ImageLoader2
                                        .load(ImageUrlBuilder.of(sceneImage))
                                        .callback(new ImageLoadCallback2() {
                                            private static transient IpChange $ipChange;

                                            @Override
                                            public void onSuccess(@NonNull BitmapDrawable drawable) {
                                                IpChange change = $ipChange;
                                                if (AndroidInstantRuntime.support(change, "20556")) {
                                                    change.ipc$dispatch("20556", new Object[]{this, drawable});
                                                    return;
                                                }
                                                LogUtils2.debug(TAG, "load image onSuccess ");
                                                sceneImageView.setBackground(drawable);
                                            }


                                            @Override
                                            public void onFailure(Throwable e) {
                                                IpChange change = $ipChange;
                                                if (AndroidInstantRuntime.support(change, "20551")) {
                                                    change.ipc$dispatch("20551", new Object[]{this, e});
                                                    return;
                                                }
                                                LogUtils2.debug(TAG, "onFailure " + e.getMessage());
                                            }
                                        }).execute();
                            } else {
                                sceneImageView.setBackground(null);
                                sceneImageView.setImageDrawable(datasource.getResultStateHelper().getCustomBackground());
                            }

                            // With a height provider, the image starts transparent and fades in as
                            // the app bar moves; without one it is opaque. lastSceneAlpha is set
                            // to the same value so the snap logic starts from this settled state.
                            sceneAlpha = sceneLayerHeightProvider == null ? 1 : 0;
                            lastSceneAlpha = sceneAlpha;
                            sceneImageView.setAlpha(sceneAlpha);
                            // Tells other widgets the new scene alpha.
                            getWidget().postEvent(new SearchModels.FloatHolder(sceneAlpha));
                        }
                    }, 100);

                    // Only the first scene layer widget is checked. When it is a muise widget on a
                    // scene child page view, it draws its own background into the scene container,
                    // and when it is always opaque the scene image is hidden.
                    if (CollectionUtils2.isNotEmpty(((BaseSrpNormalChildPageWidget) getWidget()).mSceneLayerWidgets)) {
                        IViewWidget viewWidget = ((BaseSrpNormalChildPageWidget) getWidget()).mSceneLayerWidgets.get(0);
                        if (viewWidget instanceof SearchMuiseWidget
                                && getIView() instanceof BaseSrpSceneChildPageView) {
                            SearchMuiseWidget muiseWidget = (SearchMuiseWidget) viewWidget;
                            muiseWidget.loadBackgroundImage(((BaseSrpSceneChildPageView) getIView()).getSceneLayerContainer());
                            muiseWidget.showDefaultBackground(((BaseSrpSceneChildPageView) getIView()).getSceneLayerContainer());
                            // 移除场景化背景
                            if (muiseWidget.isAlwaysOpaque() && sceneImageView != null) {
                                sceneImageView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }.runSafe();
        // Runs after the scene layer work, so the blank height is measured after this result has
        // been applied.
        if (success) {
            updateBlankHeight();
        }
    }

    private void resetSearchHandled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20735")) {
            change.ipc$dispatch("20735", new Object[]{this});
            return;
        }
        searchHandled = false;
    }

    /**
     * A list refresh allows a new automatic snap and adds the header modules of the refreshed
     * result.
     */
    public void onEventMainThread(SearchEvent.RefreshList event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20740")) {
            change.ipc$dispatch("20740", new Object[]{this, event});
            return;
        }
        offsetReachedTop = false; // 重置移动距离

        addFoldHeaders();
    }

    /**
     * Adds the result's header modules to the widget, but only while the datasource reports an
     * empty refresh pending and the total result exists and has not failed. It then tells
     * listeners the new widget groups and restyles the first fold widget.
     */
    private void addFoldHeaders() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20710")) {
            change.ipc$dispatch("20710", new Object[]{this});
            return;
        }
        XSearchDatasource ds = (XSearchDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        if (!ds.isEmptyRefreshPending())
            return;

        BaseSearchResult result = (BaseSearchResult) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource().getTotalSearchResult();
        // 结果为空或失败时不需要更新
        if (result == null) return;
        if (result.isFailed()) {
            return;
        }

        ResultLayoutInfoBean layoutInfo = result.getThemeBean();
        // MBOX模块添加顺序为：非吸顶区 -> 底部吸附区 -> 半吸顶区 -> 全吸顶区
        for (String modName : layoutInfo.foldHeaders) {
            // Names that are empty, or that have no matching module in the result, are skipped
            // without stopping the loop; the same holds for the three loops below.
            if (TextUtils.isEmpty(modName)) continue;

            BaseTypedBean mod = result.getMod(modName);
            if (mod == null) continue;
            getWidget().addFoldHeader(mod);
        }
        for (String modName : layoutInfo.bottomFoldHeaders) {
            if (TextUtils.isEmpty(modName)) continue;

            BaseTypedBean mod = result.getMod(modName);
            if (mod == null) continue;
            getWidget().addBottomFoldHeader(mod);
        }
        // 半吸顶区域模块
        for (String modName : layoutInfo.halfStickyHeaders) {
            if (TextUtils.isEmpty(modName)) continue;

            BaseTypedBean mod = result.getMod(modName);
            if (mod == null) continue;
            getWidget().addHalfStickyHeader(mod);
        }
        // 吸顶区域模块
        for (String modName : layoutInfo.stickyHeaders) {
            if (TextUtils.isEmpty(modName)) continue;

            BaseTypedBean mod = result.getMod(modName);
            if (mod == null) continue;
            getWidget().addStickyHeader(mod);
        }
        // Fold, half-sticky and bottom-fold widgets are posted; the third slot is an empty list,
        // so the sticky widgets are not included.
        getWidget().postEvent(
                SearchModels.WidgetGroups.of(((BaseSrpNormalChildPageWidget) getWidget()).mFoldWidgets,
                        ((BaseSrpNormalChildPageWidget) getWidget()).mHalfStickyWidgets,
                        Collections.emptyList(), ((BaseSrpNormalChildPageWidget) getWidget()).mBottomFoldWidgets));
        updateFoldBackground();
    }

    /**
     * 更新空白占位高度
     */
    private void updateBlankHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20704")) {
            change.ipc$dispatch("20704", new Object[]{this});
            return;
        }
        // Grows the list's blank placeholder to cover the sticky container and the app bar. The
        // bottom margin update always runs, but the height step only runs when the flag the code
        // calls isNativeSearch, which comes from isFpsEnabled, is on.
        XSearchDatasource ds = (XSearchDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        if (ds.isDestroyed() || ds.getSearchController() == null) {
            return;
        }

        SrpScrollHelper scrollHelper = ds.getSearchController().getMBoxHelper();
        Activity activity = getWidget().getActivity();
        boolean isNativeSearch = SearchGlobal.getInstance(getWidget().getActivity()).isFpsEnabled();

        scrollHelper.updateBottomMargin(SearchGlobal.getInstance(activity).isShowEmpty());
        if (!isNativeSearch) {
            return;
        }

        PartnerRecyclerView recyclerView = scrollHelper.getListView();
        if (recyclerView == null || recyclerView.getBlankView() == null) {
            return;
        }

        // The height is the sum of the children of the second sticky container and of the app bar.
        // For example, 120 + 300 gives 420; if the blank view is already 450 high it is left
        // alone, so it only grows. Without layout params the height is always set.
        int blankHeight = 0;
        blankHeight += SrpScrollHelper.measureChildrenHeight(scrollHelper.getStickyContainer2());
        blankHeight += SrpScrollHelper.measureChildrenHeight(scrollHelper.getAppBarLayout());

        // 若空白View高度不小于新的空白高度，无需更新空白高
        if (recyclerView.getBlankView().getLayoutParams() != null && blankHeight <= recyclerView.getBlankView().getLayoutParams().height) {
            return;
        }

        recyclerView.setBlankHeight(blankHeight);
    }

    /**
     * 清空顶部筛选吸顶、吸底、半吸顶
     */
    public void clearHeaders() {
        // Removes every header group, including the scene headers. It clears the height provider
        // through the override, so the local copy is cleared too, and reports a scene alpha of 1
        // to listeners.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20706")) {
            change.ipc$dispatch("20706", new Object[]{this});
            return;
        }
        if (getWidget() == null) {
            return;
        }
        getWidget().removeAllBottomFoldHeaders();
        getWidget().removeAllFoldHeaders();
        getWidget().removeAllStickyHeaders();
        getWidget().removeAllHalfStickyHeaders();
        getWidget().removeAllSceneHeaders();
        setSceneLayerHeightProvider(null);
        getWidget().postEvent(new SearchModels.FloatHolder(1.0f));
    }

    /**
     * When the optimise flag is on and the datasource is an XSearchDatasource, warmup cells are
     * put into the datasource before the parent binds. After binding, the product area is pushed
     * down by the total header height.
     */
    @Override
    public void bindData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20700")) {
            change.ipc$dispatch("20700", new Object[]{this});
            return;
        }
        if (SearchGlobal.getInstance(getWidget().getActivity()).isOptimizeTwo() && ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource() instanceof XSearchDatasource) {
            XSearchDatasource ds = (XSearchDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
            WarmupImproveV2 helper = SrpViewUtils.getWarmupHelper(ds);
            if (helper != null) {
                helper.injectWarmupCells(ds);
            }
        }

        super.bindData();

        // The cast assumes the view is a BaseSrpSceneChildPageView; the same cast is used in the
        // other methods of this class.
        View auctionArea = ((BaseSrpSceneChildPageView) getIView()).getAuctionArea();
        ViewGroup.MarginLayoutParams auctionAreaParams = (ViewGroup.MarginLayoutParams) auctionArea.getLayoutParams();
        // 商品列表距离顶部的高度
        auctionAreaParams.topMargin = SrpViewUtils.getTotalHeaderHeight((XSearchActivity) getWidget().getActivity(), true);
        auctionArea.setLayoutParams(auctionAreaParams);
    }

    /**
     * 设置商品列表圆角背景
     */
    private void updateAuctionBackground() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20697")) {
            change.ipc$dispatch("20697", new Object[]{this});
            return;
        }
        // Gives the product area the helper's rounded gradient. The list view paints its own
        // background only when the gradient is off and there is no round-corner header; otherwise
        // its background is cleared so the area's gradient shows through.
        if (((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource() instanceof XSearchDatasource) {
            XSearchDatasource ds = (XSearchDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
            GradientDrawable gradient = ds.getResultStateHelper().createCornerGradient();

            View board = ((BaseSrpSceneChildPageView) getIView()).getAuctionArea();

            board.setBackground(gradient);

            BaseSrpListWidget widget = ((BaseSrpNormalChildPageWidget) getWidget()).searchWidget(BaseSrpListWidget.class);
            if (widget != null && widget.getIView() instanceof XSearchListView && widget.getRecyclerView() != null) {
                if (!ds.getResultStateHelper().isGradientEnabled() && !ds.hasRoundCornerHeader()) {
                    ((XSearchListView) widget.getIView()).applyBackground(getWidget().getActivity());
                } else {
                    widget.getRecyclerView().setBackground(null);
                }
            }
            // The helper then styles the whole page view, and the first fold widget is restyled to
            // match.
            ds.getResultStateHelper().applyBackground(getIView().getView());
            updateFoldBackground();
        }
    }

    private void updateFoldBackground() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20694")) {
            change.ipc$dispatch("20694", new Object[]{this});
            return;
        }
        // Only when the datasource has a sort-filter header does the first fold widget, if it is a
        // muise widget with a view, get the list background.
        if (((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource() instanceof XSearchDatasource) {
            XSearchDatasource ds = (XSearchDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
            if (ds.hasSortFilterHeader()) {
                IViewWidget w = ((BaseSrpNormalChildPageWidget) getWidget()).mFoldWidgets.get(0);
                if (w instanceof SearchMuiseWidget && w.getView() != null) {
                    w.getView().setBackground(ds.getResultStateHelper().buildListBackground());
                }
            }
        }
    }

    /**
     * 更新场景图层（场景页）
     */
    private void updateSceneLayer() {
        // Makes sure the scene image, the overlay and the blank backing view match the current
        // datasource. Each view is created once and added only while it has no parent, so repeated
        // results don't stack duplicates.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20726")) {
            change.ipc$dispatch("20726", new Object[]{this});
            return;
        }
        if (sceneImageView == null) {
            sceneImageView = new WidthBoundedView(getWidget().getActivity());
        }

        final FrameLayout layerContainer = ((BaseSrpSceneChildPageView) getIView()).getSceneLayerContainer();
        if (sceneImageView.getParent() == null) {
            layerContainer.addView(sceneImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        XSearchDatasource ds = (XSearchDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        SearchBackgroundHelper bgHelper = ds.getResultStateHelper();
        // The overlay is needed only when the empty state is shown and there is a background style
        // or corners. Its colour is set to the start colour, but it stays hidden until showOverlay
        // makes it visible. In every other case an existing overlay is hidden.
        if (SearchGlobal.getInstance(getWidget().getActivity()).isShowEmpty() &&
                (ds.hasBackgroundStyle() || bgHelper.shouldShowCorners())) {
            // 添加遮罩，遮罩颜色取自背景配置
            ensureOverlayView();
            overlayView.setBackgroundColor(ds.getResultStateHelper().getStartColor());
        } else if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }

        // Example: a header of 88 px plus a scene layer of 200 px plus 12 dp (36 px at density 3)
        // gives a top margin of 324 px. With no provider, the scene part counts as 0.
        if (ds.hasRoundCornerHeader() && !bgHelper.isGradientEnabled()) {
            if (blankView == null) {
                blankView = new View(getWidget().getActivity());
                blankView.setBackgroundColor(ResourceUtil.getColor(R.color.sc_search_common_background));
            }
            if (blankView.getParent() == null) {
                FrameLayout.LayoutParams sceneParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                layerContainer.addView(blankView, sceneParams);
            }
            if (blankView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams sceneParams = (FrameLayout.LayoutParams) blankView.getLayoutParams();
                int layerHeight = SrpViewUtils.getHeaderHeight(((XSearchActivity) getWidget().getActivity()))
                        + (sceneLayerHeightProvider != null ? sceneLayerHeightProvider.getSceneLayerHeight() : 0)
                        + ScreenUtil2.dpToPx(12.0f);
                sceneParams.topMargin = layerHeight;
                blankView.setLayoutParams(sceneParams);
            }
        } else if (blankView != null && blankView.getParent() != null) {
            layerContainer.removeView(blankView);
        }
    }

    /**
     * Creates the overlay once, hidden with alpha 0, and adds it to the scene layer container
     * while it has no parent. Its colour from the resource is replaced by updateSceneLayer right
     * after.
     */
    private void ensureOverlayView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20732")) {
            change.ipc$dispatch("20732", new Object[]{this});
            return;
        }
        if (overlayView == null) {
            overlayView = new View(getWidget().getActivity());
            overlayView.setBackgroundColor(ResourceUtil.getColor(R.color.sc_result_background));
            overlayView.setVisibility(View.GONE);
            overlayView.setAlpha(0f);
        }

        if (overlayView.getParent() == null) {
            ((BaseSrpSceneChildPageView) getIView()).getSceneLayerContainer().addView(overlayView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    SrpViewUtils.getPopupBottomInset(getWidget().getActivity()) + ScreenUtil2.dpToPx(12.0f) + SrpScrollHelper.smallSpacing));
        }
    }

    /**
     * Moves the scene image and the overlay by the same offset; the blank view is not moved.
     */
    public void setSceneTranslationY(float offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20833")) {
            change.ipc$dispatch("20833", new Object[]{this, offset});
            return;
        }
        if (sceneImageView != null) {
            sceneImageView.setTranslationY(offset);
        }
        if (overlayView != null) {
            overlayView.setTranslationY(offset);
        }
    }

    /**
     * Shows or hides the overlay, switches the status bar between its forced style and its normal
     * style, and posts a ToggleHolder with the new state. Without anim it jumps straight to the
     * end state; with anim it fades over 100 ms.
     */
    public void showOverlay(final boolean show, boolean anim) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20797")) {
            change.ipc$dispatch("20797", new Object[]{this, show, anim});
            return;
        }
        if (overlayView == null) {
            return;
        }

        if (!anim) {
            // The state is reset only when an animation was running; otherwise it is already
            // ALPHA_ANIMATE_NONE.
            if (alphaAnimator != null && alphaAnimator.isRunning()) {
                alphaAnimator.cancel();
                alphaAnimationState = ALPHA_ANIMATE_NONE;
            }
            overlayView.setAlpha(show ? 1 : 0);
            overlayView.setVisibility(show ? View.VISIBLE : View.GONE);

            if (show) {
                SrpViewUtils.setStatusBarLight(getWidget().getActivity(), false);
            } else {
                SrpViewUtils.updateStatusBarStyle(getWidget().getActivity());
            }
            getWidget().postEvent(new SearchModels.ToggleHolder(show));
            return;
        }

        // The listeners are added once, together with the animator, so repeated calls don't
        // register them again.
        if (alphaAnimator == null) {
            alphaAnimator = new ValueAnimator();
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "20902")) {
                        change.ipc$dispatch("20902", new Object[]{this, animation});
                        return;
                    }
                    float value = (float) animation.getAnimatedValue();
                    overlayView.setAlpha(value);
                }
            });
            alphaAnimator.addListener(new Animator.AnimatorListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animator animation) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "20515")) {
                        change.ipc$dispatch("20515", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "20492")) {
                        change.ipc$dispatch("20492", new Object[]{this, animation});
                        return;
                    }
                    // The overlay is made GONE only if the fade actually reached alpha 0.
                    overlayView.setVisibility(overlayView.getAlpha() == 0 ? View.GONE : View.VISIBLE);
                    alphaAnimationState = ALPHA_ANIMATE_NONE;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "20482")) {
                        change.ipc$dispatch("20482", new Object[]{this, animation});
                        return;
                    }
                    // On cancel only the state is reset; visibility and alpha stay where the fade
                    // stopped.
                    alphaAnimationState = ALPHA_ANIMATE_NONE;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "20502")) {
                        change.ipc$dispatch("20502", new Object[]{this, animation});
                    }
                }
            });
        }

        // 动画已在朝目标方向执行时不重复触发
        if (alphaAnimator.isRunning() &&
                ((show && alphaAnimationState == ALPHA_ANIMATE_OPAQUE)
                        || (!show && alphaAnimationState == ALPHA_ANIMATE_TRANSPARENT))) {
            // A call going the same way as the running fade leaves it running, so the status bar
            // and the event are not sent again.
            return;
        }

        // Cancelling first and then reading the alpha lets a reversal start from where the fade
        // stopped. For example, a fade-out stopped at 0.4 fades back up from 0.4 to 1.
        alphaAnimator.cancel();

        float target = show ? 1 : 0;
        float current = overlayView.getAlpha();
        // Already at the target, only visibility is corrected; no status bar change or event is
        // sent.
        if (current == target) {
            overlayView.setVisibility(current == 0 ? View.GONE : View.VISIBLE);
            return;
        }

        if (show) {
            SrpViewUtils.setStatusBarLight(getWidget().getActivity(), false);
        } else {
            SrpViewUtils.updateStatusBarStyle(getWidget().getActivity());
        }
        getWidget().postEvent(new SearchModels.ToggleHolder(show));

        // Made visible before starting so that a fade-in can be seen; a fade-out is hidden in
        // onAnimationEnd.
        overlayView.setVisibility(View.VISIBLE);
        alphaAnimationState = show ? ALPHA_ANIMATE_OPAQUE : ALPHA_ANIMATE_TRANSPARENT;
        alphaAnimator.setFloatValues(current, target);
        // The duration is a fixed 100 ms whatever the distance, so 0.4 to 0 takes as long as 1 to
        // 0.
        alphaAnimator.setDuration(100);
        alphaAnimator.start();
    }

    @Override
    public void onEventMainThread(PageEvent.AppBarMove event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20742")) {
            change.ipc$dispatch("20742", new Object[]{this, event});
            return;
        }
        super.onEventMainThread(event);

        if (event == null || sceneImageView == null || sceneLayerHeightProvider == null) {
            return;
        }
        int movedOffset = event.movedOffset;
        int layerHeight = sceneLayerHeightProvider.getSceneLayerHeight();
        // A zero or negative layer height returns early, so the division below never divides by
        // zero.
        if (layerHeight <= 0) {
            return;
        }

        sceneAlpha = Math.abs(movedOffset) / ((float) layerHeight);
        sceneAlpha = sceneAlpha > 1 ? 1 : sceneAlpha;
        // lastSceneAlpha changes only at 0 or 1, so it keeps the last fully settled state that
        // startOffsetAnimation snaps from.
        if (sceneAlpha == 0F || sceneAlpha == 1F) {
            lastSceneAlpha = sceneAlpha;
        }
        sceneImageView.setAlpha(sceneAlpha);
        getWidget().postEvent(new SearchModels.FloatHolder(sceneAlpha));
    }

    /**
     * 更新空白背景的顶部间距
     */
    public void onEventMainThread(SearchModels.RangeInfo holder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20745")) {
            change.ipc$dispatch("20745", new Object[]{this, holder});
            return;
        }
        // Needs a height provider and a blank view with FrameLayout params; it then sets the same
        // top margin that updateSceneLayer computes.
        if (holder == null || sceneLayerHeightProvider == null || blankView == null || !(blankView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams sceneParams = (FrameLayout.LayoutParams) blankView.getLayoutParams();
        int layerHeight = SrpViewUtils.getHeaderHeight(((XSearchActivity) getWidget().getActivity()))
                + (sceneLayerHeightProvider != null ? sceneLayerHeightProvider.getSceneLayerHeight() : 0)
                + ScreenUtil2.dpToPx(12.0f);
        sceneParams.topMargin = layerHeight;
        blankView.setLayoutParams(sceneParams);

    }

    /**
     * Removes the bottom-fold, fold, sticky and half-sticky headers. Unlike clearHeaders, it keeps
     * the scene headers and the height provider and posts no alpha.
     */
    public void onEventMainThread(SearchModels.DefaultHolder holder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20776")) {
            change.ipc$dispatch("20776", new Object[]{this, holder});
            return;
        }
        if (holder == null) {
            return;
        }
        getWidget().removeAllBottomFoldHeaders();
        getWidget().removeAllFoldHeaders();
        getWidget().removeAllStickyHeaders();
        getWidget().removeAllHalfStickyHeaders();
    }

    public void onEventMainThread(SearchModels.IntBox holder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20781")) {
            change.ipc$dispatch("20781", new Object[]{this, holder});
            return;
        }
        // Only a value of 0 starts a snap; any other value is ignored.
        if (holder.value == 0) {
            // 拖动列表自动触发mbox偏移
            startOffsetAnimation();
        }
    }

    public void onEventMainThread(final SearchModels.IndexedFlag holder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20785")) {
            change.ipc$dispatch("20785", new Object[]{this, holder});
            return;
        }
        // Without a search controller there is no app bar and the event is ignored, so mboxHidden
        // keeps its old value too.
        MainSearchAppBarLayout appBarLayout = getMboxAppBarLayout();
        if (appBarLayout == null) {
            return;
        }
        mboxHidden = holder.isEnabled();
        // The event's index is passed to the app bar as the sticky mbox height.
        appBarLayout.setStickyMboxHeight(holder.getIndex());
    }

    private void cancelOffsetAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20829")) {
            change.ipc$dispatch("20829", new Object[]{this});
            return;
        }
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
            offsetAnimator = null;
        }
    }

    /**
     * Animates the app bar to fully show or fully collapse the scene layer after a list drag.
     * Nothing starts while the top has been reached, the mbox is hidden, a search is running, the
     * scene widget is animating its height, or a needed view or provider is missing.
     */
    private void startOffsetAnimation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20817")) {
            change.ipc$dispatch("20817", new Object[]{this});
            return;
        }
        if (offsetReachedTop || sceneLayerHeightProvider == null || CollectionUtils2.isEmpty(((BaseSrpNormalChildPageWidget) getWidget()).mSceneLayerWidgets) || mboxHidden) {
            return;
        }

        final IWidget sceneWidget = ((BaseSrpNormalChildPageWidget) getWidget()).mSceneLayerWidgets.get(0);
        XSearchDatasource ds = (XSearchDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        if (ds.isDestroyed() || ds.getSearchController() == null) {
            return;
        }

        // 搜索中不能滚动列表
        if (ds.isSearching) {
            return;
        }

        if (sceneWidget instanceof SearchMuiseWidget) {
            if (((SearchMuiseWidget) sceneWidget).isHeightAnimating()) {
                return;
            }
        }

        SrpScrollHelper scrollHelper = ds.getSearchController().getMBoxHelper();
        MainSearchAppBarLayout appBarLayout = scrollHelper.getAppBarLayout();
        PartnerRecyclerView recyclerView = scrollHelper.getListView();
        if (appBarLayout == null || recyclerView == null || sceneLayerHeightProvider == null || appBarLayout.getPartner() == null) {
            return;
        }

        cancelOffsetAnimation();
        // When the partner's bottom item offset is exactly 0 and the scene layer is taller than
        // the distance already collapsed, no snap runs and the flag is set. For example, a height
        // of 300 with a current offset of -100 gives 300 > 100, so it stops.
        int bottomOffset = appBarLayout.getPartner().getBottomItemOffset();
        if (bottomOffset != Integer.MAX_VALUE && bottomOffset == 0) {
            if (sceneLayerHeightProvider.getSceneLayerHeight() > -appBarLayout.getCurrentOffset()) {
                offsetReachedTop = true;
                return;
            }
        }

        // The snap goes to the opposite end if the alpha has moved at least 0.333 from its last
        // settled value; otherwise it goes back. For example, from a settled 0, an alpha of 0.5
        // snaps to 1, while 0.2 snaps back to 0.
        float target = lastSceneAlpha;
        if (Math.abs(lastSceneAlpha - sceneAlpha) >= 0.333f) {
            target = Math.abs(1 - lastSceneAlpha);
        }
        if (sceneAlpha == target) {
            return;
        }

        // A linear 200 ms run from the current alpha to the target; each frame goes through
        // onOffsetAnimationUpdate.
        offsetAnimator = new ValueAnimator();
        offsetAnimator.setFloatValues(sceneAlpha, target);
        offsetAnimator.setDuration(200);
        offsetAnimator.setInterpolator(new LinearInterpolator());
        offsetAnimator.addUpdateListener(animation -> onOffsetAnimationUpdate(appBarLayout, animation));
        offsetAnimator.start();
    }

    /**
     * Turns an alpha into an app bar offset as -height × value, for example -150 for 300 × 0.5.
     * This is the reverse of the AppBarMove formula, so the image alpha follows the animation.
     */
    private void onOffsetAnimationUpdate(MainSearchAppBarLayout appBarLayout, ValueAnimator animation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20737")) {
            change.ipc$dispatch("20737", new Object[]{this, appBarLayout, animation});
            return;
        }
        if (sceneLayerHeightProvider != null) {
            float value = (float) animation.getAnimatedValue();
            int offset = (int) (-sceneLayerHeightProvider.getSceneLayerHeight() * value);
            applyOffset(appBarLayout, offset);
        }
    }

    /**
     * Drags the app bar to the offset through the cached header presenter. If a non-zero offset
     * differs from the current one but the drag consumed nothing, the app bar can't move further,
     * so the snap is stopped and blocked until the next reset.
     */
    private void applyOffset(MainSearchAppBarLayout appBarLayout, int offset) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20849")) {
            change.ipc$dispatch("20849", new Object[]{this, appBarLayout, offset});
            return;
        }
        if (headerPresenter == null) {
            BaseSrpHeaderWidget widget = ((BaseSrpNormalChildPageWidget) getWidget()).searchWidget(BaseSrpHeaderWidget.class);
            if (widget != null && widget.getPresenter() instanceof MboxHeaderPresenter) {
                headerPresenter = (MboxHeaderPresenter) widget.getPresenter();
            }
        }

        if (headerPresenter != null) {
            int oldOffset = appBarLayout.getCurrentOffset();
            int minScrollOffset = appBarLayout.getScrollOffsetMin();
            // The drag is limited to the range from the app bar's minimum scroll offset to 0.
            int consumed = headerPresenter.dragAppBar(appBarLayout, offset, minScrollOffset, 0);
            if (offset != 0 && offset != oldOffset && consumed == 0) {
                offsetReachedTop = true;
                cancelOffsetAnimation();
            }
        }
    }

    @Nullable
    private MainSearchAppBarLayout getMboxAppBarLayout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20709")) {
            return (MainSearchAppBarLayout) change.ipc$dispatch("20709", new Object[]{this});
        }
        XSearchDatasource ds = (XSearchDatasource) ((WidgetModelAdapter) getWidget().getModel()).getScopeDatasource();
        if (ds.getSearchController() == null) {
            return null;
        }
        return ds.getSearchController().getMBoxHelper().getAppBarLayout();
    }
}
