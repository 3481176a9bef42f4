/*
 * Finds ShopInfoDialog's text, image and span views in its window, assigns them to the dialog's
 * fields, and routes clicks on one more view to the dialog's onClick. unbind undoes both steps: it
 * nulls the fields and detaches the listener. It may be called only once.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.ele.component.widget.SpanTextView;

public class ShopInfoDialog_ViewBinding implements Unbinder {
    private ShopInfoDialog target;
    private View clickView;

    public ShopInfoDialog_ViewBinding(ShopInfoDialog shopInfoDialog) {
        // The decor view is the lookup root, so the dialog's content view must already be set when
        // this runs, or the required lookups fail.
        this(shopInfoDialog, shopInfoDialog.getWindow().getDecorView());
    }

    public ShopInfoDialog_ViewBinding(final ShopInfoDialog target, View source) {
        this.target = target;
        // Each lookup throws if its id is missing or has the wrong type; the quoted text names the
        // field in that error.
        target.vTitle = Utils.findRequiredViewAsType(source, 2131820846, "field 'vTitle'", TextView.class);
        target.vScore = Utils.findRequiredViewAsType(source, 2131821587, "field 'vScore'", TextView.class);
        target.vOrderNum = Utils.findRequiredViewAsType(source, 2131822116, "field 'vOrderNum'", TextView.class);
        target.vDelivery = Utils.findRequiredViewAsType(source, 2131822464, "field 'vDelivery'", TextView.class);
        target.vAvgSpend = Utils.findRequiredViewAsType(source, 2131822465, "field 'vAvgSpend'", TextView.class);
        target.vDeliveryFeeView = Utils.findRequiredViewAsType(source, 2131821611, "field 'vDeliveryFeeView'", TextView.class);
        target.vDistance = Utils.findRequiredViewAsType(source, 2131822466, "field 'vDistance'", TextView.class);
        target.vSubInfo = Utils.findRequiredViewAsType(source, 2131822467, "field 'vSubInfo'", SpanTextView.class);
        target.vNotice = Utils.findRequiredViewAsType(source, 2131821951, "field 'vNotice'", TextView.class);
        target.vClose = Utils.findRequiredViewAsType(source, 2131821182, "field 'vClose'", ImageView.class);
        // The click view is not stored on the dialog; the binding keeps it only so that unbind can
        // remove its listener.
        View view = Utils.findRequiredView(source, 2131820874, "method 'onClick'");
        this.clickView = view;
        // Butterknife's debouncing listener suppresses rapid repeat clicks, so a burst of taps
        // does not call onClick several times.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        ShopInfoDialog shopInfoDialog = this.target;
        if (shopInfoDialog == null) {
            // unbind is one-shot; a second call throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        shopInfoDialog.vTitle = null;
        shopInfoDialog.vScore = null;
        shopInfoDialog.vOrderNum = null;
        shopInfoDialog.vDelivery = null;
        shopInfoDialog.vAvgSpend = null;
        shopInfoDialog.vDeliveryFeeView = null;
        shopInfoDialog.vDistance = null;
        shopInfoDialog.vSubInfo = null;
        shopInfoDialog.vNotice = null;
        shopInfoDialog.vClose = null;
        // The listener is cleared so the view no longer holds the dialog through the anonymous
        // listener.
        this.clickView.setOnClickListener(null);
        this.clickView = null;
    }
}
