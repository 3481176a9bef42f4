/*
 * Drives the shopping cart's checkout button: its look and its click behaviour follow either a
 * server-provided CheckoutButtonInfo (V3) or a local CheckoutButtonState. Callers call init()
 * first and then the setters, since init() resets overWeight and orderDiff to zero. updateStatus()
 * or setCheckoutButtonInfoV3() then styles the button and installs a click listener through
 * setClick(). Clicks lead to the shop page, an external scheme, a confirmation dialog or
 * doCheckout(), which sorts the cart foods into regular, tying and combo lists for the checkout
 * route. Tracking maps built in setClick() carry the shop id, category and a 1-based position.
 */
package me.ele.cart.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import butterknife.OnClick;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.ViewInjector;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.UrlUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.cart.R;
import me.ele.cart.R2;
import me.ele.cart.util.CartFoodConverter;
import me.ele.cart.util.ColorUtils;
import me.ele.cart.view.carts.vhmodel.CartItemModel;
import me.ele.design.dialog.AlertDialogBuilder;
import me.ele.UrlRouter;
import me.ele.n.b.RouteBuilder;
import me.ele.service.cart.model.CartFood;
import me.ele.service.shopping.model.CheckoutButtonInfo;

public class CartServerCheckoutButton extends AppCompatTextView {

    /**
     * Sent as the "shoptype" value in the tracking parameters.
     */
    private int category = 1;
    private String shopId;
    private String shopName;
    private int shopType;
    private String shopScheme;
    /**
     * Shown in the OVER_WEIGHT label, for example 1.5 gives "超重1.5kg" if formatNumber keeps one
     * decimal place.
     */
    private double overWeight;
    /**
     * Reported as "need_price" when a COU_YI_COU click is tracked.
     */
    private double orderDiff;
    private String requiredFoodScheme;
    private String checkoutScheme;
    /**
     * Supplies the MEDICINE_AUTH label and tells the click handler whether an authorization prompt
     * is needed.
     */
    private CheckoutButtonInfo checkoutBtnInfo;
    /**
     * Once this is non-null, the click listener acts only on it and ignores the state it was
     * given.
     */
    private CheckoutButtonInfo checkoutButtonInfoV3;

    private List<CartItemModel> cartItemFoods;

    static {
        ReportUtil.addClassCallTime(1548096707);
    }

    public CartServerCheckoutButton(Context context) {
        super(context);
    }

    public CartServerCheckoutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CartServerCheckoutButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets overWeight and orderDiff back to 0, so any setOverWeight or setOrderDiff call made
     * before this one is lost.
     */
    public void init(String shopId, int category, String shopName, int shopType, String shopScheme) {
        this.shopId = shopId;
        this.shopName = shopName;
        this.shopType = shopType;
        overWeight = 0;
        orderDiff = 0;

        this.shopScheme = shopScheme;
        this.category = category;
    }

    public void setFoodList(List<CartItemModel> cartItemFoods) {
        this.cartItemFoods = cartItemFoods;
    }

    public void setCheckoutBtnInfo(CheckoutButtonInfo checkoutBtnInfo) {
        this.checkoutBtnInfo = checkoutBtnInfo;
    }

    public void setCheckoutScheme(String checkoutScheme) {
        this.checkoutScheme = checkoutScheme;
    }

    public void setOverWeight(double overWeight) {
        this.overWeight = overWeight;
    }

    public void setOrderDiff(double orderDiff) {
        this.orderDiff = orderDiff;
    }

    public void setRequiredFoodScheme(String requiredFoodScheme) {
        this.requiredFoodScheme = requiredFoodScheme;
    }

    /**
     * Keeps an existing GradientDrawable background and only recolours it; any other background is
     * replaced by a new drawable with 18dp corners. Any exception, such as a failed colour parse,
     * is printed and skipped, so setClick() still runs afterwards. It runs with a null state,
     * which leaves the V3 info as the only thing that drives clicks.
     */
    public void setCheckoutButtonInfoV3(int index, CheckoutButtonInfo checkoutButtonInfoV3) {
        this.checkoutButtonInfoV3 = checkoutButtonInfoV3;
        try {
            GradientDrawable gradientDrawable;
            boolean needSetBackground = false;

            if (getBackground() instanceof GradientDrawable) {
                gradientDrawable = (GradientDrawable) getBackground();
            } else {
                gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(dipToPixels(18));
                needSetBackground = true;
            }
            gradientDrawable.setColor(ColorUtils.parseColor(checkoutButtonInfoV3.getBackgroundColor()));

            // The new drawable is attached only after it has its colour, and a reused background
            // is already attached.
            if (needSetBackground) {
                setBackground(gradientDrawable);
            }

            setText(checkoutButtonInfoV3.getText());
            setTextColor(ColorUtils.parseColor(checkoutButtonInfoV3.getTextColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setClick(index, null);
    }


    /**
     * For example, 18dp at a density of 2.0 gives 36px; the int cast drops any fraction.
     */
    private int dipToPixels(float dipValue) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    public void updateStatus(@NonNull CheckoutButtonState checkoutState) {
        // DISABLE_CHECKOUT is the only state that disables the button, so every update enables it
        // first; without this, a button that was disabled once would stay disabled.
        setEnabled(true);
        updateButton(checkoutState);
        setClick(checkoutState);
        requestLayout();
    }

    /**
     * Only sets text, colour, background and selection; click behaviour comes from setClick().
     */
    public void updateButton(@NonNull CartServerCheckoutButton.CheckoutButtonState checkoutState) {
        switch (checkoutState) {
            case GO_ORDER:
                setTextColor(ResourceUtils.getColor(R.color.ele_blue));
                setText("去点餐");
                setBackgroundResource(R.drawable.ic_cart_checkout_btn_background);
                setSelected(true);
                break;
            // Unlike the other cases, this one leaves the selected state as it was.
            case COU_YI_COU:
                setTextColor(ResourceUtils.getColor(R.color.ele_blue));
                setText("去凑单");
                setBackgroundResource(R.drawable.ic_cart_checkout_btn_background);
                break;
            case GO_CHECKOUT:
            case FORCE_BUY:
                setTextColor(ResourceUtils.getColor(R.color.textPrimaryWhite));
                setText("去结算");
                setBackgroundResource(R.drawable.ic_cart_checkout_btn_background);
                setSelected(true);
                break;
            case DISABLE_CHECKOUT:
                setTextColor(ResourceUtils.getColor(R.color.textTertiaryBlack));
                setText("去结算");
                setSelected(false);
                setBackgroundResource(R.drawable.ic_cart_checkout_btn_background);
                setEnabled(false);
                break;
            case OVER_WEIGHT:
                setTextColor(ResourceUtils.getColor(R.color.textTertiaryBlack));
                setText(String.format("超重%skg", StringUtils2.formatNumber(overWeight)));
                setSelected(false);
                setBackgroundResource(R.drawable.ic_cart_checkout_btn_background);
                break;
            // Calls checkoutBtnInfo without a null check, so setCheckoutBtnInfo() must come before
            // this state is used.
            case MEDICINE_AUTH:
                setTextColor(ResourceUtils.getColor(R.color.textPrimaryWhite));
                setText(checkoutBtnInfo.getText());
                setSelected(true);
                setBackgroundResource(R.drawable.ic_cart_checkout_btn_background);
                break;
            default:
                break;
        }
    }

    public void setClick(@NonNull CheckoutButtonState checkoutState) {
        // Position 0 makes the tracked spmd "1".
        setClick(0, checkoutState);
    }

    /**
     * Builds one parameter map that is shared by the exposure tag and the click tracking. Each
     * call replaces the click listener that was there before.
     */
    public void setClick(final int position, @Nullable final CheckoutButtonState checkoutState) {
        final Map<String, String> param = new ArrayMap<>();
        param.put("restaurant_id", shopId);
        param.put("is_shop", "1");
        param.put("is_to_pay_skipshop", "1");
        param.put("shoptype", String.valueOf(category));

        UTTrackerUtil.setExpoTag(CartServerCheckoutButton.this, "Page_ShoppingCart_Exposure_ShoppingCart_ToPay", param, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "shoppingCart";
            }

            @Override
            public String getSpmd() {
                // The int addition happens before the string is joined: position 1 gives "2", not
                // "11".
                return position + 1 + "";
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With V3 info, a non-empty scheme is opened first. Otherwise only the CHECKOUT
                // action does anything, starting checkout and tracking the click. The return keeps
                // any CheckoutButtonState from being handled.
                if (checkoutButtonInfoV3 != null) {
                    if (!TextUtils.isEmpty(checkoutButtonInfoV3.getScheme())) {
                        UrlRouter.from(getContext(), checkoutButtonInfoV3.getScheme()).open();
                    } else if (checkoutButtonInfoV3.getAction() == CheckoutButtonInfo.ActionType.CHECKOUT) {
                        doCheckout();
                        UTTrackerUtil.trackClick(v, "Button-Click_ShoppingCart_ToPay", param, new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "shoppingCart";
                            }

                            @Override
                            public String getSpmd() {
                                return position + 1 + "";
                            }
                        });
                    }
                    return;
                }

                if (checkoutState == null) {
                    return;
                }

                switch (checkoutState) {
                    case FORCE_BUY:
                        // The dialog's button opens requiredFoodScheme, if it is set, and then
                        // closes the dialog.
                        DialogUtils.show(new ForceToBuyDialog(getContext()));
                        break;
                    case COU_YI_COU:
                        goToShop();
                        Map<String, Object> addCartPropMap = new HashMap<>();
                        addCartPropMap.put("restaurant_id", shopId);
                        addCartPropMap.put("need_price", orderDiff);
                        addCartPropMap.put("from", 1);
                        TrackUtils2.trackViewEvent(v, 1107, addCartPropMap);
                        break;
                    case GO_CHECKOUT:
                        // A non-empty checkoutScheme sends the user to that scheme instead of the
                        // built-in checkout. In both cases the click is tracked with spmd fixed at
                        // "1", whatever the position.
                        if (StringUtils2.isNotEmpty(checkoutScheme)) {
                            goIStore();
                        } else {
                            doCheckout();
                        }

                        UTTrackerUtil.trackClick(v, "Button-Click_ShoppingCart_ToPay", param, new UTTrackerUtil.SpmProvider() {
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
                    case OVER_WEIGHT:
                        goToShop();
                        break;
                    case GO_ORDER:
                        goToShop();
                        break;
                    case MEDICINE_AUTH:
                        // Only asks for confirmation when the info says authorization is required;
                        // the dialog cannot be cancelled, and confirming runs checkout before
                        // dismissing it. A null checkoutBtnInfo goes straight to checkout.
                        if (checkoutBtnInfo != null && checkoutBtnInfo.isReqMedicineAuth()) {
                            AlertDialogBuilder.builder(getContext()).title("授权说明").message(ResourceUtils.getString(R.string.cart_medicine_authorize, shopName)).negativeText("取消").positiveText("授权").cancelable(false).autoDismiss(true).onPositive(new AlertDialogBuilder.OnButtonClickListener() {
                                @Override
                                public void onClick(AlertDialogBuilder dialog) {
                                    doCheckout();
                                    dialog.dismiss();
                                }
                            }).build().show();
                        } else {
                            doCheckout();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Logs the same event id as doCheckout(), so both checkout paths are counted alike.
     */
    private void goIStore() {
        if (StringUtils2.isNotEmpty(checkoutScheme)) {
            UrlRouter.from(getContext(), checkoutScheme).open();
            TrackUtils2.trackEvent(ContextUtils.getActivity(getContext()), 100084, "restaurant_id", shopId);
        }
    }

    /**
     * Opens the checkout route with request code 200, after the cart foods have been converted and
     * grouped.
     */
    private void doCheckout() {
        RouteBuilder.RouteParams routeParams = RouteBuilder.create(ContextUtils.getActivity(getContext()), "eleme://checkout")
                .putExtra("restaurant_id", shopId);
        List<Object> tyingFoods = new ArrayList<>();
        List<Object> checkoutFoods = new ArrayList<>();
        List<Object> comboFoods = new ArrayList<>();
        if (ListUtils.isNotEmpty(cartItemFoods)) {
            for (CartItemModel model : cartItemFoods) {
                CartFood cartFood = model.getCartFood();
                // The combo test comes before the tying test, so a food that has sub-foods goes
                // into combo_foods even if it is marked tying.
                if (ListUtils.isNotEmpty(cartFood.getSubSuperFoodList())) {
                    comboFoods.add(CartFoodConverter.toComboFood(cartFood));
                } else {
                    if (cartFood.isTyingFood()) {
                        tyingFoods.add(CartFoodConverter.toCheckoutFood(model));
                    } else {
                        checkoutFoods.add(CartFoodConverter.toCheckoutFood(model));
                    }
                }
            }
        }
        // Empty lists are not sent as extras. For example, one combo and two regular foods give
        // combo_foods of size 1, checkout_foods of size 2 and no tying_foods extra.
        if (ListUtils.isNotEmpty(checkoutFoods)) {
            routeParams.putExtra("checkout_foods", checkoutFoods);
        }
        if (ListUtils.isNotEmpty(tyingFoods)) {
            routeParams.putExtra("tying_foods", tyingFoods);
        }
        if (ListUtils.isNotEmpty(comboFoods)) {
            routeParams.putExtra("combo_foods", comboFoods);
        }

        routeParams.requestCode(200);
        routeParams.open();

        TrackUtils2.trackEvent(ContextUtils.getActivity(getContext()), 100084, "restaurant_id", shopId);
    }

    /**
     * A shop scheme is used first; without one, the catering route is built from shopId and
     * shopType.
     */
    private void goToShop() {
        if (StringUtils2.isNotEmpty(shopScheme)) {
            UrlUtils.open(getContext(), shopScheme);
        } else {
            UrlRouter.from(getContext(), "eleme://catering")
                    .putParam("restaurant_id", shopId)
                    .putParam("type", shopType)
                    .open();
        }
    }

    public enum CheckoutButtonState {
        GO_CHECKOUT,    // 去结算
        DISABLE_CHECKOUT,   // 不能结算
        OVER_WEIGHT,    // 超重
        COU_YI_COU,     // 去凑单
        FORCE_BUY,      // 强制购买
        MEDICINE_AUTH, // 药品授权
        GO_ORDER;   // 去点餐
    }

    /**
     * An inner class, so onToBuy() reads the enclosing button's requiredFoodScheme at the moment
     * of the click.
     */
    public class ForceToBuyDialog extends Dialog {

        static {
            ReportUtil.addClassCallTime(-453777111);
        }

        public ForceToBuyDialog(@NonNull Context context) {
            super(context, R.style.customDialog);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // setContentView runs before ViewInjector.inject, so the tv_to_buy view exists for the
            // @OnClick binding.
            setContentView(R.layout.dialog_force_to_buy);
            setCanceledOnTouchOutside(false);
            ViewInjector.inject(this);
        }

        @OnClick(R2.id.tv_to_buy)
        public void onToBuy() {
            // With no required-food scheme, the button only closes the dialog.
            if (StringUtils2.isNotEmpty(requiredFoodScheme)) {
                UrlUtils.open(getContext(), requiredFoodScheme);
            }

            DialogUtils.dismiss(this);
        }
    }
}
