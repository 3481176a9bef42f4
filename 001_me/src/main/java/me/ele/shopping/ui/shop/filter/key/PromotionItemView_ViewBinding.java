/*
 * Assigns PromotionItemView's indicator, icon and text fields from children found by id under a
 * root view. unbind nulls the three fields and throws if it is called a second time.
 */
package me.ele.shopping.ui.shop.filter.key;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.component.widget.IconView;
import me.ele.shopping.R;

public class PromotionItemView_ViewBinding implements Unbinder {

    private PromotionItemView target;

    @UiThread
    public PromotionItemView_ViewBinding(PromotionItemView promotionItemView) {
        // The item view is used as its own root, so the three children must be its descendants.
        this(promotionItemView, promotionItemView);
    }

    @UiThread
    public PromotionItemView_ViewBinding(PromotionItemView promotionItemView, View view) {
        this.target = promotionItemView;
        promotionItemView.indicatorView = Utils.findRequiredView(view, R.id.indicator, "field 'indicatorView'");
        promotionItemView.iconView = Utils.findRequiredViewAsType(view, R.id.icon, "field 'iconView'", IconView.class);
        promotionItemView.textView = Utils.findRequiredViewAsType(view, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PromotionItemView promotionItemView = this.target;
        // A target that is already null means the bindings were cleared before, so the exception
        // is thrown.
        if (promotionItemView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            promotionItemView.indicatorView = null;
            promotionItemView.iconView = null;
            promotionItemView.textView = null;
        }
    }
}
