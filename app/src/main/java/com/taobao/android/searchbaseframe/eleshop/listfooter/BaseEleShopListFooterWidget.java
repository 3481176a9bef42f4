/*
 * Owns the footer area of a list and the child widgets shown in it. The presenter calls
 * removeAllFooters, then addListFooter once per mod. Each call picks a creator by the bean's kind,
 * gives the child a ViewSetter that puts its view into this widget's LinearLayout at a fixed
 * position, and records it in mListFooterWidgets. That list is the only record of live footers, so
 * removeAllFooters can destroy each child and reset the positions for the next round.
 */
package com.taobao.android.searchbaseframe.eleshop.listfooter;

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
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import java.util.ArrayList;
import java.util.List;

public class BaseEleShopListFooterWidget extends BaseSrpWidget<FrameLayout, IBaseEleShopListFooterView, IBaseEleShopListFooterPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements IBaseEleShopListFooterWidget {

    private static final String TAG = "BaseXslListFooterWidget";

    /**
     * Holds the live footer widgets in the order they were added. The next footer's insert index
     * is this list's size.
     */
    public final List<IViewWidget> mListFooterWidgets = new ArrayList<>();

    public BaseEleShopListFooterWidget(@NonNull Activity activity,
                                    @NonNull IWidgetHolder parent,
                                    @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> dataSource,
                                    @Nullable ViewGroup container,
                                    @Nullable ViewSetter viewSetter) {
        super(activity, parent, dataSource, container, viewSetter);
    }

    public void removeAllFooters() {
        for (IViewWidget widget : mListFooterWidgets) {
            // Each child removes its own view from the container, and then the list is emptied so
            // the next footer starts at index 0.
            widget.destroyAndRemoveFromParent();
        }
        mListFooterWidgets.clear();
    }

    public void addListFooter(final BaseTypedBean typedBean) {
        // The index is taken before the widget is created. Example: with two footers alive, a
        // third footer's view goes in at position 2. If creation fails, nothing is appended, so
        // the next footer reuses that index.
        final int index = mListFooterWidgets.size();
        createAndAddListFooterWidget(typedBean, new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                getIView().addToListFooter(view, index);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                getIView().removeListFooter(view);
            }
        }, getIView().getListFooterContainer(), mListFooterWidgets);
    }

    /**
     * Builds one footer widget. Weex and Muise beans need a template for bean.type and a
     * configured creator. Other beans are created by the mod factory from the bean's class. Any
     * missing piece returns quietly and adds nothing.
     */
    private void createAndAddListFooterWidget(BaseTypedBean bean, ViewSetter viewSetter, ViewGroup container, List<IViewWidget> list) {
        IViewWidget vw = null;
        if (ModParserRegistration.isWeex(bean)) {
            TemplateBean template = getModel().getScopeDatasource().getTemplate(bean.type);
            if (template == null) {
                return;
            }
            Creator<BaseDynModParamPack, ? extends IViewWidget> creator = EleShopFactory.getInstance().list().listFooterWeexWidget;
            if (creator == null) {
                return;
            }
            // The shared creator param is given this footer's container and setter, so the dynamic
            // widget's view lands in the footer layout.
            vw = creator.create(new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter(viewSetter), template));
        } else if (ModParserRegistration.isMuise(bean)) {
            TemplateBean template = getModel().getScopeDatasource().getTemplate(bean.type);
            if (template == null) {
                return;
            }
            Creator<BaseDynModParamPack, ? extends IViewWidget> creator = c().factory().muise.modCreator;
            if (creator == null) {
                return;
            }
            vw = creator.create(new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter(viewSetter), template));
        } else {
            BaseSrpParamPack pack = getCreatorParam().setContainer(container).setSetter(viewSetter);
            // The mod factory picks the widget by the bean's runtime class, so a bean class with
            // no registered widget yields null.
            vw = c().modFactory().create(bean.getClass(), pack);
        }
        // A null widget is never added, so mListFooterWidgets holds only widgets that were
        // created.
        if (vw == null) {
            return;
        }
        // The child is recorded before it is attached and bound, so a later removeAllFooters
        // reaches it. It gets its data only after it is in the container.
        list.add(vw);
        vw.attachToContainer();
        vw.bindWithData(bean);
    }

    @Override
    protected IBaseEleShopListFooterPresenter createIPresenter() {
        // Presenter and view both come from EleShopFactory, so a different factory registration
        // swaps them without changing this class.
        return EleShopFactory.getInstance().list().listFooterPresenter.create(null);
    }

    @Override
    protected IBaseEleShopListFooterView createIView() {
        return EleShopFactory.getInstance().list().listFooterView.create(null);
    }

    @Override
    protected String getLogTag() {
        return TAG;
    }

}
