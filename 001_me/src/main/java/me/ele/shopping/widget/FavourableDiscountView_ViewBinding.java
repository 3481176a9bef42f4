/*
 * Assigns FavourableDiscountView's three view fields by id from a source view and sets them back
 * to null on unbind. The one-argument constructor uses the target itself as the source, matching
 * the layout inflated into it. Utils.findRequiredViewAsType throws when an id is missing or has
 * the wrong class, so the layout must provide img, tag and title.
 */
package me.ele.shopping.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;

public class FavourableDiscountView_ViewBinding implements Unbinder {
    private FavourableDiscountView target;

    @UiThread
    public FavourableDiscountView_ViewBinding(FavourableDiscountView target) {
        this(target, target);
    }

    @UiThread
    public FavourableDiscountView_ViewBinding(FavourableDiscountView target, View source) {
        this.target = target;

        // The quoted field name is used in the error message if the lookup fails.
        target.vAppDraweeView = Utils.findRequiredViewAsType(source, R.id.img, "field 'vAppDraweeView'", AppDraweeView.class);
        target.vTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'vTag'", TextView.class);
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'vTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FavourableDiscountView target = this.target;
        // Unbind works once; a second call throws because the first cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the view's setters would reach null fields, so unbind belongs after the
        // view's last use.
        target.vAppDraweeView = null;
        target.vTag = null;
        target.vTitle = null;
    }
}
