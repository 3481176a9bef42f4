/*
 * Wires the full-filter header into the search result framework as a widget built from a parameter
 * pack. The static creator passes the pack's activity, parent, model adapter, container and setter
 * to the constructor. The constructor attaches the widget to its container as soon as the base
 * constructor returns. The framework's createIPresenter and createIView hooks hand off to
 * newPresenter and newView, so a subclass can supply its own presenter or view.
 */
package me.ele.search.xsearch.widgets.header;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import me.ele.search.xsearch.SearchBarModelAdapter;

public class FullFilterWidget extends BaseSrpWidget {

    private static transient IpChange $ipChange;

    /**
     * The pack's model adapter is cast to SearchBarModelAdapter, so a pack holding another adapter
     * type fails here with a ClassCastException.
     */
    public static final Creator<BaseSrpParamPack, FullFilterWidget> creator = new Creator<BaseSrpParamPack, FullFilterWidget>() {
        private static transient IpChange $ipChange;

        @Override
        public @NonNull
        FullFilterWidget create(BaseSrpParamPack paramPack) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4019")) {
                return (FullFilterWidget) ipChange.ipc$dispatch("4019", new Object[]{this, paramPack});
            }
            return new FullFilterWidget(
                    paramPack.activity,
                    paramPack.parent,
                    (SearchBarModelAdapter) paramPack.modelAdapter,
                    paramPack.container,
                    paramPack.setter);
        }
    };

    @Override
    protected IPresenter createIPresenter() {
        return newPresenter();
    }

    @Override
    protected IView createIView() {
        return newView();
    }

    public FullFilterWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull SearchBarModelAdapter modelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, container, setter);
        // Attachment happens during construction, after the base constructor has run, so creating
        // the widget is enough to attach it.
        attachToContainer();
    }

    protected FullFilterPresenter newPresenter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3979")) {
            return (FullFilterPresenter) ipChange.ipc$dispatch("3979", new Object[]{this});
        }
        return new FullFilterPresenter();
    }

    protected FullFilterView newView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3993")) {
            return (FullFilterView) ipChange.ipc$dispatch("3993", new Object[]{this});
        }
        return new FullFilterView();
    }

    @Override
    protected String getLogTag() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3998")) {
            return (String) ipChange.ipc$dispatch("3998", new Object[]{this});
        }
        // Uses the runtime class's simple name, so a subclass logs under its own name.
        return getClass().getSimpleName();
    }

}
