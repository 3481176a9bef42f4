/*
 * Binds a QualificationViewHolder's safety description text and routes clicks on a second required
 * view to the holder's onClick through a DebouncingOnClickListener. The clicked view is kept in
 * clickView so that unbind can remove the listener. Without that step the view would keep the
 * listener, and through its captured t the holder, after unbinding.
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

public class ShopInfoViewHolder$QualificationViewHolder_ViewBinding<T extends ShopInfoViewHolder.QualificationViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * Holds the view whose listener the constructor installs; only unbind reads it.
     */
    private View clickView;

    @UiThread
    public ShopInfoViewHolder$QualificationViewHolder_ViewBinding(final T t, View view) {
        this.target = t;
        t.vSafetyDescription = Utils.findRequiredViewAsType(view, 2131299983, "field 'vSafetyDescription'", TextView.class);
        // The view parameter is reassigned here, so from this line on it refers to the clickable
        // child, not the root.
        view = Utils.findRequiredView(view, 2131299935, "method 'onClick'");
        this.clickView = view;
        // DebouncingOnClickListener funnels clicks into doClick, which passes the clicked view on
        // to t.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                t.onClick(view);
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
        t.vSafetyDescription = null;
        this.clickView.setOnClickListener(null);
        this.clickView = null;
        this.target = null;
    }
}
