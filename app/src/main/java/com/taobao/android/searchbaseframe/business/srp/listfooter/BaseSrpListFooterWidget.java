/*
 * Owns the list footer child widgets: it keeps them in mListFooterWidgets, creates one per mod
 * bean and destroys them all on request, while its presenter and view come from the list factory.
 * addListFooter takes the next position from the list size and builds a ViewSetter that routes the
 * child's view into the footer container at that position. createAndAddListFooterWidget then
 * chooses a creator by the mod's kind (weex, muise, or otherwise the mod factory), records the
 * widget, attaches it and binds the bean. The presenter drives these calls, with removeAllFooters
 * before each rebuild and then addListFooter once per footer mod.
 */
package com.taobao.android.searchbaseframe.business.srp.listfooter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.ListFactory;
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

public class BaseSrpListFooterWidget extends BaseSrpWidget<FrameLayout, IBaseSrpListFooterView, IBaseSrpListFooterPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void> implements IBaseSrpListFooterWidget {

    private static transient IpChange $ipChange;
    private static final String TAG = "BaseSrpListFooterWidget";
    /**
     * Holds only widgets that were created successfully, in the order their views were given
     * positions in the footer container.
     */
    public final List<IViewWidget> mListFooterWidgets = new ArrayList<>();

    public BaseSrpListFooterWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
    }

    public void removeAllFooters() {
        if(AndroidInstantRuntime.support($ipChange,"120836")){
            $ipChange.ipc$dispatch("120836",new Object[]{this});
            return;
        }
        for (IViewWidget w : mListFooterWidgets) {
            w.destroyAndRemoveFromParent();
        }
        // The list is cleared only after every widget has been destroyed, so a later call does not
        // destroy the same widgets again.
        mListFooterWidgets.clear();
    }

    public void addListFooter(BaseTypedBean mod) {
        if(AndroidInstantRuntime.support($ipChange,"120792")){
            $ipChange.ipc$dispatch("120792",new Object[]{this,mod});
            return;
        }
        // Read before creation: with two footers already present the new one gets index 2, which
        // is where its view is inserted. A footer whose creation fails is never added, so the next
        // footer reuses the same index.
        final int index = mListFooterWidgets.size();
        // The child widget places and removes its view through this setter, which forwards to the
        // footer view rather than touching the container directly.
        createAndAddListFooterWidget(mod, new ViewSetter(){
            private static transient IpChange $ipChange;

            @Override
            public void onAddView(@NonNull View view) {
                if(AndroidInstantRuntime.support($ipChange,"120730")){
                    $ipChange.ipc$dispatch("120730",new Object[]{this,view});
                    return;
                }
                getIView().addToListFooter(view, index);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                if(AndroidInstantRuntime.support($ipChange,"120738")){
                    $ipChange.ipc$dispatch("120738",new Object[]{this,view});
                    return;
                }
                getIView().removeListFooter(view);
            }
        }, getIView().getListFooterContainer(), mListFooterWidgets);
    }

    private void createAndAddListFooterWidget(BaseTypedBean mod, ViewSetter setter, ViewGroup container, List<IViewWidget> out) {
        if(AndroidInstantRuntime.support($ipChange,"120800")){
            $ipChange.ipc$dispatch("120800",new Object[]{this,mod,setter,container,out});
            return;
        }
        IViewWidget widget;
        // Weex and muise mods both need a template for mod.type from the datasource and a
        // registered creator; if either is missing, the footer is skipped without logging.
        if (ModParserRegistration.isWeex(mod)) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(mod.type);
            if (templateBean == null) {
                return;
            }
            Creator creator = c().factory().<ListFactory>list().listFooterWeexWidget;
            if (creator == null) {
                return;
            }
            widget = (IViewWidget) creator.create(new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter(setter), templateBean));
        } else if (ModParserRegistration.isMuise(mod)) {
            TemplateBean templateBean = getModel().getScopeDatasource().getTemplate(mod.type);
            if (templateBean == null) {
                return;
            }
            Creator creator = c().factory().muise.modCreator;
            if (creator == null) {
                return;
            }
            widget = (IViewWidget) creator.create(new BaseDynModParamPack(getCreatorParam().setContainer(container).setSetter(setter), templateBean));
        } else {
            // Any other mod is built by the mod factory, keyed on the bean's class.
            BaseSrpParamPack param = getCreatorParam()
                    .setContainer(container)
                    .setSetter(setter);
            widget = c().modFactory().create(mod.getClass(), param);
        }
        // A null widget is not recorded, so it takes no position and the next footer gets the same
        // index.
        if (widget == null) {
            return;
        }
        out.add(widget);
        widget.attachToContainer();
        widget.bindWithData(mod);
    }

    @Override
    protected IBaseSrpListFooterPresenter createIPresenter() {
        if(AndroidInstantRuntime.support($ipChange,"120819")){
            return (IBaseSrpListFooterPresenter)$ipChange.ipc$dispatch("120819",new Object[]{this});
        }
        return c().factory().<ListFactory>list().listFooterPresenter.create(null);
    }

    @Override
    protected IBaseSrpListFooterView createIView() {
        if(AndroidInstantRuntime.support($ipChange,"120828")){
            return (IBaseSrpListFooterView)$ipChange.ipc$dispatch("120828",new Object[]{this});
        }
        return c().factory().<ListFactory>list().listFooterView.create(null);
    }

    @Override
    protected String getLogTag() {
        if(AndroidInstantRuntime.support($ipChange,"120832")){
            return (String)$ipChange.ipc$dispatch("120832",new Object[]{this});
        }
        return TAG;
    }
}
