/*
 * Draws the checkout page's delivery-address card, plus a strip of decoration tiles along its
 * bottom edge. The card shows either a prompt to fill in or choose an address, or the address body
 * with phone/member and tag/detail sub-views. bindCheckoutInfo picks between these from the
 * CheckoutInfo and the login state, then installs a click listener built from the same values.
 */
package me.ele.booking.ui.checkout.address;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import me.ele.AppContext;
import me.ele.CheckoutInfo;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.base.ViewBinder;
import me.ele.booking.widget.DeliverAddressPhoneMemberView;
import me.ele.booking.widget.DeliverAddressTagDetailView;

public class CheckoutDeliverAddressView extends LinearLayout {
    @InjectView(R.id.select_address_hint)
    protected TextView addressHintView;

    @InjectView(R.id.address_body)
    protected View addressBodyView;

    @InjectView(R.id.phone_member)
    protected DeliverAddressPhoneMemberView phoneMemberView;

    @InjectView(R.id.tag_detail)
    protected DeliverAddressTagDetailView tagDetailView;

    private Bitmap backgroundBitmap;

    public CheckoutDeliverAddressView(Context context) {
        this(context, null);
    }

    public CheckoutDeliverAddressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckoutDeliverAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.checkout_deliver_address, this);
        ViewBinder.injectViews(this, this);

        // Decoded once here and reused on every draw. dispatchDraw expects it to be non-null with
        // a positive width, since that width is the loop step.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.order_address_bottom_unit);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        float y = getMeasuredHeight();
        float maxX = getMeasuredWidth();

        // Tile the decoration bitmap along the bottom edge.
        int padding = DisplayUtils.dp2px(2.0F);
        // Example: a width of 1080 px with a 100 px tile draws tiles at x = 0, 100, …, 1000, which
        // is eleven tiles, and the last one runs past the right edge.
        for (int x = 0; x < maxX; x += backgroundBitmap.getWidth()) {
            // The tile's top is placed so that its bottom sits 2 dp above the view's bottom edge.
            canvas.drawBitmap(backgroundBitmap, x, y - padding - backgroundBitmap.getHeight(), null);
        }
    }

    public void bindCheckoutInfo(CheckoutInfo checkoutInfo) {
        boolean loggedIn = AppContext.getInstance().isLogin();
        DeliverAddress deliverAddress = checkoutInfo.getDeliverAddress();

        if (deliverAddress == null) {
            addressBodyView.setVisibility(GONE);
            addressHintView.setVisibility(VISIBLE);
            // Logged-in users are asked to fill in an address, and others are asked to select one.
            addressHintView.setText(loggedIn ? me.ele.R.string.click_to_fill_address : R.string.click_to_select_deliver_address);
        } else {
            addressBodyView.setVisibility(VISIBLE);
            addressHintView.setVisibility(GONE);
            phoneMemberView.bind(deliverAddress);
            tagDetailView.bind(deliverAddress);
        }

        // Each bind replaces the previous listener, so the listener always carries the latest
        // login state, address and checkout info.
        setOnClickListener(new DeliverAddressClickListener(this, loggedIn, deliverAddress, checkoutInfo));
    }
}
