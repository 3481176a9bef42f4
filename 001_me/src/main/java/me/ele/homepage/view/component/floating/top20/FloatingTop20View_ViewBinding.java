/*
 * Binds the FloatingTop20View fields to views in an inflated hierarchy, looking each one up by id.
 * The constructor assigns all six fields and fails if a required view is missing or has the wrong
 * type. unbind clears those fields and the target reference, so the binding can be released only
 * once.
 */
package me.ele.homepage.view.component.floating.top20;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FloatingTop20View_ViewBinding<T extends FloatingTop20View> implements Unbinder {
    public T target;

    @UiThread
    public FloatingTop20View_ViewBinding(T target, View source) {
        this.target = target;
        // findRequiredView fails when the id is absent; the quoted field name labels that failure.
        // The AsType variants below also check the view's class.
        target.mContent = Utils.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mClose = Utils.findRequiredView(source, R.id.close, "field 'mClose'");
        target.mContentText = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'mContentText'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mFoodImage = Utils.findRequiredViewAsType(source, R.id.food_image, "field 'mFoodImage'", TopLogoView.class);
        target.mFake = Utils.findRequiredViewAsType(source, R.id.fake_top20, "field 'mFake'", ImageView.class);
    }

    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // A second unbind finds the target already null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The stored target is cleared first, while the local copy is still used to null each
            // field.
            this.target = null;
            target.mContent = null;
            target.mClose = null;
            target.mContentText = null;
            target.mTitle = null;
            target.mFoodImage = null;
            target.mFake = null;
        }
    }
}
