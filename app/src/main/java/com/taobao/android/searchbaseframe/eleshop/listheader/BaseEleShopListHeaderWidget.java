/*
 * Keeps three lists of child widgets for a list header. Fold widgets go into the view's fold
 * container, sticky widgets go into the parent list widget's sticky container, and list header
 * widgets go into the view's list header container. Adding a header either reuses a kept widget or
 * creates a new one by bean kind: Weex and Muise beans through a template from the datasource and
 * a creator, and other beans through the mod factory keyed by bean class. Each created or kept
 * widget is recorded, attached and then bound to the bean. The removeAll methods detach or destroy
 * a whole list, returning the detached widgets for reuse, and getHeaderHeights reports each list
 * header widget's top within the root.
 */
package com.taobao.android.searchbaseframe.eleshop.listheader;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModParserRegistration;
import com.taobao.android.searchbaseframe.eleshop.EleShopFactory;
import com.taobao.android.searchbaseframe.eleshop.list.IBaseEleShopListWidget;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.widget.AddRemoveViewSetter;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaseEleShopListHeaderWidget
        extends BaseSrpWidget<FrameLayout,
        IBaseEleShopListHeaderView,
        IBaseEleShopListHeaderPresenter,
        WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>,
        Void> implements IBaseEleShopListHeaderWidget {

    private static final String TAG = "BaseXslListHeaderWidget";
    /**
     * Widgets hosted in the view's fold container, in the order they were added.
     */
    public final List<IViewWidget> mFoldWidgets = new ArrayList<>();
    /**
     * Widgets hosted in the parent list widget's sticky container, not in this widget's own view.
     */
    public final List<IViewWidget> mStickyWidgets = new ArrayList<>();
    /**
     * Widgets in the view's list header container; getHeaderHeights walks this list in order.
     */
    public final List<IViewWidget> mListHeaderWidgets = new ArrayList<>();


    public BaseEleShopListHeaderWidget(@NonNull Activity activity,
                                       @NonNull IWidgetHolder widgetHolder,
                                       @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                                       @Nullable ViewGroup parent,
                                       @Nullable ViewSetter setter) {
        super(activity, widgetHolder, model, parent, setter);
    }

    /**
     * 将List Header Mod中的所有Widget移除
     *
     * @return 如果是销毁则返回空，否则返回能用的Widget列表
     */
    public List<IViewWidget> removeAllListHeaders(boolean destroy) {

        // Every widget is taken off screen first; with destroy it is also destroyed, otherwise it
        // is only detached so it can be passed back later as a keep widget.
        for (IViewWidget widget : mListHeaderWidgets) {
            if (destroy) {
                widget.destroyAndRemoveFromParent();
            } else {
                widget.removeFromContainer();
            }
        }
        List<IViewWidget> keep = null;
        if (destroy) {
            mListHeaderWidgets.clear();
        } else {
            // The copy is taken before the clear, so the returned list survives it; with destroy
            // the method returns null rather than an empty list.
            keep = new LinkedList<>(mListHeaderWidgets);
            mListHeaderWidgets.clear();
        }
        return keep;
    }

    public void addListHeader(BaseTypedBean typedBean, @Nullable IViewWidget keepWidget) {
        // This setter puts the created widget's view at the end of the list header container and
        // removes it from there.
        createAndAddListHeaderWidget(typedBean, new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addToListHeader(view, -1);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                getIView().removeListHeader(view);
            }
        }, getIView().getListHeaderContainer(), mListHeaderWidgets, keepWidget);
    }

    private void createAndAddListHeaderWidget(BaseTypedBean bean, ViewSetter setter, ViewGroup container, List<IViewWidget> containerWidgetList, IViewWidget keepWidget) {
        IViewWidget widget;
        // A kept widget skips creation entirely: it is registered again, reattached and bound to
        // the new bean, which may differ from the bean it showed before.
        if (keepWidget != null) {
            widget = keepWidget;
            containerWidgetList.add(widget);
            widget.attachToContainer();
            widget.bindWithData(bean);
            return;
        }
        // Weex and Muise beans need a template looked up by bean type; if the template or the
        // creator is missing, the bean is skipped and nothing is added.
        if (ModParserRegistration.isWeex(bean)) {
            TemplateBean tpl = this.getModel().getScopeDatasource().getTemplate(bean.type);
            if (tpl == null) {
                return;
            }
            // Weex list headers use the list's listHeaderWeexWidget creator, while fold and sticky
            // headers use the header's weexModWidget creator.
            Creator creator = EleShopFactory.getInstance().list().listHeaderWeexWidget;
            if (creator == null) {
                return;
            }
            widget = (IViewWidget) creator.create(new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter(setter), tpl));
        } else if (ModParserRegistration.isMuise(bean)) {
            //适配Muise模块
            TemplateBean tpl = this.getModel().getScopeDatasource().getTemplate(bean.type);
            if (tpl == null) {
                return;
            }
            Creator creator = c().factory().muise.modCreator;
            if (creator == null) {
                return;
            }
            widget = (IViewWidget) creator.create(new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter(setter), tpl));
        } else {
            BaseSrpParamPack createParam = getCreatorParam().setContainer(container).setSetter(setter);
            // Native beans are created by the mod factory from the bean's class; a null result
            // means no widget is made for that class.
            widget = c().modFactory().create(bean.getClass(), createParam);
        }
        // The widget is added to the list only when it is not null, so a failed creation leaves
        // the list unchanged.
        if (widget != null) {
            containerWidgetList.add(widget);
            widget.attachToContainer();
            widget.bindWithData(bean);
        }
    }

    /**
     * 将Fold List中的所有Widget移除
     *
     * @return 如果是销毁则返回空，否则返回能用的Widget列表
     */
    public List<IViewWidget> removeAllFoldHeaders(boolean destroy) {

        // Same detach-or-destroy pattern as removeAllListHeaders, applied to the fold widgets.
        for (IViewWidget widget : mFoldWidgets) {
            if (destroy) {
                widget.destroyAndRemoveFromParent();
            } else {
                widget.removeFromContainer();
            }
        }
        List<IViewWidget> keep = null;
        if (destroy) {
            mFoldWidgets.clear();
        } else {
            keep = new LinkedList<>(mFoldWidgets);
            mFoldWidgets.clear();
        }
        return keep;
    }

    /**
     * Returns null when destroying; otherwise it returns the detached sticky widgets in their
     * former order.
     */
    public List<IViewWidget> removeAllStickyHeaders(boolean destroy) {

        for (IViewWidget widget : mStickyWidgets) {
            if (destroy) {
                widget.destroyAndRemoveFromParent();
            } else {
                widget.removeFromContainer();
            }
        }
        List<IViewWidget> keep = null;
        if (destroy) {
            mStickyWidgets.clear();
        } else {
            keep = new LinkedList<>(mStickyWidgets);
            mStickyWidgets.clear();
        }
        return keep;
    }

    public void addFoldHeader(BaseTypedBean typedBean, @Nullable IViewWidget widget) {
        createAndAddHeaderWidget(typedBean, mFoldWidgets, getIView().getFoldContainer(), widget);
    }

    public void addStickyHeader(BaseTypedBean typedBean, @Nullable IViewWidget widget) {
        // The cast requires the parent widget to implement IBaseEleShopListWidget; any other
        // parent throws ClassCastException here.
        createAndAddHeaderWidget(typedBean, mStickyWidgets, ((IBaseEleShopListWidget) getParent()).getStickyContainer(), widget);
    }

    /**
     * The list parameter named mStickyWidgets hides the field of that name; it is whichever list
     * the caller passes, fold or sticky.
     */
    private void createAndAddHeaderWidget(BaseTypedBean typedBean, List<IViewWidget> mStickyWidgets, @NonNull ViewGroup container, IViewWidget widget) {
        IViewWidget mutableWidget;
        if (widget != null) {
            mutableWidget = widget;
            mStickyWidgets.add(mutableWidget);
            mutableWidget.attachToContainer();
            mutableWidget.bindWithData(typedBean);
            return;
        }
        // Unlike list headers, fold and sticky widgets get an AddRemoveViewSetter built on the
        // target container rather than a custom setter.
        AddRemoveViewSetter localViewSetter = new AddRemoveViewSetter(container);
        BaseSrpParamPack creatorParamPack = getCreatorParam();
        // One parameter pack is prepared before branching and shared by whichever branch builds
        // the widget.
        creatorParamPack.setSetter(localViewSetter).setContainer(container);

        if (ModParserRegistration.isWeex(typedBean)) {
            TemplateBean tpl = this.getModel().getScopeDatasource().getTemplate(typedBean.type);
            if (tpl == null) {
                return;
            }
            Creator creator = EleShopFactory.getInstance().header().weexModWidget;
            if (creator == null) {
                return;
            }
            mutableWidget = (IViewWidget) creator.create(new BaseDynModParamPack(creatorParamPack, tpl));
        } else if (ModParserRegistration.isMuise(typedBean)) {
            //适配Muise模块
            TemplateBean tpl = this.getModel().getScopeDatasource().getTemplate(typedBean.type);
            if (tpl == null) {
                return;
            }
            Creator creator = c().factory().muise.modCreator;
            if (creator == null) {
                return;
            }
            mutableWidget = (IViewWidget) creator.create(new BaseDynModParamPack(creatorParamPack, tpl));
        } else {
            mutableWidget = c().modFactory().create(typedBean.getClass(), creatorParamPack);
        }
        if (mutableWidget != null) {
            mStickyWidgets.add(mutableWidget);
            mutableWidget.attachToContainer();
            mutableWidget.bindWithData(typedBean);
        }
    }

    @Override
    protected IBaseEleShopListHeaderPresenter createIPresenter() {
        // Presenter and view both come from creators registered in the EleShop factory's list
        // section, each called with a null argument.
        return EleShopFactory.getInstance().list().listHeaderPresenter.create(null);
    }

    @Override
    protected IBaseEleShopListHeaderView createIView() {
        return EleShopFactory.getInstance().list().listHeaderView.create(null);
    }

    @Override
    public View getStickyMaskView() {
        return getIView().getStickyMaskView();
    }

    @Override
    public List<Integer> getHeaderHeights() {

        // Top of the list header container within the root, below the fold container and the
        // sticky mask; its value only reflects the screen after layout has run.
        int initOffset = getIView().getListHeaderContainer().getTop();
        List<Integer> heights = new ArrayList<>();

        for (IViewWidget listHeaderWidget : mListHeaderWidgets) {
            View v = listHeaderWidget.getView();
            if (v == null) {
                // A widget without a view still gets an entry at the container's top, so the
                // result has exactly one value per list header widget.
                heights.add(initOffset);
            } else {
                // Example: with a container top of 120 and a child whose top is 40, the entry is
                // 160.
                heights.add(initOffset + v.getTop());
            }
        }
        return heights;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
