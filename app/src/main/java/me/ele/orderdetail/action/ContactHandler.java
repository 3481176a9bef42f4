package me.ele.orderdetail.action;

import me.ele.base.BaseApplication;
import me.ele.order.biz.OrderService;
import me.ele.order.utils.ContactHelper;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.RouteAlias;

@Params(value = {":S{orderId}"})
@RouteAlias("eleme://wm_order_detail_contact_phone")
public class ContactHandler extends BaseOrderRouteHandler {

    private static final String CONTACT_MERCHANT = "contactMerchant";
    private static final String CONTACT_RIDER = "contactRider";
    protected OrderService orderService = BaseApplication.getInstance(OrderService.class);

    @Override
    public void execute(Request2 request) throws Exception {
        super.execute(request);
        if (request == null || request.getContext() == null) {
            return;
        }

        boolean viaXiaomi = request.getBoolean("contact_merchant_via_xiaomi", false);
        boolean isNinja = request.getBoolean("is_ninja", false);
        boolean isOldOrder = request.getBoolean("isOldOrder", false);
        String customerPhone = request.getString("buyer_phone");
        String merchantPhone = request.getString("restaurant_phone");
        String riderPhone = request.getString("rider_phone");

        String contactType = request.getString("contactType");

        // Merchant path: the xiaomi flag is checked before isNinja, so with both true
        // callShopPhone is used; with only isNinja true callPhoneWithType is used; with neither,
        // the dialog shows merchantPhone.
        if (CONTACT_MERCHANT.equalsIgnoreCase(contactType)) {
            if (viaXiaomi) {
                ContactHelper.getInstance().callShopPhone(request.getContext(), orderId, isNinja, isOldOrder, customerPhone, merchantPhone, false);
            } else {
                if (isNinja) {
                    ContactHelper.getInstance().callPhoneWithType(request.getContext(),
                            orderId, customerPhone, merchantPhone, isOldOrder, false);
                } else {
                    ContactHelper.getInstance().showNewContactDialog(request.getContext(), merchantPhone);
                }
            }
        } else if (CONTACT_RIDER.equalsIgnoreCase(contactType)) {
            // Rider path: there is no xiaomi branch; the final argument is true here, where the
            // merchant branch passes false, and the dialog fallback shows riderPhone.
            if (isNinja) {
                ContactHelper.getInstance().callPhoneWithType(request.getContext(),
                        orderId, customerPhone, riderPhone, isOldOrder, true);
            } else {
                ContactHelper.getInstance().showNewContactDialog(request.getContext(), riderPhone);
            }
        }
    }

}
