/*
 * Fills FavourablePurchaseView's four view fields by id from a source view and sets them back to
 * null on unbind. The single-argument constructor passes the target as its own source.
 * findRequiredViewAsType throws when an id is missing or its view has the wrong class. The layout
 * therefore needs img_animator_view as an ImageAnimatorView, and tag, custom_count and price as
 * TextViews.
 */
package me.ele.shopping.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;
import me.ele.shopping.widget.favourable.ImageAnimatorView;

public class FavourablePurchaseView_ViewBinding implements Unbinder {
    private FavourablePurchaseView target;

    @UiThread
    public FavourablePurchaseView_ViewBinding(FavourablePurchaseView target) {
        this(target, target);
    }

    @UiThread
    public FavourablePurchaseView_ViewBinding(FavourablePurchaseView target, View source) {
        this.target = target;

        // The quoted field name appears in the error message when this lookup fails.
        target.vImageAnimatorView = Utils.findRequiredViewAsType(source, R.id.img_animator_view, "field 'vImageAnimatorView'", ImageAnimatorView.class);
        target.vTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'vTag'", TextView.class);
        target.vCustomCount = Utils.findRequiredViewAsType(source, R.id.custom_count, "field 'vCustomCount'", TextView.class);
        target.vPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'vPrice'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FavourablePurchaseView target = this.target;
        // Unbind works once; a second call throws because the first cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Later calls to the view's setters or event handlers would reach null fields, so unbind
        // belongs after the view's last use.
        target.vImageAnimatorView = null;
        target.vTag = null;
        target.vCustomCount = null;
        target.vPrice = null;
    }
}
