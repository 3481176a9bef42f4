package me.ele.shopping.ui.shop.choice.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.shopping.R;

/**
 * Binds the toolbar. The lookup is required, so a missing view or a non-Toolbar view throws during
 * binding.
 */
public class ChoiceToolbarContent_ViewBinding implements Unbinder {
    private ChoiceToolbarContent target;

    @UiThread
    public ChoiceToolbarContent_ViewBinding(ChoiceToolbarContent target) {
        this(target, target);
    }

    @UiThread
    public ChoiceToolbarContent_ViewBinding(ChoiceToolbarContent target, View source) {
        this.target = target;

        target.vToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'vToolbar'", Toolbar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChoiceToolbarContent target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vToolbar = null;
    }
}
