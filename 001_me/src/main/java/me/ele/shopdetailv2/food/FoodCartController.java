/*
 * Drives a shop page's local cart view and its footer. attach reads the launching Intent's extras
 * and builds CartExtras from the cart data, business type and store id. It then starts cart
 * initialization on an IO thread and delivers the result on the main thread. After initialization
 * it may auto-expand the food popup and then drops the one-shot cart data and store id.
 * updateCartEngine separately installs a checkout interceptor on the basket component. It then
 * either renders a server-provided footer in place of the cart bar, or clears the footer and shows
 * the cart bar, and reports which one to the state machine.
 */
package me.ele.shopdetailv2.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;

import me.ele.base.EventBusManager;
import me.ele.base.utils.MainHandler;
import me.ele.cart.util.BaseUtils;
import me.ele.cart.v2.model.CartLabel;
import me.ele.cartv2.cart.view.CartExtras;
import me.ele.cartv2.cart.view.LocalCartView;
import me.ele.cartv2.callback.CartActionListener;
import me.ele.cartv2.operation.CartOperation;
import me.ele.cartv2.operation.CartStateMachine;
import me.ele.component.magex.footer.PageModel2;
import me.ele.component.magex.footer.TransformerProtocol;
import me.ele.component.magex.model.BlockModel;
import me.ele.service.shopping.CartData;
import me.ele.shopdetailv2.header.widget.navigator.WmShopGuideLogger;
import me.ele.shopdetailv2.magex.ShopBasketComponent;
import me.ele.shopdetailv2.ShopDetailPageNavigator;
import me.ele.shopdetailv2.utils.CateringNavigator;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FoodCartController implements CartActionListener {

    /**
     * Only this value of auto_expand_cart_view triggers expansion; the default 0 does not.
     */
    private static final int EXPAND_CART_VIEW = 1;

    /**
     * The cart view gets this state machine on init, and it is told when the cart shows or hides;
     * release resets it.
     */
    private CartStateMachine cartOperator;

    private LocalCartView cartView;

    protected int autoExpandCartView;
    protected int autoExpandSpecPanel;
    protected CartData cartData;
    protected int businessType;
    protected String menuExtraInfo;
    private String shopId;

    private Activity activity;

    private CartExtras cartExtras;

    private String alscStoreId;

    public FoodCartController(String shopId, Activity activity) {
        this.shopId = shopId;
        this.activity = activity;
        cartOperator = new CartStateMachine();
    }

    /**
     * The view must be stored before onAction, because initCartView returns early while cartView
     * is null.
     */
    public void attach(LocalCartView cartView, Intent extras) {
        this.cartView = cartView;
        readIntentExtras(extras);
        BaseUtils.onCartEnterShop();
        onAction();
    }

    public void release() {
        if (cartOperator != null) {
            cartOperator.reset();
        }
    }

    /**
     * Rebuilds extras from the current fields on every call. After a successful init, cartData and
     * alscStoreId are cleared, so a later call builds a fresh CartData holding only the business
     * type, with a null store id.
     */
    @Override
    public void onAction() {
        prepareCartData();
        initCartView(cartExtras);
    }

    // rebuild cart extras
    private void prepareCartData() {
        // Covers a missing or unreadable extra and the state after clearCartData.
        if (cartData == null) {
            cartData = new CartData();
        }
        cartData.setBusinessType(businessType);

        cartExtras = new CartExtras.Builder()
                .shopId(shopId)
                .cartOperationData(cartData)
                .setAlscStoreId(alscStoreId)
                .build();
    }

    private void readIntentExtras(Intent data) {
        if (data == null) {
            return;
        }

        Bundle extras = data.getExtras();
        if (extras == null) {
            return;
        }

        // Keys that are absent fall back to 0 or an empty string.
        autoExpandCartView = extras.getInt("auto_expand_cart_view", 0);
        autoExpandSpecPanel = extras.getInt("auto_expand_spec_panel", 0);

        // A failed read or a wrong-typed value is caught, leaving cartData unchanged;
        // prepareCartData then supplies an empty one if it is null.
        try {
            cartData = (CartData) extras.getSerializable("cart_operations");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        businessType = extras.getInt("from_business_type", 0);
        alscStoreId = extras.getString("alsc_store_id", "");
        menuExtraInfo = extras.getString("menu_extra_info", "");
    }

    private void initCartView(CartExtras cartExtras) {
        LocalCartView localCartView = cartView;
        if (localCartView == null) {
            return;
        }
        // initCart runs on the IO scheduler, and both callbacks run on the main thread.
        localCartView.initCart(cartExtras, cartOperator)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCartInitialized, this::onCartError);
    }

    private void onCartInitialized(LocalCartView localCartView) {
        if (shouldAutoExpand()) {
            // The 300 ms delay applies only to the popup; the flag is cleared inside the runnable,
            // once the popup has been requested.
            MainHandler.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    localCartView.requestToAnimateFoodPopupShow();
                    clearAutoExpand();
                }
            }, 300L);
        }
        // Runs at once, without waiting for the delayed expansion.
        clearCartData();
    }

    private void onCartError(Throwable e) {
        // Posts a CartLabel for this shop on the event bus.
        EventBusManager.getDefault().post(new CartLabel(shopId));
        e.printStackTrace();
    }

    private boolean shouldAutoExpand() {
        return autoExpandCartView == EXPAND_CART_VIEW;
    }

    private void clearAutoExpand() {
        // Any value other than 1 stops a repeat expansion.
        autoExpandCartView = -2;
    }

    private void clearCartData() {
        cartData = null;
        alscStoreId = null;
    }

    /**
     * 1）结算动作实现
     * (2)状态转移控制
     * （3）底部布局加载
     */
    public void updateCartEngine(ShopBasketComponent component, JSONObject extra) {
        WmShopGuideLogger.logWarn("CanonicalFID", "updateCartEngine: ");
        if (component != null) {//购物车结算动作回调
            // Always reports the action as handled, whether it opens shop detail or falls back to
            // openMustBuy.
            component.setInterceptor(new Func1<HashMap<String, Object>, Boolean>() {
                @Override
                public Boolean call(HashMap<String, Object> stringObjectHashMap) {
                    if (ShopDetailPageNavigator.navigateToShopDetail(shopId, activity))
                        return true;
                    CateringNavigator.openMustBuy(shopId, activity);
                    return true;
                }
            });
            applyFooter(component, extra);
        }
    }

    private void applyFooter(ShopBasketComponent component, JSONObject extra) {
        try {
            // The do/while(false) lets each missing piece break out to the show path below. For
            // example, extra without footerPageVO breaks, then toggleCartView(true) clears the
            // footer and shows the cart bar.
            do {
                if (extra == null) {
                    break;
                }
                JSONObject footer = extra.getJSONObject("footerPageVO");
                if (footer == null || footer.isEmpty()) {
                    break;
                }
                //若返回footerPageVO，优先展示
                List<BlockModel> blocks = TransformerProtocol.buildComponentVOs(JSON.parseObject(footer.toJSONString(), PageModel2.class));
                if (blocks == null || blocks.isEmpty()) {
                    break;
                }
                component.renderFooter(blocks);
                // 展示footer时隐藏购物栏
                if (toggleCartView(component, false)) {
                    return;
                }
            } while (false);
            toggleCartView(component, true);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns true only when a cart view exists and its visibility was set. Showing clears the
     * footer first, even when there is no cart view.
     */
    private boolean toggleCartView(ShopBasketComponent component, boolean show) {
        if (component == null) {
            return false;
        }
        if (show) {
            resetComponent(component);
        }
        View cartView = component.getCartView();
        if (cartView == null) {
            return false;
        }
        cartView.setVisibility(show ? View.VISIBLE : View.GONE);
        notifyCartVisibility(show);
        return true;
    }

    /**
     * Maps visibility onto the show or hide operation of the state machine.
     */
    private void notifyCartVisibility(boolean visible) {
        if (cartOperator != null) {
            cartOperator.handleOperation(visible ? CartOperation.OP_CART_SHOW : CartOperation.OP_CART_HIDE);
        }
    }

    private static void resetComponent(ShopBasketComponent component) {
        if (component != null) {
            component.clearFooter();
        }
    }
}
