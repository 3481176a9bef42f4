/*
 * Connects the header's logo and name fields to views found by id under a source view, and clears
 * them again on unbind. Each lookup is required and type-checked, and unbind works only once.
 */
package me.ele.shopping.ui.food;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.R;

public class SimilarShopHeaderView_ViewBinding implements Unbinder {
    private SimilarShopHeaderView target;

    public SimilarShopHeaderView_ViewBinding(SimilarShopHeaderView target) {
        // With no separate source, the header view itself is searched for its children.
        this(target, target);
    }

    public SimilarShopHeaderView_ViewBinding(SimilarShopHeaderView target, View source) {
        this.target = target;

        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    }

    @Override
    public void unbind() {
        SimilarShopHeaderView target = this.target;
        // The target is set to null on the first unbind, so a second call fails here instead of
        // clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.logo = null;
        target.name = null;
    }
}
