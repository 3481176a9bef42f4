/*
 * Binds a YoucaiViewHolder's last-supply-time text and sends debounced clicks on another required
 * view to onYouCaiTitleClick. The constructor stores that view in clickView. unbind clears the
 * text field, removes the listener from clickView and drops both references before nulling target.
 * Because target doubles as the bound marker, a second unbind throws IllegalStateException.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

public class ShopInfoViewHolder$YoucaiViewHolder_ViewBinding<T extends ShopInfoViewHolder.YoucaiViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View clickView;

    @UiThread
    public ShopInfoViewHolder$YoucaiViewHolder_ViewBinding(final T t, View view) {
        this.target = t;
        t.lastSupplyTimeText = Utils.findRequiredViewAsType(view, 2131298609, "field 'lastSupplyTimeText'", TextView.class);
        view = Utils.findRequiredView(view, 2131302082, "method 'onYouCaiTitleClick'");
        this.clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                // Inside the listener, $ipChange names the anonymous class's own static field, not
                // the outer binding's, so the two are set independently.
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                t.onYouCaiTitleClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
            return;
        }
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.lastSupplyTimeText = null;
        this.clickView.setOnClickListener(null);
        this.clickView = null;
        this.target = null;
    }
}
