/*
 * Wires a NavigationMapActivity to three clickable children of its root view. The walk and car
 * views are also stored in the activity's walkNavigation and carNavigation fields, while the exit
 * view only gets a click handler. Each handler calls the matching activity method, and unbind
 * reverses everything: it clears both fields, removes every listener, nulls the held views and
 * finally the target. The binding keeps its own reference to each view because unbind needs them
 * to detach listeners. Both the click handlers and unbind forward to the static $ipChange hook
 * when one is set.
 */
package me.ele.booking.ui.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NavigationMapActivity_ViewBinding<T extends NavigationMapActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View carNavigationView;
    private View exitView;
    private View walkNavigationView;

    static {
        ReportUtil.addClassCallTime(1160339624);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public NavigationMapActivity_ViewBinding(final T t, View view) {
        this.target = t;
        // One lookup serves both the field and the click binding; findRequiredView fails if the id
        // is absent, and castView fails with the field description if the child is not a TextView.
        View walkNavigationView = Utils.findRequiredView(view, 2131302019, "field 'walkNavigation' and method 'onClickWalkNavigation'");
        t.walkNavigation = Utils.castView(walkNavigationView, 2131302019, "field 'walkNavigation'", TextView.class);
        this.walkNavigationView = walkNavigationView;
        // The listener captures t, the activity passed in, so clicks reach it directly rather than
        // through the target field.
        walkNavigationView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    t.onClickWalkNavigation();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            }
        });
        View carNavigationView = Utils.findRequiredView(view, 2131297015, "field 'carNavigation' and method 'onClickCarNavigation'");
        t.carNavigation = Utils.castView(carNavigationView, 2131297015, "field 'carNavigation'", TextView.class);
        this.carNavigationView = carNavigationView;
        carNavigationView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    t.onClickCarNavigation();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            }
        });
        // Looked up only for its click handler, since no activity field receives the exit view.
        View exitView = Utils.findRequiredView(view, 2131297757, "method 'onClickExit'");
        this.exitView = exitView;
        exitView.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    t.onClickExit();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t != null) {
                t.walkNavigation = null;
                t.carNavigation = null;
                // Each listener is removed before its reference is nulled, because afterwards the
                // view could no longer be reached to detach it.
                this.walkNavigationView.setOnClickListener(null);
                this.walkNavigationView = null;
                this.carNavigationView.setOnClickListener(null);
                this.carNavigationView = null;
                this.exitView.setOnClickListener(null);
                this.exitView = null;
                // The target is cleared last, so a second unbind finds it null and throws below
                // instead of touching the already-nulled views.
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
