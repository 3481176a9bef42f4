package me.ele.order.route;

import me.ele.base.utils.StringUtils2;
import me.ele.order.utils.ContactHelper;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://dial")
@Params({":S{order_id}", ":S{phone}", ":B{is_old}", ":B{is_shop}", ":B{is_ninja}", ":S{owner_phone}"})
public class OrderDialRoute implements Executor2 {
    private final static String PHONE = "phone";
    private final static String IS_OLD = "is_old";
    private final static String IS_SHOP = "is_shop";
    private final static String IS_NINJA = "is_ninja";
    private final static String OWNER_PHONE = "owner_phone";
    private final static String ORDER_BIZ_TYPE = "order_biz_type";

    @Override
    public void execute(RouteRequest request) throws Exception {
        String orderId = request.getString("order_id");
        String phone = request.getString(PHONE);
        boolean isOld = request.getBoolean(IS_OLD, false);
        boolean isShop = request.getBoolean(IS_SHOP, false);
        boolean isNinja = request.getBoolean(IS_NINJA, false);
        // order_biz_type is not among the declared @Params. It defaults to -1 and is used only in
        // the call-disabled branch.
        int orderBizType = request.getInt(ORDER_BIZ_TYPE, -1);

        if (ContactHelper.getInstance().isCallEnabled()) {
            if (isNinja && StringUtils2.isNotEmpty(orderId)) {
                // isShop is passed inverted, so a false or absent is_shop sends true to the
                // helper.
                ContactHelper.getInstance().callRiderPhone(request.getContext(), orderId, phone, isOld, !isShop);
            } else {
                ContactHelper.getInstance().showContactDialog(request.getContext(), phone);
            }
        } else {
            String ownerPhone = request.getString(OWNER_PHONE);
            // This branch also needs a non-empty owner_phone. Without it, even a rider order with
            // an order id falls through to the new contact dialog.
            if (isNinja && StringUtils2.isNotEmpty(orderId) && StringUtils2.isNotEmpty(ownerPhone)) {
                ContactHelper.getInstance().callPhoneWithBizType(request.getContext(), orderId, ownerPhone, phone, isOld, !isShop, orderBizType);
            } else {
                ContactHelper.getInstance().showNewContactDialog(request.getContext(), phone);
            }
        }
    }
}
