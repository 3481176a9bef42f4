/*
 * Connects ChannelActivity's pager, cart floating view and login floating view to views found
 * under a given root, and clears them again. The constructor requires each view to exist with the
 * stated type. unbind nulls the three fields, drops the target, and may run only once per binding.
 */
package me.ele.shopping.ui.shops.cate2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.shopping.widget.CartFloatingView;
import me.ele.shopping.widget.LoginFloatingView;

public class ChannelActivity_ViewBinding<T extends ChannelActivity> implements Unbinder {
    /**
     * Hot-patch hook; when it is null, unbind runs its own body.
     */
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(-2018256423);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public ChannelActivity_ViewBinding(T t, View view) {
        this.target = t;
        t.vPager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'vPager'", ViewPager.class);
        t.vCartFloatingView = Utils.findRequiredViewAsType(view, R.id.cart_floating_view, "field 'vCartFloatingView'", CartFloatingView.class);
        t.vLoginFloatingView = Utils.findRequiredViewAsType(view, R.id.login_floating_view, "field 'vLoginFloatingView'", LoginFloatingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            if (t != null) {
                t.vPager = null;
                t.vCartFloatingView = null;
                t.vLoginFloatingView = null;
                this.target = null;
                return;
            }
            // A second unbind finds target already null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
