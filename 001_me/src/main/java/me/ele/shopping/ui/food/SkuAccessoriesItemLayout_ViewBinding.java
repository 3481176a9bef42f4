/*
 * Wires SkuAccessoriesItemLayout's top container, name, price, add button and chip flow fields to
 * views found by id under a source view, and clears all five on unbind.
 */
package me.ele.shopping.ui.food;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;
import me.ele.component.widget.FlowLayout;
import me.ele.component.widget.NumTextView;

public class SkuAccessoriesItemLayout_ViewBinding implements Unbinder {
    private SkuAccessoriesItemLayout target;

    public SkuAccessoriesItemLayout_ViewBinding(SkuAccessoriesItemLayout target) {
        // The layout is its own search root because its content is inflated into it.
        this(target, target);
    }

    public SkuAccessoriesItemLayout_ViewBinding(SkuAccessoriesItemLayout target, View source) {
        this.target = target;

        target.vTopContainer = Utils.findRequiredViewAsType(source, R.id.top_container, "field 'vTopContainer'", ViewGroup.class);
        target.vName = Utils.findRequiredViewAsType(source, R.id.name, "field 'vName'", TextView.class);
        target.vPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'vPrice'", NumTextView.class);
        // vAdd is looked up without a type check, so any View with id add is accepted.
        target.vAdd = Utils.findRequiredView(source, R.id.add, "field 'vAdd'");
        // Required lookups throw when an id is absent or the type differs, for example a container
        // view that is not a FlowLayout.
        target.vContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'vContainer'", FlowLayout.class);
    }

    @Override
    public void unbind() {
        SkuAccessoriesItemLayout target = this.target;
        // The first unbind clears target, so a second one throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vTopContainer = null;
        target.vName = null;
        target.vPrice = null;
        target.vAdd = null;
        target.vContainer = null;
    }
}
