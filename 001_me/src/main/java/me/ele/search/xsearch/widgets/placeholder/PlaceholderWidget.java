/*
 * Wires the placeholder search-result widget. The static FACTORY turns a parameter pack into a
 * widget, whose constructor attaches it at once. The framework then calls createIPresenter and
 * createIView, which hand back a PlaceholderPresenter and a PlaceholderView. newPresenter,
 * newView, getLogTag and the factory's create each first ask the instant runtime whether a
 * replacement is registered under their id, and if one is, they return its result instead of
 * running their own body.
 */
package me.ele.search.xsearch.widgets.placeholder;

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

public class PlaceholderWidget extends BaseSrpWidget {
    private static transient IpChange $ipChange;

    /**
     * Factory used to build this widget from a parameter pack; the model adapter must be an
     * SearchBarModelAdapter or the cast throws ClassCastException.
     */
    public static final Creator<BaseSrpParamPack, PlaceholderWidget> FACTORY = new Creator<BaseSrpParamPack, PlaceholderWidget>() {
        // The anonymous factory class has its own dispatch field, separate from the widget's.
        private static transient IpChange $ipChange;

        @NonNull
        @Override
        public PlaceholderWidget create(BaseSrpParamPack param) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "20371")) {
                return (PlaceholderWidget) change.ipc$dispatch("20371", new Object[]{this, param});
            } else {
                // Only the pack's activity, parent, modelAdapter, container and setter are read; a
                // null pack throws NullPointerException.
                return new PlaceholderWidget(param.activity, param.parent, (SearchBarModelAdapter)param.modelAdapter, param.container, param.setter);
            }
        }
    };

    public PlaceholderWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull SearchBarModelAdapter model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
        // attachToContainer runs after the super constructor and inside this constructor, so each
        // widget, whether built through FACTORY or directly, is attached before the caller
        // receives it.
        this.attachToContainer();
    }

    @Override
    protected IPresenter createIPresenter() {
        // Delegating to the protected, typed newPresenter and newView lets a subclass change the
        // presenter or view it supplies without overriding these framework hooks.
        return this.newPresenter();
    }

    @Override
    protected IView createIView() {
        return this.newView();
    }

    protected PlaceholderPresenter newPresenter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20355")) {
            return (PlaceholderPresenter) change.ipc$dispatch("20355", new Object[]{this});
        } else {
            return new PlaceholderPresenter();
        }
    }

    protected PlaceholderView newView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20356")) {
            return (PlaceholderView) change.ipc$dispatch("20356", new Object[]{this});
        } else {
            return new PlaceholderView();
        }
    }

    @Override
    protected String getLogTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "20359")) {
            return (String) change.ipc$dispatch("20359", new Object[]{this});
        } else {
            // The runtime class name is used, so a subclass logs under its own name rather than
            // PlaceholderWidget.
            return this.getClass().getSimpleName();
        }
    }
}
