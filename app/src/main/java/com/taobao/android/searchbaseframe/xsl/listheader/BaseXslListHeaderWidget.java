/*
 * Keeps three ordered lists of header widgets (fold, sticky and list headers) and places each new
 * header into its matching container: the fold or list-header container of this widget's view, or
 * the sticky container owned by the parent list widget. A header is either a widget passed in,
 * which is re-attached and rebound, or one built from its model along the weex, muise or mod
 * factory path chosen through ModParserRegistration. The removeAll methods either destroy the
 * tracked widgets or detach them and return a copy. getHeaderHeights reports each list header's
 * top offset within the root view.
 */
package com.taobao.android.searchbaseframe.xsl.listheader;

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
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.widget.AddRemoveViewSetter;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.xsl.XslFactory;
import com.taobao.android.searchbaseframe.xsl.list.IBaseXslListWidget;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaseXslListHeaderWidget extends
        BaseSrpWidget<FrameLayout, IBaseXslListHeaderView, IBaseXslListHeaderPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements
        IBaseXslListHeaderWidget {

    private static final String TAG = "BaseXslListHeaderWidget";
    /**
     * Each list holds the widgets currently attached to one container, in the order they were
     * added; the matching removeAll method empties it.
     */
    public final List<IViewWidget> mFoldWidgets = new ArrayList<>();
    public final List<IViewWidget> mStickyWidgets = new ArrayList<>();
    public final List<IViewWidget> mListHeaderWidgets = new ArrayList<>();

    public BaseXslListHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable
            ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    /**
     * Widgets are detached or destroyed before the list is cleared; with isDestroy true the result
     * is null, otherwise it is a LinkedList copy of the detached widgets, which can later be
     * handed back one by one to addListHeader.
     */
    public List<IViewWidget> removeAllListHeaders(boolean isDestroy) {
        for (IViewWidget widget : mListHeaderWidgets) {
            if (isDestroy) {
                widget.destroyAndRemoveFromParent();
            } else {
                widget.removeFromContainer();
            }
        }

        List<IViewWidget> result = isDestroy ? null : new LinkedList<>(mListHeaderWidgets);
        mListHeaderWidgets.clear();
        return result;
    }

    public void addListHeader(BaseTypedBean model, @Nullable IViewWidget widget) {
        createAndAddListHeaderWidget(model, new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                // Passing -1 appends, so list headers appear in the order they are added.
                getIView().addToListHeader(view, -1);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                getIView().removeListHeader(view);
            }
        }, getIView().getListHeaderContainer(), mListHeaderWidgets, widget);
    }

    /**
     * Differs from createAndAddHeaderWidget in the creator used on the weex path and in taking a
     * setter that routes through the view's addToListHeader and removeListHeader.
     */
    private void createAndAddListHeaderWidget(BaseTypedBean model, ViewSetter setter, ViewGroup container, List<IViewWidget> allWidgets, IViewWidget widget) {
        // A supplied widget skips creation entirely; the model is only used to rebind it.
        if (null != widget) {
            allWidgets.add(widget);
            widget.attachToContainer();
            widget.bindWithData(model);
            return;
        }

        IViewWidget created;
        if (ModParserRegistration.isWeex(model)) {
            TemplateBean template = getModel().getScopeDatasource().getTemplate(model.type);
            // A missing template or creator silently drops the header: nothing is created, tracked
            // or attached.
            if (null == template) {
                return;
            }

            Creator<BaseDynModParamPack, ? extends IViewWidget> creator = ((XslFactory) c().factory().xsl()).list().listHeaderWeexWidget;
            if (null == creator) {
                return;
            }

            created = creator.create(new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter(setter), template));
        } else if (ModParserRegistration.isMuise(model)) {
            TemplateBean template = getModel().getScopeDatasource().getTemplate(model.type);
            if (null == template) {
                return;
            }

            Creator<BaseDynModParamPack, ? extends IViewWidget> creator = c().factory().muise.modCreator;
            if (null == creator) {
                return;
            }

            created = creator.create(new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter(setter), template));
        } else {
            BaseSrpParamPack param = getCreatorParam().setContainer(container).setSetter(setter);
            created = (IViewWidget) c().modFactory().create(model.getClass(), param);
        }

        // Only widgets that were actually created are tracked, attached and bound, in that order.
        if (null == created) {
            return;
        }

        //添加ListHeader
        allWidgets.add(created);
        created.attachToContainer();
        created.bindWithData(model);
    }

    /**
     * Same contract as removeAllListHeaders, applied to the fold widgets.
     */
    public List<IViewWidget> removeAllFoldHeaders(boolean isDestroy) {
        for (IViewWidget widget : mFoldWidgets) {
            if (isDestroy) {
                widget.destroyAndRemoveFromParent();
            } else {
                widget.removeFromContainer();
            }
        }

        List<IViewWidget> result = isDestroy ? null : new LinkedList<>(mFoldWidgets);
        mFoldWidgets.clear();
        return result;
    }

    /**
     * Same contract as removeAllListHeaders, applied to the sticky widgets.
     */
    public List<IViewWidget> removeAllStickyHeaders(boolean isDestroy) {
        for (IViewWidget widget : mStickyWidgets) {
            if (isDestroy) {
                widget.destroyAndRemoveFromParent();
            } else {
                widget.removeFromContainer();
            }
        }

        List<IViewWidget> result = isDestroy ? null : new LinkedList<>(mStickyWidgets);
        mStickyWidgets.clear();
        return result;
    }

    public void addFoldHeader(BaseTypedBean model, @Nullable IViewWidget widget) {
        createAndAddHeaderWidget(model, mFoldWidgets, getIView().getFoldContainer(), widget);
    }

    public void addStickyHeader(BaseTypedBean model, @Nullable IViewWidget widget) {
        // The sticky container belongs to the parent, so the parent must implement
        // IBaseXslListWidget or this cast throws ClassCastException.
        IBaseXslListWidget parent = (IBaseXslListWidget) getParent();
        createAndAddHeaderWidget(model, mStickyWidgets, (ViewGroup) parent.getStickyContainer(), widget);
    }

    private void createAndAddHeaderWidget(BaseTypedBean m, List<IViewWidget> allViewWidgets, @NonNull ViewGroup container, IViewWidget widget) {
        if (null != widget) {
            allViewWidgets.add(widget);
            widget.attachToContainer();
            widget.bindWithData(m);
            return;
        }

        ViewSetter setter = new AddRemoveViewSetter(container);

        IViewWidget created;
        // The param pack gets the setter and container before any branch, so all three creation
        // paths build the widget against the target container.
        BaseSrpParamPack creatorParma = getCreatorParam();
        creatorParma.setSetter(setter).setContainer(container);

        if (ModParserRegistration.isWeex(m)) {
            TemplateBean template = getModel().getScopeDatasource().getTemplate(m.type);
            if (null == template) {
                return;
            }

            Creator<BaseDynModParamPack, ? extends IViewWidget> creator = ((XslFactory) c().factory().xsl()).header().weexModWidget;
            if (null == creator) {
                return;
            }

            created = creator.create(new BaseDynModParamPack(creatorParma, template));
        } else if (ModParserRegistration.isMuise(m)) {
            TemplateBean template = getModel().getScopeDatasource().getTemplate(m.type);
            if (null == template) {
                return;
            }

            Creator<BaseDynModParamPack, ? extends IViewWidget> creator = c().factory().muise.modCreator;
            if (null == creator) {
                return;
            }

            created = creator.create(new BaseDynModParamPack(creatorParma, template));
        } else {
            // The mod factory is keyed by the model's concrete class; if it returns null the
            // header is dropped below.
            created = c().modFactory().create(m.getClass(), creatorParma);
        }

        if (null == created) {
            return;
        }

        //添加Header
        allViewWidgets.add(created);
        created.attachToContainer();
        created.bindWithData(m);
    }

    @Override
    protected IBaseXslListHeaderPresenter createIPresenter() {
        // Presenter and view both come from the xsl factory's list creators, called with a null
        // argument.
        return ((XslFactory) c().factory().xsl()).list().listHeaderPresenter.create(null);
    }

    @Override
    protected IBaseXslListHeaderView createIView() {
        return ((XslFactory) c().factory().xsl()).list().listHeaderView.create(null);
    }

    @Override
    public View getStickyMaskView() {
        return getIView().getStickyMaskView();
    }

    @Override
    public List<Integer> getHeaderHeights() {
        // getTop gives the list-header container's offset inside the root, which sits below the
        // fold container and the mask view.
        int listHeaderContainerTopPadding = getIView().getListHeaderContainer().getTop();

        List<Integer> result = new ArrayList<>();
        // Each entry is a header's top relative to the root, e.g. container top 120 and header top
        // 40 give 160; a widget without a view contributes just the container's top, keeping one
        // entry per tracked widget. Before the first layout pass these tops are 0.
        for (IViewWidget widget : mListHeaderWidgets) {
            View view = widget.getView();
            if (null == view) {
                result.add(listHeaderContainerTopPadding);
                continue;
            }
            result.add(view.getTop() + listHeaderContainerTopPadding);
        }
        return result;
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
