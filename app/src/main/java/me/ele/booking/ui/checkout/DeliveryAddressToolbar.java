/*
 * A Toolbar that inflates its own layout as a child and forwards taps on its back control to one
 * registered listener. Construction inflates and binds views; callers then set a listener to
 * receive back clicks.
 */
package me.ele.booking.ui.checkout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.OnClick;

import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;

public class DeliveryAddressToolbar extends Toolbar {

    private ToolbarListener toolbarListener;

    public DeliveryAddressToolbar(Context context) {
        this(context, null);
    }

    public DeliveryAddressToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliveryAddressToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot false and then added explicitly by addView, so the layout
        // becomes a child of this toolbar.
        View view = LayoutInflater.from(context).inflate(R.layout.bk_checkout_delivery_address_toolbar, this, false);
        addView(view);
        // Called after addView, so the inflated views are already inside this toolbar when binding
        // runs.
        ViewInjector.bindViews(this);

    }

    public void bindCheckoutInfo(CheckoutInfo checkoutInfo) {

    }


    /**
     * Taps before any listener is set, or after it is set to null, are ignored.
     */
    @OnClick(R.id.toolbar_back_press)
    public void onClick(View v) {
        if (toolbarListener != null) {
            toolbarListener.onBackClick();
        }
    }

    /**
     * Only one listener is kept: each call replaces the previous one, and null stops forwarding.
     */
    public void setToolbarListener(ToolbarListener toolbarListener) {
        this.toolbarListener = toolbarListener;
    }

    public interface ToolbarListener {
        void onBackClick();
    }
}
