/*
 * Builds and owns the footer widgets of a list, one per typed bean passed to addListFooter. Each
 * bean becomes a Weex widget, a Muise widget or a native mod widget, depending on its type. It is
 * created with a ViewSetter that puts its view into the footer view at the bean's position.
 * Created widgets are kept in mListFooterWidgets, attached and bound to their bean;
 * removeAllFooters destroys them and empties the list, and the presenter calls it before each
 * rebuild.
 */
package com.taobao.android.searchbaseframe.xsl.listfooter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import com.taobao.android.searchbaseframe.xsl.XslFactory;

import java.util.ArrayList;
import java.util.List;

public class BaseXslListFooterWidget extends BaseSrpWidget<FrameLayout, IBaseXslListFooterView, IBaseXslListFooterPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseXslListFooterWidget{
    private static transient IpChange $ipChange;
    private static final String TAG = "BaseXslListFooterWidget";
    /**
     * Footer widgets in the order they were added; its size is the view index for the next footer.
     */
    public final List<IViewWidget> mListFooterWidgets = new ArrayList<>();

    public BaseXslListFooterWidget(@NonNull Activity activity, @NonNull IWidgetHolder pageWidget, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, pageWidget, model, container, setter);
    }

    public void removeAllFooters() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119768")) {
            ipChange.ipc$dispatch("119768", new Object[]{this});
            return;
        }
        // Each widget removes its own view from the parent; the list is cleared afterwards so the
        // next addListFooter starts again at index 0.
        for (IViewWidget widget : mListFooterWidgets) {
            widget.destroyAndRemoveFromParent();
        }
        mListFooterWidgets.clear();

    }

    public void addListFooter(BaseTypedBean item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119734")) {
            ipChange.ipc$dispatch("119734", new Object[]{this, item});
            return;
        }

        // Captured before the widget is created: with two footers already listed, the third one's
        // view goes in at index 2. A bean that yields no widget adds nothing, so the next bean
        // reuses its index.
        final int index = mListFooterWidgets.size();

        createAndAddListFooterWidget(item, new ViewSetter() {
            private static transient IpChange $ipChange;

            @Override
            public void onAddView(@NonNull View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "119699")) {
                    ipChange.ipc$dispatch("119699", new Object[]{this, view});
                    return;
                }
                // Inserting at the captured index instead of appending keeps the views in the same
                // order as mListFooterWidgets.
                getIView().addToListFooter(view, index);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "119706")) {
                    ipChange.ipc$dispatch("119706", new Object[]{this, view});
                    return;
                }
                getIView().removeListFooter(view);
            }
        }, getIView().getListFooterContainer(), mListFooterWidgets);
    }

    /**
     * Returns without touching allWidgets when the template, the creator or the created widget is
     * missing, so a skipped bean leaves no trace.
     */
    private void createAndAddListFooterWidget(BaseTypedBean user, @NonNull ViewSetter listFooterSetter,@Nullable ViewGroup listFooterContainer, @NonNull List<IViewWidget> allWidgets) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119739")) {
            ipChange.ipc$dispatch("119739", new Object[]{this, user, listFooterSetter, listFooterContainer, allWidgets});
            return;
        }
        IViewWidget cellWidget;
        if (ModParserRegistration.isWeex(user)) {
            // Weex and Muise mods need a template looked up by the bean's type in the scope
            // datasource; without one nothing is built.
            TemplateBean template = getModel().getScopeDatasource().getTemplate(user.type);
            if (template == null) {
                return;
            }
            Creator<BaseDynModParamPack, ? extends IViewWidget> creator = ((XslFactory)c().factory().xsl()).list().listFooterWeexWidget;
            if (creator == null) {
                return;
            }
            // The param pack carries the footer container and the setter, so the child's view is
            // placed through the setter built in addListFooter.
            cellWidget = creator.create(new BaseDynModParamPack(getCreatorParam()
                    .setContainer(listFooterContainer)
                    .setSetter(listFooterSetter), template));
        } else if (ModParserRegistration.isMuise(user)) {
            TemplateBean template = getModel().getScopeDatasource().getTemplate(user.type);
            if (template == null) {
                return;
            }
            Creator<BaseDynModParamPack, ? extends IViewWidget> creator = c().factory().muise.modCreator;
            if (creator == null) {
                return;
            }

            cellWidget = creator.create(new BaseDynModParamPack(getCreatorParam()
                    .setContainer(listFooterContainer)
                    .setSetter(listFooterSetter), template));
        } else {
			BaseSrpParamPack param = getCreatorParam()
					.setContainer(listFooterContainer)
					.setSetter(listFooterSetter);

            // Native mods are built by the mod factory, keyed on the bean's class.
            cellWidget = c().modFactory().create(user.getClass(), param);
        }

        if (cellWidget == null) {
            return;
        }
        // The widget is recorded first, then attached through its setter, then given its bean;
        // removeAllFooters later destroys it.
        allWidgets.add(cellWidget);
        cellWidget.attachToContainer();
        cellWidget.bindWithData(user);
    }

    @Override
    protected IBaseXslListFooterPresenter createIPresenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119759")) {
            return (IBaseXslListFooterPresenter) ipChange.ipc$dispatch("119759", new Object[]{this});
        }
        // As with the list widget, the presenter creator receives null as its parameter.
        return ((XslFactory)c().factory().xsl()).list().listFooterPresenter.create(null);
    }

    @Override
    protected IBaseXslListFooterView createIView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119763")) {
            return (IBaseXslListFooterView) ipChange.ipc$dispatch("119763", new Object[]{this});
        }
        return ((XslFactory)c().factory().xsl()).list().listFooterView.create(null);
    }

    @Override
    protected String getLogTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119764")) {
            return (String) ipChange.ipc$dispatch("119764", new Object[]{this});
        }
        return TAG;
    }
}
