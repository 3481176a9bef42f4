/*
 * Binds PromotionInfoView's text and image fields to the views with matching ids under source;
 * lookups are required and typed. unbind nulls those fields and drops the target.
 */
package me.ele.shopping.ui.home.toolbar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.EleImageView;
import me.ele.shopping.R;

public class PromotionInfoView_ViewBinding<T extends PromotionInfoView> implements Unbinder {
    public T target;

    @UiThread
    public PromotionInfoView_ViewBinding(T target, View source) {
        this.target = target;

        target.textView = Utils.findRequiredViewAsType(source, R.id.text, "field 'textView'", PromotionInfoTextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", EleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.textView = null;
        target.imageView = null;

        this.target = null;
    }
}
