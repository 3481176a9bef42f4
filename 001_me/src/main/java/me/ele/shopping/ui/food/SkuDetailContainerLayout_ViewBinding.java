/*
 * Binds SkuDetailContainerLayout's vTitle to the SpanTextView with id title and vSkuGroup to the
 * FlowLayout with id container, and sets both back to null on unbind.
 */
package me.ele.shopping.ui.food;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;
import me.ele.component.widget.FlowLayout;
import me.ele.component.widget.SpanTextView;

public class SkuDetailContainerLayout_ViewBinding implements Unbinder {
    private SkuDetailContainerLayout target;

    public SkuDetailContainerLayout_ViewBinding(SkuDetailContainerLayout target) {
        // The layout serves as its own search root, since its content is inflated into it.
        this(target, target);
    }

    public SkuDetailContainerLayout_ViewBinding(SkuDetailContainerLayout target, View source) {
        this.target = target;

        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", SpanTextView.class);
        // A missing id or a view of another type makes the lookup throw, so every layout used here
        // must provide both views.
        target.vSkuGroup = Utils.findRequiredViewAsType(source, R.id.container, "field 'vSkuGroup'", FlowLayout.class);
    }

    @Override
    public void unbind() {
        SkuDetailContainerLayout target = this.target;
        // Unbinding twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTitle = null;
        target.vSkuGroup = null;
    }
}
