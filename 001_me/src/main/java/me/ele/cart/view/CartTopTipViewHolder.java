/*
 * Binds a cart tip to a header row: setCartTip shows or hides the container and renders the tip
 * text, adding an action icon when the tip's add-on action is active. Tapping the container while
 * actions are enabled opens a LocalCartView popup titled from the current tip. It also records a
 * tracking event whose code and parameters depend on the add-on action type. Instances come from
 * create, which injects dependencies and binds the views in one step.
 */
package me.ele.cart.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.AddOnAction;
import me.ele.CartDataSource;
import me.ele.CartTipData;
import me.ele.shopping.utils.cart.CartTracker;
import me.ele.ContextUtils;
import me.ele.EventTracker;
import me.ele.SpanTextFormatter;
import me.ele.base.ViewInjector;
import me.ele.cart.R2;

public class CartTopTipViewHolder {

    @Inject
    protected CartDataSource cartDataSource;

    @Inject
    protected CartTracker cartTracker;

    @BindView(R2.id.tip_container)
    protected ViewGroup cartTipContainer;

    @BindView(R2.id.tip_icon_view)
    protected TextView cartTipActionView;

    @BindView(R2.id.tip_view)
    protected TextView cartTipView;

    private CartTipData cartTip;

    private boolean actionEnabled;

    private Activity activity;

    @NonNull
    private String restaurantId;

    /**
     * Injection fills cartDataSource and cartTracker; binding fills the three view fields from
     * itemView.
     */
    private CartTopTipViewHolder(Context context, View itemView, String restaurantId) {
        this.actionEnabled = true;
        ViewInjector.inject(this);
        ViewInjector.bind(this, itemView);
        this.activity = ContextUtils.toActivity(context);
        this.restaurantId = restaurantId;
    }

    public static CartTopTipViewHolder create(Context context, View itemView, final String restaurantId) {
        return new CartTopTipViewHolder(context, itemView, restaurantId);
    }

    @OnClick(R2.id.tip_container)
    public void onClickAction() {
        if (actionEnabled) {
            Map<String, Object> params = new HashMap<>();
            // Stays 0 for add-on types other than 1 and 2, and params then stays empty.
            int eventCode = 0;
            final AddOnAction addOnAction = cartTip.getAddOnAction();
            if (addOnAction != null) {
                switch (addOnAction.getType()) {
                    // Type 1 also reports the amount carried by the action.
                    case 1:
                        params.put("restaurant_id", restaurantId);
                        params.put("need_price", addOnAction.getAmount());
                        eventCode = 1107;
                        break;
                    case 2:
                        params.put("restaurant_id", restaurantId);
                        eventCode = 3616;
                        break;
                }
                final LocalCartView localCartView = LocalCartView.from(activity);
                // The header listener reads cartTip each time the popup asks, so it reflects the
                // latest tip set; with no tip the title is empty and the type is 0.
                localCartView.setStylePopupHeaderListener(new CartStylePopupView.StylePopupHeaderListener() {
                    @Override
                    public String getTitle() {
                        return cartTip == null ? "" : cartTip.getAddOnPopupTip();
                    }

                    @Override
                    public int getType() {
                        return cartTip != null ? cartTip.getAddOnType() : 0;
                    }
                });
                localCartView.show();
                // Tracking is recorded after the popup is shown.
                EventTracker.track(activity, eventCode, params);
            }
        }
    }

    public void setCartTip(CartTipData cartTip) {
        this.cartTip = cartTip;
        if (cartTip == null) {
            cartTipContainer.setVisibility(View.GONE);
        } else {
            cartTipContainer.setVisibility(View.VISIBLE);
            SpannableStringBuilder spannableStringBuilder = SpanTextFormatter.format(cartTip.getTextSegments());
            // The icon shows only when the tip's action is active and actions are enabled, and a
            // full-width comma then joins the text to it.
            if (cartTip.isAddOnActionActive() && actionEnabled) {
                cartTipActionView.setVisibility(View.VISIBLE);
                spannableStringBuilder.append("，");
            } else {
                cartTipActionView.setVisibility(View.GONE);
            }
            cartTipView.setText(spannableStringBuilder);
        }
    }

    /**
     * Affects later clicks and the next setCartTip; an icon already shown stays until a tip is set
     * again.
     */
    public void setActionEnabled(boolean actionEnabled) {
        this.actionEnabled = actionEnabled;
    }
}
