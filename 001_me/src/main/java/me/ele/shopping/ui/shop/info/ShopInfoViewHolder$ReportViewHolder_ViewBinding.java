/*
 * Installs the click handling of a ReportViewHolder. It finds one required child under the root
 * and forwards its debounced clicks to the holder's onReportOrSuggestClick. No fields are bound,
 * so unbind only detaches the listener and clears clickView and target. unbind checks in the same
 * order as the other bindings: dispatch first, then the already-cleared check, then the clearing.
 */
package me.ele.shopping.ui.shop.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;

public class ShopInfoViewHolder$ReportViewHolder_ViewBinding<T extends ShopInfoViewHolder.ReportViewHolder> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    private View clickView;

    @UiThread
    public ShopInfoViewHolder$ReportViewHolder_ViewBinding(final T t, View view) {
        this.target = t;
        view = Utils.findRequiredView(view, 2131296964, "method 'onReportOrSuggestClick'");
        this.clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View view) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                // The clicked view is not passed on; onReportOrSuggestClick takes no argument and
                // reads the holder's stored reportItem instead.
                t.onReportOrSuggestClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
        } else if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.clickView.setOnClickListener(null);
            this.clickView = null;
            this.target = null;
        }
    }
}
