/*
 * A list widget whose presenter, view and header, footer, loading and error child widgets all come
 * from creators on the list section of the XslFactory. Every method first asks
 * AndroidInstantRuntime whether a dispatcher handles its key; if one does, the call is forwarded
 * to it and the method's own body is skipped. Page resume and pause go to the base class first and
 * then to the presenter. Exposure listeners, the offset update and the precise-appear query are
 * handed straight to the presenter, while the data refresh and the sticky container go through the
 * view.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.xsl.XslFactory;
import com.taobao.android.searchbaseframe.xsl.listheader.IBaseXslListHeaderWidget;

public class BaseXslListWidget extends BaseListWidget<RelativeLayout, IBaseXslListView, IBaseXslListPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>>
        implements IBaseXslListWidget {
    /**
     * Dispatcher read at the top of each method; while support reports no handler for a method's
     * key, that method runs its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Returned by getLogTag so the base class can tag its log lines with this name.
     */
    private static final String LOG_TAG = "BaseXslListWidget";

    public BaseXslListWidget(@NonNull Activity context,
                             @NonNull IWidgetHolder pageWidget, @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model,
                             @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(context, pageWidget, model, container, setter);
    }

    @Override
    public void updateData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119742")) {
            ipChange.ipc$dispatch("119742", new Object[]{this});
            return;
        }
        // Only asks the view to redraw from the data its adapter already holds; nothing is fetched
        // or parsed here.
        getIView().notifyDataSetChanged();
    }

    @Override
    protected IBaseXslListPresenter createIPresenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119668")) {
            return (IBaseXslListPresenter) ipChange.ipc$dispatch("119668", new Object[]{this});
        }
        // The creator is given null as its parameter, so the presenter is built without a param
        // pack and gets its context from the widget it is bound to.
        return ((XslFactory) c().factory().xsl()).list().listPresenter.create(null);
    }

    @Override
    protected IBaseXslListView createIView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119676")) {
            return (IBaseXslListView) ipChange.ipc$dispatch("119676", new Object[]{this});
        }
        return ((XslFactory) c().factory().xsl()).list().listView.create(null);
    }

    /** The header widget that onCreateHeaderWidget made, as this list's header type. */
    @Override
    public IBaseXslListHeaderWidget getHeaderWidget() {
        // Whatever onCreateHeaderWidget produced is cast here; a null header passes through, but a
        // header of another type throws ClassCastException.
        return (IBaseXslListHeaderWidget) super.getHeaderWidget();
    }

    @Override
    protected IWidget onCreateHeaderWidget(BaseSrpParamPack param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119719")) {
            return (IWidget) ipChange.ipc$dispatch("119719", new Object[]{this, param});
        }
        // The widget this creator returns is what getHeaderWidget later casts to
        // IBaseXslListHeaderWidget, so a replacement creator must build that type.
        return ((XslFactory) c().factory().xsl()).list().listHeaderWidget.create(param);
    }

    @NonNull
    @Override
    protected IWidget onCreateFooterWidget(BaseSrpParamPack param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119709")) {
            return (IWidget) ipChange.ipc$dispatch("119709", new Object[]{this, param});
        }
        return ((XslFactory) c().factory().xsl()).list().listFooterWidget.create(param);
    }

    @NonNull
    @Override
    protected IWidget onCreateLoadingWidget(BaseSrpParamPack param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119722")) {
            return (IWidget) ipChange.ipc$dispatch("119722", new Object[]{this, param});
        }
        return ((XslFactory)c().factory().xsl()).list().loadingWidget.create(param);
    }

    @NonNull
    @Override
    protected IWidget onCreateErrorWidget(BaseSrpParamPack param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119696")) {
            return (IWidget) ipChange.ipc$dispatch("119696", new Object[]{this, param});
        }
        return ((XslFactory)c().factory().xsl()).list().errorWidget.create(param);
    }

    @Override
    protected void onCtxResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119730")) {
            ipChange.ipc$dispatch("119730", new Object[]{this});
            return;
        }
        // Base class first, then the presenter; onCtxPause below keeps the same order.
        super.onCtxResume();
        getPresenter().onResume();
    }

    @Override
    protected void onCtxPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119728")) {
            ipChange.ipc$dispatch("119728", new Object[]{this});
            return;
        }
        // The pause order mirrors resume: the base class handles it before the presenter is told.
        super.onCtxPause();
        getPresenter().onPause();
    }

    @Override
    protected String getLogTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119682")) {
            return (String) ipChange.ipc$dispatch("119682", new Object[]{this});
        }
        return LOG_TAG;
    }

    @Override
    public ViewGroup getStickyContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119691")) {
            return (ViewGroup)ipChange.ipc$dispatch("119691", new Object[]{this});
        }
        // The sticky container comes from the view, not from this widget's own layout.
        return getIView().getStickyContainer();
    }

    @Override
    public void addExposeListener(CellExposeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119660")) {
            ipChange.ipc$dispatch("119660", new Object[]{this, listener});
            return;
        }
        // Registration is kept by the presenter, not by this widget; removeExposeListener undoes
        // it through the same presenter.
        getPresenter().addExpListener(listener);
    }

    @Override
    public void removeExposeListener(CellExposeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119738")) {
            ipChange.ipc$dispatch("119738", new Object[]{this, listener});
            return;
        }
        getPresenter().removeExpListener(listener);
    }

    /**
     * Not an interface override; it lets a caller ask the presenter to recompute cell exposure for
     * the list's current offset.
     */
    public void updateExposeLocation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119745")) {
            ipChange.ipc$dispatch("119745", new Object[]{this});
            return;
        }
        getPresenter().updateOnOffsetChanged();
    }

    @Override
    public boolean usingPreciseAppearStateEvent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119752")) {
            return (Boolean) ipChange.ipc$dispatch("119752", new Object[]{this});
        }
        // The answer is decided by the presenter; this widget keeps no flag of its own.
        return getPresenter().usingPreciseAppearStateEvent();
    }

}
