/*
 * Binds the arrow image view of a BackToTopView by id and clears it again on unbind.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class BackToTopView_ViewBinding implements Unbinder {
    private BackToTopView target;

    @UiThread
    public BackToTopView_ViewBinding(BackToTopView target) {
        // With no separate source view, the target itself is searched for the child id.
        this(target, target);
    }

    @UiThread
    public BackToTopView_ViewBinding(BackToTopView target, View source) {
        this.target = target;

        target.vArrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'vArrow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BackToTopView target = this.target;
        // A second unbind fails fast, because the first call already cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vArrow = null;
    }
}
