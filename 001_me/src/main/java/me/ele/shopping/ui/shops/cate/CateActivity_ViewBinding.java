/*
 * Copies three views from a CateActivity layout into the activity's fields and clears them on
 * unbind. The constructor looks up each id under the given root and casts it to the field's type.
 * unbind then nulls the fields and its own target reference, so it works once per binding.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.widget.CartFloatingView;
import me.ele.shopping.widget.LoginFloatingView;

public class CateActivity_ViewBinding<T extends CateActivity> implements Unbinder {
    /**
     * When this holds a non-null hook, unbind forwards to it instead of clearing anything.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-737507471);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CateActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.vPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'vPager'", ViewPager.class);
        t.vCartFloatingView = Utils.findRequiredViewAsType(view, R.id.view_floating_cart, "field 'vCartFloatingView'", CartFloatingView.class);
        t.vLoginFloatingView = Utils.findRequiredViewAsType(view, R.id.view_floating_login, "field 'vLoginFloatingView'", LoginFloatingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            // A null target means unbind already ran, so a second call fails here rather than
            // silently doing nothing.
            if (t == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            t.vPager = null;
            t.vCartFloatingView = null;
            t.vLoginFloatingView = null;
            this.target = null;
            return;
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
