/*
 * Binds the rating dialog's views and wires three click handlers back to dialog methods. The
 * constructor stores both the target fields and the clicked views. That lets unbind detach each
 * listener before the references are dropped. The close control gets only a handler and no field.
 * A bound instance supports exactly one unbind call.
 */
package me.ele.order.ui.rate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.order.widget.SuperscriptView;

public class RateOrderDialog_ViewBinding<T extends RateOrderDialog> implements Unbinder {
    static {
        ReportUtil.addClassCallTime(1110506266);
        ReportUtil.addClassCallTime(714422221);
    }

    public T target;
    /**
     * These hold the clickable views only so unbind can remove their listeners. The dialog itself
     * keeps no field for the close view.
     */
    private View rateOrderView;
    private View neverAskAgainView;
    private View closeView;

    @UiThread
    public RateOrderDialog_ViewBinding(final T t, View view) {
        this.target = t;
        t.title = Utils.findRequiredViewAsType(view, 2131301134, "field 'title'", LinearLayout.class);
        // One lookup serves both the button field and its click handler, which is why the message
        // names both the field and the method.
        View findRequiredView = Utils.findRequiredView(view, 2131299703, "field 'rateOrderButton' and method 'rateThisOrder'");
        t.rateOrderButton = Utils.castView(findRequiredView, 2131299703, "field 'rateOrderButton'", Button.class);
        this.rateOrderView = findRequiredView;
        // The debouncing listener drops a click that arrives while a previous one is still
        // pending, so a fast double tap calls rateThisOrder once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                // The anonymous listener captures t, so the view holds a reference to the dialog
                // until the listener is removed.
                t.rateThisOrder(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, 2131299190, "field 'neverAskAgainButton' and method 'neverAksAgain'");
        t.neverAskAgainButton = Utils.castView(findRequiredView2, 2131299190, "field 'neverAskAgainButton'", Button.class);
        this.neverAskAgainView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                t.neverAksAgain(view2);
            }
        });
        t.shopLogo = Utils.findRequiredViewAsType(view, 2131300269, "field 'shopLogo'", ImageView.class);
        t.shopName = Utils.findRequiredViewAsType(view, 2131299863, "field 'shopName'", TextView.class);
        t.orderTime = Utils.findRequiredViewAsType(view, 2131297401, "field 'orderTime'", TextView.class);
        t.newShopIndicator = Utils.findRequiredViewAsType(view, 2131299193, "field 'newShopIndicator'", SuperscriptView.class);
        // This view is bound only for its click handler.
        this.closeView = Utils.findRequiredView(view, 2131297201, "method 'close'");
        this.closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                t.close(view2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.title = null;
        t.rateOrderButton = null;
        t.neverAskAgainButton = null;
        t.shopLogo = null;
        t.shopName = null;
        t.orderTime = null;
        t.newShopIndicator = null;
        // Detaching the listeners matters because each one captures the dialog. Nulling the field
        // alone would leave the views still pointing at it.
        this.rateOrderView.setOnClickListener(null);
        this.rateOrderView = null;
        this.neverAskAgainView.setOnClickListener(null);
        this.neverAskAgainView = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
        // Cleared last, so a repeated unbind throws rather than hitting the already-null views.
        this.target = null;
    }
}
