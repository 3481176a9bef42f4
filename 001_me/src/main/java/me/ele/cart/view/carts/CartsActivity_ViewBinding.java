/*
 * Fills a CartsActivity's list, loading and empty-state view fields from its layout and clears
 * them again on unbind. The constructor looks up three views by id and casts each to its field
 * type, throwing if one is missing or of another class. unbind nulls the three fields and the
 * target, so a second unbind throws.
 */
package me.ele.cart.view.carts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.cart.R;
import me.ele.component.widget.ContentLoadingLayout;

public class CartsActivity_ViewBinding<T extends CartsActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;

    static {
        ReportUtil.addClassCallTime(1511004324);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public CartsActivity_ViewBinding(T target, View source) {
        this.target = target;
        // cart_list must be a RecyclerView and loadlayout a ContentLoadingLayout, or construction
        // fails.
        target.cartListView = Utils.findRequiredViewAsType(source, R.id.cart_list, "field 'cartListView'", RecyclerView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadlayout, "field 'loadingLayout'", ContentLoadingLayout.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.cart_empty_layout, "field 'emptyLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange change = $ipChange;
        // If the hook is set the clearing is handed to it and nothing below runs.
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("unbind.()V", new Object[]{this});
        } else {
            T target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.cartListView = null;
            target.loadingLayout = null;
            target.emptyLayout = null;
            // With target null, the check above makes any further unbind throw.
            this.target = null;
        }
    }
}
