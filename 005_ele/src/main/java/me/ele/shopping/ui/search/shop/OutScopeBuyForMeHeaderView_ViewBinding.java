/*
 * Binds and unbinds the child views of OutScopeBuyForMeHeaderView. The constructor looks up each
 * required view in the source by id and casts it onto the target's fields, and unbind clears those
 * fields exactly once.
 */
package me.ele.shopping.ui.search.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

public class OutScopeBuyForMeHeaderView_ViewBinding implements Unbinder {

    private OutScopeBuyForMeHeaderView target;

    @UiThread
    public OutScopeBuyForMeHeaderView_ViewBinding(OutScopeBuyForMeHeaderView target) {
        // The target view serves as its own source, so lookups search its own children.
        this(target, target);
    }

    @UiThread
    public OutScopeBuyForMeHeaderView_ViewBinding(OutScopeBuyForMeHeaderView target, View source) {
        this.target = target;

        // Required lookups fail immediately if the id is missing or the view has the wrong type,
        // and the error message names the field.
        target.vIcon = Utils.findRequiredViewAsType(source, R.id.image, "field 'vIcon'", ImageView.class);
        target.vTipOnTop = Utils.findRequiredViewAsType(source, R.id.tip_top, "field 'vTipOnTop'", TextView.class);
        target.vEnter = Utils.findRequiredViewAsType(source, R.id.enter, "field 'vEnter'", Button.class);
        target.vDividerBottom = Utils.findRequiredView(source, R.id.divider_bottom, "field 'vDividerBottom'");

    }

    @Override
    @CallSuper
    public void unbind() {
        OutScopeBuyForMeHeaderView target = this.target;
        // A second unbind finds the target already cleared and throws instead of silently passing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before its fields are nulled, which marks this binding as used up.
        this.target = null;

        target.vIcon = null;
        target.vTipOnTop = null;
        target.vEnter = null;
        target.vDividerBottom = null;
    }
}
