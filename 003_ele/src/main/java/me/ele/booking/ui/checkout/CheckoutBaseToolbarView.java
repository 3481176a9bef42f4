/*
 * Base toolbar view that adds the checkout toolbar layout to the base root view and exposes its
 * container and toolbar. Both getters search the root view on every call instead of caching the
 * result.
 */
package me.ele.booking.ui.checkout;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.BaseToolbarView;
import me.ele.booking.R;

public class CheckoutBaseToolbarView extends BaseToolbarView {

    public CheckoutBaseToolbarView(BaseActivity activity) {
        super(activity);
    }

    @Override
    public ViewGroup createView(LayoutInflater inflater) {
        final ViewGroup rootView = super.createView(inflater);
        // Inflating against the content container with attach false gives the layout params of
        // that container, while addView places the layout in the root view.
        rootView.addView(inflater.inflate(R.layout.bk_checkout_base_toolbar_layout, getContentContainer(), false));
        return rootView;
    }

    public ViewGroup getContainer() {
        return (ViewGroup) getRootView().findViewById(R.id.checkout_container);
    }

    protected Toolbar getToolbar() {
        return (Toolbar) getRootView().findViewById(R.id.checkout_base_toolbar);
    }

}
