/*
 * Owns the footer child widgets and creates one per mod bean, in the order the presenter requests
 * them. Each footer is built by one of three creators, chosen by the bean. If isWeex or isMuise
 * holds, a creator needs a template for the bean's type; otherwise the general mod factory is
 * keyed by the bean's class. Created widgets are kept in mListFooterWidgets, which sets each new
 * footer's insertion index and what removeAllFooters tears down. The presenter and view come from
 * RcmdFactory.
 */
package com.taobao.android.searchbaseframe.business.recommend.listfooter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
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
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

public class BaseRcmdListFooterWidget extends BaseSrpWidget<FrameLayout, IBaseRcmdListFooterView, IBaseRcmdListFooterPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements IBaseRcmdListFooterWidget {

    private static final String TAG = "BaseRcmdListFooterWidget";

    /**
     * Footer widgets in display order; only widgets that were created successfully are added.
     */
    public final List<IViewWidget> mListFooterWidgets = new ArrayList<>();

    public BaseRcmdListFooterWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> widgetModelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
        super(activity, parent, widgetModelAdapter, container, viewSetter);
    }

    public void removeAllFooters() {
        // Each widget is destroyed and removed from its parent before the list is cleared, since
        // clearing alone would leave the widgets alive.
        for (IViewWidget widget : mListFooterWidgets) {
            widget.destroyAndRemoveFromParent();
        }
        mListFooterWidgets.clear();
    }

    public void addListFooter(BaseTypedBean mod) {
        // Captured before creation: the count of footers already added becomes this footer's index
        // in the container, so with two footers present the new view goes to index 2. A skipped
        // creation does not grow the list, so the next footer reuses that index.
        final int size = mListFooterWidgets.size();
        createAndAddListFooterWidget(mod, new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addToListFooter(view, size);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                getIView().removeListFooter(view);
            }
        }, getIView().getListFooterContainer(), mListFooterWidgets);
    }

    private void createAndAddListFooterWidget(BaseTypedBean bean, ViewSetter viewSetter, ViewGroup container, List<IViewWidget> footers) {
        IViewWidget widget;
        // Weex and Muise beans are rendered from a template looked up by bean.type; a missing
        // template or creator skips this footer without a log.
        if (ModParserRegistration.isWeex(bean)) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(bean.type);
            if (templateBean == null) {
                return;
            }
            Creator creator = ((RcmdFactory)c().factory().rcmd()).listFooterWeexWidget;
            if (creator == null) {
                return;
            }
            widget = (IViewWidget) creator.create(new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter(viewSetter), templateBean));
        } else if (ModParserRegistration.isMuise(bean)) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(bean.type);
            if (templateBean == null) {
                return;
            }
            Creator creator = c().factory().muise.modCreator;
            if (creator == null) {
                return;
            }
            widget = (IViewWidget) creator.create(new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter(viewSetter), templateBean));
        } else {
            // Other beans pick their widget by bean class; a null result is skipped below.
            BaseSrpParamPack paramPack = getCreatorParam().setContainer(container).setSetter(viewSetter);
            widget = c().modFactory().create(bean.getClass(), paramPack);
        }
        // A null widget from any branch leaves mListFooterWidgets unchanged, keeping later
        // insertion indexes dense.
        if (widget == null) {
            return;
        }
        // The widget is recorded, then attached, and only then bound with the bean.
        footers.add(widget);
        widget.attachToContainer();
        widget.bindWithData(bean);
    }

    @Override
    protected IBaseRcmdListFooterPresenter createIPresenter() {
        // Both presenter and view are built by RcmdFactory creators called with a null argument.
        return ((RcmdFactory)c().factory().rcmd()).listFooterPresenter.create(null);
    }

    @Override
    protected IBaseRcmdListFooterView createIView() {
        return ((RcmdFactory)c().factory().rcmd()).listFooterView.create(null);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }
}
