package me.ele.shopdetailv2.router;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.router.RouteRequest;
import me.ele.shopdetailv2.utils.ShopRouter;

/**
 * Desc: 团购券store
 */
@Route
@Params(value = {
        ":S{restaurant_id}",
})

@RouterAlias(value = "eleme://mealVoucher")
public class MealVoucherRoute implements Executor2 {
    @Override
    public void execute(RouteRequest request) throws Exception {
        // The restaurant id is passed on as read, so any null handling is left to ShopRouter.
        String url = ShopRouter.buildCouponStoreUrl(request.getString("restaurant_id"), request.getContext());
        SchemeDispatcher.dispatchUrl(request.getContext(), url);
    }
}
