/*
 * Binds the fourteen child views of a ShopHeaderCouponItemView by id, cast to their declared
 * types, and clears the same fields on unbind. The constructor fills the fields one by one, so a
 * missing id or mismatched type throws before the remaining fields are set, leaving the earlier
 * ones assigned.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.NumTextView;
import me.ele.shopping.R;

public class ShopHeaderCouponItemView_ViewBinding implements Unbinder {
    private ShopHeaderCouponItemView target;

    @UiThread
    public ShopHeaderCouponItemView_ViewBinding(ShopHeaderCouponItemView target) {
        // With one argument, the card itself is the root searched for every id.
        this(target, target);
    }

    @UiThread
    public ShopHeaderCouponItemView_ViewBinding(ShopHeaderCouponItemView target, View source) {
        this.target = target;

        // The content and taken layouts are looked up as plain Views with no cast, since their
        // fields are typed View.
        target.vContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'vContentLayout'");
        target.vTaken = Utils.findRequiredViewAsType(source, R.id.taken, "field 'vTaken'", TextView.class);
        target.vTakenLayout = Utils.findRequiredView(source, R.id.taken_layout, "field 'vTakenLayout'");
        target.vSimpleLayout = Utils.findRequiredViewAsType(source, R.id.simple_layout, "field 'vSimpleLayout'", LinearLayout.class);
        target.vSimpleGong = Utils.findRequiredViewAsType(source, R.id.simple_gong, "field 'vSimpleGong'", TextView.class);
        target.vSimpleRMB = Utils.findRequiredViewAsType(source, R.id.simple_rmb, "field 'vSimpleRMB'", TextView.class);
        // Both price fields are cast to NumTextView, which bindCoupon fills with spanned price
        // text.
        target.vSimplePrice = Utils.findRequiredViewAsType(source, R.id.simple_price, "field 'vSimplePrice'", NumTextView.class);
        target.vSimpleTitle = Utils.findRequiredViewAsType(source, R.id.simple_title, "field 'vSimpleTitle'", TextView.class);
        target.vWholeSubTitle = Utils.findRequiredViewAsType(source, R.id.whole_sub_title, "field 'vWholeSubTitle'", TextView.class);
        target.vWholeGong = Utils.findRequiredViewAsType(source, R.id.whole_gong, "field 'vWholeGong'", TextView.class);
        target.vWholeDetail = Utils.findRequiredViewAsType(source, R.id.whole_detail, "field 'vWholeDetail'", TextView.class);
        target.vWholePrice = Utils.findRequiredViewAsType(source, R.id.whole_price, "field 'vWholePrice'", NumTextView.class);
        target.vWholeRMB = Utils.findRequiredViewAsType(source, R.id.whole_rmb, "field 'vWholeRMB'", TextView.class);
        target.vWholeLayout = Utils.findRequiredViewAsType(source, R.id.whole_layout, "field 'vWholeLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopHeaderCouponItemView target = this.target;
        // Unbind works once per binding; a second call finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the card's references to its children. The card must not be
        // bound or animated after this, because its methods dereference these fields.
        target.vContentLayout = null;
        target.vTaken = null;
        target.vTakenLayout = null;
        target.vSimpleLayout = null;
        target.vSimpleGong = null;
        target.vSimpleRMB = null;
        target.vSimplePrice = null;
        target.vSimpleTitle = null;
        target.vWholeSubTitle = null;
        target.vWholeGong = null;
        target.vWholeDetail = null;
        target.vWholePrice = null;
        target.vWholeRMB = null;
        target.vWholeLayout = null;
    }
}
