/*
 * Wires a FoodNameView's name text view and stock button from a root view, then clears them on
 * unbind, following the Butter Knife Unbinder contract. The constructor must run before unbind,
 * and unbind succeeds only once.
 */
package me.ele.cart.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.RoundButton;

public class FoodNameView_ViewBinding<T extends me.ele.cart.view.widget.FoodNameView> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-139219241);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FoodNameView_ViewBinding(T t, View view) {
        this.target = t;
        // findRequiredViewAsType throws if the id is missing or has the wrong type; the quoted
        // field name appears in that error.
        t.nameView = Utils.findRequiredViewAsType(view, 2131297989, "field 'nameView'", TextView.class);
        t.stockView = Utils.findRequiredViewAsType(view, 2131297990, "field 'stockView'", RoundButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t;
        IpChange ipChange = $ipChange;
        // When $ipChange is set, unbind is forwarded to it by method signature instead of clearing
        // fields here.
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            t = this.target;
            if (t == null) {
                // A second unbind finds target already null and fails here.
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.nameView = null;
            t.stockView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
