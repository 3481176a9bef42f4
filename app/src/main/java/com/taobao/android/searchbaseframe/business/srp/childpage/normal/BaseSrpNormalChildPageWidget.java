/*
 * Builds one child page of a search result page: it picks a plain or a scene-layer view from a
 * page config flag, creates the list and optional filter widgets through the child page factory,
 * and builds header widgets from typed beans into five lists by slot. The flag set in createIView
 * decides which containers the list, sticky and scene headers use and where pull-to-refresh is
 * bound. Headers come either from a weex or muise template in the scope datasource or from the mod
 * factory by bean class, and are held so the remove methods can destroy them. showHeaderWidgets
 * hands the lists on in an event, and a tab change makes this page's scope datasource the page
 * model's current one.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.ChildPageFactory;
import com.taobao.android.searchbaseframe.business.srp.HeaderFactory;
import com.taobao.android.searchbaseframe.business.CellExposeable;
import com.taobao.android.searchbaseframe.business.srp.childpage.event.ChildPageEvent;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.BaseSrpSceneChildPageView;
import com.taobao.android.searchbaseframe.business.srp.childpage.scene.ISceneLayerHeightProvider;
import com.taobao.android.searchbaseframe.business.srp.list.BaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.list.IBaseSrpListWidget;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.page.uikit.SwipeRefreshFrameLayout;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.SearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModParserRegistration;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseSrpNormalChildPageWidget extends BaseSrpWidget<FrameLayout, IBaseSrpNormalChildPageView, IBaseSrpNormalChildPagePresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements CellExposeable, IBaseSrpNormalChildPageWidget {
    private static final String LOG_TAG = "BaseSrpChildPageWidget";

    /**
     * Public and mutable, so the view can be replaced before createIView runs; createIView picks
     * this one when the scene layer is off and SCENE_V_CREATOR when it is on.
     */
    public static Creator<Void, ? extends IBaseSrpNormalChildPageView> V_CREATOR = BaseSrpNormalChildPageView.CREATOR;
    public static Creator<Void, ? extends IBaseSrpNormalChildPageView> SCENE_V_CREATOR = BaseSrpSceneChildPageView.CREATOR;

    /**
     * Each list holds the header widgets built for one slot, in the order they were added; the
     * matching removeAll method destroys every widget in it and clears it.
     */
    public final List<IViewWidget> mFoldWidgets = new ArrayList<>();
    public final List<IViewWidget> mBottomFoldWidgets = new ArrayList<>();
    public final List<IViewWidget> mHalfStickyWidgets = new ArrayList<>();
    public final List<IViewWidget> mStickyWidgets = new ArrayList<>();
    public final List<IViewWidget> mSceneLayerWidgets = new ArrayList<>();

    private IViewWidget mFilterWidget;
    /**
     * Null until createListWidget runs; bindSwipeTarget and the expose listener methods check for
     * this.
     */
    private IBaseSrpListWidget mListWidget;

    private Bundle mArguments;

    /**
     * Set only in createIView from the "showSceneLayer" page config; until then it is false, so
     * methods reading it depend on the view having been created first.
     */
    private boolean mShowSceneLayer;

    public BaseSrpNormalChildPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder widgetHolder, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup parent, @Nullable ViewSetter setter) {
        super(activity, widgetHolder, model, parent, setter);
    }

    /**
     * The list view is added to getListContainer(), so it lands in the scene view's list container
     * when the scene layer is on, otherwise straight into this page's FrameLayout.
     */
    public IBaseSrpListWidget createListWidget() {
        BaseSrpParamPack param = getCreatorParam().setContainer(getView())
                .setSetter(new ViewSetter() {
                    @Override
                    public void onAddView(@NonNull View childView) {
                        getListContainer().addView(childView);
                    }

                    @Override
                    public void onRemoveView(@NonNull View childView) {
                        // The list is fixed to the page; any attempt to detach it through the
                        // setter fails loudly instead of leaving the page without a list.
                        throw new IllegalStateException("can't remove list from page");
                    }
                });
        // Casts the factory to ChildPageFactory, so a different childPage factory type ends in a
        // ClassCastException here.
        mListWidget = ((ChildPageFactory) c().factory().childPage()).listWidget.create(param);
        return mListWidget;
    }

    /**
     * Needs the list to be a BaseSrpListWidget, because the swipe target is its RecyclerView; if
     * no list, view or swipe parent exists, nothing is bound.
     */
    public void bindSwipeTarget() {
        if (mListWidget == null || getView() == null || !(mListWidget instanceof BaseSrpListWidget)) {
            return;
        }
        SwipeRefreshFrameLayout parent = null;
        // The page's own view is used when it is a SwipeRefreshFrameLayout; only in scene mode is
        // the scene view's auction area used instead.
        if (getView() instanceof SwipeRefreshFrameLayout) {
            parent = (SwipeRefreshFrameLayout) getView();
        } else if (mShowSceneLayer) {
            parent = ((BaseSrpSceneChildPageView) getIView()).getAuctionArea();
        }

        if (parent == null) {
            return;
        }

        parent.bindSwipeTarget(((BaseSrpListWidget) mListWidget).getRecyclerView());
        // Each pull callback is turned into a page event posted in this widget's scope, so
        // listeners react without holding the layout.
        parent.setPullingListener(new SwipeRefreshFrameLayout.PullingListener() {

            @Override
            public void offsetChanged(float offset) {
                postScopeEvent(PageEvent.ListPulled.create(offset), "childPageWidget");
            }

            @Override
            public void sceneLayerExpand(String reason) {
                postScopeEvent(PageEvent.SceneLayerExpand.create(reason), "childPageWidget");
            }

            @Override
            public void sceneLayerFold(String reason) {
                postScopeEvent(PageEvent.SceneLayerFold.create(reason), "childPageWidget");
            }

            @Override
            public void sceneLayerHidden(String reason) {
                postScopeEvent(PageEvent.SceneLayerHidden.create(reason), "childPageWidget");
            }
        });
    }

    /**
     * Returns null and leaves mFilterWidget as it was when the factory has no filter creator.
     */
    public IViewWidget createFilterWidget() {
        Creator<BaseSrpParamPack, ? extends IViewWidget> filterWidgetCreator = ((ChildPageFactory) c().factory().childPage()).filterWidget;
        if (filterWidgetCreator == null) {
            return null;
        }
        mFilterWidget = filterWidgetCreator.create(getCreatorParam());
        return mFilterWidget;
    }

    public void removeAllFoldHeaders() {
        for (IViewWidget widget : mFoldWidgets) {
            widget.destroyAndRemoveFromParent();
        }
        mFoldWidgets.clear();
    }

    public void removeAllBottomFoldHeaders() {
        for (IViewWidget widget : mBottomFoldWidgets) {
            widget.destroyAndRemoveFromParent();
        }
        mBottomFoldWidgets.clear();
    }

    /**
     * In scene mode sticky header views were put straight into the scene view's sticky container,
     * so that container is emptied too.
     */
    public void removeAllStickyHeaders() {
        for (IViewWidget widget : mStickyWidgets) {
            widget.destroyAndRemoveFromParent();
        }
        mStickyWidgets.clear();
        if (mShowSceneLayer) {
            ((BaseSrpSceneChildPageView) getIView()).getStickyContainer().removeAllViews();
        }
    }

    public void removeAllHalfStickyHeaders() {
        for (IViewWidget widget : mHalfStickyWidgets) {
            widget.destroyAndRemoveFromParent();
        }
        mHalfStickyWidgets.clear();
    }

    /**
     * Scene header views were added to the scene layer container in scene mode, so it is emptied
     * along with the list.
     */
    public void removeAllSceneHeaders() {
        for (IViewWidget widget : mSceneLayerWidgets) {
            widget.destroyAndRemoveFromParent();
        }
        mSceneLayerWidgets.clear();
        if (mShowSceneLayer) {
            ((BaseSrpSceneChildPageView) getIView()).getSceneLayerContainer().removeAllViews();
        }
    }

    public void addFoldHeader(BaseTypedBean data) {
        createAndAddHeaderWidget(data, mFoldWidgets, null);
    }

    public void addBottomFoldHeader(BaseTypedBean data) {
        createAndAddHeaderWidget(data, mBottomFoldWidgets, null);
    }

    /**
     * In scene mode the sticky view is attached here to the scene view's sticky container;
     * otherwise no container is passed and the widget is only recorded for the HeaderWidgetChanged
     * event.
     */
    public void addStickyHeader(BaseTypedBean data) {
        if (mShowSceneLayer) {
            LinearLayout stickyContainer = ((BaseSrpSceneChildPageView) getIView()).getStickyContainer();
            createAndAddHeaderWidget(data, mStickyWidgets, stickyContainer);
        } else {
            createAndAddHeaderWidget(data, mStickyWidgets, null);
        }
    }

    public void addHalfStickyHeader(BaseTypedBean data) {
        createAndAddHeaderWidget(data, mHalfStickyWidgets, null);
    }

    /**
     * Same creation path as createAndAddHeaderWidget, but template headers use the header
     * factory's scene-layer creators, and the result also sets the presenter's height provider.
     */
    public void addSceneHeader(BaseTypedBean data) {
        IViewWidget viewWidget;
        // A weex or muise bean needs a template for its type in the scope datasource; a missing
        // template or creator drops the header without error.
        if (ModParserRegistration.isWeex(data)) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(data.type);
            if (templateBean == null) {
                return;
            }
            Creator<BaseDynModParamPack, ? extends IViewWidget> start = ((HeaderFactory) c().factory().header()).sceneLayerModWidget;
            if (start == null) {
                return;
            }
            viewWidget = start.create(new BaseDynModParamPack(getCreatorParam(), templateBean));
        } else if (ModParserRegistration.isMuise(data)) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(data.type);
            if (templateBean == null) {
                return;
            }
            Creator<BaseDynModParamPack, ? extends IViewWidget> start = ((HeaderFactory) c().factory().header()).sceneLayerMuiseModWidget;
            if (start == null) {
                return;
            }
            viewWidget = start.create(new BaseDynModParamPack(getCreatorParam(), templateBean));
        } else {
            BaseSrpParamPack param = getCreatorParam();
            // A native mod gets a new LinearLayout as its container rather than this page's view.
            param.container = new LinearLayout(mActivity);
            viewWidget = c().modFactory().create(data.getClass(), param);
        }

        if (viewWidget == null) {
            return;
        }

        mSceneLayerWidgets.add(viewWidget);
        // The view must exist before data is bound, and both happen before getView() is added
        // below.
        viewWidget.ensureView();
        viewWidget.bindWithData(data);

        // 如果可以提供sceneLayer高度，交给presenter
        if (viewWidget instanceof ISceneLayerHeightProvider) {
            getPresenter().setSceneLayerHeightProvider((ISceneLayerHeightProvider) viewWidget);
        } else {
            getPresenter().setSceneLayerHeightProvider(null);
        }

        if (mShowSceneLayer) {
            ((BaseSrpSceneChildPageView) getIView()).getSceneLayerContainer().addView(viewWidget.getView(), 0);
        }
        c().log().d(LOG_TAG, "create sub header widget and bind with data");
    }

    /**
     * Returns silently when the template, creator or widget is missing, so the list only ever
     * holds widgets that were built and bound.
     */
    private void createAndAddHeaderWidget(BaseTypedBean data, List<IViewWidget> list, @Nullable ViewGroup container) {
        IViewWidget viewWidget;
        if (ModParserRegistration.isWeex(data)) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(data.type);
            if (templateBean == null) {
                return;
            }
            Creator<BaseDynModParamPack, ? extends IViewWidget> start = ((HeaderFactory) c().factory().header()).weexModWidget;
            if (start == null) {
                return;
            }
            viewWidget = start.create(new BaseDynModParamPack(getCreatorParam(), templateBean));
        } else if (ModParserRegistration.isMuise(data)) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(data.type);
            if (templateBean == null) {
                return;
            }
            // Muise headers use the shared muise mod creator, not a creator from the header
            // factory as weex headers do.
            Creator<BaseDynModParamPack, ? extends IViewWidget> start = c().factory().muise.modCreator;
            if (start == null) {
                return;
            }
            viewWidget = start.create(new BaseDynModParamPack(getCreatorParam(), templateBean));
        } else {
            BaseSrpParamPack param = getCreatorParam();
            param.container = new LinearLayout(mActivity);
            viewWidget = c().modFactory().create(data.getClass(), param);
        }

        if (viewWidget == null) {
            return;
        }

        list.add(viewWidget);
        viewWidget.ensureView();
        viewWidget.bindWithData(data);

        if (container != null) {
            // Without a container the view is not attached here; placing it is left to whoever
            // handles the HeaderWidgetChanged event.
            container.addView(viewWidget.getView());
        }
        c().log().d(LOG_TAG, "create sub header widget and bind with data");
    }

    @Override
    protected IBaseSrpNormalChildPagePresenter createIPresenter() {
        // The presenter is built with a null parameter; all it needs comes from binding to this
        // widget.
        return ((ChildPageFactory) c().factory().childPage()).normalChildPagePresenter.create(null);
    }

    @Override
    protected IBaseSrpNormalChildPageView createIView() {

        Object isshowSceneLayer = this.getModel().getPageModel().getPageConfig("showSceneLayer");
        // A missing or non-Boolean config value counts as false, so the plain view is used.
        mShowSceneLayer = isshowSceneLayer instanceof Boolean ? (boolean) isshowSceneLayer : false;
        if (mShowSceneLayer) {
            return SCENE_V_CREATOR.create(null);
        }

        return V_CREATOR.create(null);
    }

    @Override
    public void bindHeaderPartner() {
        postScopeEvent(ChildPageEvent.BindHeader.create(), "childPageWidget");
    }

    @Override
    public void showHeaderWidgets() {
        // In scene mode the sticky list is sent as empty, since those views already sit in the
        // sticky container; bottom fold widgets go on a field set after create().
        if (mShowSceneLayer) {
            ChildPageEvent.HeaderWidgetChanged headerWidgetChanged = ChildPageEvent.HeaderWidgetChanged.create(mFoldWidgets, mHalfStickyWidgets, Collections.<IViewWidget>emptyList(), mSceneLayerWidgets);
            headerWidgetChanged.bottomFoldWidgets = mBottomFoldWidgets;
            postEvent(headerWidgetChanged);
        } else {
            ChildPageEvent.HeaderWidgetChanged headerWidgetChanged = ChildPageEvent.HeaderWidgetChanged.create(mFoldWidgets, mHalfStickyWidgets, mStickyWidgets, mSceneLayerWidgets);
            headerWidgetChanged.bottomFoldWidgets = mBottomFoldWidgets;
            postEvent(headerWidgetChanged);
        }
    }

    @Override
    public void bindWithData(@Nullable Void data) {
        // The data argument is ignored; the presenter fetches and binds what the page needs.
        getPresenter().bindData();
    }

    @Override
    public void onTabChanged() {
        // The outgoing tab and "page_name" are read before the swap, so the event carries old then
        // new; e.g. leaving tab "a" for this page's tab "b" posts ("a", its pvid, "b", this pvid).
        String tab = getModel().getPageModel().getCurrentDatasource().getTab();
        String pvid = getModel().getPageModel().getCurrentDatasource().getParamValue("page_name");

        getModel().getPageModel().setCurrentDatasource(getModel().getScopeDatasource());
        postEvent(ChildPageEvent.TabChanged.create(tab, pvid, getModel().getScopeDatasource().getTab(), getModel().getScopeDatasource().getParamValue("page_name")));
    }

    @Override
    public void setTabArguments(Bundle arguments) {
        mArguments = arguments;
    }

    @Override
    public void updateSharedComponent() {
    }

    /**
     * List widget views are added here, so this must follow the same scene-mode choice as
     * createIView.
     */
    public ViewGroup getListContainer() {
        if (mShowSceneLayer) {
            return ((BaseSrpSceneChildPageView) getIView()).getListContainer();
        }
        return getView();
    }

    @Override
    public void onDestroyChildPage() {
        // Destroys this page's own scope datasource, not the page model's current one, which may
        // belong to another tab.
        SearchDatasource currentDatasource = getModel().getScopeDatasource();
        if (currentDatasource != null) {
            SearchLog.logD(LOG_TAG, "destroy datasource: " + currentDatasource);
            currentDatasource.destroy();
        }
    }

    @Override
    public void addExposeListener(CellExposeListener listener) {
        // Before createListWidget runs this does nothing, so a listener passed then is not kept
        // for later.
        if (mListWidget != null) {
            mListWidget.addExposeListener(listener);
        }
    }

    @Override
    public void removeExposeListener(CellExposeListener listener) {
        if (mListWidget != null) {
            mListWidget.removeExposeListener(listener);
        }
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    @Nullable
    @Override
    public String getScopeTag() {
        // Same tag used when this widget posts scope events above.
        return "childPageWidget";
    }
}
