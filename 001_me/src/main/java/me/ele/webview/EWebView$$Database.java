package me.ele.webview;

import java.util.HashMap;
import java.util.Map;

import me.ele.CopyActivity;
import me.ele.FoodItemListener;
import me.ele.GiftCenterActivity;
import me.ele.LoginActivity2;
import me.ele.MakeCallActivity;
import me.ele.OpenAppActivity;
import me.ele.OrderActivity;
import me.ele.OrderRatingActivity;
import me.ele.PageBackActivity;
import me.ele.PaySucceedActivity;
import me.ele.PromotionDialogActivity;
import me.ele.RechargeActivity;
import me.ele.RechargeSuccessActivity;
import me.ele.RedEnvelopesActivity;
import me.ele.RestaurantActivity;
import me.ele.RestaurantsActivity;
import me.ele.ShareActivity;
import me.ele.SnsShareActivity;
import me.ele.UnratedOrderActivity;

/**
 * Serves as the RouteTable for this package; keys are whole URI strings, scheme included, and each
 * value is the class registered for that route.
 */
public class EWebView$$Database implements RouteTable {
  @Override
  public Map<String, Class> getRoutes() {
    // The nineteen keys below are all distinct, so no put replaces an earlier entry and the
    // returned map holds exactly nineteen routes.
    Map<String, Class> routes = new HashMap<>();
    routes.put("eleme://login", LoginActivity2.class);
    routes.put("eleme://make_call", MakeCallActivity.class);
    routes.put("eleme://web", FoodItemListener.class);
    routes.put("eleme://recharge", RechargeActivity.class);
    routes.put("eleme://recharge_successed", RechargeSuccessActivity.class);
    routes.put("eleme://unrated_order", UnratedOrderActivity.class);
    routes.put("eleme://page_back", PageBackActivity.class);
    routes.put("eleme://order_rating", OrderRatingActivity.class);
    routes.put("eleme://sns_share", SnsShareActivity.class);
    routes.put("eleme://gift_center", GiftCenterActivity.class);
    routes.put("eleme://restaurant", RestaurantActivity.class);
    routes.put("eleme://pay_succeed", PaySucceedActivity.class);
    routes.put("eleme://promotion_dialog", PromotionDialogActivity.class);
    routes.put("eleme://open_app", OpenAppActivity.class);
    routes.put("eleme://order", OrderActivity.class);
    routes.put("eleme://red_envelopes", RedEnvelopesActivity.class);
    routes.put("eleme://restaurants", RestaurantsActivity.class);
    routes.put("eleme://copy", CopyActivity.class);
    routes.put("eleme://share", ShareActivity.class);
    return routes;
  }
}
