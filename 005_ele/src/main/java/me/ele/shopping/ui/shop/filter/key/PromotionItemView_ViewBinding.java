/*
 * Binds PromotionItemView's indicator, icon and text children from a layout root into its fields,
 * and clears them again on unbind, which may run only once.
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
        // With no separate root given, the item view itself is searched for its children.
        this(promotionItemView, promotionItemView);
    }

    @UiThread
    public PromotionItemView_ViewBinding(PromotionItemView promotionItemView, View view) {
        this.target = promotionItemView;
        promotionItemView.indicatorView = Utils.findRequiredView(view, R.id.indicator, "field 'indicatorView'");
        // Binding fails if the icon child is not an IconView or the text child is not a TextView.
        promotionItemView.iconView = (IconView) Utils.findRequiredViewAsType(view, R.id.icon, "field 'iconView'", IconView.class);
        promotionItemView.textView = (TextView) Utils.findRequiredViewAsType(view, R.id.text, "field 'textView'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        PromotionItemView promotionItemView = this.target;
        // target becomes null after the first unbind, so a second call throws.
        if (promotionItemView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        promotionItemView.indicatorView = null;
        promotionItemView.iconView = null;
        promotionItemView.textView = null;
    }
}
