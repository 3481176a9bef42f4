/*
 * Presenter of a search-result child page. On first bind it creates the list and filter widgets
 * and subscribes to the scope datasource and event buses, then either starts a new search or
 * renders the result already loaded. Each new, successful result clears every header slot and
 * refills the fold, bottom-fold, half-sticky, sticky and scene headers from the mod names in the
 * result's theme bean. When the showSceneLayer page config is true, it also drives a scene layer:
 * onOffsetChanged turns the appbar height, sticky container height, header offset and an extra
 * scene-layer offset into translations of three views. Expand, fold and hide events store a status
 * and animate the extra offset, but only while a height provider is set and reports canExpand.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.BaseSrpSceneChildPageView;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ISceneLayerHeightProvider;
import com.taobao.android.searchbaseframe.business.srp.header.event.HeaderEvent;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.page.uikit.SwipeRefreshFrameLayout;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.event.CommonChildPageEvent;
import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;

public class BaseSrpNormalChildPagePresenter extends AbsPresenter<IBaseSrpNormalChildPageView, BaseSrpNormalChildPageWidget> implements IBaseSrpNormalChildPagePresenter {

    private static final String LOG_TAG = "BaseSrpChildPagePresenter";
    /**
     * Set once in init. When true, the scene-layer paths cast the view to
     * BaseSrpSceneChildPageView.
     */
    private boolean mShowSceneLayer;
    private int mStickyHeight = 0; // 跟随悬停容器
    /**
     * Last appbar height from SyncAppbarHeight, possibly raised by the scene layer height.
     */
    private int mAppbarHeight = 0;
    /**
     * Offset reported by the last AppBarMove event.
     */
    private int mHeaderOffset = 0;
    /**
     * Extra downward shift of the auction area. It is reset to 0 for each new result, and clamped
     * to at least 0 after a list pull.
     */
    protected int mSceneLayerExtraOffset = 0;
    /**
     * Cleared on every new result, so swipe stays off until a provider that can expand is set
     * again.
     */
    private ISceneLayerHeightProvider mSceneLayerHeightProvider = null;
    // 10001 = folded, 10002 = expanded, 10003 = hidden
    private int mCurrentStatus = 10001;
    /**
     * Guards initWidgets, because bindData may run more than once and would otherwise create
     * widgets and subscriptions twice.
     */
    private boolean mWidgetsCreated = false;

    @Override
    public void init() {
        // getPageConfig returns an Object. Only a Boolean true enables the scene layer; null or
        // any other type leaves it off.
        Object flag = ((WidgetModelAdapter)getWidget().getModel()).getPageModel().getPageConfig("showSceneLayer");
        mShowSceneLayer = flag instanceof Boolean && (boolean)flag;
        getWidget().ensureView();
    }

    private void initWidgets() {
        if (mWidgetsCreated) {
            return;
        }
        mWidgetsCreated = true;
        getWidget().createListWidget();
        getWidget().createFilterWidget();
        ((WidgetModelAdapter)getWidget().getModel()).getScopeDatasource().subscribe(this);
        getWidget().subscribeEvent(this);
        getWidget().subscribeScopeEvent(this, "childPageWidget");
        getWidget().bindSwipeTarget();
        if (mShowSceneLayer) {
            initSceneLayer();
        }
    }

    protected void initSceneLayer() {
        ((BaseSrpSceneChildPageView)getIView())
            .addStickyContainerOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(
                    View v,
                    int left,
                    int top,
                    int right,
                    int bottom,
                    int oldLeft,
                    int oldTop,
                    int oldRight,
                    int oldBottom
                ) {
                    // The height comes from the new layout bounds, e.g. top 0 and bottom 120 give
                    // 120, and it is pushed on at once.
                    mStickyHeight = bottom - top;
                    syncHeaderHeight();
                }
            });
    }

    public void onEventMainThread(final SearchEvent.After after) {
        handleSearchResult(after.isNew(), true);
    }

    public void handleSearchResult(boolean isNew, boolean popup) {
        // Only new searches rebuild headers. Results for later pages keep the current headers.
        if (!isNew) {
            return;
        }
        // Headers are cleared before the null and failed checks, so a failed search leaves no
        // headers from the previous result.
        getWidget().removeAllBottomFoldHeaders();
        getWidget().removeAllFoldHeaders();
        getWidget().removeAllStickyHeaders();
        getWidget().removeAllHalfStickyHeaders();
        getWidget().removeAllSceneHeaders();
        // Passing null also turns swipe off when the scene layer is shown.
        setSceneLayerHeightProvider(null);
        mSceneLayerExtraOffset = 0;

        final BaseSearchResult result = ((WidgetModelAdapter)getWidget().getModel()).getScopeDatasource().getTotalSearchResult();
        if (result == null) {
            c().log().e(LOG_TAG, "result is null when search finished");
            return;
        }
        if (result.isFailed()) {
            return;
        }

        // Runs only for a result that is present and not failed, before any header is added.
        handleUTPageName(result);

        ResultLayoutInfoBean theme = result.getThemeBean();
        // All five loops follow the same rule: empty names and names with no matching mod are
        // logged and skipped, and headers are added in theme order.
        for (String mod : theme.foldHeaders) {
            if (TextUtils.isEmpty(mod)) {
                c().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean bean = result.getMod(mod);
            if (bean == null) {
                c().log().e(LOG_TAG, "no mod for : " + mod);
                continue;
            }
            getWidget().addFoldHeader(bean);
        }
        for (String mod : theme.bottomFoldHeaders) {
            if (TextUtils.isEmpty(mod)) {
                c().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean bean = result.getMod(mod);
            if (bean == null) {
                c().log().e(LOG_TAG, "no mod for : " + mod);
                continue;
            }
            getWidget().addBottomFoldHeader(bean);
        }
        for (String mod : theme.halfStickyHeaders) {
            if (TextUtils.isEmpty(mod)) {
                c().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean bean = result.getMod(mod);
            if (bean == null) {
                c().log().e(LOG_TAG, "no mod for : " + mod);
                continue;
            }
            getWidget().addHalfStickyHeader(bean);
        }
        for (String mod : theme.stickyHeaders) {
            if (TextUtils.isEmpty(mod)) {
                c().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean bean = result.getMod(mod);
            if (bean == null) {
                c().log().e(LOG_TAG, "no mod for : " + mod);
                continue;
            }
            getWidget().addStickyHeader(bean);
        }
        for (String mod : theme.sceneHeaders) {
            if (TextUtils.isEmpty(mod)) {
                c().log().e(LOG_TAG, "empty mod field in theme");
                continue;
            }
            BaseTypedBean bean = result.getMod(mod);
            if (bean == null) {
                c().log().e(LOG_TAG, "no mod for : " + mod);
                continue;
            }
            getWidget().addSceneHeader(bean);
        }
        // Headers are built for any scope result but shown only while this scope datasource is the
        // current one.
        if (((WidgetModelAdapter)getWidget().getModel()).getCurrentDatasource() == ((WidgetModelAdapter)getWidget().getModel()).getScopeDatasource()) {
            getWidget().showHeaderWidgets();
        }
    }

    @Override
    public void bindData() {
        initWidgets();
        BaseSearchDatasource scopeDatasource = ((WidgetModelAdapter)getWidget().getModel()).getScopeDatasource();
        // With no result yet, the new search delivers one later through SearchEvent.After.
        // Otherwise the loaded result is rendered at once and child widgets get a BindData event.
        if (scopeDatasource.getTotalSearchResult() == null) {
            scopeDatasource.doNewSearch();
        } else {
            handleSearchResult(true, false);
            getWidget().postScopeEvent(CommonChildPageEvent.BindData.create(), "childPageWidget");
        }
    }

    public void onEventMainThread(final SearchEvent.Before before) {
        if (before.isNew()) {
            // Headers are expanded before each new search starts.
            getWidget().postEvent(HeaderEvent.ExpandAll.create());
        }
    }

    public void onEventMainThread(final CommonPageEvent.NxHandleEvent event) {
        if (TextUtils.isEmpty(event.event)) {
            return;
        }
        // Only the active page acts on these events.
        if (!((WidgetModelAdapter)getWidget().getModel()).isActive()) {
            return;
        }
        switch (event.event) {
            case "operateSearchList":
                handleOperateSearchList(event.params);
                break;
        }
    }

    public void onEventMainThread(PageEvent.SceneLayerExpand sceneLayerExpand) {
        if (!mShowSceneLayer) {
            return;
        }
        // Expand, fold and hide all need a provider that can expand; otherwise the event is
        // dropped and the status is unchanged.
        if (mSceneLayerHeightProvider == null || !mSceneLayerHeightProvider.canExpand()) {
            return;
        }
        ((BaseSrpSceneChildPageView)getIView()).getAuctionArea().updateSceneLayerStatus(10002);
        mCurrentStatus = 10002;
        animateToExpand(sceneLayerExpand.immediate);
    }

    public void onEventMainThread(PageEvent.SceneLayerFold sceneLayerFold) {
        if (!mShowSceneLayer) {
            return;
        }
        if (mSceneLayerHeightProvider == null || !mSceneLayerHeightProvider.canExpand()) {
            return;
        }
        ((BaseSrpSceneChildPageView)getIView()).getAuctionArea().updateSceneLayerStatus(10001);
        mCurrentStatus = 10001;
        animateToFold();
    }

    public void onEventMainThread(PageEvent.SceneLayerHidden sceneLayerHidden) {
        if (!mShowSceneLayer) {
            return;
        }
        if (mSceneLayerHeightProvider == null || !mSceneLayerHeightProvider.canExpand()) {
            return;
        }
        ((BaseSrpSceneChildPageView)getIView()).getAuctionArea().updateSceneLayerStatus(10003);
        mCurrentStatus = 10003;
        animateToFold();
        // After hiding, the list is scrolled by the full scene layer height.
        int hiddenHeight = mSceneLayerHeightProvider.getSceneLayerHeight();
        getWidget().postEvent(PageEvent.ScrollListBy.create(hiddenHeight));
    }

    private void handleOperateSearchList(JSONObject object) {
        if (!(getIView() instanceof BaseSrpSceneChildPageView)) {
            return;
        }
        SwipeRefreshFrameLayout layout = ((BaseSrpSceneChildPageView)getIView()).getAuctionArea();
        String showType = object.getString("showType");
        if (TextUtils.isEmpty(showType)) {
            return;
        }
        switch (showType) {
            case "full":
                layout.expandSceneLayer("fromWeex");
                break;
            case "hidden":
                // A "hidden" request is ignored when onReachBottomHidden is "YES".
                if (!TextUtils.equals(object.getString("onReachBottomHidden"), "YES")) {
                    layout.hideSceneLayer("fromWeex");
                }
                break;
            case "normal":
                layout.foldSceneLayer("fromWeex");
                break;
        }
    }

    public void onEventMainThread(PageEvent.SyncAppbarHeight syncAppbarHeight) {
        if (!((WidgetModelAdapter)getWidget().getModel()).isActive()) {
            return;
        }
        if (!mShowSceneLayer) {
            return;
        }
        mAppbarHeight = syncAppbarHeight.height;
        // 如果appbar折叠后高度小于图片配置高度，那么不允许其继续折叠
        if (mSceneLayerHeightProvider != null &&
            mAppbarHeight < mSceneLayerHeightProvider.getSceneLayerHeight()) {
            // For example, an appbar of 100 with a scene layer of 300 becomes 400, so the appbar
            // never counts as shorter than the layer.
            mAppbarHeight += mSceneLayerHeightProvider.getSceneLayerHeight();
        }
        syncHeaderHeight();
    }

    private void syncHeaderHeight() {
        if (!((WidgetModelAdapter)getWidget().getModel()).isActive()) {
            return;
        }
        // The header height is the appbar plus the sticky container, e.g. 400 + 120 = 520.
        // Translations are then reapplied.
        getWidget().postEvent(PageEvent.SyncHeaderHeight.create(mAppbarHeight + mStickyHeight));
        onOffsetChanged();
    }

    public void onEventMainThread(PageEvent.AppBarMove appBarMove) {
        if (!mShowSceneLayer) {
            return;
        }
        if (!((WidgetModelAdapter)getWidget().getModel()).isActive()) {
            return;
        }
        mHeaderOffset = appBarMove.movedOffset;
        onOffsetChanged();
    }

    @Override
    public void setSceneLayerHeightProvider(ISceneLayerHeightProvider provider) {
        mSceneLayerHeightProvider = provider;
        if (!mShowSceneLayer) {
            return;
        }
        SwipeRefreshFrameLayout layout = ((BaseSrpSceneChildPageView)getIView()).getAuctionArea();
        if (provider == null || !provider.canExpand()) {
            layout.enableSwipe(false);
        } else {
            layout.enableSwipe(true);
        }
    }

    private void onOffsetChanged() {
        // For example, appbar 400, header offset -150, sticky 120 and extra 0 place the auction
        // area at 250, the crop view at 120 and the list container at -370.
        int totalOffset = mAppbarHeight + mHeaderOffset;
        BaseSrpSceneChildPageView view = (BaseSrpSceneChildPageView)getIView();
        view.getAuctionArea().setTranslationY(totalOffset + mSceneLayerExtraOffset);
        view.getListCropView().setTranslationY(mStickyHeight);
        view.getListContainer().setTranslationY(-(totalOffset + mStickyHeight));
    }

    public void onEventMainThread(PageEvent.ListPulled pulled) {
        if (mSceneLayerHeightProvider == null || !mSceneLayerHeightProvider.canExpand()) {
            return;
        }
        // In the expanded status the pull adds to the expanded extra height. With expand height
        // 600 and scene height 300, a pull of 50 gives 350. Otherwise, a folded pull of -20 gives
        // -20, which is clamped to 0.
        if (mCurrentStatus == 10002) { // 需要叠加图片的高度
            mSceneLayerExtraOffset = (int)(calSceneLayerExpandHeight() + pulled.offset);
        } else {
            mSceneLayerExtraOffset = (int)pulled.offset;
        }
        mSceneLayerExtraOffset = Math.max(0, mSceneLayerExtraOffset);
        onOffsetChanged();
    }

    private int calSceneLayerExpandHeight() {
        if (mSceneLayerHeightProvider == null) {
            return 0;
        }
        // Gives the extra offset needed to show the expanded layer, i.e. how far expand height
        // exceeds the normal layer height.
        return mSceneLayerHeightProvider.getExpandHeight() - mSceneLayerHeightProvider.getSceneLayerHeight();
    }

    private void animateToFold() {
        // Fold and hide both animate the extra offset from its current value back to 0.
        animateMoveList(mSceneLayerExtraOffset, 0);
    }

    private void animateToExpand(boolean immediately) {
        int expandHeight = calSceneLayerExpandHeight();
        // An immediate expand jumps straight to the expanded offset without animating.
        if (immediately) {
            mSceneLayerExtraOffset = expandHeight;
            onOffsetChanged();
        } else {
            animateMoveList(mSceneLayerExtraOffset, expandHeight);
        }
    }

    private void animateMoveList(int start, int end) {
        ValueAnimator animator = new ValueAnimator();
        animator.setIntValues(start, end);
        // Runs for 300 ms. Each frame writes the animated value into the extra offset and
        // reapplies all translations.
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSceneLayerExtraOffset = (int)animation.getAnimatedValue();
                onOffsetChanged();
            }
        });
        animator.start();
    }

    /**
     * A hook that is empty here. It receives every rendered new result that is not failed.
     */
    protected void handleUTPageName(@NonNull BaseSearchResult result) {}
}
