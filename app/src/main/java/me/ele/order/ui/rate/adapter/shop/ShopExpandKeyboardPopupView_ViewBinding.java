/*
 * Fills three view fields of a ShopExpandKeyboardPopupView from a layout root when constructed,
 * and clears them in unbind. Unbind is meant to run once per binding, since a second call throws.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.component.widget.FlowLayout;

public class ShopExpandKeyboardPopupView_ViewBinding<T extends ShopExpandKeyboardPopupView> implements Unbinder {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(863805023);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public ShopExpandKeyboardPopupView_ViewBinding(T t, View view) {
        this.target = t;

        // Each lookup is required: it fails if the id is missing or the view is not of the given
        // class, and the quoted field name goes into that error.
        t.title = Utils.findRequiredViewAsType(view, 2131301134, "field 'title'", TextView.class);
        t.fold = Utils.findRequiredViewAsType(view, 2131297947, "field 'fold'", ImageView.class);
        t.tagsContainer = Utils.findRequiredViewAsType(view, 2131300604, "field 'tagsContainer'", FlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // When $ipChange is set, unbinding is handed to its ipc$dispatch with this binding, and
        // the fields stay untouched.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        // A null target means unbind already ran, so a repeat call throws.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.title = null;
            t.fold = null;
            t.tagsContainer = null;
            // Clearing target last stops this binding from holding the popup view after unbind.
            this.target = null;
            return;
        }
    }
}
