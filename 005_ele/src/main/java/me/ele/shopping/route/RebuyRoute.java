package me.ele.shopping.route;

import android.app.Activity;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import javax.inject.Inject;

import me.ele.CartClearRequest;
import me.ele.router.Params;
import me.ele.RebuyData;
import me.ele.RebuyFood;
import me.ele.Route;
import me.ele.RouteHandler;
import me.ele.RouteTarget;
import me.ele.StringUtils2;
import me.ele.UrlRouter;
import me.ele.UserService2;
import me.ele.base.ViewInjector;
import me.ele.naivetoast.NaiveToast;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.callback.RebuyCallback;
import me.ele.shopping.ui.shop.RebuyDialogHelper;
import me.ele.shopping.utils.CartHelper;

@RouteTarget
@Params(a = {
    ":S{order_id}+",
    ":S{restaurant_id}+"
})
@Route(a = "eleme://rebuy")
public class RebuyRoute implements RouteHandler {

    @Inject
    protected ShopDataService shopService;

    @Inject
    protected UserService2 userService;

    /** 回调给出的跳转地址，不为空时代替默认的店铺路由 */
    private String lastMessage;

    @Override
    public void open(UrlRouter urlRouter) throws Exception {
        Context ctx = urlRouter.getContext();
        final String orderId = urlRouter.getParam("order_id");
        final String restaurantId = urlRouter.getParam("restaurant_id");

        // Must come before loadRebuyData, which dereferences shopService and userService.
        ViewInjector.inject(this);
        loadRebuyData(ctx, orderId, restaurantId);
    }

    private void loadRebuyData(final Context ctx, String orderId, final String restaurantId) {
        // The anonymous subclass captures ctx and restaurantId so that each cart and error hook
        // reopens the same shop.
        RebuyCallback callback = new RebuyCallback(ctx, restaurantId) {
            @Override
            protected void showMessage(String message) {
                // The message is only stored, not shown to the user; openShop consults it later.
                lastMessage = message;
            }

            @Override
            protected void onFoodsChecked(List<RebuyFood> available) {
                // With no extra lists, the shop opens with null rebuy data once the cart request
                // reports onCleared.
                CartHelper.refillCart(restaurantId, available, new CartClearRequest() {
                    @Override
                    public void onCleared() {
                        super.onCleared();
                        openShop(ctx, restaurantId, null);
                    }
                });
            }

            @Override
            protected void onFoodsChecked(List<RebuyFood> available, List<RebuyFood> unavailable, List<RebuyFood> effective) {
                // Here the unavailable and effective lists are wrapped in RebuyData and handed on
                // to the shop page.
                CartHelper.refillCart(restaurantId, available, new CartClearRequest() {
                    @Override
                    public void onCleared() {
                        super.onCleared();
                        openShop(ctx, restaurantId, new RebuyData(unavailable, effective));
                    }
                });
            }

            @Override
            protected void showPindanError() {
                showError(ctx, restaurantId, R.string.sp_rebuy_not_support_pindan);
            }

            @Override
            protected void showMultiCartsError() {
                showError(ctx, restaurantId, R.string.sp_rebuy_not_support_multi_carts);
            }
        };

        if (ctx instanceof Activity) {
            callback.attach((Activity) ctx);
        }
        callback.showLoading("正在获取数据...");
        // The user's city goes along with the order id; results come back only through the
        // callback hooks above.
        shopService.fetchShopExtras(orderId, userService.getCity(), callback);
    }

    private void openShop(Context ctx, String restaurantId, RebuyData rebuyData) {
        (StringUtils2.isNotEmpty(lastMessage)
                ? UrlRouter.from(ctx, lastMessage)
                : UrlRouter.from(ctx, "eleme://catering").put("restaurant_id", restaurantId))
                .put("shopping_come_from", "order_rebuy")
                .put("auto_expand_cart_view", 1)
                .put("rebuy_food", rebuyData)
                .start();
    }

    private void showError(final Context ctx, final String restaurantId, int resId) {
        // Android dialogs need an Activity, so any other context gets a toast and the shop is not
        // opened.
        if (!(ctx instanceof Activity)) {
            NaiveToast.makeTextRes(ctx, resId, 2000).show();
            return;
        }

        // Confirming the dialog opens the shop without rebuy data.
        RebuyDialogHelper.showUnsupportedDialog(ctx,
                ctx.getString(resId),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        openShop(ctx, restaurantId, null);
                    }
                });
    }
}
