/*
 * Renders one shop's cart checkout button and routes its click according to a ButtonState. The
 * host calls init and the setters to store shop data, cart items, button info, schemes and amounts
 * in fields. updateStatus then restyles the button for the chosen state and installs a click
 * listener. The listener captures only the state and reads every other field when clicked, so
 * setters called after updateStatus still change where a click leads, while the shown text stays
 * until the next update. A click opens the checkout page, a checkout scheme, a confirmation dialog
 * or the shop menu.
 */
package me.ele.cart.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.DialogUtil;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SchemeUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.R;
import me.ele.cart.view.carts.vhmodel.CartFoodItem;
import me.ele.design.dialog.DesignDialog;
import me.ele.router.UrlRouter;
import me.ele.router.intent.IntentRouter;
import me.ele.service.shopping.model.CheckoutButtonInfo;

/**
 * 购物车结算按钮控件
 */
public class CartCheckoutButton extends AppCompatTextView {

    // 店铺信息
    private String shopId;
    private String shopName;
    private int shopType;
    /**
     * When non-empty, goToShop opens this scheme instead of building the catering route from
     * shopId and shopType.
     */
    private String shopScheme;

    // 具体商店购物车条目
    private List<CartFoodItem> cartItemFoods;
    // 结算按钮信息
    private CheckoutButtonInfo checkoutBtnInfo;

    // 超重重量与凑单差额
    private double overWeight;
    /**
     * Never shown on the button; it is only sent as need_price when a COU_YI_COU click is tracked.
     */
    private double orderDiff;

    // 门槛商品不足时跳转到对应的门槛商品
    private String requiredFoodScheme;

    // 结算跳转链接
    private String checkoutScheme;

    public CartCheckoutButton(Context context) {
        super(context);
    }

    public CartCheckoutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartCheckoutButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resets overWeight and orderDiff to zero but keeps the food list, button info and schemes
     * from earlier calls, so a reused button needs those set again.
     */
    public void init(String shopId, String shopName, int shopType, String shopScheme) {
        this.shopId = shopId;
        this.shopName = shopName;
        this.shopType = shopType;
        this.overWeight = 0D;
        this.orderDiff = 0D;
        this.shopScheme = shopScheme;
    }

    public void setFoodList(List<CartFoodItem> foods) {
        this.cartItemFoods = foods;
    }

    /**
     * 设置确认订单按钮信息
     */
    public void setCheckoutBtnInfo(CheckoutButtonInfo btnInfo) {
        this.checkoutBtnInfo = btnInfo;
    }


    /**
     * 设置结算跳转链接
     */
    public void setCheckoutScheme(String checkoutScheme) {
        this.checkoutScheme = checkoutScheme;
    }

    /**
     * 设置超重重量
     */
    public void setOverWeight(double overWeight) {
        this.overWeight = overWeight;
    }

    /**
     * 设置凑单差额
     */
    public void setOrderDiff(double orderDiff) {
        this.orderDiff = orderDiff;
    }


    /**
     * 设置门槛商品未达标跳转
     */
    public void setRequiredFoodScheme(String requiredFoodScheme) {
        this.requiredFoodScheme = requiredFoodScheme;
    }

    /**
     * Enabling first means that only DISABLE_CHECKOUT, which disables the view inside
     * updateButton, ends up disabled; a disabled view receives no clicks.
     */
    public void updateStatus(final ButtonState state) {
        this.setEnabled(true);
        updateButton(state);
        // Replaces any earlier listener, so only the latest state's action runs.
        setClick(state);
        requestLayout();
    }

    public void updateButton(ButtonState state) {
        switch (state) {
            case GO_CHECKOUT:
            // FORCE_BUY looks the same as GO_CHECKOUT; only its click differs, opening
            // CheckoutDialog.
            case FORCE_BUY:
                this.setTextColor(ResourceUtils.getColor(2131100754));
                this.setText("去结算");
                this.setBackgroundResource(2131231208);
                this.setSelected(true);
                break;
            case MEDICINE_AUTH:
                this.setTextColor(ResourceUtils.getColor(2131100754));
                // The label comes from checkoutBtnInfo, so setCheckoutBtnInfo must be called
                // before this state is applied.
                this.setText(checkoutBtnInfo.getText());
                this.setBackgroundResource(2131231208);
                this.setSelected(true);
                break;
            case DISABLE_CHECKOUT:
                this.setTextColor(ResourceUtils.getColor(2131100088));
                this.setText("去结算");
                this.setBackgroundResource(2131231208);
                this.setSelected(false);
                this.setEnabled(false);
                break;
            case OVER_WEIGHT:
                this.setTextColor(ResourceUtils.getColor(2131100088));
                // The weight is read now and placed between 超重 and kg as formatted by
                // StringUtils2.formatDecimal, so a later setOverWeight needs another updateStatus
                // to show.
                this.setText(String.format("超重%skg", StringUtils2.formatDecimal(overWeight)));
                this.setBackgroundResource(2131231208);
                this.setSelected(false);
                break;
            // COU_YI_COU and GO_ORDER use the other background and do not call setSelected, so the
            // selected flag stays as the previous update left it.
            case COU_YI_COU:
                this.setTextColor(ResourceUtils.getColor(2131099945));
                this.setText("去凑单");
                this.setBackgroundResource(2131231206);
                break;
            case GO_ORDER:
                this.setTextColor(ResourceUtils.getColor(2131099945));
                this.setText("去点餐");
                this.setBackgroundResource(2131231206);
                break;
            default:
                break;
        }
    }

    public void setClick(final ButtonState state) {
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (state) {
                    case GO_CHECKOUT: {
                        // A non-empty checkoutScheme takes priority over the built-in checkout
                        // page.
                        if (StringUtils2.isNotEmpty(checkoutScheme)) {
                            goIStore();
                        } else {
                            doCheckout();
                        }
                        // The click is tracked after navigation starts, whichever path was taken.
                        Map<String, String> args = new ArrayMap<>();
                        args.put("restaurant_id", shopId);
                        UTTrackerUtil.trackClick(view, "Button-Click_ShoppingCart_ToPay", args, new UTTrackerUtil.SpmProvider() {

                            @Override
                            public String getSpmc() {
                                return "shoppingCart";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                        break;

                    }
                    case MEDICINE_AUTH: {
                        // Missing button info or no auth requirement skips the dialog and checks
                        // out at once.
                        if (checkoutBtnInfo == null || !checkoutBtnInfo.isReqMedicineAuth()) {
                            doCheckout();
                        } else {
                            // The dialog cannot be cancelled but can be closed; only its positive
                            // action calls doCheckout before dismissing.
                            DesignDialog.builder(getContext())
                                    .setTitle((CharSequence) "授权说明")
                                    .setMessage(ResourceUtils.getString(2131755658, shopName))
                                    .setNegativeText("取消")
                                    .setPositiveText("授权")
                                    .setCancelable(false)
                                    .setCloseable(true)
                                    .setOnPositiveClickListener(d -> {
                                        doCheckout();
                                        d.dismiss();
                                    }).build().show();
                        }
                        break;
                    }
                    case FORCE_BUY: {
                        DialogUtil.show(new CheckoutDialog(getContext()));
                        break;
                    }
                    case COU_YI_COU: {
                        goToShop();
                        Map<String, Object> map = new HashMap<>();
                        map.put("restaurant_id", shopId);
                        // Sends the shortfall stored by setOrderDiff along with the shop id.
                        map.put("need_price", orderDiff);
                        map.put("from", 1);
                        TrackUtils.trackViewEvent(view, 1107, map);
                        break;
                    }
                    case OVER_WEIGHT:
                        goToShop();
                        break;
                    case GO_ORDER:
                        goToShop();
                        break;
                    default:
                        break;
                }

            }
        });
    }

    private void goIStore() {
        // Repeats the emptiness check so the method stays guarded if it is called from elsewhere.
        if (StringUtils2.isNotEmpty(checkoutScheme)) {
            UrlRouter.from(this.getContext(), checkoutScheme).open();
            TrackUtils.trackEvent(ActivityUtils.getActivity(getContext()), 100084
                    , "restaurant_id", shopId);
        }

    }

    /**
     * Builds the checkout request from shopId and the cart items, splitting the items into three
     * lists by kind, then starts it and tracks the event.
     */
    private void doCheckout() {
        IntentRouter.Builder builder = IntentRouter.create(ActivityUtils.getActivity(getContext()), "eleme://checkout")
                .putExtra("restaurant_id", shopId);

        List checkoutFoods = new ArrayList<>();
        List tyingFoods = new ArrayList<>();
        List comboFoods = new ArrayList<>();
        if (ListUtils.isNotEmpty(cartItemFoods)) {
            for (CartFoodItem foods : cartItemFoods) {
                me.ele.service.cart.model.CartFood food = foods.getCartFood();

                // A food with sub foods counts as a combo even if it is also marked as tying;
                // otherwise tying foods are kept apart from plain ones. Example: items [combo,
                // tying, plain] put one entry in each list.
                if (ListUtils.isNotEmpty(food.getSubSuperFoodList())) {
                    comboFoods.add(me.ele.cart.util.CheckoutFoodConverter.fromFood(food));
                } else if (food.isTyingFood()) {
                    tyingFoods.add(me.ele.cart.util.CheckoutFoodConverter.fromItem(foods));
                } else {
                    checkoutFoods.add(me.ele.cart.util.CheckoutFoodConverter.fromItem(foods));
                }
            }
        }
        // Empty lists add no extra, so the checkout page finds the key absent rather than an empty
        // list.
        if (ListUtils.isNotEmpty(checkoutFoods)) {
            builder.putExtra("checkout_foods", checkoutFoods);
        }
        if (ListUtils.isNotEmpty(tyingFoods)) {
            builder.putExtra("tying_foods", tyingFoods);
        }
        if (ListUtils.isNotEmpty(comboFoods)) {
            builder.putExtra("combo_foods", comboFoods);
        }
        // Request code 200 tags the started page so its result can be matched to this call.
        builder.setRequestCode(200);
        builder.start();
        TrackUtils.trackEvent(ActivityUtils.getActivity(getContext()), 100084
                , "restaurant_id", shopId);
    }

    /**
     * Shared by COU_YI_COU, OVER_WEIGHT and GO_ORDER, all of which send the user back to the shop
     * to change the order.
     */
    private void goToShop() {
        if (StringUtils2.isNotEmpty(shopScheme)) {
            SchemeUtils.open(getContext(), shopScheme);
        } else {
            UrlRouter.from(getContext(), "eleme://catering")
                    .putParam("restaurant_id", shopId)
                    .putParam("type", shopType).open();
        }
    }

    /**
     * Inner and non-static, so confirm reads the enclosing button's requiredFoodScheme at click
     * time.
     */
    public class CheckoutDialog extends Dialog {
        public CheckoutDialog(@NonNull Context context) {
            super(context, 2131821243);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(2131493192);
            // Outside touches do not close it; setCancelable is not called, so back keeps the
            // Dialog default.
            setCanceledOnTouchOutside(false);
            findViewById(R.id.button_cart_dialog_confirm).setOnClickListener(v -> onConfirmClick(v));
        }

        private void onConfirmClick(View v) {
            confirm();
        }

        public void confirm() {
            // Without a required food scheme, confirm only dismisses the dialog.
            if (StringUtils2.isNotEmpty(requiredFoodScheme)) {
                SchemeUtils.open(getContext(), requiredFoodScheme);
            }
            DialogUtil.dismiss(this);
        }
    }

    /**
     * Chosen by the caller; each value picks one look in updateButton and one action in setClick,
     * and DISABLE_CHECKOUT has no click action.
     */
    public enum ButtonState {
        GO_CHECKOUT, DISABLE_CHECKOUT, OVER_WEIGHT, COU_YI_COU, FORCE_BUY, MEDICINE_AUTH, GO_ORDER
    }
}
