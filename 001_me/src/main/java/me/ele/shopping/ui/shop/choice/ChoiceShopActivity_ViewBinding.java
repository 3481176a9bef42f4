/*
 * Connects ChoiceShopActivity's view fields to views looked up by id under a source view, and
 * clears those fields again in unbind. The one-argument constructor uses the activity window's
 * decor view as the source. The three required lookups fail with an exception when their view is
 * missing, while the address prompt lookup may leave its field null. A second unbind call throws
 * because the target has already been cleared.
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
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChoiceShopActivity_ViewBinding(ChoiceShopActivity target, View source) {
        this.target = target;

        target.vErrorContainer = Utils.findRequiredViewAsType(source, R.id.error_container_a, "field 'vErrorContainer'", FrameLayout.class);
        target.vProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'vProgressLayout'", ViewGroup.class);
        target.vProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'vProgress'", ClockLoadingView.class);
        // Optional lookup, so vAddressPrompt may be null when the layout lacks this view; the
        // activity null-checks it everywhere.
        target.vAddressPrompt = Utils.findOptionalViewAsType(source, R.id.address_prompt, "field 'vAddressPrompt'", AddressPromptView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChoiceShopActivity target = this.target;
        // Clearing target here makes a second unbind fail fast instead of nulling fields of an
        // already released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vErrorContainer = null;
        target.vProgressLayout = null;
        target.vProgress = null;
        target.vAddressPrompt = null;
    }
}
