/*
 * Builds the spacer widget inside the search framework's widget tree. The static creator turns a
 * BaseSrpParamPack into a widget, and the constructor attaches that widget to its container at
 * once. The framework hooks createIPresenter and createIView delegate to newPresenter and newView,
 * which pair a SpacerPresenter with a SpacerView.
 */
package me.ele.search.xsearch.widgets.spacer;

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
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.search.xsearch.SearchBarModelAdapter;

public class SpacerSrpWidget extends BaseSrpWidget {
    private static transient IpChange $ipChange;
    /**
     * Shared factory built once in the static initializer, so it is ready as soon as the class
     * loads.
     */
    public static final Creator<BaseSrpParamPack, SpacerSrpWidget> creator;

    static {
        ReportUtil.addClassCallTime(770723549);
        creator = new Creator() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1930956842);
                ReportUtil.addClassCallTime(-833023877);
            }

            // Bridges the untyped Creator interface: the argument is cast to BaseSrpParamPack, so
            // an argument of any other type throws ClassCastException.
            @Override
            @NonNull
            public Object create(Object o) {
                return createWidget((BaseSrpParamPack) o);
            }

            @NonNull
            public SpacerSrpWidget createWidget(BaseSrpParamPack pack) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "29358")) {
                    return (SpacerSrpWidget) change.ipc$dispatch("29358", new Object[]{this, pack});
                }
                // The pack's modelAdapter is cast to SearchBarModelAdapter, so a pack carrying any
                // other adapter type fails here with ClassCastException.
                return new SpacerSrpWidget(pack.activity, pack.parent, (SearchBarModelAdapter) pack.modelAdapter, pack.container, pack.setter);
            }
        };
    }

    @Override
    protected IPresenter createIPresenter() {
        return newPresenter();
    }

    @Override
    protected IView createIView() {
        return newView();
    }

    /**
     * The activity, parent, model, container and setter go to the superclass unchanged.
     * attachToContainer runs after the superclass constructor returns, so the widget is attached
     * as part of construction.
     */
    public SpacerSrpWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull SearchBarModelAdapter model, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
        super(activity, parent, model, container, setter);
        attachToContainer();
    }

    /**
     * Kept apart from createIPresenter, so a subclass can supply its own presenter type by
     * overriding only this method.
     */
    protected SpacerPresenter newPresenter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29332")) {
            return (SpacerPresenter) change.ipc$dispatch("29332", new Object[]{this});
        }
        return new SpacerPresenter();
    }

    /**
     * Same pattern as newPresenter: a subclass can override this method alone to supply a
     * different view object.
     */
    protected SpacerView newView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29339")) {
            return (SpacerView) change.ipc$dispatch("29339", new Object[]{this});
        }
        return new SpacerView();
    }

    /**
     * getSimpleName reads the runtime class, so a subclass logs under its own name rather than
     * SpacerSrpWidget.
     */
    @Override
    protected String getLogTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29350")) {
            return (String) change.ipc$dispatch("29350", new Object[]{this});
        }
        return getClass().getSimpleName();
    }
}
