/*
 * Looks up the indicator, icon and text children of an AttributeItemView and assigns them to its
 * fields, failing at once if any is missing or has the wrong type. unbind nulls them again. The
 * single-argument constructor uses the view itself as the search root.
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

public class AttributeItemView_ViewBinding implements Unbinder {
    private AttributeItemView target;

    @UiThread
    public AttributeItemView_ViewBinding(AttributeItemView target) {
        this(target, target);
    }

    @UiThread
    public AttributeItemView_ViewBinding(AttributeItemView target, View source) {
        this.target = target;

        // findRequiredView throws, quoting the field name, when the id is absent, so a layout
        // missing a child fails at bind time instead of at the first refresh.
        target.indicatorView = Utils.findRequiredView(source, R.id.indicator, "field 'indicatorView'");
        target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", IconView.class);
        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AttributeItemView target = this.target;
        // The target is cleared just below, so a second unbind hits this guard and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.indicatorView = null;
        target.iconView = null;
        target.textView = null;
    }
}
