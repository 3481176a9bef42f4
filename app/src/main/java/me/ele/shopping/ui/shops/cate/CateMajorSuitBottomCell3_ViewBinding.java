/*
 * Assigns the three views of a CateMajorSuitBottomCell3 by id from a source view, and clears them
 * again on unbind.
 */
package me.ele.shopping.ui.shops.cate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.EleImageView;
import me.ele.shopping.R;

public class CateMajorSuitBottomCell3_ViewBinding<T extends CateMajorSuitBottomCell3> implements Unbinder {
    public T target;

    @UiThread
    public CateMajorSuitBottomCell3_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type throws here instead of
        // leaving the field null.
        target.vTitle = Utils.findRequiredViewAsType(source, R.id.cate_suit_bottom_title, "field 'vTitle'", TextView.class);
        target.vDescription = Utils.findRequiredViewAsType(source, R.id.cate_suit_bottom_description, "field 'vDescription'", TextView.class);
        target.vImage = Utils.findRequiredViewAsType(source, R.id.cate_suit_bottom_image, "field 'vImage'", EleImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.vTitle = null;
        target.vDescription = null;
        target.vImage = null;

        this.target = null;
    }
}
