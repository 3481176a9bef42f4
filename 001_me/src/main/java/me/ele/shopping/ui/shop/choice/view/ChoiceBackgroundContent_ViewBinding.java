/*
 * Finds the five views of ChoiceBackgroundContent by id, assigns them to its fields, and clears
 * those fields in unbind. The one-argument constructor searches the custom view itself, because
 * that view inflates its layout into itself.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class ChoiceBackgroundContent_ViewBinding implements Unbinder {

    private ChoiceBackgroundContent target;

    @UiThread
    public ChoiceBackgroundContent_ViewBinding(ChoiceBackgroundContent target) {
        this(target, target);
    }

    @UiThread
    public ChoiceBackgroundContent_ViewBinding(ChoiceBackgroundContent target, View view) {
        this.target = target;
        target.vBackground = Utils.findRequiredViewAsType(view, R.id.image, "field 'vBackground'", ImageView.class);
        target.vTitle = Utils.findRequiredViewAsType(view, R.id.title, "field 'vTitle'", TextView.class);
        target.vTitleImage = Utils.findRequiredViewAsType(view, R.id.title_image, "field 'vTitleImage'", ImageView.class);
        target.vTitleLayout = Utils.findRequiredViewAsType(view, R.id.title_layout, "field 'vTitleLayout'", RelativeLayout.class);
        // Uses findRequiredView with no type check, because the field is a plain View.
        target.vTitleBackground = Utils.findRequiredView(view, R.id.title_bg, "field 'vTitleBackground'");
    }

    @CallSuper
    @Override
    public void unbind() {
        ChoiceBackgroundContent target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.vBackground = null;
        target.vTitle = null;
        target.vTitleImage = null;
        target.vTitleLayout = null;
        target.vTitleBackground = null;
    }
}
