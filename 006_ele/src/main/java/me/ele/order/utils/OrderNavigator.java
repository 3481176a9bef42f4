package me.ele.order.utils;

import android.content.Context;
import android.content.Intent;

import me.ele.UrlRouter;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.TablewareOptions;
import me.ele.order.ui.home.UnratedOrdersActivity;
import me.ele.order.ui.modify.ModifyOrderInfoActivity;
import me.ele.order.ui.modify.ModifyPhoneActivity;
import me.ele.order.ui.modify.ModifyRemarkActivity;
import me.ele.order.ui.rate.OrderRateActivity;
import me.ele.order.utils.cache.OrderCache2;

public final class OrderNavigator {

    /**
     * Public so that receiving screens and callers can use the same extra keys.
     */
    public static final String ORDER_ID_KEY = "order_id";
    public static final String TYPE_KEY = "type";
    public static final String RESTAURANT_ID_KEY = "restaurant_id";
    public static final String CATEGORY_KEY = "category";

    private OrderNavigator() {
    }

    public static void startUnratedOrders(Context context) {
        Intent starter = new Intent(context, UnratedOrdersActivity.class);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so this call works from any context.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    public static void startOrderRate(Context context, String orderId, String restaurantId) {
        Intent starter = new Intent(context, OrderRateActivity.class);
        starter.putExtra(ORDER_ID_KEY, orderId);
        starter.putExtra(RESTAURANT_ID_KEY, restaurantId);
        // A fixed page title goes in under the literal key "title", in addition to the order and
        // restaurant ids.
        starter.putExtra("title", "我的评价");
        context.startActivity(starter);
    }

    public static void startOrderRateWithFlags(Context context, String orderId, String restaurantId) {
        Intent starter = new Intent(context, OrderRateActivity.class);
        starter.putExtra(ORDER_ID_KEY, orderId);
        starter.putExtra(RESTAURANT_ID_KEY, restaurantId);
        // setFlags replaces any flags already set, while addFlags in startUnratedOrders adds to
        // them. Unlike startOrderRate, this variant sends no title extra.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    public static void openCatering(Context context, String restaurantId, int category) {
        // The category is boxed and sent under TYPE_KEY ("type"), not CATEGORY_KEY.
        UrlRouter.from(context, "eleme://catering")
            .with(RESTAURANT_ID_KEY, restaurantId)
            .with(TYPE_KEY, Integer.valueOf(category))
            .open();
    }

    public static void startModifyOrderInfo(Context context, String orderId) {
        // A ttl of 0 makes the cached entry's isValid() return false, so the modify screen and
        // later readers treat the old detail as stale. If nothing is cached for this id, the call
        // does nothing.
        OrderCache2.updateExpiry(orderId, OrderDetail.class, 0L);
        Intent intent = new Intent(context, ModifyOrderInfoActivity.class);
        intent.putExtra(ORDER_ID_KEY, orderId);
        context.startActivity(intent);
    }

    public static void startModifyPhone(Context context, String orderId, String phoneNumber,
                                        boolean fromOrderDetail) {

        OrderCache2.updateExpiry(orderId, OrderDetail.class, 0L);
        Intent intent = new Intent(context, ModifyPhoneActivity.class);
        intent.putExtra(ORDER_ID_KEY, orderId);
        // These two extras use literal keys, so the receiving screen must read exactly
        // "phone_number" and "fromOrderDetail".
        intent.putExtra("phone_number", phoneNumber);
        intent.putExtra("fromOrderDetail", fromOrderDetail);
        context.startActivity(intent);
    }

    public static void openInvoice(Context context) {
        UrlRouter.from(context, "eleme://invoice")
            .open();
    }

    public static void startModifyRemark(Context context, String orderId,
                                         TablewareOptions options) {

        OrderCache2.updateExpiry(orderId, OrderDetail.class, 0L);
        Intent intent = new Intent(context, ModifyRemarkActivity.class);
        intent.putExtra(ORDER_ID_KEY, orderId);
        // TablewareOptions must be Parcelable or Serializable for this putExtra overload to accept
        // it.
        intent.putExtra("remark_status", options);
        context.startActivity(intent);
    }

    public static void openSimilarShop(Context context, String orderId, String restaurantId) {
        UrlRouter.from(context, "eleme://similar_shop")
                 .with(ORDER_ID_KEY, orderId)
                 .with(RESTAURANT_ID_KEY, restaurantId)
                 .open();
    }
}
