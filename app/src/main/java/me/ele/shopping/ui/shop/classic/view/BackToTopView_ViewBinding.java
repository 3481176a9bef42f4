/*
 * Binds BackToTopView's vArrow field to a required ImageView found under a source view, and clears
 * that field again on unbind.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BackToTopView_ViewBinding implements Unbinder {
    private BackToTopView target;

    public BackToTopView_ViewBinding(BackToTopView backToTopView) {
        // Uses the view itself as the source, so the arrow is looked up in BackToTopView's own
        // hierarchy.
        this(backToTopView, backToTopView);
    }

    public BackToTopView_ViewBinding(BackToTopView backToTopView, View source) {
        this.target = backToTopView;
        backToTopView.vArrow = Utils.findRequiredViewAsType(source, 2131821218, "field 'vArrow'", ImageView.class);
    }

    @Override
    public void unbind() {
        BackToTopView backToTopView = this.target;
        // A second unbind throws, because the first one cleared target.
        if (backToTopView == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        backToTopView.vArrow = null;
    }
}
