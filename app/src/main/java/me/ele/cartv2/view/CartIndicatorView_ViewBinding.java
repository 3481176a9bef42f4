/*
 * Binds a CartIndicatorView's image and count fields to child views found under a source view, and
 * clears them on unbind. The constructor must run first; unbind then nulls both fields and the
 * target, so a second call throws.
 */
package me.ele.cartv2.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class CartIndicatorView_ViewBinding<T extends CartIndicatorView> implements Unbinder {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1851255094);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;

    @UiThread
    public CartIndicatorView_ViewBinding(T t, View source) {
        this.target = t;

        // Butter Knife throws if the view with this id is absent or not of the requested type.
        t.cartView = Utils.findRequiredViewAsType(source, 2131297050, "field 'cartView'", TUrlImageView.class);
        t.foodCountView = Utils.findRequiredViewAsType(source, 2131297046, "field 'foodCountView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        // When $ipChange is set, the call is handed to it and the local clearing is skipped.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.cartView = null;
        t.foodCountView = null;

        // Clearing target makes any later unbind fail the null check above.
        this.target = null;
    }
}
