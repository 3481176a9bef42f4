/*
 * Finds each child of a FoodBottomLayout by id and stores it in the matching package-visible
 * field, then sets those fields back to null on unbind. The one-argument constructor searches
 * inside the target view itself, while the two-argument form searches a separate source view.
 * Butter Knife's findRequiredView helpers throw, naming the quoted field, when a view is missing
 * or has the wrong type.
 */
package me.ele.shopping.ui.foodddd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class FoodBottomLayout_ViewBinding implements Unbinder {
    /**
     * Holds the bound layout while bindings are live; null marks them as cleared.
     */
    private FoodBottomLayout target;

    @UiThread
    public FoodBottomLayout_ViewBinding(FoodBottomLayout target) {
        this(target, target);
    }

    @UiThread
    public FoodBottomLayout_ViewBinding(FoodBottomLayout target, View source) {
        this.target = target;

        target.vDivider = Utils.findRequiredView(source, R.id.divider, "field 'vDivider'");
        target.vBottomBackLayout = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'vBottomBackLayout'", FrameLayout.class);
        target.vCommentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'vCommentLayout'", ViewGroup.class);
        target.vUserLogo = Utils.findRequiredViewAsType(source, R.id.user_logo, "field 'vUserLogo'", ImageView.class);
        target.vTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'vTag'", TextView.class);
        target.vComment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'vComment'", TextView.class);
        target.vSpace = Utils.findRequiredView(source, R.id.space, "field 'vSpace'");
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodBottomLayout target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the layout's references to its child views.
        target.vDivider = null;
        target.vBottomBackLayout = null;
        target.vCommentLayout = null;
        target.vUserLogo = null;
        target.vTag = null;
        target.vComment = null;
        target.vSpace = null;
    }
}
