/*
 * Connects a ChoiceShopActivity's view fields to views found in its layout and later clears them.
 * Construction looks each view up by id and assigns it; unbind nulls the same fields, and can run
 * only once per binding instance.
 */
package me.ele.shopping.ui.shop.choice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.ele.components.refresh.ClockLoadingView;
import me.ele.shopping.R;
import me.ele.shopping.ui.shop.AddressPromptView;

public class ChoiceShopActivity_ViewBinding implements Unbinder {
    private ChoiceShopActivity target;

    @UiThread
    public ChoiceShopActivity_ViewBinding(ChoiceShopActivity target) {
        // Without an explicit root, every lookup searches the activity window's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChoiceShopActivity_ViewBinding(ChoiceShopActivity target, View source) {
        this.target = target;

        target.vErrorContainer = Utils.findRequiredViewAsType(source, R.id.error_container_a, "field 'vErrorContainer'", FrameLayout.class);
        target.vProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'vProgressLayout'", ViewGroup.class);
        target.vProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'vProgress'", ClockLoadingView.class);
        // The address prompt is looked up as optional, so vAddressPrompt can be null when the
        // layout lacks that id, while a missing view in any of the three lookups above makes
        // binding fail.
        target.vAddressPrompt = Utils.findOptionalViewAsType(source, R.id.address_prompt, "field 'vAddressPrompt'", AddressPromptView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoiceShopActivity target = this.target;
        // target doubles as the bound flag: a second unbind finds it null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vErrorContainer = null;
        target.vProgressLayout = null;
        target.vProgress = null;
        target.vAddressPrompt = null;
    }
}
