package me.ele.order.route;

import me.ele.base.utils.StringUtils2;
import me.ele.order.utils.ContactHelper;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.RouteAlias;

@RouteAlias(value = "eleme://dial")
@Params(value = {":S{order_id}", ":S{phone}", ":B{is_old}", ":B{is_shop}", ":B{is_ninja}", ":S{owner_phone}"})
public class PhoneDialRoute implements Action3 {

    private static final String PHONE = "phone";
    private static final String IS_OLD = "is_old";
    private static final String IS_SHOP = "is_shop";
    private static final String IS_NINJA = "is_ninja";
    private static final String OWNER_PHONE = "owner_phone";
    private static final String ORDER_BIZ_TYPE = "order_biz_type";

    @Override
    public void execute(Request2 request) throws Exception {
        String orderId = request.getString("order_id");
        String phone = request.getString(PHONE);
        boolean isOld = request.getBoolean(IS_OLD, false);
        boolean isShop = request.getBoolean(IS_SHOP, false);
        boolean isNinja = request.getBoolean(IS_NINJA, false);
        // Defaults to -1 when the request has no order_biz_type, and it is used only by
        // callPhoneWithBizType.
        int orderBizType = request.getInt(ORDER_BIZ_TYPE, -1);
        if (ContactHelper.getInstance().isCallEnabled()) {
            // An empty or missing order_id falls through to the dialog even when is_ninja is true.
            if (isNinja && StringUtils2.isNotEmpty(orderId)) {
                // The last argument is the inverse of isShop, here and in callPhoneWithBizType.
                ContactHelper.getInstance().callRiderPhone(request.getContext(), orderId, phone, isOld, !isShop);
            } else {
                ContactHelper.getInstance().showContactDialog(request.getContext(), phone);
            }
        } else {
            // owner_phone is read only in this branch, since the calls-enabled path never uses it.
            String ownerPhone = request.getString(OWNER_PHONE);
            if (isNinja && StringUtils2.isNotEmpty(orderId) && StringUtils2.isNotEmpty(ownerPhone)) {
                ContactHelper.getInstance().callPhoneWithBizType(request.getContext(), orderId, ownerPhone, phone, isOld, !isShop, orderBizType);
            } else {
                ContactHelper.getInstance().showNewContactDialog(request.getContext(), phone);
            }
        }
    }
}
