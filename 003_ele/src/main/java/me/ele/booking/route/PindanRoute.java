/*
 * Handles the pindan link for a shop. After injecting its services, it brings an already active
 * pindan screen for that shop to the front. For any other shop it uploads the shop's local cart
 * lines through the business cart service, then opens the pindan screen once the server cart
 * returns.
 */
package me.ele.booking.route;

import android.app.Activity;
import android.content.Intent;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import me.ele.CartService;
import me.ele.FoodIdHelper;
import me.ele.router.Params;
import me.ele.ResultCallback;
import me.ele.Route;
import me.ele.RouteHandler;
import me.ele.StringUtils2;
import me.ele.UrlRouter;
import me.ele.base.ActivityTracker;
import me.ele.base.ViewInjector;
import me.ele.booking.ui.pindan.PindanActivity;
import me.ele.booking.ui.pindan.PindanManager;
import me.ele.service.cart.model.LocalAttrFood;
import me.ele.service.cart.model.LocalCartFood;
import me.ele.service.shopping.model.CartFoodBuilder;
import me.ele.service.shopping.model.ServerCart;

@Params(value = ":s{shop_id}+")
@Route(value = "eleme://pindan")
public class PindanRoute implements RouteHandler {

    @Inject
    protected CartService cartService;

    @Inject
    protected PindanManager pindanManager;

    @Inject
    protected me.ele.booking.biz.biz.CartService bizService;

    private void openPindan(final String shopId) {
        if (!pindanManager.isCurrentShop(shopId)) {
            // The top activity is captured now and reused later in the callback to start the
            // screen.
            final Activity activity = ActivityTracker.getInstance().getTopActivity();
            List<CartFoodBuilder> cartFoods = new LinkedList<>();
            List<LocalCartFood> localCart = cartService.getLocalCartFoods(shopId);
            // Flattens the cart so that each attribute entry of each food becomes one line with
            // its own quantity; a food with entries of quantity 1 and 3 yields two lines.
            for (LocalCartFood cartFood : localCart) {
                for (LocalAttrFood attrFood : cartFood.getAttrFoods()) {
                    cartFoods.add(new CartFoodBuilder(FoodIdHelper.convert(cartFood.getFoodID()), cartFood.getSkuID(), attrFood.getQuantity(), cartFood.getSpecObjects(), attrFood.getAttrs()));
                }
            }
            String localPerson = null;
            // A local person is added only when there are lines to carry over; with an empty cart,
            // localPerson stays null.
            if (cartFoods.size() > 0) {
                localPerson = pindanManager.addLocalPerson();
            }

            ResultCallback<ServerCart> loadCallback = new ResultCallback<ServerCart>() {
                @Override
                protected void onSuccess(ServerCart serverCart) {
                    // The shop is checked again because the answer arrives through a callback; if
                    // the shop has become current in the meantime, the cart is left alone and no
                    // screen is started.
                    if (serverCart != null && !pindanManager.isCurrentShop(shopId)) {
                        pindanManager.setCart(serverCart);
                        pindanManager.setPindanOn(true);
                        Intent intent = new Intent(activity, PindanActivity.class);
                        activity.startActivity(intent);
                    }
                }
            };
            bizService.updateCartItems(shopId, localPerson, cartFoods, loadCallback.withActivity(activity).withLoading(false));
        }
    }

    @Override
    public void handle(UrlRouter urlRouter) throws Exception {
        // This runs first because the three injected fields are read below and are only assigned
        // by injection.
        ViewInjector.inject(this);
        String shopId = urlRouter.getString("shop_id");
        if (pindanManager.isCurrentShop(shopId)) {
            final Activity activity = ActivityTracker.getInstance().getTopActivity();
            Intent intent = new Intent(activity, PindanActivity.class);
            // These flags reuse an existing pindan screen instead of stacking a new one on top of
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        } else if (StringUtils2.isNotEmpty(shopId)) {
            openPindan(shopId);
        }
    }
}
