/*
 * Owns the ordered list of header child widgets and builds each one from a typed bean. Weex and
 * muise beans need a template from the scope datasource and a dynamic-mod creator, while other
 * beans go through the mod factory by bean class. Each child gets a ViewSetter that inserts its
 * view into the header container at the index it takes in mListHeaderWidgets. The presenter calls
 * removeAllHeaders and addListHeader and reads the list to check visibility.
 */
package com.taobao.android.searchbaseframe.business.recommend.listheader;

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

public class BaseRcmdListHeaderWidget extends BaseSrpWidget<FrameLayout, IBaseRcmdListHeaderView, IBaseRcmdListHeaderPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements IBaseRcmdListHeaderWidget {

    private static final String TAG = "BaseRcmdListHeaderWidget";

    public BaseRcmdListHeaderWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter customViewSetter) {
        super(activity, parent, model, container, customViewSetter);
    }

    @Override
    protected IBaseRcmdListHeaderPresenter createIPresenter() {
        // The presenter and view both come from the recommend factory's creators, called with a
        // null parameter.
        return ((RcmdFactory) c().factory().rcmd()).listHeaderPresenter.create(null);
    }

    @Override
    protected IBaseRcmdListHeaderView createIView() {
        return ((RcmdFactory) c().factory().rcmd()).listHeaderView.create(null);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

    public void removeAllHeaders() {
        // Each child is destroyed and detached before the list is cleared, so the container and
        // the list empty together.
        for (IViewWidget listHeaderWidget : mListHeaderWidgets) {
            listHeaderWidget.destroyAndRemoveFromParent();
        }
        mListHeaderWidgets.clear();
    }

    public void addListHeader(final BaseTypedBean bean) {
        // The position is taken before the child is created. For example, with two headers already
        // present it is 2, and the view goes in as the third child. If creation fails nothing is
        // added, and the next header reuses the same position.
        final int position = mListHeaderWidgets.size();
        createAndAddListHeaderWidget(bean, new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addToListHeader(view, position);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                getIView().removeListHeader(view);
            }
        }, getIView().getListHeaderContainer(), mListHeaderWidgets);
    }

    private void createAndAddListHeaderWidget(BaseTypedBean bean, ViewSetter viewSetter, ViewGroup container, List<IViewWidget> list) {
        IViewWidget modWidget = null;
        // Weex and muise beans are rendered from a template keyed by the bean type. A missing
        // template or creator silently skips that header.
        if (ModParserRegistration.isWeex(bean)) {
            TemplateBean templateBean = ((WidgetModelAdapter) getModel()).getScopeDatasource().
                    getTemplate(bean.type);
            if (templateBean == null) {
                return;
            }
            Creator listHeaderWeexWidget = ((RcmdFactory) c().factory().rcmd()).listHeaderWeexWidget;
            if (listHeaderWeexWidget == null) {
                return;
            }
            modWidget = (IViewWidget) listHeaderWeexWidget.create(new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter
                    (viewSetter), templateBean));

        } else if (ModParserRegistration.isMuise(bean)) {
            TemplateBean templateBean = ((WidgetModelAdapter) getModel()).getScopeDatasource().
                    getTemplate(bean.type);
            if (templateBean == null) {
                return;
            }
            // Muise headers use the shared muise mod creator rather than the recommend factory.
            Creator listHeaderWeexWidget = c().factory().muise.modCreator;
            if (listHeaderWeexWidget == null) {
                return;
            }
            modWidget = (IViewWidget) listHeaderWeexWidget.create(new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter
                    (viewSetter), templateBean));
        } else {
            // Any other bean type is built by the mod factory from the bean's class and may return
            // null, which is handled below.
            BaseSrpParamPack pack = getCreatorParam().setContainer(container).setSetter(viewSetter);
            modWidget = c().modFactory().create(bean.getClass(), pack);
        }
        if (modWidget == null) {
            return;
        }
        // The child is added to the list, attached into the container through the setter, and only
        // then bound with its bean.
        list.add(modWidget);
        modWidget.attachToContainer();
        modWidget.bindWithData(bean);
    }

    /**
     * Public so the presenter can read it. Its index order matches the order of header views in
     * the container and of the presenter's visibility flags.
     */
    public final List<IViewWidget> mListHeaderWidgets = new ArrayList<>();

}
