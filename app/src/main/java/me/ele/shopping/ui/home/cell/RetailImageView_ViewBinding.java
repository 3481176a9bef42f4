/*
 * Assigns and clears the two view fields of a RetailImageView. The constructor looks up each
 * required child in the source view by id and casts it to the field's type. unbind nulls both
 * fields and the stored target.
 */
package me.ele.shopping.ui.home.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.AppDraweeView;
import me.ele.shopping.R;

public class RetailImageView_ViewBinding implements Unbinder {
    private RetailImageView target;

    @UiThread
    public RetailImageView_ViewBinding(RetailImageView target) {
        // The view itself is used as the root in which its children are searched.
        this(target, target);
    }

    @UiThread
    public RetailImageView_ViewBinding(RetailImageView target, View source) {
        this.target = target;
        target.vImage = (AppDraweeView) Utils.findRequiredViewAsType(source, R.id.image, "field 'vImage'", AppDraweeView.class);
        target.vPromotion = (TextView) Utils.findRequiredViewAsType(source, R.id.promotion, "field 'vPromotion'", TextView.class);
    }

    @CallSuper
    public void unbind() {
        RetailImageView target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.vImage = null;
            target.vPromotion = null;
            return;
        }
    }
}
