/*
 * Hosts one child page of a shop layout: a list widget, plus optional first-category,
 * second-category and half-fold header widgets, each built from a typed bean into its own
 * container of the page view. Widgets come from factories: the Muise template creator when the
 * bean is Muise, otherwise the module factory keyed by bean class. Once built, a header widget is
 * kept in a field, so later calls with new data reattach and rebind it, and a null bean destroys
 * it. Entering the tab makes this page's scope datasource the page model's current one and posts a
 * TabChanged event. Exposure and RecyclerView calls are forwarded to the list widget, so
 * createListWidget must have run before them.
 */
package com.taobao.android.searchbaseframe.eleshop.childpage.normal;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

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
import com.taobao.android.searchbaseframe.eleshop.EleShopFactory;
import com.taobao.android.searchbaseframe.eleshop.childpage.event.EleShopChildPageEvent;
import com.taobao.android.searchbaseframe.eleshop.childpage.uikit.EleHalfFoldLayout;
import com.taobao.android.searchbaseframe.eleshop.childpage.uikit.EleScrollChildView;
import com.taobao.android.searchbaseframe.eleshop.list.BaseEleShopListWidget;
import com.taobao.android.searchbaseframe.eleshop.list.IBaseEleShopListWidget;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopDatasource;
import com.taobao.android.searchbaseframe.eleshop.page.uikit.IEleScrollableChild;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.weex_framework.util.MUSSizeUtil;

public class BaseEleShopNormalChildPageWidget
        extends BaseSrpWidget<EleScrollChildView, IBaseEleShopNormalChildPageView, IBaseEleShopNormalChildPagePresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseEleShopNormalChildPageWidget {
    private static final String LOG_TAG = "BaseSrpChildPageWidget";
    /**
     * Public and mutable; createIView reads it, so replacing it before the view is created changes
     * which view implementation this widget builds.
     */
    public static Creator<Void, ? extends IBaseEleShopNormalChildPageView> V_CREATOR = BaseEleShopNormalChildPageView.CREATOR;
    /**
     * Set only by createListWidget; the expose and RecyclerView forwarders dereference it without
     * a null check.
     */
    private BaseEleShopListWidget mListWidget;
    /**
     * Null means no first-category widget exists; when non-null it is reattached and rebound
     * rather than recreated.
     */
    private IViewWidget mFirstCateWidget;
    private IViewWidget mSecondCateWidget;
    private IViewWidget mHalfFoldWidget;

    public BaseEleShopNormalChildPageWidget(@NonNull Activity activity, @NonNull IWidgetHolder iWidgetHolder, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> iWidgetModelAdapter, @Nullable ViewGroup viewGroup, @Nullable ViewSetter viewSetter) {
        super(activity, iWidgetHolder, iWidgetModelAdapter, viewGroup, viewSetter);
    }

    /**
     * The list view is added to the page's list container with MATCH_PARENT in both directions, so
     * it fills whatever space the category containers and top margin leave.
     */
    public IBaseEleShopListWidget createListWidget() {
        BaseSrpParamPack baseSrpParamPack = getCreatorParam()
                .setContainer(getIView().getListContainer())
                .setSetter(new ViewSetter() {
                    @Override
                    public void onAddView(@NonNull View view) {
                        getIView().getListContainer().addSrpView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }

                    @Override
                    public void onRemoveView(@NonNull View view) {
                        // The list is permanent for the page's lifetime, so any attempt to detach
                        // its view fails immediately.
                        throw new IllegalStateException("can't remove list from page");
                    }
                });
        // The cast requires the factory's list creator to return a BaseEleShopListWidget; any
        // other implementation fails here with ClassCastException.
        mListWidget = (BaseEleShopListWidget) EleShopFactory.getInstance().childPage().listWidget.create(baseSrpParamPack);
        return mListWidget;
    }


    @Override
    protected IBaseEleShopNormalChildPagePresenter createIPresenter() {
        return EleShopFactory.getInstance().childPage().normalChildPagePresenter.create(null);
    }

    @Override
    protected IBaseEleShopNormalChildPageView createIView() {
        return V_CREATOR.create(null);
    }

    @Override
    public void bindWithData(@Nullable Void data) {
        getPresenter().bindData();
    }

    /**
     * Presenters of other types ignore the call, so the bind state is only tracked by the concrete
     * presenter.
     */
    public void changeThisBindState(boolean isBinding) {
        if (getPresenter() instanceof BaseEleShopNormalChildPagePresenter) {
            ((BaseEleShopNormalChildPagePresenter) getPresenter()).changeThisBindState(isBinding);
        }
    }


    /**
     * Destroys the datasource scoped to this child page, not the page model's current one; does
     * nothing if no scope datasource exists.
     */
    public void destroyDs() {
        SearchDatasource scopeDatasource = getModel().getScopeDatasource();
        if (scopeDatasource != null) {
            SearchLog.logD(LOG_TAG, "destroy datasource: " + scopeDatasource);
            scopeDatasource.destroy();
        }
    }

    @Override
    public void addExposeListener(CellExposeListener cellExposeListener) {
        mListWidget.addExposeListener(cellExposeListener);
    }

    @Override
    public void removeExposeListener(CellExposeListener cellExposeListener) {
        mListWidget.removeExposeListener(cellExposeListener);
    }

    @Override
    public void updateExposeLocation() {
        mListWidget.updateExposeLocation();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mListWidget.getRecyclerView();
    }

    /**
     * The root view itself serves as the scrollable child used by the enclosing page.
     */
    @Override
    public IEleScrollableChild getScrollableChild() {
        return getView();
    }

    @Override
    public void onTabEnter() {
        // Both old values are read before setCurrentDatasource runs below, so the event carries
        // the previous tab and index. The casts assume both datasources are EleShopDatasource
        // instances.
        String oldTab = getModel().getPageModel().getCurrentDatasource().getTab();
        int oldTabIndex = ((EleShopDatasource) getModel().getCurrentDatasource()).getCurrentTabIndex();
        getModel().getPageModel().setCurrentDatasource(getModel().getScopeDatasource());
        this.postEvent(EleShopChildPageEvent.TabChanged.create(oldTab, oldTabIndex, getModel().getScopeDatasource().getTab(), ((EleShopDatasource) getModel().getScopeDatasource()).getCurrentTabIndex()));
        getPresenter().onTabChanged();
    }


    /**
     * Leaving the tab changes no state; the current datasource is replaced when another child page
     * enters.
     */
    @Override
    public void onTabLeave() {

    }


    @Override
    public void addFirstCateWidget(BaseTypedBean cateData) {
        // A null bean removes any existing widget and clears the field, so a later non-null bean
        // builds a fresh one.
        if (cateData == null) {
            if (mFirstCateWidget != null) {
                mFirstCateWidget.destroyAndRemoveFromParent();
                mFirstCateWidget = null;
            }
            return;
        }

        // A width of 0 (non-Muise beans) leaves the container's layout width as it was.
        int cateWidth = getCateWidth(cateData);
        if (cateWidth != 0) {
            getIView().getFirstCateContainer().getLayoutParams().width = cateWidth;
        }
        addWidget(cateData, mFirstCateWidget, getIView().getFirstCateContainer(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT), true);
    }

    /**
     * For a Muise bean, a "cateWidth" attribute string is converted to pixels; a missing or empty
     * value throws, so Muise category data must always carry it. Non-Muise beans return 0.
     */
    private int getCateWidth(BaseTypedBean cateData) {
        if (ModParserRegistration.isMuise(cateData)) {
            String cateWidth = ((MuiseBean) cateData).model.getString("cateWidth");
            if (TextUtils.isEmpty(cateWidth)) {
                throw new RuntimeException("cate width mustn't be null");
            }
            return (int) MUSSizeUtil.attrStringToPixel(cateWidth);
        }
        return 0;
    }

    @Override
    public void addSecondCateWidget(BaseTypedBean cateData) {
        // Removing the second category also resets the list's top margin to 0, so the list moves
        // back up to the top.
        if (cateData == null) {
            if (mSecondCateWidget != null) {
                mSecondCateWidget.destroyAndRemoveFromParent();
                mSecondCateWidget = null;
            }
            setListMarginTop(0);
            return;
        }

        // Only Muise beans supply a height, read from "cateHeight" and converted to pixels; they
        // also switch the list container to Y offsetting. Any other bean leaves the margin at 0.
        int cateHeight = 0;
        if (cateData instanceof MuiseBean) {
            cateHeight = (int) MUSSizeUtil.attrStringToPixel(((MuiseBean) cateData).model.getString("cateHeight"));
            getIView().getListContainer().setShouldOffsetY(true);
        }
        // The margin is set before the widget is added, reserving space so the list starts below
        // the second-category bar.
        setListMarginTop(cateHeight);
        addWidget(cateData, mSecondCateWidget, getIView().getSecondCateContainer(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), false);
    }

    /**
     * The cast requires the list container's layout params to be MarginLayoutParams; reassigning
     * them via setLayoutParams makes the new margin take effect.
     */
    private void setListMarginTop(int topMargin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getIView().getListContainer().getLayoutParams();
        layoutParams.topMargin = topMargin;
        getIView().getListContainer().setLayoutParams(layoutParams);
    }

    @Override
    public void addHalfFoldHeader(BaseTypedBean data) {

        if (data == null) {
            if (mHalfFoldWidget != null) {
                mHalfFoldWidget.destroyAndRemoveFromParent();
                mHalfFoldWidget = null;
            }
            return;
        }

        if (mHalfFoldWidget != null) {
            mHalfFoldWidget.attachToContainer();
            mHalfFoldWidget.bindWithData(data);
            return;
        }
        final EleHalfFoldLayout container = getIView().getHalfFoldContainer();
        final ViewSetter setter = new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                // The setter reads mHalfFoldWidget when the view is added, which is why the field
                // is assigned before attachToContainer is called below. A Muise model's "hidden"
                // flag decides whether the header starts hidden.
                container.setHeaderView(mHalfFoldWidget, data instanceof MuiseBean && ((MuiseBean) data).model.getBooleanValue("hidden"));
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                container.removeHeaderView();
            }
        };
        // Muise headers need a template for the bean's type from the scope datasource and a Muise
        // creator; if either is missing the method returns and no header is shown.
        if (ModParserRegistration.isMuise(data)) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(data.type);
            if (templateBean == null) {
                return;
            }
            Creator creator = c().factory().muise.modCreator;
            if (creator == null) {
                return;
            }
            BaseDynModParamPack baseDynModParamPack = new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter(setter), templateBean);

            mHalfFoldWidget = (IViewWidget) creator.create(baseDynModParamPack);
        } else {
            BaseSrpParamPack baseSrpParamPack = getCreatorParam().setContainer(container).setSetter(setter);

            // Non-Muise headers are built by the module factory keyed on the bean's runtime class.
            mHalfFoldWidget = c().modFactory().create(data.getClass(), baseSrpParamPack);
        }
        // The factory may produce no widget, in which case the header slot stays empty.
        if (mHalfFoldWidget == null) {
            return;
        }
        mHalfFoldWidget.attachToContainer();
        mHalfFoldWidget.bindWithData(data);
    }

    @Override
    public void refreshSectionDecoration() {
        // Unlike the other forwarders, this one tolerates a list widget that has not been created
        // yet.
        if (mListWidget != null) {
            mListWidget.refreshSectionDecoration();
        }
    }

    /**
     * The widget argument is the caller's current field value; reassigning this local parameter
     * would not update the field, so the isFirst flag selects which field receives a newly created
     * widget.
     */
    private void addWidget(BaseTypedBean cateData, IViewWidget widget, final ViewGroup container, final ViewGroup.LayoutParams params, boolean isFirst) {
        if (widget != null) {
            widget.attachToContainer();
            widget.bindWithData(cateData);
            return;
        }

        // Views are added to and removed from the given container with the caller's layout params,
        // WRAP_CONTENT width for the first category and WRAP_CONTENT height for the second.
        ViewSetter setter = new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                container.addView(view, params);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                container.removeView(view);
            }
        };
        // Same creation rule as the half-fold header: Muise beans need both a template and a
        // creator, otherwise nothing is built and the field keeps its previous null.
        if (ModParserRegistration.isMuise(cateData)) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(cateData.type);
            if (templateBean == null) {
                return;
            }
            Creator creator = c().factory().muise.modCreator;
            if (creator == null) {
                return;
            }
            BaseDynModParamPack baseDynModParamPack = new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter(setter), templateBean);

            widget = (IViewWidget) creator.create(baseDynModParamPack);
            // The field is stored before attachToContainer, so a later call with new data reuses
            // this widget even though it is not yet bound.
            if (isFirst) {
                mFirstCateWidget = widget;
            } else {
                mSecondCateWidget = widget;
            }
        } else {
            BaseSrpParamPack baseSrpParamPack = getCreatorParam().setContainer(container).setSetter(setter);

            widget = c().modFactory().create(cateData.getClass(), baseSrpParamPack);
            if (isFirst) {
                mFirstCateWidget = widget;
            } else {
                mSecondCateWidget = widget;
            }
        }
        // The factory may return null, leaving the slot empty; the next non-null bean then tries
        // creation again.
        if (widget == null) {
            return;
        }
        widget.attachToContainer();
        widget.bindWithData(cateData);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    @Nullable
    @Override
    public String getScopeTag() {
        // A fixed tag, the same for every instance of this widget.
        return "childPageWidget";
    }

}
