/*
 * Binds the `@BindView` fields of a `FoodBottomLayout` target to views found by id under a source
 * view, and clears them again on `unbind`. Each field is assigned from its matching id, checked
 * against its declared type where one is given.
 */
package me.ele.shopping.ui.food;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.base.image.EleImageView;
import me.ele.shopping.R;

public class FoodBottomLayout_ViewBinding<T extends FoodBottomLayout> implements Unbinder {
    /**
     * Non-null from construction until `unbind`; the null value is what marks the bindings as
     * cleared.
     */
    public T target;

    @UiThread
    public FoodBottomLayout_ViewBinding(T target, View source) {
        this.target = target;
        // Each lookup is required, so a missing id fails the constructor, with the quoted field
        // name in the error message.
        target.vDivider = Utils.findRequiredView(source, R.id.food_v_divider, "field 'vDivider'");
        target.vBottomBackLayout = Utils.findRequiredViewAsType(source, R.id.food_v_bottom_back_layout, "field 'vBottomBackLayout'", FrameLayout.class);
        target.vCommentLayout = Utils.findRequiredViewAsType(source, R.id.food_v_comment_layout, "field 'vCommentLayout'", ViewGroup.class);
        target.vUserLogo = Utils.findRequiredViewAsType(source, R.id.food_v_user_logo, "field 'vUserLogo'", EleImageView.class);
        target.vFoodImpression = Utils.findRequiredViewAsType(source, R.id.food_comment_shop_106, "field 'vFoodImpression'", TextView.class);
        target.vComment = Utils.findRequiredViewAsType(source, R.id.food_comment_107, "field 'vComment'", TextView.class);
        target.vSpace = Utils.findRequiredView(source, R.id.v_space, "field 'vSpace'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        if (t == null) {
            // A second `unbind` on the same instance fails here instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.vDivider = null;
        t.vBottomBackLayout = null;
        t.vCommentLayout = null;
        t.vUserLogo = null;
        t.vFoodImpression = null;
        t.vComment = null;
        t.vSpace = null;
        // Dropping the target last makes this instance unusable from here on and lets the target
        // be released.
        this.target = null;
    }
}
