package me.ele.shopping.route;

import me.ele.router.Params;
import me.ele.Route;
import me.ele.RouteHandler;
import me.ele.RouteTarget;
import me.ele.UrlRouter;
import me.ele.shopping.ui.shop.choice.ChoiceShopActivity;
import me.ele.shopping.ui.shop.classic.ShopActivity;

@RouteTarget
@Params(a = {
        ":S{restaurant_id}+",
        ":S{shopping_come_from}",
        ":S{bidding}",
        ":S{target_food_id}",
        ":S{target_sku_id}",
        ":S{category_id}",
        ":S{icon_url}",
        ":B{from_app_outside}",
        ":i{auto_expand_cart_view}",
        ":cartData{cart_operations}",
        ":rebuy{rebuy_food}",
        ":S{rank_id}",
        ":i{scheme_request_code}",
        ":i{type}"
})
@Route(a = "eleme://restaurant")
public class ShopRoute implements RouteHandler {
  /** 不为 -1 时代替参数中的 type */
  public static int typeOverride = -1;

  @Override
  public void open(UrlRouter urlRouter) throws Exception {
    // A missing type parameter defaults to 0, which falls through to ShopActivity.
    int type = urlRouter.getIntParam("type", 0);
    if (typeOverride != -1) {
      type = typeOverride;
    }
    if (type == 1) {
      // Only the restaurant, category and target food ids are forwarded, renamed to re_store_id,
      // re_group_id and re_food_id; the other parameters are dropped.
      UrlRouter.from(urlRouter.getContext(), "eleme://retail_store")
          .put("re_store_id", urlRouter.getParam("restaurant_id"))
          .put("re_group_id", urlRouter.getParam("category_id"))
          .put("re_food_id", urlRouter.getParam("target_food_id"))
          .start();
    } else if (type == 2) {
      RouteHandler.ActivityStarter.start(urlRouter, this, ChoiceShopActivity.class);
    } else {
      RouteHandler.ActivityStarter.start(urlRouter, this, ShopActivity.class);
    }
  }
}
