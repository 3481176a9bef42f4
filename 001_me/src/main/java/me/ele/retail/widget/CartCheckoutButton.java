/*
 * A text button for a shop's cart footer that shows one of four states and handles the tap to
 * match. Callers set the shop data with init, pass overWeight, orderDiff and the selected food ids
 * through the setters, and then call updateStatus. updateStatus restyles the view through
 * updateButton and installs a matching listener through setClick. In the checkout state a tap
 * opens the checkout route, first through a confirmation dialog when the cart action reports
 * medicine authorization. The listener reads the fields when the tap happens, so setter calls made
 * after updateStatus still shape the next tap.
 */
package me.ele.retail.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.design.dialog.DialogBuilder;
import me.ele.router.UrlRouter;
import me.ele.retail.R;
import me.ele.retail.checkout.CheckoutFoodsFormatter;
import me.ele.retail.ui.carts.RetailCart;

public class CartCheckoutButton extends AppCompatTextView {

    /**
     * Supplies the label and the authorization flag. When it is null, the fixed default label is
     * used and checkout skips the dialog.
     */
    public RetailCart.Action2 action;

    public String shopId;

    public int shopType;

    public String shopName;

    public double overWeight;

    public double orderDiff;

    public List<String> selectedFoodIds;

    public enum ButtonState {
        GO_CHECKOUT, DISABLE_CHECKOUT, OVER_WEIGHT, COU_YI_COU
    }

    public CartCheckoutButton(Context context) {
        super(context);
    }

    public CartCheckoutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartCheckoutButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCartAction(RetailCart.Action2 action) {
        this.action = action;
    }

    /**
     * Clears the per-update values so data from an earlier shop does not carry into the next one.
     * Call it before the setters.
     */
    public void init(String shopId, int shopType, String shopName) {
        this.shopId = shopId;
        this.shopType = shopType;
        this.shopName = shopName;
        this.overWeight = 0.0;
        this.orderDiff = 0.0;
        this.selectedFoodIds = null;
    }

    public void setOverWeight(double overWeight) {
        this.overWeight = overWeight;
    }

    public void setOrderDiff(double orderDiff) {
        this.orderDiff = orderDiff;
    }

    public void setSelectedFoodIds(List<String> selectedFoodIds) {
        this.selectedFoodIds = selectedFoodIds;
    }

    /**
     * Re-enables first because updateButton only disables in DISABLE_CHECKOUT. Without this, a
     * button disabled once would stay disabled after switching to another state.
     */
    public void updateStatus(ButtonState state) {
        setEnabled(true);
        updateButton(state);
        setClick(state);
        requestLayout();
    }

    public void updateButton(ButtonState state) {
        // Only GO_CHECKOUT and DISABLE_CHECKOUT show this label. It comes from the action when one
        // is set, otherwise from the built-in default.
        String desc = action == null ? "去结算" : action.getText();
        switch (state) {
            case GO_CHECKOUT:
                setTextColor(ResourceUtils.getColor(R.color.white));
                setText(desc);
                setBackgroundResource(R.drawable.re_background_retail_cart_checkout_bt);
                setSelected(true);
                break;
            case DISABLE_CHECKOUT:
                setTextColor(ResourceUtils.getColor(R.color.color_fa));
                setText(desc);
                setBackgroundResource(R.drawable.re_background_retail_cart_checkout_bt);
                setSelected(false);
                setEnabled(false);
                break;
            case OVER_WEIGHT:
                setTextColor(ResourceUtils.getColor(R.color.color_fa));
                // Puts the excess weight, formatted by StringUtils2.formatNumber, into the label,
                // so overWeight 1.5 appears inside the fixed text template.
                setText(String.format("超重%skg", StringUtils2.formatNumber(overWeight)));
                setBackgroundResource(R.drawable.re_background_retail_cart_checkout_bt);
                setSelected(false);
                break;
            // Selected state is not changed here, so it keeps whatever the previous state left.
            case COU_YI_COU:
                setTextColor(ResourceUtils.getColor(R.color.blue));
                setText("去凑单");
                setBackgroundResource(R.drawable.re_background_blue_stroke);
                break;
        }
    }

    /**
     * The captured state picks the branch. DISABLE_CHECKOUT has no case, so a tap in that state
     * does nothing.
     */
    public void setClick(final ButtonState state) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (state) {
                    case GO_CHECKOUT:
                        if (action != null && action.isMedicineAuthorized()) {
                            onCheckoutClick(view);
                        } else {
                            doCheckout(view);
                        }
                        break;
                    case OVER_WEIGHT:
                        UrlRouter.from(view.getContext(), "eleme://restaurant")
                                .putParam("restaurant_id", shopId).putParam("type", Integer.valueOf(shopType)).open();
                        break;
                    case COU_YI_COU:
                        UrlRouter.from(view.getContext(), "eleme://restaurant")
                                .putParam("restaurant_id", shopId).putParam("type", Integer.valueOf(shopType)).open();
                        Map<String, Object> params = new HashMap<>();
                        params.put("restaurant_id", shopId);
                        params.put("need_price", orderDiff);
                        // from is 1 when shopType is 0 and 2 for any other type.
                        params.put("from", shopType != 0 ? 2 : 1);
                        TrackUtils2.trackEvent(view, 1107, params);
                        break;
                }
            }
        });
    }

    /**
     * The positive button runs the same doCheckout as the direct path and then dismisses the
     * dialog. cancelable is set false, so the choice goes through the two buttons.
     */
    private void onCheckoutClick(final View view) {
        DialogBuilder.create(getContext())
                .title((CharSequence) "授权说明")
                .message(ResourceUtils.getString(me.ele.cart.R.string.cart_checkout_auth_notice, shopName))
                .negativeText("取消").positiveText("授权").cancelable(false).autoDismiss(true)
                .onPositive(new DialogBuilder.DialogButtonListener() {
                    @Override
                    public void onClick(DialogBuilder dialog) {
                        doCheckout(view);
                        dialog.dismiss();
                    }
                })
                .build().show();
    }

    /**
     * Passes the shop id and the selected food ids, formatted by CheckoutFoodsFormatter, to the
     * checkout route. It then tracks an event whose id depends on shopType: 0 uses one id, any
     * other value the other.
     */
    private void doCheckout(View view) {
        UrlRouter.from(getContext(), "eleme://checkout").putParam("restaurant_id", shopId)
                .putParam("checkout_foods", CheckoutFoodsFormatter.format(shopId, selectedFoodIds))
                .open();
        TrackUtils2.trackEventWithParam(view, shopType == 0 ? 100084 : 100301, "restaurant_id", shopId);
    }
}
